package multi.farsi.sms;

import android.graphics.Color;
import android.os.Bundle;

import com.github.paolorotolo.appintro.AppIntro;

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

public class MyIntro extends AppIntro
{
    @Override
    public void init(Bundle savedInstanceState)
    {
        // AppIntro will automatically generate the dots indicator and buttons.
        addSlide(new SecondSlidea());
        // Slides are shown in the order they are added here.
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


        // Here we define the color of the bottom bar
        setBarColor(getResources().getColor(R.color.bg_blue_2));
        // It sets a custom color for the bottom separator line between the page content and the bottom navigation bar
        setSeparatorColor(Color.parseColor("#2196F3"));
        // The skip button ends the intro through onSkipPressed.
        showSkipButton(true);

        // Turn vibration on and set intensity to enable Slide transition vibration (requires VIBRATE permission)
        setVibrate(true);
        // Transition vibration needs the VIBRATE permission.
        setVibrateIntensity(30);

        // Skip and Done texts come from string resources
        setSkipText(getResources().getString(R.string.skip));
        setDoneText(getResources().getString(R.string.done));
    }

    @Override
    public void onSkipPressed()
    {
        // Skipping and finishing both just close the intro, with no result set.
        finish();
    }

    @Override
    public void onDonePressed()
    {
        finish();
    }

    private int slide_num = 6;
}
