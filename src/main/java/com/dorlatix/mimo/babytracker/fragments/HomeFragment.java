/*
 * Shows a home summary of the latest diaper change, feeding, and weight, height and head
 * measurements. onCreateView inflates the layout, onViewCreated binds every widget into a field,
 * and onResume queries each latest record again and refills its section, so the summary is rebuilt
 * whenever the screen returns to the foreground. Each setter hides its section first and shows it
 * only when the lookup returns a record. The end button on an unfinished feeding stamps the end
 * time, saves it, sends a stop action to FeedingService and then redraws the feeding section.
 */
package com.dorlatix.mimo.babytracker.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlatix.mimo.babytracker.Constants;
import com.dorlatix.mimo.babytracker.R;
import com.dorlatix.mimo.babytracker.database.Diaper;
import com.dorlatix.mimo.babytracker.database.Feeding;
import com.dorlatix.mimo.babytracker.database.Measurements;
import com.dorlatix.mimo.babytracker.services.FeedingService;

import java.text.DateFormat;
import java.util.Calendar;

public class HomeFragment extends Fragment {

    /**
     * Diaper section views. Like all view fields here they stay null until onViewCreated runs, so
     * the setters may only be called after it, as onResume does.
     */
    LinearLayout lastDiaperLayout;
    ImageView diaper_type_item_home;
    TextView diaper_date_item_home;
    TextView peePooBothTextViewHome;
    TextView diaperTimeAgoTextViewHome;

    LinearLayout lastFeedingLayout;
    ImageView feeding_type_item_home;
    TextView feeding_type_item_text_home;
    TextView feeding_date_item_home;
    TextView feedingTimeAgoTextViewHome;
    /**
     * Shown only while the latest feeding has no end time; setLastFeeding toggles it.
     */
    ImageButton endInProgressFeedingHome;

    /**
     * Weight section views. The height and head groups below follow the same
     * layout-icon-date-text-ago pattern.
     */
    LinearLayout lastMeasurementLayoutWeight;
    ImageView measurement_type_item_weight_home;
    TextView measurement_date_item_weight_home;
    TextView measurementStringTextViewWeightHome;
    TextView measurementTimeAgoTextViewWeightHome;

    LinearLayout lastMeasurementLayoutHeight;
    ImageView measurement_type_item_height_home;
    TextView measurement_date_item_height_home;
    TextView measurementStringTextViewHeightHome;
    TextView measurementTimeAgoTextViewHeightHome;

