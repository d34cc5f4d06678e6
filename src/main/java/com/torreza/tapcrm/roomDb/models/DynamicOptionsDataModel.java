package com.torreza.tapcrm.roomDb.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The raw "dynamic_fields" JSON of a module, kept as one string.
 */
@Entity
public class DynamicOptionsDataModel {
    @NonNull
    @PrimaryKey
    public String moduleName = "";
    public String responseStr;

    public void setModuleName(@NonNull String moduleName) {
        this.moduleName = moduleName;
    }

    public void setResponseStr(String responseStr) {
        this.responseStr = responseStr;
    }
}
