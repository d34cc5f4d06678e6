/*
 * Stores and loads survey question rows in the PageQuestions table through Room: it inserts or
 * replaces one question, sets the isQuestionShow flag of a question found by questionId, clears
 * the table, and reads one page's questions ordered by questionPageNo. Writes run inside a
 * transaction on the shared RoomDatabase and commit only if the statement finishes without
 * throwing. The update and delete reuse pooled statements that are acquired before and released
 * after each call. Plain text columns map one-to-one to getters and setters, booleans are stored
 * as 1 or 0, and contactInfo plus the four list fields are turned into strings by MyConverter on
 * write and parsed back on read.
 */
package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torreza.tapcrm.model.PageQuestions;
import com.torreza.tapcrm.roomDb.MyConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements PageQuestionsDao over a single RoomDatabase. The insert adapter and both shared
 * statements are built once in the constructor and reused by every later call on this instance.
 */
public final class PageQuestionsDao_Impl implements PageQuestionsDao {
    /**
     * Database that every statement, query and transaction in this class runs against; insert,
     * update and delete all begin and end their transactions on it.
     */
    private final RoomDatabase __db;

    /**
     * Turns one PageQuestions object into a run of the 44-placeholder INSERT OR REPLACE statement;
     * insertPageQuestions is its only caller here.
     */
    private final EntityInsertionAdapter __insertionAdapterOfPageQuestions;

