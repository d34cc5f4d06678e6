package com.torreza.tapcrm.roomDb.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.TypeConverters;

import com.torreza.tapcrm.model.PageQuestions;
import com.torreza.tapcrm.roomDb.MyConverter;

import java.util.List;

@Dao
@TypeConverters(MyConverter.class)
public interface PageQuestionsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPageQuestions(PageQuestions page_questions);

    @Query("UPDATE PageQuestions SET isQuestionShow =:isshow WHERE questionId =:questionId")
    void updateQuestion(String questionId, boolean isshow);

    @Query("DELETE FROM PageQuestions")
    void deleteAll();

    @Query("SELECT * FROM PageQuestions WHERE questionPageId =:pageId ORDER BY questionPageNo")
    List<PageQuestions> getQuestionCursor(String pageId);
}
