/*
 * Stores feedings through Sugar ORM: a baby id, a type (bottle, left breast or right breast), a
 * start, an end that stays null while the feeding runs, an amount, a content code and a note.
 * Static helpers act on the baby chosen in Preferences and fetch its open feeding, the finished
 * feedings of one local day, or its latest feeding. Other helpers map type and content codes to
 * localized labels and back. A running feeding is saved with end null and gets an end later; the
 * queries rely on that null to tell running feedings from finished ones.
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

public class Feeding extends SugarRecord {

    /**
     * Starts as an empty string for the constructors that take no note; the full constructor
     * replaces it with whatever it is given.
     */
    private String note = "";
    private int type;
    private long babyid;
    private Calendar start;
    private Calendar end;
    private int amount;
    /**
     * One of Constants.BREAST or FORMULA, written and read as labels by getFeedingContentStr and
     * getFeedingContentInt.
     */
    private int content;

    public Feeding() {}

    public Feeding(int type, long babyid, Calendar start, Calendar end, int amount, int content, String note) {
        this.type = type;
        this.babyid = babyid;
        this.start = start;
        this.end = end;
        this.amount = amount;
        this.content = content;
        this.note = note;
    }
    /**
     * Leaves end null, so the new row counts as in progress for getInProgressFeeding and sorts
     * first in getLastFeeding.
     */
    public Feeding(long babyid, Calendar start, int type) {
        this.babyid = babyid;
        this.start = start;
        this.type = type;
    }
    public Feeding(long babyid, Calendar start, Calendar end, int type) {
        this.babyid = babyid;
        this.start = start;
        this.end = end;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getBabyid() {
        return babyid;
    }

    public void setBabyid(long babyid) {
        this.babyid = babyid;
    }

    public Calendar getStart() {
        return start;
    }

    public void setStart(Calendar start) {
        this.start = start;
    }

    public Calendar getEnd() {
        return end;
    }

    public void setEnd(Calendar end) {
        this.end = end;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getContent() {
        return content;
    }

    public void setContent(int content) {
        this.content = content;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Picks a row of the selected baby whose END is null. The query has no ORDER BY, so if several
     * feedings are open, which one comes back is not fixed.
     */
    static public Feeding getInProgressFeeding(final Context context){
        Baby baby = Preferences.getSelectedBaby(context);
        long babyid = baby.getId();
        List<Feeding> feedings =  Feeding.find(Feeding.class, " END is null AND BABYID = "+babyid , null);
        if(feedings.size()>0)
            return feedings.get(0);
        else
            return null;
    }

    /**
     * Returns only finished feedings, matched on the local day of END rather than START, newest
     * end first. A feeding that runs past midnight is listed on the day it ended.
     */
    static public List<Feeding> getByDateFeedingNotNull (final Context context, Calendar cal){
        long babyid = Preferences.getSelectedBaby(context).getId();
        SimpleDateFormat sdfr = new SimpleDateFormat("dd-MM-yyyy");
        String dayStr = sdfr.format(cal.getTime());
        return Feeding.findWithQuery(Feeding.class, "SELECT * FROM FEEDING WHERE END is not null AND strftime('%d-%m-%Y',END / 1000, 'unixepoch','localtime') = '"+dayStr+"' AND BABYID = "+babyid+" "+"ORDER BY END DESC");
    }

    /**
     * Unmatched or null labels give BOTTLE, the same fallback getFeedingTypeStr uses for unknown
     * codes.
     */
    public static int getFeedingTypeInt(String s, final Context context){

        if(context.getString(R.string.bottle).equals(s))
            return  Constants.BOTTLE;
        else if(context.getString(R.string.left).equals(s))
            return Constants.BREAST_LEFT;
        else if(context.getString(R.string.right).equals(s))
            return Constants.BREAST_RIGHT;
        else
            return Constants.BOTTLE;
    }

    /**
     * Unmatched or null labels give BREAST, matching the fallback in getFeedingContentStr.
     */
    public static int getFeedingContentInt(String s, final Context context){

        if(context.getString(R.string.breast_milk).equals(s))
            return  Constants.BREAST;
        else if(context.getString(R.string.formula).equals(s))
            return Constants.FORMULA;
        else
            return Constants.BREAST;
    }

    public static String getFeedingTypeStr(int id, final Context context){

        if(id == Constants.BOTTLE)
            return context.getString(R.string.bottle);
        else if(id == Constants.BREAST_LEFT)
            return context.getString(R.string.left);
        else if(id == Constants.BREAST_RIGHT)
            return context.getString(R.string.right);
        else
            return context.getString(R.string.bottle);
    }

    public static String getFeedingContentStr(int id, final Context context){

        if(id == Constants.BREAST)
            return context.getString(R.string.breast_milk);
        else if(id == Constants.FORMULA)
            return context.getString(R.string.formula);
        else
            return context.getString(R.string.breast_milk);
    }

    public static Feeding getLastFeeding (final Context context){
        Baby baby = Preferences.getSelectedBaby(context);
        if( baby != null) {
            long babyid = baby.getId();
            // SQLite sorts NULL lowest, so an open feeding is put first on its own: it is the one
            // running now. After it come the finished ones, latest end first.
            List<Feeding> feedings = Feeding.find(Feeding.class, " BABYID = " + babyid, null, null, "END is null DESC, END DESC", null);
            // Null when the baby has no feedings at all; with no baby selected, the else branch
            // also gives null.
            if (feedings.size() > 0)
                return feedings.get(0);
            else
                return null;
        }
        else
            return null;
    }

}
