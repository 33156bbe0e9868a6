/*
 * Shows the first-launch introduction as an AppIntro2 pager of fourteen slides in the order they
 * are added, with vibration on page change. It is started from the home screen on first launch
 * with no history kept, and Done or Back closes it, returning to the home screen.
 */
package multi.farsi.sms;

import android.os.Bundle;

import com.github.paolorotolo.appintro.AppIntro2;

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

public class MyIntro2 extends AppIntro2
{
    @Override
    public void init(Bundle savedInstanceState)
    {
        // AppIntro will automatically generate the dots indicator and buttons.
        addSlide(new SecondSlidea());
        addSlide(new SecondSlideb());
        addSlide(new ThirdSlide());
        addSlide(new ThirdSlideb());
        addSlide(new FourthSlide());
        addSlide(new FithSlide());
        addSlide(new SixthSlide());
        addSlide(new SeventhSlide());
        addSlide(new EighthSlide());
        addSlide(new NinethSlide());
        addSlide(new TenSlide());
        addSlide(new ElevenSlide());
        addSlide(new TwelveSlide());
        addSlide(new TwelveSlideb());

        // Turn vibration on and set intensity to enable Slide transition vibration (requires VIBRATE permission)
        setVibrate(true);
        setVibrateIntensity(30);

    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Calling finish after the library's own back handling makes Back always close the intro.
        finish();
    }

    @Override
    public void onDonePressed()
    {
        // Done only closes the intro; the home screen ignores its result.
        finish();
    }
}
