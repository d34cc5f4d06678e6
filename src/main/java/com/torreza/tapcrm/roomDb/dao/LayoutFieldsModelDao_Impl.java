/*
 * Stores and reads layout field definitions in the LayoutFieldsModel table, each filtered by
 * module name and view definition and often by panel or field type. Writes go through one
 * insertion adapter and two shared delete statements, created once in the constructor and reused
 * on every call; each write runs in its own transaction. Reads follow one pattern: build or pick
 * the SQL, bind each argument by position, run it on the shared database, then either map every
 * row into a list or hand back the open cursor. The list methods close their cursor and release
 * the query object themselves. The cursor methods leave both to the caller.
 */
package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torreza.tapcrm.roomDb.MyConverter;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The unchecked warning comes from the raw EntityInsertionAdapter field, whose insert call
 * receives a typed list.
 */
@SuppressWarnings("unchecked")
public final class LayoutFieldsModelDao_Impl implements LayoutFieldsModelDao {
  /**
   * Database shared by every statement and query here; all transactions begin and end on it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor. It binds one LayoutFieldsModel per row into the INSERT OR
   * REPLACE statement.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLayoutFieldsModel;

  /**
   * Reused DELETE for one module and view definition; each use must acquire it and then release
   * it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearLayoutFields;

  /**
   * Reused DELETE that empties the whole table, used by the no-argument clearLayoutFields.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearLayoutFields_1;

  /**
   * All three statement holders are created here, and each call reuses them, so their SQL is fixed
   * for the life of this object.
   */
  public LayoutFieldsModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLayoutFieldsModel = new EntityInsertionAdapter<LayoutFieldsModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL and leaves any other id unchanged. Because of OR
        // REPLACE, a row whose id matches an existing row replaces it instead of failing.
        return "INSERT OR REPLACE INTO `LayoutFieldsModel`(`id`,`fieldName`,`filedType`,`fieldLabel`,`isRequired`,`moduleName`,`panelName`,`idName`,`relateModule`,`dbField`,`operator`,`subQuery`,`dbConcatFields`,`fieldOptions`,`defaultValue`,`panelIndex`,`rowIndex`,`fieldSequence`,`enumOptions`,`viewDef`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LayoutFieldsModel value) {
        // The bind indexes 1 to 20 must follow the column order in the INSERT text; adding or
        // moving a column means shifting every index after it.
        stmt.bindLong(1, value.getId());
        // Each nullable string is bound as NULL when absent, because bindString cannot take null.
        if (value.getFieldName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFieldName());
        }
        if (value.getFiledType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFiledType());
        }
        if (value.getFieldLabel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFieldLabel());
        }
        if (value.getIsRequired() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIsRequired());
        }
        // moduleName is read as a field here while the other columns go through getters; the
        // stored value is the same either way.
        if (value.moduleName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.moduleName);
        }
        if (value.getPanelName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPanelName());
        }
        if (value.getIdName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIdName());
        }
        if (value.getRelateModule() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRelateModule());
        }
        if (value.getDbField() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDbField());
        }
        if (value.getOperator() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOperator());
        }
        if (value.getSubQuery() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSubQuery());
        }
        if (value.getDbConcatFields() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDbConcatFields());
        }
        if (value.getFieldOptions() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFieldOptions());
        }
        if (value.getDefaultValue() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDefaultValue());
        }
        // The three position numbers are bound as longs with no null check, so they are always
        // stored and never NULL.
        stmt.bindLong(16, value.getPanelIndex());
        stmt.bindLong(17, value.getRowIndex());
        stmt.bindLong(18, value.getFieldSequence());
        final String _tmp;
        // The enum option list is stored in one column as the string MyConverter builds from it.
        // The read methods turn it back into a list with MyConverter.toEnumOptionsList.
        _tmp = MyConverter.toStringFromStringList(value.getEnumOptions());
        if (_tmp == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp);
        }
        if (value.getViewDef() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getViewDef());
        }
      }
    };
    // The two DELETE variants take separate statement holders because their SQL differs.
    this.__preparedStmtOfClearLayoutFields = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LayoutFieldsModel WHERE moduleName =? AND viewDef =?";
        return _query;
      }
    };
    this.__preparedStmtOfClearLayoutFields_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LayoutFieldsModel";
        return _query;
      }
    };
  }

  /**
   * The whole list is written in one transaction. If any row throws, endTransaction runs without
   * setTransactionSuccessful and every row inserted by this call is rolled back.
   */
  @Override
  public void insertLayoutFields(ArrayList<LayoutFieldsModel> layoutFieldsModels) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfLayoutFieldsModel.insert(layoutFieldsModels);
      // This must come after the insert and before endTransaction; without it, endTransaction
      // discards the writes.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row for one module and view definition and leaves other modules and views in
   * place.
   */
  @Override
  public void clearLayoutFields(String module, String viewDef) {
    // The statement is acquired before the transaction opens and released only after it ends, so
    // it is never handed out again while still in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLayoutFields.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null argument binds NULL, and since "= NULL" is never true in SQL, a null module or
      // viewDef deletes nothing.
      if (module == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, module);
      }
      _argIndex = 2;
      if (viewDef == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, viewDef);
      }
      // Runs the DELETE. The number of rows removed is returned by executeUpdateDelete but not
      // used here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in the finally block returns the statement even when the delete throws.
      __preparedStmtOfClearLayoutFields.release(_stmt);
    }
  }

  /**
   * Empties the table, in the same acquire, transaction, release order as the filtered delete
   * above.
   */
  @Override
  public void clearLayoutFields() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLayoutFields_1.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearLayoutFields_1.release(_stmt);
    }
  }

  /**
   * Returns the fields of one module and view whose type is in fieldTypes, sorted by row and then
   * by sequence. The SQL is built per call because the number of IN placeholders depends on the
   * list size.
   */
  @Override
  public List<LayoutFieldsModel> getLayoutFieldsModelForRelate(String moduleName, String viewDef,
      List<String> fieldTypes) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM LayoutFieldsModel WHERE moduleName =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND viewDef =");
    _stringBuilder.append("?");
    // The placeholders for each type go between these parentheses. With an empty list the IN
    // clause is empty and matches no rows. A null list throws at size() before any SQL runs.
    _stringBuilder.append(" AND filedType IN(");
    final int _inputSize = fieldTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The CASTs sort by numeric value even when a value is stored as text, so row 9 comes before
    // row 10 and not after it as the strings "10" and "9" would sort.
    _stringBuilder.append(") ORDER BY CAST (rowIndex AS INTEGER),CAST (fieldSequence AS INTEGER)");
    final String _sql = _stringBuilder.toString();
    // The first two arguments are moduleName and viewDef, then one per type. For example, three
    // types give 5 arguments, with the types bound at positions 3, 4 and 5.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (moduleName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleName);
    }
    _argIndex = 2;
    if (viewDef == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, viewDef);
    }
    _argIndex = 3;
    // Binds the types in list order starting at position 3, matching the placeholders appended
    // above. A null entry binds NULL and can never match.
    for (String _item : fieldTypes) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The query runs without an explicit transaction. The cursor is closed and the query object
    // released in the finally block even if mapping a row throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop. A missing column makes
      // getColumnIndexOrThrow throw instead of reading the wrong column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFieldName = _cursor.getColumnIndexOrThrow("fieldName");
      final int _cursorIndexOfFiledType = _cursor.getColumnIndexOrThrow("filedType");
      final int _cursorIndexOfFieldLabel = _cursor.getColumnIndexOrThrow("fieldLabel");
      final int _cursorIndexOfIsRequired = _cursor.getColumnIndexOrThrow("isRequired");
      final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("moduleName");
      final int _cursorIndexOfPanelName = _cursor.getColumnIndexOrThrow("panelName");
      final int _cursorIndexOfIdName = _cursor.getColumnIndexOrThrow("idName");
      final int _cursorIndexOfRelateModule = _cursor.getColumnIndexOrThrow("relateModule");
      final int _cursorIndexOfDbField = _cursor.getColumnIndexOrThrow("dbField");
      final int _cursorIndexOfOperator = _cursor.getColumnIndexOrThrow("operator");
      final int _cursorIndexOfSubQuery = _cursor.getColumnIndexOrThrow("subQuery");
      final int _cursorIndexOfDbConcatFields = _cursor.getColumnIndexOrThrow("dbConcatFields");
      final int _cursorIndexOfFieldOptions = _cursor.getColumnIndexOrThrow("fieldOptions");
      final int _cursorIndexOfDefaultValue = _cursor.getColumnIndexOrThrow("defaultValue");
      final int _cursorIndexOfPanelIndex = _cursor.getColumnIndexOrThrow("panelIndex");
      final int _cursorIndexOfRowIndex = _cursor.getColumnIndexOrThrow("rowIndex");
      final int _cursorIndexOfFieldSequence = _cursor.getColumnIndexOrThrow("fieldSequence");
      final int _cursorIndexOfEnumOptions = _cursor.getColumnIndexOrThrow("enumOptions");
      final int _cursorIndexOfViewDef = _cursor.getColumnIndexOrThrow("viewDef");
      // Sized from the cursor's row count so the list does not need to grow while rows are added.
      final List<LayoutFieldsModel> _result = new ArrayList<LayoutFieldsModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LayoutFieldsModel _item_1;
        _item_1 = new LayoutFieldsModel();
        final int _tmpId;
        // Integer columns are read with getInt, so a NULL in them becomes 0 rather than null.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpFieldName;
        _tmpFieldName = _cursor.getString(_cursorIndexOfFieldName);
        _item_1.setFieldName(_tmpFieldName);
        final String _tmpFiledType;
        _tmpFiledType = _cursor.getString(_cursorIndexOfFiledType);
        _item_1.setFiledType(_tmpFiledType);
        final String _tmpFieldLabel;
        _tmpFieldLabel = _cursor.getString(_cursorIndexOfFieldLabel);
        _item_1.setFieldLabel(_tmpFieldLabel);
        final String _tmpIsRequired;
        _tmpIsRequired = _cursor.getString(_cursorIndexOfIsRequired);
        _item_1.setIsRequired(_tmpIsRequired);
        final String _tmpModuleName;
        _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
        _item_1.moduleName = _tmpModuleName;
        final String _tmpPanelName;
        _tmpPanelName = _cursor.getString(_cursorIndexOfPanelName);
        _item_1.setPanelName(_tmpPanelName);
        final String _tmpIdName;
        _tmpIdName = _cursor.getString(_cursorIndexOfIdName);
        _item_1.setIdName(_tmpIdName);
        final String _tmpRelateModule;
        _tmpRelateModule = _cursor.getString(_cursorIndexOfRelateModule);
        _item_1.setRelateModule(_tmpRelateModule);
        final String _tmpDbField;
        _tmpDbField = _cursor.getString(_cursorIndexOfDbField);
        _item_1.setDbField(_tmpDbField);
        final String _tmpOperator;
        _tmpOperator = _cursor.getString(_cursorIndexOfOperator);
        _item_1.setOperator(_tmpOperator);
        final String _tmpSubQuery;
        _tmpSubQuery = _cursor.getString(_cursorIndexOfSubQuery);
        _item_1.setSubQuery(_tmpSubQuery);
        final String _tmpDbConcatFields;
        _tmpDbConcatFields = _cursor.getString(_cursorIndexOfDbConcatFields);
        _item_1.setDbConcatFields(_tmpDbConcatFields);
        final String _tmpFieldOptions;
        _tmpFieldOptions = _cursor.getString(_cursorIndexOfFieldOptions);
        _item_1.setFieldOptions(_tmpFieldOptions);
        final String _tmpDefaultValue;
        _tmpDefaultValue = _cursor.getString(_cursorIndexOfDefaultValue);
        _item_1.setDefaultValue(_tmpDefaultValue);
        final int _tmpPanelIndex;
        _tmpPanelIndex = _cursor.getInt(_cursorIndexOfPanelIndex);
        _item_1.setPanelIndex(_tmpPanelIndex);
        final int _tmpRowIndex;
        _tmpRowIndex = _cursor.getInt(_cursorIndexOfRowIndex);
        _item_1.setRowIndex(_tmpRowIndex);
        final int _tmpFieldSequence;
        _tmpFieldSequence = _cursor.getInt(_cursorIndexOfFieldSequence);
        _item_1.setFieldSequence(_tmpFieldSequence);
        final ArrayList<String> _tmpEnumOptions;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfEnumOptions);
        // Rebuilds the option list from its stored string, the reverse of the conversion done when
        // the row was written.
        _tmpEnumOptions = MyConverter.toEnumOptionsList(_tmp);
        _item_1.setEnumOptions(_tmpEnumOptions);
        final String _tmpViewDef;
        _tmpViewDef = _cursor.getString(_cursorIndexOfViewDef);
        _item_1.setViewDef(_tmpViewDef);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Closing the cursor first and then releasing the query object returns it for reuse; the
      // returned list no longer depends on either.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same mapping as getLayoutFieldsModelForRelate, but for a single field type, so the SQL is a
   * fixed string with three arguments.
   */
  @Override
  public List<LayoutFieldsModel> getLayoutFieldsModelForRelateParent(String moduleName,
      String viewDef, String filedType) {
    // Orders by numeric row and then by numeric sequence, like the list-based variant.
    final String _sql = "SELECT * FROM LayoutFieldsModel WHERE moduleName =? AND viewDef =? AND filedType =?  ORDER BY CAST (rowIndex AS INTEGER),CAST (fieldSequence AS INTEGER)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (moduleName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleName);
    }
    _argIndex = 2;
    if (viewDef == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, viewDef);
    }
    _argIndex = 3;
    if (filedType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filedType);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFieldName = _cursor.getColumnIndexOrThrow("fieldName");
      final int _cursorIndexOfFiledType = _cursor.getColumnIndexOrThrow("filedType");
      final int _cursorIndexOfFieldLabel = _cursor.getColumnIndexOrThrow("fieldLabel");
      final int _cursorIndexOfIsRequired = _cursor.getColumnIndexOrThrow("isRequired");
      final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("moduleName");
      final int _cursorIndexOfPanelName = _cursor.getColumnIndexOrThrow("panelName");
      final int _cursorIndexOfIdName = _cursor.getColumnIndexOrThrow("idName");
      final int _cursorIndexOfRelateModule = _cursor.getColumnIndexOrThrow("relateModule");
      final int _cursorIndexOfDbField = _cursor.getColumnIndexOrThrow("dbField");
      final int _cursorIndexOfOperator = _cursor.getColumnIndexOrThrow("operator");
      final int _cursorIndexOfSubQuery = _cursor.getColumnIndexOrThrow("subQuery");
      final int _cursorIndexOfDbConcatFields = _cursor.getColumnIndexOrThrow("dbConcatFields");
      final int _cursorIndexOfFieldOptions = _cursor.getColumnIndexOrThrow("fieldOptions");
      final int _cursorIndexOfDefaultValue = _cursor.getColumnIndexOrThrow("defaultValue");
      final int _cursorIndexOfPanelIndex = _cursor.getColumnIndexOrThrow("panelIndex");
      final int _cursorIndexOfRowIndex = _cursor.getColumnIndexOrThrow("rowIndex");
      final int _cursorIndexOfFieldSequence = _cursor.getColumnIndexOrThrow("fieldSequence");
      final int _cursorIndexOfEnumOptions = _cursor.getColumnIndexOrThrow("enumOptions");
      final int _cursorIndexOfViewDef = _cursor.getColumnIndexOrThrow("viewDef");
      final List<LayoutFieldsModel> _result = new ArrayList<LayoutFieldsModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LayoutFieldsModel _item;
        _item = new LayoutFieldsModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpFieldName;
        _tmpFieldName = _cursor.getString(_cursorIndexOfFieldName);
        _item.setFieldName(_tmpFieldName);
        final String _tmpFiledType;
        _tmpFiledType = _cursor.getString(_cursorIndexOfFiledType);
        _item.setFiledType(_tmpFiledType);
        final String _tmpFieldLabel;
        _tmpFieldLabel = _cursor.getString(_cursorIndexOfFieldLabel);
        _item.setFieldLabel(_tmpFieldLabel);
        final String _tmpIsRequired;
        _tmpIsRequired = _cursor.getString(_cursorIndexOfIsRequired);
        _item.setIsRequired(_tmpIsRequired);
        final String _tmpModuleName;
        _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
        _item.moduleName = _tmpModuleName;
        final String _tmpPanelName;
        _tmpPanelName = _cursor.getString(_cursorIndexOfPanelName);
        _item.setPanelName(_tmpPanelName);
        final String _tmpIdName;
        _tmpIdName = _cursor.getString(_cursorIndexOfIdName);
        _item.setIdName(_tmpIdName);
        final String _tmpRelateModule;
        _tmpRelateModule = _cursor.getString(_cursorIndexOfRelateModule);
        _item.setRelateModule(_tmpRelateModule);
        final String _tmpDbField;
        _tmpDbField = _cursor.getString(_cursorIndexOfDbField);
        _item.setDbField(_tmpDbField);
        final String _tmpOperator;
        _tmpOperator = _cursor.getString(_cursorIndexOfOperator);
        _item.setOperator(_tmpOperator);
        final String _tmpSubQuery;
        _tmpSubQuery = _cursor.getString(_cursorIndexOfSubQuery);
        _item.setSubQuery(_tmpSubQuery);
        final String _tmpDbConcatFields;
        _tmpDbConcatFields = _cursor.getString(_cursorIndexOfDbConcatFields);
        _item.setDbConcatFields(_tmpDbConcatFields);
        final String _tmpFieldOptions;
        _tmpFieldOptions = _cursor.getString(_cursorIndexOfFieldOptions);
        _item.setFieldOptions(_tmpFieldOptions);
        final String _tmpDefaultValue;
        _tmpDefaultValue = _cursor.getString(_cursorIndexOfDefaultValue);
        _item.setDefaultValue(_tmpDefaultValue);
        final int _tmpPanelIndex;
        _tmpPanelIndex = _cursor.getInt(_cursorIndexOfPanelIndex);
        _item.setPanelIndex(_tmpPanelIndex);
        final int _tmpRowIndex;
        _tmpRowIndex = _cursor.getInt(_cursorIndexOfRowIndex);
        _item.setRowIndex(_tmpRowIndex);
        final int _tmpFieldSequence;
        _tmpFieldSequence = _cursor.getInt(_cursorIndexOfFieldSequence);
        _item.setFieldSequence(_tmpFieldSequence);
        final ArrayList<String> _tmpEnumOptions;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfEnumOptions);
        _tmpEnumOptions = MyConverter.toEnumOptionsList(_tmp);
        _item.setEnumOptions(_tmpEnumOptions);
        final String _tmpViewDef;
        _tmpViewDef = _cursor.getString(_cursorIndexOfViewDef);
        _item.setViewDef(_tmpViewDef);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the open cursor unmapped. The caller must close it, and the query object is not
   * released here.
   */
  @Override
  public Cursor getLayoutFieldsHashMap(String panelName, String viewDef, String moduleName) {
    // The SQL binds moduleName first, then viewDef, then panelName, which is not the order of the
    // method's parameters. Only rowIndex is sorted, with no CAST, so text values sort as strings
    // and rows sharing a rowIndex have no fixed order.
    final String _sql = "SELECT * FROM LayoutFieldsModel WHERE moduleName =? AND viewDef =? AND panelName =? ORDER BY rowIndex";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Binds in SQL order, not parameter order: moduleName at 1, viewDef at 2, panelName at 3.
    int _argIndex = 1;
    if (moduleName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleName);
    }
    _argIndex = 2;
    if (viewDef == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, viewDef);
    }
    _argIndex = 3;
    if (panelName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, panelName);
    }
    // The cursor is returned while still open; nothing here closes it.
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }

  /**
   * Returns a cursor over every matching row rather than a boolean. A caller can test for
   * existence by checking whether the cursor has rows, and must close it afterwards.
   */
  @Override
  public Cursor isLayoutFieldExists(String moduleName, String fieldName, String viewDef) {
    // The SQL takes moduleName, fieldName, viewDef in that order, which here matches the parameter
    // order.
    final String _sql = "SELECT * FROM LayoutFieldsModel WHERE moduleName =? AND fieldName =? AND viewDef =? ORDER BY fieldSequence";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (moduleName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleName);
    }
    _argIndex = 2;
    if (fieldName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fieldName);
    }
    _argIndex = 3;
    if (viewDef == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, viewDef);
    }
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }

  /**
   * Returns only the field names for one module and view, in fieldSequence order.
   */
  @Override
  public List<String> getLayoutFields(String moduleName, String viewDef) {
    final String _sql = "SELECT fieldName FROM LayoutFieldsModel WHERE moduleName =? AND viewDef =? ORDER BY fieldSequence";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (moduleName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleName);
    }
    _argIndex = 2;
    if (viewDef == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, viewDef);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Column 0 is the only selected column, fieldName, so its position is fixed and no lookup
        // by name is needed. A NULL name is added to the list as null.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same as getLayoutFields but limited to rows whose type is the literal 'currency'.
   */
  @Override
  public List<String> getCurrencyTypeFields(String moduleName, String viewDef) {
    // The type is written in the SQL instead of bound, so this query always takes exactly two
    // arguments.
    final String _sql = "SELECT fieldName FROM LayoutFieldsModel WHERE moduleName =? AND viewDef =? AND filedType ='currency' ORDER BY fieldSequence";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (moduleName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleName);
    }
    _argIndex = 2;
    if (viewDef == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, viewDef);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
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

  /**
   * Returns the field names of one module's list view. The view definition is fixed in the SQL, so
   * only the module is bound.
   */
  @Override
  public List<String> getModuleListFields(String moduleName) {
    final String _sql = "SELECT fieldName FROM LayoutFieldsModel WHERE viewDef ='listviewdefs' AND moduleName =? ORDER BY fieldSequence";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (moduleName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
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

  /**
   * Returns an open cursor over one panel's fields sorted by fieldSequence alone; the caller must
   * close it.
   */
  @Override
  public Cursor getLayoutFieldsModelAlInFieldSequence(String viewDef, String panelName,
      String moduleName) {
    // The SQL binds viewDef, moduleName, panelName in that order, while the method takes viewDef,
    // panelName, moduleName.
    final String _sql = "SELECT * FROM LayoutFieldsModel WHERE viewDef =? AND moduleName =? AND panelName =? ORDER BY fieldSequence";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (viewDef == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, viewDef);
    }
    _argIndex = 2;
    if (moduleName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleName);
    }
    _argIndex = 3;
    if (panelName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, panelName);
    }
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }

  /**
   * Like the method above but sorted by row and then by sequence. Rows with an empty or NULL
   * fieldName are skipped, because NULL != '' is not true.
   */
  @Override
  public Cursor getLayoutFieldsModelAlInIndexFieldSequence(String viewDef, String panelName,
      String moduleName) {
    // This ORDER BY has no CAST, so text values of rowIndex or fieldSequence sort as strings.
    final String _sql = "SELECT * FROM LayoutFieldsModel WHERE viewDef =? AND moduleName =? AND panelName =? AND fieldName!='' ORDER BY rowIndex, fieldSequence";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (viewDef == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, viewDef);
    }
    _argIndex = 2;
    if (moduleName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleName);
    }
    _argIndex = 3;
    if (panelName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, panelName);
    }
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }

  /**
   * Returns every field of one module and view that has a type, with no ORDER BY, so the row order
   * is not defined.
   */
  @Override
  public List<LayoutFieldsModel> getLayoutFieldsModel(String moduleName, String viewDef) {
    // filedType!='' drops rows whose type is an empty string, and also rows whose type is NULL,
    // since comparing NULL gives NULL, which the WHERE treats as false.
    final String _sql = "SELECT * FROM LayoutFieldsModel WHERE moduleName =? AND viewDef =? AND  filedType!=''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (moduleName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleName);
    }
    _argIndex = 2;
    if (viewDef == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, viewDef);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFieldName = _cursor.getColumnIndexOrThrow("fieldName");
      final int _cursorIndexOfFiledType = _cursor.getColumnIndexOrThrow("filedType");
      final int _cursorIndexOfFieldLabel = _cursor.getColumnIndexOrThrow("fieldLabel");
      final int _cursorIndexOfIsRequired = _cursor.getColumnIndexOrThrow("isRequired");
      final int _cursorIndexOfModuleName = _cursor.getColumnIndexOrThrow("moduleName");
      final int _cursorIndexOfPanelName = _cursor.getColumnIndexOrThrow("panelName");
      final int _cursorIndexOfIdName = _cursor.getColumnIndexOrThrow("idName");
      final int _cursorIndexOfRelateModule = _cursor.getColumnIndexOrThrow("relateModule");
      final int _cursorIndexOfDbField = _cursor.getColumnIndexOrThrow("dbField");
      final int _cursorIndexOfOperator = _cursor.getColumnIndexOrThrow("operator");
      final int _cursorIndexOfSubQuery = _cursor.getColumnIndexOrThrow("subQuery");
      final int _cursorIndexOfDbConcatFields = _cursor.getColumnIndexOrThrow("dbConcatFields");
      final int _cursorIndexOfFieldOptions = _cursor.getColumnIndexOrThrow("fieldOptions");
      final int _cursorIndexOfDefaultValue = _cursor.getColumnIndexOrThrow("defaultValue");
      final int _cursorIndexOfPanelIndex = _cursor.getColumnIndexOrThrow("panelIndex");
      final int _cursorIndexOfRowIndex = _cursor.getColumnIndexOrThrow("rowIndex");
      final int _cursorIndexOfFieldSequence = _cursor.getColumnIndexOrThrow("fieldSequence");
      final int _cursorIndexOfEnumOptions = _cursor.getColumnIndexOrThrow("enumOptions");
      final int _cursorIndexOfViewDef = _cursor.getColumnIndexOrThrow("viewDef");
      final List<LayoutFieldsModel> _result = new ArrayList<LayoutFieldsModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LayoutFieldsModel _item;
        _item = new LayoutFieldsModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpFieldName;
        _tmpFieldName = _cursor.getString(_cursorIndexOfFieldName);
        _item.setFieldName(_tmpFieldName);
        final String _tmpFiledType;
        _tmpFiledType = _cursor.getString(_cursorIndexOfFiledType);
        _item.setFiledType(_tmpFiledType);
        final String _tmpFieldLabel;
        _tmpFieldLabel = _cursor.getString(_cursorIndexOfFieldLabel);
        _item.setFieldLabel(_tmpFieldLabel);
        final String _tmpIsRequired;
        _tmpIsRequired = _cursor.getString(_cursorIndexOfIsRequired);
        _item.setIsRequired(_tmpIsRequired);
        final String _tmpModuleName;
        _tmpModuleName = _cursor.getString(_cursorIndexOfModuleName);
        _item.moduleName = _tmpModuleName;
        final String _tmpPanelName;
        _tmpPanelName = _cursor.getString(_cursorIndexOfPanelName);
        _item.setPanelName(_tmpPanelName);
        final String _tmpIdName;
        _tmpIdName = _cursor.getString(_cursorIndexOfIdName);
        _item.setIdName(_tmpIdName);
        final String _tmpRelateModule;
        _tmpRelateModule = _cursor.getString(_cursorIndexOfRelateModule);
        _item.setRelateModule(_tmpRelateModule);
        final String _tmpDbField;
        _tmpDbField = _cursor.getString(_cursorIndexOfDbField);
        _item.setDbField(_tmpDbField);
        final String _tmpOperator;
        _tmpOperator = _cursor.getString(_cursorIndexOfOperator);
        _item.setOperator(_tmpOperator);
        final String _tmpSubQuery;
        _tmpSubQuery = _cursor.getString(_cursorIndexOfSubQuery);
        _item.setSubQuery(_tmpSubQuery);
        final String _tmpDbConcatFields;
        _tmpDbConcatFields = _cursor.getString(_cursorIndexOfDbConcatFields);
        _item.setDbConcatFields(_tmpDbConcatFields);
        final String _tmpFieldOptions;
        _tmpFieldOptions = _cursor.getString(_cursorIndexOfFieldOptions);
        _item.setFieldOptions(_tmpFieldOptions);
        final String _tmpDefaultValue;
        _tmpDefaultValue = _cursor.getString(_cursorIndexOfDefaultValue);
        _item.setDefaultValue(_tmpDefaultValue);
        final int _tmpPanelIndex;
        _tmpPanelIndex = _cursor.getInt(_cursorIndexOfPanelIndex);
        _item.setPanelIndex(_tmpPanelIndex);
        final int _tmpRowIndex;
        _tmpRowIndex = _cursor.getInt(_cursorIndexOfRowIndex);
        _item.setRowIndex(_tmpRowIndex);
        final int _tmpFieldSequence;
        _tmpFieldSequence = _cursor.getInt(_cursorIndexOfFieldSequence);
        _item.setFieldSequence(_tmpFieldSequence);
        final ArrayList<String> _tmpEnumOptions;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfEnumOptions);
        _tmpEnumOptions = MyConverter.toEnumOptionsList(_tmp);
        _item.setEnumOptions(_tmpEnumOptions);
        final String _tmpViewDef;
        _tmpViewDef = _cursor.getString(_cursorIndexOfViewDef);
        _item.setViewDef(_tmpViewDef);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the type of one field, or null when no row matches. A matching row whose type column
   * is NULL also gives null.
   */
  @Override
  public String getFieldType(String module, String fieldName, String viewDef) {
    // There is no ORDER BY or LIMIT. If several rows share module, field name and view, which
    // one's type is returned is not defined.
    final String _sql = "SELECT filedType FROM LayoutFieldsModel WHERE moduleName =? AND fieldName =? AND viewDef =? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (module == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, module);
    }
    _argIndex = 2;
    if (fieldName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fieldName);
    }
    _argIndex = 3;
    if (viewDef == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, viewDef);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      String _result;
      // Only the first row is read; moveToFirst returns false on an empty result, which is what
      // leads to the null return.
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
