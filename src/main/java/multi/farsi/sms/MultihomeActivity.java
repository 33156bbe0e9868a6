/*
 * Home screen with eight slots, each showing a label stored in the private "data" preferences
 * under the key prefix from MyApp plus the slot number. Tapping one of the eight slot images
 * records that slot in MyApp and opens MainActivity, which reads the selection from MyApp. On
 * creation the activity wires the labels, fills them, asks for SMS and phone-state permissions,
 * and shows the intro on first launch only. A denied permission finishes the activity. Labels are
 * re-read on every resume.
 */
package multi.farsi.sms;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class MultihomeActivity extends Activity implements View.OnClickListener
{
    /**
     * Holds both the eight slot labels and the "isDemo" first-launch flag.
     */
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;

    /**
     * Supplies the key prefix used by setText and stores the slot chosen in onClick for the next
     * screen.
     */
    private MyApp myApp;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_home);

        myApp = (MyApp) getApplication();

        // MODE_PRIVATE: only this app reads the "data" file.
        shared = getSharedPreferences("data", MODE_PRIVATE);
        // Obtained once and reused; changes persist only after commit is called on it.
        editor = shared.edit();

        // Must run before setText, which calls setText on the tv fields that findView assigns.
        findView();
        setText();
        // Any request made here is answered later in onRequestPermissionsResult, which can finish
        // this activity.
        requestPer();

        // Show the intro only on the first launch
        if (shared.getBoolean("isDemo", true))
        {
            // The flag is committed before the intro starts, so later launches skip the intro even
            // if the user leaves it early.
            editor.putBoolean("isDemo", false);
            editor.commit();

            Intent intent = new Intent(MultihomeActivity.this, MyIntro2.class);
            // With NO_HISTORY the intro is dropped from the back stack once the user leaves it, so
            // it is never returned to; request code 125 is ignored by onActivityResult.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivityForResult(intent, 125);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Re-reading on each resume makes values written to the same keys while this screen was
        // paused appear here.
        setText();
    }

    public void findView()
    {
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.tv6);
        tv7 = (TextView) findViewById(R.id.tv7);
        tv8 = (TextView) findViewById(R.id.tv8);
    }

    /**
     * Reads keys formed as prefix plus slot number, e.g. "myhome1" through "myhome8" with MyApp's
     * default prefix; slot 1 falls back to a fixed label when unset and the other slots fall back
     * to empty text.
     */
    public void setText()
    {
        tv1.setText(shared.getString(myApp.key_name + "1","خانه"));
        tv2.setText(shared.getString(myApp.key_name + "2",""));
        tv3.setText(shared.getString(myApp.key_name + "3",""));
        tv4.setText(shared.getString(myApp.key_name + "4",""));
        tv5.setText(shared.getString(myApp.key_name + "5",""));
        tv6.setText(shared.getString(myApp.key_name + "6",""));
        tv7.setText(shared.getString(myApp.key_name + "7",""));
        tv8.setText(shared.getString(myApp.key_name + "8",""));
    }

    @Override
    public void onClick(View v)
    {
        // If the clicked view matches none of the eight image ids, 0 stays and is stored as the
        // current slot.
        int selected = 0;

        switch (v.getId())
        {
            case R.id.iv_home_1:
                selected = 1;
                break;
            case R.id.iv_home_2:
                selected = 2;
                break;
            case R.id.iv_home_3:
                selected = 3;
                break;
            case R.id.iv_home_4:
                selected = 4;
                break;
            case R.id.iv_home_5:
                selected = 5;
                break;
            case R.id.iv_home_6:
                selected = 6;
                break;
            case R.id.iv_home_7:
                selected = 7;
                break;
            case R.id.iv_home_8:
                selected = 8;
                break;
        }

        // The slot is stored before MainActivity starts so that MainActivity can read it from
        // MyApp; e.g. tapping iv_home_3 stores 3, and getCurrentKey_name then gives "myhome3".
        myApp.setCurrentKey(selected);
        Intent intent = new Intent(MultihomeActivity.this,MainActivity.class);
        startActivity(intent);

    }

    /**
     * Request codes let onRequestPermissionsResult tell which request it is answering: 123 asks
     * for SMS alone, 124 for phone state alone, 122 for both.
     */
    private static final int REQUEST_SMS = 123;
    private static final int REQUEST_PhoneState = 124;
    private static final int REQUEST_PhoneStateAndSMS = 122;


    /**
     * On API 26 and above, a missing SEND_SMS grant triggers one combined request for SEND_SMS and
     * READ_PHONE_STATE under 122; otherwise the branch below asks for phone state alone if it is
     * missing. Below API 26 only SEND_SMS is checked.
     */
    private void requestPer()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, android.Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED)
            {
                // Permission is not granted
                // No explanation needed, we can request the permission.
                Log.e("PLAYGROUND", "Permission is not granted, requesting");
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.SEND_SMS, android.Manifest.permission.READ_PHONE_STATE},
                        REQUEST_PhoneStateAndSMS);
            }
            else
            {
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED)
                {
                    // Permission is not granted
                    // No explanation needed, we can request the permission.
                    Log.e("PLAYGROUND", "Permission is not granted, requesting");
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.SEND_SMS},
                            REQUEST_SMS);
                }
                else
                { // Permission has already been granted
                    Log.e("PLAYGROUND", "Permission is granted");

                }

                // Asks for phone state on its own under 124, so an app that already holds SMS is
                // not asked for it again.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                {
                    // Permission is not granted
                    // No explanation needed, we can request the permission.
                    Log.e("PLAYGROUND", "Permission is not granted, requesting");
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.READ_PHONE_STATE},
                            REQUEST_PhoneState);
                }
                else
                { // Permission has already been granted
                    Log.e("PLAYGROUND", "Permission is granted");
                }
            }
        }
        else
        {
            // Below API 26 only SEND_SMS is requested, under code 123.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED)
            {
                // Permission is not granted
                // No explanation needed, we can request the permission.
                Log.e("PLAYGROUND", "Permission is not granted, requesting");
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.SEND_SMS},
                        REQUEST_SMS);
            }
            else
            { // Permission has already been granted
                Log.e("PLAYGROUND", "Permission is granted");

            }
        }
    }

    /**
     * Acts only on API 26 and above, requesting READ_PHONE_STATE alone under 124; on older
     * versions it does nothing.
     */
    private void requestPerPhoneState()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            {
                // Permission is not granted
                // No explanation needed, we can request the permission.
                Log.e("PLAYGROUND", "Permission is not granted, requesting");
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.READ_PHONE_STATE},
                        REQUEST_PhoneState);
            }
            else
            { // Permission has already been granted
                Log.e("PLAYGROUND", "Permission is granted");
            }
        }
    }

    /**
     * Results for every request code, including the intro's 125, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    /**
     * Any denial closes the home screen, so the app stays usable only while the requested
     * permissions are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            // Each of these requests asks for one permission, so only grantResults[0] is checked;
            // an empty array, as from a cancelled dialog, counts as a denial.
            case REQUEST_SMS:
            case REQUEST_PhoneState:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Log.e("PLAYGROUND", "Permission has been granted");
                }
                else
                {
                    Log.e("PLAYGROUND", "123/124 Permission has been denied or request cancelled");
                    finish();
                }
                break;
            case REQUEST_PhoneStateAndSMS:
                // Index 0 is SEND_SMS and index 1 is READ_PHONE_STATE, in the order the combined
                // request listed them; both must be granted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                {
                    Log.e("PLAYGROUND", "Permission has been granted");
                }
                else
                {
                    Log.e("PLAYGROUND", " 122 Permission has been denied or request cancelled");
                    finish();
                }
                break;
        }
    }

    /**
     * Labels for slots 1 to 8, assigned in findView; each number matches the key suffix read in
     * setText.
     */
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;
}
