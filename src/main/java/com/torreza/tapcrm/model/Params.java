/*
 * Bundles the inputs for one operation into a single mutable object: callers set only the fields
 * an operation needs, through setters or the public fields, then pass the instance on, and the
 * receiving code reads them back through getters. No method validates, transforms or combines
 * values. Each accessor reads or writes one field, and getScheduleId is the only one that changes
 * what it returns. Collections and JSON values are held by reference, so changes a caller makes
 * after setting them show through the getters. Fields never set keep Java defaults or the initial
 * values given in their declarations.
 */
package com.torreza.tapcrm.model;

import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.roomDb.models.SubPanelData;
import com.torreza.tapcrm.ui.edit.models.ModelFile;
import com.torreza.tapcrm.ui.email.compose.ModelAttachment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Unset references are null and unset primitives are zero or false, except for the fields given
 * initial values, so readers must handle null for most getters. The class has only the implicit
 * no-argument constructor.
 */
public class Params {
    /**
     * These nine fields are public and also have getters and setters. A value assigned directly is
     * the same one the accessor returns, so both paths matter when tracing who set a value.
     */
    public String url;
    public String query;
    public String username;
    public String password;
    /**
     * type and deleted are ints that default to 0 when never set, so a reader cannot tell 0 from
     * unset.
     */
    public int type;
    public String email;
    public int deleted;
    public String moduleName;
    public ModuleData moduleData;

    /**
     * getOffset returns 0 until setOffset is called, and setOffset accepts any int, including
     * negative values.
     */
    private int offset = 0;
    private String name;
    /**
     * fileName and fileConent start as empty strings rather than null, so isEmpty can be called on
     * them safely until someone explicitly sets null.
     */
    private String fileName = "";
    private String fileConent = "";
    private boolean isPortalAccount;
    private String checkInName;
    private String checkInPhone;

    /**
     * arrayParams and hashMapArray are null until set. They hold two separate list shapes, and
     * nothing here keeps them in step.
     */
    private JSONArray arrayParams;
    private ArrayList<HashMap<String, String>> hashMapArray;
    /**
     * keyValues is the only JSON array created up front, so getKeyValues returns null only after
     * setKeyValues(null). The getter hands out this same array, so callers can append to it in
     * place and the additions stay in this object.
     */
    private JSONArray keyValues = new JSONArray();
    private String requestParameters;
    /**
     * transactionId and status, like answerJson and submitSurveyModel below, have package-private
     * visibility, so classes in this package can read and write them directly as well as through
     * the accessors.
     */
    String transactionId;
    String status;
    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public JSONObject getAnswerJson() {
        return answerJson;
    }

    public void setAnswerJson(JSONObject answerJson) {
        this.answerJson = answerJson;
    }

    /**
     * subPanelData, filterParams and the other object references declared around here are null
     * until a setter stores the caller's instance.
     */
    private SubPanelData subPanelData;
    private boolean showFavorites;
    private boolean isInternal;
    private JSONObject filterParams;
    JSONObject answerJson;
    /**
     * isPublicFilter defaults to true and isAllFilter to false, so a fresh instance describes a
     * public, non-all filter until the setters change it. The two flags are independent, and both
     * may be true at once.
     */
    private boolean isPublicFilter = true;
    private boolean isAllFilter = false;

    public SubmitSurveyModel getSubmitSurveyModel() {
        return submitSurveyModel;
    }

    public void setSubmitSurveyModel(SubmitSurveyModel submitSurveyModel) {
        this.submitSurveyModel = submitSurveyModel;
    }

    SubmitSurveyModel submitSurveyModel;

