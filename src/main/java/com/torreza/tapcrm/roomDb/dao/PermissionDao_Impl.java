/*
 * Implements PermissionDao over a Room database. insertPermission binds nine String fields of
 * Permission into an INSERT OR REPLACE. getPermission reads the first matching row back into a new
 * Permission, and clearPermissionTable empties the table with a shared DELETE statement. Each
 * write runs in its own transaction, and the read closes its cursor and releases its query in a
 * finally block.
 */
package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torreza.tapcrm.roomDb.models.Permission;

public final class PermissionDao_Impl implements PermissionDao {
  private final RoomDatabase __db;

  /**
   * Reused for every insert; it owns the SQL text and the bind mapping below.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPermission;

  /**
   * Pooled DELETE with no parameters, used by clearPermissionTable; each acquire must be matched
   * by a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearPermissionTable;

  public PermissionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPermission = new EntityInsertionAdapter<Permission>(__db) {
      @Override
      public String createQuery() {
        // Column names are backquoted because some of them, such as delete, are SQL keywords and
        // would not parse bare. Placeholder order matches the bind indexes, from access at 1 to
        // module_key at 9.
        return "INSERT OR REPLACE INTO `Permission`(`access`,`accessType`,`delete`,`edit`,`export`,`list`,`massupdate`,`view`,`module_key`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Permission value) {
        // Every field is a nullable String: null becomes SQL NULL, and anything else is bound as
        // text at its column's index.
        if (value.getAccess() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAccess());
        }
        if (value.getAccessType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccessType());
        }
        if (value.getDelete() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDelete());
        }
        if (value.getEdit() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEdit());
        }
        if (value.getExport() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExport());
        }
        if (value.getList() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getList());
        }
        if (value.getMassupdate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMassupdate());
        }
        if (value.getView() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getView());
        }
        // getModuleName supplies the module_key column, the same column getPermission filters on.
        if (value.getModuleName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getModuleName());
        }
      }
    };
    this.__preparedStmtOfClearPermissionTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Permission";
        return _query;
      }
    };
  }

  @Override
  public void insertPermission(Permission permission) {
    // If the insert throws, the transaction ends without being marked successful and is rolled
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPermission.insert(permission);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearPermissionTable() {
    // The statement is released after endTransaction in finally, so it returns to the pool on
    // success or failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPermissionTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearPermissionTable.release(_stmt);
    }
  }

  @Override
  public Permission getPermission(String module) {
    // A null module binds NULL, which '=' never matches, so the method then returns null.
    final String _sql = "SELECT * FROM Permission WHERE module_key =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (module == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, module);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow fails fast with IllegalArgumentException if a column is missing from
      // the result.
      final int _cursorIndexOfAccess = _cursor.getColumnIndexOrThrow("access");
      final int _cursorIndexOfAccessType = _cursor.getColumnIndexOrThrow("accessType");
      final int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
      final int _cursorIndexOfEdit = _cursor.getColumnIndexOrThrow("edit");
      final int _cursorIndexOfExport = _cursor.getColumnIndexOrThrow("export");
      final int _cursorIndexOfList = _cursor.getColumnIndexOrThrow("list");
      final int _cursorIndexOfMassupdate = _cursor.getColumnIndexOrThrow("massupdate");
      final int _cursorIndexOfView = _cursor.getColumnIndexOrThrow("view");
      final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("module_key");
      final Permission _result;
      // Only the first row is mapped. If several rows share a module_key, the rest are ignored,
      // and no matching row gives null.
      if(_cursor.moveToFirst()) {
        _result = new Permission();
        final String _tmpAccess;
        _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
        _result.setAccess(_tmpAccess);
        final String _tmpAccessType;
        _tmpAccessType = _cursor.getString(_cursorIndexOfAccessType);
        _result.setAccessType(_tmpAccessType);
        final String _tmpDelete;
        _tmpDelete = _cursor.getString(_cursorIndexOfDelete);
        _result.setDelete(_tmpDelete);
        final String _tmpEdit;
        _tmpEdit = _cursor.getString(_cursorIndexOfEdit);
        _result.setEdit(_tmpEdit);
        final String _tmpExport;
        _tmpExport = _cursor.getString(_cursorIndexOfExport);
        _result.setExport(_tmpExport);
        final String _tmpList;
        _tmpList = _cursor.getString(_cursorIndexOfList);
        _result.setList(_tmpList);
        final String _tmpMassupdate;
        _tmpMassupdate = _cursor.getString(_cursorIndexOfMassupdate);
        _result.setMassupdate(_tmpMassupdate);
        final String _tmpView;
        _tmpView = _cursor.getString(_cursorIndexOfView);
        _result.setView(_tmpView);
        final String _tmpModuleName;
        _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
        _result.setModuleName(_tmpModuleName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if a getter or setter throws.
      _cursor.close();
      _statement.release();
    }
  }
}
