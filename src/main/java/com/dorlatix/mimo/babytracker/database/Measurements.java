/*
 * Stores measurements through Sugar ORM, each with a baby id, a time, a type code, two integer
 * amounts and a note. Static helpers read rows of the baby chosen in Preferences. They return the
 * rows of one local calendar day, all rows, the latest row of any type, or the latest weight,
 * height or head row. Every list comes back newest first by DATE.
 */
package com.dorlatix.mimo.babytracker.database;

import android.content.Context;

import com.dorlatix.mimo.babytracker.Constants;
import com.dorlatix.mimo.babytracker.Preferences;
import com.orm.SugarRecord;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class Measurements extends SugarRecord {

    private long babyid;
    private Calendar date;
    /**
     * Constants.WEIGHT, HEIGHT or HEAD in the typed lookups below; the other helpers return rows
     * of every type.
     */
    private int type;
    private int amount1;
    private int amount2;
    private String note;

    public Measurements(){}

    public Measurements(long babyid, Calendar date, int type, int amount1, int amount2, String note) {
        this.babyid = babyid;
        this.date = date;
        this.type = type;
        this.amount1 = amount1;
        this.amount2 = amount2;
        this.note = note;
    }

    public long getBabyid() {
        return babyid;
    }

    public void setBabyid(long babyid) {
        this.babyid = babyid;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAmount1() {
        return amount1;
    }

    public void setAmount1(int amount1) {
        this.amount1 = amount1;
    }

    public int getAmount2() {
        return amount2;
    }

    public void setAmount2(int amount2) {
        this.amount2 = amount2;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Uses the same day match as the other record types: DATE in milliseconds is divided by 1000
     * and formatted in local time as day-month-year. The result is compared with cal formatted the
     * same way in the default time zone.
     */
    public static List<Measurements> getMeasurementsByDateDay (Calendar cal, final Context context){
        long babyid = Preferences.getSelectedBaby(context).getId();
        SimpleDateFormat sdfr = new SimpleDateFormat("dd-MM-yyyy");
        String dayStr = sdfr.format(cal.getTime());
        return Measurements.findWithQuery(Measurements.class, "SELECT * FROM MEASUREMENTS WHERE strftime('%d-%m-%Y',DATE / 1000, 'unixepoch','localtime') = '"+dayStr+"' AND BABYID = "+babyid+" "+"ORDER BY DATE DESC");
    }

    /**
     * Returns every measurement of the selected baby, all types mixed, newest first, or an empty
     * list when there are none.
     */
    public static List<Measurements> getAll(final Context context){
        long babyid = Preferences.getSelectedBaby(context).getId();
        return Measurements.findWithQuery(Measurements.class, "SELECT * FROM MEASUREMENTS WHERE  BABYID = "+babyid+" "+"ORDER BY DATE DESC");
    }

    /**
     * Returns the latest row of any type, or null when no baby is selected or nothing is stored;
     * the typed variants below add a type filter.
     */
    public static Measurements getLastMeasurement (final Context context){
        Baby baby = Preferences.getSelectedBaby(context);
        if( baby != null) {
            long babyid = baby.getId();
            List<Measurements> measurements = Measurements.find(Measurements.class, " BABYID = " + babyid, null, null, "DATE DESC", null);
            if (measurements.size() > 0)
                return measurements.get(0);
            else
                return null;
        }
        else
            return null;
    }

    /**
     * The three typed lookups differ only in the constant used in the type filter, so a change to
     * one belongs in all three. Column names are case-insensitive in SQLite, so lowercase 'type'
     * works next to BABYID.
     */
    public static Measurements getLastMeasurementWeight (final Context context){
        Baby baby = Preferences.getSelectedBaby(context);
        if( baby != null) {
            long babyid = baby.getId();
            int type = Constants.WEIGHT;
            List<Measurements> measurements = Measurements.find(Measurements.class, "type = '"+type+"' AND BABYID = " + babyid, null, null, "DATE DESC", null);
            if (measurements.size() > 0)
                return measurements.get(0);
            else
                return null;
        }
        else
            return null;
    }

    /**
     * Same as the weight lookup but with Constants.HEIGHT; null when no baby is selected or no
     * height row exists.
     */
    public static Measurements getLastMeasurementHeight (final Context context){
        Baby baby = Preferences.getSelectedBaby(context);
        if( baby != null) {
            long babyid = baby.getId();
            int type = Constants.HEIGHT;
            List<Measurements> measurements = Measurements.find(Measurements.class, "type = '"+type+"' AND BABYID = " + babyid, null, null, "DATE DESC", null);
            if (measurements.size() > 0)
                return measurements.get(0);
            else
                return null;
        }
        else
            return null;
    }

    /**
     * Same again with Constants.HEAD; null when no baby is selected or no such row exists.
     */
    public static Measurements getLastMeasurementHead (final Context context){
        Baby baby = Preferences.getSelectedBaby(context);
        if( baby != null) {
            long babyid = baby.getId();
            int type = Constants.HEAD;
            List<Measurements> measurements = Measurements.find(Measurements.class, "type = '"+type+"' AND BABYID = " + babyid, null, null, "DATE DESC", null);
            if (measurements.size() > 0)
                return measurements.get(0);
            else
                return null;
        }
        else
            return null;
    }

}
