/*
 * Drives a survey form screen. It turns the view's pages and questions into an answer JSON keyed
 * by question id, packs that into a submission, sends it through the Volley REST call and reports
 * the outcome back to the view. Option-level skip logic is tracked per page as SkipData entries.
 * Checking or unchecking an option shows or hides target questions and hides or restores pages,
 * and hasSkipOperation later acts on end-of-survey and redirect-URL entries. Page and question
 * lists belong to the view and are changed in place here, and the decimal input filter must be
 * assigned before it is fetched.
 */
package com.torreza.tapcrm.ui.survey.survey_form;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;

import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.ContactInfo;
import com.torreza.tapcrm.model.PageQuestions;
import com.torreza.tapcrm.model.Pages;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.SkipData;
import com.torreza.tapcrm.model.SubmitSurveyModel;
import com.torreza.tapcrm.model.SurveyAttachmentModel;
import com.torreza.tapcrm.model.SurveyFormModel;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base_contract.BasePresenter;
import com.torreza.tapcrm.utility.LocalFileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter bound to a SurveyFormView through BasePresenter; every method reaches the view with
 * getView(), and only the network callbacks check it for null.
 */
public class SurveyFormPresenter extends BasePresenter<SurveyFormContract.SurveyFormView> implements SurveyFormContract.SurveyFormPresenter{

    /**
     * Decimal input filter built by assignInputFilter and handed out by getInputFilter; it stays
     * null until assignInputFilter has run.
     */
    InputFilter filter;

