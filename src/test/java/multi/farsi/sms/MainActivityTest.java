/*
 * Drives MainActivity through the real launcher and checks what each button sends. The helpers
 * seed the per-home keys in the "data" preferences, open a home by tapping it, answer the password
 * or voucher dialog, and read back the chooser intent the screen started. Most tests expect the
 * command to go out through a chooser to an SMS app. Two tests cover the other paths: with
 * send_option off the text goes straight through SmsManager, and when no activity resolves the
 * intent a failure toast is shown.
 */
package multi.farsi.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * The toast MainActivity shows when the home's phone number is empty; SettingsActivityTest
     * reuses it.
     */
    static final String NO_PHONE = "شماره سیم کارت در بخش تنظیمات وارد نشده !";

    /**
     * The same preference file the app reads, so values put here are what the screens see.
     */
    private final SharedPreferences data =
            RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);

    /** The text handed to an SMS app for the phone, or null when nothing was handed on. */
    static String sentTo(Activity activity, String phone)
    {
        // Pops one queued start-for-result, so a second call after a single tap returns null.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null)
            return null;
        // The SMS goes out as a chooser with request code 999, wrapping a SENDTO intent; for phone
        // "0912" its data is "smsto:0912".
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        assertEquals(999, started.requestCode);
        Intent sms = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + phone, sms.getDataString());
        return sms.getStringExtra("sms_body");
    }

    /** Types into the open dialog's field and presses its OK (or Cancel) button. */
    static void answer(String typed, boolean ok)
    {
        // Works on whichever dialog was shown last, so a dialog must already be open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.PWeditTextVoucher)).setText(typed);
        dialog.findViewById(ok ? R.id.PWbuttonVoucherOK : R.id.PWbuttonVoucherCancel).performClick();
    }

    private MainActivity openWithPhone(int home, String phone) throws Exception
    {
        // Each key is named by the home number, so home 2 gives phone2, password2 and charge2;
        // with password 1234, every command starts "!!*1234*".
        data.edit().putString("phone" + home, phone).putBoolean("firstTime" + home, false)
                .putString("password" + home, "1234").putString("charge" + home, "*141*").commit();
        return AppLauncher.openHome(home).get();
    }

    @Test
    public void openingAHomeShowsItsNameAndPictureAndWritesDefaultsOnce() throws Exception
    {
        // On a first open, home 1 shows the default name and the home_1 picture.
        MainActivity main = AppLauncher.openHome(1).get();
        assertEquals("خانه", ((TextView) main.findViewById(R.id.tv_selected_home)).getText().toString());
        assertEquals(R.drawable.home_1,
                shadowOf(main.findViewById(R.id.main_screen_z4).getBackground()).getCreatedFromResId());
        // A first open writes the home's defaults: an empty phone, password 1234, charge code
        // *141* and credit code *555*1*2#.
        assertEquals("", data.getString("phone1", null));
        assertEquals("1234", data.getString("password1", null));
        assertEquals("*141*", data.getString("charge1", null));
        assertEquals("*555*1*2#", data.getString("credit1", null));

        data.edit().putString("password1", "9999").putString("myhome6", "انبار").commit();
        AppLauncher.openHome(1);
        // The second open keeps 9999, so the defaults are written only once for each home.
        assertEquals("9999", data.getString("password1", null));

        // A name stored under myhome6 replaces the default, and the picture follows the home
        // number.
        main = AppLauncher.openHome(6).get();
        assertEquals("انبار", ((TextView) main.findViewById(R.id.tv_selected_home)).getText().toString());
        assertEquals(R.drawable.home_6,
                shadowOf(main.findViewById(R.id.main_screen_z4).getBackground()).getCreatedFromResId());
    }

    @Test
    public void eachCommandButtonHandsItsCommandToAnSmsApp() throws Exception
    {
        MainActivity main = openWithPhone(2, "09121234567");
        int[] buttons = {R.id.arm, R.id.disarm, R.id.on, R.id.off, R.id.z4_stattus,
                R.id.alarm_stop, R.id.check_charge, R.id.open, R.id.g1_status};
        // Each command is "*", the password, "*" and a code, with "!!" put in front when sent; arm
        // with password 1234 gives "!!*1234*21*". Some codes end in "*" and some do not.
        String[] commands = {"*1234*21*", "*1234*31*", "*1234*41", "*1234*40", "*1234*22*",
                "*1234*00", "*1234*80", "*1234*11", "*1234*01"};
        for (int i = 0; i < buttons.length; i++)
        {
            // Each tap queues exactly one chooser, which sentTo consumes before the next tap.
            main.findViewById(buttons[i]).performClick();
            assertEquals("!!" + commands[i], sentTo(main, "09121234567"));
        }
    }

    @Test
    public void withoutASavedPasswordTheDialogAsksForIt() throws Exception
    {
        // With save_pass off, the stored password is not used, so the dialog's entry goes into the
        // command instead.
        data.edit().putBoolean("save_pass3", false).commit();
        MainActivity main = openWithPhone(3, "0912");

        main.findViewById(R.id.disarm).performClick();
        answer("4321", true);
        // 4321 replaces the stored 1234: "!!*4321*31*".
        assertEquals("!!*4321*31*", sentTo(main, "0912"));
    }

    @Test
    public void chargeAsksForTheVoucherAndSendsItWithTheChargeCode() throws Exception
    {
        MainActivity main = openWithPhone(4, "0912");
        main.findViewById(R.id.charge).performClick();
        answer("1234567890123456", true);
        // The voucher is sent as password, 99, charge code, voucher and "#": "!!*1234*99" +
        // "*141*" + "1234567890123456" + "#".
        assertEquals("!!*1234*99*141*1234567890123456#", sentTo(main, "0912"));

        data.edit().putBoolean("save_pass4", false).commit();
        // Reopening the same home makes the screen read the changed save_pass4.
        main = AppLauncher.openHome(4).get();
        main.findViewById(R.id.charge).performClick();
        // Without a saved password, two dialogs open in turn: the password first, then the
        // voucher.
        answer("5555", true);
        answer("1111222233334444", true);
        assertEquals("!!*5555*99*141*1111222233334444#", sentTo(main, "0912"));
    }

    @Test
    public void missingPhonePasswordOrVoucherSendsNothing() throws Exception
    {
        // Home 5 has never been opened, so its phone is the empty default and arm only shows the
        // toast.
        MainActivity main = AppLauncher.openHome(5).get();
        main.findViewById(R.id.arm).performClick();
        assertEquals(NO_PHONE, ShadowToast.getTextOfLatestToast());
        assertNull(sentTo(main, ""));

        main = openWithPhone(5, "0912");
        main.findViewById(R.id.charge).performClick();
        // An empty voucher sends nothing.
        answer("", true);
        assertNull(sentTo(main, "0912"));

        data.edit().putBoolean("save_pass5", false).commit();
        main = AppLauncher.openHome(5).get();
        // The toast record is cleared so that the null check below sees only toasts from this
        // part.
        ShadowToast.reset();
        main.findViewById(R.id.charge).performClick();
        // An empty password for charge closes the dialog without a toast.
        answer("", true);
        assertNull(ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.open).performClick();
        answer("", true);
        // For open, an empty password entry shows the no-phone toast.
        assertEquals(NO_PHONE, ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.open).performClick();
        // Cancel sends nothing, even with a password typed.
        answer("4321", false);
        assertNull(sentTo(main, "0912"));
    }

    @Test
    public void settingsButtonOpensTheSettingsScreen() throws Exception
    {
        MainActivity main = AppLauncher.openHome(7).get();
        main.findViewById(R.id.settings).performClick();
        // Settings is a plain start, not a start-for-result, so it is read from the ordinary
        // queue.
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whenNoAppTakesTheSmsAFailureToastShows() throws Exception
    {
        MainActivity main = openWithPhone(8, "0912");
        // checkActivities(true) makes startActivity throw when no activity matches, as on a device
        // without an SMS app; the screen must turn that into the toast below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.arm).performClick();
        assertEquals("SMS failed, please try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aResumedMainScreenSendsForTheHomeSelectedSinceItPaused() throws Exception
    {
        // The first screen pauses on home 1, and opening home 2 with phone 0922 changes the
        // selected home while it is paused.
        ActivityController<MainActivity> first = AppLauncher.openHome(1).pause();
        openWithPhone(2, "0922");
        MainActivity main = first.resume().get();
        main.findViewById(R.id.arm).performClick();
        // After resuming, the send uses home 2's phone, so the screen reads the selected home
        // again on resume.
        assertEquals("!!*1234*21*", sentTo(main, "0922"));
    }

    @Test
    public void withTheSendOptionOffTheCommandGoesStraightOut() throws Exception
    {
        // With send_option off, no chooser is started; the text goes straight through SmsManager,
        // which Robolectric records.
        data.edit().putBoolean("send_option6", false).commit();
        MainActivity main = openWithPhone(6, "0912");
        main.findViewById(R.id.arm).performClick();
        assertNull(sentTo(main, "0912"));
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("0912", sent.getDestinationAddress());
        assertEquals("!!*1234*21*", sent.getText());
    }
}
