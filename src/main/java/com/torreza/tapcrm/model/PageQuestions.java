/*
 * Models one survey question as a Room entity keyed by questionId and as a Serializable object. It
 * holds the question's page, title, type and help text, numeric limits kept as strings, display
 * and scoring flags, answers, matrix rows and columns, and a list of Options. Apart from
 * getOptionsInstance, every method only reads or replaces one field, so the class links no related
 * fields together. List and ContactInfo fields are stored through MyConverter, declared on the
 * class and again on each such field. Getters hand back the live objects, so a caller's edits
 * change this question.
 */
package com.torreza.tapcrm.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.torreza.tapcrm.roomDb.MyConverter;

import java.io.Serializable;
import java.util.ArrayList;

@Entity
@TypeConverters(MyConverter.class)
public class PageQuestions implements Serializable {
    /**
     * Scoring flags start false; nothing here ties isProgressScoreCounted to
     * isEnableQuestionScoring, so callers keep the two consistent themselves.
     */
    private boolean isEnableQuestionScoring = false;
    private boolean isProgressScoreCounted = false;
    private String answerResponseStr = "";
    private String questionPageId = "";
    private String syncFiled = "";
    /**
     * Unlike most string fields, questionScore has no initializer and stays null until
     * setQuestionScore runs; selectionLimit, questionIdDel, advanceType, url and both attachment
     * strings likewise start null.
     */
    private String questionScore;
    private String questionHelpComment = "";
    private String questionType = "";
    private String questionTitle = "";
    /**
     * Room primary key; it starts as the empty string, so questions that were never given an id
     * all share the same key "".
     */
    @NonNull
    @PrimaryKey
    private String questionId = "";
    private String selectionLimit, questionIdDel, advanceType;
    private String questionPageTitle = "";
    private String questionPageNo = "";
    /**
     * Precision, step, max size, max and min are held as strings that are empty when unset, so any
     * arithmetic on them needs a parse that copes with "".
     */
    private String precisionValue = "";
    private String stepValue = "";
    private String maxSize = "";
    private String maxValue = "";
    private String minValue = "";
    private String url;
    /**
     * Of the boolean flags, isAttempt and isQuestionShow start true and every other flag starts
     * false.
     */
    private boolean isDateTime = false;
    private boolean isSort = false;
    private boolean isPipingEnable = false;
    private boolean isQuestionEnable = false;
    private boolean isScrollingEnable = false;
    private boolean isRequired = false;
    private String otherFiledAns = "";
    /**
     * matrixRowArray and matrixColArray are plain strings kept apart from the matrixRowAl and
     * matrixColAl lists below; setting one never updates the other.
     */
    private String matrixRowArray = "";
    private String matrixColArray = "";
    private String previousAns = "";
    private String skippedPerson = "";
    private String answeredPerson = "";
    /**
     * Response counts are held as strings, empty by default, and are not derived from any other
     * field here.
     */
    private String totalResponses = "";
    private boolean isAttempt = true;
    private boolean isSkip = false;
    private boolean isQuestionShow = true;
    /**
     * Each collection starts as an empty list rather than null; Room can persist these lists and
     * contactInfo only because MyConverter converts their types.
     */
    @TypeConverters(MyConverter.class)
    private ArrayList<Options> optionsAl = new ArrayList<>();
    @TypeConverters(MyConverter.class)
    private ArrayList<String> matrixColAl = new ArrayList<>();
    @TypeConverters(MyConverter.class)
    private ArrayList<String> matrixRowAl = new ArrayList<>();
    @TypeConverters(MyConverter.class)
    private ArrayList<String> matrixSelectionAl = new ArrayList<>();
    /**
     * Public and also exposed by a getter and setter, so it can be replaced either way; it starts
     * as a fresh ContactInfo, not null.
     */
    @TypeConverters(MyConverter.class)
    public ContactInfo contactInfo = new ContactInfo();
    private String attachmentDeletedString;
    private String attachmentDetailsString;
    /**
     * Room can build entities through this empty constructor and then fill them through the
     * setters; every field keeps its initializer until then.
     */
    public PageQuestions() {

    }

    public String getAttachmentDeletedString() {
        return attachmentDeletedString;
    }

    public void setAttachmentDeletedString(String attachmentDeletedString) {
        this.attachmentDeletedString = attachmentDeletedString;
    }

