/*
 * Drives SettingsActivity the way a user reaches it: tap a home, then Settings on its main screen.
 * The tests check that the fields show the home's stored values and that Save writes them to the
 * per-home keys and closes. They also cover the password prompt when saving passwords is off, the
 * refusal on an empty phone or password, and Save-and-send with its credit request over a chooser
 * or straight out. The rest cover saving the name on Done, clearing the password, leaving by
 * Cancel or Back, and the help, info and demo buttons. The chooser and dialog helpers are shared
 * with MainActivityTest.
 */
package multi.farsi.sms;

import static multi.farsi.sms.MainActivityTest.NO_PHONE;
import static multi.farsi.sms.MainActivityTest.answer;
import static multi.farsi.sms.MainActivityTest.sentTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest
{
    /**
     * The toast shown after a successful save, kept as escapes and compared as it stands.
     */
    private static final String SAVED = "\u0630\u062e\u064a\u0631\u0647 \u0634\u062f";

    /**
     * The preference file the screens read and write, checked directly after each action.
     */
    private final SharedPreferences data =
            RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);

    /** Taps home {@code home} on the launcher, then Settings on its main screen. */
    private static SettingsActivity openSettings(int home) throws Exception
    {
        MainActivity main = AppLauncher.openHome(home).get();
        main.findViewById(R.id.settings).performClick();
        // follow fails unless the main screen actually asked for SettingsActivity.
        return AppLauncher.follow(main, SettingsActivity.class).get();
    }

    private static String text(SettingsActivity settings, int id)
    {
        // Reads the field as text, so an empty field gives "", never null.
        return ((EditText) settings.findViewById(id)).getText().toString();
    }

    private static void type(SettingsActivity settings, int id, String text)
    {
        ((EditText) settings.findViewById(id)).setText(text);
    }

    @Test
    public void showsTheHomesStoredSettings() throws Exception
    {
        // Home 2 is opened once before its name and phone are stored, so its first-open defaults
        // are already in place; the password and codes the screen shows are those defaults.
        AppLauncher.openHome(2);
        data.edit().putString("myhome2", "ویلا").putString("phone2", "0912").commit();
        SettingsActivity settings = openSettings(2);

        assertEquals("ویلا", text(settings, R.id.editText0));
        assertEquals("0912", text(settings, R.id.editText1));
        assertEquals("1234", text(settings, R.id.editText2));
        assertEquals("*555*1*2#", text(settings, R.id.editText3));
        assertEquals("*141*", text(settings, R.id.editText4));
        // Saving the password is on by default.
        assertTrue(((ToggleButton) settings.findViewById(R.id.tongle_save_pass)).isChecked());
        // Home 1 without a stored name shows the default name.
        assertEquals("خانه", text(openSettings(1), R.id.editText0));
    }

    @Test
    public void saveStoresTheHomesSettingsAndCloses() throws Exception
    {
        SettingsActivity settings = openSettings(3);
        type(settings, R.id.editText0, "دفتر");
        type(settings, R.id.editText1, "09351112233");
        type(settings, R.id.editText2, "5678");
        settings.findViewById(R.id.btn_save).performClick();

        assertEquals("دفتر", data.getString("myhome3", null));
        assertEquals("09351112233", data.getString("phone3", null));
        assertEquals("5678", data.getString("password3", null));
        // Fields left untouched keep the defaults: charge *141* and credit *555*1*2#.
        assertEquals("*141*", data.getString("charge3", null));
        assertEquals("*555*1*2#", data.getString("credit3", null));
        assertEquals(SAVED, ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void saveWithoutAStoredPasswordAsksForItAndStoresTheFields() throws Exception
    {
        SettingsActivity settings = openSettings(4);
        // The click turns saving the password off, so Save asks for the password in a dialog.
        settings.findViewById(R.id.tongle_save_pass).performClick();
        type(settings, R.id.editText1, "0912");
        settings.findViewById(R.id.btn_save).performClick();
        answer("4321", true);

        assertEquals("0912", data.getString("phone4", null));
        // The typed 4321 is only checked for being non-empty; the stored password stays "" because
        // saving is off.
        assertEquals("", data.getString("password4", null));
        assertFalse(data.getBoolean("save_pass4", true));
        assertEquals(SAVED, ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void anEmptyFieldOrPasswordEntryStoresNothing() throws Exception
    {
        SettingsActivity settings = openSettings(5);
        type(settings, R.id.editText0, "انبار");
        settings.findViewById(R.id.btn_save).performClick();
        // An empty phone stops the save: the toast is shown, nothing is stored, and the screen
        // stays open.
        assertEquals(NO_PHONE, ShadowToast.getTextOfLatestToast());
        assertNull(data.getString("myhome5", null));
        assertFalse(settings.isFinishing());

        type(settings, R.id.editText1, "0912");
        settings.findViewById(R.id.tongle_save_pass).performClick();
        ShadowToast.reset();
        settings.findViewById(R.id.btn_save).performClick();
        // An empty password entry also stops the save with the same toast.
        answer("", true);
        assertEquals(NO_PHONE, ShadowToast.getTextOfLatestToast());
        // phone5 still holds the "" default from the first open, not the typed 0912.
        assertEquals("", data.getString("phone5", null));
        assertFalse(settings.isFinishing());
    }

    @Test
    public void saveAndSendHandsTheCreditRequestToAnSmsApp() throws Exception
    {
        SettingsActivity settings = openSettings(6);
        type(settings, R.id.editText1, "0912");
        settings.findViewById(R.id.buttonSaveAndSend).performClick();
        // The credit request is "!!*", the password, "*81" and the credit code: "!!*1234*81" +
        // "*555*1*2#". The phone is stored as well.
        assertEquals("!!*1234*81*555*1*2#", sentTo(settings, "0912"));
        assertEquals("0912", data.getString("phone6", null));

        // The reopened screen already has 0912 from the stored phone, so nothing is typed.
        settings = openSettings(6);
        settings.findViewById(R.id.tongle_save_pass).performClick();
        settings.findViewById(R.id.buttonSaveAndSend).performClick();
        // With saving off, the dialog's 8765 replaces the password in the request.
        answer("8765", true);
        assertEquals("!!*8765*81*555*1*2#", sentTo(settings, "0912"));
    }

    @Test
    public void saveAndSendSendsStraightWhenTheHomeSendsDirectly() throws Exception
    {
        // With send_option7 off, Save-and-send uses SmsManager directly and starts no chooser.
        data.edit().putBoolean("send_option7", false).commit();
        SettingsActivity settings = openSettings(7);
        type(settings, R.id.editText1, "0912");
        settings.findViewById(R.id.buttonSaveAndSend).performClick();

        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("0912", sent.getDestinationAddress());
        assertEquals("!!*1234*81*555*1*2#", sent.getText());
        assertNull(sentTo(settings, "0912"));
    }

    @Test
    public void doneOnTheNameStoresIt() throws Exception
    {
        SettingsActivity settings = openSettings(8);
        type(settings, R.id.editText0, "مغازه");
        ((EditText) settings.findViewById(R.id.editText0)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("مغازه", data.getString("myhome8", null));
    }

    @Test
    public void turningPasswordSavingOffClearsThePassword() throws Exception
    {
        SettingsActivity settings = openSettings(1);
        settings.findViewById(R.id.tongle_save_pass).performClick();
        // Turning saving off empties both the field and the stored password straight away.
        assertEquals("", text(settings, R.id.editText2));
        assertEquals("", data.getString("password1", null));
    }

    @Test
    public void cancelAndBackOpenTheMainScreen() throws Exception
    {
        SettingsActivity settings = openSettings(2);
        settings.findViewById(R.id.buttonCancel).performClick();
        // Cancel starts the main screen; follow also clears the queue, so the Back check below
        // sees only its own start.
        AppLauncher.follow(settings, MainActivity.class);

        // Back is sent as a key event, and it too must start the main screen.
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppLauncher.follow(settings, MainActivity.class);
    }

    @Test
    public void helpAndInfoDialogsOpenAndClose() throws Exception
    {
        SettingsActivity settings = openSettings(3);
        settings.findViewById(R.id.buttonHelp).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        // Return closes the help dialog.
        help.findViewById(R.id.buttonReturn).performClick();
        assertFalse(help.isShowing());

        int[] buttons = {R.id.btn_info_0, R.id.btn_info_1, R.id.btn_info_2, R.id.btn_info_3, R.id.btn_info_4};
        // Each info button shows its own picture; buttons 3 and 4 use the _2 versions.
        int[] pictures = {R.drawable.info0, R.drawable.info1, R.drawable.info2, R.drawable.info3_2, R.drawable.info4_2};
        for (int i = 0; i < buttons.length; i++)
        {
            settings.findViewById(buttons[i]).performClick();
            Dialog info = ShadowDialog.getLatestDialog();
            ImageView picture = info.findViewById(R.id.iv_info);
            assertEquals(pictures[i], shadowOf(picture.getDrawable()).getCreatedFromResId());
            info.findViewById(R.id.btn_ok).performClick();
            assertFalse(info.isShowing());
        }

        settings.findViewById(R.id.btn_demo).performClick();
        // The demo button starts the intro again.
        AppLauncher.follow(settings, MyIntro2.class);
    }
}
