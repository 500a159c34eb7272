/*
 * Lists babies in a RecyclerView with name, gender text and image, and date of birth, and offers a
 * per-row popup menu. Selecting a baby stores its id through Preferences and then notifies the
 * host activity through the UpdateBabies callback. Choosing update instead opens AddBabiesActivity
 * with the baby's id. The host activity passed to the constructor does three jobs: it is cast to
 * the callback, it starts activities, and together with the context it supplies resources. Tapping
 * the row and tapping its options view both show the same menu.
 */
package com.dorlatix.mimo.babytracker.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dorlatix.mimo.babytracker.Constants;
import com.dorlatix.mimo.babytracker.Preferences;
import com.dorlatix.mimo.babytracker.R;
import com.dorlatix.mimo.babytracker.activities.forms.AddBabiesActivity;
import com.dorlatix.mimo.babytracker.database.Baby;

import java.text.DateFormat;
import java.util.List;

public class ManageBabiesRecyclerViewAdapter extends RecyclerView.Adapter<ManageBabiesRecyclerViewAdapter.MyViewHolder> {
    private List<Baby> babies;
    private Context context;
    private Activity activity;
    /**
     * Holds the same object as activity, cast once in the constructor, and is called after a baby
     * is selected.
     */
    UpdateBabies mCallback;

    /**
     * Lets the host react to a newly selected baby; the adapter calls update only from the select
     * menu item.
     */
    public interface UpdateBabies{
        void update();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public ImageView selectedImageView;
        public TextView name_baby_row;
        public TextView gender_baby_row;
        public TextView birthday_baby_row;
        public TextView textViewOptionsManageBabies;

        public MyViewHolder(View view) {
            super(view);
            selectedImageView = view.findViewById(R.id.selectedImageView);
            name_baby_row = view.findViewById(R.id.name_baby_row);
            gender_baby_row = view.findViewById(R.id.gender_baby_row);
            birthday_baby_row = view.findViewById(R.id.birthday_baby_row);
            textViewOptionsManageBabies = view.findViewById(R.id.textViewOptionsManageBabies);

        }
    }

    public ManageBabiesRecyclerViewAdapter(List<Baby> babyList, Context context, Activity activity){
        this.babies = babyList;
        this.context = context;
        this.activity = activity;
        // The activity must implement UpdateBabies, otherwise this cast throws ClassCastException
        // when the adapter is constructed.
        mCallback = (UpdateBabies) activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.baby_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Baby baby = babies.get(position);
        holder.name_baby_row.setText(baby.getName());
        // Any gender value other than GENDER_GIRL is shown with the boy text and image.
        if (baby.getGender() == Constants.GENDER_GIRL) {
            holder.gender_baby_row.setText(context.getString(R.string.girl));
            holder.selectedImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.baby_girl_colored_125));
        } else {
            holder.gender_baby_row.setText(context.getString(R.string.boy));
            holder.selectedImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.baby_colored_125));
        }
        // Uses the locale's default date style, with no time of day.
        holder.birthday_baby_row.setText(DateFormat.getDateInstance().format(baby.getDateofbirth().getTime()));

        // A tap anywhere on the row builds a new popup each time, always anchored to the options
        // view rather than to the tapped point.
        holder.itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                //Creating the instance of PopupMenu
                PopupMenu popup = new PopupMenu(context, holder.textViewOptionsManageBabies);
                //Inflating the Popup using xml file
                popup.inflate(R.menu.options_menu_manage_babies_rv);

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Menu ids other than the two handled cases fall through and do nothing,
                        // and the listener returns false for every item.
                        switch (item.getItemId()) {
                            case R.id.menuSelectBabyManageBaby:
                                // The id is stored before update runs, so anything the host reads
                                // from Preferences during update already sees the new selection.
                                Preferences.setSelectedBaby(context, baby.getId());
                                mCallback.update();
                                break;
                            case R.id.menuUpdateBabyManageBaby:
                                // The intent is started through the held activity and carries the
                                // baby's id under the key "id".
                                Intent intent = new Intent(context, AddBabiesActivity.class);
                                intent.putExtra("id", baby.getId());
                                activity.startActivity(intent);
                                break;
                        }
                        return false;
                    }
                });

                popup.show(); //showing popup menu

            }
        });

        // Builds the same menu with the same handling as the row listener above, so any change to
        // the menu actions must be made in both places.
        holder.textViewOptionsManageBabies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Creating the instance of PopupMenu
                PopupMenu popup = new PopupMenu(context, holder.textViewOptionsManageBabies);
                //Inflating the Popup using xml file
                popup.inflate(R.menu.options_menu_manage_babies_rv);

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menuSelectBabyManageBaby:
                                Preferences.setSelectedBaby(context, baby.getId());
                                mCallback.update();
                                break;
                            case R.id.menuUpdateBabyManageBaby:
                                Intent intent = new Intent(context, AddBabiesActivity.class);
                                intent.putExtra("id", baby.getId());
                                activity.startActivity(intent);
                                break;
                        }
                        return false;
                    }
                });

                popup.show(); //showing popup menu

            }
        });

    }

    @Override
    public int getItemCount() {
        return babies.size();
    }
}
