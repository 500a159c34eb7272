/*
 * Lists the diapers that Diaper.getDiapersByDateDay returns for the current date, and lets the
 * user log a pee, poo or both diaper for the selected baby with one tap, stamped with the current
 * time. Each quick log saves the record and rebuilds the list straight away. The list is also
 * rebuilt on every resume, so entries made in the manual add form appear on return.
 */
package com.dorlatix.mimo.babytracker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorlatix.mimo.babytracker.Constants;
import com.dorlatix.mimo.babytracker.Preferences;
import com.dorlatix.mimo.babytracker.R;
import com.dorlatix.mimo.babytracker.activities.forms.AddDiaperActivity;
import com.dorlatix.mimo.babytracker.adapters.DiapersRecyclerViewAdapter;
import com.dorlatix.mimo.babytracker.database.Diaper;

import java.util.Calendar;
import java.util.List;

public class DiapersActivity extends AppCompatActivity {

    RecyclerView todayBabyDiapersRV;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diapers);
        this.setTitle(getResources().getString(R.string.diapering));

        todayBabyDiapersRV = findViewById(R.id.todayBabyDiapersRV);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        todayBabyDiapersRV.setLayoutManager(mLayoutManager);



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate picks up diapers added in AddDiaperActivity.
        setRecyclerView();
    }

    /**
     * Builds a fresh adapter on each call instead of updating the old one, so the list always
     * matches what is stored at that moment.
     */
    public void setRecyclerView(){
        List<Diaper> diapers = Diaper.getDiapersByDateDay(Calendar.getInstance(),getApplicationContext());
        DiapersRecyclerViewAdapter rvAdapter = new DiapersRecyclerViewAdapter(diapers,this,this);
        todayBabyDiapersRV.setAdapter(rvAdapter);
    }

    // Add Diaper buttons
    public void poo(View view) {
        // Needs a selected baby; the note is left empty and the time is now.
        Diaper diaper = new Diaper(Preferences.getSelectedBaby(getApplicationContext()).getId(), Constants.POO, Calendar.getInstance(), "");
        diaper.save();
        setRecyclerView();
    }

    public void pee(View view) {
        Diaper diaper = new Diaper(Preferences.getSelectedBaby(getApplicationContext()).getId(), Constants.PEE, Calendar.getInstance(), "");
        diaper.save();
        setRecyclerView();

    }

    public void both(View view) {
        Diaper diaper = new Diaper(Preferences.getSelectedBaby(getApplicationContext()).getId(), Constants.PEEPOO, Calendar.getInstance(), "");
        diaper.save();
        setRecyclerView();
    }

    public void addManually(View view) {
        startActivity(new Intent(this, AddDiaperActivity.class));
    }
}
