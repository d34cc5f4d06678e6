/*
 * Describes one question as a Room row keyed by questionId, together with its answer options,
 * matrix rows and columns, contact-field flags and per-option skip lists. The class is also
 * Serializable, so a whole question and its options can be passed as one value. The constructor
 * fills every collection, the nested model objects and most strings with empty values, so a fresh
 * object can be read without null checks on those fields. A handful of strings have no starting
 * value and stay null. Every getter returns the stored reference and every setter stores the
 * argument as given, with no copying or validation. Options are built through getOptionsInstance,
 * which ties each one to the question that created it.
 */
package com.torreza.tapcrm.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.torreza.tapcrm.adapters.StateVO;
import com.torreza.tapcrm.roomDb.MyConverter;

import java.io.Serializable;
import java.util.ArrayList;

@Entity
@TypeConverters(MyConverter.class)
public class CreatePageQuestionsModel implements Serializable {
    /**
     * These three public lists have no accessors and are read and written directly by callers. The
     * constructor makes them empty, and nothing in this class adds to or clears them.
     */
    public ArrayList<String> mDeletedAnswerIds;
    public ArrayList<String> mDeletedQuestionIds;
    public ArrayList<String> mDeletePageIds;
    /**
     * Most flags are set to false explicitly. isSort and isQuestionPipingDisabled have no
     * initializer and rely on Java's default of false, so every flag on a new object starts false.
     */
    private boolean isScoringEnabled = false,isSeparatorEnabled=false,isContactNameRequired = false
            ,isContactEmailRequired= false,isContactCompanyRequired = false,isContactPhoneRequired = false
            ,isContactAddress1Required = false,isContactAddress2Required = false,isContactCityRequired = false
            , isContactStateRequired = false , isContactPostalZipRequired = false , isContactCountryRequired = false
            , isUrl= false,isAllowFutureDates = false,isOtherOptionEnabled = false, isSort, isSelected=false,
            isDateTime = false, isPipingEnable = false, isQuestionEnable = false, isScrollingEnable = false, isRequired = false, isQuestionPipingDisabled;
    /**
     * Most strings start as "", but questionNumber, questionIdDel, selectionLimit, advanceType,
     * otherFieldScore and url have no initializer and start as null. For example, a new object
     * returns null from getUrl but "" from getMinValue, so callers must null-check those six
     * getters.
     */
    private String answerResponseStr = "", questionNumber, questionPageId = "", syncFiled = "", questionHelpComment = "" ,questionType="",
            questionTitle = "", questionPageTitle = "", questionIdDel, selectionLimit, advanceType, precisionValue="", stepValue="", maxValue="", minValue="" ,maxSize ="",
            previousAns = "", otherFieldAns = "", otherFieldScore, matrixRowArray = "", matrixColArray = "",url,questionPageNo = "";
    /**
     * Unlike the flags above, isAttempt and isQuestionShow start true, so a new question counts as
     * attempted and shown until a setter says otherwise.
     */
    private boolean isAttempt = true, isSkip = false, isQuestionShow = true;
    @TypeConverters(MyConverter.class)
    private ArrayList<Options> optionsAl;
    @NonNull
    @PrimaryKey
    private String questionId = "";
    /**
     * matrixColAl and matrixRowAl sit beside the string fields matrixColArray and matrixRowArray.
     * The class never syncs the two forms, so a caller that updates one must update the other
     * itself.
     */
    @TypeConverters(MyConverter.class)
    private ArrayList<String> matrixColAl,matrixRowAl,matrixSelectionAl;
    @TypeConverters(MyConverter.class)
    public ContactInfo contactInfo;
    /**
     * modelQuestionType and the display strings below get their starting values in the
     * constructor, not at declaration.
     */
    private ModelQuestionType modelQuestionType;

    private String displayOrientation, displayControl, numRows, numColumns, numStars, imageTitle, videoTitle,
                videoDesc,richEditTextHtml,leftValue,middleValue,rightValue,startDate,endDate;
    /**
     * Like modelQuestionType, fieldsModel is replaced with a new instance in the constructor, so
     * it is never null unless a caller passes null to setFieldsModel.
     */
    private FieldsModel fieldsModel;
    /**
     * Starts true in the constructor, while the Java default for this field would be false.
     */
    private boolean showSkipLogic;
    /**
     * Set to 0 by the constructor and changed only through setQuestionPosition. This class does
     * not derive it from the list order.
     */
    private int questionPosition;

