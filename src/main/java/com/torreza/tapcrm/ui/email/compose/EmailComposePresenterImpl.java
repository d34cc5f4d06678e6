/*
 * The presenter behind the email compose screen loads sender addresses, signatures and templates,
 * sends mail as an outgoing, scheduled or draft message, and manages attachments stored as Notes
 * records on the CRM server. Requests go out through a shared Volley helper, a Retrofit service or
 * an ApiParser, and results reach the screen through EmailComposeView callbacks. Attachments can
 * be uploaded two ways: uploadFileMultiPart posts the record and file together, while createNote
 * first creates the Note and then attaches the file with setAttachmentV4 or setAttachmentV7,
 * depending on the stored CRM version. cancelAttachmentCalls hands a list of attachments to a job
 * that runs AttachmentRemoveService.
 */
package com.torreza.tapcrm.ui.email.compose;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;

import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.Volley.VolleyRestCall;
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
import com.torreza.tapcrm.utility.LocalFileUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Holds the activity, used for Volley error messages, and the shared VolleyRestCall; every view
 * update goes through getView(), inherited from BasePresenterImpl.
 */
public class EmailComposePresenterImpl<V extends EmailComposeView> extends BasePresenterImpl<V> implements EmailComposePresenter<V> {
    private Activity mActivity;
    private VolleyRestCall mVolleyRestCall;

    public EmailComposePresenterImpl(Activity activity) {
        super(activity);
        this.mActivity = activity;
        // The VolleyRestCall is taken once from the MainSource instance here and reused by every
        // Volley-based request in this presenter.
        this.mVolleyRestCall = MainSource.getInstance(activity).getVolleyRestCall();
    }

