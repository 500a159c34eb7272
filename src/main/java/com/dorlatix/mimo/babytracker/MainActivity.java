/*
 * Hosts the main screen, a toolbar and navigation drawer around a container that shows the home
 * fragment, plus public click handlers that open the diaper, feeding and measurement screens. On
 * create it sends the user to the add-baby form if no baby is stored, and on restart it closes
 * itself if there is still none. Each resume reloads the selected baby from Preferences into the
 * static baby field and shows its name and a gender picture in the title and drawer header.
 */
package com.dorlatix.mimo.babytracker;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlatix.mimo.babytracker.activities.DiapersActivity;
import com.dorlatix.mimo.babytracker.activities.FeedingActivity;
import com.dorlatix.mimo.babytracker.activities.ManageBabiesActivity;
import com.dorlatix.mimo.babytracker.activities.MeasurementsActivity;
import com.dorlatix.mimo.babytracker.activities.forms.AddBabiesActivity;
import com.dorlatix.mimo.babytracker.database.Baby;
import com.dorlatix.mimo.babytracker.fragments.HomeFragment;

import java.util.List;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Refreshed on every onResume from the stored selection and stays null when no baby is
     * selected; being static, it outlives this activity instance.
     */
    public static Baby baby;
    TextView nav_header_title;
    ImageView imageViewDrawer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle wires the toolbar's hamburger button to the drawer, and syncState makes the
        // icon match the drawer's current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View hView = navigationView.getHeaderView(0);
        nav_header_title = hView.findViewById(R.id.nav_header_title);
        imageViewDrawer = hView.findViewById(R.id.imageViewDrawer);
        navigationView.setCheckedItem(R.id.nav_home);
        Fragment fragment = new HomeFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.homeFragmentContainer, fragment).commit();

        // With no babies stored the user must add one first; onRestart checks again when they come
        // back.
        List<Baby> babies = Baby.listAll(Baby.class);
        if (babies.size() == 0)
            startActivity(new Intent(this, AddBabiesActivity.class));

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the user returns from another screen, such as the add form, so leaving that
        // form without saving a baby closes this screen instead of showing an empty tracker.
        List<Baby> babies = Baby.listAll(Baby.class);
        if (babies.size() == 0)
            this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        baby = Preferences.getSelectedBaby(getApplicationContext());
        if (baby != null) {
            this.setTitle(baby.getName());
            nav_header_title.setText(baby.getName());

            // Any gender value other than GENDER_GIRL shows the boy picture.
            if (baby.getGender() == Constants.GENDER_GIRL){
                imageViewDrawer.setImageDrawable(getResources().getDrawable(R.drawable.baby_girl_colored_125));
            } else {
                imageViewDrawer.setImageDrawable(getResources().getDrawable(R.drawable.baby_colored_125));
            }
        }


    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; the default back handling runs only when the drawer is
        // already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            Fragment fragment = new HomeFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.homeFragmentContainer, fragment).commit();
        } else if (id == R.id.nav_manage_babies) {
            startActivity(new Intent(this, ManageBabiesActivity.class));
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as selected; the drawer closes for both handled
        // items and for any other id.
        return true;
    }



    /**
     * The View parameter gives these methods the signature a layout onClick handler needs.
     */
    public void goToDiapersActivity(View view) {
        startActivity(new Intent(this, DiapersActivity.class));
    }
    public void goToMeasurementsActivity(View view) {
        startActivity(new Intent(this, MeasurementsActivity.class));
    }
    public void goToFeedingActivity(View view) { startActivity(new Intent(this, FeedingActivity.class)); }
}
