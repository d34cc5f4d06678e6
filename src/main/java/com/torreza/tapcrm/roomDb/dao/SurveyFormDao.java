/*
 * Declares the operations on stored survey definitions: insert-or-replace, delete all, and three
 * lookups by survey_id_form that return an open Cursor, the mapped model or only its submissionId.
 */
package com.torreza.tapcrm.roomDb.dao;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torreza.tapcrm.model.SurveyFormModel;

@Dao
public interface SurveyFormDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSurveyDetails(SurveyFormModel model);

    @Query("DELETE FROM SurveyFormModel")
    void deleteAll();

    /**
     * The caller owns the returned Cursor and must close it.
     */
    @Query("SELECT * FROM SurveyFormModel WHERE survey_id_form =:surveyId")
    Cursor isSurveyDetailLoaded(String surveyId);

    @Query("SELECT * FROM SurveyFormModel WHERE survey_id_form =:surveyId")
    SurveyFormModel getSurveyDetails(String surveyId);

    @Query("SELECT submissionId FROM SurveyFormModel WHERE survey_id_form =:surveyId")
    String getSurveySubmissionId(String surveyId);

}
