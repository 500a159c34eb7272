/*
 * Stores one diaper change per row through Sugar ORM, linked to a baby by its id, with a type
 * code, a time and notes. The static helpers read rows for the baby chosen in Preferences, either
 * all rows of one local calendar day or the single latest row. They also turn type codes into
 * localized labels and back.
 */
package com.dorlatix.mimo.babytracker.database;

import android.content.Context;

import com.dorlatix.mimo.babytracker.Constants;
import com.dorlatix.mimo.babytracker.Preferences;
import com.dorlatix.mimo.babytracker.R;
import com.orm.SugarRecord;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class Diaper extends SugarRecord {

    private long babyid;
    /**
     * One of Constants.PEE, POO or PEEPOO; getDiaperTypeStr and getDiaperTypeInt convert it to and
     * from its label.
     */
    private int type;
    private Calendar date;
    private String notes;

    public Diaper() {
    }

    public Diaper(long babyid, int type, Calendar date, String notes) {
        this.babyid = babyid;
        this.type = type;
        this.date = date;
        this.notes = notes;
    }

    public long getBabyid() {
        return babyid;
    }

    public void setBabyid(long babyid) {
        this.babyid = babyid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * DATE is stored in milliseconds, so the query divides it by 1000 and formats it as
     * day-month-year in device local time. Formatting cal with the same pattern in the default
     * time zone then matches every row of that local day, newest first.
     */
    public static List<Diaper> getDiapersByDateDay (Calendar cal, final Context context){
        long babyid = Preferences.getSelectedBaby(context).getId();
        SimpleDateFormat sdfr = new SimpleDateFormat("dd-MM-yyyy");
        String dayStr = sdfr.format(cal.getTime());
        return Diaper.findWithQuery(Diaper.class, "SELECT * FROM DIAPER WHERE strftime('%d-%m-%Y',DATE / 1000, 'unixepoch','localtime') = '"+dayStr+"' AND BABYID = "+babyid+" "+"ORDER BY DATE DESC");
    }

    /**
     * Returns the baby's newest diaper by DATE, or null when no baby is selected or the baby has
     * none.
     */
    public static Diaper getLastDiaper (final Context context){
        Baby baby = Preferences.getSelectedBaby(context);
        if(baby!=null) {
            long babyid = baby.getId();
            List<Diaper> diapers = Diaper.find(Diaper.class, " BABYID = " + babyid, null, null, "DATE DESC", null);
            if (diapers.size() > 0)
                return diapers.get(0);
            else
                return null;
        }
        else{
            return null;
        }
    }

    /**
     * Any code other than the three known ones falls back to the pee label.
     */
    public static String getDiaperTypeStr (int diaperType, final Context context){
        if(diaperType == Constants.PEE)
            return context.getString(R.string.pee);
        else if(diaperType == Constants.POO)
            return context.getString(R.string.poo);
        else if(diaperType == Constants.PEEPOO)
            return context.getString(R.string.both);
        else
            return context.getString(R.string.pee);
    }

    /**
     * Reverse of getDiaperTypeStr; an unmatched or null label gives PEE, since equals on the
     * resource string is false for both.
     */
    public static int getDiaperTypeInt (String s, final Context context){
        if(context.getString(R.string.pee).equals(s))
            return Constants.PEE;
        else if(context.getString(R.string.poo).equals(s))
            return Constants.POO;
        else if(context.getString(R.string.both).equals(s))
            return Constants.PEEPOO;
        else
            return Constants.PEE;
    }

}