    /**
     * Maps null to an empty string so callers can compare or concatenate the result without a null
     * check: an unset field gives "", and "42" comes back as "42". No other getter here does this,
     * and the field itself still holds null.
     */
    public String getScheduleId() {
        return scheduleId == null ? "" : scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    private String scheduleId;
    private String rescheduleDate;
    private String reason;

    public String getRescheduleDate() {
        return rescheduleDate;
    }

    public void setRescheduleDate(String rescheduleDate) {
        this.rescheduleDate = rescheduleDate;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    public void setEmailSubject(String emailSubject) {
        this.emailSubject = emailSubject;
    }

    public String getEmailDescription() {
        return emailDescription;
    }

    public void setEmailDescription(String emailDescription) {
        this.emailDescription = emailDescription;
    }

    public String getSendTo() {
        return sendTo;
    }

    public void setSendTo(String sendTo) {
        this.sendTo = sendTo;
    }

    public String getSendBcc() {
        return sendBcc;
    }

    public void setSendBcc(String sendBcc) {
        this.sendBcc = sendBcc;
    }

    public String getSendCc() {
        return sendCc;
    }

    public void setSendCc(String sendCc) {
        this.sendCc = sendCc;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public String getDateSent() {
        return dateSent;
    }

    public void setDateSent(String dateSent) {
        this.dateSent = dateSent;
    }

    public boolean isSaveDraft() {
        return saveDraft;
    }

    public void setSaveDraft(boolean saveDraft) {
        this.saveDraft = saveDraft;
    }

    public boolean isScheduleMail() {
        return scheduleMail;
    }

    public void setScheduleMail(boolean scheduleMail) {
        this.scheduleMail = scheduleMail;
    }

    public String getEmailType() {
        return emailType;
    }

    public void setEmailType(String emailType) {
        this.emailType = emailType;
    }

    public String getEmailStatus() {
        return emailStatus;
    }

    public void setEmailStatus(String emailStatus) {
        this.emailStatus = emailStatus;
    }

    public String getAttachmentSearchType() {
        return attachmentSearchType;
    }

    public void setAttachmentSearchType(String attachmentSearchType) {
        this.attachmentSearchType = attachmentSearchType;
    }

    /**
     * The email fields below are plain strings with no format checks. sendTo, sendCc and sendBcc
     * each hold whatever single string the caller supplies, and this class never splits them into
     * separate addresses.
     */
    private String emailId;
    private String fromAccount;
    private String emailSubject;
    private String emailDescription;
    private String sendTo;
    private String sendBcc;
    private String sendCc;
    private String parentId;
    private String parentType;
    private String dateSent;
    /**
     * saveDraft and scheduleMail default to false and are independent. Setting scheduleMail does
     * not fill dateSent or any other field.
     */
    private boolean saveDraft;
    private boolean scheduleMail;
    private String emailType;
    private String emailStatus;
    private String attachmentSearchType;
    private String subPanelName;

    public String getSubPanelName() {
        return subPanelName;
    }

    public void setSubPanelName(String subPanelName) {
        this.subPanelName = subPanelName;
    }



    /**
     * Reads the public field url, so a value assigned with params.url = ... is returned here as
     * well.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    private String firstName;
    private String lastName;
    private String newPassword;
    /**
     * Stores the caller's own map, so later puts on that map are visible through
     * getSelectedRecordMap. It is null until set.
     */
    private HashMap<String, String> selectedRecordMap;

    public HashMap<String, String> getSelectedRecordMap() {
        return selectedRecordMap;
    }

    public void setSelectedRecordMap(HashMap<String, String> selectedRecordMap) {
        this.selectedRecordMap = selectedRecordMap;
    }

    public boolean isAddNew() {
        return isAddNew;
    }

    public void setAddNew(boolean addNew) {
        isAddNew = addNew;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public boolean isCreateDuplicate() {
        return isCreateDuplicate;
    }

    public void setCreateDuplicate(boolean createDuplicate) {
        isCreateDuplicate = createDuplicate;
    }

    /**
     * deleted is an int rather than a boolean, and this class puts no limit on its range.
     */
    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public String getLinkFieldName() {
        return linkFieldName;
    }

    public void setLinkFieldName(String linkFieldName) {
        this.linkFieldName = linkFieldName;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getRelateFiledName() {
        return relateFiledName;
    }

    public void setRelateFiledName(String relateFiledName) {
        this.relateFiledName = relateFiledName;
    }

    public String getParentModule() {
        return parentModule;
    }

    public void setParentModule(String parentModule) {
        this.parentModule = parentModule;
    }

    /**
     * Holds the caller's list itself rather than a copy, and returns null when it was never set.
     */
    public ArrayList<String> getRecordIdsAl() {
        return recordIdsAl;
    }

    public void setRecordIdsAl(ArrayList<String> recordIdsAl) {
        this.recordIdsAl = recordIdsAl;
    }

    private boolean isAddNew;
    private boolean isSync;
    private boolean isCreateDuplicate;
    private String linkFieldName;

    public ModuleData getModuleData() {
        return moduleData;
    }

    public void setModuleData(ModuleData moduleData) {
        this.moduleData = moduleData;
    }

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

    private String moduleId;
    private String relateFiledName;
    private String parentModule;
    private ArrayList<String> recordIdsAl;
    /**
     * recordId starts as an empty string, so getRecordId returns "" for a fresh instance.
     * setRecordId(null) still stores null.
     */
    private String recordId = "";
    private String chartKey;
    private String startDate;
    private String endDate;
    /**
     * isFindDuplicate and isOverDue share one declaration. Both default to false and are read
     * through isFindDuplicate() and isOverDue().
     */
    private boolean isFindDuplicate,isOverDue;

    public String getChartKey() {
        return chartKey;
    }

    public void setChartKey(String chartKey) {
        this.chartKey = chartKey;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /**
     * These three arrays use the org.json.simple JSONArray type, written out in full because the
     * imported JSONArray is the org.json one used by arrayParams and keyValues. The two types are
     * unrelated, so a value of one cannot be passed to a setter for the other.
     */
    public org.json.simple.JSONArray getLeadsSource() {
        return leadsSource;
    }

    public void setLeadsSource(org.json.simple.JSONArray leadsSource) {
        this.leadsSource = leadsSource;
    }

    public org.json.simple.JSONArray getSelectedModules() {
        return selectedModules;
    }

    public void setSelectedModules(org.json.simple.JSONArray selectedModules) {
        this.selectedModules = selectedModules;
    }

    public org.json.simple.JSONArray getSaleStages() {
        return saleStages;
    }

    public void setSaleStages(org.json.simple.JSONArray saleStages) {
        this.saleStages = saleStages;
    }

    private org.json.simple.JSONArray leadsSource;
    private org.json.simple.JSONArray selectedModules;
    private org.json.simple.JSONArray saleStages;

    public boolean isFindDuplicate() {
        return isFindDuplicate;
    }

    public void setFindDuplicate(boolean findDuplicate) {
        isFindDuplicate = findDuplicate;
    }

    private boolean isShowAll;

    public boolean isShowAll() {
        return isShowAll;
    }

    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    private String firstModifiedDate;

    public String getFirstModifiedDate() {
        return firstModifiedDate;
    }

    public void setFirstModifiedDate(String firstModifiedDate) {
        this.firstModifiedDate = firstModifiedDate;
    }

    /**
     * pageLimit is kept as a String, unlike the int offset, so it needs parsing before any
     * arithmetic. It is null until set.
     */
    private String pageLimit;
    public String getPageLimit() {
        return pageLimit;
    }

    public void setPageLimit(String pageLimit) {
        this.pageLimit = pageLimit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    private String languageCode;

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public boolean isShowFavorites() {
        return showFavorites;
    }

    public void setShowFavorites(boolean showFavorites) {
        this.showFavorites = showFavorites;
    }

    public JSONObject getFilterParams() {
        return filterParams;
    }

    public void setFilterParams(JSONObject filterParams) {
        this.filterParams = filterParams;
    }

    private SearchFilter searchFilter;

    public SearchFilter getSearchFilter() {
        return searchFilter;
    }

    public void setSearchFilter(SearchFilter searchFilter) {
        this.searchFilter = searchFilter;
    }

    public String getSecondaryNumber() {
        return secondaryNumber;
    }

    public void setSecondaryNumber(String secondaryNumber) {
        this.secondaryNumber = secondaryNumber;
    }

    private String secondaryNumber;

    /**
     * queryMap is null until set. It is separate from the query and apiQuery strings, and no
     * method builds one from the others.
     */
    private HashMap<String, String> queryMap;

    public HashMap<String, String> getQueryMap() {
        return queryMap;
    }

    public void setQueryMap(HashMap<String, String> queryMap) {
        this.queryMap = queryMap;
    }

    /**
     * apiQuery starts as an empty string rather than null, like fileName and recordId.
     */
    private String apiQuery = "";

    public String getApiQuery() {
        return apiQuery;
    }

    public void setApiQuery(String apiQuery) {
        this.apiQuery = apiQuery;
    }

    public String getFileConent() {
        return fileConent;
    }

    public void setFileConent(String fileConent) {
        this.fileConent = fileConent;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Null until set. It stores the caller's list reference, so later changes to that list show
     * here.
     */
    private ArrayList<SyncLayoutModel> syncLayoutList;

    public ArrayList<SyncLayoutModel> getSyncLayoutList() {
        return syncLayoutList;
    }

    public void setSyncLayoutList(ArrayList<SyncLayoutModel> syncLayoutList) {
        this.syncLayoutList = syncLayoutList;
    }

    public JSONArray getArrayParams() {
        return arrayParams;
    }

    public void setArrayParams(JSONArray arrayParams) {
        this.arrayParams = arrayParams;
    }

    public ArrayList<HashMap<String, String>> getHashMapArray() {
        return hashMapArray;
    }

    public void setHashMapArray(ArrayList<HashMap<String, String>> hashMapArray) {
        this.hashMapArray = hashMapArray;
    }

    public SubPanelData getSubPanelData() {
        return subPanelData;
    }

    public void setSubPanelData(SubPanelData subPanelData) {
        this.subPanelData = subPanelData;
    }

    private String fieldType;

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getRequestParameters() {
        return requestParameters;
    }

    public void setRequestParameters(String requestParameters) {
        this.requestParameters = requestParameters;
    }

    private ArrayList<String> moduleList;

    public ArrayList<String> getModuleList() {
        return moduleList;
    }

    public void setModuleList(ArrayList<String> moduleList) {
        this.moduleList = moduleList;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    private boolean isNewUser;
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    private String parentName;
    private ArrayList<ModelAttachment> attachments;

    public ArrayList<ModelAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<ModelAttachment> attachments) {
        this.attachments = attachments;
    }

    private SortCriteria sortBy;

    public SortCriteria getSortBy() {
        return sortBy;
    }

    public void setSortBy(SortCriteria sortBy) {
        this.sortBy = sortBy;
    }

    public JSONArray getKeyValues() {
        return keyValues;
    }

    /**
     * Replacing the array discards the one created at construction, and passing null makes
     * getKeyValues return null.
     */
    public void setKeyValues(JSONArray keyValues) {
        this.keyValues = keyValues;
    }

    /**
     * Uses the Google Maps LatLng type. It is null until set, so readers must check before using
     * its coordinates.
     */
    private LatLng latLng;

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public boolean isOverDue() {
        return isOverDue;
    }

    public void setOverDue(boolean overDue) {
        isOverDue = overDue;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public boolean isInternal() {
        return isInternal;
    }

    public void setInternal(boolean internal) {
        isInternal = internal;
    }
    private ArrayList<ModelFile> files;
    public ArrayList<ModelFile> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<ModelFile> files) {
        this.files = files;
    }
    public boolean isPublicFilter() {
        return isPublicFilter;
    }

    public void setPublicFilter(boolean publicFilter) {
        isPublicFilter = publicFilter;
    }
    public boolean isAllFilter() {
        return isAllFilter;
    }

    public void setAllFilter(boolean allFilter) {
        isAllFilter = allFilter;
    }

    /**
     * The camera file pair mirrors fileName and fileConent and also starts empty, but the two
     * pairs are stored separately, so setting one pair leaves the other unchanged.
     */
    private String cameraFileName="";
    private String cameraFileContent="";

    public String getCameraFileName() {
        return cameraFileName;
    }

    public void setCameraFileName(String cameraFileName) {
        this.cameraFileName = cameraFileName;
    }

    public String getCameraFileContent() {
        return cameraFileContent;
    }

    public void setCameraFileContent(String cameraFileContent) {
        this.cameraFileContent = cameraFileContent;
    }

    public String getCheckInName() {
        return checkInName;
    }

    public void setCheckInName(String checkInName) {
        this.checkInName = checkInName;
    }

    public String getCheckInPhone() {
        return checkInPhone;
    }

    public void setCheckInPhone(String checkInPhone) {
        this.checkInPhone = checkInPhone;
    }

    public boolean isPortalAccount() {
        return isPortalAccount;
    }

    public void setPortalAccount(boolean portalAccount) {
        isPortalAccount = portalAccount;
    }
}
