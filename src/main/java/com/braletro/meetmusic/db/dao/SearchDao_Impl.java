/*
 * Implements SearchDao on a Room database for the SearchInfo table, whose rows hold an id, a
 * search term and a date. The constructor builds three write statements once: an insert-or-replace
 * adapter, an update adapter keyed on id, and a shared delete-all statement. Each write runs in
 * its own transaction, which is marked successful only after the statement returns. Each read
 * acquires a RoomSQLiteQuery and copies every cursor row into a new SearchInfo, looking columns up
 * by name, then closes the cursor and releases the query in finally. Every method first asserts
 * that it is not called inside a suspending transaction.
 */
package com.braletro.meetmusic.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.braletro.meetmusic.info.SearchInfo;

import java.util.ArrayList;
import java.util.List;

public final class SearchDao_Impl implements SearchDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchInfo> __insertionAdapterOfSearchInfo;

  private final EntityDeletionOrUpdateAdapter<SearchInfo> __updateAdapterOfSearchInfo;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSearch;

  public SearchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchInfo = new EntityInsertionAdapter<SearchInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an unsaved SearchInfo gets a fresh rowid
        // from SQLite; a nonzero id under OR REPLACE overwrites the row that already has that id.
        return "INSERT OR REPLACE INTO `SearchInfo` (`id`,`SearchTerm`,`Date`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SearchInfo value) {
        // Parameter indices are 1-based and follow the column order of the query; a null term goes
        // through bindNull rather than bindString.
        statement.bindLong(1, value.getId());
        if (value.getSearchTerm() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getSearchTerm());
        }
        statement.bindLong(3, value.getDate());
      }
    };
    this.__updateAdapterOfSearchInfo = new EntityDeletionOrUpdateAdapter<SearchInfo>(__db) {
      @Override
      public String createQuery() {
        // The fourth parameter is the WHERE id, so the row is found by the entity's current id; OR
        // REPLACE makes a constraint conflict on the new values delete the conflicting row instead
        // of failing.
        return "UPDATE OR REPLACE `SearchInfo` SET `id` = ?,`SearchTerm` = ?,`Date` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SearchInfo value) {
        statement.bindLong(1, value.getId());
        if (value.getSearchTerm() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getSearchTerm());
        }
        statement.bindLong(3, value.getDate());
        // The same id is bound to both SET and WHERE, so this update never changes a row's id.
        statement.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllSearch = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // WHERE 1=1 matches every row, so running this empties the table.
        final String _query = "DELETE FROM SearchInfo WHERE 1=1";
        return _query;
      }
    };
  }

  @Override
  public long insertOneSearch(final SearchInfo resultBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid that was written, so for an entity with id 0 the caller learns the id
      // SQLite assigned.
      long _result = __insertionAdapterOfSearchInfo.insertAndReturnId(resultBean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateSearchInfo(final SearchInfo info) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed: 0 when no row has this id.
      _total +=__updateAdapterOfSearchInfo.handle(info);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllSearch() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so the next call can reuse it even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSearch.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSearch.release(_stmt);
    }
  }

  @Override
  public List<SearchInfo> queryAllSearch() {
    // Higher ids come first; an empty table yields an empty list, never null.
    final String _sql = "SELECT * FROM SearchInfo ORDER BY ID Desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once, before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSearchTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "SearchTerm");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      // The list is pre-sized to the cursor's row count.
      final List<SearchInfo> _result = new ArrayList<SearchInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchInfo _item;
        _item = new SearchInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSearchTerm;
        _tmpSearchTerm = _cursor.getString(_cursorIndexOfSearchTerm);
        _item.setSearchTerm(_tmpSearchTerm);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SearchInfo> queryAllSearchByDate() {
    // Sorted by the stored Date value, newest first; rows with equal dates come back in no fixed
    // order.
    final String _sql = "SELECT * FROM SearchInfo order BY Date Desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSearchTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "SearchTerm");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      final List<SearchInfo> _result = new ArrayList<SearchInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchInfo _item;
        _item = new SearchInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSearchTerm;
        _tmpSearchTerm = _cursor.getString(_cursorIndexOfSearchTerm);
        _item.setSearchTerm(_tmpSearchTerm);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SearchInfo queryAllSearchBySearchTerm(final String resultName) {
    final String _sql = "SELECT * FROM SearchInfo WHERE SearchTerm = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // In SQL, "= NULL" matches nothing, so a null resultName always makes this method return null.
    if (resultName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resultName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSearchTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "SearchTerm");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      final SearchInfo _result;
      // Only the first matching row is read, and the query has no ORDER BY, so when several rows
      // share a term, which one is returned is not fixed; no match returns null.
      if (_cursor.moveToFirst()) {
        _result = new SearchInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpSearchTerm;
        _tmpSearchTerm = _cursor.getString(_cursorIndexOfSearchTerm);
        _result.setSearchTerm(_tmpSearchTerm);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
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
