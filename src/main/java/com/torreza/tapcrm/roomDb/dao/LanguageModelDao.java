package com.torreza.tapcrm.roomDb.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.torreza.tapcrm.roomDb.models.LanguageModel;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface LanguageModelDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLanguage(ArrayList<LanguageModel> languageModels);

    @Query("DELETE FROM LanguageModel")
    void clearLanguages();

    @Query("SELECT languageKey FROM languagemodel WHERE languageLabel =:value")
    String getLanguageKey(String value);

    @Query("SELECT languageLabel FROM languagemodel WHERE languageKey=:value")
    String getLanguage(String value);

    @Query("SELECT languageLabel FROM LanguageModel")
    List<String> getLanguageList();
}
