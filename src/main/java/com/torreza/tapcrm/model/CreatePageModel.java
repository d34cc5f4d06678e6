/*
 * Room entity, also Serializable, for one survey page, keyed by pageId and linked to its survey
 * through the survey_id_page column. Its question list, CreateSkipDataModel list and visible
 * question positions are stored through MyConverter. Since no field is marked Ignore, the
 * isSelected, isShow and pageIdDel fields become columns too.
 */
package com.torreza.tapcrm.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.torreza.tapcrm.roomDb.MyConverter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * With no tableName given, Room names the table after the class.
 */
@Entity
public class CreatePageModel implements Serializable {
    private boolean isSelected;
    private boolean isShow = false;

    /**
     * The column is survey_id_page, not surveyId, so queries must use that name.
     */
    @ColumnInfo(name = "survey_id_page")
    private String surveyId = "";
    private String pageIdDel = "";
    /**
     * Room requires a non-null primary key; it starts as "", so each page needs its own id set
     * before insertion, or pages left at the default share one key.
     */
    @NonNull
    @PrimaryKey
    private String pageId = "";
    private String pageTitle = "";
    private String pageNo = "";

    /**
     * Room cannot store lists directly, so these fields depend on conversions in MyConverter.
     */
    @TypeConverters(MyConverter.class)
    private ArrayList<CreatePageQuestionsModel> pageQuestionsAl = new ArrayList<>();

    @TypeConverters(MyConverter.class)
    public ArrayList<CreateSkipDataModel> skipDataAl = new ArrayList<>();

    @TypeConverters(MyConverter.class)
    private ArrayList<String> visibleQuePosAl;

    /**
     * Room can build instances with this constructor and fill the rest through setters;
     * visibleQuePosAl is created here, while the other lists are initialised at declaration.
     */
    public CreatePageModel() {
        visibleQuePosAl = new ArrayList<>();
        isShow = false;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public ArrayList<String> getVisibleQuePosAl() {
        return visibleQuePosAl;
    }

    public void setVisibleQuePosAl(ArrayList<String> visibleQuePosAl) {
        this.visibleQuePosAl = visibleQuePosAl;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageIdDel() {
        return pageIdDel;
    }

    public void setPageIdDel(String pageIdDel) {
        this.pageIdDel = pageIdDel;
    }

    public ArrayList<CreatePageQuestionsModel> getPageQuestionsAl() {
        return pageQuestionsAl;
    }

    public void setPageQuestionsAl(ArrayList<CreatePageQuestionsModel> pageQuestionsAl) {
        this.pageQuestionsAl = pageQuestionsAl;
    }

    public ArrayList<CreateSkipDataModel> getSkipDataAl() {
        return skipDataAl;
    }

    public void setSkipDataAl(ArrayList<CreateSkipDataModel> skipDataAl) {
        this.skipDataAl = skipDataAl;
    }
}
