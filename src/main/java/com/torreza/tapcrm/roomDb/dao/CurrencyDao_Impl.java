/*
 * Persists and reads Currency rows through a RoomDatabase supplied at construction, mapping each
 * entity's text fields one to one onto columns and its default flag onto an integer 1 or 0. Writes
 * go through an insertion adapter or a shared delete statement, each wrapped in a transaction that
 * commits only when setTransactionSuccessful is reached. Reads acquire a pooled query, bind any
 * arguments, and turn each cursor row into a new Currency by column name. The list readers return
 * every matching row, and the single readers return the first row or null.
 */
package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torreza.tapcrm.roomDb.models.Currency;

import java.util.ArrayList;
import java.util.List;

public final class CurrencyDao_Impl implements CurrencyDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<Currency> __insertionAdapterOfCurrency;

    private final SharedSQLiteStatement __preparedStmtOfClearCurrency;

    public CurrencyDao_Impl(RoomDatabase database) {
        this.__db = database;
        // A row that conflicts on a key or unique constraint replaces the old one. The six text
        // fields go through bindNull when null, while isDefaultCurrency is a primitive boolean and
        // so has no null case.
        this.__insertionAdapterOfCurrency = new EntityInsertionAdapter<Currency>(database) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Currency`(`id`,`name`,`symbol`,`conversionRate`,`status`,`deleted`,`isDefaultCurrency`) VALUES (?,?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement statement, Currency currency) {
                if (currency.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, currency.getId());
                }
                if (currency.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, currency.getName());
                }
                if (currency.getSymbol() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, currency.getSymbol());
                }
                if (currency.getConversionRate() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, currency.getConversionRate());
                }
                if (currency.getStatus() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, currency.getStatus());
                }
                if (currency.getDeleted() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, currency.getDeleted());
                }
                // For example, a default currency stores 1 here, which the readers turn back into
                // true through getInt(...) != 0; a non-default one stores 0 and reads back false.
                statement.bindLong(7, (long) (currency.isDefaultCurrency() ? 1 : 0));
            }
        };
        this.__preparedStmtOfClearCurrency = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM Currency";
            }
        };
    }

    public void insertCurrencies(ArrayList<Currency> currencies) {
        // The whole list is inserted inside one transaction, so either every row is committed or,
        // if any insert throws, none are.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfCurrency.insert(currencies);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void clearCurrency() {
        SupportSQLiteStatement statement = this.__preparedStmtOfClearCurrency.acquire();
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // The release comes after endTransaction and sits inside finally, so the shared
            // statement returns for reuse even when the delete throws.
            this.__preparedStmtOfClearCurrency.release(statement);
        }
    }

    public List<Currency> getCurrencyList() {
        // The query has no arguments, so it is acquired with an argument count of 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Currency", 0);
        Cursor cursor = this.__db.query(query);
        try {
            // Column indexes are resolved once by name before the loop; getColumnIndexOrThrow
            // throws IllegalArgumentException if a column is absent from the result.
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            int symbolIndex = cursor.getColumnIndexOrThrow("symbol");
            int conversionRateIndex = cursor.getColumnIndexOrThrow("conversionRate");
            int statusIndex = cursor.getColumnIndexOrThrow("status");
            int deletedIndex = cursor.getColumnIndexOrThrow("deleted");
            int isDefaultCurrencyIndex = cursor.getColumnIndexOrThrow("isDefaultCurrency");
            // The list is sized to the row count up front, and with no rows the method returns an
            // empty list rather than null.
            ArrayList<Currency> currencies = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Currency currency = new Currency();
                currency.setId(cursor.getString(idIndex));
                currency.setName(cursor.getString(nameIndex));
                currency.setSymbol(cursor.getString(symbolIndex));
                currency.setConversionRate(cursor.getString(conversionRateIndex));
                currency.setStatus(cursor.getString(statusIndex));
                currency.setDeleted(cursor.getString(deletedIndex));
                currency.setDefaultCurrency(cursor.getInt(isDefaultCurrencyIndex) != 0);
                currencies.add(currency);
            }
            return currencies;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public List<Currency> getActiveCurrencyList() {
        // Both conditions must hold. A row whose deleted column is NULL fails deleted='0' and is
        // left out, as is any row whose status is not exactly 'Active'.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Currency where status='Active' And deleted='0'", 0);
        Cursor cursor = this.__db.query(query);
        try {
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            int symbolIndex = cursor.getColumnIndexOrThrow("symbol");
            int conversionRateIndex = cursor.getColumnIndexOrThrow("conversionRate");
            int statusIndex = cursor.getColumnIndexOrThrow("status");
            int deletedIndex = cursor.getColumnIndexOrThrow("deleted");
            int isDefaultCurrencyIndex = cursor.getColumnIndexOrThrow("isDefaultCurrency");
            ArrayList<Currency> currencies = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Currency currency = new Currency();
                currency.setId(cursor.getString(idIndex));
                currency.setName(cursor.getString(nameIndex));
                currency.setSymbol(cursor.getString(symbolIndex));
                currency.setConversionRate(cursor.getString(conversionRateIndex));
                currency.setStatus(cursor.getString(statusIndex));
                currency.setDeleted(cursor.getString(deletedIndex));
                currency.setDefaultCurrency(cursor.getInt(isDefaultCurrencyIndex) != 0);
                currencies.add(currency);
            }
            return currencies;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public Currency getDefaultCurrency(List<String> list) {
        StringBuilder builder = StringUtil.newStringBuilder();
        // One placeholder is added per list element. For example, ["0", "1"] gives deleted IN
        // (?,?) and a query with 2 arguments. An empty list gives IN (), which SQLite treats as
        // matching nothing, leaving only the branch where deleted is NULL and status is 'Active'.
        builder.append("SELECT * FROM Currency WHERE isDefaultCurrency='1' AND (deleted IN (");
        // list.size() is read before any query is acquired, so a null list throws
        // NullPointerException at this point.
        int size = list.size();
        StringUtil.appendPlaceholders(builder, size);
        builder.append(") OR (deleted IS NULL AND status='Active'))");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), size + 0);
        // Binding starts at index 1 and follows list order, matching the placeholders from left to
        // right. A null element is bound as NULL and never satisfies the IN test.
        int i = 1;
        for (String deleted : list) {
            if (deleted == null) {
                query.bindNull(i);
            } else {
                query.bindString(i, deleted);
            }
            i++;
        }
        Cursor cursor = this.__db.query(query);
        try {
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            int symbolIndex = cursor.getColumnIndexOrThrow("symbol");
            int conversionRateIndex = cursor.getColumnIndexOrThrow("conversionRate");
            int statusIndex = cursor.getColumnIndexOrThrow("status");
            int deletedIndex = cursor.getColumnIndexOrThrow("deleted");
            int isDefaultCurrencyIndex = cursor.getColumnIndexOrThrow("isDefaultCurrency");
            Currency currency = null;
            // Only the first row is mapped. The SQL has no ORDER BY, so when several rows qualify,
            // the query does not fix which one comes first. With no rows the method returns null.
            if (cursor.moveToFirst()) {
                Currency row = new Currency();
                row.setId(cursor.getString(idIndex));
                row.setName(cursor.getString(nameIndex));
                row.setSymbol(cursor.getString(symbolIndex));
                row.setConversionRate(cursor.getString(conversionRateIndex));
                row.setStatus(cursor.getString(statusIndex));
                row.setDeleted(cursor.getString(deletedIndex));
                row.setDefaultCurrency(cursor.getInt(isDefaultCurrencyIndex) != 0);
                currency = row;
            }
            return currency;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public Currency getCurrency(String id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Currency WHERE id=?", 1);
        // A null id is bound as NULL, and id=NULL is never true, so the result is then null.
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        Cursor cursor = this.__db.query(query);
        try {
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            int symbolIndex = cursor.getColumnIndexOrThrow("symbol");
            int conversionRateIndex = cursor.getColumnIndexOrThrow("conversionRate");
            int statusIndex = cursor.getColumnIndexOrThrow("status");
            int deletedIndex = cursor.getColumnIndexOrThrow("deleted");
            int isDefaultCurrencyIndex = cursor.getColumnIndexOrThrow("isDefaultCurrency");
            Currency currency = null;
            if (cursor.moveToFirst()) {
                Currency row = new Currency();
                row.setId(cursor.getString(idIndex));
                row.setName(cursor.getString(nameIndex));
                row.setSymbol(cursor.getString(symbolIndex));
                row.setConversionRate(cursor.getString(conversionRateIndex));
                row.setStatus(cursor.getString(statusIndex));
                row.setDeleted(cursor.getString(deletedIndex));
                row.setDefaultCurrency(cursor.getInt(isDefaultCurrencyIndex) != 0);
                currency = row;
            }
            return currency;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