    /**
     * Sends a submission and handles the reply according to status. The final statuses
     * Review_to_RM, Review_to_BM, Submitted and Completed close the form through
     * onSurveySubmitted, while Partially_Submitted only shows the server message. The loading
     * dialog shown first is dismissed in both failure paths and in these two success branches.
     */
    @Override
    public void submitSurvey(SubmitSurveyModel model,String transactionId, String status,JSONObject answerJsonObject) {

        getView().showLoadingDialog(getString("msg_loading"));

        Params params = new Params();
        params.setSubmitSurveyModel(model);

        // An absent account id is sent as an empty module id rather than null.
        params.setModuleId(getView().getAccountId() == null ? "" : getView().getAccountId());

        params.setTransactionId(transactionId);
        params.setStatus(status);
        params.setAnswerJson(answerJsonObject);
        getVolleyRestCall().submitSurvey(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object response) {
                try {

                    // The reply can arrive after the screen is gone; with no view attached it is
                    // dropped.
                    if (getView() == null) {
                        return;
                    }

                    getView().hideLoadingDialog();
                    JSONObject jsonObject = (JSONObject) response;


                    if (status.equals("Review_to_RM")
                            || status.equals("Review_to_BM")
                            || status.equals("Submitted")
                            || status.equals("Completed")) {

                        String errorMessage = "";
                        boolean redirectUrl = false;

                        // If the response has a submit field, "1" sets errorMessage to null and
                        // any other value sets the inactive-survey message. With no submit field
                        // it stays the empty string, so the view can receive three cases: null, ""
                        // and a message.
                        if (!jsonObject.isNull("submit")) {
                            errorMessage = jsonObject.getString("submit").equals("1") ? null : getString("msg_survey_is_no_active");
                        }
                        if (!jsonObject.isNull("redirect_url")) {
                            String urlString = jsonObject.getString("redirect_url");
                            if (!urlString.equals("") && !urlString.equals("http://")) {

                                redirectUrl = true;

                                Utils.redirectToUrl(urlString, (Activity) getContext());
                            }
                        }
                        // Asks the file system to delete the app's external cache directory after
                        // a final submission, when the device has one.
                        if (getContext().getExternalCacheDir() != null) {
                            getContext().getExternalCacheDir().delete();
                        }

                        getView().onSurveySubmitted(errorMessage, false, redirectUrl);
                        return;
                    }

                    // A partial save keeps the form open and only shows the server's message. A
                    // reply without a message field raises JSONException, which is caught below
                    // after the dialog has already been hidden.
                    if (status.equals("Partially_Submitted")) {
                        getView().hideLoadingDialog();
                        getView().showToastMsg(jsonObject.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object e) {

                if (getView() == null) {
                    return;
                }

                getView().hideLoadingDialog();
                // Hands the error to VolleyErrorHelper with the screen's Activity, so getContext()
                // has to return an Activity here or the cast throws ClassCastException.
                VolleyErrorHelper.getMessage((Activity) getContext(), e);
            }

            @Override
            public void onNetworkFailure(String message) {

                if (getView() == null) {
                    return;
                }

                getView().hideLoadingDialog();
                // A network failure shows a fixed "No Internet" toast instead of a server message.
                Constants.displayToast(getContext(), "No Internet");
            }
        });
    }

    /**
     * Resets one question's answer by type: option-based types go through clearCheckBoxField,
     * Matrix through clearMatrixView and ContactInformation through clearContactInfo. Types
     * without a case, such as Image and Video, are left untouched.
     */
    @Override
    public void clearSelection(PageQuestions pageQuestions) {

        switch (pageQuestions.getQuestionType()) {

            case "Checkbox":
            case "Boolean":
            case "RadioButton":
            case "DrodownList":
            case "MultiSelectList":
            case "Emojis":
            case "NetPromoterScore":
                clearCheckBoxField(pageQuestions);
                break;

            case "Matrix":
                clearMatrixView(pageQuestions);
                break;


            case "CommentTextbox":
            case "Attachment":
            case "Textbox":
            case "Date":
            case "Scale":
            case "Rating":
                // This branch clears the question the view reports as current, not the
                // pageQuestions argument.
                clearCommentBox(getView().getCurrentQuestionObject());
                break;

            case "ContactInformation":
                clearContactInfo(pageQuestions);
        }
    }

    /**
     * Marks the first question in the view's list with a matching id as hidden. A null, empty or
     * unknown id changes nothing, and the method only sets the flag without asking the view to
     * redraw.
     */
    @Override
    public void setHide(String questionId) {

        ArrayList<PageQuestions> arrayList = getView().getQuestionsArrayList();

        if (arrayList.isEmpty())
            return;

        if (questionId == null || questionId.equals(""))
            return;

        for (int i = 0; i < arrayList.size(); i++) {

            PageQuestions questionObject = arrayList.get(i);
            if (questionObject.getQuestionId().equals(questionId)) {
                questionObject.setQuestionShow(false);
                break;
            }
        }
    }

    /**
     * Mirror of setHide that sets the show flag to true on the first question with a matching id.
     */
    @Override
    public void setShow(String questionId) {

        ArrayList<PageQuestions> arrayList = getView().getQuestionsArrayList();

        if (arrayList.isEmpty())
            return;

        if (questionId == null || questionId.equals(""))
            return;

        for (int i = 0; i < arrayList.size(); i++) {

            PageQuestions questionObject = arrayList.get(i);
            if (questionObject.getQuestionId().equals(questionId)) {
                questionObject.setQuestionShow(true);
                break;
            }
        }
    }

    /**
     * Builds the filter for decimal answers: precisionValue caps the digits after the point, and
     * up to 1000 digits are allowed before it.
     */
    @Override
    public void assignInputFilter(final int precisionValue) {
        filter = new InputFilter() {
            final int maxDigitsBeforeDecimalPoint = 1000;
            final int maxDigitsAfterDecimalPoint = precisionValue;


            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
                // The filter tests the text as it would look after the edit, which is dest with
                // the range dstart..dend replaced by the inserted characters.
                StringBuilder builder = new StringBuilder(dest);
                builder.replace(dstart, dend, charSequence
                        .subSequence(start, end).toString());
                // The leading digit is matched separately, so the remaining digits allow one less
                if (!builder.toString().matches(
                        "(([1-9]{1})([0-9]{0," + (maxDigitsBeforeDecimalPoint - 1) + "})?)?(\\.[0-9]{0," + maxDigitsAfterDecimalPoint + "})?"

                )) {
                    // Every part of the pattern is optional, so "" passes. With precision 2,
                    // "12.34" and ".5" pass, while "12.345" and "0.5" fail because the leading
                    // digit must be 1 to 9. A rejected insertion returns "", so nothing is typed.
                    // A rejected deletion (empty charSequence) returns the removed text, so
                    // deleting "1" from "10" is undone because "0" would remain.
                    if (charSequence.length() == 0) {
                        return dest.subSequence(dstart, dend);
                    }
                    return "";
                }
                // Returning null tells Android to accept the edit unchanged.
                return null;
            }
        };
    }

    /**
     * Builds one JSON object for the whole survey, in which every question on every page adds its
     * id as a key whether or not it is shown or answered. A null or empty list yields {}, and
     * pages without questions are skipped. If a question id repeats, only the last value is kept,
     * because JSONObject.put replaces.
     */
    @Override
    public JSONObject getAnswerJson(ArrayList<Pages> pagesList) {

        JSONObject answerJson = new JSONObject();

        if (pagesList == null || pagesList.isEmpty())
            return answerJson;

        for (int z = 0; z < pagesList.size(); z++) {

            Pages page = pagesList.get(z);

            ArrayList<PageQuestions> arrayList = page.getPageQuestionsAl();

            if (arrayList == null || arrayList.isEmpty())
                continue;


            for (int m = 0; m < arrayList.size(); m++) {

                PageQuestions pageQuestions = arrayList.get(m);

                setAnswerJson(answerJson, pageQuestions);
            }

        }
        return answerJson;
    }

