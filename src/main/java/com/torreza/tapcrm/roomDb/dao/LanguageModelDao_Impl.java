/*
 * Keeps a table of language key and label pairs, translating in either direction and listing every
 * label. The constructor builds one insertion adapter and one shared delete statement around the
 * same database handle, and both are reused on every call. Each read instead acquires a fresh
 * pooled query. Each write runs in its own transaction, and each read closes its cursor and
 * releases its query in a finally block, so an exception still hands them back.
 */
package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torreza.tapcrm.roomDb.models.LanguageModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LanguageModelDao_Impl implements LanguageModelDao {
  private final RoomDatabase __db;

  // Writes with INSERT OR REPLACE, so a row that clashes on a unique key replaces the stored one
  // instead of failing.
  private final EntityInsertionAdapter __insertionAdapterOfLanguageModel;

  private final SharedSQLiteStatement __preparedStmtOfClearLanguages;

  public LanguageModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLanguageModel = new EntityInsertionAdapter<LanguageModel>(__db) {
      @Override
      public String createQuery() {
        // nullif sends an id of 0 as NULL, so a model whose id was never set is not stored under
        // the key 0.
        return "INSERT OR REPLACE INTO `LanguageModel`(`id`,`languageKey`,`languageLabel`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LanguageModel value) {
        stmt.bindLong(1, value.getId());
        if (value.getLanguageKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLanguageKey());
        }
        if (value.getLanguageLabel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLanguageLabel());
        }
      }
    };
    this.__preparedStmtOfClearLanguages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LanguageModel";
        return _query;
      }
    };
  }

  @Override
  public void insertLanguage(ArrayList<LanguageModel> languageModels) {
    // The whole list is written in one transaction. If any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row of the call; an empty list commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLanguageModel.insert(languageModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearLanguages() {
    // The shared statement is acquired before the transaction and released only after
    // endTransaction, so it is returned for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLanguages.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearLanguages.release(_stmt);
    }
  }

  @Override
  public String getLanguageKey(String value) {
    final String _sql = "SELECT languageKey FROM languagemodel WHERE languageLabel =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null label binds NULL, and NULL never matches under =, so a null argument always yields
    // null.
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // Only the first matching row is read, so if several rows share a label, the query does not
      // fix which key comes back; no match gives null.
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

  @Override
  public String getLanguage(String value) {
    final String _sql = "SELECT languageLabel FROM languagemodel WHERE languageKey=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Same lookup in reverse, from key to label, with null for a missing key or a null argument.
    if (value == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, value);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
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

  @Override
  public List<String> getLanguageList() {
    // There is no ORDER BY, so labels come back in SQLite's scan order; an empty table gives an
    // empty list, not null.
    final String _sql = "SELECT languageLabel FROM LanguageModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
}
