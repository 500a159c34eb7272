/*
 * Robolectric tests of the feeding screen: the breastfeeding timer with its foreground service,
 * and the bottle form. The timer test checks the in-progress Feeding row and which buttons and
 * chronometers show. It also checks the start and stop intents sent to FeedingService and the
 * notification they produce, and that a running feeding survives leaving and reopening the screen.
 */
package com.dorlatix.mimo.babytracker;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.dorlatix.mimo.babytracker.activities.FeedingActivity;
import com.dorlatix.mimo.babytracker.activities.forms.AddFeedingActivity;
import com.dorlatix.mimo.babytracker.database.Baby;
import com.dorlatix.mimo.babytracker.database.Feeding;
import com.dorlatix.mimo.babytracker.services.FeedingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedingTest {

    /**
     * Opens FeedingActivity through the home screen's feeding button.
     */
    private static ActivityController<FeedingActivity> feeding(ActivityController<MainActivity> main) {
        Screens.tap(main.get(), R.id.feedingButtonHome);
        return Screens.open(main, FeedingActivity.class);
    }

    /** The service takes the intent that the screen sent it last. */
    private static Intent sentToService(String action) {
        // getNextStartedService removes the intent it returns, so successive calls read the
        // started intents in order.
        Intent intent = shadowOf(Screens.app()).getNextStartedService();
        assertEquals(FeedingService.class.getName(), intent.getComponent().getClassName());
        assertEquals(action, intent.getAction());
        return intent;
    }

    private static int visibility(ActivityController<FeedingActivity> screen, int id) {
        return screen.get().findViewById(id).getVisibility();
    }

    @Test
    public void theTimerSavesAFeedingRunsTheServiceAndIsRestoredOnReturn() {
        Baby baby = Screens.selectedBaby("Mia", Constants.GENDER_GIRL);
        ActivityController<MainActivity> main = Screens.launch();
        ActivityController<FeedingActivity> screen = feeding(main);
        // The first tap on a side starts a feeding for that side, and a second tap on the same
        // button ends it.
        Screens.tap(screen.get(), R.id.startLeftBreastFeedingButton);

        Feeding running = Feeding.getInProgressFeeding(Screens.app());
        assertEquals(Constants.BREAST_LEFT, running.getType());
        assertEquals(baby.getId().longValue(), running.getBabyid());
        // While the left side runs, the right start button is hidden and the left chronometer is
        // shown.
        assertEquals(View.GONE, visibility(screen, R.id.startRightBreastFeedingButton));
        assertEquals(View.VISIBLE, visibility(screen, R.id.leftBreastFeedingChronometer));
        // Builds the service from the start intent the screen sent and runs its onStartCommand.
        // Robolectric does not run started services on its own.
        ServiceController<FeedingService> service = Robolectric.buildService(FeedingService.class,
                sentToService(Constants.FEEDING_STARTFOREGROUND_ACTION)).create().startCommand(0, 1);
        assertEquals(Constants.FOREGROUND_SERVICE_NOTIFICATION, shadowOf(service.get()).getLastForegroundNotificationId());
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                Screens.app().getSystemService(Context.NOTIFICATION_SERVICE));
        Notification notification = notifications.getNotification(Constants.FOREGROUND_SERVICE_NOTIFICATION);
        // Tapping the notification must lead back to MainActivity with MAIN_ACTION.
        assertEquals(Constants.MAIN_ACTION, shadowOf(notification.contentIntent).getSavedIntent().getAction());

        // Destroying and reopening the screen must restore the running state from the stored
        // in-progress feeding.
        screen.pause().stop().destroy();
        screen = feeding(main.restart().resume());
        assertEquals(View.GONE, visibility(screen, R.id.startRightBreastFeedingButton));
        assertEquals(View.VISIBLE, visibility(screen, R.id.leftBreastFeedingChronometer));

        // Moves the start 65 seconds back, so stopping now gives a duration shown as 1 minute:
        // 65000 ms is one whole minute plus 5 seconds.
        running.setStart(new Calendar.Builder().setInstant(running.getStart().getTimeInMillis() - 65000L).build());
        running.save();
        Screens.tap(screen.get(), R.id.startLeftBreastFeedingButton);
        // The second tap ends the feeding. Nothing is in progress, both sides are available and
        // one finished row is listed.
        assertNull(Feeding.getInProgressFeeding(Screens.app()));
        assertEquals(View.VISIBLE, visibility(screen, R.id.startRightBreastFeedingButton));
        List<String> rows = Screens.rows(screen.get(), R.id.feedingRecyclerview, R.id.feeding_type_item_text);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Left, 1m "));
        // Delivers the stop intent to the same service, which must stop itself and take the
        // notification down.
        service.withIntent(sentToService(Constants.FEEDING_STOPFOREGROUND_ACTION)).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(notifications.getNotification(Constants.FOREGROUND_SERVICE_NOTIFICATION));

        // A right-side feeding started and stopped at once is listed above the left one, newest
        // first.
        Screens.tap(screen.get(), R.id.startRightBreastFeedingButton);
        assertEquals(View.GONE, visibility(screen, R.id.startLeftBreastFeedingButton));
        Screens.tap(screen.get(), R.id.startRightBreastFeedingButton);
        rows = Screens.rows(screen.get(), R.id.feedingRecyclerview, R.id.feeding_type_item_text);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Right, "));
    }

    @Test
    public void theFormSavesABottleFeedingAndEditsAListedOne() {
        Baby baby = Screens.selectedBaby("Mia", Constants.GENDER_GIRL);
        ActivityController<FeedingActivity> screen = feeding(Screens.launch());
        Screens.tap(screen.get(), R.id.bottleButton);
        ActivityController<AddFeedingActivity> form = Screens.open(screen, AddFeedingActivity.class);
        // A new form defaults to Bottle.
        assertEquals("Bottle", ((Spinner) form.get().findViewById(R.id.feedingTypeSpinner)).getSelectedItem().toString());
        ((Spinner) form.get().findViewById(R.id.feedingContentSpinner)).setSelection(1);
        ((EditText) form.get().findViewById(R.id.feedingAmountEditText)).setText("120");
        Screens.tap(form.get(), R.id.saveButton);
        Screens.back(form, screen);

        Feeding saved = Feeding.first(Feeding.class);
        assertEquals(baby.getId().longValue(), saved.getBabyid());
        // Content spinner position 1 is Formula.
        assertEquals(Constants.FORMULA, saved.getContent());
        // The row combines type, content and the amount with ml.
        assertEquals(Arrays.asList("Bottle Formula 120ml"), Screens.rows(screen.get(), R.id.feedingRecyclerview, R.id.feeding_type_item_text));

        Screens.rowView(screen.get(), R.id.feedingRecyclerview, 0).performClick();
        form = Screens.open(screen, AddFeedingActivity.class);
        EditText amount = form.get().findViewById(R.id.feedingAmountEditText);
        assertEquals("120", amount.getText().toString());
        assertEquals("Formula", ((Spinner) form.get().findViewById(R.id.feedingContentSpinner)).getSelectedItem().toString());
        ((Spinner) form.get().findViewById(R.id.feedingContentSpinner)).setSelection(0);
        // Selects Breast milk at position 0 and clears the amount, which FormFields.number saves
        // as 0.
        amount.setText("");
        Screens.tap(form.get(), R.id.saveButton);
        Screens.back(form, screen);

        // Still one row: the edit changed the listed feeding in place.
        assertEquals(1, Feeding.count(Feeding.class));
        assertEquals(Arrays.asList("Bottle Breast milk 0ml"), Screens.rows(screen.get(), R.id.feedingRecyclerview, R.id.feeding_type_item_text));
    }
}
