/*
 * Implements the missed-call DAO on top of a RoomDatabase. All statements are built once in the
 * constructor: an insertion adapter, a deletion adapter keyed by id, and three shared statements
 * that are acquired and released around each call. Each write runs inside its own database
 * transaction, and endTransaction in a finally block rolls the write back if it throws. Each read
 * binds its arguments at once but queries the cursor only when the returned Maybe is subscribed.
 * It then maps every column onto a PhoneMissedCall, turning the nullable internal_call integer
 * into a nullable Boolean.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class PhoneMissedCallDao_Impl implements PhoneMissedCallDao {
  /**
   * Shared by every statement below, which compile against this database and run their
   * transactions through it.
   */
  private final RoomDatabase __db;

  /**
   * Writes every column of an entity, including the id, which the SQL treats as unset when it is
   * 0.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPhoneMissedCall;

  /**
   * Deletes by primary key alone, so the other fields of the entity passed in do not matter.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPhoneMissedCall;

  /**
   * Each shared statement is compiled once and reused. Callers must release it after acquire so
   * the next call can take it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveMissCall;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllMissCall;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  public PhoneMissedCallDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPhoneMissedCall = new EntityInsertionAdapter<PhoneMissedCall>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT key.
        // For example, a new entity with id 0 gets a fresh key, while id 5 is stored as 5. OR
        // ABORT makes a duplicate id fail this statement.
        return "INSERT OR ABORT INTO `PhoneMissedCall`(`id`,`display_name`,`phone_number`,`call_missed_time`,`internal_call`,`count`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneMissedCall value) {
        stmt.bindLong(1, value.getId());
        if (value.display_name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.display_name);
        }
        if (value.phone_number == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.phone_number);
        }
        if (value.call_missed_time == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.call_missed_time);
        }
        final Integer _tmp;
        // The Boolean is stored as 1 for true and 0 for false, and null stays NULL, keeping the
        // three states apart.
        _tmp = value.internal_call == null ? null : (value.internal_call ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        // count is a primitive and is always bound, which satisfies the NOT NULL column.
        stmt.bindLong(6, value.count);
      }
    };
    this.__deletionAdapterOfPhoneMissedCall = new EntityDeletionOrUpdateAdapter<PhoneMissedCall>(__db) {
      @Override
      public String createQuery() {
        // Only the id is matched. AUTOINCREMENT keys start at 1, so an entity whose id is still 0
        // deletes nothing.
        return "DELETE FROM `PhoneMissedCall` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneMissedCall value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Matches on phone_number, so every row for that number is removed, not just one.
    this.__preparedStmtOfRemoveMissCall = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PhoneMissedCall WHERE phone_number=?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAllMissCall = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PhoneMissedCall";
        return _query;
      }
    };
    // The placeholder order must match the bind indexes in update: count first, then
    // call_missed_time, then phone_number.
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE PhoneMissedCall SET count=?, call_missed_time= ?  WHERE phone_number=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(PhoneMissedCall phoneMissedCall) {
    // If insert throws, setTransactionSuccessful is skipped, and endTransaction in the finally
    // block rolls the insert back before the exception propagates.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPhoneMissedCall.insert(phoneMissedCall);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PhoneMissedCall phoneMissedCall) {
    __db.beginTransaction();
    try {
      // handle binds the entity's id and runs the delete. A missing row simply affects zero rows.
      __deletionAdapterOfPhoneMissedCall.handle(phoneMissedCall);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeMissCall(String phoneNumber) {
    // The statement is acquired before the transaction and released in the finally block after
    // endTransaction, so it returns to the shared slot even when execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveMissCall.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null number binds NULL. Since phone_number = NULL is never true in SQL, a null argument
      // deletes nothing.
      if (phoneNumber == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, phoneNumber);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveMissCall.release(_stmt);
    }
  }

  @Override
  public void removeAllMissCall() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllMissCall.acquire();
    __db.beginTransaction();
    try {
      // Takes no arguments, so nothing is bound before it runs. It empties the table inside a
      // transaction that the finally block ends.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllMissCall.release(_stmt);
    }
  }

  @Override
  public void update(int count, String call_missed_time, String phone_number) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null call_missed_time writes NULL into that column. A null phone_number matches no row,
      // so nothing is updated.
      _stmt.bindLong(_argIndex, count);
      _argIndex = 2;
      if (call_missed_time == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, call_missed_time);
      }
      _argIndex = 3;
      if (phone_number == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, phone_number);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public Maybe<List<PhoneMissedCall>> getAll() {
    final String _sql = "SELECT * FROM PhoneMissedCall";
    // The query is taken from RoomSQLiteQuery's pool with zero arguments. It runs only when the
    // Maybe is subscribed, and every new subscription runs it again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<PhoneMissedCall>>() {
      // Returns the pooled query object once this Callable is finalized.
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<PhoneMissedCall> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
          final int _cursorIndexOfPhoneNumber = _cursor.getColumnIndexOrThrow("phone_number");
          final int _cursorIndexOfCallMissedTime = _cursor.getColumnIndexOrThrow("call_missed_time");
          final int _cursorIndexOfInternalCall = _cursor.getColumnIndexOrThrow("internal_call");
          final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
          // The list is presized to the row count. An empty table yields an empty list, which the
          // Maybe emits as a success value rather than completing empty.
          final List<PhoneMissedCall> _result = new ArrayList<PhoneMissedCall>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PhoneMissedCall _item;
            _item = new PhoneMissedCall();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpDisplay_name;
            _tmpDisplay_name = _cursor.getString(_cursorIndexOfDisplayName);
            _item.display_name = _tmpDisplay_name;
            final String _tmpPhone_number;
            _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
            _item.phone_number = _tmpPhone_number;
            final String _tmpCall_missed_time;
            _tmpCall_missed_time = _cursor.getString(_cursorIndexOfCallMissedTime);
            _item.call_missed_time = _tmpCall_missed_time;
            final Integer _tmpInternal_call;
            // isNull is checked first because getInt cannot express NULL, and reading it directly
            // would turn an unknown flag into false.
            if (_cursor.isNull(_cursorIndexOfInternalCall)) {
              _tmpInternal_call = null;
            } else {
              _tmpInternal_call = _cursor.getInt(_cursorIndexOfInternalCall);
            }
            // Any nonzero value maps to true, so a stored 2 reads back as true, and only NULL
            // stays null.
            _item.internal_call = _tmpInternal_call == null ? null : _tmpInternal_call != 0;
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _item.count = _tmpCount;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Maybe<PhoneMissedCall> getMissedCall(String phoneNumber) {
    final String _sql = "SELECT * FROM PhoneMissedCall WHERE phone_number=?";
    // The number is bound here, when getMissedCall is called, so later subscriptions always search
    // for that same number.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (phoneNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phoneNumber);
    }
    return Maybe.fromCallable(new Callable<PhoneMissedCall>() {
      public void finalize() {
        _statement.release();
      }

      @Override
      public PhoneMissedCall call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("display_name");
          final int _cursorIndexOfPhoneNumber = _cursor.getColumnIndexOrThrow("phone_number");
          final int _cursorIndexOfCallMissedTime = _cursor.getColumnIndexOrThrow("call_missed_time");
          final int _cursorIndexOfInternalCall = _cursor.getColumnIndexOrThrow("internal_call");
          final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
          final PhoneMissedCall _result;
          // Only the first row is read. With no match the result is null, and Maybe.fromCallable
          // then completes without emitting a value.
          if(_cursor.moveToFirst()) {
            _result = new PhoneMissedCall();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpDisplay_name;
            _tmpDisplay_name = _cursor.getString(_cursorIndexOfDisplayName);
            _result.display_name = _tmpDisplay_name;
            final String _tmpPhone_number;
            _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
            _result.phone_number = _tmpPhone_number;
            final String _tmpCall_missed_time;
            _tmpCall_missed_time = _cursor.getString(_cursorIndexOfCallMissedTime);
            _result.call_missed_time = _tmpCall_missed_time;
            final Integer _tmpInternal_call;
            if (_cursor.isNull(_cursorIndexOfInternalCall)) {
              _tmpInternal_call = null;
            } else {
              _tmpInternal_call = _cursor.getInt(_cursorIndexOfInternalCall);
            }
            _result.internal_call = _tmpInternal_call == null ? null : _tmpInternal_call != 0;
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _result.count = _tmpCount;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
