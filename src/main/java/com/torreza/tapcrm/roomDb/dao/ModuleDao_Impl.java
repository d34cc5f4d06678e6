package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torreza.tapcrm.roomDb.models.Module;

import java.util.ArrayList;
import java.util.List;

public final class ModuleDao_Impl implements ModuleDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Module> __insertionAdapterOfModule;

    private final SharedSQLiteStatement __preparedStmtOfClearModuleTable;

    private final SharedSQLiteStatement __preparedStmtOfUpdateSyncDate;

    private final SharedSQLiteStatement __preparedStmtOfUpdateSyncStatus;

    private final SharedSQLiteStatement __preparedStmtOfUpdateAskForUpdate;

    public ModuleDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfModule = new EntityInsertionAdapter<Module>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Module`(`module_key`,`moduleSingularLabel`,`moduleLabel`,`favorite_available`,`geocode_available`,`activity_stream_available`,`follow_ups_available`,`lastSyncDate`,`askForUpdate`,`syncStatus`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Module value) {
                if (value.getModuleName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getModuleName());
                }
                if (value.getModuleSingularLabel() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getModuleSingularLabel());
                }
                if (value.getModuleLabel() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getModuleLabel());
                }
                if (value.getFavouriteAvailable() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFavouriteAvailable());
                }
                if (value.getGeocodeAvailable() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getGeocodeAvailable());
                }
                if (value.getActivityStreamAvailable() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getActivityStreamAvailable());
                }
                if (value.getFollowUps() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getFollowUps());
                }
                if (value.getLastSyncDate() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getLastSyncDate());
                }
                if (value.getAskForUpdate() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAskForUpdate());
                }
                if (value.getSyncStatus() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getSyncStatus());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getStatus());
                }
            }
        };
        this.__preparedStmtOfClearModuleTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Module";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateSyncDate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE Module SET lastSyncDate =? WHERE module_key =?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateSyncStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE Module SET syncStatus =? WHERE module_key =?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateAskForUpdate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE Module SET askForUpdate =? WHERE module_key =?";
                return _query;
            }
        };
    }

    @Override
    public List<Module> getModules() {
        final String _sql = "SELECT * FROM module WHERE status ='Enable'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfModuleKey = _cursor.getColumnIndexOrThrow("module_key");
            final int _cursorIndexOfModuleSingularLabel = _cursor.getColumnIndexOrThrow("moduleSingularLabel");
            final int _cursorIndexOfModuleLabel = _cursor.getColumnIndexOrThrow("moduleLabel");
            final int _cursorIndexOfFavoriteAvailable = _cursor.getColumnIndexOrThrow("favorite_available");
            final int _cursorIndexOfGeocodeAvailable = _cursor.getColumnIndexOrThrow("geocode_available");
            final int _cursorIndexOfActivityStreamAvailable = _cursor.getColumnIndexOrThrow("activity_stream_available");
            final int _cursorIndexOfFollowUpsAvailable = _cursor.getColumnIndexOrThrow("follow_ups_available");
            final int _cursorIndexOfLastSyncDate = _cursor.getColumnIndexOrThrow("lastSyncDate");
            final int _cursorIndexOfAskForUpdate = _cursor.getColumnIndexOrThrow("askForUpdate");
            final int _cursorIndexOfSyncStatus = _cursor.getColumnIndexOrThrow("syncStatus");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final List<Module> _result = new ArrayList<Module>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Module _item;
                _item = new Module();
                final String _tmpModuleKey;
                if (_cursor.isNull(_cursorIndexOfModuleKey)) {
                    _tmpModuleKey = null;
                } else {
                    _tmpModuleKey = _cursor.getString(_cursorIndexOfModuleKey);
                }
                _item.setModuleName(_tmpModuleKey);
                final String _tmpModuleSingularLabel;
                if (_cursor.isNull(_cursorIndexOfModuleSingularLabel)) {
                    _tmpModuleSingularLabel = null;
                } else {
                    _tmpModuleSingularLabel = _cursor.getString(_cursorIndexOfModuleSingularLabel);
                }
                _item.setModuleSingularLabel(_tmpModuleSingularLabel);
                final String _tmpModuleLabel;
                if (_cursor.isNull(_cursorIndexOfModuleLabel)) {
                    _tmpModuleLabel = null;
                } else {
                    _tmpModuleLabel = _cursor.getString(_cursorIndexOfModuleLabel);
                }
                _item.setModuleLabel(_tmpModuleLabel);
                final String _tmpFavoriteAvailable;
                if (_cursor.isNull(_cursorIndexOfFavoriteAvailable)) {
                    _tmpFavoriteAvailable = null;
                } else {
                    _tmpFavoriteAvailable = _cursor.getString(_cursorIndexOfFavoriteAvailable);
                }
                _item.setFavouriteAvailable(_tmpFavoriteAvailable);
                final String _tmpGeocodeAvailable;
                if (_cursor.isNull(_cursorIndexOfGeocodeAvailable)) {
                    _tmpGeocodeAvailable = null;
                } else {
                    _tmpGeocodeAvailable = _cursor.getString(_cursorIndexOfGeocodeAvailable);
                }
                _item.setGeocodeAvailable(_tmpGeocodeAvailable);
                final String _tmpActivityStreamAvailable;
                if (_cursor.isNull(_cursorIndexOfActivityStreamAvailable)) {
                    _tmpActivityStreamAvailable = null;
                } else {
                    _tmpActivityStreamAvailable = _cursor.getString(_cursorIndexOfActivityStreamAvailable);
                }
                _item.setActivityStreamAvailable(_tmpActivityStreamAvailable);
                final String _tmpFollowUpsAvailable;
                if (_cursor.isNull(_cursorIndexOfFollowUpsAvailable)) {
                    _tmpFollowUpsAvailable = null;
                } else {
                    _tmpFollowUpsAvailable = _cursor.getString(_cursorIndexOfFollowUpsAvailable);
                }
                _item.setFollowUps(_tmpFollowUpsAvailable);
                final String _tmpLastSyncDate;
                if (_cursor.isNull(_cursorIndexOfLastSyncDate)) {
                    _tmpLastSyncDate = null;
                } else {
                    _tmpLastSyncDate = _cursor.getString(_cursorIndexOfLastSyncDate);
                }
                _item.setLastSyncDate(_tmpLastSyncDate);
                final String _tmpAskForUpdate;
                if (_cursor.isNull(_cursorIndexOfAskForUpdate)) {
                    _tmpAskForUpdate = null;
                } else {
                    _tmpAskForUpdate = _cursor.getString(_cursorIndexOfAskForUpdate);
                }
                _item.setAskForUpdate(_tmpAskForUpdate);
                final String _tmpSyncStatus;
                if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
                    _tmpSyncStatus = null;
                } else {
                    _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
                }
                _item.setSyncStatus(_tmpSyncStatus);
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                _item.setStatus(_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getActivityStreamModuleList() {
        final String _sql = "SELECT module_key FROM module WHERE status ='Enable' AND activity_stream_available ='true'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
    public Cursor isFeatureAvailable(String module) {
        final String _sql = "SELECT * FROM Module WHERE module_key =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (module == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, module);
        }
        return __db.query(_statement);
    }

    @Override
    public List<String> getModuleList() {
        final String _sql = "SELECT module_key FROM module WHERE status ='Enable'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
    public List<String> getAllModuleList() {
        final String _sql = "SELECT module_key FROM module";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
    public Cursor isModuleEnable(String moduleName) {
        final String _sql = "SELECT * FROM module WHERE module_key =?";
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
    public String getLastSyncDate(String key) {
        final String _sql = "SELECT lastSyncDate FROM module WHERE module_key =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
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
    public String getModuleLabel(String moduleName) {
        final String _sql = "SELECT moduleLabel FROM module WHERE module_key =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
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
    public String getModuleSingularLabel(String moduleName) {
        final String _sql = "SELECT moduleSingularLabel FROM module WHERE module_key =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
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
    public String getModuleNameFromLabel(String label) {
        final String _sql = "SELECT module_key FROM module WHERE moduleLabel =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (label == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, label);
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
    public List<Module> getSyncLayoutData() {
        final String _sql = "SELECT * FROM Module WHERE status ='Enable'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfModuleKey = _cursor.getColumnIndexOrThrow("module_key");
            final int _cursorIndexOfModuleSingularLabel = _cursor.getColumnIndexOrThrow("moduleSingularLabel");
            final int _cursorIndexOfModuleLabel = _cursor.getColumnIndexOrThrow("moduleLabel");
            final int _cursorIndexOfFavoriteAvailable = _cursor.getColumnIndexOrThrow("favorite_available");
            final int _cursorIndexOfGeocodeAvailable = _cursor.getColumnIndexOrThrow("geocode_available");
            final int _cursorIndexOfActivityStreamAvailable = _cursor.getColumnIndexOrThrow("activity_stream_available");
            final int _cursorIndexOfFollowUpsAvailable = _cursor.getColumnIndexOrThrow("follow_ups_available");
            final int _cursorIndexOfLastSyncDate = _cursor.getColumnIndexOrThrow("lastSyncDate");
            final int _cursorIndexOfAskForUpdate = _cursor.getColumnIndexOrThrow("askForUpdate");
            final int _cursorIndexOfSyncStatus = _cursor.getColumnIndexOrThrow("syncStatus");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final List<Module> _result = new ArrayList<Module>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Module _item;
                _item = new Module();
                final String _tmpModuleKey;
                if (_cursor.isNull(_cursorIndexOfModuleKey)) {
                    _tmpModuleKey = null;
                } else {
                    _tmpModuleKey = _cursor.getString(_cursorIndexOfModuleKey);
                }
                _item.setModuleName(_tmpModuleKey);
                final String _tmpModuleSingularLabel;
                if (_cursor.isNull(_cursorIndexOfModuleSingularLabel)) {
                    _tmpModuleSingularLabel = null;
                } else {
                    _tmpModuleSingularLabel = _cursor.getString(_cursorIndexOfModuleSingularLabel);
                }
                _item.setModuleSingularLabel(_tmpModuleSingularLabel);
                final String _tmpModuleLabel;
                if (_cursor.isNull(_cursorIndexOfModuleLabel)) {
                    _tmpModuleLabel = null;
                } else {
                    _tmpModuleLabel = _cursor.getString(_cursorIndexOfModuleLabel);
                }
                _item.setModuleLabel(_tmpModuleLabel);
                final String _tmpFavoriteAvailable;
                if (_cursor.isNull(_cursorIndexOfFavoriteAvailable)) {
                    _tmpFavoriteAvailable = null;
                } else {
                    _tmpFavoriteAvailable = _cursor.getString(_cursorIndexOfFavoriteAvailable);
                }
                _item.setFavouriteAvailable(_tmpFavoriteAvailable);
                final String _tmpGeocodeAvailable;
                if (_cursor.isNull(_cursorIndexOfGeocodeAvailable)) {
                    _tmpGeocodeAvailable = null;
                } else {
                    _tmpGeocodeAvailable = _cursor.getString(_cursorIndexOfGeocodeAvailable);
                }
                _item.setGeocodeAvailable(_tmpGeocodeAvailable);
                final String _tmpActivityStreamAvailable;
                if (_cursor.isNull(_cursorIndexOfActivityStreamAvailable)) {
                    _tmpActivityStreamAvailable = null;
                } else {
                    _tmpActivityStreamAvailable = _cursor.getString(_cursorIndexOfActivityStreamAvailable);
                }
                _item.setActivityStreamAvailable(_tmpActivityStreamAvailable);
                final String _tmpFollowUpsAvailable;
                if (_cursor.isNull(_cursorIndexOfFollowUpsAvailable)) {
                    _tmpFollowUpsAvailable = null;
                } else {
                    _tmpFollowUpsAvailable = _cursor.getString(_cursorIndexOfFollowUpsAvailable);
                }
                _item.setFollowUps(_tmpFollowUpsAvailable);
                final String _tmpLastSyncDate;
                if (_cursor.isNull(_cursorIndexOfLastSyncDate)) {
                    _tmpLastSyncDate = null;
                } else {
                    _tmpLastSyncDate = _cursor.getString(_cursorIndexOfLastSyncDate);
                }
                _item.setLastSyncDate(_tmpLastSyncDate);
                final String _tmpAskForUpdate;
                if (_cursor.isNull(_cursorIndexOfAskForUpdate)) {
                    _tmpAskForUpdate = null;
                } else {
                    _tmpAskForUpdate = _cursor.getString(_cursorIndexOfAskForUpdate);
                }
                _item.setAskForUpdate(_tmpAskForUpdate);
                final String _tmpSyncStatus;
                if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
                    _tmpSyncStatus = null;
                } else {
                    _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
                }
                _item.setSyncStatus(_tmpSyncStatus);
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                _item.setStatus(_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Cursor getUpdatedLayoutModules() {
        final String _sql = "SELECT * FROM Module WHERE status ='Enable' AND syncStatus ='true' OR syncStatus ='1'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.query(_statement);
    }

    @Override
    public Cursor isLayoutUpdate(String module) {
        final String _sql = "SELECT * FROM Module WHERE module_key =? AND (syncStatus ='true' OR syncStatus ='1')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (module == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, module);
        }
        return __db.query(_statement);
    }

    @Override
    public void insertModuleList(List<Module> moduleList) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfModule.insert(moduleList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Cursor canAskForUpdate(String module) {
        final String _sql = "SELECT askForUpdate FROM Module WHERE module_key =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (module == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, module);
        }
        return __db.query(_statement);
    }

    @Override
    public void clearModuleTable() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearModuleTable.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearModuleTable.release(_stmt);
        }
    }

    @Override
    public Cursor getDeletedModuleList(List<String> modules) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM module WHERE module_key NOT IN (");
        final int _inputSize = modules.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : modules) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        return __db.query(_statement);
    }

    @Override
    public void updateSyncDate(String syncDate, String moduleName) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSyncDate.acquire();
        int _argIndex = 1;
        if (syncDate == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, syncDate);
        }
        _argIndex = 2;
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
            __preparedStmtOfUpdateSyncDate.release(_stmt);
        }
    }

    @Override
    public void updateSyncStatus(String syncStatus, String moduleName) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSyncStatus.acquire();
        int _argIndex = 1;
        if (syncStatus == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, syncStatus);
        }
        _argIndex = 2;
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
            __preparedStmtOfUpdateSyncStatus.release(_stmt);
        }
    }

    @Override
    public void updateAskForUpdate(String askForUpdate, String moduleName) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAskForUpdate.acquire();
        int _argIndex = 1;
        if (askForUpdate == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, askForUpdate);
        }
        _argIndex = 2;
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
            __preparedStmtOfUpdateAskForUpdate.release(_stmt);
        }
    }
}
