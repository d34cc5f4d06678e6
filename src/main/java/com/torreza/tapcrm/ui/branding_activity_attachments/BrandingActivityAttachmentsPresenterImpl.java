/*
 * Uploads a file as a Notes record whose parent_type is biz_branding_activity, deletes such a
 * record again, and hands a list of uploaded attachments to a background job for removal. An
 * upload packs a form map and a one-file list into Params, turns them into a multipart body and
 * posts it; the note id read from the reply is stored on the attachment, and the attachment then
 * goes to the view with a status. removeAttachment sends that stored note id back in a DELETE
 * call, so it relies on an upload having set it. cancelAttachmentCalls serializes the attachments
 * to JSON and schedules AttachmentRemoveService to handle them.
 */
package com.torreza.tapcrm.ui.branding_activity_attachments;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.os.PersistableBundle;
import android.util.Log;

import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.RetroUtils;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.ui.edit.models.ModelFile;
import com.torreza.tapcrm.ui.email.EmailConstants;
import com.torreza.tapcrm.ui.email.compose.AttachmentRemoveService;
import com.torreza.tapcrm.ui.email.compose.ModelAttachment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class BrandingActivityAttachmentsPresenterImpl<V extends BrandingActivityAttachmentsView> extends BasePresenterImpl<V> implements BrandingActivityAttachmentsPresenter<V> {

    public BrandingActivityAttachmentsPresenterImpl(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public void uploadFileMultiPart(final ModelAttachment attachment) {
        // Both name and filename carry the attachment's file name, and assigned_user_id comes from
        // the stored user preferences.
        HashMap<String, String> noteFormMap = new HashMap<>();
        noteFormMap.put("name", attachment.getFileName());
        noteFormMap.put("filename", attachment.getFileName());
        noteFormMap.put("parent_type", "biz_branding_activity");
        noteFormMap.put("assigned_user_id", getDataHelper().getUserPreferences().getUserId());

        Params params = new Params();
        params.setModuleName("Notes");
        params.setSelectedRecordMap(noteFormMap);
        params.setAddNew(true);

        ModelFile file=new ModelFile();
        file.setFileName(attachment.getFileName());
        file.setFilePath(attachment.getFilePath());
        ArrayList<ModelFile> filesList = new ArrayList<>();
        filesList.add(file);
        params.setFiles(filesList);

        // Params must be fully filled in before this call, because the multipart body is built
        // from it here.
        MultipartBody params2 = RetroUtils.getMultipartBodyForSaveRecord(params);


        // With CRM version 7 the path mob_setEntryAttachment is appended to the stored base URL;
        // any other version posts to the base URL as it is.
        String endPointURL = getPreferences().getCrmVersion() == 7 ? getPreferences().getEndPointURL().concat("mob_setEntryAttachment") : getPreferences().getEndPointURL();
        getService().saveRecordWithMultiPart(endPointURL, params2).enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                getView().hideLoading();
                Log.d("R-uploadFileMultiPart", String.valueOf(response.code()));
                // A null body fails this instanceof test, so an empty reply leads to the alert
                // branch rather than a null dereference.
                if (response.body() instanceof JsonObject) {

                    // The Gson JsonObject is written back to a string and parsed as org.json so
                    // that files[0].id can be read; if files is empty or id is missing, a
                    // JSONException is printed and the view receives no call for this attachment.
                    String path = new Gson().toJson(response.body());
                    try {
                        JSONObject object = new JSONObject(path);
                        // Only the first element of files is read, matching the single file put
                        // into the list above.
                        String recordId = object.getJSONArray("files").getJSONObject(0).getString("id");
                        attachment.setNoteId(recordId);
                        attachment.setStatus(EmailConstants.ATTACHMENT_SUCCESS);
                        getView().addAttachment(attachment);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    getView().onAlert(getLocalizer().getString("lbl_alert"),
                            getLocalizer().getString("msg_cannot_upload_attachment"), true);
                }
            }

            @Override
            public void onFailure(ModelError error) {
                Log.d("R-uploadFileMultiPart", "failure");
                attachment.setStatus(EmailConstants.ATTACHMENT_FAILED);
                getView().addAttachment(attachment);
                // The view gets the failed attachment before the error is reported, so it can
                // still show the file as ATTACHMENT_FAILED.
                Utils.reportError(getActivity(), error, error.getTitle(), error.getMessage());
            }

            // The retry calls uploadFileMultiPart again with the same attachment, so the form map
            // and multipart body are rebuilt from scratch.
            @Override
            public void onSessionRegenerated() {
                //retry multipart
                uploadFileMultiPart(attachment);
            }


        });
    }

    @Override
    public void removeAttachment(final ModelAttachment attachment) {


        ModuleData data = new ModuleData();
        // The id is the note id that a successful upload stored on the attachment.
        data.map.put("id", attachment.getNoteId());

        Params params = new Params();
        params.setModuleName("Notes");
        params.setModuleData(data);

        getApiParser().onPerformApiCall("Remove attachment email", "DELETE", 17, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object response) throws JSONException {

                // With CRM version 4 the reply must hold a boolean success; a null reply or a null
                // or missing success key leaves the view untouched.
                if (getPreferences().getCrmVersion() == 4) {
                    if (response != null) {
                        JSONObject jsonObject = new JSONObject((String) response);
                        if (!jsonObject.isNull("success")) {
                            if (jsonObject.getBoolean("success")) {
                                getView().removeAttachment(attachment);
                                getView().toast(getLocalizer().getString("msg_attachment_deleted"));
                            } else {
                                // ATTACHMENT_FAILED_REMOVE marks a failed discard; the view still
                                // removes the attachment from its list, so the row disappears
                                // either way.
                                attachment.setStatus(EmailConstants.ATTACHMENT_FAILED_REMOVE);
                                getView().removeAttachment(attachment);
                                getView().toast(getLocalizer().getString("msg_failed_to_discard"));
                            }
                        }
                    }

                } else {
                    try {
                        // With any other version, the presence of an id key alone counts as a
                        // deleted record, whatever its value.
                        JSONObject object = new JSONObject((String) response);
                        if (object.has("id")) {
                            getView().removeAttachment(attachment);
                            getView().toast(getLocalizer().getString("msg_attachment_deleted"));
                        } else {
                            attachment.setStatus(EmailConstants.ATTACHMENT_FAILED_REMOVE);
                            getView().removeAttachment(attachment);
                            getView().toast(getLocalizer().getString("msg_failed_to_discard"));
                        }
                    } catch (JSONException e) {
                        // A reply that cannot be parsed is treated as a failed discard, but unlike
                        // the other failure branches no toast is shown.
                        e.printStackTrace();
                        attachment.setStatus(EmailConstants.ATTACHMENT_FAILED_REMOVE);
                        getView().removeAttachment(attachment);
                    }

                }

            }

            @Override
            public void onFailure(Object onError) {
                // Transport failures take the same path as a rejected delete:
                // ATTACHMENT_FAILED_REMOVE, then removal from the view.
                Constants.handleFailure(onError, getActivity());
                attachment.setStatus(EmailConstants.ATTACHMENT_FAILED_REMOVE);
                getView().removeAttachment(attachment);
            }
        });

    }

    @Override
    public void cancelAttachmentCalls(ArrayList<ModelAttachment> uploadedAttachmentsList) {

        // An empty list returns before the scheduler is looked up, so no job is created.
        if(uploadedAttachmentsList.isEmpty()) return;

        // jobscheduler is the Context service name for JobScheduler, looked up by its literal
        // value here.
        JobScheduler mJobScheduler = (JobScheduler)getActivity().getSystemService( "jobscheduler" );

        if(mJobScheduler!=null) {
            // The whole list goes into the extras as one JSON string under the key myObj, so
            // whatever reads these extras needs that key and this Gson form.
            String userAsJson = new Gson().toJson(uploadedAttachmentsList);

            PersistableBundle persistableBundle = new PersistableBundle();
            persistableBundle.putString("myObj", userAsJson);


            // The job id is fixed at 1, and JobScheduler replaces any job already scheduled with
            // the same id, so a later call supersedes an earlier pending one.
            JobInfo.Builder builder = new JobInfo.Builder(1,new ComponentName(getActivity(), AttachmentRemoveService.class));
            // NETWORK_TYPE_ANY makes the job wait until some network connection is available.
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            builder.setExtras(persistableBundle);
            // The job runs under the system scheduler, so it does not depend on this activity
            // staying alive.
            mJobScheduler.schedule(builder.build());
        }
    }

}
