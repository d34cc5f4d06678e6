/*
 * Stores and loads Pages rows in a Room database through PagesModelDao. Writes go through an
 * insert-or-replace adapter that flattens each Pages object into nine bound values. Its three list
 * fields become strings through MyConverter, and isShow becomes 1 or 0. The two reads reverse that
 * mapping row by row with the matching MyConverter decoders. Each write runs in its own
 * transaction on the shared RoomDatabase, and every read closes its cursor and releases its query
 * in a finally block. The insert's column order, the bind indexes and both readers must therefore
 * change together.
 */
package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torreza.tapcrm.model.Pages;
import com.torreza.tapcrm.roomDb.MyConverter;

import java.util.ArrayList;
import java.util.List;

public final class PagesModelDao_Impl implements PagesModelDao {
  /**
   * Database shared by every statement here; it supplies the transactions, compiled statements and
   * queries.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by insertPage; it holds the INSERT OR REPLACE text
   * and calls bind for each entity.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPages;

  /**
   * Pooled DELETE statement; deleteAll acquires it and must release it afterwards so it can be
   * reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PagesModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPages = new EntityInsertionAdapter<Pages>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row that clashes on a unique or primary key overwrite the
        // stored row instead of failing. Placeholder positions follow the column list, so bind
        // index 1 is pageId and index 9 is isShow.
        return "INSERT OR REPLACE INTO `Pages`(`pageId`,`pageTitle`,`pageNo`,`pageIdDel`,`survey_id_page`,`pageQuestionsAl`,`skipDataAl`,`visibleQuePosAl`,`isShow`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pages value) {
        // A null field is stored as SQL NULL rather than being passed to bindString; the same
        // pattern repeats for each String column.
        if (value.getPageId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPageId());
        }
        if (value.getPageTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPageTitle());
        }
        if (value.getPageNo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPageNo());
        }
        if (value.getPageIdDel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPageIdDel());
        }
        if (value.getSurveyId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSurveyId());
        }
        final String _tmp;
        // List fields are flattened to text, and the readers decode this column with
        // toPageQuestionList, so both converters must agree on the format. A null result stores
        // NULL.
        _tmp = MyConverter.toString(value.getPageQuestionsAl());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1;
        // skipDataAl is read as a field rather than through a getter; on the way back it is
        // decoded with toSkipList.
        _tmp_1 = MyConverter.toStringFromSkipList(value.skipDataAl);
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        final String _tmp_2;
        // Encoded with toStringFromStringList and decoded by the readers with toEnumOptionsList,
        // so those two must stay compatible.
        _tmp_2 = MyConverter.toStringFromStringList(value.getVisibleQuePosAl());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        final int _tmp_3;
        // Stored as an integer flag, with true as 1 and false as 0; the readers treat any nonzero
        // value as true.
        _tmp_3 = value.isShow() ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
      }
    };
    // The text has no parameters, so one compiled DELETE can be shared across calls.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Pages";
        return _query;
      }
    };
  }

  @Override
  public void insertPage(Pages page) {
    // The insert runs in its own transaction. If insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPages.insert(page);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released only after endTransaction in the finally block,
    // so the pooled statement comes back even when the delete throws. Removes every Pages row for
    // all surveys.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Pages> getSurveyFormPageAl(String survey_id) {
    // Returns one survey's pages sorted by pageNo. A null survey_id binds NULL, and since '= NULL'
    // matches no row in SQL, the result is then an empty list.
    final String _sql = "SELECT * FROM Pages WHERE survey_id_page =? Order by pageNo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (survey_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, survey_id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing, so a schema mismatch fails at once.
      final int _cursorIndexOfPageId = _cursor.getColumnIndexOrThrow("pageId");
      final int _cursorIndexOfPageTitle = _cursor.getColumnIndexOrThrow("pageTitle");
      final int _cursorIndexOfPageNo = _cursor.getColumnIndexOrThrow("pageNo");
      final int _cursorIndexOfPageIdDel = _cursor.getColumnIndexOrThrow("pageIdDel");
      final int _cursorIndexOfSurveyId = _cursor.getColumnIndexOrThrow("survey_id_page");
      final int _cursorIndexOfPageQuestionsAl = _cursor.getColumnIndexOrThrow("pageQuestionsAl");
      final int _cursorIndexOfSkipDataAl = _cursor.getColumnIndexOrThrow("skipDataAl");
      final int _cursorIndexOfVisibleQuePosAl = _cursor.getColumnIndexOrThrow("visibleQuePosAl");
      final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("isShow");
      // Presized to the row count; an empty result gives an empty list, never null.
      final List<Pages> _result = new ArrayList<Pages>(_cursor.getCount());
      // Builds one new Pages per row, copying each column through its setter in the same order the
      // insert binds them.
      while(_cursor.moveToNext()) {
        final Pages _item;
        _item = new Pages();
        final String _tmpPageId;
        _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
        _item.setPageId(_tmpPageId);
        final String _tmpPageTitle;
        _tmpPageTitle = _cursor.getString(_cursorIndexOfPageTitle);
        _item.setPageTitle(_tmpPageTitle);
        final String _tmpPageNo;
        _tmpPageNo = _cursor.getString(_cursorIndexOfPageNo);
        _item.setPageNo(_tmpPageNo);
        final String _tmpPageIdDel;
        _tmpPageIdDel = _cursor.getString(_cursorIndexOfPageIdDel);
        _item.setPageIdDel(_tmpPageIdDel);
        final String _tmpSurveyId;
        _tmpSurveyId = _cursor.getString(_cursorIndexOfSurveyId);
        _item.setSurveyId(_tmpSurveyId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPageQuestionsAl);
        // Stored text is turned back into lists by the decoders paired with the insert's encoders.
        _item.setPageQuestionsAl(MyConverter.toPageQuestionList(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfSkipDataAl);
        _item.skipDataAl = MyConverter.toSkipList(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfVisibleQuePosAl);
        _item.setVisibleQuePosAl(MyConverter.toEnumOptionsList(_tmp_2));
        final boolean _tmpShow;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfShow);
        // Any nonzero integer reads as true: a stored 1 gives isShow true, and 0 gives false.
        _tmpShow = _tmp_3 != 0;
        _item.setShow(_tmpShow);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query is returned to Room's pool even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Pages> getSurveyFormPageAl() {
    // Loads every page of every survey with no ORDER BY, so rows come in whatever order SQLite
    // returns them. The mapping below repeats the survey-filtered reader and must be kept in step
    // with it.
    final String _sql = "SELECT * FROM Pages";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPageId = _cursor.getColumnIndexOrThrow("pageId");
      final int _cursorIndexOfPageTitle = _cursor.getColumnIndexOrThrow("pageTitle");
      final int _cursorIndexOfPageNo = _cursor.getColumnIndexOrThrow("pageNo");
      final int _cursorIndexOfPageIdDel = _cursor.getColumnIndexOrThrow("pageIdDel");
      final int _cursorIndexOfSurveyId = _cursor.getColumnIndexOrThrow("survey_id_page");
      final int _cursorIndexOfPageQuestionsAl = _cursor.getColumnIndexOrThrow("pageQuestionsAl");
      final int _cursorIndexOfSkipDataAl = _cursor.getColumnIndexOrThrow("skipDataAl");
      final int _cursorIndexOfVisibleQuePosAl = _cursor.getColumnIndexOrThrow("visibleQuePosAl");
      final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("isShow");
      final List<Pages> _result = new ArrayList<Pages>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Pages _item;
        _item = new Pages();
        final String _tmpPageId;
        _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
        _item.setPageId(_tmpPageId);
        final String _tmpPageTitle;
        _tmpPageTitle = _cursor.getString(_cursorIndexOfPageTitle);
        _item.setPageTitle(_tmpPageTitle);
        final String _tmpPageNo;
        _tmpPageNo = _cursor.getString(_cursorIndexOfPageNo);
        _item.setPageNo(_tmpPageNo);
        final String _tmpPageIdDel;
        _tmpPageIdDel = _cursor.getString(_cursorIndexOfPageIdDel);
        _item.setPageIdDel(_tmpPageIdDel);
        final String _tmpSurveyId;
        _tmpSurveyId = _cursor.getString(_cursorIndexOfSurveyId);
        _item.setSurveyId(_tmpSurveyId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPageQuestionsAl);
        _item.setPageQuestionsAl(MyConverter.toPageQuestionList(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfSkipDataAl);
        _item.skipDataAl = MyConverter.toSkipList(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfVisibleQuePosAl);
        _item.setVisibleQuePosAl(MyConverter.toEnumOptionsList(_tmp_2));
        final boolean _tmpShow;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfShow);
        _tmpShow = _tmp_3 != 0;
        _item.setShow(_tmpShow);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
