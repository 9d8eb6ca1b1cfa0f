/*
 * Builds the SQLite open helper for the SearchInfo and DownloadInfo tables and ties Room's open
 * lifecycle to it. RoomOpenHelper, given schema version 1 and the identity hash, calls
 * createAllTables on a fresh file, onValidateSchema to check existing tables, and onOpen to hand
 * the connection to RoomDatabase before any registered callbacks run. The DAOs are created lazily,
 * once per database instance. clearAllTables empties both tables in one transaction, then
 * checkpoints the log and compacts the file.
 */
package com.braletro.meetmusic.Database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.braletro.meetmusic.db.dao.DownloadDao;
import com.braletro.meetmusic.db.dao.DownloadDao_Impl;
import com.braletro.meetmusic.db.dao.SearchDao;
import com.braletro.meetmusic.db.dao.SearchDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of SearchDatabase, written by hand in the style of Room 2.6.1's generated
 * code. The identity hash is stored in room_master_table; a database holding another hash fails
 * to open, so change it together with the schema and the version.
 */
public final class SearchDatabase_Impl extends SearchDatabase {
  private static final String IDENTITY_HASH = "meetmusic-base-v1-searchinfo-downloadinfo";

  private volatile SearchDao _searchDao;

  private volatile DownloadDao _downloadDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(1) carries schema version 1. A file at another version goes through Room's
    // migration handling, which may end in dropAllTables followed by createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The column names, types and NOT NULL flags here are the ones onValidateSchema expects. A
        // change to one needs the same change in the other.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SearchInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `SearchTerm` TEXT, `Date` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bean` TEXT, `date` INTEGER NOT NULL)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `SearchInfo`");
        db.execSQL("DROP TABLE IF EXISTS `DownloadInfo`");
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set first, so internalInitInvalidationTracker and the callbacks that follow
        // all work on this opened connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Compares each table on disk with the columns the DAOs expect.
        final HashMap<String, TableInfo.Column> _columnsSearchInfo = new HashMap<String, TableInfo.Column>(3);
        // The arguments are name, SQL type, not-null, primary-key position and default value. For
        // example, id is INTEGER, not null and primary-key column 1, while the other columns use
        // position 0.
        _columnsSearchInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchInfo.put("SearchTerm", new TableInfo.Column("SearchTerm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchInfo.put("Date", new TableInfo.Column("Date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // SearchInfo is checked first and its failure is returned at once, so the result names
        // only the first table that differs.
        final RoomOpenHelper.ValidationResult _searchInfo = validate(db, "SearchInfo", _columnsSearchInfo);
        if (!_searchInfo.isValid) {
          return _searchInfo;
        }
        final HashMap<String, TableInfo.Column> _columnsDownloadInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsDownloadInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("bean", new TableInfo.Column("bean", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadInfo.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        return validate(db, "DownloadInfo", _columnsDownloadInfo);
      }
    }, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * Builds the expected TableInfo with no foreign keys and no indices and compares it with what
   * TableInfo.read finds in the file. An extra index or foreign key on disk therefore also counts
   * as a mismatch.
   */
  private static RoomOpenHelper.ValidationResult validate(SupportSQLiteDatabase db, String table,
      Map<String, TableInfo.Column> columns) {
    final TableInfo _expected = new TableInfo(table, columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
    final TableInfo _existing = TableInfo.read(db, table);
    if (!_expected.equals(_existing)) {
      return new RoomOpenHelper.ValidationResult(false, table + "(" + SearchDatabase.class.getName() + ").\n"
          + " Expected:\n" + _expected + "\n"
          + " Found:\n" + _existing);
    }
    return new RoomOpenHelper.ValidationResult(true, null);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0),
        new HashMap<String, Set<String>>(0), "SearchInfo", "DownloadInfo");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the deletes, the checkpoint and VACUUM can all take time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SearchInfo`");
      _db.execSQL("DELETE FROM `DownloadInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint moves logged pages into the main file, and VACUUM then rebuilds it
      // smaller. VACUUM cannot run inside a transaction, so it is skipped when this call sits
      // inside an outer one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SearchDao searchDao() {
    // Double-checked locking: the fast path reads the volatile field without a lock, and the
    // synchronized re-check makes sure racing threads still create only one SearchDao_Impl.
    if (_searchDao != null) {
      return _searchDao;
    } else {
      synchronized(this) {
        if(_searchDao == null) {
          _searchDao = new SearchDao_Impl(this);
        }
        return _searchDao;
      }
    }
  }

  @Override
  public DownloadDao downloadDao() {
    if (_downloadDao != null) {
      return _downloadDao;
    } else {
      synchronized(this) {
        if(_downloadDao == null) {
          _downloadDao = new DownloadDao_Impl(this);
        }
        return _downloadDao;
      }
    }
  }
}