    public String getAttachmentDetailsString() {
        return attachmentDetailsString;
    }

    public void setAttachmentDetailsString(String attachmentDetailsString) {
        this.attachmentDetailsString = attachmentDetailsString;
    }

    public boolean isEnableQuestionScoring() {
        return isEnableQuestionScoring;
    }

    public void setEnableQuestionScoring(boolean enableQuestionScoring) {
        isEnableQuestionScoring = enableQuestionScoring;
    }

    public boolean isProgressScoreCounted() {
        return isProgressScoreCounted;
    }

    public void setProgressScoreCounted(boolean progressScoreCounted) {
        isProgressScoreCounted = progressScoreCounted;
    }

    public String getQuestionScore() {
        return questionScore;
    }

    public void setQuestionScore(String questionScore) {
        this.questionScore = questionScore;
    }

    public boolean isDateTime() {
        return isDateTime;
    }

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    public ArrayList<String> getMatrixSelectionAl() {
        return matrixSelectionAl;
    }

    public void setMatrixSelectionAl(ArrayList<String> matrixSelectionAl) {
        this.matrixSelectionAl = matrixSelectionAl;
    }

    public boolean isQuestionShow() {
        return isQuestionShow;
    }

    public void setQuestionShow(boolean show) {
        isQuestionShow = show;
    }

    public boolean isSkip() {
        return isSkip;
    }

    public void setSkip(boolean skip) {
        isSkip = skip;
    }

    public String getOtherFiledAns() {
        return otherFiledAns;
    }

    public void setOtherFiledAns(String otherFiledAns) {
        this.otherFiledAns = otherFiledAns;
    }

    public String getMatrixRowArray() {
        return matrixRowArray;
    }

    public void setMatrixRowArray(String matrixRowArray) {
        this.matrixRowArray = matrixRowArray;
    }

    public String getMatrixColArray() {
        return matrixColArray;
    }

    public void setMatrixColArray(String matrixColArray) {
        this.matrixColArray = matrixColArray;
    }

    /**
     * Reads the same isDateTime flag as isDateTime(), so the two accessors always agree.
     */
    public boolean isdateTime() {
        return isDateTime;
    }

    public void setDateTime(boolean dateTime) {
        isDateTime = dateTime;
    }

    public String getPreviousAns() {
        return previousAns;
    }

    public void setPreviousAns(String previousAns) {
        this.previousAns = previousAns;
    }

    public String getQuestionPageTitle() {
        return questionPageTitle;
    }

    public void setQuestionPageTitle(String questionPageTitle) {
        this.questionPageTitle = questionPageTitle;
    }

    public String getQuestionPageNo() {
        return questionPageNo;
    }

    public void setQuestionPageNo(String questionPageNo) {
        this.questionPageNo = questionPageNo;
    }

    public String getAnswerResponseStr() {
        return answerResponseStr;
    }

    public void setAnswerResponseStr(String answerResponseStr) {
        this.answerResponseStr = answerResponseStr;
    }

    public String getQuestionPageId() {
        return questionPageId;
    }

    public void setQuestionPageId(String questionPageId) {
        this.questionPageId = questionPageId;
    }

    public boolean isSort() {
        return isSort;
    }

    public void setSort(boolean sort) {
        isSort = sort;
    }

    public String getSyncFiled() {
        return syncFiled;
    }

