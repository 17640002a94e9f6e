package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A missed call kept in the PhoneMissedCall table. One row per phone number; count says how many
 * calls from that number were missed, and call_missed_time when the last one was.
 */
@Entity
public class PhoneMissedCall {

    @PrimaryKey(autoGenerate = true)
    private int id;

    public String display_name;
    public String phone_number;
    public String call_missed_time;
    public Boolean internal_call;
    public int count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
