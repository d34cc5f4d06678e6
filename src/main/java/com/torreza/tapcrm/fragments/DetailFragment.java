/*
 * Shows one CRM record in a DetailView and, for quote, invoice and contract modules, adds its
 * line-item groups and line items. init reads the module name and record from the arguments,
 * renders at once, then loads groups and line items from the local database when offline or from
 * the API when online, and renders again with them. Each render also logs the record in the
 * recently viewed table. Results returned from edit or check-in screens replace the record map and
 * lists and trigger another render.
 */
package com.torreza.tapcrm.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.NewDetailActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.DetailView;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.RecentViewedDataModel;
import com.torreza.tapcrm.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailFragment extends BaseFragment
{
    /**
     * Static reference to the most recently constructed instance, overwritten by both the
     * constructor and getInstance.
     */
    public static DetailFragment fragment;
    /**
     * Request code checked in onActivityResult for results that may carry an edited record.
     */
    public static final int REQ_CHECKIN = 984;
    private static final int DETAIL_REQUEST_CODE = 500;
    @BindView(R.id.detail_activity_container_layout)
    DetailView detailView;

    public DetailFragment()
    {
        fragment = this;
    }

    /**
     * Creates a new fragment, which also becomes the static instance; args must be non-null and
     * hold moduleName and moduleData, because init reads both from the arguments.
     */
    public static DetailFragment getInstance(Bundle args)
    {
        fragment = new DetailFragment();
        if (args != null)
            fragment.setArguments(args);
        return fragment;
    }

    String moduleName;

    /**
     * Optional callback; when set, it runs at the end of every setRecordDetails call.
     */
    OnDetailLoad listener;

    DbAdapter dbAdapter;
    UserPreferences userPreferences;
    Localizer localizer;

    /**
     * Both lists start empty in init and are replaced by API or activity results; DetailView
     * receives whichever list objects are current when setRecordDetails runs.
     */
    private ArrayList<ModuleData> productLinesList;
    private ArrayList<ModuleData> groupsList;
    @BindView(R.id.detail_no_data)
    NoDataView noDataView;
    ApiParser apiParser;

    public interface OnDetailLoad
    {
        void onLoad();
    }

    public void setOnDetailLoadListener(OnDetailLoad listener)
    {
        this.listener = listener;
    }

    ModuleData moduleData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.detail_fragment_layout, container, false);
        // Binding must happen before init, which uses detailView and noDataView.
        ButterKnife.bind(this, rootView);

        init();
        return rootView;
    }


    public void init()
    {
        apiParser = ApiParser.getInstance(getActivity());
        // The arguments must contain "moduleName" and a serializable ModuleData under
        // "moduleData"; moduleData.map needs an "id" entry for the recent-view entry and the
        // line-item lookups.
        moduleName = getArguments().getString("moduleName");
        moduleData = (ModuleData) getArguments().getSerializable("moduleData");
        dbAdapter = AppController.mainSource.getDbAdapter();
        userPreferences = UserPreferences.getInstance();
        localizer = Localizer.getInstance(getActivity());
        productLinesList = new ArrayList<>();
        groupsList = new ArrayList<>();
        // The record renders first without line items, so it is visible while they load;
        // getLineItemCall renders again once they arrive.
        setRecordDetails();
        getLineItemCall();
    }

    /**
     * Pushes the current module name, record map, groups and line items into detailView and asks
     * it to redraw; may run several times for one record.
     */
    public void setRecordDetails()
    {
        detailView.setModuleName(moduleName);
        detailView.setDetailMap(moduleData.map);
        detailView.setGroupsList(groupsList);
        detailView.setFragmentManager(getActivity().getSupportFragmentManager());
        detailView.setProductLinesList(productLinesList);
        detailView.setRecordDetails();

        // When DetailView reports no layout set, the empty-state view shows the localized
        // no-layout message.
        if (!detailView.isLayoutSet())
        {
            noDataView.setTitle(localizer.getString("msg_no_layout"), R.drawable.mockup_ic_nodetail);
            noDataView.setVisibility(View.VISIBLE);
        }
        else
        {
            noDataView.setVisibility(View.GONE);
        }
        if (listener != null)
            listener.onLoad();

        // Writes a recently viewed entry stamped with the current date and time on every call,
        // including the re-render after line items load.
        RecentViewedDataModel dataModel = new RecentViewedDataModel();
        dataModel.setId(moduleData.map.get("id"));
        dataModel.setModule(moduleName);
        dataModel.setDateViewed(DbAdapter.getCurrentDateAndTime());
        AppController.mainSource.getDbHandler().insertRecentViewedData(dataModel);
    }

    public void getLineItemCall()
    {
        // Only quotes (module name from Function.getQuotesModule), AOS_Invoices and AOS_Contracts
        // have line items; other modules stop here.
        if (moduleName.equals(Function.getQuotesModule(userPreferences))
                || moduleName.equals("AOS_Invoices")
                || moduleName.equals("AOS_Contracts"))
        {
            // Without a connection, groups and line items come from the local database instead of
            // the API.
            if (!Utils.isInternetAvailable(getActivity()))
            {
                getLineItemOffline();
            }
            else
            {
                showLoadingDialog();
                Params params = new Params();
                params.setModuleId(moduleData.map.get("id"));
                params.setModuleName(moduleName);
                // The loading dialog stays up until onSuccess or onFailure hides it.
                apiParser.onPerformApiCall("Getting Groups & LineItems", "POST", 35,
                        params, new ApiParser.InterfaceApiResponse()
                        {
                            @Override
                            public void onSuccess(Object obj)
                            {
                                // The fragment may have left its activity while the request ran;
                                // then nothing is updated.
                                if (getActivity() == null)
                                    return;
                                HashMap<String, ArrayList<ModuleData>> map = new HashMap<>();
                                // A result that is null or not a HashMap leaves both lists
                                // unchanged, but the record is still rendered again.
                                if (obj != null && obj instanceof HashMap)
                                {
                                    map = (HashMap<String, ArrayList<ModuleData>>) obj;
                                    groupsList = map.get("groups");
                                    productLinesList = map.get("lineitems");
                                }
                                hideLoadingDialog();
                                setRecordDetails();
                            }

                            @Override
                            public void onFailure(Object obj)
                            {
                                hideLoadingDialog();
                                // Error reporting is left to Constants.handleFailure; the record
                                // stays shown as first rendered, without line items.
                                Constants.handleFailure(obj, getActivity());

                            }
                        });
            }
        }
    }


    private void getLineItemOffline()
    {
        String lineItemModule, groupModule, conditionGroup = "";
        lineItemModule = Function.getProductQuotesModule(userPreferences);
        // The group module depends on the CRM version: version 7 uses ProductBundles, others
        // AOS_Line_Item_Groups.
        if (userPreferences.getCrmVersion() == 7)
            groupModule = "ProductBundles";
        else
            groupModule = "AOS_Line_Item_Groups";
        // Selects groups whose parent is this record, skipping rows whose deleted column is 'true'
        // or '1'; the id and module name are placed inside quotes in the condition text.
        conditionGroup = "parent_id='" + moduleData.map.get("id") + "' and parent_type='" + moduleName + "' and (deleted!='true' and deleted!='1')";
        dbAdapter.getData(groupsList, groupModule, conditionGroup
                , AppController.mainSource.getDbHandler());
        // One query per group: for groups g1 and g2, line items with parent_id 'g1' and then 'g2',
        // each with parent_type equal to groupModule, are loaded into the single productLinesList.
        for (int i = 0; i < groupsList.size(); i++)
        {
            String conditionline = "parent_id='" + groupsList.get(i).map.get("id") + "' and parent_type='" + groupModule + "' and (deleted!='true' and deleted!='1')";


            dbAdapter.getData(productLinesList, lineItemModule, conditionline, AppController.mainSource.getDbHandler());
        }
        // Renders after every group's line items have been read.
        setRecordDetails();
    }


    public void showLoadingDialog()
    {
        showLoading();
    }


    public void hideLoadingDialog()
    {
        hideLoading();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Redraws the record from current DetailView state on each resume; the null check covers a
        // resume without a bound view.
        if (detailView != null)
            detailView.setRecordDetails();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the detail request: the "map" extra replaces the record map, while groupList
        // and lineItemList replace the lists only when present, so absent extras keep the current
        // line items.
        if (requestCode == DETAIL_REQUEST_CODE)
        {

            if (resultCode == getActivity().RESULT_OK)
            {
                // A missing or wrongly typed extra throws inside this try; the exception is
                // printed, and any fields already replaced keep their new values without a redraw.
                try
                {
                    moduleData.map = (HashMap<String, String>) data.getSerializableExtra("map");
                    if (data.hasExtra("groupList"))
                        groupsList = (ArrayList<ModuleData>) data.getSerializableExtra("groupList");
                    if (data.hasExtra("lineItemList"))
                        productLinesList = (ArrayList<ModuleData>) data.getSerializableExtra("lineItemList");
                    setRecordDetails();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == REQ_CHECKIN)
        {
            // Check-in results are applied only while the static Function.is_record_edit flag is
            // set; after the redraw, a NewDetailActivity host also rebuilds its bottom panel.
            if (resultCode == getActivity().RESULT_OK)
            {
                try
                {
                    if (Function.is_record_edit)
                    {
                        moduleData.map = (HashMap<String, String>) data.getSerializableExtra("map");
                        if (data.hasExtra("groupList"))
                            groupsList = (ArrayList<ModuleData>) data.getSerializableExtra("groupList");
                        if (data.hasExtra("lineItemList"))
                            productLinesList = (ArrayList<ModuleData>) data.getSerializableExtra("lineItemList");
                        setRecordDetails();
                        if (getActivity() instanceof NewDetailActivity)
                            ((NewDetailActivity) getActivity()).setUpDetailBottomPanel();

                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == REQ_CHECKIN)
        {
            if (resultCode == getActivity().RESULT_OK)
            {
                try
                {
                    if (Function.is_record_edit)
                    {
                        moduleData.map = (HashMap<String, String>) data.getSerializableExtra("map");
                        if (data.hasExtra("groupList"))
                            groupsList = (ArrayList<ModuleData>) data.getSerializableExtra("groupList");
                        if (data.hasExtra("lineItemList"))
                            productLinesList = (ArrayList<ModuleData>) data.getSerializableExtra("lineItemList");
                        setRecordDetails();
                        if (getActivity() instanceof NewDetailActivity)
                            ((NewDetailActivity) getActivity()).setUpDetailBottomPanel();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == REQ_CHECKIN)
        {
            if (resultCode == getActivity().RESULT_OK)
            {
                try
                {
                    if (Function.is_record_edit)
                    {
                        moduleData.map = (HashMap<String, String>) data.getSerializableExtra("map");
                        if (data.hasExtra("groupList"))
                            groupsList = (ArrayList<ModuleData>) data.getSerializableExtra("groupList");
                        if (data.hasExtra("lineItemList"))
                            productLinesList = (ArrayList<ModuleData>) data.getSerializableExtra("lineItemList");
                        setRecordDetails();
                        if (getActivity() instanceof NewDetailActivity)
                        {
                            ((NewDetailActivity) getActivity()).setUpDetailBottomPanel();
                            ((NewDetailActivity) getActivity()).updateEditActionIfVisitModule();
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Gives the host access to the bound DetailView, which is null before onCreateView binds it.
     */
    public DetailView getDetailView()
    {
        return detailView;
    }
}
