/*
 * Loads, posts and opens case updates for one record and reports results to the view. The
 * constructor reads the record id and name from the ModuleData intent extra "data". getData sends
 * the record id with nextOffset and stores the server's next offset, so the following call fetches
 * the next page. setData posts a comment on the record. getAttachment downloads a note file to
 * local storage and opens it. Every callback path hides the loader before notifying the view.
 */
package com.torreza.tapcrm.ui.case_update;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.utility.LocalFileUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CaseUpdatePresenterImpl<V extends CaseUpdateView> extends BasePresenterImpl<V> implements CaseUpdatePresenter<V> {

    /**
     * Starts at 0 for the first page. The server's value replaces it after each successful load.
     */
    private int nextOffset = 0;
    /**
     * Stays false until a successful response returns a next offset other than -1.
     */
    private boolean hasMoreData = false;
    private String mRecordId = "";
    private String mRecordName = "";
    private ModuleData moduleData;

    @Override
    public String getRecordName() {
       // TextUtils.isEmpty treats both null and "" as empty, so either gives "N/A".
       return TextUtils.isEmpty(mRecordName)?"N/A":mRecordName;
    }

    public CaseUpdatePresenterImpl(Activity activity) {
        super(activity);
        // Requires the "data" extra to hold a ModuleData whose map has "id" and "name" entries. If
        // the extra is missing, moduleData is null and the next line throws.
        moduleData = (ModuleData) getIntent().getSerializableExtra("data");
        mRecordId = moduleData.getMap().get("id");
        mRecordName = moduleData.getMap().get("name");
    }

    @Override
    public void getData(boolean showLoader) {

        // When showLoader is false no indicator is shown, though the callbacks still call
        // hideLoading.
        if(showLoader) {
            getView().showLoading();
        }

        Params params = new Params();
        params.setRecordId(mRecordId);
        params.setOffset(nextOffset);
        getDataHelper().getVolleyRestCall().getCaseUpdates(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {


                getView().hideLoading();
                Log.d("MG-caseUpdates", result.toString());
                Gson gson = new Gson();
                ModelCaseUpdate modelCaseUpdate = gson.fromJson(result.toString(), ModelCaseUpdate.class);
                nextOffset = modelCaseUpdate.getNextOffset();
                // For example, next_offset 20 sets hasMoreData to true, and the next getData call
                // requests offset 20. A value of -1 sets it to false.
                hasMoreData = nextOffset != -1 ? true : false;
                // Reports success even when the page is empty, passing a new ArrayList built from
                // the parsed list.
                getView().onUpdatesLoaded(true, new ArrayList<>(modelCaseUpdate.getCaseUpdates()));
            }

            @Override
            public void onFailure(Object error) {
                getView().hideLoading();
                VolleyErrorHelper.getMessage(getActivity(), error);

                // An empty list with false lets the view end its loading state without new rows.
                getView().onUpdatesLoaded(false, new ArrayList<>());
            }

            @Override
            public void onNetworkFailure(String msg) {
                getView().hideLoading();
                getView().toast(msg);
                getView().onUpdatesLoaded(false, new ArrayList<>());
            }
        });
    }

    @Override
    public int getNextOffset() {
        return nextOffset;
    }

    @Override
    public boolean hasMoreData() {
        return hasMoreData;
    }

    @Override
    public void setData(String comment, boolean isInternalUpdate) {
        getView().showLoading();

        Params params = new Params();
        params.setName(comment);
        params.setInternal(isInternalUpdate);
        params.setRecordId(mRecordId);

        getDataHelper().getVolleyRestCall().setCaseUpdate(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {

                getView().hideLoading();
                Log.d("MG-setCaseUpdates", result.toString());

                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    getView().toast(jsonObject.optString("message"));
                    // The server message is toasted in every case. onCommentAdded(true) is only
                    // sent when "success" is true.
                    if(jsonObject.optBoolean("success", false)) {
                        getView().onCommentAdded(true);
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON is reported as a failed post.
                    getView().onCommentAdded(false);
                }

            }

            @Override
            public void onFailure(Object error) {
                getView().hideLoading();
                VolleyErrorHelper.getMessage(getActivity(), error);
                getView().onCommentAdded(false);
            }

            @Override
            public void onNetworkFailure(String msg) {
                getView().hideLoading();
                getView().toast(msg);
                getView().onCommentAdded(false);
            }
        });
    }

    /** Fetches an update's attachment (a note's file, mob_getAttachmentData), saves it and opens it in a viewer. */
    @Override
    public void getAttachment(AttachmentData attachmentData) {
        getView().showLoading();
        Params params = new Params();
        params.setRecordId(attachmentData.getId());
        params.setModuleName("Notes");
        params.setFieldType("file");
        params.setRelateFiledName("filename");
        getDataHelper().getVolleyRestCall().getAttachmentData(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                getView().hideLoading();
                // getName keeps only the last path segment of the server file name. For example,
                // "docs/a.pdf" is saved as "a.pdf" directly inside the local directory.
                File file = new File(LocalFileUtils.getOtherDirectory(getActivity()), new File(attachmentData.getFileName()).getName());
                String path = null;
                try {
                    // The "imageContent" field holds the file as base64. A missing field or bad
                    // JSON leaves path null.
                    path = LocalFileUtils.base64StringToFile(new JSONObject(result.toString()).getString("imageContent"), file.getPath());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A null path, from a JSON error or from the helper itself, shows the download
                // error message instead of opening a viewer.
                if (path != null)
                    Utils.openFile(getActivity(), path);
                else
                    getView().toast(getLocalizer().getString("msg_download_err"));
            }

            @Override
            public void onFailure(Object error) {
                getView().hideLoading();
                VolleyErrorHelper.getMessage(getActivity(), error);
            }

            @Override
            public void onNetworkFailure(String msg) {
                getView().hideLoading();
                getView().toast(msg);
            }
        });
    }

    @Override
    public void setNextOffset(int next_offset) {
        // Overrides the offset that the next getData call sends.
        this.nextOffset = next_offset;
    }
}
