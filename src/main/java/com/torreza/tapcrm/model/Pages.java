/*
 * Models one survey page as a Room entity keyed by pageId, holding its survey id, title, number, a
 * show flag and lists of its questions, skip data and visible question positions. It also carries
 * static column names and a CREATE TABLE statement for a SQLite table named survey_form_pages,
 * whose column names differ from the ones Room uses for this entity.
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

@Entity
public class Pages implements Serializable {

    /**
     * Room ignores static fields, so these constants are not columns of the entity.
     * CREATE_SURVEY_FORM_PAGES_TABLE is built once when the class loads, so reassigning a name
     * constant afterwards does not change that statement.
     */
    public static String TBL_SURVEY_FORM_PAGES = "survey_form_pages";
    public static String PAGE_ID = "page_id";
    public static String PAGE_ID_DEL = "page_id_del";
    public static String SURVEY_ID = "survey_id";
    public static String PAGE_TITLE = "page_title";
    public static String PAGE_NO = "page_number";

    /**
     * With the current values this yields "CREATE TABLE survey_form_pages(survey_id TEXT NOT
     * NULL,page_id TEXT NOT NULL UNIQUE,page_id_del TEXT NOT NULL,page_title TEXT NOT
     * NULL,page_number TEXT NOT NULL);", in which every column is required text and page_id is
     * unique.
     */
    public static String CREATE_SURVEY_FORM_PAGES_TABLE = "CREATE TABLE " + TBL_SURVEY_FORM_PAGES
            + "(" + SURVEY_ID + " TEXT NOT NULL,"
            + PAGE_ID + " TEXT NOT NULL UNIQUE,"
            + PAGE_ID_DEL + " TEXT NOT NULL,"
            + PAGE_TITLE + " TEXT NOT NULL,"
            + PAGE_NO + " TEXT NOT NULL" + ");";

    private boolean isShow = false;
    /**
     * Room stores this in a column named survey_id_page, not survey_id as in the SQL statement
     * above.
     */
    @ColumnInfo(name = "survey_id_page")
    private String surveyId = "";
    private String pageTitle = "", pageNo = "", pageIdDel = "";
    /**
     * Room primary key; a page that was never given an id has the empty string as its key.
     */
    @NonNull
    @PrimaryKey
    private String pageId = "";
    /**
     * The lists start empty and are stored through MyConverter, which has to convert the
     * PageQuestions, SkipData and String lists.
     */
    @TypeConverters(MyConverter.class)
    private ArrayList<PageQuestions> pageQuestionsAl = new ArrayList<>();
    @TypeConverters(MyConverter.class)
    public ArrayList<SkipData> skipDataAl = new ArrayList<>();
    @TypeConverters(MyConverter.class)
    private ArrayList<String> visibleQuePosAl = new ArrayList<>();

    public Pages() {
        isShow = false;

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

    public ArrayList<PageQuestions> getPageQuestionsAl() {
        return pageQuestionsAl;
    }

    public void setPageQuestionsAl(ArrayList<PageQuestions> pageQuestionsAl) {
        this.pageQuestionsAl = pageQuestionsAl;
    }

    public ArrayList<SkipData> getSkipDataAl() {
        return skipDataAl;
    }

    public void setSkipDataAl(ArrayList<SkipData> skipDataAl) {
        this.skipDataAl = skipDataAl;
    }
}
