/*
 * Edits one Feeding record with type and content spinners, an amount, start and end date-time
 * pickers and a note. onCreate loads the record named by the id extra, or builds one for the
 * selected baby, then fills every widget. save converts each widget back, the spinners by label
 * through Feeding's lookups, and saves the same object, so an edit keeps its id.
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
import com.dorlatix.mimo.babytracker.database.Feeding;

import java.util.Calendar;

/**
 * Adds a finished feeding for the selected baby, a bottle one unless another type is picked, or
 * with the "id" extra edits that feeding.
 */
public class AddFeedingActivity extends AppCompatActivity {

    Spinner feedingTypeSpinner, feedingContentSpinner;
    EditText feedingAmountEditText, feedingNoteEditText;
    DatePicker feedingStartDatePicker, feedingEndDatePicker;
    TimePicker feedingStartTimePicker, feedingEndTimePicker;

    Feeding feeding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_feeding);
        this.setTitle(getResources().getString(R.string.feeding));

        feedingTypeSpinner = findViewById(R.id.feedingTypeSpinner);
        feedingContentSpinner = findViewById(R.id.feedingContentSpinner);
        feedingAmountEditText = findViewById(R.id.feedingAmountEditText);
        feedingNoteEditText = findViewById(R.id.feedingNoteEditText);
        feedingStartDatePicker = findViewById(R.id.feedingStartDatePicker);
        feedingStartTimePicker = findViewById(R.id.feedingStartTimePicker);
        feedingEndDatePicker = findViewById(R.id.feedingEndDatePicker);
        feedingEndTimePicker = findViewById(R.id.feedingEndTimePicker);

        feeding = Feeding.findById(Feeding.class, getIntent().getLongExtra("id", 0));
        // A new feeding starts and ends now, with amount 0 and breast content. Its amount field
        // opens blank because FormFields.text shows 0 as an empty field.
        if (feeding == null)
            feeding = new Feeding(Constants.BOTTLE, Preferences.getSelectedBaby(getApplicationContext()).getId(),
                    Calendar.getInstance(), Calendar.getInstance(), 0, Constants.BREAST, "");

        // Both spinners are matched by label text, so Feeding's code-to-label strings must equal
        // the spinner entries, otherwise the spinner keeps its default item.
        FormFields.select(feedingTypeSpinner, Feeding.getFeedingTypeStr(feeding.getType(), this));
        FormFields.select(feedingContentSpinner, Feeding.getFeedingContentStr(feeding.getContent(), this));
        feedingAmountEditText.setText(FormFields.text(feeding.getAmount()));
        FormFields.show(feeding.getStart(), feedingStartDatePicker, feedingStartTimePicker);
        FormFields.show(feeding.getEnd(), feedingEndDatePicker, feedingEndTimePicker);
        feedingNoteEditText.setText(feeding.getNote());
    }

    public void save(View view) {
        feeding.setType(Feeding.getFeedingTypeInt(feedingTypeSpinner.getSelectedItem().toString(), this));
        feeding.setContent(Feeding.getFeedingContentInt(feedingContentSpinner.getSelectedItem().toString(), this));
        // An empty field saves as 0, which the list shows as 0ml. Text that is not a whole number
        // makes Integer.parseInt throw NumberFormatException.
        feeding.setAmount(FormFields.number(feedingAmountEditText));
        // Start and end are read independently. Each keeps the stored calendar's time zone and
        // drops seconds and milliseconds.
        feeding.setStart(FormFields.read(feeding.getStart(), feedingStartDatePicker, feedingStartTimePicker));
        feeding.setEnd(FormFields.read(feeding.getEnd(), feedingEndDatePicker, feedingEndTimePicker));
        feeding.setNote(feedingNoteEditText.getText().toString());
        feeding.save();
        finish();
    }
}
