/*
 * Shows the stored measurement readings in a vertical list and opens the add form. The layout
 * manager is attached once in onCreate, while onResume loads all readings through
 * Measurements.getAll and installs a fresh adapter, so the list is rebuilt each time the screen
 * comes back to the front.
 */
package com.dorlatix.mimo.babytracker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorlatix.mimo.babytracker.R;
import com.dorlatix.mimo.babytracker.activities.forms.AddMeasurementsActivity;
import com.dorlatix.mimo.babytracker.adapters.MeasurementsRecyclerViewAdapter;
import com.dorlatix.mimo.babytracker.database.Measurements;

import java.util.List;

/**
 * Lists every reading of the selected baby, newest first, and opens the form to add one.
 */
public class MeasurementsActivity extends AppCompatActivity {

    RecyclerView measurementsRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measurements);
        this.setTitle(getResources().getString(R.string.measurements));

        measurementsRecyclerView = findViewById(R.id.measurementsRecyclerView);
        measurementsRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume so readings saved in AddMeasurementsActivity appear on return.
        List<Measurements> measurements = Measurements.getAll(getApplicationContext());
        measurementsRecyclerView.setAdapter(new MeasurementsRecyclerViewAdapter(measurements, this, this));
    }

    /**
     * Takes the tapped View only to fit the android:onClick handler signature. It starts the form
     * with no id extra, so the form builds a new reading.
     */
    public void addManually(View view) {
        startActivity(new Intent(this, AddMeasurementsActivity.class));
    }
}
