/*
 * Opens and checks the SQLite store behind the missed-call DAO. On first creation it builds the
 * single PhoneMissedCall table at schema version 1 and writes the identity row into
 * room_master_table. After a migration it compares the live table's shape with the expected one
 * and throws on any mismatch. On every open it records the database, starts the invalidation
 * tracker and forwards the event to registered callbacks. The DAO is created lazily, once per
 * database instance, and every later call returns that same DAO.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class PhoneMissedCallDB_Impl extends PhoneMissedCallDB {
  /**
   * Volatile so that the unlocked null check in phoneCallMissedDao sees a fully constructed DAO
   * that another thread published under the lock.
   */
  private volatile PhoneMissedCallDao _phoneMissedCallDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version. The two strings passed after the
    // delegate are the identity hashes RoomOpenHelper uses to judge whether an existing file
    // matches this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT lets the insert adapter send 0 as the id, turned into NULL, so SQLite
        // assigns the key. Apart from id, count is the only column declared NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PhoneMissedCall` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `display_name` TEXT, `phone_number` TEXT, `call_missed_time` TEXT, `internal_call` INTEGER, `count` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash lives in the row with fixed id 42. INSERT OR REPLACE keeps a single
        // row with that id if creation runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8d1606234e6591d4ead1d7083d1473ad\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is not dropped here. createAllTables later overwrites its row through
        // INSERT OR REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `PhoneMissedCall`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker is attached before any user
        // callback's onOpen runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Describes the expected shape: each column's type, its not-null flag and its primary-key
        // position (1 for id, 0 for the rest), with no foreign keys and no indices. TableInfo.read
        // takes the real shape from the file, and any difference throws an exception that prints
        // both shapes.
        final HashMap<String, TableInfo.Column> _columnsPhoneMissedCall = new HashMap<String, TableInfo.Column>(6);
        _columnsPhoneMissedCall.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPhoneMissedCall.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0));
        _columnsPhoneMissedCall.put("phone_number", new TableInfo.Column("phone_number", "TEXT", false, 0));
        _columnsPhoneMissedCall.put("call_missed_time", new TableInfo.Column("call_missed_time", "TEXT", false, 0));
        _columnsPhoneMissedCall.put("internal_call", new TableInfo.Column("internal_call", "INTEGER", false, 0));
        _columnsPhoneMissedCall.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhoneMissedCall = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhoneMissedCall = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhoneMissedCall = new TableInfo("PhoneMissedCall", _columnsPhoneMissedCall, _foreignKeysPhoneMissedCall, _indicesPhoneMissedCall);
        final TableInfo _existingPhoneMissedCall = TableInfo.read(_db, "PhoneMissedCall");
        if (! _infoPhoneMissedCall.equals(_existingPhoneMissedCall)) {
          throw new IllegalStateException("Migration didn't properly handle PhoneMissedCall(com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneMissedCall).\n"
                  + " Expected:\n" + _infoPhoneMissedCall + "\n"
                  + " Found:\n" + _existingPhoneMissedCall);
        }
      }
    }, "8d1606234e6591d4ead1d7083d1473ad", "ea47d9153102b2781288cf4cdd0d6ad6");
    // The database file name comes from the supplied configuration, and the factory in that same
    // configuration decides which open-helper implementation is built.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // PhoneMissedCall is the only table the tracker watches, so writes to it are what notify
    // observers.
    return new InvalidationTracker(this, "PhoneMissedCall");
  }

  @Override
  public void clearAllTables() {
    // This throws if called on the main thread, because the delete, checkpoint and VACUUM below
    // are blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PhoneMissedCall`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint copies the changes into the main file.
      // VACUUM runs only if no outer transaction is still open, because SQLite rejects VACUUM
      // inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PhoneMissedCallDao phoneCallMissedDao() {
    // Double-checked lazy creation: the fast path reads the volatile field without locking, and
    // the second check under the lock stops two threads from each building a DAO.
    if (_phoneMissedCallDao != null) {
      return _phoneMissedCallDao;
    } else {
      synchronized(this) {
        if(_phoneMissedCallDao == null) {
          _phoneMissedCallDao = new PhoneMissedCallDao_Impl(this);
        }
        return _phoneMissedCallDao;
      }
    }
  }
}
