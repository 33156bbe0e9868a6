/*
 * Checks the launcher screen that lists the eight homes. The tests check its name labels, which
 * are read from the myhome keys again on each resume, and that tapping a home records its number
 * in MyApp and starts MainActivity. They also check the start-up request for the SMS and
 * phone-state permissions: the screen stays when both are granted and closes when either is denied
 * or the request comes back empty.
 */
package multi.farsi.sms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MultihomeActivityTest
{
    private final SharedPreferences data =
            RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);

    private static String text(Activity activity, int id)
    {
        // The view must be a TextView, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheEightHomeNamesAndReadsThemAgainOnResume() throws Exception
    {
        data.edit().putString("myhome3", "ویلا").commit();
        ActivityController<? extends Activity> controller = AppLauncher.launch();
        Activity activity = controller.get();

        // Only home 1 has a default name; a home with no stored name shows an empty label.
        assertEquals("خانه", text(activity, R.id.tv1));
        assertEquals("", text(activity, R.id.tv2));
        assertEquals("ویلا", text(activity, R.id.tv3));
        assertEquals("", text(activity, R.id.tv8));

        data.edit().putString("myhome2", "دفتر").putString("myhome1", "باغ").commit();
        // Pausing and resuming the same instance must pick up the new names without recreating it.
        controller.pause().resume();
        assertEquals("باغ", text(activity, R.id.tv1));
        assertEquals("دفتر", text(activity, R.id.tv2));
    }

    @Test
    public void tappingAHomeOpensItsMainScreen() throws Exception
    {
        // isDemo is set to false before launch, as openHome does, so the tap opens the main
        // screen.
        data.edit().putBoolean("isDemo", false).commit();
        Activity launcher = AppLauncher.launch().get();

        launcher.findViewById(R.id.iv_home_5).performClick();

        // The tapped home's number, 5 here, becomes MyApp's current key, which MainActivity then
        // works from.
        assertEquals(5, ((MyApp) launcher.getApplication()).getCurrentKey());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    private static Activity answerPermissions(int... results) throws Exception
    {
        Activity launcher = AppLauncher.launch().get();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        // The launcher asks for both permissions in a single request with code 122; the results
        // are then fed back in the same order.
        assertEquals(122, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.SEND_SMS,
                Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        launcher.onRequestPermissionsResult(122, request.requestedPermissions, results);
        return launcher;
    }

    @Test
    public void grantingSmsAndPhonePermissionsKeepsTheScreen() throws Exception
    {
        assertFalse(answerPermissions(PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED).isFinishing());
    }

    @Test
    public void aDeniedOrCancelledPermissionRequestClosesTheScreen() throws Exception
    {
        assertTrue(answerPermissions(PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED).isFinishing());
        // No results at all, as when the request is cancelled, also closes the screen.
        assertTrue(answerPermissions().isFinishing());
    }
}
