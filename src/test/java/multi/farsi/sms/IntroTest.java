/*
 * Checks both intro screens under Robolectric. The first test launches the app as the device
 * would, pulls the MyIntro2 start out of the launcher's queued starts-for-result, and checks its
 * request code, flags and slide list. It then builds MyIntro2 twice from that same intent, closing
 * one copy by Done and one by Back, and relaunches to see that no intro is queued again. The
 * second test builds MyIntro directly and checks its bar colour, its button texts, and that Skip
 * or Done finishes it.
 */
package multi.farsi.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import slides.EighthSlide;
import slides.ElevenSlide;
import slides.FithSlide;
import slides.FourthSlide;
import slides.NinethSlide;
import slides.SecondSlidea;
import slides.SecondSlideb;
import slides.SeventhSlide;
import slides.SixthSlide;
import slides.TenSlide;
import slides.ThirdSlide;
import slides.ThirdSlideb;
import slides.TwelveSlide;
import slides.TwelveSlideb;

@RunWith(RobolectricTestRunner.class)
public class IntroTest
{
    private final Context app = RuntimeEnvironment.getApplication();

    /** The intro that the launcher started for a result, beside its permission request. */
    private static ShadowActivity.IntentForResult startedIntro(Activity launcher)
    {
        ShadowActivity.IntentForResult started;
        // Each call pops one queued start, so the loop drains the queue until it reaches the
        // intro; starts without a component are passed over. Null means the queue held no intro.
        while ((started = shadowOf(launcher).getNextStartedActivityForResult()) != null)
            if (started.intent.getComponent() != null && MyIntro2.class.getName()
                    .equals(started.intent.getComponent().getClassName()))
                return started;
        return null;
    }

    @Test
    public void firstLaunchShowsTheIntroOnceAndDoneOrBackClosesIt() throws Exception
    {
        Activity launcher = AppLauncher.launch().get();
        ShadowActivity.IntentForResult intro = startedIntro(launcher);
        // 125 is the request code the launcher uses for the intro; changing it in the app breaks
        // this check.
        assertEquals(125, intro.requestCode);
        assertEquals(MyIntro2.class.getName(), intro.intent.getComponent().getClassName());
        // The no-history flag keeps the intro out of the back stack once the user leaves it.
        assertTrue((intro.intent.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);

        // Building from the captured intent runs the intro exactly as the launcher asked for it.
        MyIntro2 shown = Robolectric.buildActivity(MyIntro2.class, intro.intent).setup().get();
        List<Class<?>> slides = new ArrayList<>();
        for (Fragment slide : shown.getSlides())
            slides.add(slide.getClass());
        // The order matters: the intro must add all fourteen pages in exactly this sequence.
        assertEquals(Arrays.asList(SecondSlidea.class, SecondSlideb.class, ThirdSlide.class,
                ThirdSlideb.class, FourthSlide.class, FithSlide.class, SixthSlide.class,
                SeventhSlide.class, EighthSlide.class, NinethSlide.class, TenSlide.class,
                ElevenSlide.class, TwelveSlide.class, TwelveSlideb.class), slides);
        assertNotNull(shown.findViewById(R.id.slide));
        // The Done button's id comes from the AppIntro library's resources, not the app's.
        shown.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
        assertTrue(shown.isFinishing());

        // A second copy is needed because the first has already finished after Done.
        MyIntro2 backed = Robolectric.buildActivity(MyIntro2.class, intro.intent).setup().get();
        backed.onBackPressed();
        assertTrue(backed.isFinishing());

        // The relaunch happens within the same test, so the first launch must have recorded that
        // the intro was shown.
        assertNull(startedIntro(AppLauncher.launch().get()));
    }

    @Test
    public void introWithSkipShowsItsBarAndTextsAndSkipOrDoneClosesIt()
    {
        Intent explicit = new Intent(app, MyIntro.class);
        // A non-null resolve proves MyIntro is declared in the manifest and can be started by
        // class.
        assertNotNull(app.getPackageManager().resolveActivity(explicit, 0));

        MyIntro intro = Robolectric.buildActivity(MyIntro.class, explicit).setup().get();
        ColorDrawable bar = (ColorDrawable) intro
                .findViewById(com.github.paolorotolo.appintro.R.id.bottom).getBackground();
        // The bottom bar must be a plain ColorDrawable in the app's bg_blue_2, or the cast or the
        // comparison fails.
        assertEquals(app.getResources().getColor(R.color.bg_blue_2), bar.getColor());
        Button skip = intro.findViewById(com.github.paolorotolo.appintro.R.id.skip);
        Button done = intro.findViewById(com.github.paolorotolo.appintro.R.id.done);
        // Both button labels come from the app's own string resources, not the library defaults.
        assertEquals(app.getString(R.string.skip), skip.getText().toString());
        assertEquals(app.getString(R.string.done), done.getText().toString());
        skip.performClick();
        assertTrue(intro.isFinishing());

        // A fresh instance is used because Skip has already finished the first one.
        MyIntro other = Robolectric.buildActivity(MyIntro.class, explicit).setup().get();
        other.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
        assertTrue(other.isFinishing());
    }
}
