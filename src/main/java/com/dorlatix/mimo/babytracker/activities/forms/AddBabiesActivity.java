/*
 * Edits one Baby record through the name field, the gender radios and the birth date picker.
 * onCreate looks the baby up by the intent's id or builds an unnamed girl born now, then fills the
 * widgets. save copies the widgets back, stores the record and closes the form.
 */
package com.dorlatix.mimo.babytracker.activities.forms;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dorlatix.mimo.babytracker.Constants;
import com.dorlatix.mimo.babytracker.Preferences;
import com.dorlatix.mimo.babytracker.R;
import com.dorlatix.mimo.babytracker.database.Baby;

import java.util.Calendar;

/**
 * Adds a baby, or with the "id" extra edits that baby. A new baby becomes the selected one.
 */
public class AddBabiesActivity extends AppCompatActivity {

    EditText babyNameEditText;
    RadioButton girlRadioButton, boyRadioButton;
    DatePicker birthDatePicker;

    Baby baby;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_babies);
        this.setTitle(getResources().getString(R.string.add_baby));

        babyNameEditText = findViewById(R.id.babyNameEditText);
        girlRadioButton = findViewById(R.id.girlRadioButton);
        boyRadioButton = findViewById(R.id.boyRadioButton);
        birthDatePicker = findViewById(R.id.birthDatePicker);

        // Without the extra no row has id 0, so a new baby is filled in.
        baby = Baby.findById(Baby.class, getIntent().getLongExtra("id", 0));
        if (baby == null)
            baby = new Baby("", Constants.GENDER_GIRL, Calendar.getInstance());

        babyNameEditText.setText(baby.getName());
        girlRadioButton.setChecked(baby.getGender() == Constants.GENDER_GIRL);
        // Any gender other than girl checks the boy button, so exactly one radio starts checked.
        boyRadioButton.setChecked(baby.getGender() != Constants.GENDER_GIRL);
        FormFields.show(baby.getDateofbirth(), birthDatePicker, null);
    }

    public void save(View view) {
        // getId is null until the first save, so this must be read before baby.save(). Read
        // afterwards, a new baby would look like an edit and would not become the selected one.
        boolean isNew = baby.getId() == null;
        baby.setName(babyNameEditText.getText().toString().trim());
        baby.setGender(girlRadioButton.isChecked() ? Constants.GENDER_GIRL : Constants.GENDER_BOY);
        // No time picker is passed, so the time of day stays as stored, or as the creation moment
        // for a new baby.
        baby.setDateofbirth(FormFields.read(baby.getDateofbirth(), birthDatePicker, null));
        baby.save();
        if (isNew)
            Preferences.setSelectedBaby(getApplicationContext(), baby.getId());
        finish();
    }
}
