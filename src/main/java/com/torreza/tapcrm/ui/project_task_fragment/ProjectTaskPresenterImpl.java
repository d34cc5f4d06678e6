/*
 * Backs the project-task add/edit form: it builds a fixed list of seven form fields from stored
 * field labels, hands the view a live record map to edit, checks that map, and sends it to the
 * server. setArguments fills the record map, the resource list and the add/detail flags from a
 * Bundle. It must run before loadStaticFieldData, because the assigned-resource dropdown is built
 * from the resource list as it stands at that moment. The view reads the same map and field list
 * through the getters, so its edits are what saveProjectTask validates and uploads. Results come
 * back through onFieldLoaded, onWrongValidation and onTaskSaved.
 */
package com.torreza.tapcrm.ui.project_task_fragment;

import android.app.Activity;
import android.os.Bundle;

import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.Fields;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class ProjectTaskPresenterImpl<V extends ProjectTaskView> extends BasePresenterImpl<V> implements ProjectTaskPresenter<V> {

    /**
     * Form fields in display order; validate reports each failure by its index in this list, so
     * the index passed to onWrongValidation points into it.
     */
    private ArrayList<LayoutFieldsModel> layoutFieldList;
    private ArrayList<Invitee> projectResources;
    /**
     * Record values keyed by field name; setArguments replaces this map outright, so a map fetched
     * through getDataMap before that call is not the one that gets saved.
     */
    private HashMap<String, String> dataMap;
    /**
     * Chooses POST for a new record and PUT for an update, and which success message is shown.
     */
    private boolean isAddNew;
    private boolean isDetail;

    ProjectTaskPresenterImpl(Activity activity) {
        super(activity);
        init();
    }

    private void init() {
        layoutFieldList = new ArrayList<>();
        projectResources = new ArrayList<>();
        dataMap = new HashMap<>();
    }

    @Override
    public void loadStaticFieldData() {
        // Fields are appended without clearing, so each call adds seven more entries to the list.
        loadFieldData();
        getView().onFieldLoaded();
    }

    @Override
    public ArrayList<LayoutFieldsModel> getLayoutFields() {
        return layoutFieldList;
    }

    @Override
    public HashMap<String, String> getDataMap() {
        return dataMap;
    }

    @Override
    public ArrayList<Invitee> getProjectResources() {
        return projectResources;
    }

    @Override
    public void saveProjectTask() {
        boolean isValid = true;
        // validate adds only false values, so an empty list means every check passed; each bad
        // field has already been flagged on the view by the time this decides.
        ArrayList<Boolean> booleanList = validate();
        if (booleanList.contains(false)) {
            isValid = false;
        }

        if (isValid) {
            Params oParams = new Params();
            oParams.setModuleName("ProjectTask");
            // The duration unit is always sent as days, overwriting any value the map held.
            dataMap.put("duration_unit", "days");
            oParams.setSelectedRecordMap(dataMap);
            oParams.setAddNew(isAddNew);

            getView().showLoading();
            String strLog = "For create/update record";

            String strMethodName = isAddNew ? "POST" : "PUT";

            // The outcome arrives through the callback; loading is hidden in both branches before
            // the toast or failure handling finishes the flow.
            getApiParser().onPerformApiCall(strLog, strMethodName, 20, oParams, new ApiParser.InterfaceApiResponse() {

                @Override
                public void onSuccess(Object objResponse) {
                    HashMap<String, String> map = new HashMap<>();
                    if (objResponse instanceof HashMap) {
                        map = (HashMap<String, String>) objResponse;
                    }
                    if (!isAddNew) {
                        Constants.displayToast(getActivity(), getLocalizer().getString("msg_record_updated"));
                    } else {
                        Constants.displayToast(getActivity(), getLocalizer().getString("msg_record_saved"));
                    }
                    getView().hideLoading();
                    getView().onTaskSaved();
                }

                @Override
                public void onFailure(Object objResponse) {
                    getView().hideLoading();
                    Constants.handleFailure(objResponse, getActivity());
                }
            });
        } else {
            // One message covers the whole form; the individual fields were already marked during
            // validate.
            Constants.displayToast(getActivity(), getLocalizer().getString("msg_mandatory_fields"));
        }
    }

    @Override
    public void setArguments(Bundle bundle) {
        // Values from the Bundle replace the empty containers made in init; a missing key yields
        // null for the map or list and false for either flag.
        dataMap = (HashMap<String, String>) bundle.getSerializable("map");
        projectResources = (ArrayList<Invitee>) bundle.getSerializable("resources");
        isAddNew = bundle.getBoolean("is_add_new");
        isDetail = bundle.getBoolean("is_detail");

    }

    @Override
    public boolean isDetail() {
        return isDetail;
    }

    @Override
    public boolean isAdd() {
        return isAddNew;
    }

    /**
     * Returns one false per failed check and never adds true, e.g. a required name holding only
     * spaces trims to empty and adds a single false.
     */
    private ArrayList<Boolean> validate() {
        ArrayList<Boolean> booleanList = new ArrayList<>();
        for (int i = 0; i < layoutFieldList.size(); i++) {
            LayoutFieldsModel fieldsModel = layoutFieldList.get(i);
            // Only fields flagged "1" are checked, and a flagged field must have an entry in
            // dataMap; a missing key fails validation the same as an empty value.
            if(fieldsModel.getIsRequired() != null && fieldsModel.getIsRequired().equals("1")){
                if(dataMap.get(fieldsModel.getFieldName()) == null || dataMap.get(fieldsModel.getFieldName()).trim().isEmpty()){
                    getView().onWrongValidation(i);
                    booleanList.add(false);
                }
            }
            // The date-order check runs once for each date-type field, so when start is after
            // finish both date fields are flagged and two falses are added; it is skipped when
            // either date is absent or empty, and both are parsed with the yyyy-MM-dd pattern.
            switch (fieldsModel.getFieldType()) {
                case "date":
                case "datetime":
                    String fromDate = dataMap.get("date_start");
                    String toDate = dataMap.get("date_finish");
                    if (fromDate != null && !fromDate.isEmpty() && toDate != null&& !toDate.isEmpty()) {
                        if (Utils.toDate(fromDate, "yyyy-MM-dd").after(Utils.toDate(toDate, "yyyy-MM-dd"))) {
                            // The field is marked required on its model, and that change stays
                            // after this pass.
                            fieldsModel.setIsRequired("1");
                            getView().onWrongValidation(i);
                            booleanList.add(false);
                        }
                    }
                    break;
            }

        }
        return booleanList;
    }

    private void loadFieldData() {

        // Labels come from the locally stored field definitions for ProjectTask; only name and
        // duration are marked required here.
        Fields field_name = getDataHelper().getDbHandler().getField("ProjectTask", "name");

        LayoutFieldsModel fieldName = new LayoutFieldsModel();
        fieldName.setFieldName("name");
        fieldName.setFieldType("varchar");
        fieldName.setFieldLabel(field_name.getLabel());
        fieldName.setIsRequired("1");
        fieldName.setModuleName("ProjectTask");
        layoutFieldList.add(fieldName);


        Fields completed_perc = getDataHelper().getDbHandler().getField("ProjectTask", "percent_complete");

        LayoutFieldsModel fieldCompletedPerc = new LayoutFieldsModel();
        fieldCompletedPerc.setFieldName("percent_complete");
        fieldCompletedPerc.setFieldType("int");
        fieldCompletedPerc.setFieldLabel(completed_perc.getLabel());
        fieldCompletedPerc.setModuleName("ProjectTask");
        layoutFieldList.add(fieldCompletedPerc);


        String strAssignedUser = "assigned_user_name";
        LayoutFieldsModel fieldAssignedUser = new LayoutFieldsModel();
        // CRM version 7 binds this field to a resource name and resource_id; other versions use
        // the assigned user with a Users relation.
        if (getDataHelper().getUserPreferences().getCrmVersion() == 7) {
            strAssignedUser = "resource_name";
            fieldAssignedUser.setFieldName(strAssignedUser);
            fieldAssignedUser.setIdName("resource_id");
        } else {
            fieldAssignedUser.setFieldName(strAssignedUser);
            fieldAssignedUser.setIdName("assigned_user_id");
            fieldAssignedUser.setRelateModule("Users");
        }

        Fields resources = getDataHelper().getDbHandler().getField("ProjectTask", strAssignedUser);
        fieldAssignedUser.setModuleName("ProjectTask");
        fieldAssignedUser.setFieldType("enum");

        // On Sugar v6 the field is a relate lookup; otherwise it is a dropdown whose options are
        // the names in projectResources at this moment.
        if (getDataHelper().getUserPreferences().isSugarV6()) {
            fieldAssignedUser.setFieldType("relate");
        } else {
            fieldAssignedUser.setEnumOptions(getResourcesStringArray());
        }
        // When the stored definition has no label, a localized resource label with a trailing
        // colon is written onto that definition and then used.
        if (resources.getLabel() == null || resources.getLabel().isEmpty()) {
            resources.setLabel(getLocalizer().getString("lbl_resource") +":");
        }
        fieldAssignedUser.setFieldLabel(resources.getLabel());
        layoutFieldList.add(fieldAssignedUser);

        LayoutFieldsModel duration = new LayoutFieldsModel();
        Fields duration_fields = getDataHelper().getDbHandler().getField("ProjectTask", "duration");
        duration.setFieldName("duration");
        duration.setIsRequired("1");
        duration.setFieldType("int");
        duration.setFieldLabel(duration_fields.getLabel());
        duration.setModuleName("ProjectTask");
        layoutFieldList.add(duration);


        LayoutFieldsModel date_start = new LayoutFieldsModel();
        Fields date_start_field = getDataHelper().getDbHandler().getField("ProjectTask", "date_start");
        date_start.setFieldName("date_start");
        date_start.setFieldType("date");
        date_start.setFieldLabel(date_start_field.getLabel());
        date_start.setModuleName("ProjectTask");
        layoutFieldList.add(date_start);

        LayoutFieldsModel date_finish = new LayoutFieldsModel();
        Fields date_finish_field = getDataHelper().getDbHandler().getField("ProjectTask", "date_finish");
        date_finish.setFieldName("date_finish");
        date_finish.setFieldType("date");
        date_finish.setModuleName("ProjectTask");
        date_finish.setFieldLabel(date_finish_field.getLabel());
        layoutFieldList.add(date_finish);


        LayoutFieldsModel actualDur = new LayoutFieldsModel();
        Fields actual_duration_field = getDataHelper().getDbHandler().getField("ProjectTask", "actual_duration");
        actualDur.setFieldName("actual_duration");
        actualDur.setFieldType("int");
        actualDur.setModuleName("ProjectTask");
        actualDur.setFieldLabel(actual_duration_field.getLabel());
        layoutFieldList.add(actualDur);


    }



    /**
     * Names keep the order of projectResources, so entry i is the name of the i-th resource.
     */
    private ArrayList<String> getResourcesStringArray() {
        ArrayList<String> resourcelist = new ArrayList<>();
        for (Invitee invitee : projectResources) {
            String strResourceName = invitee.getName();
            resourcelist.add(strResourceName);
        }
        return resourcelist;
    }

}
