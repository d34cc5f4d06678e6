/*
 * Room DAO for the Pages table that inserts or replaces a page, reads all pages or those of one
 * survey ordered by pageNo, and clears the table.
 */
package com.torreza.tapcrm.roomDb.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.TypeConverters;

import com.torreza.tapcrm.model.Pages;
import com.torreza.tapcrm.roomDb.MyConverter;

import java.util.List;

@Dao
@TypeConverters(MyConverter.class)
public interface PagesModelDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPage(Pages Page_questions);

    @Query("SELECT * FROM Pages")
    List<Pages> getSurveyFormPageAl();

    /**
     * Passing a null surveyId matches no rows under "=", so the result is an empty list.
     */
    @Query("SELECT * FROM Pages WHERE survey_id_page =:surveyId Order by pageNo")
    List<Pages> getSurveyFormPageAl(String surveyId);

    @Query("DELETE FROM Pages")
    void deleteAll();

}
