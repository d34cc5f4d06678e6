/*
 * Shows a selected user's tasks as coloured markers on a Google map, with a legend of status
 * labels and, for admin users, a card for picking another user. init starts the async map load and
 * the task request together. The presenter answers through onTasksLoaded, which either adds
 * markers or, when the map isn't ready yet, parks the list in mPendingTasks for onMapReady to
 * replay. Tapping a marker's info window opens the task's detail screen. Picking a user through
 * RelateFieldsActivity clears the map and reloads tasks for that user.
 */
package com.torreza.tapcrm.ui.technician_task;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.NewDetailActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.RelateFieldsActivity;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.model.TechnicianTask;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

public class TechnicianTaskActivity extends BaseActivity implements TechnicianTaskView, OnMapReadyCallback {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @BindView(R.id.mainUserContainerLayout)
    CardView mainUserContainerLayout;
    @BindView(R.id.tvCurrentUser)
    TextView tvCurrentUser;

    @BindView(R.id.task_status_completed_tv)
    TextView tvTaskCompleted;
    @BindView(R.id.task_status_in_progress_tv)
    TextView tvTaskInProgress;
    @BindView(R.id.task_status_not_started_tv)
    TextView tvTaskNotStarted;
    @BindView(R.id.task_status_pending_input_tv)
    TextView tvTaskPendingInput;
    @BindView(R.id.task_status_deferred_tv)
    TextView tvTaskDeffered;

    @BindView(R.id.task_status_view)
    LinearLayout taskStatusView;

    /**
     * Request code for the user picker, started in pickUser and checked in onActivityResult.
     */
    public static final int RC_GET_USER = 1;

    private TechnicianTaskPresenterImpl<TechnicianTaskView> mPresenter;
    private Activity mActivity;
    /**
     * Null until onMapReady. onTasksLoaded checks it to decide whether to draw the markers now or
     * defer them.
     */
    private GoogleMap mMap;
    // Tasks that arrived before the map was ready. They are shown once onMapReady runs.
    private List<TechnicianTask> mPendingTasks;

