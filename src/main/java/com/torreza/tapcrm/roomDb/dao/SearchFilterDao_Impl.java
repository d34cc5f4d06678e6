/*
 * Implements SearchFilterDao over a Room database. SearchFilter objects are written as rows of the
 * SearchFilter table through one insert adapter, a shared DELETE statement empties that table, and
 * two queries hand back raw cursors over all rows in different orders. Writes run inside
 * transactions on the database passed to the constructor. Both readers leave their cursor open for
 * the caller to close.
 */
package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torreza.tapcrm.roomDb.models.SearchFilter;

import java.util.ArrayList;

public final class SearchFilterDao_Impl implements SearchFilterDao {
  private final RoomDatabase __db;

  /**
   * Binds each SearchFilter into the 15-placeholder INSERT OR REPLACE, so a row that conflicts
   * with an existing one replaces it rather than failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSearchFilter;

  private final SharedSQLiteStatement __preparedStmtOfClearDashboardFilters;

  public SearchFilterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchFilter = new EntityInsertionAdapter<SearchFilter>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SearchFilter`(`id`,`name`,`content`,`label`,`itemType`,`filterType`,`module`,`moduleLabel`,`dateModified`,`userId`,`isSaved`,`isPublic`,`isDashBoard`,`isEnable`,`dateCreated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchFilter value) {
        // Placeholders are 1-based and follow the column list in createQuery, so a column added
        // there must be bound at the matching index here; null strings go in as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLabel());
        }
        if (value.getItemType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getItemType());
        }
        if (value.getFilterType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFilterType());
        }
        if (value.getModule() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModule());
        }
        if (value.getModuleLabel() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getModuleLabel());
        }
        if (value.getDateModified() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDateModified());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUserId());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0; for example, isSaved true binds placeholder 11 to 1.
        _tmp = value.isSaved() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isPublic() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isDashBoard() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isEnable() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        if (value.getDateCreated() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDateCreated());
        }
      }
    };
    // Compiled once and reused through acquire and release; the SQL has no WHERE clause, so it
    // removes every row of SearchFilter.
    this.__preparedStmtOfClearDashboardFilters = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SearchFilter";
        return _query;
      }
    };
  }

  @Override
  public void insertFilters(final ArrayList<SearchFilter> list) {
    // The whole list goes in one transaction, so if any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the rows already inserted.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchFilter.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearDashboardFilters() {
    // The statement is acquired before the transaction and released in finally only after
    // endTransaction, so it returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearDashboardFilters.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearDashboardFilters.release(_stmt);
    }
  }

  @Override
  public Cursor getEnabledDashboardFilters() {
    // With no WHERE clause, every row is returned, earliest dateCreated first; the cursor is
    // handed back open, so the caller must close it.
    final String _sql = "SELECT * FROM SearchFilter ORDER BY dateCreated ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _result = __db.query(_statement);
    return _result;
  }

  @Override
  public Cursor getAllDashboardFilters() {
    // Reads the same full table, grouped by moduleLabel and then by dateCreated within each label;
    // for example, two rows labelled A come before any labelled B, the older A first.
    final String _sql = "SELECT * FROM SearchFilter ORDER BY moduleLabel ASC, dateCreated ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _result = __db.query(_statement);
    return _result;
  }
}
