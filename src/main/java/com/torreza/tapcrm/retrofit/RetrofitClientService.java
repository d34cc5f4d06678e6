package com.torreza.tapcrm.retrofit;

import com.google.gson.JsonObject;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler.MyCall;
import com.torreza.tapcrm.retrofit.model.ModelTechnicianTasks;
import com.torreza.tapcrm.ui.attendance.employeecode.ModelEmployeeCode;
import com.torreza.tapcrm.ui.attendance_report.ModelAttendanceReport;
import com.torreza.tapcrm.ui.attendance_report.ModelExportCsv;
import com.torreza.tapcrm.ui.edit.tour_line_items_list.ModelTourLineItemParent;
import com.torreza.tapcrm.ui.tap_tracker.model.ModelVisitorEntries;

import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The CRM calls made through Retrofit. Each posts the REST form fields (method, input_type,
 * response_type, rest_data) to the configured endpoint given as url.
 */
public interface RetrofitClientService {

    @FormUrlEncoded
    @POST
    MyCall<JsonObject> fetchSurveyList(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                       @Field("response_type") String responseType, @Field("rest_data") String restData);

    @FormUrlEncoded
    @POST
    MyCall<JsonObject> fetchSurveyDetails(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                          @Field("response_type") String responseType, @Field("rest_data") String restData);

    @FormUrlEncoded
    @POST
    MyCall<JsonObject> fetchSurveySummaryReport(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                                @Field("response_type") String responseType, @Field("rest_data") String restData);

    @FormUrlEncoded
    @POST
    MyCall<JsonObject> fetchUserAccountSubmissionData(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                                      @Field("response_type") String responseType, @Field("rest_data") String restData);

    @FormUrlEncoded
    @POST
    MyCall<JsonObject> fetchIndividualEvaluationReportData(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                                           @Field("response_type") String responseType, @Field("rest_data") String restData);

    @FormUrlEncoded
    @POST
    MyCall<JsonObject> getDocumentRevision(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                           @Field("response_type") String responseType, @Field("rest_data") String restData);

    @FormUrlEncoded
    @POST
    MyCall<JsonObject> downloadSurveyAttachment(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                                @Field("response_type") String responseType, @Field("rest_data") String restData);

    @FormUrlEncoded
    @POST
    MyCall<JsonObject> updateSurveyStatus(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                          @Field("response_type") String responseType, @Field("rest_data") String restData);

    @FormUrlEncoded
    @POST
    MyCall<JsonObject> fetchReportFilterList(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                             @Field("response_type") String responseType, @Field("rest_data") String restData);

    @FormUrlEncoded
    @POST
    MyCall<JsonObject> saveOrUpdateSurveyFilter(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                                @Field("response_type") String responseType, @Field("rest_data") String restData);

    @FormUrlEncoded
    @POST
    MyCall<JsonObject> deleteSurveyFilter(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                          @Field("response_type") String responseType, @Field("rest_data") String restData);

    @FormUrlEncoded
    @POST
    MyCall<JsonObject> fetchSurveyReport(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                         @Field("response_type") String responseType, @Field("rest_data") String restData);

    @FormUrlEncoded
    @POST
    MyCall<JsonObject> fetchQuestionWiseReport(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                               @Field("response_type") String responseType, @Field("rest_data") String restData);

    @FormUrlEncoded
    @POST
    MyCall<JsonObject> fetchIndividualReport(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                             @Field("response_type") String responseType, @Field("rest_data") String restData);

    @FormUrlEncoded
    @POST
    MyCall<JsonObject> deleteSurveySubmission(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                              @Field("response_type") String responseType, @Field("rest_data") String restData);

    @FormUrlEncoded
    @POST
    MyCall<JsonObject> getQuickNotes(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                     @Field("response_type") String responseType, @Field("rest_data") String restData);

    @FormUrlEncoded
    @POST
    MyCall<JsonObject> fetchCounterRecords(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                           @Field("response_type") String responseType, @Field("rest_data") String restData);

    @FormUrlEncoded
    @POST
    MyCall<JsonObject> fetchBaActivityList(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                           @Field("response_type") String responseType, @Field("rest_data") String restData);

    @FormUrlEncoded
    @POST
    MyCall<JsonObject> saveAttendanceEntry(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                           @Field("response_type") String responseType, @Field("rest_data") String restData);

    @FormUrlEncoded
    @POST
    MyCall<ModelEmployeeCode> verifyEmployeeCode(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                                 @Field("response_type") String responseType, @Field("rest_data") String restData);

    @FormUrlEncoded
    @POST
    MyCall<ModelAttendanceReport> getAttendanceReport(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                                      @Field("response_type") String responseType, @Field("rest_data") String restData);

    @FormUrlEncoded
    @POST
    MyCall<ModelExportCsv> exportAttendanceReport(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                                  @Field("response_type") String responseType, @Field("rest_data") String restData);

    @FormUrlEncoded
    @POST
    MyCall<ModelTourLineItemParent> getPlanningLineItems(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                                         @Field("response_type") String responseType, @Field("rest_data") String restData);

    @FormUrlEncoded
    @POST
    MyCall<ModelVisitorEntries> getVisitorEntries(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                                  @Field("response_type") String responseType, @Field("rest_data") String restData);

    @FormUrlEncoded
    @POST
    MyCall<ModelTechnicianTasks> getTechnicianTasks(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                                    @Field("response_type") String responseType, @Field("rest_data") String restData);

    @FormUrlEncoded
    @POST
    MyCall<JsonObject> fetchStatusReport(@Url String url, @Field("method") String method, @Field("input_type") String inputType,
                                         @Field("response_type") String responseType, @Field("rest_data") String restData);

    /**
     * The demo request form of the vendor's site, posted as plain form fields.
     */
    @FormUrlEncoded
    @POST
    MyCall<JsonObject> scheduleDemo(@Url String url, @Field("response_type") String responseType, @Field("first_name") String firstName,
                                    @Field("last_name") String lastName, @Field("email") String email, @Field("company") String company,
                                    @Field("mobile") String mobile, @Field("website") String website, @Field("country") String country,
                                    @Field("agreed") boolean agreed, @Field("lead_source") String leadSource, @Field("campaign") String campaign,
                                    @Field("crm_url") String crmUrl, @Field("message") String message);

    @POST
    MyCall<JsonObject> saveRecordWithMultiPart(@Url String url, @Body MultipartBody body);
}
