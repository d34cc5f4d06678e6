/*
 * Fetches SMS template records page by page and keeps them in one list that the view reads
 * directly. Each request sends the module name, an offset and the user's page limit. On success
 * the list is reset when the offset is 0, and records are parsed in one of two layouts chosen by
 * CRM version. The next offset and the more-data flag are stored, then the footer null is removed
 * and the view is notified. A null in the list means a page load is under way and tells the next
 * call to continue from the stored offset.
 */
package com.torreza.tapcrm.ui.sms_template;

import android.app.Activity;

import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.SmsTemplate;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsTemplatePresenterImpl<V extends SmsTemplateView> extends BasePresenterImpl<V> implements SmsTemplatePresenter<V> {

    private ArrayList<SmsTemplate> list;
    private boolean hasMoreData = false;
    /**
     * This is the offset for the next request. It is reset to 0 when the list holds no null, and
     * set from next_offset, or -1 when that is absent, after each success.
     */
    private int offset;

    public SmsTemplatePresenterImpl(Activity activity) {
        super(activity);
        list = new ArrayList<>();
    }

    @Override
    public void getSmsTemplates(boolean showProgress) {
        if (showProgress) getView().showLoading();
        Params params = new Params();

        // Example: the first load has no null, so the offset is 0. After a page that returns
        // next_offset 20, the fragment adds a null, so this call keeps 20.
        offset = !list.contains(null) ? 0 : offset;
        params.setModuleName("Mob_smstemplates");
        params.setOffset(offset);
        params.setPageLimit(getDataHelper().getUserPreferences().getPaginationLimit());
        params.setShowAll(false);
        getApiParser().onPerformApiCall("For fetch sms_template records ", "GET", 14, params, new ApiParser.InterfaceApiResponse() {
            @Override
            public void onSuccess(Object response) throws JSONException {
                // This reads the field, meaning the offset the request was sent with, because the
                // local below is declared later.
                if (offset == 0) list.clear();

                JSONObject mainObjects = new JSONObject(response.toString());
                int offset = -1;
                if (mainObjects.has("next_offset")) offset = mainObjects.getInt("next_offset");
                SmsTemplatePresenterImpl.this.offset = offset;
                int crm_version = getDataHelper().getUserPreferences().getCrmVersion();
                // Version 4 replies carry entry_list and total_count. Other versions carry
                // records, which are parsed against the module's stored field list.
                if (crm_version == 4) {
                    try {
                        if (offset != -1)
                            SmsTemplatePresenterImpl.this.offset = offset;
                        if (!mainObjects.isNull("total_count"))
                            hasMoreData = offset > 0 && offset < mainObjects.getInt("total_count");

                        if (mainObjects.has("entry_list"))
                            if (mainObjects.get("entry_list") != null)
                                if (mainObjects.get("entry_list") != null) {
                                    JSONArray jsonArray = mainObjects.getJSONArray("entry_list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        HashMap<String, String> map = Utils.parseListData(jsonArray.getJSONObject(i));
                                        // Only id, name and description are kept from each parsed
                                        // entry.
                                        SmsTemplate smsTemplate = new SmsTemplate(map.get("id"), map.get("name"), map.get("description"));
                                        list.add(smsTemplate);
                                    }
                                }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        ArrayList<String> fields = getDataHelper().getDbHandler().getFields("Mob_smstemplates");
                        // For these versions, having any next_offset at all is what means more
                        // data.
                        if (offset != -1) {
                            SmsTemplatePresenterImpl.this.offset = offset;
                            hasMoreData = true;
                        } else
                            hasMoreData = false;

                        if (mainObjects.has("records"))
                            if (mainObjects.getJSONArray("records").length() > 0) {
                                JSONArray jsonArray = mainObjects.getJSONArray("records");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HashMap<String, String> map = Utils.parseListDataV7(jsonArray.getJSONObject(i), fields);
                                    SmsTemplate smsTemplate = new SmsTemplate(map.get("id"), map.get("name"), map.get("description"));
                                    list.add(smsTemplate);
                                }
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                getView().hideLoading();
                // Dropping the footer null before the redraw also lets the fragment start the next
                // page request.
                list.remove(null);
                getView().onResponseSmsTemplates(list);
            }

            @Override
            public void onFailure(Object response) {
                getView().hideLoading();
                // The footer null is dropped, and the view still gets the current list so it can
                // redraw.
                list.remove(null);
                getView().onResponseSmsTemplates(list);
                Constants.handleFailure(response, getActivity());
            }
        });
    }

    @Override
    public ArrayList<SmsTemplate> getSmsTemplateList() {
        return list;
    }

    @Override
    public boolean hasMoreData() {
        return hasMoreData;
    }
}
