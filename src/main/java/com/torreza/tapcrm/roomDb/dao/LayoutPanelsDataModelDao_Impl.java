/*
 * Implements the panel queries against the database handle it is given. The constructor builds one
 * insertion adapter and two shared delete statements, one for a single module and view and one for
 * the whole table, and all three are reused across calls. Each read instead acquires a pooled
 * query, binds its arguments and maps the cursor by hand. Each write runs in its own transaction.
 * Every cursor, shared statement and query is closed or released in a finally block, so an
 * exception still hands it back.
 */
package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torreza.tapcrm.roomDb.models.LayoutPanelsDataModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LayoutPanelsDataModelDao_Impl implements LayoutPanelsDataModelDao {
  private final RoomDatabase __db;

  // Writes with INSERT OR REPLACE, so a new row that clashes on a unique key replaces the stored
  // one.
  private final EntityInsertionAdapter __insertionAdapterOfLayoutPanelsDataModel;

  // Deletes one module's panels for one view. It is kept apart from the table-wide delete below
  // because each shared statement holds a single SQL text.
  private final SharedSQLiteStatement __preparedStmtOfClearLayoutPanel;

  private final SharedSQLiteStatement __preparedStmtOfClearLayoutPanelAll;

  public LayoutPanelsDataModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLayoutPanelsDataModel = new EntityInsertionAdapter<LayoutPanelsDataModel>(__db) {
      @Override
      public String createQuery() {
        // nullif sends an id of 0 as NULL, so a model with an unset id is never stored under the
        // key 0. The other five values follow the column list in the same order as the binds
        // below.
        return "INSERT OR REPLACE INTO `LayoutPanelsDataModel`(`id`,`viewDef`,`panelName`,`panelLabel`,`panelModule`,`panelIndex`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LayoutPanelsDataModel value) {
        stmt.bindLong(1, value.getId());
        if (value.getViewDef() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getViewDef());
        }
        if (value.getPanelName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPanelName());
        }
        if (value.getPanelLabel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPanelLabel());
        }
        if (value.getPanelModule() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPanelModule());
        }
        // panelIndex is bound with no null check, and it is the value both list reads order panels
        // by.
        stmt.bindLong(6, value.getPanelIndex());
      }
    };
    this.__preparedStmtOfClearLayoutPanel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM layoutpanelsdatamodel WHERE panelModule =? AND viewDef =?";
        return _query;
      }
    };
    this.__preparedStmtOfClearLayoutPanelAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM layoutpanelsdatamodel";
        return _query;
      }
    };
  }

  @Override
  public void insertLayoutPanels(LayoutPanelsDataModel model) {
    // A single model is still wrapped in a transaction, and if the insert throws, endTransaction
    // rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLayoutPanelsDataModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearLayoutPanel(String module, String view) {
    // The statement is acquired before the transaction and released after endTransaction, so even
    // a failing delete returns it for reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLayoutPanel.acquire();
    __db.beginTransaction();
    try {
      // The module binds to the first placeholder (panelModule) and the view to the second. This
      // follows this method's argument order, while the reads below take the view first.
      int _argIndex = 1;
      if (module == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, module);
      }
      _argIndex = 2;
      if (view == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, view);
      }
      // The count of removed rows is ignored, so deleting a module and view pair that has no rows
      // is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearLayoutPanel.release(_stmt);
    }
  }

  @Override
  public void clearLayoutPanel() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLayoutPanelAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearLayoutPanelAll.release(_stmt);
    }
  }

  @Override
  public List<String> getLayoutPanelList(String view, String moduleName) {
    final String _sql = "SELECT panelName FROM layoutpanelsdatamodel WHERE viewDef =? AND panelModule =? ORDER BY panelIndex";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null view or module binds NULL, which matches no row under =, so either null gives an
    // empty list.
    if (view == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, view);
    }
    _argIndex = 2;
    if (moduleName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // With no rows the result is an empty list, not null, and getCount presizes it.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LayoutPanelsDataModel> getLayoutPanelDataModelList(String view, String moduleName) {
    final String _sql = "SELECT * FROM layoutpanelsdatamodel WHERE viewDef =? AND panelModule =? ORDER BY panelIndex";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (view == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, view);
    }
    _argIndex = 2;
    if (moduleName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if the result lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfViewDef = _cursor.getColumnIndexOrThrow("viewDef");
      final int _cursorIndexOfPanelName = _cursor.getColumnIndexOrThrow("panelName");
      final int _cursorIndexOfPanelLabel = _cursor.getColumnIndexOrThrow("panelLabel");
      final int _cursorIndexOfPanelModule = _cursor.getColumnIndexOrThrow("panelModule");
      final int _cursorIndexOfPanelIndex = _cursor.getColumnIndexOrThrow("panelIndex");
      final List<LayoutPanelsDataModel> _result = new ArrayList<LayoutPanelsDataModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LayoutPanelsDataModel _item;
        // Each row becomes a new model filled through its setters from the columns found above.
        _item = new LayoutPanelsDataModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpViewDef;
        _tmpViewDef = _cursor.getString(_cursorIndexOfViewDef);
        _item.setViewDef(_tmpViewDef);
        final String _tmpPanelName;
        _tmpPanelName = _cursor.getString(_cursorIndexOfPanelName);
        _item.setPanelName(_tmpPanelName);
        final String _tmpPanelLabel;
        _tmpPanelLabel = _cursor.getString(_cursorIndexOfPanelLabel);
        _item.setPanelLabel(_tmpPanelLabel);
        final String _tmpPanelModule;
        _tmpPanelModule = _cursor.getString(_cursorIndexOfPanelModule);
        _item.setPanelModule(_tmpPanelModule);
        final int _tmpPanelIndex;
        _tmpPanelIndex = _cursor.getInt(_cursorIndexOfPanelIndex);
        _item.setPanelIndex(_tmpPanelIndex);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getPanelLabel(String panelName) {
    final String _sql = "SELECT panelLabel FROM layoutpanelsdatamodel WHERE panelName =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (panelName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, panelName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // Only the first row is read, so if panels in different modules share a name, the query does
      // not fix which label comes back; no row gives null.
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
}
