/*
 * Carries out SubPanelDataDao against a Room database. One SubPanelData at a time is written
 * through an insertion adapter, two shared DELETE statements clear rows either for one
 * parentModule or for the whole table, and a query rebuilds a single SubPanelData from the first
 * matching row. Each write runs in its own transaction on the database given to the constructor,
 * and pooled statements are released only after that transaction ends. Booleans cross the boundary
 * as 1/0 integers, and string fields as text or NULL.
 */
package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torreza.tapcrm.roomDb.models.SubPanelData;

public final class SubPanelDataDao_Impl implements SubPanelDataDao {
  private final RoomDatabase __db;

  /**
   * The adapter is reused for every insert, and its 17 placeholders match the column list in
   * createQuery one to one.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSubPanelData;

  /**
   * This shared, precompiled delete is filtered by parentModule and reused across calls through
   * acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearSubPanelData;

  /**
   * This unfiltered delete backs the no-argument clearSubPanelData overload.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAllSubPanelData;

  public SubPanelDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubPanelData = new EntityInsertionAdapter<SubPanelData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an object with id 0 is never stored
        // under the key 0; any other id, such as 7, is written as is and, under INSERT OR REPLACE,
        // overwrites a row it conflicts with.
        return "INSERT OR REPLACE INTO `SubPanelData`(`id`,`order`,`parentModule`,`moduleName`,`sortOrder`,`sort_by`,`subPanelName`,`relatedModuleName`,`setSubPanelDataField`,`titleKey`,`topButtons`,`title`,`generate`,`canCreate`,`canSelect`,`count`,`activitiesCollection`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubPanelData value) {
        // id has no null branch here; the nullif in the SQL, not this binding, handles the 0 case.
        stmt.bindLong(1, value.getId());
        if (value.getOrder() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrder());
        }
        if (value.getParentModule() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParentModule());
        }
        if (value.getModuleName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getModuleName());
        }
        if (value.getSortOrder() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSortOrder());
        }
        if (value.getSort_by() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSort_by());
        }
        if (value.getSubPanelName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSubPanelName());
        }
        if (value.getRelatedModuleName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRelatedModuleName());
        }
        if (value.getSetSubPanelDataField() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSetSubPanelDataField());
        }
        if (value.getTitleKey() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTitleKey());
        }
        if (value.getTopButtons() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTopButtons());
        }
        // title and generate are accessed directly as fields on the object, so renaming or hiding
        // those fields breaks both this binding and the read in getSubPanelData.
        if (value.title == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.title);
        }
        final int _tmp;
        // Booleans become 1 or 0; for example, canCreate true binds placeholder 14 to 1, and
        // getSubPanelData maps any non-zero value back to true.
        _tmp = value.generate ? 1 : 0;
        stmt.bindLong(13, _tmp);
        final int _tmp_1;
        _tmp_1 = value.canCreate() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.canSelect() ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        if (value.getCount() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCount());
        }
        if (value.getActivitiesCollection() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getActivitiesCollection());
        }
      }
    };
    this.__preparedStmtOfClearSubPanelData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM subpaneldata WHERE parentModule =?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllSubPanelData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM subpaneldata";
        return _query;
      }
    };
  }

  @Override
  public void insertSubPanelData(final SubPanelData subPanelData) {
    // Even a single-row insert is wrapped in a transaction, so if the adapter throws,
    // setTransactionSuccessful is never reached and endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSubPanelData.insert(subPanelData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearSubPanelData(final String module) {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so the pooled statement is returned whether or not the delete succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearSubPanelData.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null module binds NULL, and parentModule = NULL is never true in SQL, so
      // clearSubPanelData(null) deletes nothing.
      if (module == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, module);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearSubPanelData.release(_stmt);
    }
  }

  @Override
  public void clearSubPanelData() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllSubPanelData.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row regardless of parentModule.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllSubPanelData.release(_stmt);
    }
  }

  @Override
  public SubPanelData getSubPanelData(final String moduleName, final String parentModule) {
    final String _sql = "SELECT * FROM subpaneldata WHERE moduleName =? AND parentModule=?";
    // The second argument, 2, is the number of placeholders this pooled query object must have
    // room for.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Null arguments bind NULL, and "= NULL" matches no row in SQL, so a null moduleName or
    // parentModule makes the method return null.
    if (moduleName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleName);
    }
    _argIndex = 2;
    if (parentModule == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentModule);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name before any row is read, so a missing column throws
      // IllegalArgumentException even when no row matches.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfParentModule = _cursor.getColumnIndexOrThrow("parentModule");
      final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("moduleName");
      final int _cursorIndexOfSortOrder = _cursor.getColumnIndexOrThrow("sortOrder");
      final int _cursorIndexOfSort_by = _cursor.getColumnIndexOrThrow("sort_by");
      final int _cursorIndexOfSubPanelName = _cursor.getColumnIndexOrThrow("subPanelName");
      final int _cursorIndexOfRelatedModuleName = _cursor.getColumnIndexOrThrow("relatedModuleName");
      final int _cursorIndexOfSetSubPanelDataField = _cursor.getColumnIndexOrThrow("setSubPanelDataField");
      final int _cursorIndexOfTitleKey = _cursor.getColumnIndexOrThrow("titleKey");
      final int _cursorIndexOfTopButtons = _cursor.getColumnIndexOrThrow("topButtons");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfGenerate = _cursor.getColumnIndexOrThrow("generate");
      final int _cursorIndexOfCanCreate = _cursor.getColumnIndexOrThrow("canCreate");
      final int _cursorIndexOfCanSelect = _cursor.getColumnIndexOrThrow("canSelect");
      final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
      final int _cursorIndexOfActivitiesCollection = _cursor.getColumnIndexOrThrow("activitiesCollection");
      final SubPanelData _result;
      // Only the first row is used: if several rows share the same moduleName and parentModule,
      // the rest are ignored, and with no row the result is null.
      if(_cursor.moveToFirst()) {
        _result = new SubPanelData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpOrder;
        _tmpOrder = _cursor.getString(_cursorIndexOfOrder);
        _result.setOrder(_tmpOrder);
        final String _tmpParentModule;
        _tmpParentModule = _cursor.getString(_cursorIndexOfParentModule);
        _result.setParentModule(_tmpParentModule);
        final String _tmpModuleName;
        _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
        _result.setModuleName(_tmpModuleName);
        final String _tmpSortOrder;
        _tmpSortOrder = _cursor.getString(_cursorIndexOfSortOrder);
        _result.setSortOrder(_tmpSortOrder);
        final String _tmpSort_by;
        _tmpSort_by = _cursor.getString(_cursorIndexOfSort_by);
        _result.setSort_by(_tmpSort_by);
        final String _tmpSubPanelName;
        _tmpSubPanelName = _cursor.getString(_cursorIndexOfSubPanelName);
        _result.setSubPanelName(_tmpSubPanelName);
        final String _tmpRelatedModuleName;
        _tmpRelatedModuleName = _cursor.getString(_cursorIndexOfRelatedModuleName);
        _result.setRelatedModuleName(_tmpRelatedModuleName);
        final String _tmpSetSubPanelDataField;
        _tmpSetSubPanelDataField = _cursor.getString(_cursorIndexOfSetSubPanelDataField);
        _result.setSetSubPanelDataField(_tmpSetSubPanelDataField);
        final String _tmpTitleKey;
        _tmpTitleKey = _cursor.getString(_cursorIndexOfTitleKey);
        _result.setTitleKey(_tmpTitleKey);
        final String _tmpTopButtons;
        _tmpTopButtons = _cursor.getString(_cursorIndexOfTopButtons);
        _result.setTopButtons(_tmpTopButtons);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.title = _tmpTitle;
        final boolean _tmpGenerate;
        final int _tmp;
        // Stored integers map to booleans by != 0, so 1 or any other non-zero value reads as true
        // and 0 reads as false.
        _tmp = _cursor.getInt(_cursorIndexOfGenerate);
        _tmpGenerate = _tmp != 0;
        _result.generate = _tmpGenerate;
        final boolean _tmpCanCreate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCanCreate);
        _tmpCanCreate = _tmp_1 != 0;
        _result.setCanCreate(_tmpCanCreate);
        final boolean _tmpCanSelect;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCanSelect);
        _tmpCanSelect = _tmp_2 != 0;
        _result.setCanSelect(_tmpCanSelect);
        final String _tmpCount;
        _tmpCount = _cursor.getString(_cursorIndexOfCount);
        _result.setCount(_tmpCount);
        final String _tmpActivitiesCollection;
        _tmpActivitiesCollection = _cursor.getString(_cursorIndexOfActivitiesCollection);
        _result.setActivitiesCollection(_tmpActivitiesCollection);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in finally, so both happen on every
      // path, including when getColumnIndexOrThrow throws.
      _cursor.close();
      _statement.release();
    }
  }
}
