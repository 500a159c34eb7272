/*
 * Edits one Measurements reading: a type, two amounts, a date and a note. The spinner position is
 * the index shared by TYPES and UNITS. Choosing a type relabels the two unit fields, opening the
 * form maps the stored type code to its position, and save maps the position back to the code. New
 * readings are weight readings of the selected baby, dated now, with both amounts 0.
 */
package com.dorlatix.mimo.babytracker.activities.forms;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorlatix.mimo.babytracker.Constants;
import com.dorlatix.mimo.babytracker.Preferences;
import com.dorlatix.mimo.babytracker.R;
import com.dorlatix.mimo.babytracker.database.Measurements;

import java.util.Calendar;

/**
 * Adds a reading for the selected baby, or with the "id" extra edits that reading. amount1 and
 * amount2 take the units that MeasurementsRecyclerViewAdapter shows for the type.
 */
public class AddMeasurementsActivity extends AppCompatActivity {

    /** The codes in the order of the measurement_types labels, and each one's two units. */
    private static final int[] TYPES = {Constants.WEIGHT, Constants.HEIGHT, Constants.HEAD};
    /**
     * For example, position 1 is HEIGHT, so amount1 is labelled in meters and amount2 in
     * centimeters.
     */
    private static final int[][] UNITS = {{R.string.kg, R.string.g}, {R.string.meter, R.string.cm}, {R.string.cm, R.string.mm}};

    Spinner measurementTypeSpinner;
    EditText amount1EditText, amount2EditText, measurementNoteEditText;
    TextView amount1UnitTextView, amount2UnitTextView;
    DatePicker measurementDatePicker;

    Measurements measurement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_measurements);
        this.setTitle(getResources().getString(R.string.measurements));

        measurementTypeSpinner = findViewById(R.id.measurementTypeSpinner);
        amount1EditText = findViewById(R.id.amount1EditText);
        amount2EditText = findViewById(R.id.amount2EditText);
        amount1UnitTextView = findViewById(R.id.amount1UnitTextView);
        amount2UnitTextView = findViewById(R.id.amount2UnitTextView);
        measurementDatePicker = findViewById(R.id.measurementDatePicker);
        measurementNoteEditText = findViewById(R.id.measurementNoteEditText);

        measurement = Measurements.findById(Measurements.class, getIntent().getLongExtra("id", 0));
        if (measurement == null)
            measurement = new Measurements(Preferences.getSelectedBaby(getApplicationContext()).getId(), Calendar.getInstance(), Constants.WEIGHT, 0, 0, "");

        // Registered before the selection loop, so the unit labels also follow the stored type
        // when the form opens.
        measurementTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                amount1UnitTextView.setText(UNITS[position][0]);
                amount2UnitTextView.setText(UNITS[position][1]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // A type code missing from TYPES matches no position and leaves the spinner at its
        // default.
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == measurement.getType())
                measurementTypeSpinner.setSelection(i);
        }
        // Zero amounts show as empty fields.
        amount1EditText.setText(FormFields.text(measurement.getAmount1()));
        amount2EditText.setText(FormFields.text(measurement.getAmount2()));
        // Date only: the stored time of day is kept on save.
        FormFields.show(measurement.getDate(), measurementDatePicker, null);
        measurementNoteEditText.setText(measurement.getNote());
    }

    public void save(View view) {
        // The position indexes TYPES directly, so the spinner entries must stay in the order of
        // TYPES.
        measurement.setType(TYPES[measurementTypeSpinner.getSelectedItemPosition()]);
        measurement.setAmount1(FormFields.number(amount1EditText));
        measurement.setAmount2(FormFields.number(amount2EditText));
        measurement.setDate(FormFields.read(measurement.getDate(), measurementDatePicker, null));
        measurement.setNote(measurementNoteEditText.getText().toString());
        measurement.save();
        finish();
    }
}
