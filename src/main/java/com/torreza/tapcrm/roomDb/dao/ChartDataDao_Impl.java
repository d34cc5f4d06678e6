/*
 * Stores and looks up chart rows in the ChartData table through a RoomDatabase handed in at
 * construction. The constructor builds an insertion adapter for upserts and a shared delete
 * statement, both tied to that database and reused by every call. Writes run inside a transaction
 * that commits only after setTransactionSuccessful is reached. Reads acquire a pooled query, bind
 * the key and read a single column from the first row, then close the cursor and release the
 * query.
 */
package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torreza.tapcrm.roomDb.models.ChartData;

public final class ChartDataDao_Impl implements ChartDataDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<ChartData> __insertionAdapterOfChartData;

    private final SharedSQLiteStatement __preparedStmtOfClearChartData;

    public ChartDataDao_Impl(RoomDatabase database) {
        this.__db = database;
        // Every column is bound as text, and each null field is bound as SQL NULL through bindNull
        // because Android's bindString does not accept null. With INSERT OR REPLACE, a row that
        // conflicts on a key or unique constraint is deleted and the new one is written.
        this.__insertionAdapterOfChartData = new EntityInsertionAdapter<ChartData>(database) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ChartData`(`chartName`,`chartKey`,`chartType`,`total`,`oppCount`,`value`) VALUES (?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement statement, ChartData chartData) {
                if (chartData.chartName == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, chartData.chartName);
                }
                if (chartData.chartKey == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, chartData.chartKey);
                }
                if (chartData.chartType == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, chartData.chartType);
                }
                if (chartData.total == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, chartData.total);
                }
                if (chartData.oppCount == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, chartData.oppCount);
                }
                if (chartData.value == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, chartData.value);
                }
            }
        };
        // The compiled delete is kept for reuse: acquire hands it out and release returns it, so
        // each acquire must be paired with a release.
        this.__preparedStmtOfClearChartData = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM ChartData";
            }
        };
    }

    public void insertChartData(ChartData chartData) {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfChartData.insert(chartData);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void clearChartData() {
        SupportSQLiteStatement statement = this.__preparedStmtOfClearChartData.acquire();
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // The release comes after endTransaction and sits inside finally, so the shared
            // statement goes back even when the delete fails.
            this.__preparedStmtOfClearChartData.release(statement);
        }
    }

    public String getChartLabel(String chartKey) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT chartName FROM ChartData WHERE chartKey=?", 1);
        if (chartKey == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, chartKey);
        }
        Cursor cursor = this.__db.query(query);
        try {
            // Only the first matching row is read, and the result is null when no row matches or
            // the chartName is NULL. A null chartKey is bound as NULL, and chartKey=NULL is never
            // true in SQL, so it also yields null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            // The pooled query is released only after its cursor is closed.
            query.release();
        }
    }

    public String getChartType(String chartKey) {
        // This is the same lookup as getChartLabel but reads chartType, with the same null
        // outcomes.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT chartType FROM ChartData WHERE chartKey=?", 1);
        if (chartKey == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, chartKey);
        }
        Cursor cursor = this.__db.query(query);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
