/*
 * Implements AppSettingsDao against a RoomDatabase: writes go through a reusable INSERT OR REPLACE
 * adapter or one of two shared DELETE statements, each inside its own transaction, and reads bind
 * their arguments into a pooled query, walk the returned cursor and copy each row into a new
 * AppSettings or String. The database handle is shared by every method, while each pooled query or
 * shared statement is taken before use and handed back in a finally block, so it is returned even
 * when the query throws. A null argument is bound as SQL NULL, which never equals anything, so it
 * matches no rows.
 */
package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torreza.tapcrm.roomDb.models.AppSettings;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppSettingsDao_Impl implements AppSettingsDao {
    // The one database every method reads, writes and opens transactions on; it comes in through
    // the constructor and is never replaced.
    private final RoomDatabase __db;

    // Reused by insertAppSettings (both overloads) and by updateAppSettings, so all three share
    // one upsert statement and the same column binding.
    private final EntityInsertionAdapter __insertionAdapterOfAppSettings;

    // Holds one compiled DELETE that clearAppSettings acquires and releases on each call instead
    // of compiling the SQL again.
    private final SharedSQLiteStatement __preparedStmtOfClearAppSettings;

    // Holds the compiled name-and-module DELETE; its two placeholders are rebound on every
    // deleteSettings call.
    private final SharedSQLiteStatement __preparedStmtOfDeleteSettings;

    // Builds the insert adapter and both shared deletes up front; none of them runs SQL until a
    // DAO method uses it.
    public AppSettingsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAppSettings = new EntityInsertionAdapter<AppSettings>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a settingId of 0 into NULL, so an unsaved setting with id 0
                // lets the table assign an id when settingId is its integer key; any other id is
                // written as given. OR REPLACE deletes a row that clashes on a unique key and
                // inserts the new one in its place.
                return "INSERT OR REPLACE INTO `AppSettings`(`settingId`,`appSettingName`,`module`,`access`,`label`,`type`,`modIndex`,`canSetAccess`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AppSettings value) {
                // Placeholder order must match the column list in createQuery: 1 is settingId, 2
                // to 6 are the text columns, 7 is modIndex and 8 is canSetAccess.
                stmt.bindLong(1, value.getSettingId());
                if (value.getAppSettingName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAppSettingName());
                }
                if (value.getModule() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getModule());
                }
                if (value.getAccess() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAccess());
                }
                if (value.getLabel() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLabel());
                }
                if (value.getType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getType());
                }
                stmt.bindLong(7, value.getModIndex());
                final int _tmp;
                // SQLite has no boolean type, so canSetAccess is stored as 1 for true and 0 for
                // false; the reads turn any nonzero value back into true.
                _tmp = value.isCanSetAccess() ? 1 : 0;
                stmt.bindLong(8, _tmp);
            }
        };
        this.__preparedStmtOfClearAppSettings = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM AppSettings";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteSettings = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM AppSettings WHERE appSettingName=? AND module=?";
                return _query;
            }
        };
    }

    @Override
    public void insertAppSettings(AppSettings settings) {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
        // back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfAppSettings.insert(settings);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAppSettings(List<AppSettings> settings) {
        __db.beginTransaction();
        try {
            // The whole list is written in one transaction, so if any row fails, none of the rows
            // are committed; an empty list commits nothing.
            __insertionAdapterOfAppSettings.insert(settings);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateAppSettings(AppSettings settings) {
        __db.beginTransaction();
        try {
            // Same adapter as insertAppSettings: a row whose key already exists is replaced, and
            // one that does not exist is inserted.
            __insertionAdapterOfAppSettings.insert(settings);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearAppSettings() {
        // The statement is acquired before the transaction starts and released in the finally
        // block after endTransaction, so it goes back to the shared holder even if the delete
        // throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAppSettings.acquire();
        __db.beginTransaction();
        try {
            // Removes every row in AppSettings; the count of deleted rows is dropped.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearAppSettings.release(_stmt);
        }
    }

    @Override
    public void deleteSettings(String settingsName, String settingsModule) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSettings.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // Binding null gives appSettingName = NULL, which is never true in SQL, so a null name
            // or module deletes nothing.
            if (settingsName == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, settingsName);
            }
            _argIndex = 2;
            if (settingsModule == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, settingsModule);
            }
            // Deletes every row with that name and module, whatever its type; if none match, the
            // call does nothing and raises no error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteSettings.release(_stmt);
        }
    }

    @Override
    public List<AppSettings> getSettings(String settingType) {
        final String _sql = "SELECT * FROM AppSettings WHERE type=? AND access='true' ORDER BY modIndex";
        // The pooled query is sized for one argument and must be released after the cursor closes,
        // which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null type binds as NULL, and type = NULL matches no row, so the call returns an empty
        // list rather than every row.
        if (settingType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, settingType);
        }
        // No transaction is opened for this read, since a single SELECT is consistent on its own.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
            // raises IllegalArgumentException if the table lacks one of these columns.
            final int _cursorIndexOfSettingId = _cursor.getColumnIndexOrThrow("settingId");
            final int _cursorIndexOfAppSettingName = _cursor.getColumnIndexOrThrow("appSettingName");
            final int _cursorIndexOfModule = _cursor.getColumnIndexOrThrow("module");
            final int _cursorIndexOfAccess = _cursor.getColumnIndexOrThrow("access");
            final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfModIndex = _cursor.getColumnIndexOrThrow("modIndex");
            final int _cursorIndexOfCanSetAccess = _cursor.getColumnIndexOrThrow("canSetAccess");
            // Sized to the row count so the list does not grow while rows are added; with no
            // matching rows the result is an empty list, never null.
            final List<AppSettings> _result = new ArrayList<AppSettings>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AppSettings _item;
                _item = new AppSettings();
                final int _tmpSettingId;
                _tmpSettingId = _cursor.getInt(_cursorIndexOfSettingId);
                _item.setSettingId(_tmpSettingId);
                final String _tmpAppSettingName;
                _tmpAppSettingName = _cursor.getString(_cursorIndexOfAppSettingName);
                _item.setAppSettingName(_tmpAppSettingName);
                final String _tmpModule;
                _tmpModule = _cursor.getString(_cursorIndexOfModule);
                _item.setModule(_tmpModule);
                final String _tmpAccess;
                _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
                _item.setAccess(_tmpAccess);
                final String _tmpLabel;
                _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                _item.setLabel(_tmpLabel);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                final int _tmpModIndex;
                _tmpModIndex = _cursor.getInt(_cursorIndexOfModIndex);
                _item.setModIndex(_tmpModIndex);
                final boolean _tmpCanSetAccess;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCanSetAccess);
                // Any nonzero value reads as true, so a stored 1 or 2 both give true and only 0
                // gives false.
                _tmpCanSetAccess = _tmp != 0;
                _item.setCanSetAccess(_tmpCanSetAccess);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query goes back to the pool, and both happen even if
            // building a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<AppSettings> getAllSettings(String settingType) {
        // Same row mapping as getSettings but without the access filter, so rows whose access is
        // 'false' or NULL are also returned, still ordered by modIndex.
        final String _sql = "SELECT * FROM AppSettings WHERE type=? ORDER BY modIndex";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (settingType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, settingType);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfSettingId = _cursor.getColumnIndexOrThrow("settingId");
            final int _cursorIndexOfAppSettingName = _cursor.getColumnIndexOrThrow("appSettingName");
            final int _cursorIndexOfModule = _cursor.getColumnIndexOrThrow("module");
            final int _cursorIndexOfAccess = _cursor.getColumnIndexOrThrow("access");
            final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfModIndex = _cursor.getColumnIndexOrThrow("modIndex");
            final int _cursorIndexOfCanSetAccess = _cursor.getColumnIndexOrThrow("canSetAccess");
            final List<AppSettings> _result = new ArrayList<AppSettings>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AppSettings _item;
                _item = new AppSettings();
                final int _tmpSettingId;
                _tmpSettingId = _cursor.getInt(_cursorIndexOfSettingId);
                _item.setSettingId(_tmpSettingId);
                final String _tmpAppSettingName;
                _tmpAppSettingName = _cursor.getString(_cursorIndexOfAppSettingName);
                _item.setAppSettingName(_tmpAppSettingName);
                final String _tmpModule;
                _tmpModule = _cursor.getString(_cursorIndexOfModule);
                _item.setModule(_tmpModule);
                final String _tmpAccess;
                _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
                _item.setAccess(_tmpAccess);
                final String _tmpLabel;
                _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                _item.setLabel(_tmpLabel);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                final int _tmpModIndex;
                _tmpModIndex = _cursor.getInt(_cursorIndexOfModIndex);
                _item.setModIndex(_tmpModIndex);
                final boolean _tmpCanSetAccess;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCanSetAccess);
                _tmpCanSetAccess = _tmp != 0;
                _item.setCanSetAccess(_tmpCanSetAccess);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public AppSettings getSettingByNameAndModule(String settingsName, String settingsModule) {
        // No ORDER BY, so if several rows share this name and module, for example one per type,
        // which row comes back is not fixed.
        final String _sql = "SELECT * FROM AppSettings WHERE appSettingName=? AND module=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (settingsName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, settingsName);
        }
        _argIndex = 2;
        if (settingsModule == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, settingsModule);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfSettingId = _cursor.getColumnIndexOrThrow("settingId");
            final int _cursorIndexOfAppSettingName = _cursor.getColumnIndexOrThrow("appSettingName");
            final int _cursorIndexOfModule = _cursor.getColumnIndexOrThrow("module");
            final int _cursorIndexOfAccess = _cursor.getColumnIndexOrThrow("access");
            final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfModIndex = _cursor.getColumnIndexOrThrow("modIndex");
            final int _cursorIndexOfCanSetAccess = _cursor.getColumnIndexOrThrow("canSetAccess");
            final AppSettings _result;
            // Only the first row is read; moveToFirst returns false on an empty result, and the
            // method then returns null.
            if (_cursor.moveToFirst()) {
                _result = new AppSettings();
                final int _tmpSettingId;
                _tmpSettingId = _cursor.getInt(_cursorIndexOfSettingId);
                _result.setSettingId(_tmpSettingId);
                final String _tmpAppSettingName;
                _tmpAppSettingName = _cursor.getString(_cursorIndexOfAppSettingName);
                _result.setAppSettingName(_tmpAppSettingName);
                final String _tmpModule;
                _tmpModule = _cursor.getString(_cursorIndexOfModule);
                _result.setModule(_tmpModule);
                final String _tmpAccess;
                _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
                _result.setAccess(_tmpAccess);
                final String _tmpLabel;
                _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                _result.setLabel(_tmpLabel);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _result.setType(_tmpType);
                final int _tmpModIndex;
                _tmpModIndex = _cursor.getInt(_cursorIndexOfModIndex);
                _result.setModIndex(_tmpModIndex);
                final boolean _tmpCanSetAccess;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCanSetAccess);
                _tmpCanSetAccess = _tmp != 0;
                _result.setCanSetAccess(_tmpCanSetAccess);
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
    public AppSettings getSettingByType(String settingsName, String settingsModule, String type) {
        // Adding type narrows the match to one setting within a module, so a name present under
        // two types returns the one asked for here.
        final String _sql = "SELECT * FROM AppSettings WHERE appSettingName=? AND module=? AND type=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (settingsName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, settingsName);
        }
        _argIndex = 2;
        if (settingsModule == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, settingsModule);
        }
        _argIndex = 3;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfSettingId = _cursor.getColumnIndexOrThrow("settingId");
            final int _cursorIndexOfAppSettingName = _cursor.getColumnIndexOrThrow("appSettingName");
            final int _cursorIndexOfModule = _cursor.getColumnIndexOrThrow("module");
            final int _cursorIndexOfAccess = _cursor.getColumnIndexOrThrow("access");
            final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfModIndex = _cursor.getColumnIndexOrThrow("modIndex");
            final int _cursorIndexOfCanSetAccess = _cursor.getColumnIndexOrThrow("canSetAccess");
            final AppSettings _result;
            if (_cursor.moveToFirst()) {
                _result = new AppSettings();
                final int _tmpSettingId;
                _tmpSettingId = _cursor.getInt(_cursorIndexOfSettingId);
                _result.setSettingId(_tmpSettingId);
                final String _tmpAppSettingName;
                _tmpAppSettingName = _cursor.getString(_cursorIndexOfAppSettingName);
                _result.setAppSettingName(_tmpAppSettingName);
                final String _tmpModule;
                _tmpModule = _cursor.getString(_cursorIndexOfModule);
                _result.setModule(_tmpModule);
                final String _tmpAccess;
                _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
                _result.setAccess(_tmpAccess);
                final String _tmpLabel;
                _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                _result.setLabel(_tmpLabel);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _result.setType(_tmpType);
                final int _tmpModIndex;
                _tmpModIndex = _cursor.getInt(_cursorIndexOfModIndex);
                _result.setModIndex(_tmpModIndex);
                final boolean _tmpCanSetAccess;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCanSetAccess);
                _tmpCanSetAccess = _tmp != 0;
                _result.setCanSetAccess(_tmpCanSetAccess);
            } else {
                // Returns null when no row has all three values, including when any argument is
                // null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getAllDashBoardCard(String settingType) {
        // Reads only the module column, so index 0 is the single column in each row; the SQL is
        // the same as getSettingsModuleList, so both return the same list.
        final String _sql = "SELECT module FROM AppSettings WHERE type=? ORDER BY modIndex";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (settingType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, settingType);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                // A NULL module comes back as a null entry in the list rather than being skipped.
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
    public List<String> getSettingsModuleList(String settingType) {
        // Module names for every row of this type in modIndex order, regardless of access.
        final String _sql = "SELECT module FROM AppSettings WHERE type=? ORDER BY modIndex";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (settingType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, settingType);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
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
    public List<String> getAccessibleModuleList(String settingType) {
        // Like getSettingsModuleList but keeps only rows whose access is exactly the text 'true'.
        final String _sql = "SELECT module FROM AppSettings WHERE type=? AND access='true' ORDER BY modIndex";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (settingType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, settingType);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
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

    // The caller builds the SQL and its arguments; this method runs it without a transaction and
    // without checking its text.
    @Override
    public boolean createTable(SupportSQLiteQuery query) {
        final Cursor _cursor = __db.query(query);
        try {
            final boolean _result;
            // The first column of the first row is read as an int and any nonzero value gives
            // true; a result with no rows gives false.
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            // Only the cursor is closed here; the query object belongs to the caller and is not
            // released.
            _cursor.close();
        }
    }
}