    /**
     * Sets every collection and nested model to a new empty instance and every display string to
     * "". This keeps getters such as getOptionsAl and getContactInfo non-null on a new object. It
     * also sets showSkipLogic to true and questionPosition to 0.
     */
    public CreatePageQuestionsModel(){
        isScoringEnabled = false;
        optionsAl = new ArrayList<>();
        matrixColAl = new ArrayList<>();
        matrixRowAl = new ArrayList<>();
        matrixSelectionAl = new ArrayList<>();
        contactInfo = new ContactInfo();
        modelQuestionType = new ModelQuestionType();
        displayOrientation= "";
        displayControl = "";
        numRows= "";
        numColumns = "";
        numStars= "";
        imageTitle= "";
        videoTitle= "";
        videoDesc = "";
        richEditTextHtml = "";
        leftValue = "";
        middleValue = "";
        rightValue = "";
        startDate = "";
        endDate = "";
        mDeletedAnswerIds = new ArrayList<>();
        mDeletedQuestionIds = new ArrayList<>();
        mDeletePageIds = new ArrayList<>();
        fieldsModel = new FieldsModel();
        showSkipLogic = true;
        questionPosition = 0;
    }

    public boolean isShowSkipLogic() {
        return showSkipLogic;
    }

    public void setShowSkipLogic(boolean showSkipLogic) {
        this.showSkipLogic = showSkipLogic;
    }

    /**
     * Returns the live FieldsModel, so changes made through it show up in this question without
     * calling setFieldsModel.
     */
    public FieldsModel getFieldsModel() {
        return fieldsModel;
    }

