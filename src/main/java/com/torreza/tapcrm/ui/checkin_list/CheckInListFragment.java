/*
 * Shows a bottom sheet that lists the check-in events of a parent record passed in the arguments
 * under "module_data". From it the user can check in, check out, or create a related call, meeting
 * or task. onCreateView binds the views, builds the presenter, registers this fragment as its view
 * and then sets up the list, so the presenter exists before the adapter asks it for the event
 * list. The presenter reports back through showLoading, hideLoading, setEvents and onNoData, and
 * creating an event opens EditActivity with the parent linked.
 */
package com.torreza.tapcrm.ui.checkin_list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.CheckInModel;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.ui.base.BaseBottomSheetDialogFragment;
import com.torreza.tapcrm.ui.edit.EditActivity;

import java.util.HashMap;

public class CheckInListFragment
        extends BaseBottomSheetDialogFragment
        implements CheckInListView {
    /**
     * Request code for EditActivity launches from the add menu; onActivityResult matches it before
     * reloading the events.
     */
    public static final int REQ_RELATED = 56452;
    CheckInListPresenter<CheckInListView> presenter;
    PermissionManager permissionManager;
    @BindView(R.id.checkin_recycler)
    RecyclerView checkInRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.close_modal)
    ImageView closeDialog;
    @BindView(R.id.check_in_title)
    TextView title;
    CheckInEventsAdapter adapter;
    @BindView(R.id.no_data_view)
    NoDataView noDataView;
    Localizer localizer;
    ModuleData parentData;
    ModuleData data;

    public CheckInListFragment() {
    }

    /**
     * The bundle must hold the parent ModuleData as a Serializable under "module_data", which
     * initRecycler reads.
     */
    public static CheckInListFragment newInstance(Bundle bundle) {
        CheckInListFragment fragment = new CheckInListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_fragment_checkin_layout,
                container,
                false);
        ButterKnife.bind(this, view);

        // A new presenter is created on every view creation. It must have its view set before
        // initRecycler, which builds the adapter from its event list and asks it to load events.
        presenter = new CheckInListPresenterImpl<>(getActivity());
        presenter.setView(this);
        initRecycler();
        return view;
    }

    private void initRecycler() {
        permissionManager = PermissionManager.getInstance(getActivity());
        parentData = (ModuleData) getArguments().getSerializable("module_data");
        HashMap<String, String> map =
                presenter.getDefaultMap("Mob_Visit");

        data = new ModuleData(map);
        localizer = Localizer.getInstance(getActivity());
        title.setText(localizer.getString("lbl_checkin_events"));
        // The adapter is built before getEvents is called, so it already holds the presenter's
        // list and setEvents only has to notify it.
        adapter = new CheckInEventsAdapter(getActivity(), presenter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        presenter.getEvents(parentData);
        checkInRecyclerView.setLayoutManager(layoutManager);
        checkInRecyclerView.setAdapter(adapter);
        // Both callbacks pass the row's model together with this sheet's parent record to the
        // presenter; the row position is not passed on.
        adapter.setOnCheckInListener(new CheckInEventsAdapter.OnCheckInListener() {
            @Override
            public void onCheckIn(CheckInModel checkInModel, int position) {
                presenter.doCheckIn(checkInModel, parentData);
            }

            @Override
            public void onCheckOut(CheckInModel checkInModel, int position) {
                presenter.doCheckOut(checkInModel, parentData);
            }
        });
    }

    @OnClick(R.id.close_modal)
    void onCloseClick() {
        dismiss();
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The empty-state view gets its title on every call but is shown only when the presenter's
     * event list is empty.
     */
    @Override
    public void onNoData() {
        noDataView.setTitle(localizer.getString("lbl_no_data_found"), 0, false);
        noDataView.setVisibility(presenter.getEventList().isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Called once the presenter has new events: it redraws all rows and then updates the
     * empty-state view.
     */
    @Override
    public void setEvents() {
        adapter.notifyDataSetChanged();
        onNoData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a menu of event types to create under the parent. When none of Calls, Meetings and
     * Tasks is enabled, it only shows a toast. Otherwise each module gets an item (ids 123, 124,
     * 125, ordered 0 to 2) only if the user has edit permission on it, checked here with no record
     * map.
     */
    private void showPopupMenu(View view) {
        if (!presenter.getDataHelper().getDbHandler().isModuleEnable("Calls")
                && !presenter.getDataHelper().getDbHandler().isModuleEnable("Meetings")
                && !presenter.getDataHelper().getDbHandler().isModuleEnable("Tasks")) {
            Constants.displayToast(getActivity(),
                    localizer.getString("msg_no_modules_enabled_event"));
            return;
        }
        PopupMenu popup = new PopupMenu(getActivity(), view, Gravity.CENTER);
        if (PermissionManager.getInstance(getActivity())
                .hasPermission("Calls",
                        "edit",
                        null)) {
            popup.getMenu()
                    .add(1,
                            123,
                            0,
                            presenter.getDataHelper()
                                    .getDbHandler()
                                    .getModuleSingularLabel("Calls"));
        }

        if (PermissionManager.getInstance(getActivity())
                .hasPermission("Meetings",
                        "edit",
                        null)) {
            popup.getMenu()
                    .add(1,
                            124,
                            1,
                            presenter.getDataHelper()
                                    .getDbHandler()
                                    .getModuleSingularLabel("Meetings"));
        }

        if (PermissionManager.getInstance(getActivity())
                .hasPermission("Tasks",
                        "edit",
                        null)) {
            popup.getMenu()
                    .add(1,
                            125,
                            2,
                            presenter.getDataHelper()
                                    .getDbHandler()
                                    .getModuleSingularLabel("Tasks"));
        }

        // One intent carries the shared create flags and the parent details; the chosen menu item
        // adds the module-specific extras before launching.
        Intent intent = new Intent(getActivity(), EditActivity.class);
        //to tell add view should be created
        intent.putExtra("is_create_duplicate", false);
        intent.putExtra("is_add_new", true);
        intent.putExtra("is_create_relationship", true);
        intent.putExtra("parent_module_name", parentData.module);
        intent.putExtra("parent_id", parentData.map.get("id"));
        intent.putExtra("parent_map", parentData.map);
        // registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(item -> {
            HashMap<String, String> map;
            switch (item.getItemId()) {
                case 123:
                    map = getMap("Calls");
                    map.put("status", "Planned");
                    if (permissionManager.hasPermission("Calls",
                            "edit", map)) {
                        intent.putExtra("module_name", "Calls");
                        intent.putExtra("link_field",
                                "Calls".toLowerCase());
                        intent.putExtra("map", map);
                        getActivity().startActivityForResult(intent, REQ_RELATED);
                    }
                    break;
                case 124:
                    map = getMap("Meetings");
                    map.put("status", "Planned");
                    if (permissionManager.hasPermission("Meetings",
                            "edit", map)) {
                        intent.putExtra("module_name", "Meetings");
                        intent.putExtra("link_field",
                                "Meetings".toLowerCase());
                        intent.putExtra("map", map);
                        getActivity().startActivityForResult(intent, REQ_RELATED);
                    }
                    break;
                case 125:
                    map = getMap("Tasks");
                    map.put("status", "In Progress");
                    if (permissionManager.hasPermission("Tasks",
                            "edit", map)) {
                        intent.putExtra("module_name", "Tasks");
                        intent.putExtra("link_field",
                                "Tasks".toLowerCase());
                        intent.putExtra("map", map);
                        getActivity().startActivityForResult(intent, REQ_RELATED);
                    }
                    break;
            }
            // Returning true marks every click as handled, including ids outside the three cases.
            return true;
        });

        popup.show();
    }

    @OnClick(R.id.add_event)
    void onAddEvent(View view) {
        showPopupMenu(view);
    }

    /**
     * Only a RESULT_OK for REQ_RELATED reloads the events. The empty-state view is hidden first
     * and is shown again only through onNoData.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_RELATED && resultCode == Activity.RESULT_OK) {
            noDataView.setVisibility(View.GONE);
            presenter.getEvents(parentData);
        }
    }

    /**
     * Starts from the module's default field map and adds assignment to the current user, using
     * the last name as the user name. It also adds the parent link from parentData's module, name
     * and id; if parentData.module is "Accounts", parent_type becomes "Accounts".
     */
    private HashMap<String, String> getMap(String moduleName) {
        HashMap<String, String> map = presenter.getDefaultMap(moduleName);
        map.put("assigned_user_name", presenter.getDataHelper()
                .getUserPreferences()
                .getLastName());
        map.put("assigned_user_id", presenter.getDataHelper()
                .getUserPreferences()
                .getUserId());
        map.put("parent_type", parentData.module);
        map.put("parent_name", parentData.map.get("name"));
        map.put("parent_id", parentData.map.get("id"));
        return map;
    }

}
