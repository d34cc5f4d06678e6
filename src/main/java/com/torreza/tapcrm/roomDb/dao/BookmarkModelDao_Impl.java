/*
 * Implements BookmarkModelDao against a RoomDatabase. Adds run through an INSERT OR REPLACE
 * adapter, deletes match on id alone, and clearing runs one shared DELETE, each inside its own
 * transaction that rolls back if the write throws. Reads bind into a pooled query and copy each
 * cursor row into a new BookmarkModel, closing the cursor and releasing the query in a finally
 * block.
 */
package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torreza.tapcrm.roomDb.models.BookmarkModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BookmarkModelDao_Impl implements BookmarkModelDao {
    private final RoomDatabase __db;

    // Shared by every addBookmark call; it binds id, title, url and dateCreated in that order.
    private final EntityInsertionAdapter __insertionAdapterOfBookmarkModel;

    // Used only by deleteBookmark; it binds the id and nothing else.
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBookmarkModel;

    // One compiled DELETE reused by each clearBookmarkData call, acquired and released around it.
    private final SharedSQLiteStatement __preparedStmtOfClearBookmarkData;

    public BookmarkModelDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBookmarkModel = new EntityInsertionAdapter<BookmarkModel>(__db) {
            @Override
            public String createQuery() {
                // An id of 0 is turned into NULL by nullif, so a new bookmark with id 0 lets the
                // table assign an id when id is its integer key, while a known id replaces the
                // stored row.
                return "INSERT OR REPLACE INTO `BookmarkModel`(`id`,`title`,`url`,`dateCreated`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BookmarkModel value) {
                stmt.bindLong(1, value.getId());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUrl());
                }
                if (value.getDateCreated() == null) {
                    stmt.bindNull(4);
                } else {
                    // dateCreated is kept as text exactly as the model holds it; no date parsing
                    // happens here.
                    stmt.bindString(4, value.getDateCreated());
                }
            }
        };
        this.__deletionAdapterOfBookmarkModel = new EntityDeletionOrUpdateAdapter<BookmarkModel>(__db) {
            @Override
            public String createQuery() {
                // Matches on id alone, so a model with the right id but an outdated title or url
                // still deletes the row.
                return "DELETE FROM `BookmarkModel` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BookmarkModel value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__preparedStmtOfClearBookmarkData = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM BookmarkModel";
                return _query;
            }
        };
    }

    @Override
    public void addBookmark(BookmarkModel model) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfBookmarkModel.insert(model);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteBookmark(BookmarkModel model) {
        __db.beginTransaction();
        try {
            // A model whose id is not in the table deletes nothing and raises no error; the
            // returned count is dropped.
            __deletionAdapterOfBookmarkModel.handle(model);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearBookmarkData() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearBookmarkData.acquire();
        __db.beginTransaction();
        try {
            // Removes every bookmark; the transaction rolls back if the delete throws.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearBookmarkData.release(_stmt);
        }
    }

    @Override
    public List<BookmarkModel> getBookmarkList() {
        final String _sql = "SELECT * FROM BookmarkModel";
        // Zero arguments, so nothing is bound before the query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("dateCreated");
            // Rows come back in no set order because the SQL has no ORDER BY; an empty table gives
            // an empty list.
            final List<BookmarkModel> _result = new ArrayList<BookmarkModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BookmarkModel _item;
                _item = new BookmarkModel();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final String _tmpDateCreated;
                _tmpDateCreated = _cursor.getString(_cursorIndexOfDateCreated);
                _item.setDateCreated(_tmpDateCreated);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public BookmarkModel getBookmark(String url) {
        final String _sql = "SELECT * FROM BookmarkModel WHERE  url=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null url binds as NULL, and url = NULL never matches, so getBookmark(null) returns
        // null.
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("dateCreated");
            final BookmarkModel _result;
            // If several bookmarks share this url, only the first row returned is used.
            if (_cursor.moveToFirst()) {
                _result = new BookmarkModel();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _result.setTitle(_tmpTitle);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _result.setUrl(_tmpUrl);
                final String _tmpDateCreated;
                _tmpDateCreated = _cursor.getString(_cursorIndexOfDateCreated);
                _result.setDateCreated(_tmpDateCreated);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