    /**
     * Writes one question's answer into answerJson as a JSONArray under its id. Unanswered
     * questions, Image, Video and unknown types get an empty array, so a non-null question with a
     * non-null id always gets a key.
     */
    private void setAnswerJson(JSONObject answerJson, PageQuestions pageQuestions) {

        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();

        if (pageQuestions == null) {
            return;
        }

        switch (pageQuestions.getQuestionType()) {
            // Option types list the ids of selected options in list order, and an option of type
            // other is followed by the free text. Selecting option 11 and an other option 12 with
            // the text blue gives 11, 12, blue in that order.
            case "Checkbox":
                if (!pageQuestions.getOptionsAl().isEmpty()) {
                    for (int cc = 0; cc < pageQuestions.getOptionsAl().size(); cc++) {
                        PageQuestions.Options optionAns = pageQuestions.getOptionsAl().get(cc);
                        if (optionAns.isSelected()) {
                            jsonArray.put(optionAns.getOptionId());

                            if (optionAns.getOptionType().equals("other")) {
                                jsonArray.put(pageQuestions.getOtherFiledAns());
                            }
                        }
                    }
                }
                break;

            case "RadioButton":
            case "Emojis":
            case "NetPromoterScore":
                if (!pageQuestions.getOptionsAl().isEmpty()) {
                    for (int i = 0; i < pageQuestions.getOptionsAl().size(); i++) {
                        PageQuestions.Options optionAns = pageQuestions.getOptionsAl().get(i);
                        if (optionAns.isSelected()) {
                            jsonArray.put(optionAns.getOptionId());
                            if (optionAns.getOptionType().equals("other")) {
                                jsonArray.put(pageQuestions.getOtherFiledAns());
                            }
                        }
                    }
                }
                break;

            // Free-text types send their stored answer as a single element, and an empty answer as
            // an empty array.
            case "CommentTextbox":
                if (!pageQuestions.getPreviousAns().isEmpty()) {
                    jsonArray.put(pageQuestions.getPreviousAns());
                }
                break;

            case "Rating":
                if (!pageQuestions.getPreviousAns().isEmpty()) {
                    jsonArray.put(pageQuestions.getPreviousAns());
                }
                break;


            case "Matrix":

                //matrix
                if (!pageQuestions.getMatrixSelectionAl().isEmpty()) {

                    // Each selection is grouped under a key made of its first character.
                    // Selections 1_2, 1_3 and 2_1 become {"1":["1_2","1_3"],"2":["2_1"]}, which is
                    // added as the array's single element.
                    for (int dd = 0; dd < pageQuestions.getMatrixSelectionAl().size(); dd++) {

                        try {

                            String values = pageQuestions.getMatrixSelectionAl().get(dd);

                            if (json.has(String.valueOf(values.charAt(0)))) {
                                json.getJSONArray(String.valueOf(values.charAt(0))).put(values);
                            } else {

                                JSONArray array = new JSONArray();
                                array.put(values);
                                json.put(String.valueOf(values.charAt(0)), array);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    jsonArray.put(json);
                }
                break;

            case "Scale":
                if (!pageQuestions.getPreviousAns().isEmpty()) {
                    jsonArray.put(pageQuestions.getPreviousAns());
                }
                break;

            case "Textbox":
                if (!pageQuestions.getPreviousAns().isEmpty()) {
                    jsonArray.put(pageQuestions.getPreviousAns());
                }
                break;

            case "MultiSelectList":
                if (!pageQuestions.getOptionsAl().isEmpty()) {
                    for (int i = 0; i < pageQuestions.getOptionsAl().size(); i++) {
                        PageQuestions.Options optionAns = pageQuestions.getOptionsAl().get(i);
                        if (optionAns.isSelected()) {
                            jsonArray.put(optionAns.getOptionId());
                            if (optionAns.getOptionType().equals("other")) {
                                jsonArray.put(pageQuestions.getOtherFiledAns());
                            }
                        }
                    }

                }
                break;

            case "Date":
                if (!pageQuestions.getPreviousAns().isEmpty()) {
                    jsonArray.put(pageQuestions.getPreviousAns());
                }
                break;

            // The dropdown stores the chosen option's name in previousAns, so the option is found
            // by a case-insensitive name match and sent by its id; no match gives an empty array.
            case "DrodownList":
                if (!pageQuestions.getOptionsAl().isEmpty()) {
                    for (int i = 0; i < pageQuestions.getOptionsAl().size(); i++) {
                        PageQuestions.Options optionAns = pageQuestions.getOptionsAl().get(i);
                        if (optionAns.getOptionName().equalsIgnoreCase(pageQuestions.getPreviousAns())) {
                            jsonArray.put(optionAns.getOptionId());

                            if (optionAns.getOptionType().equals("other")) {
                                jsonArray.put(pageQuestions.getOtherFiledAns());
                            }
                        }
                    }

                }
                break;

            // Attachments send the deleted entries first and then the current ones, each as an
            // object with id, deleted flag, fileName, answer_id and file.
            case "Attachment":

                if (pageQuestions.getAttachmentDeletedString() != null
                        && !pageQuestions.getAttachmentDeletedString().isEmpty()) {
                    ArrayList<SurveyAttachmentModel> arrayListToDelete = getFilePathAttachmentDataAl(pageQuestions.getAttachmentDeletedString());

                    for (int l = 0; l < arrayListToDelete.size(); l++) {

                        SurveyAttachmentModel fileObject = arrayListToDelete.get(l);

                        String surveyFileAttachmentId = fileObject.getFileId();

                        // Deleted entries with an empty id are left out, and each kept entry is
                        // sent with deleted set to 1 and an empty file.
                        if (surveyFileAttachmentId.isEmpty()) {
                            continue;
                        }

                        String fileName = fileObject.getFileName();

                        JSONObject jsonObject = new JSONObject();

                        try {
                            jsonObject.put("id", surveyFileAttachmentId);
                            jsonObject.put("deleted", 1);
                            jsonObject.put("fileName",fileName);
                            jsonObject.put("answer_id", fileObject.getAnswerId());
                            jsonObject.put("file", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        jsonArray.put(jsonObject);
                    }
                }


                if (pageQuestions.getAttachmentDetailsString() != null
                        && !pageQuestions.getAttachmentDetailsString().isEmpty()) {

                    ArrayList<SurveyAttachmentModel> arrayList = getFilePathAttachmentDataAl(pageQuestions.getAttachmentDetailsString());

                    for (int l = 0; l < arrayList.size(); l++) {

                        SurveyAttachmentModel fileObject = arrayList.get(l);

                        String surveyFileAttachmentId = fileObject.getFileId();
                        // Current entries pass their own isRemoved value as the deleted flag.
                        int isFileDeleted = fileObject.getIsRemoved();

                        String fileName = "";
                        String fileString = "";

                        // Only files picked on the device carry content: name and data are read
                        // from the local path after backslashes are stripped. Server files send
                        // just their stored name and an empty file.
                        if (fileObject.isFromLocal()) {
                            fileName = LocalFileUtils.getFileName(fileObject.getFilePath().replace("\\", ""));
                            fileString = LocalFileUtils.getBytesFromFile(fileObject.getFilePath().replace("\\", ""));
                        }else{
                            fileName = fileObject.getFileName();
                        }

                        JSONObject jsonObject = new JSONObject();

                        try {
                            jsonObject.put("id", surveyFileAttachmentId);
                            jsonObject.put("deleted", isFileDeleted);
                            jsonObject.put("fileName", fileName);
                            jsonObject.put("answer_id", fileObject.getAnswerId());
                            jsonObject.put("file", fileString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        jsonArray.put(jsonObject);
                    }
                }


                break;
            case "Image":
            case "Video":
                break;

            case "Boolean":
                if (!pageQuestions.getPreviousAns().isEmpty()) {
                    jsonArray.put(pageQuestions.getPreviousAns());
                }
                break;

            case "ContactInformation":
                // Contact information always adds exactly one object, which is {} when the
                // question holds no ContactInfo.
                jsonArray.put(getContactInfoJson(pageQuestions.getContactInfo()));
        }

        try {
            answerJson.put(pageQuestions.getQuestionId(), jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps contact fields to the label keys used in the answer JSON. A null field is left out,
     * because JSONObject.put with a null value removes the key.
     */
    private JSONObject getContactInfoJson(ContactInfo contactInfo) {
        JSONObject jsonObject = new JSONObject();
        if (contactInfo == null)
            return jsonObject;
        try {
            jsonObject.put("Name", contactInfo.getContactName());
            jsonObject.put("Email Address", contactInfo.geteMail());
            jsonObject.put("Company", contactInfo.getCompany());
            jsonObject.put("Phone Number", contactInfo.getPhoneNo());
            jsonObject.put("Address", contactInfo.getAddress1());
            jsonObject.put("Address2", contactInfo.getAddress2());
            jsonObject.put("City/Town", contactInfo.getCity());
            jsonObject.put("State/Province", contactInfo.getState());
            jsonObject.put("Zip/Postal Code", contactInfo.getPostalCode());
            jsonObject.put("Country", contactInfo.getCountry());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    //Could be either Delete Array or Manually Added Array
    private ArrayList<SurveyAttachmentModel> getFilePathAttachmentDataAl(String attachmentDetailsString) {

        // Parses an attachment string into models. name and id are required; filePath,
        // isFromLocal, isRemoved and answer_id are optional, and isFromLocal defaults to false. If
        // an entry lacks name or id, or the string is not a JSON array, parsing stops and only the
        // entries read so far are returned.
        ArrayList<SurveyAttachmentModel> arrayList = new ArrayList<>();

        if (attachmentDetailsString == null || attachmentDetailsString.isEmpty()) {
            return arrayList;
        }


        try {

            JSONArray array = new JSONArray(attachmentDetailsString);

            for (int e = 0; e < array.length(); e++) {

                String fileName = array.getJSONObject(e).getString("name");
                String fileId = array.getJSONObject(e).getString("id");

                SurveyAttachmentModel surveyAttachmentModel = new SurveyAttachmentModel();
                surveyAttachmentModel.setFromLocal(false);
                surveyAttachmentModel.setFileName(fileName);
                surveyAttachmentModel.setFileId(fileId);

                if (array.getJSONObject(e).has("filePath")) {
                    surveyAttachmentModel.setFilePath(array.getJSONObject(e).getString("filePath"));
                }

                if (array.getJSONObject(e).has("isFromLocal")) {
                    surveyAttachmentModel.setFromLocal(array.getJSONObject(e).getBoolean("isFromLocal"));
                }

                if (array.getJSONObject(e).has("isRemoved")) {
                    surveyAttachmentModel.setIsRemoved(array.getJSONObject(e).getInt("isRemoved"));
                }


                if (array.getJSONObject(e).has("answer_id")) {
                    surveyAttachmentModel.setAnswerId(array.getJSONObject(e).getString("answer_id"));
                }

                arrayList.add(surveyAttachmentModel);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Counts matrix rows that have at least one selection, using the same first-character grouping
     * as the answer JSON. Selections 1_2, 1_3 and 2_1 give 2, and no selections give 0.
     */
    @Override
    public int getSelectedMatrixRowCount(PageQuestions pageQuestions) {

        JSONObject json = new JSONObject();

        //matrix
        for (int dd = 0; dd < pageQuestions.getMatrixSelectionAl().size(); dd++) {

            try {

                String values = pageQuestions.getMatrixSelectionAl().get(dd);

                if (json.has(String.valueOf(values.charAt(0)))) {
                    json.getJSONArray(String.valueOf(values.charAt(0))).put(values);
                } else {

                    JSONArray array = new JSONArray();
                    array.put(values);
                    json.put(String.valueOf(values.charAt(0)), array);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json.length();
    }

    /**
     * Returns null unless assignInputFilter has been called first.
     */
    @Override
    public InputFilter getInputFilter() {
        return filter;
    }

    /**
     * Acts on the first selected skip entry of the page that ends the survey or opens a URL, and
     * returns true when it does. The page's list is sorted in place with the highest option
     * position first, so with a selected redirect_url at position 1 and a selected end_page at
     * position 3, end_page wins. Other actions, such as show_hide_question and redirect_page, are
     * not handled here and leave the result false.
     */
    @Override
    public boolean hasSkipOperation(int pageIndex, SurveyFormModel surveyFormModel) {

        ArrayList<SkipData> skipDataAl = getView().getPagesList().get(pageIndex).getSkipDataAl();

        if (skipDataAl == null || skipDataAl.isEmpty())
            return false;

        //Sort by option position, highest first
        Collections.sort(skipDataAl, new Comparator<SkipData>() {
            @Override
            public int compare(SkipData o1, SkipData o2) {
                return Integer.compare(o2.getPosition(), o1.getPosition());
            }
        });

        for (int e = 0; e < skipDataAl.size(); e++) {

            SkipData skipData = skipDataAl.get(e);

            if (skipData.isSelected()) {

                //Redirect to end of the Survey
                if (skipData.getSkipAction().equals("end_page")) {
                    // Ending the survey submits at once with status Review_to_RM.
                    onSubmitBtnClick(surveyFormModel, "Review_to_RM");
                    return true;
                }

                //Redirect to a Redirect URL
                if (skipData.getSkipAction().equals("redirect_url")) {


                    // When online, the URL is opened and nothing is submitted; when offline, the
                    // survey is submitted as Review_to_RM instead. Both cases return true.
                    if (Utils.isInternetAvailable(getContext())) {
                        Utils.redirectToUrl(skipData.getSkipTarget(), (Activity) getContext());
                    }else{
                        onSubmitBtnClick(surveyFormModel, "Review_to_RM");
                    }

                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Submits the current answers with the given status; a null pages list shows an alert and
     * sends nothing.
     */
    @Override
    public void onSubmitBtnClick(SurveyFormModel surveyFormModel, String filledStatus) {


        if (getView().getPagesList() == null) {
            getView().showAlertDialog(getString("alert"), getString("msg_something_went_wrong"));
            return;
        }

        // The answer JSON is built once as a string for the submission model and again as an
        // object passed to submitSurvey, so local attachment files are read on each build.
        Object object = getAnswerJson(getView().getPagesList());
        String answersJson = String.valueOf(object);

        SubmitSurveyModel submitSurveyModel = new SubmitSurveyModel();
        // The current time in milliseconds becomes the local submission id, and the survey
        // submission id is looked up in the database for this survey.
        submitSurveyModel.setId(String.valueOf(System.currentTimeMillis()));
        submitSurveyModel.setSubmittedSurveyId(surveyFormModel.getSurveyId());
        submitSurveyModel.setSurveySubmissionId(getDbHandler().getSurveySubmissionId(surveyFormModel.getSurveyId()));
        submitSurveyModel.setSubmittedSurveyResponse(String.valueOf(answersJson));
        submitSurveyModel.setSubmittedSurveyUserID(getPreferences().getUserId());
        submitSurveyModel.setIsConsentAccepted(surveyFormModel.getIsConsentAccepted());
        submitSurvey(submitSurveyModel, surveyFormModel.getTransactionId(), filledStatus,getAnswerJson(getView().getPagesList()));
    }

    /**
     * Undoes and removes the first skip entry on the page that belongs to the given question.
     * show_hide_question targets are hidden again, and a redirect_page entry sets every page
     * shown. Only one entry is removed per call, so later entries for the same question stay.
     */
    @Override
    public void removeSkipDataObject(PageQuestions pageQuestions, Pages pages) {

        //Since we are removing a skip data object from arrayList, we have to ensure that
        //it has Non-null or non-empty value
        if (!pages.getSkipDataAl().isEmpty()) {

            //Checks if questionId exists inside a skipData Object array list
            for (int x = 0; x < pages.skipDataAl.size(); x++) {

                SkipData skipData = pages.getSkipDataAl().get(x);
                if (skipData.getQuestionId().equals(pageQuestions.getQuestionId())) {

                    SkipData skipDataObject = pages.getSkipDataAl().get(x);
                    skipDataObject.setSelected(false);

                    ArrayList<String> strArray = Utils.convertStringToArray(skipDataObject.getSkipTarget());

                    //Goes into Show Hide Logic
                    if (skipDataObject.getSkipAction().equals("show_hide_question")) {

                        if (!strArray.isEmpty()) {

                            for (int a = 0; a < strArray.size(); a++) {

                                String id = strArray.get(a);
                                setHide(id);
                            }
                        }
                        //Removes redirect Logic
                    } else if (skipDataObject.getSkipAction().equals("redirect_page") && !strArray.isEmpty()) {

                        //Removes all redirect page
                        for (int l = 0; l < strArray.size(); l++) {

                            // Every page is set shown, not only those hidden by this entry, and
                            // the outer loop repeats this once per target.
                            for (int m = 0; m < getView().getPagesList().size(); m++) {

                                getView().getPagesList().get(m).setShow(true);
                            }
                        }
                    }

                    // The removal at x is followed by break, so the loop never reads past the
                    // shifted indexes.
                    pages.getSkipDataAl().remove(x);
                    break;
                }
            }

        }
    }

    //Configures and adds the skip data object into arrayList
    //If unchecked then removes it
    @Override
    public void skipDataSetup(PageQuestions pageQuestions, PageQuestions.Options optionsObj, boolean isChecked, int optPosition, int questionPosition,Pages pages,int arrayPosition) {


        //If option was checked
        if (isChecked) {
            //Will ignore if "no logic" option is there
            if (optionsObj.getSkipAction().equals("no_logic"))
                return;

            //If checkbox was seleced but exists previously in an arrayList , then it will be removed
            removeIfExists(optionsObj,pages);

            /*
            SKIP DATA POJO
             */
            SkipData skipData = new SkipData();
            // The entry records the option and its question, both positions as strings, and the
            // option index that hasSkipOperation uses to rank entries.
            skipData.setSelected(isChecked);
            skipData.setSkipTarget(optionsObj.getSkipTarget()); //pageId Or QuestionId(s)
            skipData.setSkipAction(optionsObj.getSkipAction()); //end_page Or redirect_url Or redirect_page Or show_hide_question
            skipData.setOptionId(optionsObj.getOptionId());
            skipData.setQuestionId(pageQuestions.getQuestionId());
            skipData.setOptionNo(String.valueOf(optPosition));
            skipData.setQuestionNo(String.valueOf(questionPosition));
            skipData.setPosition(optionsObj.getOptionIndex());

            /*
            IF SKIP_ACTION IS OF A HIDE TYPE
             */
            if (optionsObj.getSkipAction().equals("show_hide_question")) {

                // The target is a string of question ids; each target question is shown now, and
                // unchecking the option hides it again.
                ArrayList<String> strArray = Utils.convertStringToArray(skipData.getSkipTarget());

                if (!strArray.isEmpty()) {

                    //Show the target questions
                    for (int a = 0; a < strArray.size(); a++) {

                        String id = strArray.get(a);
                        setShow(id);
                    }
                }

            } else if (optionsObj.getSkipAction().equals("redirect_page")) { // Redirect page

                ArrayList<String> strArray = Utils.convertStringToArray(skipData.getSkipTarget());

                if (!strArray.isEmpty()) {

                    //Hide the pages between the current page and the target page
                    for (int l = 0; l < strArray.size(); l++) {

                        // Pages strictly between the current page (arrayPosition) and the target
                        // are hidden, so going from page 1 to a target at index 4 hides pages 2
                        // and 3. A target that is not found gives -1 and hides nothing, and a
                        // target that is found is also marked shown.
                        int pagePosition = getPagePositionFromPageId(strArray.get(l));

                        for (int m = 0; m < getView().getPagesList().size(); m++) {

                            if (m > arrayPosition && m < pagePosition) {
                                getView().getPagesList().get(m).setShow(false);
                            }
                        }
                    }
                }
            }
            // The entry is added after its effects are applied, and removeIfExists above keeps one
            // entry per option id.
            pages.getSkipDataAl().add(skipData);

        }  else {

            // Unchecking finds the entry by option id, reverses its effect the same way
            // removeSkipDataObject does and removes it; end_page and redirect_url entries are only
            // removed.
            if (pages.getSkipDataAl().isEmpty())
                return;

            for (int x = 0; x < pages.skipDataAl.size(); x++) {

                SkipData skipData = pages.getSkipDataAl().get(x);
                if (skipData.getOptionId().equals(optionsObj.getOptionId())) {

                    SkipData skipDataObject = pages.getSkipDataAl().get(x);
                    skipDataObject.setSelected(false);

                    ArrayList<String> strArray = Utils.convertStringToArray(skipDataObject.getSkipTarget());

                    if (skipDataObject.getSkipAction().equals("show_hide_question")) {

                        if (!strArray.isEmpty()) {

                            for (int a = 0; a < strArray.size(); a++) {

                                setHide(strArray.get(a));
                            }
                        }
                    } else {
                        if (skipDataObject.getSkipAction().equals("redirect_page") && !strArray.isEmpty()) {

                            //Show all pages again
                            for (int l = 0; l < strArray.size(); l++) {

                                for (int m = 0; m < getView().getPagesList().size(); m++) {

                                    getView().getPagesList().get(m).setShow(true);
                                }
                            }
                        }
                    }

                    pages.getSkipDataAl().remove(x);
                    break;
                }
            }
        }

    }

    /**
     * Returns the view's page count, or 0 for a null or empty list.
     */
    @Override
    public int getTotalPageSize() {
        if (getView().getPagesList() == null || getView().getPagesList().isEmpty() ) {
            return 0;
        }
        return getView().getPagesList().size();
    }

    /**
     * Returns how many questions the page at position holds. Any exception, such as a position
     * outside the list, gives 0.
     */
    @Override
    public int getQuestionAlSize(int position) {
        try {
            if (getView().getPagesList() == null || getView().getPagesList().isEmpty()) {
                return 0;
            }

            return getVisibleQuestionPosition(getView().getPagesList(), position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Copies every question of the page into a new list and returns its size, so hidden questions
     * are counted too; a null or empty page list gives 0.
     */
    private int getVisibleQuestionPosition(ArrayList<Pages> pagesList, int position) {

        ArrayList<PageQuestions> arrayList = new ArrayList<>();

        if (pagesList == null || pagesList.isEmpty())
            return arrayList.size();

        for (int i = 0; i < pagesList.get(position).getPageQuestionsAl().size(); i++) {

            PageQuestions questions = pagesList.get(position).getPageQuestionsAl().get(i);
            arrayList.add(questions);
        }

        return arrayList.size();
    }

    /**
     * Drops the first skip entry with the option's id, so checking an option again does not add a
     * second entry.
     */
    private void removeIfExists(PageQuestions.Options optionsObj, Pages pages) {

        if (pages.getSkipDataAl().isEmpty())
            return;

        for (int x = 0; x < pages.skipDataAl.size(); x++) {

            SkipData skipData = pages.getSkipDataAl().get(x);
            if (skipData.getOptionId().equals(optionsObj.getOptionId())) {

                pages.skipDataAl.remove(x);
                break;
            }
        }
    }

    /**
     * Returns the index of the page with the given id, or -1 for an empty list, an empty id or no
     * match. Finding the page also marks it shown, which makes a redirect target visible.
     */
    private int getPagePositionFromPageId(String pageId) {

        if (getView().getPagesList().isEmpty())
            return -1;

        if (pageId == null || pageId.equals(""))
            return -1;

        for (int i = 0; i < getView().getPagesList().size(); i++) {

            Pages pages = getView().getPagesList().get(i);

            if (pages.getPageId().equals(pageId)) {
                pages.setShow(true);
                return i;
            }
        }

        return -1;

    }

    /**
     * Replaces the contact details with an empty ContactInfo and redraws the question.
     */
    private void clearContactInfo(PageQuestions currentQuestionObject) {

        currentQuestionObject.contactInfo = new ContactInfo();


        //Notify Adapter for Refresh
        getView().refreshQuestionView();

    }


    /**
     * Clears a typed answer and any other-text. For an Attachment question, the current and
     * already-deleted entries are merged into the deleted string and the current string is
     * emptied, so the next answer JSON sends every file with deleted 1. A question with one kept
     * file and one deleted file therefore sends both as deleted.
     */
    private void clearCommentBox(PageQuestions currentQuestionObject) {

        currentQuestionObject.setPreviousAns("");

        if(currentQuestionObject.getQuestionType().equals("Attachment")){

            ArrayList<SurveyAttachmentModel> arrayList = new ArrayList<>();

            arrayList.addAll(getFilePathAttachmentDataAl(currentQuestionObject.getAttachmentDetailsString()));
            arrayList.addAll(getFilePathAttachmentDataAl(currentQuestionObject.getAttachmentDeletedString()));

            currentQuestionObject.setAttachmentDeletedString(getFilePathBasedOnAttachmentData(arrayList));
            currentQuestionObject.setAttachmentDetailsString("");
        }
        currentQuestionObject.setOtherFiledAns("");

        //Notify Adapter for Refresh
        getView().refreshQuestionView();
    }

    //Builds the JSON array string of the given attachment entries
    private String getFilePathBasedOnAttachmentData(ArrayList<SurveyAttachmentModel> arrayList) {

        // An empty list gives "". Each entry becomes an object with every value quoted, such as
        // {"name":"a.pdf","id":"7","filePath":"","isFromLocal":"false","isRemoved":"0","answer_id":"3"}.
        // getFilePathAttachmentDataAl can read this back because org.json getBoolean and getInt
        // accept such strings.
        if (arrayList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (int x = 0; x < arrayList.size(); x++) {

                SurveyAttachmentModel model = arrayList.get(x);
                sb.append("{");

                sb.append("\"");
                sb.append("name");
                sb.append("\"");
                sb.append(":");
                sb.append("\"");
                sb.append(model.getFileName());
                sb.append("\"");
                sb.append(",");

                sb.append("\"");
                sb.append("id");
                sb.append("\"");
                sb.append(":");
                sb.append("\"");
                sb.append(model.getFileId());
                sb.append("\"");
                sb.append(",");

                sb.append("\"");
                sb.append("filePath");
                sb.append("\"");
                sb.append(":");
                sb.append("\"");
                sb.append(model.getFilePath().isEmpty() ? "" : model.getFilePath());
                sb.append("\"");
                sb.append(",");

                sb.append("\"");
                sb.append("isFromLocal");
                sb.append("\"");
                sb.append(":");
                sb.append("\"");
                sb.append(model.isFromLocal());
                sb.append("\"");
                sb.append(",");

                sb.append("\"");
                sb.append("isRemoved");
                sb.append("\"");
                sb.append(":");
                sb.append("\"");
                sb.append(model.getIsRemoved());
                sb.append("\"");
                sb.append(",");

                sb.append("\"");
                sb.append("answer_id");
                sb.append("\"");
                sb.append(":");
                sb.append("\"");
                sb.append(model.getAnswerId());
                sb.append("\"");

                sb.append("}");
                sb.append(",");

            }
            // Every entry is followed by a comma, so the last comma is removed before the closing
            // bracket.
            sb.deleteCharAt(sb.lastIndexOf(","));
            sb.append("]");

            return sb.toString();
        }

        return "";
    }

    /**
     * Empties the matrix selections in place, clears the stored answers and redraws the question.
     */
    private void clearMatrixView(PageQuestions pageQuestions) {

        pageQuestions.getMatrixSelectionAl().clear();

        pageQuestions.setPreviousAns("");
        pageQuestions.setOtherFiledAns("");

        //Notify Adapter for Refresh
        getView().refreshQuestionView();
    }

    /**
     * Unselects every option and reverses each option's skip effect whether or not it was
     * selected. show_hide_question targets are hidden, and redirect_page targets set every page
     * shown. The page's skip entries are not removed here. Stored answers are cleared only when
     * the question has options, but the view is always redrawn.
     */
    private void clearCheckBoxField(PageQuestions pageQuestions) {


        ArrayList<PageQuestions.Options> arrayList = pageQuestions.getOptionsAl();

        if (arrayList != null && !arrayList.isEmpty()) {

            for (int i = 0; i < arrayList.size(); i++) {

                PageQuestions.Options optionsObj = arrayList.get(i);

                optionsObj.setSelected(false);

                ArrayList<String> strArray = Utils.convertStringToArray(optionsObj.getSkipTarget());

                //Finds show/hide questions and hides them again
                if (optionsObj.getSkipAction().equals("show_hide_question")) {

                    if (strArray.isEmpty())
                        continue;

                    //Hide the target questions
                    for (int a = 0; a < strArray.size(); a++) {

                        String id = strArray.get(a);
                        setHide(id);

                    }

                } else if (optionsObj.getSkipAction().equals("redirect_page")) {

                    if (strArray.isEmpty())
                        continue;

                    //Show all pages again
                    for (int l = 0; l < strArray.size(); l++) {

                        for (int m = 0; m < getView().getPagesList().size(); m++) {

                            getView().getPagesList().get(m).setShow(true);
                        }
                    }
                }

            }

            pageQuestions.setPreviousAns("");
            pageQuestions.setOtherFiledAns("");
        }

        //Notify Adapter for Refresh of CheckBox
        getView().refreshQuestionView();
    }
}
