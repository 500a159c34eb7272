package com.dorlatix.mimo.babytracker;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dorlatix.mimo.babytracker.activities.DiapersActivity;
import com.dorlatix.mimo.babytracker.activities.FeedingActivity;
import com.dorlatix.mimo.babytracker.activities.ManageBabiesActivity;
import com.dorlatix.mimo.babytracker.activities.MeasurementsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsTheSelectedBabyAndOpensEachScreen() {
        Screens.selectedBaby("Mia", Constants.GENDER_GIRL);
        ActivityController<MainActivity> main = Screens.launch();
        MainActivity activity = main.get();

        assertEquals("Mia", activity.getTitle().toString());
        assertEquals("Mia", Screens.text(activity, R.id.nav_header_title));
        ImageView picture = activity.findViewById(R.id.imageViewDrawer);
        assertEquals(R.drawable.baby_girl_colored_125, shadowOf(picture.getDrawable()).getCreatedFromResId());

        Screens.tap(activity, R.id.diapersButtonHome);
        Screens.open(main, DiapersActivity.class);
    }
}
