package com.torreza.tapcrm.roomDb.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A language the server offers: key (e.g. en_us) and its label.
 */
@Entity
public class LanguageModel {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String languageKey;
    private String languageLabel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLanguageKey() {
        return languageKey;
    }

    public void setLanguageKey(String languageKey) {
        this.languageKey = languageKey;
    }

    public String getLanguageLabel() {
        return languageLabel;
    }

    public void setLanguageLabel(String languageLabel) {
        this.languageLabel = languageLabel;
    }
}
