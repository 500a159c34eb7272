/*
 * Binds diaper records to RecyclerView rows, each showing a pee, poo or both icon and label, the
 * time of the change and how long ago it was. RecyclerView inflates diaper_list_row in
 * onCreateViewHolder, fills it for a position in onBindViewHolder, and uses getItemCount to bound
 * the positions. The list, context and activity given to the constructor are shared by every bind.
 * Tapping a row opens AddDiaperActivity for that diaper.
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
import com.dorlatix.mimo.babytracker.activities.forms.AddDiaperActivity;
import com.dorlatix.mimo.babytracker.database.Diaper;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

public class DiapersRecyclerViewAdapter extends RecyclerView.Adapter<DiapersRecyclerViewAdapter.MyViewHolder>{
    private List<Diaper> diapers;
    private Context context;
    private Activity activity;

    /**
     * Looks up the row's four views once per inflated row, so each later bind reuses them instead
     * of searching the view hierarchy again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView peePooBothTextView;
        public TextView diaperTimeAgoTextView;
        public ImageView diaper_type_item;
        public TextView diaper_date_item;

        public MyViewHolder(View view) {
            super(view);
            peePooBothTextView = view.findViewById(R.id.peePooBothTextView);
            diaperTimeAgoTextView = view.findViewById(R.id.diaperTimeAgoTextView);
            diaper_type_item = view.findViewById(R.id.diaper_type_item);
            diaper_date_item = view.findViewById(R.id.diaper_date_item);


        }
    }

    public DiapersRecyclerViewAdapter(List<Diaper> diaperList, Context context, Activity activity){
        this.diapers = diaperList;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.diaper_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Diaper diaper = diapers.get(position);
        // Only PEE, POO and PEEPOO set the icon and label; a type matching none of them leaves
        // both views unchanged.
        if (diaper.getType() == Constants.PEE) {
            holder.diaper_type_item.setImageDrawable(context.getResources().getDrawable(R.drawable.pee));
            holder.peePooBothTextView.setText(context.getResources().getString(R.string.pee));
        } else if (diaper.getType() == Constants.POO){
            holder.diaper_type_item.setImageDrawable(context.getResources().getDrawable(R.drawable.poo));
            holder.peePooBothTextView.setText(context.getResources().getString(R.string.poo));
        } else if (diaper.getType() == Constants.PEEPOO){
            holder.diaper_type_item.setImageDrawable(context.getResources().getDrawable(R.drawable.poo_pee_icon));
            holder.peePooBothTextView.setText(context.getResources().getString(R.string.both));
        }

        // Shows only the time of day, in the locale's short style, not the date.
        holder.diaper_date_item.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(diaper.getDate().getTime()));

        Calendar cal = Calendar.getInstance();
        // Elapsed time is measured when the row is bound, so the text stays fixed until the row is
        // bound again.
        long millis = cal.getTimeInMillis() - diaper.getDate().getTimeInMillis();
        long seconds = millis/1000;
        long minutes = seconds/60;
        long hours = minutes/60;

        String hh = "";
        String mm = minutes%60 + context.getResources().getString(R.string.m);

        // Division truncates at each step, so 5,400,000 ms becomes 5400 s, 90 min and 1 h. Under
        // an hour only minutes show, for example 45 plus the m string. From one hour on the hour
        // part comes first with a separating space, so 90 minutes reads 1 plus h, a space, then 30
        // plus m, followed by the ago string.
        if (hours > 0){
            hh = hours + context.getResources().getString(R.string.h);
            mm = " " + mm;
        }

        String timePassedString = hh + mm + " " + context.getResources().getString(R.string.ago);
        holder.diaperTimeAgoTextView.setText(timePassedString);

        holder.itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The intent is built with the adapter's context but started through the held
                // activity, passing the diaper's id under the key "id".
                Intent intent = new Intent(context, AddDiaperActivity.class);
                intent.putExtra("id", diaper.getId());
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return diapers.size();
    }
}
