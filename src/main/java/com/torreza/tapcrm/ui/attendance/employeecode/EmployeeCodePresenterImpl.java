/*
 * Sends the typed employee code to the server's verify method and passes any non-null body to the
 * view's onVerified, with loading shown while the request runs.
 */
package com.torreza.tapcrm.ui.attendance.employeecode;

import android.app.Activity;

import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.google.gson.JsonObject;

import retrofit2.Response;

public class EmployeeCodePresenterImpl<V extends EmployeeCodeView> extends BasePresenterImpl<V> implements EmployeeCodePresenter<V> {

    public EmployeeCodePresenterImpl(Activity iActivity) {
        super(iActivity);
    }

    @Override
    public void verifyEmployeeCode(String empCode) {
        JsonObject msg = new JsonObject();
        msg.addProperty("employee_code", empCode);

        getView().showLoading();
        // With stored CRM version 7 the method name is appended to the base URL; otherwise the
        // base URL is used and the method name goes as its own argument.
        String endPointURL = getPreferences().getCrmVersion() == 7 ? getPreferences().getEndPointURL().concat("mob_verify_employee") : getPreferences().getEndPointURL();
        getService().verifyEmployeeCode(
                endPointURL,
                "mob_verify_employee",
                "JSON", "JSON",
                msg.toString()).enqueue(getActivity(), new RetrofitErrorHandler.MyCallback<ModelEmployeeCode>() {
            @Override
            public void onResponse(Response<ModelEmployeeCode> response) {
                getView().hideLoading();
                // An empty body only hides loading, so the user sees no message.
                if (response.body() != null) {
                    getView().onVerified(response.body());
                }
            }

            @Override
            public void onFailure(ModelError error) {
                getView().hideLoading();
                Utils.reportError(getActivity(),error,error.getTitle(),error.getMessage());
            }

            @Override
            public void onSessionRegenerated() {
                // Sends the same code again after the session is renewed; the new call shows
                // loading again.
                verifyEmployeeCode(empCode);
            }
        });
    }
}
