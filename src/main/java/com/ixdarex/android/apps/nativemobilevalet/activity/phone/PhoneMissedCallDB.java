/*
 * Room database at schema version 1 that holds PhoneMissedCall rows, read through
 * phoneCallMissedDao.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {
        PhoneMissedCall.class}, version = 1)

public abstract class PhoneMissedCallDB extends RoomDatabase {
    public abstract PhoneMissedCallDao phoneCallMissedDao();
}
