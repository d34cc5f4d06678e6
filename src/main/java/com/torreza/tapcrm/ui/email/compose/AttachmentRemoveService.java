/*
 * Runs as a scheduled job that reads a JSON list of attachments from the job extras, collects each
 * attachment's note id and sends them all in one delete request through the shared API parser. The
 * response callback decides whether the job ends or goes back to the scheduler. Because of that,
 * the fields set in onStartJob must stay in place until the callback runs.
 */
package com.torreza.tapcrm.ui.email.compose;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.model.Params;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Job that deletes the Notes records behind the given attachments in one mass-delete call; the job
 * is finished on an accepted response or when the list is empty, and rescheduled on a failure.
 */
public class AttachmentRemoveService extends JobService {

    private ArrayList<ModelAttachment> attachments;
    private UserPreferences mPrefs;
    private ApiParser mApiParser;
    JobParameters parameters;

    @Override
    public boolean onStartJob(JobParameters params) {
        this.parameters = params;
        // The extras entry "myObj" carries the attachment list, serialized as JSON by whatever
        // code scheduled the job.
        String myObj = params.getExtras().getString("myObj");
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type, so Gson builds ModelAttachment objects
        // instead of untyped maps.
        attachments = gson.fromJson(myObj, new TypeToken<ArrayList<ModelAttachment>>() {
        }.getType());

        mPrefs = MainSource.getInstance(this).getUserPreferences();
        mApiParser = ApiParser.getInstance(this);

        removeList();
        // Returning true tells the scheduler that the work goes on asynchronously, and the job
        // stays open until jobFinished is called.
        return true;
    }

    private void removeList() {
        if (attachments.size() > 0) {
            ArrayList<String> list = new ArrayList<>();

            for (int i = 0; i < attachments.size(); i++) {
                list.add(attachments.get(i).getNoteId());
            }

            doMassDelete(list);
        } else {
            jobFinished(parameters, false);
        }
    }

    public void doMassDelete(final ArrayList<String> selectedItemIds) {
        Params params = new Params();
        params.setModuleName("Notes");
        params.setRecordIdsAl(selectedItemIds);
        mApiParser.onPerformApiCall("Mass Delete", "DELETE", 40, params,
                new ApiParser.InterfaceApiResponse() {
                    @Override
                    public void onSuccess(Object result) throws JSONException {
                        String response = result.toString();
                        if (response != null && !response.isEmpty()) {
                            JSONObject jObject = new JSONObject(response);
                            // On version 7 any non-null "status" key counts as done. Other
                            // versions need "success" to be present and true. An empty response
                            // finishes nothing here.
                            if (mPrefs.getCrmVersion() == 7) {
                                if (!jObject.isNull("status")) {
                                    jobFinished(parameters, false);
                                }
                            } else {
                                if (!jObject.isNull("success")) {
                                    if (jObject.getBoolean("success")) {
                                        jobFinished(parameters, false);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object error) {
                        // A failure hands the job back to the scheduler, which retries it later
                        // with its backoff policy.
                        jobFinished(parameters, true);
                    }
                });
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means a job that the system stops is dropped, not rescheduled.
        return false;
    }
}
