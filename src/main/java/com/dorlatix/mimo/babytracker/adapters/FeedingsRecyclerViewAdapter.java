/*
 * Binds feeding records to RecyclerView rows showing the breast side or bottle details, an end
 * time and how long ago the feeding ended. A feeding with no end is treated as in progress and
 * shows fixed in-progress and now texts instead. For finished breast feedings, the duration from
 * start to end is added to the side label. Views are cached per row in MyViewHolder, and tapping a
 * row opens AddFeedingActivity for that feeding's id.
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
import com.dorlatix.mimo.babytracker.activities.forms.AddFeedingActivity;
import com.dorlatix.mimo.babytracker.database.Feeding;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

public class FeedingsRecyclerViewAdapter extends RecyclerView.Adapter<FeedingsRecyclerViewAdapter.MyViewHolder> {
    private List<Feeding> feedings;
    private Context context;
    private Activity activity;

    /**
     * Holds the four row views found once at inflation, so they are reused on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView feedingTimeAgoTextView;
        public TextView feeding_type_item_text;
        public TextView feeding_date_item;
        public ImageView feeding_type_item;

        public MyViewHolder(View view) {
            super(view);
            feedingTimeAgoTextView = view.findViewById(R.id.feedingTimeAgoTextView);
            feeding_type_item_text = view.findViewById(R.id.feeding_type_item_text);
            feeding_date_item = view.findViewById(R.id.feeding_date_item);
            feeding_type_item = view.findViewById(R.id.feeding_type_item);
        }
    }

    public FeedingsRecyclerViewAdapter(List<Feeding> feedingList, Context context, Activity activity){
        this.feedings = feedingList;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feeding_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Feeding feeding = feedings.get(position);
        // Stays empty when the feeding has no end, so an in-progress breast row shows only the
        // side label.
        String feedingDuration = "";
        if (feeding.getEnd() != null) {

            // A finished feeding is placed in time by its end, not its start.
            holder.feeding_date_item.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(feeding.getEnd().getTime()));

            Calendar calEnd = Calendar.getInstance();
            long millisEnd = calEnd.getTimeInMillis() - feeding.getEnd().getTimeInMillis();
            long secondsEnd = millisEnd / 1000;
            long minutesEnd = secondsEnd / 60;
            // Truncating division as in the diaper rows: an end 90 minutes ago gives 1 h and 30
            // min, shown as the hour part, a space, the minute part, then the ago string.
            long hoursEnd = minutesEnd / 60;

            String hhEnd = "";
            String mmEnd = minutesEnd % 60 + context.getResources().getString(R.string.m);

            if (hoursEnd > 0) {
                hhEnd = hoursEnd + context.getResources().getString(R.string.h);
                mmEnd = " " + mmEnd;
            }

            String timeAgo = hhEnd + mmEnd + " " + context.getResources().getString(R.string.ago);

            holder.feedingTimeAgoTextView.setText(timeAgo);

            // Duration runs from start to end, so a non-null end also requires a non-null start.
            long millis = feeding.getEnd().getTimeInMillis() - feeding.getStart().getTimeInMillis();
            long seconds = millis / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;

            String hh = "";
            String mm = "";
            String ss = seconds % 60 + context.getResources().getString(R.string.s);

            // Hours are tested only inside this branch, which is enough because hours above zero
            // imply minutes above zero. For example 3,725,000 ms gives 3725 s, 62 min and 1 h,
            // which builds ", 1h 2m 5s" from the resource suffixes. Anything under a minute shows
            // only seconds, such as ", 42s".
            if (minutes > 0) {
                mm = minutes % 60 + context.getResources().getString(R.string.m) + " ";
                if (hours > 0) {
                    hh = hours + context.getResources().getString(R.string.h) + " ";
                }
            }

            feedingDuration = ", " + hh + mm + ss;
        } else {
            holder.feeding_date_item.setText(context.getResources().getString(R.string.in_progress));
            holder.feedingTimeAgoTextView.setText(context.getResources().getString(R.string.now));
        }
        // Only BREAST_LEFT, BREAST_RIGHT and BOTTLE set the icon and text; the bottle row shows
        // content and amount and never appends feedingDuration.
        if (feeding.getType() == Constants.BREAST_LEFT){
            holder.feeding_type_item.setImageDrawable(context.getResources().getDrawable(R.drawable.left_breast_icon));
            holder.feeding_type_item_text.setText(context.getResources().getString(R.string.left) + feedingDuration);
        } else if (feeding.getType() == Constants.BREAST_RIGHT){
            holder.feeding_type_item.setImageDrawable(context.getResources().getDrawable(R.drawable.breast_right_icon));
            holder.feeding_type_item_text.setText(context.getResources().getString(R.string.right) + feedingDuration);
        } else if (feeding.getType() == Constants.BOTTLE){
            String contentString = "";
            // Any content other than FORMULA or BREAST leaves the content word empty, so the text
            // still reads bottle, amount and the ml string.
            if (feeding.getContent() == Constants.FORMULA){
                contentString = context.getResources().getString(R.string.formula);
            } else if (feeding.getContent() == Constants.BREAST){
                contentString = context.getResources().getString(R.string.breast_milk);
            }
            holder.feeding_type_item.setImageDrawable(context.getResources().getDrawable(R.drawable.bottle_icon));
            holder.feeding_type_item_text.setText(
                    context.getResources().getString(R.string.bottle) + " " +
                            contentString + " " + feeding.getAmount() +
                            context.getResources().getString(R.string.ml));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The intent is started through the held activity and carries the feeding's id
                // under the key "id".
                Intent intent = new Intent(context, AddFeedingActivity.class);
                intent.putExtra("id", feeding.getId());
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return feedings.size();
    }
}
