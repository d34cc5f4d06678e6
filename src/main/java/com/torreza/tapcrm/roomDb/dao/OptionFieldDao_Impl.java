package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torreza.tapcrm.roomDb.models.OptionField;

import java.util.ArrayList;
import java.util.List;

public final class OptionFieldDao_Impl implements OptionFieldDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<OptionField> __insertionAdapterOfOptionField;

    private final SharedSQLiteStatement __preparedStmtOfClearFieldsOptions;

    private final SharedSQLiteStatement __preparedStmtOfClearFieldsOptions_1;

    public OptionFieldDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfOptionField = new EntityInsertionAdapter<OptionField>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `OptionField`(`id`,`name`,`value`,`parentField`,`module`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OptionField value) {
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getValue() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getValue());
                }
                if (value.getParentField() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getParentField());
                }
                if (value.getModule() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getModule());
                }
            }
        };
        this.__preparedStmtOfClearFieldsOptions = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM OptionField WHERE module =?";
                return _query;
            }
        };
        this.__preparedStmtOfClearFieldsOptions_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM OptionField";
                return _query;
            }
        };
    }

    @Override
    public void insertOptions(ArrayList<OptionField> options) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfOptionField.insert(options);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Cursor getAllOptions(String moduleName, String enumName) {
        final String _sql = "SELECT * FROM OptionField WHERE module =? AND parentField =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (moduleName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, moduleName);
        }
        _argIndex = 2;
        if (enumName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, enumName);
        }
        return __db.query(_statement);
    }

    @Override
    public void clearFieldsOptions(String moduleName) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearFieldsOptions.acquire();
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
            __preparedStmtOfClearFieldsOptions.release(_stmt);
        }
    }

    @Override
    public void clearFieldsOptions() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearFieldsOptions_1.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearFieldsOptions_1.release(_stmt);
        }
    }

    @Override
    public String fetchFieldName(String value, String moduleName, String enumName) {
        final String _sql = "SELECT name FROM OptionField WHERE module =? AND parentField =? AND value =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (moduleName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, moduleName);
        }
        _argIndex = 2;
        if (enumName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, enumName);
        }
        _argIndex = 3;
        if (value == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, value);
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
    public String fetchFieldValue(String key, String moduleName, String enumName) {
        final String _sql = "SELECT value FROM OptionField WHERE module =? AND parentField =? AND name =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (moduleName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, moduleName);
        }
        _argIndex = 2;
        if (enumName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, enumName);
        }
        _argIndex = 3;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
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
    public List<String> fetchFieldValues(List<String> keys, String moduleName, String enumName) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT value FROM OptionField WHERE name IN (");
        final int _inputSize = keys.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND module =");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND parentField =");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final int _argCount = _inputSize + 1 + 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : keys) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        if (moduleName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, moduleName);
        }
        _argIndex++;
        if (enumName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, enumName);
        }
        _argIndex++;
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
    public Cursor fetchEnumMap(List<String> keys, String moduleName, String enumName) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT name, value FROM OptionField WHERE name IN (");
        final int _inputSize = keys.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND module =");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND parentField =");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final int _argCount = _inputSize + 1 + 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : keys) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        if (moduleName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, moduleName);
        }
        _argIndex++;
        if (enumName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, enumName);
        }
        _argIndex++;
        return __db.query(_statement);
    }

    @Override
    public Cursor fetchEnumData(String moduleName, String enumName) {
        final String _sql = "SELECT name, value FROM OptionField WHERE parentField =? AND module =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (enumName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, enumName);
        }
        _argIndex = 2;
        if (moduleName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, moduleName);
        }
        return __db.query(_statement);
    }

    @Override
    public Cursor fetchEnumUniqueData(String moduleName, String enumName) {
        final String _sql = "SELECT DISTINCT name, value FROM OptionField WHERE parentField =? AND module =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (enumName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, enumName);
        }
        _argIndex = 2;
        if (moduleName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, moduleName);
        }
        return __db.query(_statement);
    }
}
