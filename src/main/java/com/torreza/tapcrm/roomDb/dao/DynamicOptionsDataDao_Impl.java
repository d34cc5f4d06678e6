/*
 * Implements the option-response storage on a RoomDatabase given at construction. The constructor
 * prepares an INSERT OR REPLACE adapter for moduleName and responseStr, plus two reusable delete
 * statements: one filtered by moduleName and one that clears the table. Each clearDDOptions
 * overload uses its own statement. Writes run in a transaction and commit only after
 * setTransactionSuccessful. Reads bind the module name and return the first row's responseStr or
 * null, then close the cursor and release the pooled query.
 */
package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torreza.tapcrm.roomDb.models.DynamicOptionsDataModel;

public final class DynamicOptionsDataDao_Impl implements DynamicOptionsDataDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<DynamicOptionsDataModel> __insertionAdapterOfDynamicOptionsDataModel;

    private final SharedSQLiteStatement __preparedStmtOfClearDDOptions;

    /**
     * This statement backs the no-argument clearDDOptions; it is kept apart from the filtered one
     * because the two SQL texts differ.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearDDOptions_1;

    public DynamicOptionsDataDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfDynamicOptionsDataModel = new EntityInsertionAdapter<DynamicOptionsDataModel>(database) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `DynamicOptionsDataModel`(`moduleName`,`responseStr`) VALUES (?,?)";
            }

            // Values are bound in column order, 1 for moduleName and 2 for responseStr, and a null
            // field is bound as SQL NULL through bindNull.
            public void bind(SupportSQLiteStatement statement, DynamicOptionsDataModel model) {
                if (model.moduleName == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, model.moduleName);
                }
                if (model.responseStr == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, model.responseStr);
                }
            }
        };
        this.__preparedStmtOfClearDDOptions = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM DynamicOptionsDataModel WHERE moduleName=?";
            }
        };
        this.__preparedStmtOfClearDDOptions_1 = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM DynamicOptionsDataModel";
            }
        };
    }

    public void insertDDResponse(DynamicOptionsDataModel model) {
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfDynamicOptionsDataModel.insert(model);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void clearDDOptions(String moduleName) {
        SupportSQLiteStatement statement = this.__preparedStmtOfClearDDOptions.acquire();
        this.__db.beginTransaction();
        try {
            // A null moduleName is bound as NULL, and moduleName=NULL is never true, so the delete
            // then removes no rows while the transaction still commits.
            if (moduleName == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, moduleName);
            }
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // The release sits in finally after endTransaction, so the statement returns for reuse
            // even when the delete throws.
            this.__preparedStmtOfClearDDOptions.release(statement);
        }
    }

    public void clearDDOptions() {
        SupportSQLiteStatement statement = this.__preparedStmtOfClearDDOptions_1.acquire();
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClearDDOptions_1.release(statement);
        }
    }

    public String getDynamicOptionsResponse(String moduleName) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT responseStr FROM DynamicOptionsDataModel WHERE moduleName=?", 1);
        if (moduleName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, moduleName);
        }
        Cursor cursor = this.__db.query(query);
        try {
            // Null is returned both when no row matches and when the stored responseStr is NULL,
            // and the result alone cannot tell these apart.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