    /**
     * Pooled UPDATE statement used by updateQuestion. It is acquired per call and released in that
     * call's finally block, so the compiled statement can be reused across calls.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateQuestion;

    /**
     * Pooled DELETE statement used by deleteAll, acquired and released the same way as the update
     * statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public PageQuestionsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // OR REPLACE makes a row that conflicts on a key of the table replace the existing row
        // instead of failing the insert, so saving the same question twice leaves one row holding
        // the newer values.
        this.__insertionAdapterOfPageQuestions = new EntityInsertionAdapter<PageQuestions>(__db) {
            public String createQuery() {
                // The column order here sets the placeholder positions 1 to 44 that bind() fills.
                // For example, questionId is position 1 and matrixSelectionAl is position 44. A
                // new column needs its name, a '?' and a bind call at the matching index, or
                // values land in the wrong columns.
                return "INSERT OR REPLACE INTO `PageQuestions`(`questionId`,`questionPageId`,`questionPageNo`,`questionPageTitle`,`questionTitle`,`questionType`,`questionHelpComment`,`questionIdDel`,`selectionLimit`,`advanceType`,`syncFiled`,`answerResponseStr`,`attachmentDetailsString`,`attachmentDeletedString`,`questionScore`,`isEnableQuestionScoring`,`isProgressScoreCounted`,`totalResponses`,`answeredPerson`,`skippedPerson`,`minValue`,`maxValue`,`maxSize`,`stepValue`,`precisionValue`,`url`,`previousAns`,`otherFiledAns`,`matrixRowArray`,`matrixColArray`,`isRequired`,`isScrollingEnable`,`isQuestionEnable`,`isPipingEnable`,`isSort`,`isDateTime`,`isAttempt`,`isSkip`,`isQuestionShow`,`contactInfo`,`optionsAl`,`matrixColAl`,`matrixRowAl`,`matrixSelectionAl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Each nullable text field binds SQL NULL when its getter returns null and its text
            // otherwise. Because of this, a missing value is stored as NULL and comes back as null
            // from Cursor.getString in getQuestionCursor, rather than being turned into an empty
            // string.
            public void bind(SupportSQLiteStatement stmt, PageQuestions value) {
                if (value.getQuestionId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getQuestionId());
                }
                if (value.getQuestionPageId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getQuestionPageId());
                }
                if (value.getQuestionPageNo() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getQuestionPageNo());
                }
                if (value.getQuestionPageTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getQuestionPageTitle());
                }
                if (value.getQuestionTitle() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getQuestionTitle());
                }
                if (value.getQuestionType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getQuestionType());
                }
                if (value.getQuestionHelpComment() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getQuestionHelpComment());
                }
                if (value.getQuestionIdDel() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getQuestionIdDel());
                }
                if (value.getSelectionLimit() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getSelectionLimit());
                }
                if (value.getAdvanceType() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getAdvanceType());
                }
                if (value.getSyncFiled() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getSyncFiled());
                }
                if (value.getAnswerResponseStr() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getAnswerResponseStr());
                }
                if (value.getAttachmentDetailsString() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getAttachmentDetailsString());
                }
                if (value.getAttachmentDeletedString() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getAttachmentDeletedString());
                }
                if (value.getQuestionScore() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getQuestionScore());
                }
                // Primitive booleans have no null case, so they bind straight to 1 or 0;
                // getQuestionCursor decodes them with getInt != 0, so any nonzero stored value
                // reads back as true.
                stmt.bindLong(16, value.isEnableQuestionScoring() ? 1L : 0L);
                stmt.bindLong(17, value.isProgressScoreCounted() ? 1L : 0L);
                if (value.getTotalResponses() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getTotalResponses());
                }
                if (value.getAnsweredPerson() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getAnsweredPerson());
                }
                if (value.getSkippedPerson() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getSkippedPerson());
                }
                if (value.getMinValue() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getMinValue());
                }
                if (value.getMaxValue() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getMaxValue());
                }
                if (value.getMaxSize() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getMaxSize());
                }
                if (value.getStepValue() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getStepValue());
                }
                if (value.getPrecisionValue() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getPrecisionValue());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getUrl());
                }
                if (value.getPreviousAns() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getPreviousAns());
                }
                if (value.getOtherFiledAns() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getOtherFiledAns());
                }
                if (value.getMatrixRowArray() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.getMatrixRowArray());
                }
                if (value.getMatrixColArray() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.getMatrixColArray());
                }
                stmt.bindLong(31, value.isRequired() ? 1L : 0L);
                stmt.bindLong(32, value.isScrollingEnable() ? 1L : 0L);
                stmt.bindLong(33, value.isQuestionEnable() ? 1L : 0L);
                stmt.bindLong(34, value.isPipingEnable() ? 1L : 0L);
                stmt.bindLong(35, value.isSort() ? 1L : 0L);
                stmt.bindLong(36, value.isDateTime() ? 1L : 0L);
                stmt.bindLong(37, value.isAttempt() ? 1L : 0L);
                stmt.bindLong(38, value.isSkip() ? 1L : 0L);
                stmt.bindLong(39, value.isQuestionShow() ? 1L : 0L);
                // contactInfo is read from the public field rather than a getter; whatever string
                // MyConverter.toString returns is bound, and a null result becomes SQL NULL at
                // position 40.
                String _tmp;
                _tmp = MyConverter.toString(value.contactInfo);
                if (_tmp == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindString(40, _tmp);
                }
                String _tmp_1;
                // The options list is serialized with toStringFromOptionsList; getQuestionCursor
                // reads this column back with MyConverter.toOptionsList.
                _tmp_1 = MyConverter.toStringFromOptionsList(value.getOptionsAl());
                if (_tmp_1 == null) {
                    stmt.bindNull(41);
                } else {
                    stmt.bindString(41, _tmp_1);
                }
                String _tmp_2;
                // The three matrix lists at positions 42 to 44 are written with
                // toStringFromStringList and read back in getQuestionCursor with
                // toEnumOptionsList, so any change to one converter's string format must be
                // matched in the other.
                _tmp_2 = MyConverter.toStringFromStringList(value.getMatrixColAl());
                if (_tmp_2 == null) {
                    stmt.bindNull(42);
                } else {
                    stmt.bindString(42, _tmp_2);
                }
                String _tmp_3;
                _tmp_3 = MyConverter.toStringFromStringList(value.getMatrixRowAl());
                if (_tmp_3 == null) {
                    stmt.bindNull(43);
                } else {
                    stmt.bindString(43, _tmp_3);
                }
                String _tmp_4;
                _tmp_4 = MyConverter.toStringFromStringList(value.getMatrixSelectionAl());
                if (_tmp_4 == null) {
                    stmt.bindNull(44);
                } else {
                    stmt.bindString(44, _tmp_4);
                }
            }
        };
        // Placeholder 1 is the new isQuestionShow value and placeholder 2 is the questionId to
        // match; updateQuestion binds them in that order.
        this.__preparedStmtOfUpdateQuestion = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                String _query = "UPDATE PageQuestions SET isQuestionShow =? WHERE questionId =?";
                return _query;
            }
        };
        // No WHERE clause, so each run removes every row in PageQuestions regardless of page.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                String _query = "DELETE FROM PageQuestions";
                return _query;
            }
        };
    }

    @Override
    public void insertPageQuestions(PageQuestions page_questions) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfPageQuestions.insert(page_questions);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateQuestion(String questionId, boolean isshow) {
        // The statement is acquired before the transaction starts and released only after
        // endTransaction in the finally block. That returns it to the pool on both success and
        // failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateQuestion.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // Uses the same 1/0 encoding as the insert adapter. For example, updateQuestion("q7",
            // true) binds 1 at index 1 and "q7" at index 2, giving SET isQuestionShow = 1 WHERE
            // questionId = 'q7'.
            _stmt.bindLong(_argIndex, isshow ? 1 : 0);
            _argIndex = 2;
            // A null questionId binds NULL, and in SQL "questionId = NULL" is never true, so the
            // call commits a transaction that changes no rows.
            if (questionId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, questionId);
            }
            // The affected-row count is discarded, so an id with no matching row is not reported
            // to the caller; the call still completes and commits.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateQuestion.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        // Same acquire, transaction and release pattern as updateQuestion, with nothing to bind.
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
    public List<PageQuestions> getQuestionCursor(String pageId) {
        // Rows are filtered to one page and sorted by the questionPageNo column, so the list
        // follows the order the database gives for that column's stored values.
        final String _sql = "SELECT * FROM PageQuestions WHERE questionPageId =? ORDER BY questionPageNo";
        // The query object is taken from Room's pool sized for one argument and must be released,
        // which the finally block does after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null pageId binds NULL, which matches no row under "=", so the method returns an empty
        // list rather than every question.
        if (pageId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pageId);
        }
        // The read runs without an explicit transaction, unlike the three write methods.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop, rather than per row.
            // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks a column,
            // so a renamed or dropped column fails the whole read before any row is mapped.
            final int _cursorIndexOfQuestionId = _cursor.getColumnIndexOrThrow("questionId");
            final int _cursorIndexOfQuestionPageId = _cursor.getColumnIndexOrThrow("questionPageId");
            final int _cursorIndexOfQuestionPageNo = _cursor.getColumnIndexOrThrow("questionPageNo");
            final int _cursorIndexOfQuestionPageTitle = _cursor.getColumnIndexOrThrow("questionPageTitle");
            final int _cursorIndexOfQuestionTitle = _cursor.getColumnIndexOrThrow("questionTitle");
            final int _cursorIndexOfQuestionType = _cursor.getColumnIndexOrThrow("questionType");
            final int _cursorIndexOfQuestionHelpComment = _cursor.getColumnIndexOrThrow("questionHelpComment");
            final int _cursorIndexOfQuestionIdDel = _cursor.getColumnIndexOrThrow("questionIdDel");
            final int _cursorIndexOfSelectionLimit = _cursor.getColumnIndexOrThrow("selectionLimit");
            final int _cursorIndexOfAdvanceType = _cursor.getColumnIndexOrThrow("advanceType");
            final int _cursorIndexOfSyncFiled = _cursor.getColumnIndexOrThrow("syncFiled");
            final int _cursorIndexOfAnswerResponseStr = _cursor.getColumnIndexOrThrow("answerResponseStr");
            final int _cursorIndexOfAttachmentDetailsString = _cursor.getColumnIndexOrThrow("attachmentDetailsString");
            final int _cursorIndexOfAttachmentDeletedString = _cursor.getColumnIndexOrThrow("attachmentDeletedString");
            final int _cursorIndexOfQuestionScore = _cursor.getColumnIndexOrThrow("questionScore");
            final int _cursorIndexOfEnableQuestionScoring = _cursor.getColumnIndexOrThrow("isEnableQuestionScoring");
            final int _cursorIndexOfIsProgressScoreCounted = _cursor.getColumnIndexOrThrow("isProgressScoreCounted");
            final int _cursorIndexOfTotalResponses = _cursor.getColumnIndexOrThrow("totalResponses");
            final int _cursorIndexOfAnsweredPerson = _cursor.getColumnIndexOrThrow("answeredPerson");
            final int _cursorIndexOfSkippedPerson = _cursor.getColumnIndexOrThrow("skippedPerson");
            final int _cursorIndexOfMinValue = _cursor.getColumnIndexOrThrow("minValue");
            final int _cursorIndexOfMaxValue = _cursor.getColumnIndexOrThrow("maxValue");
            final int _cursorIndexOfMaxSize = _cursor.getColumnIndexOrThrow("maxSize");
            final int _cursorIndexOfStepValue = _cursor.getColumnIndexOrThrow("stepValue");
            final int _cursorIndexOfPrecisionValue = _cursor.getColumnIndexOrThrow("precisionValue");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfPreviousAns = _cursor.getColumnIndexOrThrow("previousAns");
            final int _cursorIndexOfOtherFiledAns = _cursor.getColumnIndexOrThrow("otherFiledAns");
            final int _cursorIndexOfMatrixRowArray = _cursor.getColumnIndexOrThrow("matrixRowArray");
            final int _cursorIndexOfMatrixColArray = _cursor.getColumnIndexOrThrow("matrixColArray");
            final int _cursorIndexOfRequired = _cursor.getColumnIndexOrThrow("isRequired");
            final int _cursorIndexOfScrollingEnable = _cursor.getColumnIndexOrThrow("isScrollingEnable");
            final int _cursorIndexOfQuestionEnable = _cursor.getColumnIndexOrThrow("isQuestionEnable");
            final int _cursorIndexOfPipingEnable = _cursor.getColumnIndexOrThrow("isPipingEnable");
            final int _cursorIndexOfIsSort = _cursor.getColumnIndexOrThrow("isSort");
            final int _cursorIndexOfIsDateTime = _cursor.getColumnIndexOrThrow("isDateTime");
            final int _cursorIndexOfIsAttempt = _cursor.getColumnIndexOrThrow("isAttempt");
            final int _cursorIndexOfIsSkip = _cursor.getColumnIndexOrThrow("isSkip");
            final int _cursorIndexOfIsQuestionShow = _cursor.getColumnIndexOrThrow("isQuestionShow");
            final int _cursorIndexOfContactInfo = _cursor.getColumnIndexOrThrow("contactInfo");
            final int _cursorIndexOfOptionsAl = _cursor.getColumnIndexOrThrow("optionsAl");
            final int _cursorIndexOfMatrixColAl = _cursor.getColumnIndexOrThrow("matrixColAl");
            final int _cursorIndexOfMatrixRowAl = _cursor.getColumnIndexOrThrow("matrixRowAl");
            final int _cursorIndexOfMatrixSelectionAl = _cursor.getColumnIndexOrThrow("matrixSelectionAl");
            // The list is presized to the row count. For example, a page with 3 questions gives a
            // capacity of 3 and three loop passes.
            final List<PageQuestions> _result = new ArrayList<PageQuestions>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext both advances and ends the
            // loop. With no matching rows the loop never runs and an empty list, not null, is
            // returned.
            while (_cursor.moveToNext()) {
                final PageQuestions _item;
                // Each row gets a fresh object built with the no-argument constructor and filled
                // only through setters and one public field, so rows never share state.
                _item = new PageQuestions();
                final String _tmpQuestionId;
                _tmpQuestionId = _cursor.getString(_cursorIndexOfQuestionId);
                _item.setQuestionId(_tmpQuestionId);
                final String _tmpQuestionPageId;
                _tmpQuestionPageId = _cursor.getString(_cursorIndexOfQuestionPageId);
                _item.setQuestionPageId(_tmpQuestionPageId);
                final String _tmpQuestionPageNo;
                _tmpQuestionPageNo = _cursor.getString(_cursorIndexOfQuestionPageNo);
                _item.setQuestionPageNo(_tmpQuestionPageNo);
                final String _tmpQuestionPageTitle;
                _tmpQuestionPageTitle = _cursor.getString(_cursorIndexOfQuestionPageTitle);
                _item.setQuestionPageTitle(_tmpQuestionPageTitle);
                final String _tmpQuestionTitle;
                _tmpQuestionTitle = _cursor.getString(_cursorIndexOfQuestionTitle);
                _item.setQuestionTitle(_tmpQuestionTitle);
                final String _tmpQuestionType;
                _tmpQuestionType = _cursor.getString(_cursorIndexOfQuestionType);
                _item.setQuestionType(_tmpQuestionType);
                final String _tmpQuestionHelpComment;
                _tmpQuestionHelpComment = _cursor.getString(_cursorIndexOfQuestionHelpComment);
                _item.setQuestionHelpComment(_tmpQuestionHelpComment);
                final String _tmpQuestionIdDel;
                _tmpQuestionIdDel = _cursor.getString(_cursorIndexOfQuestionIdDel);
                _item.setQuestionIdDel(_tmpQuestionIdDel);
                final String _tmpSelectionLimit;
                _tmpSelectionLimit = _cursor.getString(_cursorIndexOfSelectionLimit);
                _item.setSelectionLimit(_tmpSelectionLimit);
                final String _tmpAdvanceType;
                _tmpAdvanceType = _cursor.getString(_cursorIndexOfAdvanceType);
                _item.setAdvanceType(_tmpAdvanceType);
                final String _tmpSyncFiled;
                _tmpSyncFiled = _cursor.getString(_cursorIndexOfSyncFiled);
                _item.setSyncFiled(_tmpSyncFiled);
                final String _tmpAnswerResponseStr;
                _tmpAnswerResponseStr = _cursor.getString(_cursorIndexOfAnswerResponseStr);
                _item.setAnswerResponseStr(_tmpAnswerResponseStr);
                final String _tmpAttachmentDetailsString;
                _tmpAttachmentDetailsString = _cursor.getString(_cursorIndexOfAttachmentDetailsString);
                _item.setAttachmentDetailsString(_tmpAttachmentDetailsString);
                final String _tmpAttachmentDeletedString;
                _tmpAttachmentDeletedString = _cursor.getString(_cursorIndexOfAttachmentDeletedString);
                _item.setAttachmentDeletedString(_tmpAttachmentDeletedString);
                final String _tmpQuestionScore;
                _tmpQuestionScore = _cursor.getString(_cursorIndexOfQuestionScore);
                _item.setQuestionScore(_tmpQuestionScore);
                final boolean _tmpEnableQuestionScoring;
                // Booleans are decoded as nonzero, mirroring the 1/0 written by bind(). For
                // example, a stored 1 gives true and a stored 0 gives false.
                _tmpEnableQuestionScoring = _cursor.getInt(_cursorIndexOfEnableQuestionScoring) != 0;
                _item.setEnableQuestionScoring(_tmpEnableQuestionScoring);
                final boolean _tmpIsProgressScoreCounted;
                _tmpIsProgressScoreCounted = _cursor.getInt(_cursorIndexOfIsProgressScoreCounted) != 0;
                _item.setProgressScoreCounted(_tmpIsProgressScoreCounted);
                final String _tmpTotalResponses;
                _tmpTotalResponses = _cursor.getString(_cursorIndexOfTotalResponses);
                _item.setTotalResponses(_tmpTotalResponses);
                final String _tmpAnsweredPerson;
                _tmpAnsweredPerson = _cursor.getString(_cursorIndexOfAnsweredPerson);
                _item.setAnsweredPerson(_tmpAnsweredPerson);
                final String _tmpSkippedPerson;
                _tmpSkippedPerson = _cursor.getString(_cursorIndexOfSkippedPerson);
                _item.setSkippedPerson(_tmpSkippedPerson);
                final String _tmpMinValue;
                _tmpMinValue = _cursor.getString(_cursorIndexOfMinValue);
                _item.setMinValue(_tmpMinValue);
                final String _tmpMaxValue;
                _tmpMaxValue = _cursor.getString(_cursorIndexOfMaxValue);
                _item.setMaxValue(_tmpMaxValue);
                final String _tmpMaxSize;
                _tmpMaxSize = _cursor.getString(_cursorIndexOfMaxSize);
                _item.setMaxSize(_tmpMaxSize);
                final String _tmpStepValue;
                _tmpStepValue = _cursor.getString(_cursorIndexOfStepValue);
                _item.setStepValue(_tmpStepValue);
                final String _tmpPrecisionValue;
                _tmpPrecisionValue = _cursor.getString(_cursorIndexOfPrecisionValue);
                _item.setPrecisionValue(_tmpPrecisionValue);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final String _tmpPreviousAns;
                _tmpPreviousAns = _cursor.getString(_cursorIndexOfPreviousAns);
                _item.setPreviousAns(_tmpPreviousAns);
                final String _tmpOtherFiledAns;
                _tmpOtherFiledAns = _cursor.getString(_cursorIndexOfOtherFiledAns);
                _item.setOtherFiledAns(_tmpOtherFiledAns);
                final String _tmpMatrixRowArray;
                _tmpMatrixRowArray = _cursor.getString(_cursorIndexOfMatrixRowArray);
                _item.setMatrixRowArray(_tmpMatrixRowArray);
                final String _tmpMatrixColArray;
                _tmpMatrixColArray = _cursor.getString(_cursorIndexOfMatrixColArray);
                _item.setMatrixColArray(_tmpMatrixColArray);
                final boolean _tmpRequired;
                _tmpRequired = _cursor.getInt(_cursorIndexOfRequired) != 0;
                _item.setRequired(_tmpRequired);
                final boolean _tmpScrollingEnable;
                _tmpScrollingEnable = _cursor.getInt(_cursorIndexOfScrollingEnable) != 0;
                _item.setScrollingEnable(_tmpScrollingEnable);
                final boolean _tmpQuestionEnable;
                _tmpQuestionEnable = _cursor.getInt(_cursorIndexOfQuestionEnable) != 0;
                _item.setQuestionEnable(_tmpQuestionEnable);
                final boolean _tmpPipingEnable;
                _tmpPipingEnable = _cursor.getInt(_cursorIndexOfPipingEnable) != 0;
                _item.setPipingEnable(_tmpPipingEnable);
                final boolean _tmpIsSort;
                _tmpIsSort = _cursor.getInt(_cursorIndexOfIsSort) != 0;
                _item.setSort(_tmpIsSort);
                final boolean _tmpIsDateTime;
                _tmpIsDateTime = _cursor.getInt(_cursorIndexOfIsDateTime) != 0;
                _item.setDateTime(_tmpIsDateTime);
                final boolean _tmpIsAttempt;
                _tmpIsAttempt = _cursor.getInt(_cursorIndexOfIsAttempt) != 0;
                _item.setAttempt(_tmpIsAttempt);
                final boolean _tmpIsSkip;
                _tmpIsSkip = _cursor.getInt(_cursorIndexOfIsSkip) != 0;
                _item.setSkip(_tmpIsSkip);
                final boolean _tmpIsQuestionShow;
                _tmpIsQuestionShow = _cursor.getInt(_cursorIndexOfIsQuestionShow) != 0;
                _item.setQuestionShow(_tmpIsQuestionShow);
                // contactInfo is assigned straight to the public field, matching how bind() reads
                // it. Each serialized column is passed to the MyConverter method that pairs with
                // its write-side converter.
                _item.contactInfo = MyConverter.toContactInfo(_cursor.getString(_cursorIndexOfContactInfo));
                _item.setOptionsAl(MyConverter.toOptionsList(_cursor.getString(_cursorIndexOfOptionsAl)));
                _item.setMatrixColAl(MyConverter.toEnumOptionsList(_cursor.getString(_cursorIndexOfMatrixColAl)));
                _item.setMatrixRowAl(MyConverter.toEnumOptionsList(_cursor.getString(_cursorIndexOfMatrixRowAl)));
                _item.setMatrixSelectionAl(MyConverter.toEnumOptionsList(_cursor.getString(_cursorIndexOfMatrixSelectionAl)));
                // Rows are appended in cursor order, so the returned list keeps the ORDER BY
                // questionPageNo sequence.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query happen even if a converter or
            // setter throws partway through the rows.
            _cursor.close();
            _statement.release();
        }
    }
}