    /**
     * Loads sender addresses with empty Params. No loader is shown here, yet every callback hides
     * one, so a caller that wants a spinner must show it before calling.
     */
    @Override
    public void getAllFromAccounts() {
        mVolleyRestCall.getEmailFromAddrs(new Params(), new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                getView().hideLoading();
                // A null result gives the view no callback, so whatever list it already holds
                // stays in place.
                if (result != null) {
                    // The cast needs the Volley layer to return an ArrayList; any other type
                    // throws ClassCastException here, after the loader is already hidden.
                    getView().onEmailFromAddressLoaded((ArrayList<ModelFrom>) result);
                }
            }

            @Override
            public void onFailure(Object error) {
                getView().hideLoading();
                VolleyErrorHelper.getMessage(mActivity, error);
            }

            @Override
            public void onNetworkFailure(String title) {
                // A network failure only hides the loader; the view gets no list and no message.
                getView().hideLoading();
            }
        });
    }

    /**
     * Same flow as getAllFromAccounts, but the list holds ModuleData signature records passed to
     * onEmailSignaturesLoaded.
     */
    @Override
    public void getAllSignatures() {
        mVolleyRestCall.getEmailSignatures(new Params(), new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                getView().hideLoading();
                if (result != null) {
                    getView().onEmailSignaturesLoaded((ArrayList<ModuleData>) result);
                }
            }

            @Override
            public void onFailure(Object error) {
                getView().hideLoading();
                VolleyErrorHelper.getMessage(mActivity, error);
            }

            @Override
            public void onNetworkFailure(String title) {
                getView().hideLoading();
            }
        });
    }

    /**
     * Same flow again for email templates; a null result leaves the view's template list
     * untouched.
     */
    @Override
    public void getAllEmailTemplates() {
        mVolleyRestCall.getEmailTemplates(new Params(), new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                getView().hideLoading();
                if (result != null) {
                    getView().onEmailTemplatesLoaded((ArrayList<ModuleData>) result);
                }
            }

            @Override
            public void onFailure(Object error) {
                getView().hideLoading();
                VolleyErrorHelper.getMessage(mActivity, error);
            }

            @Override
            public void onNetworkFailure(String title) {
                getView().hideLoading();
            }
        });
    }

    /**
     * Sends the message described by apiParams. getEmailType picks the success text, and
     * onEmailSent is called from the success callback even when the server refused the mail, with
     * isEmailSent false.
     */
    @Override
    public void sendEmail(final Params apiParams) {
        // Shown before the request; each of the three callbacks hides it again.
        getView().showLoading(getLocalizer().getString("lbl_loading"));
        mVolleyRestCall.sendEmail(apiParams, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                getView().hideLoading();
                // isEmailSent turns true only when the result is a String holding JSON with
                // "success" set to true; a non-String result skips parsing and ends as the
                // unknown-error case.
                boolean isEmailSent = false;
                String message = "";
                if (result instanceof String) {
                    try {
                        JSONObject jsonObject = new JSONObject((String) result);
                        if (jsonObject.has("success") && jsonObject.optBoolean("success", false)) {
                            isEmailSent = true;
                            // For example, a reply of {"success":true} with type "draft" yields
                            // isEmailSent true and msg_draft_saved_successfully. A type other than
                            // out, schedule or draft leaves message empty, so the mail counts as
                            // sent but shows msg_unknown_err.
                            switch (apiParams.getEmailType()) {
                                case "out":
                                    message = getLocalizer().getString("msg_mail_sent_successfully");
                                    break;
                                case "schedule":
                                    message = getLocalizer().getString("msg_mail_schedule_successfully");
                                    break;
                                case "draft":
                                    message = getLocalizer().getString("msg_draft_saved_successfully");
                                    break;
                            }
                        } else if (jsonObject.has("message")) {
                            // With "success" false or missing, the server's own "message" text is
                            // passed to the view unchanged.
                            message = jsonObject.getString("message");
                        }
                    } catch (JSONException e) {
                        // Unparseable text is only logged; isEmailSent stays false and the empty
                        // message becomes msg_unknown_err below.
                        e.printStackTrace();
                    }
                }

                // E.g. {"success":false} with no "message" key leaves message empty, so the view
                // receives onEmailSent(false, msg_unknown_err).
                if (TextUtils.isEmpty(message)) {
                    message = getLocalizer().getString("msg_unknown_err");
                }

                getView().onEmailSent(isEmailSent, message);
            }

            // On failure the view gets no onEmailSent; the error goes through VolleyErrorHelper
            // with the activity instead, and a network failure only hides the loader.
            @Override
            public void onFailure(Object error) {
                getView().hideLoading();
                VolleyErrorHelper.getMessage(mActivity, error);
            }

            @Override
            public void onNetworkFailure(String title) {
                getView().hideLoading();
            }
        });
    }

    /**
     * Creates a Notes record and uploads its file in one multipart Retrofit request. Most outcomes
     * pass the attachment to addAttachment with status ATTACHMENT_SUCCESS or ATTACHMENT_FAILED; a
     * response without a JsonObject body only raises an alert.
     */
    @Override
    public void uploadFileMultiPart(final ModelAttachment attachment) {
        // Fields of the new Note: the file name serves as both name and filename, parent_type ties
        // it to Emails, and the current user is assigned.
        HashMap<String, String> nameVauleMap = new HashMap<String, String>();

        String fileName = attachment.getFileName();

        nameVauleMap.put("name", fileName);
        nameVauleMap.put("filename", fileName);
        nameVauleMap.put("parent_type", "Emails");
        nameVauleMap.put("assigned_user_id", getDataHelper().getUserPreferences().getUserId());

        Params apiParams = new Params();
        apiParams.setModuleName("Notes");
        apiParams.setSelectedRecordMap(nameVauleMap);
        apiParams.setAddNew(true);

        ModelFile modelFileContact = new ModelFile();
        modelFileContact.setFileName(attachment.getFileName());
        modelFileContact.setFilePath(attachment.getFilePath());

        ArrayList<ModelFile> files = new ArrayList<>();
        files.add(modelFileContact);

        apiParams.setFiles(files);

        MultipartBody multipartBody = RetroUtils.getMultipartBodyForSaveRecord(apiParams);

        // CRM version 7 posts to the mob_setEntryAttachment path; every other version posts to
        // the bare endpoint URL.
        String url = getPreferences().getCrmVersion() == 7 ? getPreferences().getEndPointURL().concat("mob_setEntryAttachment") :
                getPreferences().getEndPointURL();

        getService().saveRecordWithMultiPart(url, multipartBody)
                .enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<JsonObject>() {

                    @Override
                    public void onResponse(Response<JsonObject> response) {
                        getView().hideLoading();
                        Log.d("R-uploadFileMultiPart", String.valueOf(response.code()));
                        // A null body fails this check; then only an alert is shown, and the
                        // attachment's status and the view's list are left unchanged.
                        if (response.body() instanceof JsonObject) {
                            // Gson writes the JsonObject back to text so it can be read with
                            // org.json below.
                            Gson gson = new Gson();
                            String json = gson.toJson(response.body());
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // Only the first entry of "files" is read. A missing or empty
                                // array raises JSONException, which marks the attachment as
                                // failed and hands it back to the view.
                                JSONArray jsonArray = jsonObject.getJSONArray("files");
                                JSONObject object = jsonArray.getJSONObject(0);
                                String noteId = object.getString("id");
                                // The note id is kept on the attachment; removeAttachment later
                                // deletes the Notes record by this id.
                                attachment.setNoteId(noteId);
                                attachment.setStatus(EmailConstants.ATTACHMENT_SUCCESS);
                                getView().addAttachment(attachment);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                attachment.setStatus(EmailConstants.ATTACHMENT_FAILED);
                                getView().addAttachment(attachment);
                            }
                        } else {
                            getView().onAlert(getLocalizer().getString("lbl_alert"), getLocalizer().getString("msg_cannot_upload_attachment"), true);
                        }
                    }

                    @Override
                    public void onFailure(ModelError error) {
                        Log.d("R-uploadFileMultiPart", "failure");
                        attachment.setStatus(EmailConstants.ATTACHMENT_FAILED);
                        getView().addAttachment(attachment);
                        Utils.reportError(getActivity(), error, error.getTitle(), error.getMessage());
                    }

                    // After the session is renewed, the whole upload is retried, rebuilding the
                    // params and multipart body from the same attachment.
                    @Override
                    public void onSessionRegenerated() {
                        uploadFileMultiPart(attachment);
                    }
                });
    }

    /**
     * Attaches file bytes to an existing note through Volley. params must already hold the record
     * id, file name and file content, as createNote builds them; on success the String result
     * itself becomes the note id.
     */
    @Override
    public void setAttachmentV4(final ModelAttachment attachment, Params params) {
        mVolleyRestCall.setNoteAttachment(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result instanceof String) {
                    attachment.setNoteId((String) result);
                    attachment.setStatus(EmailConstants.ATTACHMENT_SUCCESS);
                    getView().addAttachment(attachment);
                } else {
                    // Only an alert is shown here; the attachment is not handed back to the view
                    // and its status is unchanged.
                    getView().onAlert(getLocalizer().getString("lbl_alert"), getLocalizer().getString("msg_cannot_upload_attachment"), true);
                }
            }

            @Override
            public void onFailure(Object error) {
                attachment.setStatus(EmailConstants.ATTACHMENT_FAILED);
                getView().addAttachment(attachment);
                VolleyErrorHelper.getMessage(mActivity, error);
            }

            @Override
            public void onNetworkFailure(String title) {
                // A network failure marks the attachment failed and returns it to the view without
                // any message.
                attachment.setStatus(EmailConstants.ATTACHMENT_FAILED);
                getView().addAttachment(attachment);
            }
        });
    }

    /**
     * Two-step upload: an ApiParser POST first creates the Notes record with the same fields as
     * uploadFileMultiPart, then setAttachmentV4 or setAttachmentV7 attaches the file using the new
     * record's id.
     */
    @Override
    public void createNote(final ModelAttachment attachment) {
        final HashMap<String, String> nameVauleMap = new HashMap<String, String>();

        String fileName = attachment.getFileName();

        nameVauleMap.put("name", fileName);
        nameVauleMap.put("filename", fileName);
        nameVauleMap.put("parent_type", "Emails");
        nameVauleMap.put("assigned_user_id", getDataHelper().getUserPreferences().getUserId());

        Params apiParams = new Params();
        apiParams.setModuleName("Notes");
        apiParams.setSelectedRecordMap(nameVauleMap);
        apiParams.setAddNew(true);

        getApiParser().onPerformApiCall("For create attachment email", "POST", 20, apiParams, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object obj) {
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                // The success value must be a HashMap of the new record's fields, including "id";
                // any other type marks the attachment failed and makes no attachment call.
                if (obj instanceof HashMap) {
                    stringStringHashMap = (HashMap) obj;
                    Log.d("SaveActNote", obj.toString());

                    // Version 4 sends the note id, the file name and the file's bytes from
                    // LocalFileUtils through Volley; every other version passes the whole field
                    // map on to setAttachmentV7.
                    if (getPreferences().getCrmVersion() == 4) {
                        Params saveActivityNoteApiParams = new Params();
                        saveActivityNoteApiParams.setRecordId(stringStringHashMap.get("id"));
                        saveActivityNoteApiParams.setFileName(attachment.getFileName());
                        saveActivityNoteApiParams.setFileConent(LocalFileUtils.getBytesFromFile(attachment.getFilePath()));
                        setAttachmentV4(attachment, saveActivityNoteApiParams);
                    } else {
                        // setAttachmentV7 acts only for version 7, so under a version that is
                        // neither 4 nor 7 the attachment is never returned to the view and keeps
                        // its current status.
                        setAttachmentV7(attachment, stringStringHashMap);
                    }
                } else {
                    attachment.setStatus(EmailConstants.ATTACHMENT_FAILED);
                    getView().addAttachment(attachment);
                }
            }

            @Override
            public void onFailure(Object obj) {
                // The failure is reported first, then the attachment returns to the view marked
                // failed.
                Constants.handleFailure(obj, getActivity());
                attachment.setStatus(EmailConstants.ATTACHMENT_FAILED);
                getView().addAttachment(attachment);
            }
        });
    }

    /**
     * Sends the note's field map and the file path to the ApiParser singleton for the Notes
     * module; on any CRM version other than 7 the method does nothing.
     */
    @Override
    public void setAttachmentV7(final ModelAttachment attachment, HashMap<String, String> stringStringHashMap) {
        if (getPreferences().getCrmVersion() == 7) {
            ApiParser.getInstance(getActivity()).setNoteAttachment(stringStringHashMap, attachment.getFilePath(),
                    "Notes", new ApiParser.InterfaceApiResponse() {
                        @Override
                        public void onSuccess(Object obj) {
                            if (obj instanceof String) {
                                try {
                                    JSONObject jsonObject = new JSONObject((String) obj);
                                    // A reply without "id" stores an empty note id, and a parse
                                    // error is only logged; in both cases the attachment is still
                                    // marked ATTACHMENT_SUCCESS. E.g. a reply of "{}" gives note
                                    // id "" and success status.
                                    String status = jsonObject.optString("id", "");
                                    attachment.setNoteId(status);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                attachment.setStatus(EmailConstants.ATTACHMENT_SUCCESS);
                                getView().addAttachment(attachment);
                            } else {
                                // A non-String result marks the attachment failed and also raises
                                // the cannot-upload alert.
                                attachment.setStatus(EmailConstants.ATTACHMENT_FAILED);
                                getView().addAttachment(attachment);
                                getView().onAlert(getLocalizer().getString("lbl_alert"), getLocalizer().getString("msg_cannot_upload_attachment"), true);
                            }
                        }

                        @Override
                        public void onFailure(Object obj) {
                            attachment.setStatus(EmailConstants.ATTACHMENT_FAILED);
                            getView().addAttachment(attachment);
                            Constants.handleFailure(obj, getActivity());
                        }
                    });
        }
    }

    /**
     * Deletes the Notes record whose id is the attachment's note id. Most outcomes call the view's
     * removeAttachment; a failed delete is still removed but carries ATTACHMENT_FAILED_REMOVE,
     * while a successful one keeps the status it had.
     */
    @Override
    public void removeAttachment(final ModelAttachment attachment) {
        ModuleData moduleData = new ModuleData();
        moduleData.map.put("id", attachment.getNoteId());

        Params apiParams = new Params();
        apiParams.setModuleName("Notes");
        apiParams.setModuleData(moduleData);

        getApiParser().onPerformApiCall("Remove attachment email", "DELETE", 17, apiParams, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object obj) throws JSONException {
                JSONObject jsonObject;
                // Version 4 reads a {"success": boolean} reply; other versions treat an "id" in
                // the reply as a completed delete.
                if (getPreferences().getCrmVersion() == 4) {
                    if (obj != null) {
                        jsonObject = new JSONObject((String) obj);
                        // isNull is true for a missing key as well as a JSON null, so such a
                        // reply, like a null obj, returns with no view callback and leaves the
                        // attachment shown.
                        if (jsonObject.isNull("success")) return;
                        if (jsonObject.getBoolean("success")) {
                            getView().removeAttachment(attachment);
                            getView().toast(getLocalizer().getString("msg_attachment_deleted"));
                            return;
                        }
                        // A failed removal still removes the attachment from the view, with status
                        // ATTACHMENT_FAILED_REMOVE so it can be told apart from a clean removal.
                        attachment.setStatus(EmailConstants.ATTACHMENT_FAILED_REMOVE);
                        getView().removeAttachment(attachment);
                        getView().toast(getLocalizer().getString("msg_failed_to_discard"));
                    }
                } else {
                    try {
                        jsonObject = new JSONObject((String) obj);
                        if (jsonObject.has("id")) {
                            getView().removeAttachment(attachment);
                            getView().toast(getLocalizer().getString("msg_attachment_deleted"));
                        } else {
                            attachment.setStatus(EmailConstants.ATTACHMENT_FAILED_REMOVE);
                            getView().removeAttachment(attachment);
                            getView().toast(getLocalizer().getString("msg_failed_to_discard"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Unparseable text is treated as a failed delete but, unlike the branch
                        // above, shows no toast.
                        attachment.setStatus(EmailConstants.ATTACHMENT_FAILED_REMOVE);
                        getView().removeAttachment(attachment);
                    }

                }
            }

            @Override
            public void onFailure(Object obj) {
                Constants.handleFailure(obj, getActivity());
                // The failure is reported first; the attachment is still removed from the view,
                // marked ATTACHMENT_FAILED_REMOVE.
                attachment.setStatus(EmailConstants.ATTACHMENT_FAILED_REMOVE);
                getView().removeAttachment(attachment);
            }
        });
    }

    /**
     * Deletes the Emails record given by moduleData and calls onEmailDiscarded when the server
     * confirms it. The loader shown here is hidden once the reply has been handled or the call
     * fails.
     */
    @Override
    public void discardMail(final ModuleData moduleData) {
        getView().showLoading();

        Params apiParams = new Params();
        apiParams.setModuleName("Emails");
        apiParams.setModuleData(moduleData);

        getApiParser().onPerformApiCall("For delete email", "DELETE", 17, apiParams, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object obj) {
                String result = obj.toString();
                try {

                    // Version 4 confirms by "success" being true and shows msg_delete_failed when
                    // it is false; a missing or null "success" shows nothing.
                    if (getPreferences().getCrmVersion() == 4) {
                        if (result != null) {
                            JSONObject obj1 = new JSONObject(result);
                            if (!obj1.isNull("success")) {
                                if (obj1.getBoolean("success")) {
                                    getView().onEmailDiscarded();
                                    getView().toast(getLocalizer().getString("msg_record_deleted"));
                                } else {
                                    getView().toast(getLocalizer().getString("msg_delete_failed"));
                                }
                            }
                        }
                    } else {
                        try {
                            JSONObject object = new JSONObject(result);
                            // Other versions confirm only when the reply's "id" equals the id in
                            // moduleData.map; a different or missing id, or unparseable text,
                            // hides the loader with no message and the compose screen stays open.
                            if (object.has("id") && object.getString("id").equals(moduleData.map.get("id"))) {
                                getView().toast(getLocalizer().getString("msg_record_deleted"));
                                getView().onEmailDiscarded();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    getView().hideLoading();
                } catch (JSONException e) {
                    // Only the version 4 branch can land here, since the other branch catches its
                    // own JSONException; for example, a non-JSON reply yields msg_delete_failed.
                    getView().hideLoading();
                    getView().toast(getLocalizer().getString("msg_delete_failed"));
                }
            }

            @Override
            public void onFailure(Object obj) {
                getView().hideLoading();
                // The fixed key "delete_error" goes to handleFailure in place of the error object
                // received.
                Constants.handleFailure("delete_error", getActivity());
            }
        });
    }

    /**
     * Hands the attachments to AttachmentRemoveService as a scheduled job; an empty list schedules
     * nothing.
     */
    @Override
    public void cancelAttachmentCalls(ArrayList<ModelAttachment> list) {
        if (list.isEmpty()) {
            return;
        }
        // getSystemService may return null, in which case nothing is scheduled.
        JobScheduler jobScheduler = (JobScheduler) getActivity().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            Gson gson = new Gson();
            // The whole list is serialized with Gson and stored as one string under the "myObj"
            // extra.
            String json = gson.toJson(list);
            PersistableBundle bundle = new PersistableBundle();
            bundle.putString("myObj", json);
            // The job id is fixed at 1, so scheduling again while an earlier job is pending
            // replaces it with the new list; the job waits only for any network connection.
            JobInfo.Builder info = new JobInfo.Builder(1,
                    new ComponentName(getActivity(), AttachmentRemoveService.class))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            info.setExtras(bundle);
            jobScheduler.schedule(info.build());
        }
    }
}