    public void setFieldsModel(FieldsModel fieldsModel) {
        this.fieldsModel = fieldsModel;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public ModelQuestionType getModelQuestionType() {
        return modelQuestionType;
    }

    public void setModelQuestionType(ModelQuestionType modelQuestionType) {
        this.modelQuestionType = modelQuestionType;
    }

    public boolean isScoringEnabled() {
        return isScoringEnabled;
    }

    public void setScoringEnabled(boolean scoringEnabled) {
        isScoringEnabled = scoringEnabled;
    }

    /**
     * Returns the same field as isdateTime further down. Both getters always agree.
     */
    public boolean isDateTime() {
        return isDateTime;
    }

    /**
     * The returned ContactInfo is the stored instance. Editing it changes this question directly.
     */
    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    /**
     * Returns the live selection list, so adding to the result changes this question. A null
     * passed to the setter replaces the constructor's empty list, and later calls then return
     * null.
     */
    public ArrayList<String> getMatrixSelectionAl() {
        return matrixSelectionAl;
    }

    public void setMatrixSelectionAl(ArrayList<String> matrixSelectionAl) {
        this.matrixSelectionAl = matrixSelectionAl;
    }

    public boolean isQuestionShow() {
        return isQuestionShow;
    }

    public void setQuestionShow(boolean questionShow) {
        isQuestionShow = questionShow;
    }

    public boolean isSkip() {
        return isSkip;
    }

    public void setSkip(boolean skip) {
        isSkip = skip;
    }

    /**
     * Starts as "". The matching score in otherFieldScore starts as null, so the two are not both
     * safe to read on a new object.
     */
    public String getOtherFieldAns() {
        return otherFieldAns;
    }

    public String getOtherFieldScore() {
        return otherFieldScore;
    }

    public void setOtherFieldScore(String otherFieldScore) {
        this.otherFieldScore = otherFieldScore;
    }

    public void setOtherFieldAns(String otherFieldAns) {
        this.otherFieldAns = otherFieldAns;
    }

    /**
     * Only the string form of the rows. The list form in matrixRowAl is not changed when this is
     * set.
     */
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

    public boolean isdateTime() {
        return isDateTime;
    }

    public void setDateTime(boolean dateTime) {
        isDateTime = dateTime;
    }

    /**
     * Starts as "" and changes only through setPreviousAns.
     */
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

    /**
     * Starts as "". Nothing in this class fills it from optionsAl or the matrix lists.
     */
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

    /**
     * Returns "" until setQuestionId is called, and that value is shared by every unset object.
     */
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

    /**
     * Starts null, unlike questionId, which starts as "".
     */
    public String getQuestionIdDel() {
        return questionIdDel;
    }

    public void setQuestionIdDel(String questionIdDel) {
        this.questionIdDel = questionIdDel;
    }

    /**
     * Held as a String with no initializer, so a new object returns null. This class does no
     * numeric parsing.
     */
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

    /**
     * Separate from isPipingEnable. The two flags are stored independently, and setting one never
     * changes the other.
     */
    public boolean isQuestionPipingDisabled() {
        return isQuestionPipingDisabled;
    }

    public void setQuestionPipingDisabled(boolean questionPipingDisabled) {
        isQuestionPipingDisabled = questionPipingDisabled;
    }

    /**
     * Starts true, while isSkip starts false. The setters change each flag on its own.
     */
    public boolean isAttempt() {
        return isAttempt;
    }

    public void setAttempt(boolean attempt) {
        isAttempt = attempt;
    }


    /**
     * Returns the live list created in the constructor or the one last passed to setMatrixRowAl.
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

    /**
     * Min, max, step, precision and size are all Strings that start as "". Nothing here converts
     * them to numbers or checks that min is not above max.
     */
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

    /**
     * Starts null. Unrelated to the boolean read by isUrl.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the live options list. Callers add to it options built by getOptionsInstance.
     */
    public ArrayList<Options>  getOptionsAl() {
        return optionsAl;
    }

    /**
     * Replaces the list reference as given. Passing null makes later getOptionsAl calls return
     * null.
     */
    public void setOptionsAl(ArrayList<Options>  optionsAl) {
        this.optionsAl = optionsAl;
    }

    /**
     * Options is an inner class, so it can only be built from an existing question. This method
     * builds a new, empty Options bound to this object. The option keeps a hidden reference to the
     * question, so serializing an option also serializes its question.
     */
    public Options getOptionsInstance() {
        return new Options();
    }

    public boolean isSeparatorEnabled() {
        return isSeparatorEnabled;
    }

    public void setSeparatorEnabled(boolean separatorEnabled) {
        isSeparatorEnabled = separatorEnabled;
    }

    /**
     * Display settings are free-form Strings that start as "". This class attaches no meaning to
     * their contents.
     */
    public String getDisplayOrientation() {
        return displayOrientation;
    }

    public void setDisplayOrientation(String displayOrientation) {
        this.displayOrientation = displayOrientation;
    }

    public String getDisplayControl() {
        return displayControl;
    }

    public void setDisplayControl(String displayControl) {
        this.displayControl = displayControl;
    }

    public String getNumRows() {
        return numRows;
    }

    public void setNumRows(String numRows) {
        this.numRows = numRows;
    }

    public String getNumColumns() {
        return numColumns;
    }

    public void setNumColumns(String numColumns) {
        this.numColumns = numColumns;
    }

    public String getNumStars() {
        return numStars;
    }

    public void setNumStars(String numStars) {
        this.numStars = numStars;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public void setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }


    public String getRichEditTextHtml() {
        return richEditTextHtml;
    }

    public void setRichEditTextHtml(String richEditTextHtml) {
        this.richEditTextHtml = richEditTextHtml;
    }

    public String getLeftValue() {
        return leftValue;
    }

    public void setLeftValue(String leftValue) {
        this.leftValue = leftValue;
    }

    public String getMiddleValue() {
        return middleValue;
    }

    public void setMiddleValue(String middleValue) {
        this.middleValue = middleValue;
    }

    public String getRightValue() {
        return rightValue;
    }

    public void setRightValue(String rightValue) {
        this.rightValue = rightValue;
    }

    /**
     * The dates are plain Strings starting as "". They are not parsed or compared with each other
     * or with isAllowFutureDates.
     */
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Each contact-field flag starts false and is separate from the data held in contactInfo.
     * Setting a flag does not touch the ContactInfo object.
     */
    public boolean isContactNameRequired() {
        return isContactNameRequired;
    }

    public void setContactNameRequired(boolean contactNameRequired) {
        isContactNameRequired = contactNameRequired;
    }

    public boolean isContactEmailRequired() {
        return isContactEmailRequired;
    }

    public void setContactEmailRequired(boolean contactEmailRequired) {
        isContactEmailRequired = contactEmailRequired;
    }

    public boolean isContactCompanyRequired() {
        return isContactCompanyRequired;
    }

    public void setContactCompanyRequired(boolean contactCompanyRequired) {
        isContactCompanyRequired = contactCompanyRequired;
    }

    public boolean isContactPhoneRequired() {
        return isContactPhoneRequired;
    }

    public void setContactPhoneRequired(boolean contactPhoneRequired) {
        isContactPhoneRequired = contactPhoneRequired;
    }

    public boolean isContactAddress1Required() {
        return isContactAddress1Required;
    }

    public void setContactAddress1Required(boolean contactAddress1Required) {
        isContactAddress1Required = contactAddress1Required;
    }

    public boolean isContactAddress2Required() {
        return isContactAddress2Required;
    }

    public void setContactAddress2Required(boolean contactAddress2Required) {
        isContactAddress2Required = contactAddress2Required;
    }

    public boolean isContactCityRequired() {
        return isContactCityRequired;
    }

    public void setContactCityRequired(boolean contactCityRequired) {
        isContactCityRequired = contactCityRequired;
    }

    public boolean isContactStateRequired() {
        return isContactStateRequired;
    }

    public void setContactStateRequired(boolean contactStateRequired) {
        isContactStateRequired = contactStateRequired;
    }

    public boolean isContactPostalZipRequired() {
        return isContactPostalZipRequired;
    }

    public void setContactPostalZipRequired(boolean contactPostalZipRequired) {
        isContactPostalZipRequired = contactPostalZipRequired;
    }

    public boolean isContactCountryRequired() {
        return isContactCountryRequired;
    }

    public void setContactCountryRequired(boolean contactCountryRequired) {
        isContactCountryRequired = contactCountryRequired;
    }

    /**
     * Reads the boolean isUrl field, which is written only through setBoolUrl below.
     */
    public boolean isUrl() {
        return isUrl;
    }

    /**
     * Writes only the boolean flag. The url string set by setUrl is left as it was.
     */
    public void setBoolUrl(boolean url) {
        isUrl = url;
    }

    /**
     * Starts null, because questionNumber has no initializer.
     */
    public String getQuestionNumber() {
        return questionNumber;
    }

    public boolean isAllowFutureDates() {
        return isAllowFutureDates;
    }

    public void setAllowFutureDates(boolean allowFutureDates) {
        isAllowFutureDates = allowFutureDates;
    }

    public void setQuestionNumber(String questionNumber) {
        this.questionNumber = questionNumber;
    }

    public boolean isOtherOptionEnabled() {
        return isOtherOptionEnabled;
    }

    public void setOtherOptionEnabled(boolean otherOptionEnabled) {
        isOtherOptionEnabled = otherOptionEnabled;
    }

    /**
     * Returns 0 on a new object.
     */
    public int getQuestionPosition() {
        return questionPosition;
    }

    public void setQuestionPosition(int questionPosition) {
        this.questionPosition = questionPosition;
    }


    /**
     * A non-static inner class, so each instance holds a reference to the CreatePageQuestionsModel
     * that created it. Outside code can build one only through an existing question, for example
     * with getOptionsInstance.
     */
    public class Options implements Serializable{
        private String optionScore;
        /**
         * These strings are public fields that start as "", and they also have getters and
         * setters. Direct writes and setter calls change the same value.
         */
        public String optionkey="", optionType="", skipTarget="",
                skipAction="", scoreValue="", optionIdDel="", optionName="",
                optionId="";

        /**
         * isSelected and optionIndex are public as well. setSelected and direct assignment are
         * interchangeable.
         */
        public boolean isSelected  = false;
        public int optionIndex = 0;
        /**
         * Both skip lists are created empty in the constructor. The getters return them live, and
         * the setters replace them with the list given.
         */
        private ArrayList<StateVO> mQuestionSkipList,mPageSkipList;
        public Options(){
            mQuestionSkipList = new ArrayList<>();
            mPageSkipList = new ArrayList<>();
        }

        public String getOptionkey() {
            return optionkey;
        }

        public void setOptionkey(String optionkey) {
            this.optionkey = optionkey;
        }

        public ArrayList<StateVO> getmQuestionSkipList() {
            return mQuestionSkipList;
        }

        public void setmQuestionSkipList(ArrayList<StateVO> mQuestionSkipList) {
            this.mQuestionSkipList = mQuestionSkipList;
        }

        public ArrayList<StateVO> getmPageSkipList() {
            return mPageSkipList;
        }

        public void setmPageSkipList(ArrayList<StateVO> mPageSkipList) {
            this.mPageSkipList = mPageSkipList;
        }

        /**
         * Starts at 0 and is not kept in step with the option's place in optionsAl.
         */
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

        /**
         * Starts null, unlike scoreValue, which starts as "". The two score fields are stored
         * separately and neither setter changes the other.
         */
        public String getOptionScore() {
            return optionScore;
        }

        public void setOptionScore(String optionScore) {
            this.optionScore = optionScore;
        }
    }

}
