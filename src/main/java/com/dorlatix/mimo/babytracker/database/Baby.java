package com.dorlatix.mimo.babytracker.database;

import com.orm.SugarRecord;

import java.util.Calendar;

/**
 * Stored by Sugar ORM as table BABY. gender holds Constants.GENDER_GIRL or GENDER_BOY, and
 * dateofbirth is stored as epoch milliseconds.
 */
public class Baby extends SugarRecord {

    private String name;
    private int gender;
    private Calendar dateofbirth;

    public Baby() {
    }

    public Baby(String name, int gender, Calendar dateofbirth) {
        this.name = name;
        this.gender = gender;
        this.dateofbirth = dateofbirth;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Calendar getDateofbirth() {
        return dateofbirth;
    }

    public void setDateofbirth(Calendar dateofbirth) {
        this.dateofbirth = dateofbirth;
    }
}
