/*
 * Robolectric tests reach the measurements list from the home button and check that it shows only
 * the selected baby's readings, newest first. They then use the add form to create a height and to
 * edit an existing weight in place. Each screen change goes through Screens.open and Screens.back,
 * so the list is stopped and restarted as it would be on a device.
 */
package com.dorlatix.mimo.babytracker;

import android.widget.EditText;
import android.widget.Spinner;

import com.dorlatix.mimo.babytracker.activities.MeasurementsActivity;
import com.dorlatix.mimo.babytracker.activities.forms.AddMeasurementsActivity;
import com.dorlatix.mimo.babytracker.database.Baby;
import com.dorlatix.mimo.babytracker.database.Measurements;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MeasurementsTest {

    /**
     * Taps the home screen's measurements button and adopts the activity that tap started, leaving
     * home in the background.
     */
    private static ActivityController<MeasurementsActivity> measurements(ActivityController<MainActivity> main) {
        Screens.tap(main.get(), R.id.measurementsButtonHome);
        return Screens.open(main, MeasurementsActivity.class);
    }

    private static Calendar daysAgo(int days) {
        Calendar cal = Calendar.getInstance();
        // The L on 3600000L makes the product long, so large day counts do not overflow int.
        cal.setTimeInMillis(cal.getTimeInMillis() - days * 24 * 3600000L);
        return cal;
    }

    @Test
    public void theListShowsTheSelectedBabysReadingsNewestFirst() {
        Baby baby = Screens.selectedBaby("Mia", Constants.GENDER_GIRL);
        new Measurements(baby.getId(), daysAgo(2), Constants.WEIGHT, 3, 450, "").save();
        new Measurements(baby.getId(), daysAgo(0), Constants.HEAD, 35, 2, "").save();
        // Belongs to the next baby id, so it must be absent from Mia's list.
        new Measurements(baby.getId() + 1, daysAgo(1), Constants.HEIGHT, 0, 50, "").save();
        MeasurementsActivity screen = measurements(Screens.launch()).get();

        // The head reading from today comes before the weight from two days ago.
        assertEquals(Arrays.asList("Head 35cm 2mm", "Weight 3kg 450g"),
                Screens.rows(screen, R.id.measurementsRecyclerView, R.id.measurementStringTextView));
        assertEquals(Arrays.asList("0d ago", "2d ago"),
                Screens.rows(screen, R.id.measurementsRecyclerView, R.id.measurementTimeAgoTextView));
    }

    @Test
    public void theFormAddsAHeightAndEditsAListedReading() {
        Baby baby = Screens.selectedBaby("Mia", Constants.GENDER_GIRL);
        Measurements weight = new Measurements(baby.getId(), daysAgo(3), Constants.WEIGHT, 3, 450, "");
        weight.save();
        ActivityController<MeasurementsActivity> screen = measurements(Screens.launch());
        Screens.tap(screen.get(), R.id.addMeasurementButton);
        ActivityController<AddMeasurementsActivity> form = Screens.open(screen, AddMeasurementsActivity.class);
        ((Spinner) form.get().findViewById(R.id.measurementTypeSpinner)).setSelection(1);
        assertEquals("m", Screens.text(form.get(), R.id.amount1UnitTextView));
        assertEquals("cm", Screens.text(form.get(), R.id.amount2UnitTextView));
        ((EditText) form.get().findViewById(R.id.amount2EditText)).setText("52");
        Screens.tap(form.get(), R.id.saveButton);
        Screens.back(form, screen);

        assertEquals(Arrays.asList("Height 0m 52cm", "Weight 3kg 450g"),
                Screens.rows(screen.get(), R.id.measurementsRecyclerView, R.id.measurementStringTextView));

        // Row 1 is the older weight, since the new height sorts first; clicking it opens the form
        // prefilled with that reading.
        Screens.rowView(screen.get(), R.id.measurementsRecyclerView, 1).performClick();
        form = Screens.open(screen, AddMeasurementsActivity.class);
        assertEquals("Weight", ((Spinner) form.get().findViewById(R.id.measurementTypeSpinner)).getSelectedItem().toString());
        EditText amount2 = form.get().findViewById(R.id.amount2EditText);
        assertEquals("450", amount2.getText().toString());
        amount2.setText("500");
        Screens.tap(form.get(), R.id.saveButton);
        Screens.back(form, screen);

        // Still two rows and the same date: saving an edited reading updates it rather than
        // inserting a copy or restamping it.
        assertEquals(2, Measurements.count(Measurements.class));
        Measurements edited = Measurements.findById(Measurements.class, weight.getId());
        assertEquals(500, edited.getAmount2());
        assertEquals(weight.getDate(), edited.getDate());
    }
}
