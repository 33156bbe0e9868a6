package multi.farsi.sms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as the device would: the activity that the manifest names as launcher, then
 * the screens that its taps open.
 */
public class AppLauncher
{
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException
    {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected)
    {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + expected.getName() + " to start, got " + next);
        shadowOf(from).clearNextStartedActivities();
        return Robolectric.buildActivity(expected, next).setup();
    }

    /** Taps home {@code home} on the launcher and opens the main screen it starts. */
    public static ActivityController<MainActivity> openHome(int home) throws ClassNotFoundException
    {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putBoolean("isDemo", false).commit();
        Activity launcher = launch().get();
        int[] ids = {R.id.iv_home_1, R.id.iv_home_2, R.id.iv_home_3, R.id.iv_home_4,
                R.id.iv_home_5, R.id.iv_home_6, R.id.iv_home_7, R.id.iv_home_8};
        launcher.findViewById(ids[home - 1]).performClick();
        return follow(launcher, MainActivity.class);
    }
}
