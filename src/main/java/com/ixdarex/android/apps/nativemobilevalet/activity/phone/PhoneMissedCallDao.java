/*
 * Declares the operations on the PhoneMissedCall table. The two reads return RxJava Maybe values
 * and run their query only on subscription. Insert, delete by entity, delete by phone number,
 * delete all and the update by phone number run at once on the calling thread.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface PhoneMissedCallDao {

    @Query("SELECT * FROM PhoneMissedCall")
    Maybe<List<PhoneMissedCall>> getAll();

    /**
     * When several rows share the number, the implementation returns only the first row the cursor
     * yields.
     */
    @Query("SELECT * FROM PhoneMissedCall WHERE phone_number=:phoneNumber")
    Maybe<PhoneMissedCall> getMissedCall(String phoneNumber);

    @Insert
    void insert(PhoneMissedCall phoneMissedCall);

    @Delete
    void delete(PhoneMissedCall phoneMissedCall);

    @Query("DELETE FROM PhoneMissedCall WHERE phone_number=:phoneNumber")
    void removeMissCall(String phoneNumber);

    @Query("DELETE FROM PhoneMissedCall")
    void removeAllMissCall();

    /**
     * Every row with a matching phone_number gets the same count and time. When no row matches,
     * nothing changes and no error is raised.
     */
    @Query("UPDATE PhoneMissedCall SET count=:count, call_missed_time= :call_missed_time  WHERE phone_number=:phone_number")
    void update(int count, String call_missed_time, String phone_number);
}
