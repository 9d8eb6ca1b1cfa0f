/*
 * Implements the download DAO on a RoomDatabase. One prepared insert and one prepared update are
 * built in the constructor and shared by every call. The two write methods wrap their statement in
 * a transaction that commits only if no exception is thrown. The two read methods run a pooled
 * query, copy each cursor row into a new DownloadInfo by column index, and always close the cursor
 * and release the query.
 */
package com.braletro.meetmusic.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.braletro.meetmusic.info.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for DownloadInfo rows, written by hand in the style of SearchDao_Impl; each write runs
 * in its own transaction.
 */
public final class DownloadDao_Impl implements DownloadDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DownloadInfo> __insertionAdapterOfDownloadInfo;

  private final EntityDeletionOrUpdateAdapter<DownloadInfo> __updateAdapterOfDownloadInfo;

  public DownloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind order must match the column order in createQuery: id, bean, date.
    this.__insertionAdapterOfDownloadInfo = new EntityInsertionAdapter<DownloadInfo>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL, so SQLite assigns a new rowid.
        return "INSERT OR REPLACE INTO `DownloadInfo` (`id`,`bean`,`date`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DownloadInfo value) {
        // A nonzero id that already exists, for example 12, makes REPLACE delete that row and
        // insert this one under the same id.
        statement.bindLong(1, value.getId());
        if (value.getBean() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getBean());
        }
        statement.bindLong(3, value.getDate());
      }
    };
    this.__updateAdapterOfDownloadInfo = new EntityDeletionOrUpdateAdapter<DownloadInfo>(__db) {
      @Override
      public String createQuery() {
        // The id is both written and used to find the row, so the row keeps its id; OR REPLACE
        // resolves a constraint clash by deleting the row that clashes.
        return "UPDATE OR REPLACE `DownloadInfo` SET `id` = ?,`bean` = ?,`date` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DownloadInfo value) {
        statement.bindLong(1, value.getId());
        if (value.getBean() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getBean());
        }
        statement.bindLong(3, value.getDate());
        // The fourth placeholder is the WHERE id, bound from the same value as the first.
        statement.bindLong(4, value.getId());
      }
    };
  }

  @Override
  public long insertOneSearch(final DownloadInfo info) {
    // Room throws here if a suspending transaction is active, because this blocking call cannot
    // take part in it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDownloadInfo.insertAndReturnId(info);
      // This only marks the commit; if the insert threw before this line, endTransaction in the
      // finally block rolls back instead.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateSearchInfo(final DownloadInfo info) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // 0 when no row has the entity's id.
      _total += __updateAdapterOfDownloadInfo.handle(info);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DownloadInfo> queryByDate() {
    // Newest first; an empty table gives an empty list, never null.
    final String _sql = "SELECT * FROM DownloadInfo ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if its column is missing, so a table without id, bean or date fails
      // here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBean = CursorUtil.getColumnIndexOrThrow(_cursor, "bean");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      // The list is sized to the row count so it never has to grow; the rows already arrive in the
      // order the SQL sets.
      final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadInfo _item = new DownloadInfo();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setBean(_cursor.getString(_cursorIndexOfBean));
        _item.setDate(_cursor.getLong(_cursorIndexOfDate));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query object to Room's pool, so it must not be used after this.
      _statement.release();
    }
  }

  @Override
  public DownloadInfo queryByBean(final String json) {
    final String _sql = "SELECT * FROM DownloadInfo WHERE bean = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null json matches no row, so the result is null.
    if (json == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, json);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBean = CursorUtil.getColumnIndexOrThrow(_cursor, "bean");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final DownloadInfo _result;
      // When several rows hold the same JSON, only the first one the cursor yields is returned;
      // the query has no ORDER BY, so which row that is is not fixed.
      if (_cursor.moveToFirst()) {
        _result = new DownloadInfo();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setBean(_cursor.getString(_cursorIndexOfBean));
        _result.setDate(_cursor.getLong(_cursorIndexOfDate));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
