/*
 * Stores survey answers captured offline in the SubmitSurveyModel table and reads them back for a
 * user, optionally narrowed to one survey. Each of the three write methods runs inside its own
 * database transaction, and a write that throws is rolled back because setTransactionSuccessful is
 * skipped. The two list queries map every matching row into a new SubmitSurveyModel. The two
 * Cursor queries hand the open result straight to the caller. The insert adapter and both delete
 * statements are built once in the constructor against the same RoomDatabase, and every later call
 * reuses them.
 */
package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torreza.tapcrm.model.SubmitSurveyModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SubmitModelDao_Impl implements SubmitModelDao {
    private final RoomDatabase __db;

    // Holds the compiled INSERT OR REPLACE for reuse; its bind() copies one model's fields onto
    // the seven placeholders in the order of the column list.
    private final EntityInsertionAdapter insertionAdapterOfSubmitSurveyModel;

    // Shared compiled DELETE: acquire() lends it out and release() must give it back, which
    // deleteSubmittedSurvey does in its finally block.
    private final SharedSQLiteStatement preparedStmtOfDeleteSubmittedSurvey;

    private final SharedSQLiteStatement preparedStmtOfDeleteAll;

    public SubmitModelDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.insertionAdapterOfSubmitSurveyModel = new EntityInsertionAdapter<SubmitSurveyModel>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a new row that clashes with an existing row on a unique or
                // primary key overwrites it instead of throwing, so saving the same model twice
                // leaves a single row.
                return "INSERT OR REPLACE INTO `SubmitSurveyModel`(`id`,`surveySubmissionId`,`submittedSurveyId`,`submittedSurveyResponse`,`submittedSurveyUserID`,`isConsentAccepted`,`isSynced`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SubmitSurveyModel value) {
                // Placeholder numbers must follow the column list: id is 1, surveySubmissionId 2,
                // and so on up to isSynced at 7, so moving a column in the query means renumbering
                // here. A null string field is stored as SQL NULL, not as an empty string.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
                if (value.surveySubmissionId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.surveySubmissionId);
                }
                if (value.submittedSurveyId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.submittedSurveyId);
                }
                if (value.submittedSurveyResponse == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.submittedSurveyResponse);
                }
                if (value.submittedSurveyUserID == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.submittedSurveyUserID);
                }
                // Consent goes through its getter and is stored as text, not as a 0/1 flag like
                // isSynced.
                if (value.getIsConsentAccepted() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getIsConsentAccepted());
                }
                final int _tmp;
                // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false;
                // the list readers turn any non-zero value back into true.
                _tmp = value.isSynced ? 1 : 0;
                stmt.bindLong(7, _tmp);
            }
        };
        this.preparedStmtOfDeleteSubmittedSurvey = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A null id is bound as NULL, and id = NULL matches no row in SQL, so such a call
                // deletes nothing.
                final String _query = "DELETE FROM SubmitSurveyModel WHERE id =?";
                return _query;
            }
        };
        this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM SubmitSurveyModel";
                return _query;
            }
        };
    }

    @Override
    public void submitOfflineSurvey(SubmitSurveyModel submitSurveyModel) {
        // If insert throws, setTransactionSuccessful is never reached and endTransaction rolls the
        // insert back.
        __db.beginTransaction();
        try {
            insertionAdapterOfSubmitSurveyModel.insert(submitSurveyModel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteSubmittedSurvey(String id) {
        // The statement is acquired before the transaction opens and released only after it ends,
        // so its bound id stays in place for the whole delete.
        final SupportSQLiteStatement _stmt = preparedStmtOfDeleteSubmittedSurvey.acquire();
        __db.beginTransaction();
        try {
            if (id == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, id);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            preparedStmtOfDeleteSubmittedSurvey.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        // Removes every row for every user, whatever its isSynced value, in one transaction.
        final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<SubmitSurveyModel> getOfflineSubmittedSurveyForSelectedSurvey(String selectedSurveyId,
                                                                              String currentUserId) {
        // Both conditions must match. A null for either id binds NULL, which equals nothing, so
        // the result is then an empty list, never null.
        final String _sql = "SELECT * FROM SubmitSurveyModel WHERE submittedSurveyId =? AND submittedSurveyUserID =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (selectedSurveyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, selectedSurveyId);
        }
        _argIndex = 2;
        if (currentUserId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, currentUserId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop. A missing column
            // throws IllegalArgumentException instead of letting the loop read the wrong data.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSurveySubmissionId = _cursor.getColumnIndexOrThrow("surveySubmissionId");
            final int _cursorIndexOfSubmittedSurveyId = _cursor.getColumnIndexOrThrow("submittedSurveyId");
            final int _cursorIndexOfSubmittedSurveyResponse = _cursor.getColumnIndexOrThrow("submittedSurveyResponse");
            final int _cursorIndexOfSubmittedSurveyUserID = _cursor.getColumnIndexOrThrow("submittedSurveyUserID");
            final int _cursorIndexOfIsConsentAccepted = _cursor.getColumnIndexOrThrow("isConsentAccepted");
            final int _cursorIndexOfIsSynced = _cursor.getColumnIndexOrThrow("isSynced");
            // Sized to the row count up front, so the list does not grow while rows are added.
            final List<SubmitSurveyModel> _result = new ArrayList<SubmitSurveyModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SubmitSurveyModel _item;
                _item = new SubmitSurveyModel();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpSurveySubmissionId;
                _tmpSurveySubmissionId = _cursor.getString(_cursorIndexOfSurveySubmissionId);
                _item.surveySubmissionId = _tmpSurveySubmissionId;
                final String _tmpSubmittedSurveyId;
                _tmpSubmittedSurveyId = _cursor.getString(_cursorIndexOfSubmittedSurveyId);
                _item.submittedSurveyId = _tmpSubmittedSurveyId;
                final String _tmpSubmittedSurveyResponse;
                _tmpSubmittedSurveyResponse = _cursor.getString(_cursorIndexOfSubmittedSurveyResponse);
                _item.submittedSurveyResponse = _tmpSubmittedSurveyResponse;
                final String _tmpSubmittedSurveyUserID;
                _tmpSubmittedSurveyUserID = _cursor.getString(_cursorIndexOfSubmittedSurveyUserID);
                _item.submittedSurveyUserID = _tmpSubmittedSurveyUserID;
                final String _tmpIsConsentAccepted;
                _tmpIsConsentAccepted = _cursor.getString(_cursorIndexOfIsConsentAccepted);
                _item.setIsConsentAccepted(_tmpIsConsentAccepted);
                final int _tmpIsSynced;
                _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
                // Example: a stored 1 gives true, 0 gives false, and any other non-zero value also
                // gives true.
                _item.isSynced = _tmpIsSynced != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SubmitSurveyModel> getAllOfflineSubmittedSurvey(String currentUser) {
        // Maps rows the same way as the per-survey query but filters only by user, so it returns
        // that user's offline submissions across all surveys. A null user binds NULL and yields an
        // empty list.
        final String _sql = "SELECT * FROM SubmitSurveyModel  WHERE submittedSurveyUserID =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (currentUser == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, currentUser);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSurveySubmissionId = _cursor.getColumnIndexOrThrow("surveySubmissionId");
            final int _cursorIndexOfSubmittedSurveyId = _cursor.getColumnIndexOrThrow("submittedSurveyId");
            final int _cursorIndexOfSubmittedSurveyResponse = _cursor.getColumnIndexOrThrow("submittedSurveyResponse");
            final int _cursorIndexOfSubmittedSurveyUserID = _cursor.getColumnIndexOrThrow("submittedSurveyUserID");
            final int _cursorIndexOfIsConsentAccepted = _cursor.getColumnIndexOrThrow("isConsentAccepted");
            final int _cursorIndexOfIsSynced = _cursor.getColumnIndexOrThrow("isSynced");
            final List<SubmitSurveyModel> _result = new ArrayList<SubmitSurveyModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SubmitSurveyModel _item;
                _item = new SubmitSurveyModel();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpSurveySubmissionId;
                _tmpSurveySubmissionId = _cursor.getString(_cursorIndexOfSurveySubmissionId);
                _item.surveySubmissionId = _tmpSurveySubmissionId;
                final String _tmpSubmittedSurveyId;
                _tmpSubmittedSurveyId = _cursor.getString(_cursorIndexOfSubmittedSurveyId);
                _item.submittedSurveyId = _tmpSubmittedSurveyId;
                final String _tmpSubmittedSurveyResponse;
                _tmpSubmittedSurveyResponse = _cursor.getString(_cursorIndexOfSubmittedSurveyResponse);
                _item.submittedSurveyResponse = _tmpSubmittedSurveyResponse;
                final String _tmpSubmittedSurveyUserID;
                _tmpSubmittedSurveyUserID = _cursor.getString(_cursorIndexOfSubmittedSurveyUserID);
                _item.submittedSurveyUserID = _tmpSubmittedSurveyUserID;
                final String _tmpIsConsentAccepted;
                _tmpIsConsentAccepted = _cursor.getString(_cursorIndexOfIsConsentAccepted);
                _item.setIsConsentAccepted(_tmpIsConsentAccepted);
                final int _tmpIsSynced;
                _tmpIsSynced = _cursor.getInt(_cursorIndexOfIsSynced);
                _item.isSynced = _tmpIsSynced != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Cursor getSubmittedSurveyCount(String surveyId, String userID) {
        // Returns the open Cursor without reading it, and the caller must close it. The caller
        // takes the count from getCount(): three stored answers for this survey and user give 3.
        final String _sql = "SELECT * FROM SubmitSurveyModel WHERE submittedSurveyId =? AND submittedSurveyUserID =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (surveyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, surveyId);
        }
        _argIndex = 2;
        if (userID == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userID);
        }
        final Cursor _result = __db.query(_statement);
        return _result;
    }

    @Override
    public Cursor isOfflineDataAvailable(String userID) {
        // Also returns an open Cursor that the caller must close. A getCount() above zero means
        // the user has at least one stored row.
        final String _sql = "SELECT * FROM SubmitSurveyModel WHERE submittedSurveyUserID =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userID == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userID);
        }
        final Cursor _result = __db.query(_statement);
        return _result;
    }
}
