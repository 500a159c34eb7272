/*
 * Shows the selected baby's name, gender, picture and birth date above a list of every other
 * stored baby, and opens the add form from the menu. updateLables does this work on each resume
 * and whenever the list adapter calls back through UpdateBabies, so a change made in the list
 * refreshes both the header and the list. With no baby selected it sends the user to the add form
 * instead, and tapping the header opens that form for the selected baby.
 */
package com.dorlatix.mimo.babytracker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlatix.mimo.babytracker.Constants;
import com.dorlatix.mimo.babytracker.Preferences;
import com.dorlatix.mimo.babytracker.R;
import com.dorlatix.mimo.babytracker.activities.forms.AddBabiesActivity;
import com.dorlatix.mimo.babytracker.adapters.ManageBabiesRecyclerViewAdapter;
import com.dorlatix.mimo.babytracker.database.Baby;

import java.text.DateFormat;
import java.util.List;

public class ManageBabiesActivity extends AppCompatActivity implements ManageBabiesRecyclerViewAdapter.UpdateBabies {

    TextView selectedBabyName, selectedBabyGender, selectedBabyBirthday;
    ImageView selectedImageView;

    RecyclerView babiesRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manege_babies);

        selectedImageView = findViewById(R.id.selectedImageView);
        selectedBabyName = findViewById(R.id.selectedBabyName);
        selectedBabyGender = findViewById(R.id.selectedBabyGender);
        selectedBabyBirthday = findViewById(R.id.selectedBabyBirthday);

        babiesRecyclerView = findViewById(R.id.babiesRecyclerView);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        babiesRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Draws a vertical divider between rows, and the default animator animates rows as they
        // change.
        babiesRecyclerView.addItemDecoration(new DividerItemDecoration(babiesRecyclerView.getContext(), DividerItemDecoration.VERTICAL));
        babiesRecyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    protected void onResume() {
        super.onResume();
        updateLables();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu whose add_baby_form item onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.manage_babies_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_baby_form) {
            startActivity(new Intent(this, AddBabiesActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void update() {
        updateLables();
    }

    public void updateLables(){
        Baby baby = Preferences.getSelectedBaby(getApplicationContext());

        if (baby != null){
            selectedBabyName.setText(baby.getName());

            // Any gender other than GENDER_GIRL is shown as a boy.
            if (baby.getGender() == Constants.GENDER_GIRL){
                selectedBabyGender.setText(getString(R.string.girl));
                selectedImageView.setImageDrawable(getResources().getDrawable(R.drawable.baby_girl_colored_125));
            } else {
                selectedBabyGender.setText(getString(R.string.boy));
                selectedImageView.setImageDrawable(getResources().getDrawable(R.drawable.baby_colored_125));
            }

            // Formatted in the default locale's default date style.
            selectedBabyBirthday.setText(DateFormat.getDateInstance().format(baby.getDateofbirth().getTime()));
            String babyId = String.valueOf(baby.getId());

            // The numeric id is concatenated into the where clause, so the list holds every baby
            // except the selected one.
            List<Baby> remainingBabies = Baby.find(Baby.class, "id != " + babyId, null);

            // Create adapter with all babies except the selected one
            ManageBabiesRecyclerViewAdapter adapter = new ManageBabiesRecyclerViewAdapter(remainingBabies, getApplicationContext(), this);
            // Attach the adapter to the recyclerview to populate items
            babiesRecyclerView.setAdapter(adapter);

        } else {
            // Without a selection there is nothing to show, so the user is sent to add a baby.
            startActivity(new Intent(this, AddBabiesActivity.class));
        }
    }

    /**
     * Opens the add form with the selected baby's id as the long extra "id"; does nothing when no
     * baby is selected.
     */
    public void clickedOnSelectedBaby(View view) {
        Baby baby = Preferences.getSelectedBaby(getApplicationContext());
        if (baby != null){
            Intent intent = new Intent(this, AddBabiesActivity.class);
            intent.putExtra("id",baby.getId());
            startActivity(intent);
        }
    }
}