    public void setSyncFiled(String syncFiled) {
        this.syncFiled = syncFiled;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionHelpComment() {
        return questionHelpComment;
    }

    public void setQuestionHelpComment(String questionHelpComment) {
        this.questionHelpComment = questionHelpComment;
    }

    public String getQuestionIdDel() {
        return questionIdDel;
    }

    public void setQuestionIdDel(String questionIdDel) {
        this.questionIdDel = questionIdDel;
    }

    public String getSelectionLimit() {
        return selectionLimit;
    }

    public void setSelectionLimit(String selectionLimit) {
        this.selectionLimit = selectionLimit;
    }

    public String getAdvanceType() {
        return advanceType;
    }

    public void setAdvanceType(String advanceType) {
        this.advanceType = advanceType;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public boolean isScrollingEnable() {
        return isScrollingEnable;
    }

    public void setScrollingEnable(boolean scrollingEnable) {
        isScrollingEnable = scrollingEnable;
    }

    public boolean isQuestionEnable() {
        return isQuestionEnable;
    }

    public void setQuestionEnable(boolean questionEnable) {
        isQuestionEnable = questionEnable;
    }

    public boolean isPipingEnable() {
        return isPipingEnable;
    }

    public void setPipingEnable(boolean pipingEnable) {
        isPipingEnable = pipingEnable;
    }

    public boolean isAttempt() {
        return isAttempt;
    }

    public void setAttempt(boolean attempt) {
        isAttempt = attempt;
    }

    /**
     * Returns the stored list itself, not a copy, as do the other list getters; setMatrixRowAl
     * replaces the reference, and passing null makes this return null.
     */
    public ArrayList<String> getMatrixRowAl() {
        return matrixRowAl;
    }

    public void setMatrixRowAl(ArrayList<String> matrixRowAl) {
        this.matrixRowAl = matrixRowAl;
    }

    public ArrayList<String> getMatrixColAl() {
        return matrixColAl;
    }

    public void setMatrixColAl(ArrayList<String> matrixColAl) {
        this.matrixColAl = matrixColAl;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public String getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(String maxSize) {
        this.maxSize = maxSize;
    }

    public String getStepValue() {
        return stepValue;
    }

    public void setStepValue(String stepValue) {
        this.stepValue = stepValue;
    }

    public String getPrecisionValue() {
        return precisionValue;
    }

    public void setPrecisionValue(String precisionValue) {
        this.precisionValue = precisionValue;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Adding, removing or editing options through the returned list changes this question
     * directly, since no copy is made.
     */
    public ArrayList<Options> getOptionsAl() {
        return optionsAl;
    }

    public void setOptionsAl(ArrayList<Options> optionsAl) {
        this.optionsAl = optionsAl;
    }

    /**
     * Options is a non-static inner class, so every instance needs an enclosing PageQuestions;
     * this creates one bound to this question but does not add it to optionsAl.
     */
    public Options getOptionsInstance() {
        return new Options();
    }

    public String getTotalResponses() {
        return totalResponses;
    }

    public void setTotalResponses(String totalResponses) {
        this.totalResponses = totalResponses;
    }

    public String getAnsweredPerson() {
        return answeredPerson;
    }

    public void setAnsweredPerson(String answeredPerson) {
        this.answeredPerson = answeredPerson;
    }

    public String getSkippedPerson() {
        return skippedPerson;
    }

    public void setSkippedPerson(String skippedPerson) {
        this.skippedPerson = skippedPerson;
    }

    /**
     * Each option's fields are public and can be read or set directly as well as through the
     * accessors. Because it is an inner class, serializing an Options also writes out the
     * PageQuestions that created it.
     */
    public class Options implements Serializable {

        /**
         * Every string field starts empty rather than null, so an unfilled option still yields ""
         * from each getter.
         */
        public String optionType = "", skipTarget = "", skipAction = "", scoreValue = "", optionIdDel = "", optionName = "", optionId = "";
        public boolean isSelected = false;
        /**
         * optionIndex defaults to 0, the same value as the first position, so an index that was
         * never set looks like the first option.
         */
        public int optionIndex = 0;

        public int getOptionIndex() {
            return optionIndex;
        }

        public void setOptionIndex(int optionIndex) {
            this.optionIndex = optionIndex;
        }

        public String getOptionId() {
            return optionId;
        }

        public void setOptionId(String optionId) {
            this.optionId = optionId;
        }

        public String getOptionName() {
            return optionName;
        }

        public void setOptionName(String optionName) {
            this.optionName = optionName;
        }

        public String getOptionIdDel() {
            return optionIdDel;
        }

        public void setOptionIdDel(String optionIdDel) {
            this.optionIdDel = optionIdDel;
        }

        public String getScoreValue() {
            return scoreValue;
        }

        public void setScoreValue(String scoreValue) {
            this.scoreValue = scoreValue;
        }

        public String getSkipAction() {
            return skipAction;
        }

        public void setSkipAction(String skipAction) {
            this.skipAction = skipAction;
        }

        public String getSkipTarget() {
            return skipTarget;
        }

        public void setSkipTarget(String skipTarget) {
            this.skipTarget = skipTarget;
        }

        public String getOptionType() {
            return optionType;
        }

        public void setOptionType(String optionType) {
            this.optionType = optionType;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
