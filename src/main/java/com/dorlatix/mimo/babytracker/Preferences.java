/*
 * Keeps which baby is selected as a long id in a private shared-preferences file and turns that id
 * back into a Baby record.
 */
package com.dorlatix.mimo.babytracker;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorlatix.mimo.babytracker.database.Baby;

public class Preferences {

    public static final String MY_PREFS_BABY = "MyPrefsFileBaby";

    public static void setSelectedBaby(Context context, long babyid) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_BABY, context.MODE_PRIVATE).edit();
        editor.putLong("selected", babyid);
        // commit writes synchronously, so a getSelectedBaby call made right afterwards sees the
        // new id.
        editor.commit();
    }

    public static Baby getSelectedBaby(Context context){
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_BABY, context.MODE_PRIVATE);
        // With nothing stored the lookup uses id 0; callers treat a null Baby as no selection.
        Long id = prefs.getLong("selected", 0);
        return Baby.findById(Baby.class, id);
    }


}
