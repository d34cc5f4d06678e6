/*
 * Implements RecentViewedDataModelDao against a Room database, storing id, module and dateViewed
 * as text. Inserts go through an insert-or-replace adapter, and the fixed deletes reuse two pooled
 * statements. The list delete compiles fresh SQL sized to its input, and each write runs in its
 * own transaction. isRecentRecordExists closes its own cursor, whereas getRecentViewedRecords
 * hands its open cursor to the caller, who must close it.
 */
package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torreza.tapcrm.roomDb.models.RecentViewedDataModel;

import java.util.List;

public final class RecentViewedDataModelDao_Impl implements RecentViewedDataModelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRecentViewedDataModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRecentRecord;

  private final SharedSQLiteStatement __preparedStmtOfClearRecentViewedDataTable;

  public RecentViewedDataModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecentViewedDataModel = new EntityInsertionAdapter<RecentViewedDataModel>(__db) {
      @Override
      public String createQuery() {
        // Bind indexes follow this column order: id at 1, module at 2, dateViewed at 3. A clash on
        // a unique key replaces the stored row.
        return "INSERT OR REPLACE INTO `RecentViewedDataModel`(`id`,`module`,`dateViewed`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentViewedDataModel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getModule() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getModule());
        }
        if (value.getDateViewed() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDateViewed());
        }
      }
    };
    // Takes one id parameter, which deleteRecentRecord(String) binds on each call before running
    // it.
    this.__preparedStmtOfDeleteRecentRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RecentViewedDataModel WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfClearRecentViewedDataTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RecentViewedDataModel";
        return _query;
      }
    };
  }

  @Override
  public void insertRecentViewedData(RecentViewedDataModel dataModel) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecentViewedDataModel.insert(dataModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecentRecord(String id) {
    // Acquired before the transaction and released after endTransaction in finally, so it goes
    // back to the pool even on failure. A null id binds NULL, which '=' never matches, so nothing
    // is deleted.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecentRecord.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRecentRecord.release(_stmt);
    }
  }

  @Override
  public void clearRecentViewedDataTable() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearRecentViewedDataTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearRecentViewedDataTable.release(_stmt);
    }
  }

  @Override
  public Cursor getRecentViewedRecords(String module) {
    // Selects one module's rows with the largest dateViewed first, as SQLite compares the stored
    // values.
    final String _sql = "SELECT * FROM RecentViewedDataModel WHERE module =? ORDER BY dateViewed DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (module == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, module);
    }
    // The cursor is returned open with no finally block, so the caller must close it after
    // reading.
    final Cursor _result = __db.query(_statement);
    return _result;
  }

  @Override
  public String isRecentRecordExists(String id) {
    // Only id is selected, so the value sits at cursor column 0. Returns that id when a row
    // exists, and null otherwise, including when id is null.
    final String _sql = "SELECT id FROM RecentViewedDataModel WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteRecentRecord(List<String> ids) {
    // The SQL is built on each call because the placeholder count depends on ids; for three ids,
    // appendPlaceholders yields IN (?,?,?). ids must not be null, since size() is called on it.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM RecentViewedDataModel WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    // Compiled directly rather than taken from a pool, because its text changes with the list
    // size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // Placeholders are numbered from 1 in list order; a null entry binds NULL and matches nothing.
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding happens before the transaction; only the delete itself runs inside it and is rolled
    // back if it throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
