/*
 * Robolectric tests of the diaper screen: the one-tap buttons and the manual form. They check the
 * stored Diaper rows, the list's newest-first order and labels, and that editing a listed diaper
 * changes the same row.
 */
package com.dorlatix.mimo.babytracker;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.dorlatix.mimo.babytracker.activities.DiapersActivity;
import com.dorlatix.mimo.babytracker.activities.forms.AddDiaperActivity;
import com.dorlatix.mimo.babytracker.database.Baby;
import com.dorlatix.mimo.babytracker.database.Diaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DiapersTest {

    /**
     * Opens DiapersActivity through the home screen's diapers button.
     */
    private static ActivityController<DiapersActivity> diapers(ActivityController<MainActivity> main) {
        Screens.tap(main.get(), R.id.diapersButtonHome);
        return Screens.open(main, DiapersActivity.class);
    }

    @Test
    public void oneTapButtonsSaveTodaysDiapersOfTheSelectedBabyNewestFirst() throws InterruptedException {
        Baby baby = Screens.selectedBaby("Mia", Constants.GENDER_GIRL);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Stores a diaper of this baby from yesterday and one of another baby id from today. These
        // let the test check that the list filters by day and by baby.
        new Diaper(baby.getId(), Constants.POO, yesterday, "").save();
        new Diaper(baby.getId() + 1, Constants.POO, Calendar.getInstance(), "").save();
        DiapersActivity screen = diapers(Screens.launch()).get();

        for (int button : new int[]{R.id.peeButton, R.id.pooButton, R.id.bothButton}) {
            Screens.tap(screen, button);
            // The pause gives each tap a later timestamp, so the newest-first order is
            // deterministic.
            Thread.sleep(5);
        }

        List<Diaper> saved = Diaper.find(Diaper.class, "BABYID = ?", String.valueOf(baby.getId()));
        // Yesterday's diaper plus the three taps. The other baby's row is excluded by the BABYID
        // query.
        assertEquals(4, saved.size());
        // The list shows only today's diapers of the selected baby, newest first.
        assertEquals(Arrays.asList("Both", "Poo", "Pee"), Screens.rows(screen, R.id.todayBabyDiapersRV, R.id.peePooBothTextView));
        assertEquals("0m ago", Screens.rows(screen, R.id.todayBabyDiapersRV, R.id.diaperTimeAgoTextView).get(0));
    }

    @Test
    public void theFormAddsADiaperAtAChosenTimeAndEditsAListedOne() {
        Baby baby = Screens.selectedBaby("Mia", Constants.GENDER_GIRL);
        ActivityController<DiapersActivity> diapers = diapers(Screens.launch());
        Screens.tap(diapers.get(), R.id.addManuallyButton);
        ActivityController<AddDiaperActivity> form = Screens.open(diapers, AddDiaperActivity.class);
        ((Spinner) form.get().findViewById(R.id.diaperTypeSpinner)).setSelection(1);
        // The spinner was set to position 1, which is Poo, as the type check below confirms.
        TimePicker time = form.get().findViewById(R.id.diaperTimePicker);
        // 00:05 on today's date, since the date picker keeps today's date.
        time.setCurrentHour(0);
        time.setCurrentMinute(5);
        ((EditText) form.get().findViewById(R.id.diaperNotesEditText)).setText("rash");
        Screens.tap(form.get(), R.id.saveButton);
        Screens.back(form, diapers);

        Diaper saved = Diaper.first(Diaper.class);
        assertEquals(baby.getId().longValue(), saved.getBabyid());
        assertEquals(Constants.POO, saved.getType());
        assertEquals("rash", saved.getNotes());
        Calendar fiveAfterMidnight = Calendar.getInstance();
        fiveAfterMidnight.set(Calendar.HOUR_OF_DAY, 0);
        fiveAfterMidnight.set(Calendar.MINUTE, 5);
        fiveAfterMidnight.set(Calendar.SECOND, 0);
        fiveAfterMidnight.set(Calendar.MILLISECOND, 0);
        // The exact match works because FormFields.read zeroes seconds and milliseconds.
        assertEquals(fiveAfterMidnight.getTimeInMillis(), saved.getDate().getTimeInMillis());
        // The row shows the time in the default short time format.
        assertEquals(DateFormat.getTimeInstance(DateFormat.SHORT).format(fiveAfterMidnight.getTime()),
                Screens.rows(diapers.get(), R.id.todayBabyDiapersRV, R.id.diaper_date_item).get(0));

        Screens.rowView(diapers.get(), R.id.todayBabyDiapersRV, 0).performClick();
        form = Screens.open(diapers, AddDiaperActivity.class);
        Spinner type = form.get().findViewById(R.id.diaperTypeSpinner);
        assertEquals("Poo", type.getSelectedItem().toString());
        EditText notes = form.get().findViewById(R.id.diaperNotesEditText);
        assertEquals("rash", notes.getText().toString());
        // Position 2 is Both, stored as PEEPOO.
        type.setSelection(2);
        notes.setText("leak");
        Screens.tap(form.get(), R.id.saveButton);
        Screens.back(form, diapers);

        // One row: the edit saved the same diaper rather than a new one.
        assertEquals(1, Diaper.count(Diaper.class));
        Diaper edited = Diaper.findById(Diaper.class, saved.getId());
        assertEquals(Constants.PEEPOO, edited.getType());
        assertEquals("leak", edited.getNotes());
        // The pickers were left alone, so the edit keeps the original date and time.
        assertEquals(saved.getDate(), edited.getDate());
        assertEquals(Arrays.asList("Both"), Screens.rows(diapers.get(), R.id.todayBabyDiapersRV, R.id.peePooBothTextView));
    }
}
