/*
 * Robolectric tests launch the home activity through Screens for a baby stored as selected. They
 * check the title, drawer header and picture, the screens that home buttons and drawer items
 * start, and the fragment count after reselection and recreation. They also check the home cards
 * built from saved diapers, feedings and measurements, and ending an open feeding. Records saved
 * or a selection changed after launch are read only after a stop and restart cycle, so the tests
 * run one before checking them. Started activity and service intents are read back from
 * Robolectric's queues to confirm what a tap launched.
 */
package com.dorlatix.mimo.babytracker;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlatix.mimo.babytracker.activities.DiapersActivity;
import com.dorlatix.mimo.babytracker.activities.FeedingActivity;
import com.dorlatix.mimo.babytracker.activities.ManageBabiesActivity;
import com.dorlatix.mimo.babytracker.activities.MeasurementsActivity;
import com.dorlatix.mimo.babytracker.database.Baby;
import com.dorlatix.mimo.babytracker.database.Diaper;
import com.dorlatix.mimo.babytracker.database.Feeding;
import com.dorlatix.mimo.babytracker.database.Measurements;
import com.dorlatix.mimo.babytracker.services.FeedingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Current time shifted back by millis, so ago(90 * minute) is an hour and a half before the
     * test runs; the time-ago texts below are checked against these offsets.
     */
    private static Calendar ago(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(cal.getTimeInMillis() - millis);
        return cal;
    }

    /**
     * Resource id the drawer header image was inflated from, read through its Robolectric shadow,
     * so the girl and boy pictures can be told apart.
     */
    private static int picture(MainActivity activity) {
        ImageView picture = activity.findViewById(R.id.imageViewDrawer);
        return shadowOf(picture.getDrawable()).getCreatedFromResId();
    }

    private static void assertStarts(MainActivity activity, Class<?> screen) {
        // Removes a started intent from Robolectric's queue, so calling this straight after each
        // tap checks the screen that tap opened.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void launcherShowsTheSelectedBabyAndOpensEachScreen() {
        Screens.selectedBaby("Mia", Constants.GENDER_GIRL);
        MainActivity activity = Screens.launch().get();

        assertEquals("Mia", activity.getTitle().toString());
        assertEquals("Mia", Screens.text(activity, R.id.nav_header_title));
        assertEquals(R.drawable.baby_girl_colored_125, picture(activity));

        Screens.tap(activity, R.id.diapersButtonHome);
        assertStarts(activity, DiapersActivity.class);
        Screens.tap(activity, R.id.feedingButtonHome);
        assertStarts(activity, FeedingActivity.class);
        Screens.tap(activity, R.id.measurementsButtonHome);
        assertStarts(activity, MeasurementsActivity.class);
        Screens.drawerItem(activity, R.id.nav_manage_babies);
        assertStarts(activity, ManageBabiesActivity.class);
    }

    private static int homeFragments(MainActivity activity) {
        // Runs pending main-looper work so queued fragment transactions are committed before the
        // container's children are counted.
        ShadowLooper.idleMainLooper();
        return ((ViewGroup) activity.findViewById(R.id.homeFragmentContainer)).getChildCount();
    }

    @Test
    public void theDrawersHomeItemAndRecreationKeepOneHomeFragment() {
        Screens.selectedBaby("Mia", Constants.GENDER_GIRL);
        ActivityController<MainActivity> main = Screens.launch();
        // Selecting Home twice and then recreating must still leave one fragment in the container,
        // not one per selection.
        Screens.drawerItem(main.get(), R.id.nav_home);
        Screens.drawerItem(main.get(), R.id.nav_home);
        assertEquals(1, homeFragments(main.get()));

        main.recreate();
        assertEquals(1, homeFragments(main.get()));
        assertEquals("Mia", main.get().getTitle().toString());
    }

    @Test
    public void aSelectionMadeElsewhereShowsOnReturnWithTheBoyPicture() {
        Screens.selectedBaby("Mia", Constants.GENDER_GIRL);
        ActivityController<MainActivity> main = Screens.launch();
        // The selection changes while the activity is stopped, as when another screen picks a
        // baby; the restart must read it again.
        main.pause().stop();
        Screens.selectedBaby("Leo", Constants.GENDER_BOY);
        main.restart().resume();

        assertEquals("Leo", main.get().getTitle().toString());
        assertEquals("Leo", Screens.text(main.get(), R.id.nav_header_title));
        assertEquals(R.drawable.baby_colored_125, picture(main.get()));
    }

    @Test
    public void homeCardsShowTheSelectedBabysLatestRecordsAndHideWhenThereAreNone() {
        Baby baby = Screens.selectedBaby("Mia", Constants.GENDER_GIRL);
        ActivityController<MainActivity> main = Screens.launch();
        for (int card : new int[]{R.id.lastDiaperLayout, R.id.lastFeedingLayout, R.id.lastMeasurementLayoutWeight,
                R.id.lastMeasurementLayoutHeight, R.id.lastMeasurementLayoutHead})
            assertEquals(View.GONE, main.get().findViewById(card).getVisibility());

        long minute = 60000L, day = 24 * 60 * minute;
        // Mia's newest diaper is the poo at 90 minutes; the pee-poo one minute ago belongs to the
        // next baby id and must not show, giving "Poo" and "1h 30m ago".
        new Diaper(baby.getId(), Constants.PEE, ago(3 * 60 * minute), "").save();
        new Diaper(baby.getId(), Constants.POO, ago(90 * minute), "").save();
        new Diaper(baby.getId() + 1, Constants.PEEPOO, ago(minute), "").save();
        // Started 3725000 ms before its end 30 minutes ago: 3600000 + 120000 + 5000 ms gives
        // "Right, 1h 2m 5s", and the end gives "30m ago".
        new Feeding(baby.getId(), ago(30 * minute + 3725000L), ago(30 * minute), Constants.BREAST_RIGHT).save();
        // Weight two days ago, height one day, head three days; each type gets its own card with
        // its own time-ago text.
        new Measurements(baby.getId(), ago(2 * day), Constants.WEIGHT, 3, 450, "").save();
        new Measurements(baby.getId(), ago(day), Constants.HEIGHT, 0, 52, "").save();
        new Measurements(baby.getId(), ago(3 * day), Constants.HEAD, 35, 2, "").save();
        // These records were saved after launch; the assertions below rely on this stop and
        // restart to refresh the cards.
        main.pause().stop().restart().resume();

        MainActivity home = main.get();
        assertEquals("Poo", Screens.text(home, R.id.peePooBothTextViewHome));
        assertEquals("1h 30m ago", Screens.text(home, R.id.diaperTimeAgoTextViewHome));
        assertEquals("Right, 1h 2m 5s", Screens.text(home, R.id.feeding_type_item_text_home));
        assertEquals("30m ago", Screens.text(home, R.id.feedingTimeAgoTextViewHome));
        assertEquals(View.GONE, home.findViewById(R.id.endInProgressFeedingHome).getVisibility());
        assertEquals("Weight 3kg 450g", Screens.text(home, R.id.measurementStringTextViewWeightHome));
        assertEquals("2d ago", Screens.text(home, R.id.measurementTimeAgoTextViewWightHome));
        assertEquals("Height 0m 52cm", Screens.text(home, R.id.measurementStringTextViewHeightHome));
        assertEquals("Head 35cm 2mm", Screens.text(home, R.id.measurementStringTextViewHeadHome));
        assertEquals("3d ago", Screens.text(home, R.id.measurementTimeAgoTextViewHeadHome));
    }

    @Test
    public void anOpenFeedingShowsOnHomeAndItsEndButtonEndsIt() {
        Baby baby = Screens.selectedBaby("Mia", Constants.GENDER_GIRL);
        // A finished feeding an hour ago and an open one without an end from a minute ago; the
        // card must show the open one as "In progress".
        new Feeding(baby.getId(), ago(3600000L), ago(3000000L), Constants.BREAST_RIGHT).save();
        Feeding open = new Feeding(baby.getId(), ago(60000L), Constants.BREAST_LEFT);
        open.save();
        MainActivity home = Screens.launch().get();

        assertEquals("Left", Screens.text(home, R.id.feeding_type_item_text_home));
        assertEquals("In progress", Screens.text(home, R.id.feeding_date_item_home));
        Screens.tap(home, R.id.endInProgressFeedingHome);

        assertNotNull(Feeding.findById(Feeding.class, open.getId()).getEnd());
        // Ending the feeding also starts FeedingService with the stop-foreground action.
        Intent stop = shadowOf(home.getApplication()).getNextStartedService();
        assertEquals(FeedingService.class.getName(), stop.getComponent().getClassName());
        assertEquals(Constants.FEEDING_STOPFOREGROUND_ACTION, stop.getAction());
        assertEquals(View.GONE, home.findViewById(R.id.endInProgressFeedingHome).getVisibility());
        // The feeding ends about 60000 ms after its start, so only the "1m " prefix is fixed; the
        // seconds depend on how long the test took.
        assertTrue(Screens.text(home, R.id.feeding_type_item_text_home).startsWith("Left, 1m "));
    }
}
