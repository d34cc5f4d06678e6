/*
 * Shows the stored record of the user whose id is kept in UserPreferences in a DetailView with the
 * profile image, and offers an Edit menu action. When the view is created it reads that "Users"
 * row from the local database and hands its field map to the DetailView. Edit opens
 * EditUserProfileActivity with that map. When the editor returns RESULT_OK and the static
 * Function.is_record_edit flag is set, the returned map replaces the one on screen and becomes the
 * starting point for the next edit.
 */
package com.torreza.tapcrm.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.EditUserProfileActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.customviews.CircleImageView;
import com.torreza.tapcrm.customviews.DetailView;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class UserProfileFragment extends BaseFragment {

    /**
     * The constructor and getInstance both overwrite this, so it points at the most recently
     * created instance.
     */
    public static UserProfileFragment fragment;
    /**
     * Request code matched in onActivityResult to pick out results from the profile editor.
     */
    public static final int PROFILE_REQUEST_CODE = 800;
    @BindView(R.id.user_dtl_container_layout)
    DetailView userDetailView;
    @BindView(R.id.user_image)
    CircleImageView userImage;
    public static ArrayList<ModuleData> contact_list = new ArrayList<ModuleData>();
    public static ArrayList<ModuleData> lead_list = new ArrayList<ModuleData>();
    Localizer localizer;
    UserPreferences preferences;
    private ProgressDialog progress;
    ApiParser apiParser;
    Activity activity;
    LinearLayout userLayoutContainer;
    LayoutInflater inflater;
    DbAdapter dbAdapter;
    ModuleData moduleFields;

    public UserProfileFragment() {
        fragment = this;
    }

    public static UserProfileFragment getInstance(Bundle bundle) {
        fragment = new UserProfileFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail_profile_layout, container, false);
        this.inflater = inflater;
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        dbAdapter = AppController.mainSource.getDbAdapter();
        localizer = Localizer.getInstance(getActivity());
        preferences = UserPreferences.getInstance();
        apiParser = ApiParser.getInstance(getActivity());
        moduleFields = new ModuleData();
        // Builds a quoted equality clause; for example, user id 42 gives id='42', which is passed
        // with table "Users" to getUserData.
        String whereClause = "id=" + "'" + preferences.getUserId() + "'";
        // Replaces the empty ModuleData created just above; its map is what the screen shows and
        // what edit() sends on.
        moduleFields = dbAdapter.getUserData("Users", whereClause, AppController.mainSource.getDbHandler());
        setUserDetails(moduleFields.map);
        Utils.setUserImage(getActivity(), userImage);
    }

    /**
     * The map and module name must be set before setRecordDetails, which renders the record from
     * them.
     */
    private void setUserDetails(HashMap<String, String> map) {
        userDetailView.setDetailMap(map);
        userDetailView.setModuleName("Users");
        userDetailView.setRecordDetails();
    }

    public void edit() {
        Intent intent = new Intent(getActivity(), EditUserProfileActivity.class);
        intent.putExtra("is_add_new", false);
        intent.putExtra("module", "Users");
        // Sends the current map, so changes already applied on this screen are the editor's
        // starting values.
        intent.putExtra("map", this.moduleFields.map);
        startActivityForResult(intent, PROFILE_REQUEST_CODE);
        // Called right after the editor is started so the slide animation applies to that
        // transition.
        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, including each return from the editor.
        AppController.getInstance().trackScreenView(getActivity(), "user_profile_details_screen", getClass().getSimpleName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PROFILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            final HashMap<String, String> updatedMap = (HashMap<String, String>) data.getSerializableExtra("map");

            // The static flag is reset before the new values are applied, so one set flag lets
            // only one result update the screen; a later RESULT_OK with the flag unset changes
            // nothing.
            if(Function.is_record_edit) {
                Function.is_record_edit = false;
                setUserDetails(updatedMap);
                // Keeping the returned map means the next edit() starts from the saved values; the
                // image is reloaded along with them.
                this.moduleFields.map = updatedMap;
                Utils.setUserImage(getActivity(), userImage);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        final UserProfileFragment fragmentContext = this;

        // Adds the edit item with id R.id.edit_record and a localized title; the listener returns
        // true so the click counts as handled here.
        MenuItem editBtn = menu.add(0, R.id.edit_record, 0, localizer.getString("lbl_edit"))
                .setIcon(R.drawable.ic_white_edit)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        fragmentContext.edit();
                        return true;
                    }
                });
        editBtn.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }
}