    /**
     * Id of the user whose tasks are shown. It starts as the logged-in user's id and is replaced
     * by the picker result.
     */
    private String mUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_technician_task);
        ButterKnife.bind(this);

        init();
        initToolbar();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setAllGesturesEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        // The adapter and the click listener both read the TechnicianTask that onTasksLoaded
        // stores as each marker's tag.
        mMap.setInfoWindowAdapter(new TaskInfoWindowAdapter(this));

        mMap.setOnInfoWindowClickListener(marker -> {

            if(marker.getTag()!=null){
                showTaskDetails((TechnicianTask) marker.getTag());
            }
        });

        if (mPendingTasks != null) {
            // The field is cleared before the replay so the list is drawn only once. With mMap now
            // set, onTasksLoaded draws the markers instead of storing the list again.
            List<TechnicianTask> pendingTasks = mPendingTasks;
            mPendingTasks = null;
            onTasksLoaded(pendingTasks);
        }

        // setMyLocationEnabled throws SecurityException without a location permission, so the
        // my-location layer is turned on only when fine or coarse access is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);
    }

    /**
     * Opens the detail screen with the task id plus the record read from the local database. The
     * record goes under the extra key "tasks", which is the module name in lower case.
     */
    private void showTaskDetails(TechnicianTask technicianTask){

        Intent intent = new Intent(mActivity, NewDetailActivity.class);
        intent.putExtra("is_from_notification", true);
        intent.putExtra("module_name", "Tasks");
        intent.putExtra("id", technicianTask.getId());

        ModuleData moduleData = AppController.mainSource.getDbAdapter().getRecordDetail("Tasks", technicianTask.getId(), AppController.mainSource.getDbHandler());
        intent.putExtra("Tasks".toLowerCase(), moduleData);

        startActivity(intent);

    }

    private void init() {

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        mActivity = this;
        mPresenter = new TechnicianTaskPresenterImpl<>(mActivity);
        mPresenter.setView(this);

        // Based on current user role. Show a layout where other users can be chosen
        mainUserContainerLayout.setVisibility(mPresenter.getPreferences().isAdminUser() ? View.VISIBLE : View.GONE);

        // Set current user name
        tvCurrentUser.setText(mPresenter.getPreferences().getLastName());
        // Set current user id
        mUserId = mPresenter.getPreferences().getUserId();

        // Tasks are requested before the map may be ready. If the reply comes first, the tasks are
        // kept and their markers are added in onMapReady.
        mPresenter.getTechnicianTasks(mUserId);

        tvTaskCompleted.setText(getLocalizer().getString("lbl_status_completed"));
        tvTaskDeffered.setText(getLocalizer().getString("lbl_status_deferred"));
        tvTaskInProgress.setText(getLocalizer().getString("lbl_status_in_progress"));
        tvTaskNotStarted.setText(getLocalizer().getString("lbl_status_not_started"));
        tvTaskPendingInput.setText(getLocalizer().getString("lbl_status_pending_input"));

        // The status legend runs in a row on tablets and in a column on phones.
        taskStatusView.setOrientation(Utils.isTablet(mActivity)?LinearLayout.HORIZONTAL:LinearLayout.VERTICAL);
    }

    private void initToolbar() {
        mToolBar.setTitle(getLocalizer().getString("title_technician_tasks"));
        mToolBar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @OnClick(R.id.mainUserContainerLayout)
    void pickUser() {

        // The picker receives the current id as selected_id and returns its choice through
        // onActivityResult under RC_GET_USER.
        Intent intent = new Intent(mActivity, RelateFieldsActivity.class);
        intent.putExtra("selected_id", mUserId);
        intent.putExtra("module_name", "Users");
        startActivityForResult(intent, RC_GET_USER);
    }


    @Override
    public void onTasksLoaded(List<TechnicianTask> technicianTasks) {

        // An empty (or, on an error reply, missing) list only shows a toast. Markers already on the map stay.
        if(technicianTasks == null || technicianTasks.isEmpty()){
            toast(getLocalizer().getString("msg_no_tasks_found"));
            return;
        }

        // A reply can arrive before onMapReady. Only the latest such list is kept, because a later
        // one overwrites it.
        if (mMap == null) {
            mPendingTasks = technicianTasks;
            return;
        }

        // Holds the position of the last task with parsable coordinates, which becomes the camera
        // target.
        LatLng latLng = null;

        for (int i = 0; i < technicianTasks.size(); i++) {

            TechnicianTask technicianTask = technicianTasks.get(i);

            try {
                // A task whose latitude or longitude isn't a parsable number gets no marker and is
                // skipped without a message. For example, tasks A (10.5, 20.1), B with no
                // coordinates and C (11.0, 21.0) give two markers, and the camera goes to C.
                if(NumberUtils.isParsable(technicianTask.getLongitude()) &&
                        NumberUtils.isParsable(technicianTask.getLatitude())){

                    Double latitude = Double.parseDouble(technicianTask.getLatitude());
                    Double longitude = Double.parseDouble(technicianTask.getLongitude());
                    latLng = new LatLng(latitude, longitude);

                    MarkerOptions options = new MarkerOptions().position(latLng)
                            .title(technicianTask.getName()).icon(TaskUtils.getTaskMapIcon(mActivity, technicianTask.getStatus()));
                    Marker marker = mMap.addMarker(options);
                    // Without this tag, the info window would show default contents and a click on
                    // it would do nothing.
                    marker.setTag(technicianTask);
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if(latLng!=null) {
            // Centres on the last drawn marker at zoom 12. It doesn't fit all the markers into
            // view.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12f));
        } else {
            // Reached when tasks exist but none of them has usable coordinates.
            toast(getLocalizer().getString("msg_no_tasks_found"));
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            if (requestCode == RC_GET_USER) {

                // Reads full_name and id from the relateMap extra returned by the picker.
                HashMap<String, String> relatedMap = (HashMap) data.getSerializableExtra("relateMap");
                tvCurrentUser.setText(relatedMap.get("full_name"));
                mUserId = relatedMap.get("id");

                // Old markers are removed first so the new user's tasks aren't mixed with the
                // previous user's. If the new list is empty, the map stays blank.
                mMap.clear();
                mPresenter.getTechnicianTasks(mUserId);
            }
        }
    }

}
