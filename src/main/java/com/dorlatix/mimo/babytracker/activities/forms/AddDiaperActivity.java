/*
 * Edits one Diaper record. onCreate loads the record named by the id extra, or builds a pee diaper
 * for the selected baby dated now, then fills the type spinner, the pickers and the notes. save
 * maps the spinner label back to a type code, merges the picked date and time into a copy of the
 * stored date and saves the same object, so an edit keeps its id.
 */
package com.dorlatix.mimo.babytracker.activities.forms;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.dorlatix.mimo.babytracker.Constants;
import com.dorlatix.mimo.babytracker.Preferences;
import com.dorlatix.mimo.babytracker.R;
import com.dorlatix.mimo.babytracker.database.Diaper;

import java.util.Calendar;

/**
 * Adds a diaper for the selected baby, or with the "id" extra edits that diaper.
 */
public class AddDiaperActivity extends AppCompatActivity {

    Spinner diaperTypeSpinner;
    DatePicker diaperDatePicker;
    TimePicker diaperTimePicker;
    EditText diaperNotesEditText;

    Diaper diaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_diaper);
        this.setTitle(getResources().getString(R.string.diapering));

        diaperTypeSpinner = findViewById(R.id.diaperTypeSpinner);
        diaperDatePicker = findViewById(R.id.diaperDatePicker);
        diaperTimePicker = findViewById(R.id.diaperTimePicker);
        diaperNotesEditText = findViewById(R.id.diaperNotesEditText);

        diaper = Diaper.findById(Diaper.class, getIntent().getLongExtra("id", 0));
        // The baby id is fixed when the diaper is created, and save never changes it, so an edited
        // diaper stays with its original baby.
        if (diaper == null)
            diaper = new Diaper(Preferences.getSelectedBaby(getApplicationContext()).getId(), Constants.PEE, Calendar.getInstance(), "");

        // The spinner is matched by label text, so the labels from getDiaperTypeStr must equal the
        // spinner entries, or the default selection stays.
        FormFields.select(diaperTypeSpinner, Diaper.getDiaperTypeStr(diaper.getType(), this));
        FormFields.show(diaper.getDate(), diaperDatePicker, diaperTimePicker);
        diaperNotesEditText.setText(diaper.getNotes());
    }

    public void save(View view) {
        diaper.setType(Diaper.getDiaperTypeInt(diaperTypeSpinner.getSelectedItem().toString(), this));
        diaper.setDate(FormFields.read(diaper.getDate(), diaperDatePicker, diaperTimePicker));
        diaper.setNotes(diaperNotesEditText.getText().toString());
        diaper.save();
        finish();
    }
}
