/*
 * Times breastfeeding. One tap on a side's button saves a Feeding record stamped now and starts a
 * visible chronometer, and a second tap stamps the feeding's end. The int breastInProgress tracks
 * which side is running (-1 for none) and decides whether a tap starts or stops. onResume rebuilds
 * that field, the buttons and the timer from the stored in-progress feeding, so the timer carries
 * on after the screen is left. Starting and stopping also send start and stop actions to
 * FeedingService, bottle and manual entries go to AddFeedingActivity, and the list shows the
 * current date's feedings.
 */
package com.dorlatix.mimo.babytracker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;

import com.dorlatix.mimo.babytracker.Constants;
import com.dorlatix.mimo.babytracker.Preferences;
import com.dorlatix.mimo.babytracker.R;
import com.dorlatix.mimo.babytracker.activities.forms.AddFeedingActivity;
import com.dorlatix.mimo.babytracker.adapters.FeedingsRecyclerViewAdapter;
import com.dorlatix.mimo.babytracker.database.Feeding;
import com.dorlatix.mimo.babytracker.services.FeedingService;

import java.util.Calendar;
import java.util.List;

public class FeedingActivity extends AppCompatActivity implements View.OnClickListener {

    Chronometer leftBreastfeedingChronometer;
    Chronometer rightBreastFeedingChronometer;
    RecyclerView feedingRecyclerview;

    ImageButton startLeftBreastFeedingButton;
    ImageButton startRightBreastFeedingButton;

