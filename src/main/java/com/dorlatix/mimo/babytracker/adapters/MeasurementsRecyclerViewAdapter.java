/*
 * Binds measurement records (weight, height or head size) to RecyclerView rows. Each row shows an
 * icon, the two-part amount with its units, the date, and how many whole days ago it was taken.
 * Rows are inflated from measurements_list_row and their views are cached in MyViewHolder. Every
 * bind reads the list, context and activity held from the constructor. Tapping a row opens
 * AddMeasurementsActivity for that measurement's id.
 */
package com.dorlatix.mimo.babytracker.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlatix.mimo.babytracker.Constants;
import com.dorlatix.mimo.babytracker.R;
import com.dorlatix.mimo.babytracker.activities.forms.AddMeasurementsActivity;
import com.dorlatix.mimo.babytracker.database.Measurements;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

public class MeasurementsRecyclerViewAdapter extends RecyclerView.Adapter<MeasurementsRecyclerViewAdapter.MyViewHolder>{
    private List<Measurements> measurements;
    private Context context;
    private Activity activity;

    /**
     * Caches the row's four views when it is inflated, so each bind reuses them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView measurementStringTextView;
        public TextView measurementTimeAgoTextView;
        public ImageView measurement_type_item;
        public TextView measurement_date_item;

        public MyViewHolder(View view) {
            super(view);
            measurementStringTextView = view.findViewById(R.id.measurementStringTextView);
            measurementTimeAgoTextView= view.findViewById(R.id.measurementTimeAgoTextView);
            measurement_type_item = view.findViewById(R.id.measurement_type_item);
            measurement_date_item = view.findViewById(R.id.measurement_date_item);


        }
    }

    public MeasurementsRecyclerViewAdapter(List<Measurements> measurementList, Context context, Activity activity){
        this.measurements = measurementList;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.measurements_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Measurements measurement = measurements.get(position);
        // Only WEIGHT, HEIGHT and HEAD set the icon and text; any other type leaves both views
        // unchanged.
        if (measurement.getType() == Constants.WEIGHT) {
            holder.measurement_type_item.setImageDrawable(context.getResources().getDrawable(R.drawable.weight_icon));
            // The first amount is the larger unit and the second the smaller, so a weight of 3 and
            // 250 reads as the weight label, 3 with the kg string, then 250 with the g string.
            holder.measurementStringTextView.setText(context.getResources().getString(R.string.weight) + " " +
                    measurement.getAmount1() + context.getResources().getString(R.string.kg) + " " +
                    measurement.getAmount2() + context.getResources().getString(R.string.g));
        } else if (measurement.getType() == Constants.HEIGHT){
            holder.measurement_type_item.setImageDrawable(context.getResources().getDrawable(R.drawable.baby_length_icon));
            // Height pairs meters with centimeters, while head below pairs centimeters with
            // millimeters.
            holder.measurementStringTextView.setText(context.getResources().getString(R.string.height) + " " +
                    measurement.getAmount1() + context.getResources().getString(R.string.meter) + " " +
                    measurement.getAmount2() + context.getResources().getString(R.string.cm));
        } else if (measurement.getType() == Constants.HEAD){
            holder.measurement_type_item.setImageDrawable(context.getResources().getDrawable(R.drawable.head_length_icon));
            holder.measurementStringTextView.setText(context.getResources().getString(R.string.head) + " " +
                    measurement.getAmount1() + context.getResources().getString(R.string.cm) + " " +
                    measurement.getAmount2() + context.getResources().getString(R.string.mm));
        }


        // Shows the date in the locale's default style with no time, unlike the diaper and feeding
        // rows.
        holder.measurement_date_item.setText(DateFormat.getDateInstance().format(measurement.getDate().getTime()));

        Calendar cal = Calendar.getInstance();
        long millis = cal.getTimeInMillis() - measurement.getDate().getTimeInMillis();
        long seconds = millis/1000;
        long minutes = seconds/60;
        long hours = minutes/60;
        // Each division truncates: 3 days and 5 hours is 277,200,000 ms, which gives 277,200 s,
        // 4620 min and 77 h, so days is 3. Anything under 24 hours gives 0 days.
        long days = hours/24;

        // Only whole days are shown, with no hour or minute part, so a measurement from this
        // morning reads as 0 days.
        String dd = days + context.getResources().getString(R.string.days);

        String timePassedString = dd + " " + context.getResources().getString(R.string.ago);
        holder.measurementTimeAgoTextView.setText(timePassedString);

        holder.itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The intent is started through the held activity, with the measurement's id under
                // the key "id".
                Intent intent = new Intent(context, AddMeasurementsActivity.class);
                intent.putExtra("id", measurement.getId());
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return measurements.size();
    }
}
