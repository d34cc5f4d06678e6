/*
 * Declares Room access to stored SubmitSurveyModel rows: a replace-on-conflict insert, lists or
 * raw cursors of rows filtered by submittedSurveyUserID and optionally submittedSurveyId, and
 * deletes of one row by id or of all rows.
 */
package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torreza.tapcrm.model.SubmitSurveyModel;

import java.util.List;

@Dao
public interface SubmitModelDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void submitOfflineSurvey(SubmitSurveyModel submitSurveyModel);

    @Query("SELECT * FROM SubmitSurveyModel  WHERE submittedSurveyUserID =:userId")
    List<SubmitSurveyModel> getAllOfflineSubmittedSurvey(String userId);

    @Query("SELECT * FROM SubmitSurveyModel WHERE submittedSurveyId =:surveyId AND submittedSurveyUserID =:userId")
    List<SubmitSurveyModel> getOfflineSubmittedSurveyForSelectedSurvey(final String surveyId, String userId);

    /**
     * Returns an open cursor over every row for the user, which the caller must close.
     */
    @Query("SELECT * FROM SubmitSurveyModel WHERE submittedSurveyUserID =:userId")
    Cursor isOfflineDataAvailable(String userId);

    @Query("SELECT * FROM SubmitSurveyModel WHERE submittedSurveyId =:id AND submittedSurveyUserID =:userId")
    Cursor getSubmittedSurveyCount(final String id, String userId);

    /**
     * Unlike the queries above, this has no user filter, so it clears the rows of every user.
     */
    @Query("DELETE FROM SubmitSurveyModel")
    void deleteAll();
    @Query("DELETE FROM SubmitSurveyModel WHERE id =:id")
    void deleteSubmittedSurvey(String id);

}