    /**
     * Holds BREAST_LEFT, BREAST_RIGHT or -1 for none; it is screen state only, and onResume resets
     * it from the stored feeding.
     */
    int breastInProgress = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeding);
        this.setTitle(getResources().getString(R.string.feeding));

        leftBreastfeedingChronometer = findViewById(R.id.leftBreastFeedingChronometer);
        startLeftBreastFeedingButton = findViewById(R.id.startLeftBreastFeedingButton);
        rightBreastFeedingChronometer = findViewById(R.id.rightBreastFeedingChronometer);
        startRightBreastFeedingButton = findViewById(R.id.startRightBreastFeedingButton);
        feedingRecyclerview = findViewById(R.id.feedingRecyclerview);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        feedingRecyclerview.setLayoutManager(mLinearLayoutManager);

    }

    /**
     * Lists the feedings Feeding.getByDateFeedingNotNull returns for the current date, with a new
     * adapter on each call; it is called on resume and after each stop.
     */
    public void setRecyclerview(){
        List<Feeding> feedings = Feeding.getByDateFeedingNotNull(this, Calendar.getInstance());
        FeedingsRecyclerViewAdapter rvAdapter = new FeedingsRecyclerViewAdapter(feedings,this, this);
        feedingRecyclerview.setAdapter(rvAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setRecyclerview();
        // After a return, only the stored in-progress feeding decides the UI, not the field's old
        // value.
        Feeding feeding = Feeding.getInProgressFeeding(this);
        if (feeding != null){
            // Adopting the stored type makes the next tap on that side a stop instead of the start
            // of a second feeding.
            breastInProgress = feeding.getType();
            if (feeding.getType() == Constants.BREAST_LEFT){
                startLeftBreastFeedingButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_black_24dp));
                startLeftBreastFeedingButton.setVisibility(View.VISIBLE);
                leftBreastfeedingChronometer.setVisibility(View.VISIBLE);

                startRightBreastFeedingButton.setVisibility(View.GONE);
                rightBreastFeedingChronometer.setVisibility(View.GONE);

                // Sets the base back by the time already elapsed so the chronometer shows the real
                // duration: a feeding started 5 minutes ago gives base = elapsedRealtime() -
                // 300000, which displays 05:00.
                leftBreastfeedingChronometer.setBase(SystemClock.elapsedRealtime() - (Calendar.getInstance().getTimeInMillis() - feeding.getStart().getTimeInMillis()));
                leftBreastfeedingChronometer.start();
            }else if (feeding.getType() == Constants.BREAST_RIGHT){
                startRightBreastFeedingButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_black_24dp));
                startRightBreastFeedingButton.setVisibility(View.VISIBLE);
                rightBreastFeedingChronometer.setVisibility(View.VISIBLE);

                startLeftBreastFeedingButton.setVisibility(View.GONE);
                leftBreastfeedingChronometer.setVisibility(View.GONE);

                rightBreastFeedingChronometer.setBase(SystemClock.elapsedRealtime() - (Calendar.getInstance().getTimeInMillis() - feeding.getStart().getTimeInMillis()));
                rightBreastFeedingChronometer.start();
            }
        }else {
            // With no open feeding, both sides show a play button and both timers are hidden.
            breastInProgress = -1;

            startRightBreastFeedingButton.setVisibility(View.VISIBLE);
            startRightBreastFeedingButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow_black_24dp));
            rightBreastFeedingChronometer.setVisibility(View.GONE);

            startLeftBreastFeedingButton.setVisibility(View.VISIBLE);
            startLeftBreastFeedingButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow_black_24dp));
            leftBreastfeedingChronometer.setVisibility(View.GONE);
        }
    }


    public void startRightBreast(){
        // Saved immediately, so the record exists even if the screen is left while the timer runs.
        Feeding feeding = new Feeding(Preferences.getSelectedBaby(this).getId(),Calendar.getInstance(),Constants.BREAST_RIGHT);
        feeding.save();

        // A base equal to now starts the display at 00:00.
        rightBreastFeedingChronometer.setBase(SystemClock.elapsedRealtime());
        rightBreastFeedingChronometer.start();
        startRightBreastFeedingButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_black_24dp));
        startRightBreastFeedingButton.setVisibility(View.VISIBLE);
        rightBreastFeedingChronometer.setVisibility(View.VISIBLE);

        // Only one side can run: the other side's button and timer stay hidden until this feeding
        // stops.
        startLeftBreastFeedingButton.setVisibility(View.GONE);
        leftBreastfeedingChronometer.setVisibility(View.GONE);

        // startService carries both start and stop; the action string tells FeedingService which
        // one is meant.
        Intent startIntent = new Intent(this, FeedingService.class);
        startIntent.setAction(Constants.FEEDING_STARTFOREGROUND_ACTION);
        startService(startIntent);

    }

    public void stopRightBreast(){
        // Closes whatever feeding getInProgressFeeding returns, not a right-side one in
        // particular; if there is none, only the list is refreshed.
        Feeding feeding = Feeding.getInProgressFeeding(this);
        if (feeding != null){
            feeding.setEnd(Calendar.getInstance());
            feeding.save();

            rightBreastFeedingChronometer.stop();
            // Resetting the base after stopping leaves the timer at zero for the next start.
            rightBreastFeedingChronometer.setBase(SystemClock.elapsedRealtime());

            startRightBreastFeedingButton.setVisibility(View.VISIBLE);
            startRightBreastFeedingButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow_black_24dp));
            rightBreastFeedingChronometer.setVisibility(View.GONE);

            startLeftBreastFeedingButton.setVisibility(View.VISIBLE);
            startLeftBreastFeedingButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow_black_24dp));
            leftBreastfeedingChronometer.setVisibility(View.GONE);

            Intent stopIntent = new Intent(this, FeedingService.class);
            stopIntent.setAction(Constants.FEEDING_STOPFOREGROUND_ACTION);
            startService(stopIntent);
        }
        // Refreshing after the save lets the finished feeding appear in the list.
        setRecyclerview();
    }

    public void startLeftBreast(){
        Feeding feeding = new Feeding(Preferences.getSelectedBaby(this).getId(),Calendar.getInstance(),Constants.BREAST_LEFT);
        feeding.save();

        leftBreastfeedingChronometer.setBase(SystemClock.elapsedRealtime());
        leftBreastfeedingChronometer.start();
        startLeftBreastFeedingButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_black_24dp));
        startLeftBreastFeedingButton.setVisibility(View.VISIBLE);
        leftBreastfeedingChronometer.setVisibility(View.VISIBLE);


        startRightBreastFeedingButton.setVisibility(View.GONE);
        rightBreastFeedingChronometer.setVisibility(View.GONE);


        Intent startIntent = new Intent(this, FeedingService.class);
        startIntent.setAction(Constants.FEEDING_STARTFOREGROUND_ACTION);
        startService(startIntent);
    }

    /**
     * Mirrors stopRightBreast: stamps the end of the open feeding, resets both sides to play,
     * tells the service to stop and refreshes the list.
     */
    public void stopLeftBreast(){
        Feeding feeding = Feeding.getInProgressFeeding(this);
        if (feeding != null){
            feeding.setEnd(Calendar.getInstance());
            feeding.save();

            leftBreastfeedingChronometer.stop();
            leftBreastfeedingChronometer.setBase(SystemClock.elapsedRealtime());

            startRightBreastFeedingButton.setVisibility(View.VISIBLE);
            startRightBreastFeedingButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow_black_24dp));
            rightBreastFeedingChronometer.setVisibility(View.GONE);

            startLeftBreastFeedingButton.setVisibility(View.VISIBLE);
            startLeftBreastFeedingButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow_black_24dp));
            leftBreastfeedingChronometer.setVisibility(View.GONE);

            Intent stopIntent = new Intent(this, FeedingService.class);
            stopIntent.setAction(Constants.FEEDING_STOPFOREGROUND_ACTION);
            startService(stopIntent);
        }

        setRecyclerview();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Layout click entry point; it forwards to rightBreastClicked so the toggle can also be called
     * without a View.
     */
    public void rightBreast(View view) {
        rightBreastClicked();
    }

    /**
     * Toggle: a tap while the right side runs stops it, otherwise a tap starts it. The left button
     * is hidden while the right side runs, so only one feeding is open at a time.
     */
    public void rightBreastClicked() {
        if (breastInProgress == Constants.BREAST_RIGHT){
            breastInProgress = -1;
            stopRightBreast();
        }else {
            breastInProgress = Constants.BREAST_RIGHT;
            startRightBreast();
        }
    }

    public void leftBreast(View view) {
        leftBreastClicked();
    }

    /**
     * Same toggle for the left side.
     */
    public void leftBreastClicked() {
        if (breastInProgress == Constants.BREAST_LEFT){
            breastInProgress = -1;
            stopLeftBreast();

        }else {
            breastInProgress = Constants.BREAST_LEFT;
            startLeftBreast();
        }
    }

    public void addManually(View view) {
        startActivity(new Intent(this, AddFeedingActivity.class));
    }

    /**
     * Bottle feedings use the same manual form as addManually.
     */
    public void bottileButtonClicked(View view) { startActivity(new Intent(this, AddFeedingActivity.class)); }
}
