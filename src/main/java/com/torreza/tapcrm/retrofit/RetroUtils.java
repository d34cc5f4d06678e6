package com.torreza.tapcrm.retrofit;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.ui.edit.models.ModelFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds the multipart request that saves a record together with its files: the REST form fields
 * of mob_setEntryAttachment (the record as rest_data) and one "files[]" part per file.
 */
public class RetroUtils {

    public static MultipartBody getMultipartBodyForSaveRecord(Params params) {
        UserPreferences preferences = UserPreferences.getInstance();
        HashMap<String, String> record = params.getSelectedRecordMap() == null ? new HashMap<>() : params.getSelectedRecordMap();
        String recordId = record.get("id") == null ? "" : record.get("id");
        JSONObject restData = new JSONObject();
        try {
            JSONArray nameValueList = new JSONArray();
            for (Map.Entry<String, String> entry : record.entrySet()) {
                if (params.isAddNew() && entry.getKey().equals("id"))
                    continue;
                nameValueList.put(new JSONObject().put("name", entry.getKey()).put("value", entry.getValue()));
            }
            restData.put("session", preferences.getSession());
            restData.put("user_id", preferences.getUserId());
            restData.put("module_name", params.getModuleName());
            restData.put("name_value_list", nameValueList);
            restData.put("recordId", params.isAddNew() ? "" : recordId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("method", "mob_setEntryAttachment")
                .addFormDataPart("input_type", "JSON")
                .addFormDataPart("response_type", "JSON")
                .addFormDataPart("rest_data", restData.toString());
        if (params.getFiles() != null) {
            for (ModelFile modelFile : params.getFiles()) {
                if (modelFile.getFilePath() == null || modelFile.getFilePath().isEmpty())
                    continue;
                File file = new File(modelFile.getFilePath());
                String name = modelFile.getFileName() == null || modelFile.getFileName().isEmpty() ? file.getName() : modelFile.getFileName();
                builder.addFormDataPart("files[]", name, RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        return builder.build();
    }
}
