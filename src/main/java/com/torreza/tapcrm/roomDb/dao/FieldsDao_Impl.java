package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torreza.tapcrm.roomDb.models.Fields;

import java.util.ArrayList;
import java.util.List;

public final class FieldsDao_Impl implements FieldsDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Fields> __insertionAdapterOfFields;

    private final SharedSQLiteStatement __preparedStmtOfClearModuleFieldsIfExists;

    private final SharedSQLiteStatement __preparedStmtOfClearFields;

    public FieldsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFields = new EntityInsertionAdapter<Fields>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Fields`(`required`,`name`,`type`,`label`,`defaultValue`,`module`,`relatedModule`,`idName`,`massUpdate`,`relationship`,`linkFieldModule`,`combinedFieldsOf`,`dbConcatFields`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Fields value) {
                if (value.getRequired() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getRequired());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getType());
                }
                if (value.getLabel() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLabel());
                }
                if (value.getDefaultValue() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDefaultValue());
                }
                if (value.getModule() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getModule());
                }
                if (value.getRelatedModule() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getRelatedModule());
                }
                if (value.getIdName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getIdName());
                }
                if (value.getMassUpdate() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getMassUpdate());
                }
                if (value.getRelationship() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getRelationship());
                }
                if (value.getLinkFieldModule() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getLinkFieldModule());
                }
                if (value.getCombinedFieldsOf() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getCombinedFieldsOf());
                }
                if (value.getDbConcatFields() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getDbConcatFields());
                }
                stmt.bindLong(14, value.getId());
            }
        };
        this.__preparedStmtOfClearModuleFieldsIfExists = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Fields WHERE module =?";
                return _query;
            }
        };
        this.__preparedStmtOfClearFields = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Fields";
                return _query;
            }
        };
    }

    @Override
    public void insertModuleFields(ArrayList<Fields> list) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfFields.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearModuleFieldsIfExists(String moduleName) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearModuleFieldsIfExists.acquire();
        int _argIndex = 1;
        if (moduleName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, moduleName);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearModuleFieldsIfExists.release(_stmt);
        }
    }

    @Override
    public void clearFields() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearFields.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearFields.release(_stmt);
        }
    }

    @Override
    public List<String> getFields(String moduleName) {
        final String _sql = "SELECT name FROM Fields WHERE module =? AND name !='' AND type !='link'";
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
            while (_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getFieldsByType(String moduleName, String type) {
        final String _sql = "SELECT name FROM Fields WHERE module =? AND name !='' AND type=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (moduleName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, moduleName);
        }
        _argIndex = 2;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Fields> fetchFields(String moduleName) {
        final String _sql = "SELECT * FROM Fields WHERE module =? AND type !='link'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (moduleName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, moduleName);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfRequired = _cursor.getColumnIndexOrThrow("required");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
            final int _cursorIndexOfDefaultValue = _cursor.getColumnIndexOrThrow("defaultValue");
            final int _cursorIndexOfModule = _cursor.getColumnIndexOrThrow("module");
            final int _cursorIndexOfRelatedModule = _cursor.getColumnIndexOrThrow("relatedModule");
            final int _cursorIndexOfIdName = _cursor.getColumnIndexOrThrow("idName");
            final int _cursorIndexOfMassUpdate = _cursor.getColumnIndexOrThrow("massUpdate");
            final int _cursorIndexOfRelationship = _cursor.getColumnIndexOrThrow("relationship");
            final int _cursorIndexOfLinkFieldModule = _cursor.getColumnIndexOrThrow("linkFieldModule");
            final int _cursorIndexOfCombinedFieldsOf = _cursor.getColumnIndexOrThrow("combinedFieldsOf");
            final int _cursorIndexOfDbConcatFields = _cursor.getColumnIndexOrThrow("dbConcatFields");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final List<Fields> _result = new ArrayList<Fields>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Fields _item;
                _item = new Fields();
                final String _tmpRequired;
                if (_cursor.isNull(_cursorIndexOfRequired)) {
                    _tmpRequired = null;
                } else {
                    _tmpRequired = _cursor.getString(_cursorIndexOfRequired);
                }
                _item.setRequired(_tmpRequired);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                _item.setType(_tmpType);
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item.setLabel(_tmpLabel);
                final String _tmpDefaultValue;
                if (_cursor.isNull(_cursorIndexOfDefaultValue)) {
                    _tmpDefaultValue = null;
                } else {
                    _tmpDefaultValue = _cursor.getString(_cursorIndexOfDefaultValue);
                }
                _item.setDefaultValue(_tmpDefaultValue);
                final String _tmpModule;
                if (_cursor.isNull(_cursorIndexOfModule)) {
                    _tmpModule = null;
                } else {
                    _tmpModule = _cursor.getString(_cursorIndexOfModule);
                }
                _item.setModule(_tmpModule);
                final String _tmpRelatedModule;
                if (_cursor.isNull(_cursorIndexOfRelatedModule)) {
                    _tmpRelatedModule = null;
                } else {
                    _tmpRelatedModule = _cursor.getString(_cursorIndexOfRelatedModule);
                }
                _item.setRelatedModule(_tmpRelatedModule);
                final String _tmpIdName;
                if (_cursor.isNull(_cursorIndexOfIdName)) {
                    _tmpIdName = null;
                } else {
                    _tmpIdName = _cursor.getString(_cursorIndexOfIdName);
                }
                _item.setIdName(_tmpIdName);
                final String _tmpMassUpdate;
                if (_cursor.isNull(_cursorIndexOfMassUpdate)) {
                    _tmpMassUpdate = null;
                } else {
                    _tmpMassUpdate = _cursor.getString(_cursorIndexOfMassUpdate);
                }
                _item.setMassUpdate(_tmpMassUpdate);
                final String _tmpRelationship;
                if (_cursor.isNull(_cursorIndexOfRelationship)) {
                    _tmpRelationship = null;
                } else {
                    _tmpRelationship = _cursor.getString(_cursorIndexOfRelationship);
                }
                _item.setRelationship(_tmpRelationship);
                final String _tmpLinkFieldModule;
                if (_cursor.isNull(_cursorIndexOfLinkFieldModule)) {
                    _tmpLinkFieldModule = null;
                } else {
                    _tmpLinkFieldModule = _cursor.getString(_cursorIndexOfLinkFieldModule);
                }
                _item.setLinkFieldModule(_tmpLinkFieldModule);
                final String _tmpCombinedFieldsOf;
                if (_cursor.isNull(_cursorIndexOfCombinedFieldsOf)) {
                    _tmpCombinedFieldsOf = null;
                } else {
                    _tmpCombinedFieldsOf = _cursor.getString(_cursorIndexOfCombinedFieldsOf);
                }
                _item.setCombinedFieldsOf(_tmpCombinedFieldsOf);
                final String _tmpDbConcatFields;
                if (_cursor.isNull(_cursorIndexOfDbConcatFields)) {
                    _tmpDbConcatFields = null;
                } else {
                    _tmpDbConcatFields = _cursor.getString(_cursorIndexOfDbConcatFields);
                }
                _item.setDbConcatFields(_tmpDbConcatFields);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getMassUpdateFields(String moduleName) {
        final String _sql = "SELECT name FROM Fields WHERE module =? AND type !='link' AND massUpdate ='true'";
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
            while (_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String getDefaultValue(String moduleName, String fieldName) {
        final String _sql = "SELECT defaultValue FROM Fields WHERE module =? AND name =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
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
        final Cursor _cursor = __db.query(_statement);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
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
    public String getIdName(String moduleName, String fieldName) {
        final String _sql = "SELECT idName FROM Fields WHERE module =? AND name =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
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
        final Cursor _cursor = __db.query(_statement);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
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
    public String getRelatedModuleName(String moduleName, String fieldName) {
        final String _sql = "SELECT relatedModule FROM Fields WHERE module =? AND name =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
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
        final Cursor _cursor = __db.query(_statement);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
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
    public List<String> getCombinedFields(String moduleName) {
        final String _sql = "SELECT name FROM Fields WHERE module =? AND type !='link' AND combinedFieldsOf !='0'";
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
            while (_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Fields> fetchCombinedFields(String moduleName) {
        final String _sql = "SELECT * FROM Fields WHERE module =? AND type !='link' AND combinedFieldsOf !='0'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (moduleName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, moduleName);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfRequired = _cursor.getColumnIndexOrThrow("required");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
            final int _cursorIndexOfDefaultValue = _cursor.getColumnIndexOrThrow("defaultValue");
            final int _cursorIndexOfModule = _cursor.getColumnIndexOrThrow("module");
            final int _cursorIndexOfRelatedModule = _cursor.getColumnIndexOrThrow("relatedModule");
            final int _cursorIndexOfIdName = _cursor.getColumnIndexOrThrow("idName");
            final int _cursorIndexOfMassUpdate = _cursor.getColumnIndexOrThrow("massUpdate");
            final int _cursorIndexOfRelationship = _cursor.getColumnIndexOrThrow("relationship");
            final int _cursorIndexOfLinkFieldModule = _cursor.getColumnIndexOrThrow("linkFieldModule");
            final int _cursorIndexOfCombinedFieldsOf = _cursor.getColumnIndexOrThrow("combinedFieldsOf");
            final int _cursorIndexOfDbConcatFields = _cursor.getColumnIndexOrThrow("dbConcatFields");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final List<Fields> _result = new ArrayList<Fields>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Fields _item;
                _item = new Fields();
                final String _tmpRequired;
                if (_cursor.isNull(_cursorIndexOfRequired)) {
                    _tmpRequired = null;
                } else {
                    _tmpRequired = _cursor.getString(_cursorIndexOfRequired);
                }
                _item.setRequired(_tmpRequired);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                _item.setType(_tmpType);
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item.setLabel(_tmpLabel);
                final String _tmpDefaultValue;
                if (_cursor.isNull(_cursorIndexOfDefaultValue)) {
                    _tmpDefaultValue = null;
                } else {
                    _tmpDefaultValue = _cursor.getString(_cursorIndexOfDefaultValue);
                }
                _item.setDefaultValue(_tmpDefaultValue);
                final String _tmpModule;
                if (_cursor.isNull(_cursorIndexOfModule)) {
                    _tmpModule = null;
                } else {
                    _tmpModule = _cursor.getString(_cursorIndexOfModule);
                }
                _item.setModule(_tmpModule);
                final String _tmpRelatedModule;
                if (_cursor.isNull(_cursorIndexOfRelatedModule)) {
                    _tmpRelatedModule = null;
                } else {
                    _tmpRelatedModule = _cursor.getString(_cursorIndexOfRelatedModule);
                }
                _item.setRelatedModule(_tmpRelatedModule);
                final String _tmpIdName;
                if (_cursor.isNull(_cursorIndexOfIdName)) {
                    _tmpIdName = null;
                } else {
                    _tmpIdName = _cursor.getString(_cursorIndexOfIdName);
                }
                _item.setIdName(_tmpIdName);
                final String _tmpMassUpdate;
                if (_cursor.isNull(_cursorIndexOfMassUpdate)) {
                    _tmpMassUpdate = null;
                } else {
                    _tmpMassUpdate = _cursor.getString(_cursorIndexOfMassUpdate);
                }
                _item.setMassUpdate(_tmpMassUpdate);
                final String _tmpRelationship;
                if (_cursor.isNull(_cursorIndexOfRelationship)) {
                    _tmpRelationship = null;
                } else {
                    _tmpRelationship = _cursor.getString(_cursorIndexOfRelationship);
                }
                _item.setRelationship(_tmpRelationship);
                final String _tmpLinkFieldModule;
                if (_cursor.isNull(_cursorIndexOfLinkFieldModule)) {
                    _tmpLinkFieldModule = null;
                } else {
                    _tmpLinkFieldModule = _cursor.getString(_cursorIndexOfLinkFieldModule);
                }
                _item.setLinkFieldModule(_tmpLinkFieldModule);
                final String _tmpCombinedFieldsOf;
                if (_cursor.isNull(_cursorIndexOfCombinedFieldsOf)) {
                    _tmpCombinedFieldsOf = null;
                } else {
                    _tmpCombinedFieldsOf = _cursor.getString(_cursorIndexOfCombinedFieldsOf);
                }
                _item.setCombinedFieldsOf(_tmpCombinedFieldsOf);
                final String _tmpDbConcatFields;
                if (_cursor.isNull(_cursorIndexOfDbConcatFields)) {
                    _tmpDbConcatFields = null;
                } else {
                    _tmpDbConcatFields = _cursor.getString(_cursorIndexOfDbConcatFields);
                }
                _item.setDbConcatFields(_tmpDbConcatFields);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String getFieldType(String fieldName, String moduleName) {
        final String _sql = "SELECT type FROM Fields WHERE name =? AND module =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (fieldName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fieldName);
        }
        _argIndex = 2;
        if (moduleName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, moduleName);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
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
    public Fields getField(String moduleName, String fieldName) {
        final String _sql = "SELECT * FROM Fields WHERE module =? AND name =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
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
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfRequired = _cursor.getColumnIndexOrThrow("required");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
            final int _cursorIndexOfDefaultValue = _cursor.getColumnIndexOrThrow("defaultValue");
            final int _cursorIndexOfModule = _cursor.getColumnIndexOrThrow("module");
            final int _cursorIndexOfRelatedModule = _cursor.getColumnIndexOrThrow("relatedModule");
            final int _cursorIndexOfIdName = _cursor.getColumnIndexOrThrow("idName");
            final int _cursorIndexOfMassUpdate = _cursor.getColumnIndexOrThrow("massUpdate");
            final int _cursorIndexOfRelationship = _cursor.getColumnIndexOrThrow("relationship");
            final int _cursorIndexOfLinkFieldModule = _cursor.getColumnIndexOrThrow("linkFieldModule");
            final int _cursorIndexOfCombinedFieldsOf = _cursor.getColumnIndexOrThrow("combinedFieldsOf");
            final int _cursorIndexOfDbConcatFields = _cursor.getColumnIndexOrThrow("dbConcatFields");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final Fields _result;
            if (_cursor.moveToFirst()) {
                _result = new Fields();
                final String _tmpRequired;
                if (_cursor.isNull(_cursorIndexOfRequired)) {
                    _tmpRequired = null;
                } else {
                    _tmpRequired = _cursor.getString(_cursorIndexOfRequired);
                }
                _result.setRequired(_tmpRequired);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _result.setName(_tmpName);
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                _result.setType(_tmpType);
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _result.setLabel(_tmpLabel);
                final String _tmpDefaultValue;
                if (_cursor.isNull(_cursorIndexOfDefaultValue)) {
                    _tmpDefaultValue = null;
                } else {
                    _tmpDefaultValue = _cursor.getString(_cursorIndexOfDefaultValue);
                }
                _result.setDefaultValue(_tmpDefaultValue);
                final String _tmpModule;
                if (_cursor.isNull(_cursorIndexOfModule)) {
                    _tmpModule = null;
                } else {
                    _tmpModule = _cursor.getString(_cursorIndexOfModule);
                }
                _result.setModule(_tmpModule);
                final String _tmpRelatedModule;
                if (_cursor.isNull(_cursorIndexOfRelatedModule)) {
                    _tmpRelatedModule = null;
                } else {
                    _tmpRelatedModule = _cursor.getString(_cursorIndexOfRelatedModule);
                }
                _result.setRelatedModule(_tmpRelatedModule);
                final String _tmpIdName;
                if (_cursor.isNull(_cursorIndexOfIdName)) {
                    _tmpIdName = null;
                } else {
                    _tmpIdName = _cursor.getString(_cursorIndexOfIdName);
                }
                _result.setIdName(_tmpIdName);
                final String _tmpMassUpdate;
                if (_cursor.isNull(_cursorIndexOfMassUpdate)) {
                    _tmpMassUpdate = null;
                } else {
                    _tmpMassUpdate = _cursor.getString(_cursorIndexOfMassUpdate);
                }
                _result.setMassUpdate(_tmpMassUpdate);
                final String _tmpRelationship;
                if (_cursor.isNull(_cursorIndexOfRelationship)) {
                    _tmpRelationship = null;
                } else {
                    _tmpRelationship = _cursor.getString(_cursorIndexOfRelationship);
                }
                _result.setRelationship(_tmpRelationship);
                final String _tmpLinkFieldModule;
                if (_cursor.isNull(_cursorIndexOfLinkFieldModule)) {
                    _tmpLinkFieldModule = null;
                } else {
                    _tmpLinkFieldModule = _cursor.getString(_cursorIndexOfLinkFieldModule);
                }
                _result.setLinkFieldModule(_tmpLinkFieldModule);
                final String _tmpCombinedFieldsOf;
                if (_cursor.isNull(_cursorIndexOfCombinedFieldsOf)) {
                    _tmpCombinedFieldsOf = null;
                } else {
                    _tmpCombinedFieldsOf = _cursor.getString(_cursorIndexOfCombinedFieldsOf);
                }
                _result.setCombinedFieldsOf(_tmpCombinedFieldsOf);
                final String _tmpDbConcatFields;
                if (_cursor.isNull(_cursorIndexOfDbConcatFields)) {
                    _tmpDbConcatFields = null;
                } else {
                    _tmpDbConcatFields = _cursor.getString(_cursorIndexOfDbConcatFields);
                }
                _result.setDbConcatFields(_tmpDbConcatFields);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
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
    public List<String> getLinkFields(String moduleName) {
        final String _sql = "SELECT relationship FROM Fields WHERE module =? AND type ='link'";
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
            while (_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String getFieldLabel(String moduleName, String fieldName) {
        final String _sql = "SELECT label FROM Fields WHERE module =? AND name =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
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
        final Cursor _cursor = __db.query(_statement);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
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
    public Cursor getFieldsMap(String moduleName) {
        final String _sql = "SELECT * FROM Fields WHERE module =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (moduleName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, moduleName);
        }
        return __db.query(_statement);
    }

    @Override
    public Cursor fetchMassUpdateLayoutFields(String moduleName) {
        final String _sql = "SELECT * FROM Fields WHERE module =? AND massUpdate ='true'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (moduleName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, moduleName);
        }
        return __db.query(_statement);
    }

    @Override
    public Cursor getOpportunityRevenueLayoutFieldsAl(String moduleName, List<String> strings) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM Fields WHERE module =");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND name IN (");
        final int _inputSize = strings.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (moduleName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, moduleName);
        }
        _argIndex++;
        for (String _item : strings) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        return __db.query(_statement);
    }
}