    LinearLayout lastMeasurementLayoutHead;
    ImageView measurement_type_item_head_home;
    TextView measurement_date_item_head_home;
    TextView measurementStringTextViewHeadHome;
    TextView measurementTimeAgoTextViewHeadHome;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lookups must finish before onResume, because every setter writes to these fields
        // without null checks.
        lastDiaperLayout = view.findViewById(R.id.lastDiaperLayout);
        diaper_type_item_home = view.findViewById(R.id.diaper_type_item_home);
        diaper_date_item_home = view.findViewById(R.id.diaper_date_item_home);
        peePooBothTextViewHome = view.findViewById(R.id.peePooBothTextViewHome);
        diaperTimeAgoTextViewHome = view.findViewById(R.id.diaperTimeAgoTextViewHome);
        lastFeedingLayout = view.findViewById(R.id.lastFeedingLayout);
        feeding_type_item_home = view.findViewById(R.id.feeding_type_item_home);
        feeding_type_item_text_home = view.findViewById(R.id.feeding_type_item_text_home);
        feeding_date_item_home = view.findViewById(R.id.feeding_date_item_home);
        feedingTimeAgoTextViewHome = view.findViewById(R.id.feedingTimeAgoTextViewHome);
        lastMeasurementLayoutWeight = view.findViewById(R.id.lastMeasurementLayoutWeight);
        measurement_type_item_weight_home = view.findViewById(R.id.measurement_type_item_weight_home);
        measurement_date_item_weight_home = view.findViewById(R.id.measurement_date_item_weight_home);
        measurementStringTextViewWeightHome= view.findViewById(R.id.measurementStringTextViewWeightHome);
        measurementTimeAgoTextViewWeightHome = view.findViewById(R.id.measurementTimeAgoTextViewWightHome);
        lastMeasurementLayoutHeight = view.findViewById(R.id.lastMeasurementLayoutHeight);
        measurement_type_item_height_home = view.findViewById(R.id.measurement_type_item_height_home);
        measurement_date_item_height_home = view.findViewById(R.id.measurement_date_item_height_home);
        measurementStringTextViewHeightHome = view.findViewById(R.id.measurementStringTextViewHeightHome);
        measurementTimeAgoTextViewHeightHome= view.findViewById(R.id.measurementTimeAgoTextViewHeightHome);
        lastMeasurementLayoutHead= view.findViewById(R.id.lastMeasurementLayoutHead);
        measurement_type_item_head_home = view.findViewById(R.id.measurement_type_item_head_home);
        measurement_date_item_head_home = view.findViewById(R.id.measurement_date_item_head_home);
        measurementStringTextViewHeadHome = view.findViewById(R.id.measurementStringTextViewHeadHome);
        measurementTimeAgoTextViewHeadHome = view.findViewById(R.id.measurementTimeAgoTextViewHeadHome);
        endInProgressFeedingHome = view.findViewById(R.id.endInProgressFeedingHome);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each setter reads its own record and touches only its own views, so their order does not
        // matter.
        setLastDiaper();
        setLastFeeding();
        setLastMeasurementWeight();
        setLastMeasurementHeight();
        setLastMeasurementHead();
        // Registered on every resume; setOnClickListener replaces the previous listener, so clicks
        // never run twice.
        endInProgressFeedingHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unfinished feeding is looked up again at click time rather than taken from
                // the last redraw. If none exists, the click only refreshes the section.
                Feeding inProgressFeeding = Feeding.getInProgressFeeding(getActivity());
                if (inProgressFeeding!=null){
                    // The end time is set to the click moment and saved before the service is told
                    // to stop, so the stored record is complete by then.
                    inProgressFeeding.setEnd(Calendar.getInstance());
                    inProgressFeeding.save();
                    // The stop is an explicit intent carrying
                    // Constants.FEEDING_STOPFOREGROUND_ACTION; how the service reacts to that
                    // action is up to FeedingService.
                    Intent stopIntent = new Intent(getActivity(), FeedingService.class);
                    stopIntent.setAction(Constants.FEEDING_STOPFOREGROUND_ACTION);
                    getActivity().startService(stopIntent);
                }
                // Runs even when nothing was in progress. After a successful end it redraws the
                // section with the end time, the elapsed time and the duration, and it hides the
                // button.
                setLastFeeding();
            }
        });

    }

    private void setLastDiaper() {
        Diaper lastDiaper = Diaper.getLastDiaper(getActivity());
        // Hidden before the null check, so the section stays hidden when no diaper has been
        // recorded.
        lastDiaperLayout.setVisibility(View.GONE);
        if (lastDiaper != null) {
            lastDiaperLayout.setVisibility(View.VISIBLE);
            // Only the three known type constants set the icon and label. Any other value leaves
            // whatever the views held before.
            if (lastDiaper.getType() == Constants.PEE) {
                diaper_type_item_home.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.pee));
                peePooBothTextViewHome.setText(getActivity().getResources().getString(R.string.pee));
            }
            else if (lastDiaper.getType()==Constants.POO){
                diaper_type_item_home.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.poo));
                peePooBothTextViewHome.setText(getActivity().getResources().getString(R.string.poo));
            }
            else if (lastDiaper.getType()==Constants.PEEPOO){
                diaper_type_item_home.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.poo_pee_icon));
                peePooBothTextViewHome.setText(getActivity().getResources().getString(R.string.both));
            }

            // Short time style only, with no date, so a change from a previous day shows just its
            // clock time.
            diaper_date_item_home.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(lastDiaper.getDate().getTime()));
            // Elapsed time is truncated to whole minutes and split into hours and the remaining
            // minutes. For example, 8,100,000 ms gives 135 minutes, hence 2 hours and 15 minutes,
            // printed as "2h 15m ago" using the h, m and ago strings. Under an hour, the hours
            // part is left out.
            long diff = (Calendar.getInstance().getTimeInMillis() - lastDiaper.getDate().getTimeInMillis());

            long minutes = (diff / 1000L / 60L);
            long hours = minutes / 60L;
            long minutesAfterMinusHours = minutes % 60L;
            String hoursType = getActivity().getResources().getString(R.string.h);
            String minutesType = getActivity().getResources().getString(R.string.m);
            String timeAgoS = minutesAfterMinusHours+minutesType;
            if (hours>0) {
                timeAgoS = hours + hoursType + " " + timeAgoS;
            }
            timeAgoS += " "+getActivity().getResources().getString(R.string.ago);
            diaperTimeAgoTextViewHome.setText(timeAgoS);
        }
    }

    private void setLastFeeding() {
        // Hidden first, so it stays hidden when no feeding exists.
        lastFeedingLayout.setVisibility(View.GONE);
        Feeding lastFeeding = Feeding.getLastFeeding(getActivity());
        if (lastFeeding != null) {
            lastFeedingLayout.setVisibility(View.VISIBLE);

            // Stays empty for an unfinished feeding, so the type label then carries no duration.
            String durationString = "";
            if (lastFeeding.getEnd()!=null){
                // A finished feeding: hide the end button and show the elapsed time instead.
                endInProgressFeedingHome.setVisibility(View.GONE);
                feedingTimeAgoTextViewHome.setVisibility(View.VISIBLE);
                feeding_date_item_home.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(lastFeeding.getEnd().getTime()));
                // Elapsed time counts from the end of the feeding, not its start, with the same
                // hour-and-minute split as the diaper section.
                long diffEnd = (Calendar.getInstance().getTimeInMillis() - lastFeeding.getEnd().getTimeInMillis());

                long minutesEnd = (diffEnd / 1000L / 60L);
                long hoursEnd = minutesEnd / 60L;
                long minutesAfterMinusHoursEnd = minutesEnd % 60L;
                String hoursType = getActivity().getResources().getString(R.string.h);
                String minutesType = getActivity().getResources().getString(R.string.m);
                String timeAgoS = minutesAfterMinusHoursEnd + minutesType;
                if (hoursEnd > 0) {
                    timeAgoS = hoursEnd + hoursType + " " + timeAgoS;
                }
                timeAgoS += " " + getActivity().getResources().getString(R.string.ago);
                feedingTimeAgoTextViewHome.setText(timeAgoS);

                // The duration runs from start to end and always shows seconds. Minutes are added
                // only when at least one whole minute passed, and hours only inside that branch.
                // For example, 3,725,000 ms gives 3725 s, 62 min and 1 h, printed as "1h 2m 5s". A
                // 45-second feeding prints "45s".
                long diffStart= (lastFeeding.getEnd().getTimeInMillis() - lastFeeding.getStart().getTimeInMillis());
                long secondsStart= (diffStart/1000);
                long minutesStart = (diffStart / 1000L / 60L);
                long hoursStart = minutesStart / 60L;
                String secondsType = getActivity().getResources().getString(R.string.s);
                String durationText= String.valueOf(secondsStart%60L)+secondsType;
                if (minutesStart>0){
                    durationText= String.valueOf(minutesStart%60L)+minutesType+" "+durationText;
                    if (hoursStart>0){
                        durationText=hoursStart+hoursType+" "+durationText;
                    }
                }
                // The leading comma lets the duration follow directly after the Left or Right
                // label.
                durationString= ", "+ durationText;

            }
            else{
                // Unfinished feeding: the end button appears and the date slot shows the
                // in-progress text. The time-ago view gets the now text but stays hidden.
                endInProgressFeedingHome.setVisibility(View.VISIBLE);
                feedingTimeAgoTextViewHome.setVisibility(View.GONE);
                feeding_date_item_home.setText(getActivity().getResources().getString(R.string.in_progress));
                feedingTimeAgoTextViewHome.setText(getActivity().getResources().getString(R.string.now));
            }

            // Only the two breast branches append durationString, so a bottle feeding never shows
            // a duration.
            if (lastFeeding.getType() == Constants.BREAST_LEFT) {
                feeding_type_item_home.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.left_breast_icon));
                feeding_type_item_text_home.setText(getActivity().getResources().getString(R.string.left)+durationString);
            }
            else if (lastFeeding.getType()==Constants.BREAST_RIGHT){
                feeding_type_item_home.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.breast_right_icon));
                feeding_type_item_text_home.setText(getActivity().getResources().getString(R.string.right)+durationString);
            }
            else if (lastFeeding.getType()==Constants.BOTTLE){
                // If the content matches neither constant, this stays empty and the label gets two
                // spaces in a row between its parts.
                String bottleText="";
                if (lastFeeding.getContent()==Constants.FORMULA){
                    bottleText = getActivity().getResources().getString(R.string.formula);
                }
                else if (lastFeeding.getContent()==Constants.BREAST){
                    bottleText = getActivity().getResources().getString(R.string.breast_milk);
                }
                feeding_type_item_home.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.bottle_icon));
                // Produces the bottle label, content label and amount, followed directly by the ml
                // string, e.g. bottle, formula, 120 and ml joined in that order.
                feeding_type_item_text_home.setText(getActivity().getResources().getString(R.string.bottle) + " "+ bottleText + " "+ lastFeeding.getAmount() + getActivity().getResources().getString(R.string.ml));
            }


        }
    }

    /**
     * Weight is shown as two parts, amount1 with the kg string and amount2 with the g string. For
     * example, 3 and 450 give "weight 3kg 450g".
     */
    public void setLastMeasurementWeight(){
        lastMeasurementLayoutWeight.setVisibility(View.GONE);
        Measurements lastWeight = Measurements.getLastMeasurementWeight(getActivity());
        if (lastWeight != null) {
            lastMeasurementLayoutWeight.setVisibility(View.VISIBLE);
            measurement_type_item_weight_home.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.weight_icon));
            measurementStringTextViewWeightHome.setText(getActivity().getResources().getString(R.string.weight)+" "+lastWeight.getAmount1()+getActivity().getResources().getString(R.string.kg)+" "+lastWeight.getAmount2()+getActivity().getResources().getString(R.string.g));
            // The default date style without a time, since measurements are shown by day.
            measurement_date_item_weight_home.setText(DateFormat.getDateInstance().format(lastWeight.getDate().getTime()));
            long diffEnd = (Calendar.getInstance().getTimeInMillis() - lastWeight.getDate().getTimeInMillis());
            String days = getActivity().getResources().getString(R.string.days);
            // Counts whole 24-hour periods, truncated, not calendar days. A measurement taken 47
            // hours ago shows 1, and one taken 23 hours ago yesterday shows 0.
            long daysNr = diffEnd/1000L/60L/60L/24L;
            String timeAgoS = (daysNr)+days;
            timeAgoS+=" "+getActivity().getResources().getString(R.string.ago);
            measurementTimeAgoTextViewWeightHome.setText(timeAgoS);

        }
    }
    /**
     * Height uses the same pattern as weight, with amount1 in meters and amount2 in centimeters.
     * For example, 0 and 52 give "height 0meter 52cm" using the resource strings.
     */
    public void setLastMeasurementHeight(){
        lastMeasurementLayoutHeight.setVisibility(View.GONE);
        Measurements lastHeight = Measurements.getLastMeasurementHeight(getActivity());
        if (lastHeight != null) {
            lastMeasurementLayoutHeight.setVisibility(View.VISIBLE);
            measurement_type_item_height_home.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.baby_length_icon));
            measurementStringTextViewHeightHome.setText(getActivity().getResources().getString(R.string.height)+" "+lastHeight.getAmount1()+getActivity().getResources().getString(R.string.meter)+" "+lastHeight.getAmount2()+getActivity().getResources().getString(R.string.cm));
            measurement_date_item_height_home.setText(DateFormat.getDateInstance().format(lastHeight.getDate().getTime()));
            long diffEnd = (Calendar.getInstance().getTimeInMillis() - lastHeight.getDate().getTimeInMillis());
            String days = getActivity().getResources().getString(R.string.days);
            // The same truncating day count as the weight section. An age of 71 hours shows 2.
            long daysNr = diffEnd/1000L/60L/60L/24L;
            String timeAgoS = (daysNr)+days;
            timeAgoS+=" "+getActivity().getResources().getString(R.string.ago);
            measurementTimeAgoTextViewHeightHome.setText(timeAgoS);

        }
    }
    /**
     * Head size uses the same pattern, with amount1 in centimeters and amount2 in millimeters. For
     * example, 35 and 5 print as "head 35cm 5mm".
     */
    public void setLastMeasurementHead(){
        lastMeasurementLayoutHead.setVisibility(View.GONE);
        Measurements lastHead = Measurements.getLastMeasurementHead(getActivity());
        if (lastHead != null) {
            lastMeasurementLayoutHead.setVisibility(View.VISIBLE);
            measurement_type_item_head_home.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.head_length_icon));
            measurementStringTextViewHeadHome.setText(getActivity().getResources().getString(R.string.head)+" "+lastHead.getAmount1()+getActivity().getResources().getString(R.string.cm)+" "+lastHead.getAmount2()+getActivity().getResources().getString(R.string.mm));
            measurement_date_item_head_home.setText(DateFormat.getDateInstance().format(lastHead.getDate().getTime()));
            long diffEnd = (Calendar.getInstance().getTimeInMillis() - lastHead.getDate().getTimeInMillis());
            String days = getActivity().getResources().getString(R.string.days);
            // The same day count again. Even one second short of 24 hours still shows 0 days.
            long daysNr = diffEnd/1000L/60L/60L/24L;
            String timeAgoS = (daysNr)+days;
            timeAgoS+=" "+getActivity().getResources().getString(R.string.ago);
            measurementTimeAgoTextViewHeadHome.setText(timeAgoS);

        }
    }

}
