/*
 * Saves a survey's full definition into the SurveyFormModel table and reads it back by survey id.
 * The insert adapter binds twenty-three columns, turning four boolean flags into 1/0 and the pages
 * list into a string through MyConverter. getSurveyDetails reverses each of those steps, so the
 * two methods must change together whenever a column is added or moved. Writes run in their own
 * transaction. Each lookup maps the first matching row, returns one column, or hands the caller an
 * open Cursor.
 */
package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torreza.tapcrm.model.SurveyFormModel;
import com.torreza.tapcrm.roomDb.MyConverter;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SurveyFormDao_Impl implements SurveyFormDao {
  private final RoomDatabase __db;

  // Holds the compiled INSERT OR REPLACE for reuse; its bind() fills the twenty-three placeholders
  // from one model.
  private final EntityInsertionAdapter __insertionAdapterOfSurveyFormModel;

  // Shared compiled DELETE that deleteAll acquires and returns in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SurveyFormDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSurveyFormModel = new EntityInsertionAdapter<SurveyFormModel>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 23 follow this column list exactly. survey_id_form comes first, and
        // the model exposes it through getSurveyId(). OR REPLACE makes a row that clashes on a
        // unique or primary key overwrite the old one, so saving the same survey again leaves one
        // row holding the new values.
        return "INSERT OR REPLACE INTO `SurveyFormModel`(`survey_id_form`,`surveyName`,`surveyType`,`surveyDescription`,`surveySyncModule`,`surveyTheme`,`welcomePage`,`surveyLogoUri`,`surveyStartDate`,`surveyEndDate`,`isDataPipingEnable`,`isConsentEnable`,`isConsentRequired`,`submissionId`,`consentDescription`,`isConsentAccepted`,`surveyStatus`,`surveySendStatus`,`thanksPage`,`footerContent`,`isQuestionProgressEnabled`,`transactionId`,`pagesAl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SurveyFormModel value) {
        // Every string field that is unset is stored as SQL NULL, not as an empty string.
        if (value.getSurveyId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSurveyId());
        }
        if (value.getSurveyName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSurveyName());
        }
        if (value.getSurveyType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSurveyType());
        }
        if (value.getSurveyDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSurveyDescription());
        }
        if (value.getSurveySyncModule() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSurveySyncModule());
        }
        if (value.getSurveyTheme() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSurveyTheme());
        }
        if (value.getWelcomePage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getWelcomePage());
        }
        if (value.getSurveyLogoUri() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSurveyLogoUri());
        }
        if (value.getSurveyStartDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSurveyStartDate());
        }
        if (value.getSurveyEndDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSurveyEndDate());
        }
        // Each flag binds as 1 for true or 0 for false, so the flag columns receive a number
        // rather than NULL.
        final int _tmp;
        _tmp = value.isDataPipingEnable() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isConsentEnable() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isConsentRequired() ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        if (value.getSubmissionId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSubmissionId());
        }
        if (value.getConsentDescription() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getConsentDescription());
        }
        // Consent acceptance is stored as text, unlike the three consent and piping flags just
        // bound as numbers.
        if (value.getIsConsentAccepted() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getIsConsentAccepted());
        }
        if (value.getSurveyStatus() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSurveyStatus());
        }
        if (value.getSurveySendStatus() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSurveySendStatus());
        }
        if (value.getThanksPage() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getThanksPage());
        }
        if (value.getFooterContent() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getFooterContent());
        }
        final int _tmp_3;
        _tmp_3 = value.isQuestionProgressEnabled() ? 1 : 0;
        stmt.bindLong(21, _tmp_3);
        if (value.getTransactionId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getTransactionId());
        }
        // The pages list becomes one string through MyConverter. If the converter returns null,
        // the column is stored as NULL. getSurveyDetails passes the stored string back through
        // MyConverter.toPagesList.
        final String _tmp_4 = MyConverter.toStringFromPagesList(value.pagesAl);
        if (_tmp_4 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_4);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SurveyFormModel";
        return _query;
      }
    };
  }

  @Override
  public void insertSurveyDetails(SurveyFormModel surveyFormModel) {
    // If insert throws, the transaction ends without being marked successful and the insert is
    // rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSurveyFormModel.insert(surveyFormModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Deletes every stored survey definition in one transaction, and releases the shared statement
    // only after the transaction has ended.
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
  public String getSurveySubmissionId(String surveyId) {
    // Only the submissionId column is selected, so its value is read from column index 0.
    final String _sql = "SELECT submissionId FROM SurveyFormModel WHERE survey_id_form =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (surveyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, surveyId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // Reads only the first row. With no matching row, or with a stored NULL submissionId, the
      // result is null, and callers cannot tell the two cases apart. A null surveyId also gives
      // null, because survey_id_form = NULL matches nothing.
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
  public SurveyFormModel getSurveyDetails(String surveyId) {
    final String _sql = "SELECT * FROM SurveyFormModel WHERE survey_id_form =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (surveyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, surveyId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name before any row is read. A missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfSurveyId = _cursor.getColumnIndexOrThrow("survey_id_form");
      final int _cursorIndexOfSurveyName = _cursor.getColumnIndexOrThrow("surveyName");
      final int _cursorIndexOfSurveyType = _cursor.getColumnIndexOrThrow("surveyType");
      final int _cursorIndexOfSurveyDescription = _cursor.getColumnIndexOrThrow("surveyDescription");
      final int _cursorIndexOfSurveySyncModule = _cursor.getColumnIndexOrThrow("surveySyncModule");
      final int _cursorIndexOfSurveyTheme = _cursor.getColumnIndexOrThrow("surveyTheme");
      final int _cursorIndexOfWelcomePage = _cursor.getColumnIndexOrThrow("welcomePage");
      final int _cursorIndexOfSurveyLogoUri = _cursor.getColumnIndexOrThrow("surveyLogoUri");
      final int _cursorIndexOfSurveyStartDate = _cursor.getColumnIndexOrThrow("surveyStartDate");
      final int _cursorIndexOfSurveyEndDate = _cursor.getColumnIndexOrThrow("surveyEndDate");
      final int _cursorIndexOfIsDataPipingEnable = _cursor.getColumnIndexOrThrow("isDataPipingEnable");
      final int _cursorIndexOfIsConsentEnable = _cursor.getColumnIndexOrThrow("isConsentEnable");
      final int _cursorIndexOfIsConsentRequired = _cursor.getColumnIndexOrThrow("isConsentRequired");
      final int _cursorIndexOfSubmissionId = _cursor.getColumnIndexOrThrow("submissionId");
      final int _cursorIndexOfConsentDescription = _cursor.getColumnIndexOrThrow("consentDescription");
      final int _cursorIndexOfIsConsentAccepted = _cursor.getColumnIndexOrThrow("isConsentAccepted");
      final int _cursorIndexOfSurveyStatus = _cursor.getColumnIndexOrThrow("surveyStatus");
      final int _cursorIndexOfSurveySendStatus = _cursor.getColumnIndexOrThrow("surveySendStatus");
      final int _cursorIndexOfThanksPage = _cursor.getColumnIndexOrThrow("thanksPage");
      final int _cursorIndexOfFooterContent = _cursor.getColumnIndexOrThrow("footerContent");
      final int _cursorIndexOfIsQuestionProgressEnabled = _cursor.getColumnIndexOrThrow("isQuestionProgressEnabled");
      final int _cursorIndexOfTransactionId = _cursor.getColumnIndexOrThrow("transactionId");
      final int _cursorIndexOfPagesAl = _cursor.getColumnIndexOrThrow("pagesAl");
      final SurveyFormModel _result;
      // Only the first matching row is mapped. With no match the method returns null rather than
      // an empty model.
      if(_cursor.moveToFirst()) {
        _result = new SurveyFormModel();
        final String _tmpSurveyId;
        _tmpSurveyId = _cursor.getString(_cursorIndexOfSurveyId);
        _result.setSurveyId(_tmpSurveyId);
        final String _tmpSurveyName;
        _tmpSurveyName = _cursor.getString(_cursorIndexOfSurveyName);
        _result.setSurveyName(_tmpSurveyName);
        final String _tmpSurveyType;
        _tmpSurveyType = _cursor.getString(_cursorIndexOfSurveyType);
        _result.setSurveyType(_tmpSurveyType);
        final String _tmpSurveyDescription;
        _tmpSurveyDescription = _cursor.getString(_cursorIndexOfSurveyDescription);
        _result.setSurveyDescription(_tmpSurveyDescription);
        final String _tmpSurveySyncModule;
        _tmpSurveySyncModule = _cursor.getString(_cursorIndexOfSurveySyncModule);
        _result.setSurveySyncModule(_tmpSurveySyncModule);
        final String _tmpSurveyTheme;
        _tmpSurveyTheme = _cursor.getString(_cursorIndexOfSurveyTheme);
        _result.setSurveyTheme(_tmpSurveyTheme);
        final String _tmpWelcomePage;
        _tmpWelcomePage = _cursor.getString(_cursorIndexOfWelcomePage);
        _result.setWelcomePage(_tmpWelcomePage);
        final String _tmpSurveyLogoUri;
        _tmpSurveyLogoUri = _cursor.getString(_cursorIndexOfSurveyLogoUri);
        _result.setSurveyLogoUri(_tmpSurveyLogoUri);
        final String _tmpSurveyStartDate;
        _tmpSurveyStartDate = _cursor.getString(_cursorIndexOfSurveyStartDate);
        _result.setSurveyStartDate(_tmpSurveyStartDate);
        final String _tmpSurveyEndDate;
        _tmpSurveyEndDate = _cursor.getString(_cursorIndexOfSurveyEndDate);
        _result.setSurveyEndDate(_tmpSurveyEndDate);
        final boolean _tmpIsDataPipingEnable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDataPipingEnable);
        // A stored 0 reads as false and any other integer as true. The same rule applies to each
        // of the four flags.
        _tmpIsDataPipingEnable = _tmp != 0;
        _result.setDataPipingEnable(_tmpIsDataPipingEnable);
        final boolean _tmpIsConsentEnable;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsConsentEnable);
        _tmpIsConsentEnable = _tmp_1 != 0;
        _result.setConsentEnable(_tmpIsConsentEnable);
        final boolean _tmpIsConsentRequired;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsConsentRequired);
        _tmpIsConsentRequired = _tmp_2 != 0;
        _result.setConsentRequired(_tmpIsConsentRequired);
        final String _tmpSubmissionId;
        _tmpSubmissionId = _cursor.getString(_cursorIndexOfSubmissionId);
        _result.setSubmissionId(_tmpSubmissionId);
        final String _tmpConsentDescription;
        _tmpConsentDescription = _cursor.getString(_cursorIndexOfConsentDescription);
        _result.setConsentDescription(_tmpConsentDescription);
        final String _tmpIsConsentAccepted;
        _tmpIsConsentAccepted = _cursor.getString(_cursorIndexOfIsConsentAccepted);
        _result.setIsConsentAccepted(_tmpIsConsentAccepted);
        final String _tmpSurveyStatus;
        _tmpSurveyStatus = _cursor.getString(_cursorIndexOfSurveyStatus);
        _result.setSurveyStatus(_tmpSurveyStatus);
        final String _tmpSurveySendStatus;
        _tmpSurveySendStatus = _cursor.getString(_cursorIndexOfSurveySendStatus);
        _result.setSurveySendStatus(_tmpSurveySendStatus);
        final String _tmpThanksPage;
        _tmpThanksPage = _cursor.getString(_cursorIndexOfThanksPage);
        _result.setThanksPage(_tmpThanksPage);
        final String _tmpFooterContent;
        _tmpFooterContent = _cursor.getString(_cursorIndexOfFooterContent);
        _result.setFooterContent(_tmpFooterContent);
        final boolean _tmpIsQuestionProgressEnabled;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsQuestionProgressEnabled);
        _tmpIsQuestionProgressEnabled = _tmp_3 != 0;
        _result.setQuestionProgressEnabled(_tmpIsQuestionProgressEnabled);
        final String _tmpTransactionId;
        _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
        _result.setTransactionId(_tmpTransactionId);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPagesAl);
        // The pages list is set on the field directly, not through a setter, using MyConverter's
        // reverse of the string written by the insert adapter.
        _result.pagesAl = MyConverter.toPagesList(_tmp_4);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor isSurveyDetailLoaded(String surveyId) {
    // Returns an open Cursor that the caller must close. A getCount() above zero means a
    // definition for this survey id is already stored.
    final String _sql = "SELECT * FROM SurveyFormModel WHERE survey_id_form =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (surveyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, surveyId);
    }
    final Cursor _result = __db.query(_statement);
    return _result;
  }
}
