/*
 * Declares the bookmark table's operations: add or replace one bookmark, delete one, clear all,
 * list all, and find one by its url.
 */
package com.torreza.tapcrm.roomDb.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torreza.tapcrm.roomDb.models.BookmarkModel;

import java.util.List;

@Dao
public interface BookmarkModelDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addBookmark(BookmarkModel model);

    @Delete
    void deleteBookmark(BookmarkModel model);

    @Query("DELETE FROM BookmarkModel")
    void clearBookmarkData();

    @Query("SELECT * FROM BookmarkModel")
    List<BookmarkModel> getBookmarkList();

     /**
      * Returns one bookmark whose url equals the argument, or null when none matches.
      */
     @Query("SELECT * FROM BookmarkModel WHERE  url=:url")
    BookmarkModel getBookmark(String url);

}
