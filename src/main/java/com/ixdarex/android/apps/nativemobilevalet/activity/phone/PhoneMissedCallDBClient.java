package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

import android.content.Context;

import androidx.room.Room;

public class PhoneMissedCallDBClient {
    private Context mCtx;
    private static PhoneMissedCallDBClient mInstance;

    //our app database object
    private PhoneMissedCallDB phoneCallMissedDB;

    private PhoneMissedCallDBClient(Context mCtx) {
        this.mCtx = mCtx;

        //creating the app database with Room database builder
        //MissedCallsDB is the name of the database

        phoneCallMissedDB = Room.databaseBuilder(mCtx, PhoneMissedCallDB.class, "MissedCallsDB")
                .build();
    }

    /**
     * Synchronized so that concurrent first calls build only one database. Later calls ignore the
     * Context passed in.
     */
    public static synchronized PhoneMissedCallDBClient getInstance(Context mCtx) {
        if (mInstance == null) {
            mInstance = new PhoneMissedCallDBClient(mCtx);
        }
        return mInstance;
    }

    public PhoneMissedCallDB getPhoneCallMissedDB() {
        return phoneCallMissedDB;
    }
}
