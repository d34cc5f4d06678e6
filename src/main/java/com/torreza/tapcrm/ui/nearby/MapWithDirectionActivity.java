/*
 * Shows records of one CRM module that lie near a location on a Google map, with a bottom-sheet
 * list, a slide-down panel for radius and filters, and a distance label. The activity is the
 * MapView of a MapPresenter: it passes user actions to the presenter and builds a NearByParams
 * from the filter widgets in loadResult, and the presenter answers through callbacks such as
 * setCurrentLocation, setCustomLocation, setResult, setMarker and setDistance. Each location
 * callback clears the map, sends a fresh search and draws an orange origin marker; results fill
 * the list and fit the camera to their coordinates. Location permissions are checked on every
 * resume before presenter.onResume is called, and the map is requested in initGoogleMap and
 * configured in onMapReady.
 */
package com.torreza.tapcrm.ui.nearby;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.CustomInfoWindowAdapter;
import com.torreza.tapcrm.adapters.NearByAdapter;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.model.NearByParams;
import com.torreza.tapcrm.model.weatherInfo.WeatherInfoModel;
import com.torreza.tapcrm.permissionutils.PermissionEnum;
import com.torreza.tapcrm.permissionutils.PermissionManager;
import com.torreza.tapcrm.permissionutils.PermissionUtils;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.MultiSpinner;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.searchableSpinner.SearchableSpinner;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.multiselect.MultiSelectRecordActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MapWithDirectionActivity extends BaseActivity implements OnMapReadyCallback, MapView,
        ResultCallback {

    /**
     * Request code for the user picker started from etUser; onActivityResult matches on it to read
     * back the chosen users.
     */
    public static final int RC_GET_USER = 1;
    @BindView(R.id.screen_title)
    TextView title;

    @BindView(R.id.record_list)
    RecyclerView recyclerView;

    @BindView(R.id.bottom_sheet)
    FrameLayout bottomFrame;

    @BindView(R.id.counter)
    TextView counterTv;

    @BindView(R.id.label_tv)
    TextView tvLabel;

    @BindView(R.id.direction_tv)

    TextView directionTv;

    @BindView(R.id.radius_tv)
    TextView radiusTv;

    @BindView(R.id.unit_tv)
    TextView unitTv;

    @BindView(R.id.km)
    RadioButton kilometers;

    @BindView(R.id.miles)
    RadioButton miles;

    @BindView(R.id.main_radius_layout)

    LinearLayout mainRadiusLayout;

    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    @BindView(R.id.radius_layout)
    RelativeLayout radiusLayout;

    @BindView(R.id.my_location_iv)
    ImageView myLocationIv;

    @BindView(R.id.disabled_view)
    LinearLayout disabledView;

    @BindView(R.id.title)
    TextView raduisPaneltitle;

    @BindView(R.id.radius_seekbar)
    AppCompatSeekBar radiusSeekBar;

    @BindView(R.id.address)
    TextView currentAddress;

    @BindView(R.id.btnClose)
    Button btnClose;

    @BindView(R.id.btnSearch)
    Button btnSearch;

    @BindView(R.id.tvDist)
    TextView tvDist;

    @BindView(R.id.etDist)
    CustomEditText etDistrict;

    @BindView(R.id.etCity)
    CustomEditText etCity;

    @BindView(R.id.etUser)
    CustomEditText etUser;

    @BindView(R.id.multi_spinner_layout)
    RelativeLayout multiSpinnerLayout;

    @BindView(R.id.spState)
    CustomSpinner spState;

    @BindView(R.id.spFilterTypeAcc)
    MultiSpinner spFilterTypeAcc;

    @BindView(R.id.spFilterType)
    CustomSpinner spFilterType;

    @BindView(R.id.cbIsPortalUser)
    CheckBox cbIsPortalUser;

    private NearByAdapter adapter;
    private GoogleMap googleMap;
    /**
     * Created in init with this activity as its view; every search, location, marker and direction
     * action goes through it.
     */
    private MapPresenter<MapView> presenter;
    private String moduleName, moduleLabel;
    private ArrayList<ModuleData> recordList;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Holds the last search sent by loadResult, or the defaults from getDeafultParams before any
     * search; initRadiusLayout and hideRadiusView read its distance and unit.
     */
    private NearByParams params;
    private boolean isResultLoaded;
    Activity mActivity;
    /**
     * Users chosen in MultiSelectRecordActivity; sent back to the picker as "invitees" so it can
     * show the current choice, and turned into ids by getListOfSelectedUsers.
     */
    private ArrayList<Invitee> selectedUsers;
    /**
     * Districts of the chosen state, reloaded whenever the state changes; empty means no state is
     * chosen, and click() then refuses to open the district picker.
     */
    ArrayList<ModelKeyValue> allDistrict;
    /**
     * Districts picked in the searchable spinner; may be null before any pick, which
     * getListOfSelectedDistrict treats as none.
     */
    ArrayList<ModelKeyValue> selectedDistrict;
    /**
     * Origin of the last search; set by both location callbacks and reset to null in
     * hideRadiusView when the radius or unit changes.
     */
    private Location location;

    private String mUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called right after super.onCreate so the slide animation applies to the opening of this
        // screen.
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
        ThemeFunctions.setAppTheme(this);

        // The layout must be set before init, because ButterKnife.bind in init looks up every
        // @BindView field in it.
        setContentView(R.layout.activity_map_with_direction);
        mActivity = this;
        init();
    }

    private void init() {
        ButterKnife.bind(this);
        // initRadiusLayout at the end of init reads params and moduleName without null checks, so
        // both must already be set through getDeafultParams and setModuleName by the time it runs.
        presenter = new MapPresenterImpl<>(this);
        presenter.setView(this);
        presenter.getModuleName();
        recordList = new ArrayList<>();
        selectedUsers = new ArrayList<>();
        // The sheet is not hideable, so swipes stop at the collapsed state and onBottomSheetClick
        // only toggles between collapsed and expanded.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomFrame);
        bottomSheetBehavior.setHideable(false);
        // Setting a null click listener still makes these views clickable, so taps on the dim
        // overlay and the radius panel are consumed instead of reaching the map behind them.
        disabledView.setOnClickListener(null);
        mainRadiusLayout.setOnClickListener(null);


        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        // The adapter shares recordList, so setResult refills that same list and calls
        // notifyDataSetChanged rather than creating a new adapter.
        adapter = new NearByAdapter(this, recordList, presenter);
        recyclerView.setAdapter(adapter);
        allDistrict = new ArrayList<>();
        spinnerBuffer = new StringBuilder();
        setLabelAsPerLanguage();
        // The seek bar and radio listeners are installed before initRadiusLayout so that setting
        // the initial progress and unit there also updates radiusTv and unitTv.
        handleSeekBarAction();
        handleRadioButtonActions();
        handleSearchViewActions();
        initRadiusLayout();
    }


    @OnClick(R.id.etDist)
    public void click() {
        // allDistrict is filled only when a state is picked in spState, so with no state the user
        // gets a prompt to select one first.
        if (allDistrict.size() < 1) {
            toast(Localizer.getInstance().getString("lbl_select_state"));
        } else {
            showDistSpinner();
        }
    }

    private void showDistSpinner() {

        // A new multi-select spinner is built on each tap; it shows a copy of allDistrict, so its
        // list operations do not change the field's own list.
        SearchableSpinner searchableSpinner = new SearchableSpinner(this);
        searchableSpinner.setVisibility(View.VISIBLE);
        searchableSpinner.setClearAllEnabled(true);
        searchableSpinner.setMultiSelection(true);
        searchableSpinner.setSpinnerData(new ArrayList<>(allDistrict));

        // The picked districts become the selection, and setUpEditText writes them back into
        // allDistrict for the next opening.
        searchableSpinner.getSelectedValues(model -> setUpEditText(model));
        // Clearing reloads the districts of the currently selected state and empties the
        // selection, so the next search sends no district filter.
        searchableSpinner.getCleaButtonClicked(() -> {
            allDistrict = Utils._getDynamicOptions("mob_state", spState.getSelectedKey(), "Accounts").getKeyValues();
            etDistrict.setText(getLocalizer().getString("lbl_selected") + ": 0");
            selectedDistrict = new ArrayList<>();
        });

        searchableSpinner.showSpinner();
    }

    /**
     * Stores the picked districts, shows their count such as "Selected: 3", and merges them into
     * allDistrict.
     */
    private void setUpEditText(ArrayList<ModelKeyValue> list) {
        selectedDistrict = list;

        etDistrict.setText(Localizer.getInstance().getString("lbl_selected") + ": " + selectedDistrict.size());
        updateDistrictValues(selectedDistrict);
    }

    /**
     * Each selected item replaces the element at its indexOf position in allDistrict, which relies
     * on ModelKeyValue.equals to find the match, so the list given to the next spinner carries the
     * picked objects.
     */
    private void updateDistrictValues(ArrayList<ModelKeyValue> list) {
        for (ModelKeyValue dist : list) {
            allDistrict.set(allDistrict.indexOf(dist), dist);
        }
    }

    private void initRadiusLayout() {

        // The panel starts from the defaults in params; a unit other than "km" checks the miles
        // button.
        radiusSeekBar.setProgress(params.getDistance());

        if (params.getUnit().equals("km")) {
            kilometers.setChecked(true);
        } else {
            miles.setChecked(true);
        }

        tvDist.setHint(getLocalizer().getString("lbl_district"));
        // District and user counters start at zero because nothing is selected when the screen
        // opens.
        etDistrict.setText(getLocalizer().getString("lbl_selected") + ": 0");
        etUser.setText(getLocalizer().getString("lbl_selected") + ": 0");
        etDistrict.setClearEnable(false);
        etCity.setHint(getLocalizer().getString("lbl_city"));
        spState.setHint(getLocalizer().getString("lbl_state"));
        spFilterType.setHint(getLocalizer().getString("lbl_filter_type"));

        tvLabel.setHint(getLocalizer().getString("lbl_filter_type"));
        cbIsPortalUser.setHint(getLocalizer().getString("lbl_is_portal_user"));
        etUser.setHint(getLocalizer().getString("lbl_select_user"));

        // Clearing the user field drops both the user id and the selected users, so the next
        // search has no user filter.
        etUser.setOnTextClearListener(new CustomEditText.OnTextClearListener() {
            @Override
            public void onClear() {
                mUserId = "";
                selectedUsers = new ArrayList<>();
                etUser.setText(getLocalizer().getString("lbl_selected") + ": 0");
            }
        });

        // Opens the Users picker with a select-all option and the current selection; the result
        // arrives in onActivityResult under RC_GET_USER.
        etUser.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, MultiSelectRecordActivity.class);
            intent.putExtra("module_name", "Users");
            intent.putExtra("show_select_all", true);
            intent.putExtra("invitees", selectedUsers);
            startActivityForResult(intent, RC_GET_USER);
        });

        // Fixed filter-type options whose keys go to the search; the third argument is passed as
        // true for all five.
        ArrayList<ModelKeyValue> filterType = new ArrayList<>();
        filterType.add(new ModelKeyValue("all", getLocalizer().getString("lbl_all"), true));
        filterType.add(new ModelKeyValue("dealer", getLocalizer().getString("lbl_dealer"), true));
        filterType.add(new ModelKeyValue("sub_dealer", getLocalizer().getString("lbl_sub_dealer"), true));
        filterType.add(new ModelKeyValue("dealer_with_sub_dealer", getLocalizer().getString("lbl_dealer_with_subdealer"), true));
        filterType.add(new ModelKeyValue("others", getLocalizer().getString("lbl_others"), true));

        // Account types come from the local database enum "account_type" for Accounts and feed the
        // multi-select spinner used for Accounts searches.
        ArrayList<ModelKeyValue> accFilter = AppController.mainSource.getDbHandler().fetchEnumDataWithKey("account_type", "Accounts");
        spFilterTypeAcc.setItems(accFilter, "", null);

        ArrayList spStateData = AppController.mainSource.getDbHandler().fetchEnumDataWithKey("mob_state", "Accounts");
        spState.setOptions(spStateData);
        // Choosing a state loads its districts as dynamic options of "mob_state" and drops any
        // earlier district selection.
        spState.setOnItemClickListener((spinner, position) -> {
            allDistrict = Utils._getDynamicOptions("mob_state", ((ModelKeyValue) spStateData.get(position)).getKey(), "Accounts").getKeyValues();
            selectedDistrict = new ArrayList<>();
        });
        // Clearing the state also clears all districts and the selection, which makes click()
        // refuse the district picker again.
        spState.getEditTextView().setOnTextClearListener(() -> {
            allDistrict = new ArrayList<>();
            selectedDistrict = new ArrayList<>();
            etDistrict.setText(getLocalizer().getString("lbl_selected") + ": 0");
        });

        // For Accounts the portal-user box decides the filter widget: checked shows the single
        // filter-type spinner, unchecked shows the account-type multi-spinner, and it starts
        // unchecked. Other modules always use the single spinner; loadResult reads the same
        // widgets under the same rules.
        if (moduleName.equalsIgnoreCase("Accounts")) {
            cbIsPortalUser.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    multiSpinnerLayout.setVisibility(View.GONE);
                    spFilterType.setVisibility(View.VISIBLE);
                } else {
                    multiSpinnerLayout.setVisibility(View.VISIBLE);
                    spFilterType.setVisibility(View.GONE);
                }
            });
            multiSpinnerLayout.setVisibility(View.VISIBLE);
            spFilterType.setVisibility(View.GONE);

        } else {
            multiSpinnerLayout.setVisibility(View.GONE);
            spFilterType.setVisibility(View.VISIBLE);
        }
        // The single spinner starts on "all", so a search without changes sends ["all"] as the
        // filter list.
        spFilterType.setOptions(filterType);
        spFilterType.setSelectedValueWithKey("all");
        btnSearch.setText(getLocalizer().getString("lbl_search"));
        btnClose.setText(getLocalizer().getString("lbl_close"));
    }

    private void setLabelAsPerLanguage() {
        kilometers.setText(getLocalizer().getString("lbl_kms"));
        miles.setText(getLocalizer().getString("lbl_miles"));
        raduisPaneltitle.setText(getLocalizer().getString("lbl_near_by_radius"));
    }

    @OnClick(R.id.btnSearch)
    void bindView() {
        // Closes the panel when it is open (hideRadiusView may itself request a new location if
        // the radius or unit changed) and then always asks the presenter for the current location,
        // which leads to a new search.
        toggleRadiusView();
        presenter.getCurrentLocation();
    }

    @OnClick(R.id.btnClose)
    void close() {
        hideRadiusView();
    }

    @OnClick(R.id.bottom_sheet)
    void onBottomSheetClick(View view) {
        // Taps during dragging or settling states are ignored; only collapsed and expanded are
        // swapped.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Without either location permission the map is left unconfigured and no location is
        // requested; setMyLocationEnabled needs one of them.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        this.googleMap.setMyLocationEnabled(true);
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        this.googleMap.getUiSettings().setCompassEnabled(true);
        // The built-in location button is off; my_location_iv handles that action through the
        // presenter instead.
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.googleMap.getUiSettings().setAllGesturesEnabled(true);
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(this));
        presenter.getCurrentLocation();
        // Returning false keeps the map's default marker handling, such as opening the info
        // window, after the presenter is told about the click.
        googleMap.setOnMarkerClickListener(marker -> {
            presenter.setOnMarkerClick(marker);
            return false;
        });

        // Tapping empty map slides the distance label away.
        googleMap.setOnMapClickListener(latLng -> hideDirectionLabel());

        // Only record markers carry a WeatherInfoModel tag from setMarker; the origin markers have
        // none, so taps on their info windows are ignored.
        googleMap.setOnInfoWindowClickListener(marker -> {
            if (marker.getTag() != null)
                presenter.setOnInfoWindowClick(((WeatherInfoModel) marker.getTag()).getModuleData());
        });
    }

    /**
     * Shows the sheet collapsed with the count, such as "(12) Accounts", refreshes the shared list
     * and moves the camera to fit every record whose coordinates parse. Markers are not added
     * here; that happens in setMarker.
     */
    @Override
    public void setResult(ArrayList<ModuleData> records) {
        bottomFrame.setVisibility(View.VISIBLE);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        counterTv.setText("(" + records.size() + ") " + moduleLabel);
        recordList.clear();
        recordList.addAll(records);
        adapter.notifyDataSetChanged();
        // LatLngBounds.Builder.build throws when no point was included, which is why the camera
        // moves only when isMarkerValid is true.
        LatLngBounds.Builder b = new LatLngBounds.Builder();

        boolean isMarkerValid = false;
        for (int i = 0; i < records.size(); i++) {
            HashMap<String, String> data = records.get(i).getMap();

            // The coordinate field names depend on the CRM setup: the jjwg_maps fields by default,
            // latitude_c and longitude_c when the preferences report version 6 or 7.
            String keyLat = "jjwg_maps_lat_c";
            String keyLng = "jjwg_maps_lng_c";
            if (presenter.getDataHelper().getUserPreferences().isSugarV6() ||
                    presenter.getDataHelper().getUserPreferences().getCrmVersion() == 7) {
                keyLat = "latitude_c";
                keyLng = "longitude_c";
            }

            String latitude = data.get(keyLat);
            String longitude = data.get(keyLng);
            // A record with a missing or non-numeric coordinate fails Double.parseDouble and is
            // skipped, so it neither widens the bounds nor sets isMarkerValid.
            try {
                LatLng position = new LatLng(Double.parseDouble(latitude),
                        Double.parseDouble(longitude));
                b.include(position);
                isMarkerValid = true;
            } catch (Exception e) {

            }
        }
        // The 200 is padding in pixels between the fitted bounds and the map edges.
        if (isMarkerValid) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 200));
        }

        hideLoading();
    }

    @Override
    public void initGoogleMap() {
        // The GPS receiver is registered here, and the flag records it so onDestroy unregisters
        // only what was registered.
        this.registerReceiver(this.gpsReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        gpsReceiverRegistered = true;
        // The map is requested only once; later calls keep the existing GoogleMap, and onMapReady
        // runs when it arrives.
        if (googleMap == null) {
            ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        }
    }

    @Override
    public void setCurrentLocation(String address, Location location) {
        // A new origin makes the old distance label stale, so it is slid away first.
        hideDirectionLabel();
        Function.is_record_edit = false;
        // loadResult clears the map before starting the search, so the origin marker must be added
        // after it or it would be wiped.
        loadResult(location);
        showCurrentLocationMarker(location);
        currentAddress.setText(address);
        this.location = location;

    }

    /**
     * Adds one record marker: the icon depends on the module's type field, the title is the
     * module's header field and the snippet is the address. A null record adds nothing.
     */
    @Override
    public void setMarker(ModuleData data, LatLng latLng) {

        if (data != null) {
            WeatherInfoModel weatherInfoModel = new WeatherInfoModel();
            weatherInfoModel.setModuleData(data);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);

            String statusKey = "";
            // Modules other than Contacts, Leads and Accounts keep the empty key, so their value
            // resolves to "" and they get the default icon.
            switch (moduleName) {
                case "Contacts":
                    statusKey = "contact_type_c";
                    break;
                case "Leads":
                    statusKey = "lead_type_c";
                    break;
                case "Accounts":
                    statusKey = "account_type_c";
                    break;
            }

            String statusValue = data.getMap().get(statusKey) == null ? "" : data.getMap().get(statusKey);

            // Only the value "sub_dealer", compared without case, gets the sub-dealer icon; every
            // other value, empty included, uses the plain marker.
            if (statusValue.equalsIgnoreCase("sub_dealer")) {
                markerOptions.icon(Utils.bitmapDescriptorFromVector(mActivity, R.drawable.ic_vector_marker_subdealer));
            } else {
                markerOptions.icon(Utils.bitmapDescriptorFromVector(mActivity, R.drawable.ic_vector_marker));
            }

            Marker marker = googleMap.addMarker(markerOptions);
            // The tag wraps the record so the info-window click in onMapReady can pass it back to
            // the presenter.
            marker.setTag(weatherInfoModel);

            // The title field name comes from the layout's header field for this record's module,
            // such as a name field.
            LayoutFieldsModel layoutModel = presenter.getDataHelper().getDbHandler().getHeaderField(data.module);
            marker.setTitle(data.map.get(layoutModel.getFieldName()));

            // jjwg_maps_address_c is preferred and full_address_c is used when the first is
            // absent, so the snippet may be null if both are missing.
            String address = data.map.get("jjwg_maps_address_c");
            if (address == null) {
                address = data.map.get("full_address_c");
            }
            marker.setSnippet(address);
        }
    }

    /**
     * Draws the orange "You are here !" marker with the address the presenter resolves for the
     * location as its snippet.
     */
    private void showCurrentLocationMarker(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
        markerOptions.position(latLng);
        Marker marker = googleMap.addMarker(markerOptions);
        String address = presenter.getCurrentLocationAddress(location);
        marker.setTitle("You are here !");
        marker.setSnippet(address);
    }

    /**
     * Stores the module for searches and markers, sets the title to label plus the localized "near
     * me" text, and resets the counter to "0 " followed by the label.
     */
    @Override
    public void setModuleName(String moduleName, String moduleLabel) {
        this.moduleName = moduleName;
        this.moduleLabel = moduleLabel;
        title.setText(String.format(Locale.ENGLISH, "%s %s", moduleLabel, getLocalizer().getString("lbl_near_me")));
        counterTv.setText(String.format(Locale.ENGLISH, "%d %s", 0, moduleLabel));
    }

    /**
     * The presenter supplies the ready text; the label slides in each time a new distance arrives.
     */
    @Override
    public void setDistance(String distance) {
        showDirectionLabel();
        directionTv.setText(distance);
    }

    @Override
    public void hideDistanceLabel() {
        hideDirectionLabel();
    }

    /**
     * Only sets params; initRadiusLayout depends on this having run during init.
     */
    @Override
    public void getDeafultParams(NearByParams params) {
        this.params = params;
    }

    /**
     * Like setCurrentLocation but for a chosen place: the map is cleared and searched first, then
     * a 20 m circle and an orange marker titled with the address are drawn.
     */
    @Override
    public void setCustomLocation(String address, Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        loadResult(location);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
        markerOptions.position(latLng);
        drawMarkerWithCircle(latLng);
        Marker marker = googleMap.addMarker(markerOptions);
        marker.setTitle(address);
        currentAddress.setText(address);
        this.location = location;
    }

    @Override
    public void setNoDataFound() {
        Constants.displayToast(this, getLocalizer().getString("lbl_no_data_found"));
    }

    @Override
    public void onMarkerClick() {

    }

    /**
     * Builds a new NearByParams from the current widgets, replacing params, and hands it to the
     * presenter. The map is cleared first, so markers and circles from the previous search are
     * gone before new ones arrive.
     */
    private void loadResult(Location location) {
        googleMap.clear();
        params = new NearByParams();
        params.setLocation(location);
        params.setModule(moduleName);
        // radiusTv holds the seek bar value, which the listener keeps at 1 or more, for example 10
        // sends a distance of 10 in the selected unit.
        params.setDistance(Integer.parseInt(radiusTv.getText().toString()));
        params.setUnit(getSelectedUnit());
        params.setListOfSelectedDistrict(getListOfSelectedDistrict());
        params.setListOfSelectedUsers(getListOfSelectedUsers());
        params.setCity(etCity.getText().trim());
        params.setState(spState.getSelectedValue().trim());
        // For Accounts with the box unchecked this sends every checked account-type id, otherwise
        // the single filter key such as "all".
        ArrayList<String> filterList = new ArrayList<>();
        if (moduleName.equalsIgnoreCase("Accounts")) {
            if (cbIsPortalUser.isChecked()) {
                filterList.add(spFilterType.getSelectedKey());
            } else {
                filterList.addAll(spFilterTypeAcc.getSelectedItemIds());
            }
        } else {
            filterList.add(spFilterType.getSelectedKey());
        }

        params.setFilterTypes(filterList);
        params.setPortalUser(cbIsPortalUser.isChecked());
        params.setUserId(mUserId);
        presenter.getResult(params);
    }

    /**
     * Turns the district selection into its values (not keys); null or empty gives an empty list.
     */
    private ArrayList<String> getListOfSelectedDistrict() {

        ArrayList<String> distList = new ArrayList<>();

        if (selectedDistrict != null) {
            for (int i = 0; i < selectedDistrict.size(); i++) {
                distList.add(selectedDistrict.get(i).getValue());
            }
        }

        return distList;
    }

    /**
     * Turns the selected users into their ids; null or empty gives an empty list.
     */
    private ArrayList<String> getListOfSelectedUsers() {

        ArrayList<String> userIdList = new ArrayList<>();

        if (selectedUsers != null) {
            for (int i = 0; i < selectedUsers.size(); i++) {
                userIdList.add(selectedUsers.get(i).getId());
            }
        }

        return userIdList;
    }

    @Override
    public void showEnableLocationDialog() {

    }

    public void showSettingsAlert() {
        CustomAlertDialog.showEnableGPSDialog(this);
    }

    /**
     * Reacts only to location-provider changes and only logs whether the presenter reports
     * location as available.
     */
    private BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                Log.d("GPS", "" + presenter.isLocationAvailable());
            }
        }
    };

    /**
     * The radius is in metres on the ground, so the circle grows and shrinks with zoom; it is
     * drawn without clearing, so it stays until the next loadResult.
     */
    private void drawMarkerWithCircle(LatLng position) {
        double radiusInMeters = 20.0;
        int strokeColor = Color.RED; //red outline
        int shadeColor = 0x44ff0000; //semi-transparent red fill

        CircleOptions circleOptions = new CircleOptions().center(position).radius(radiusInMeters).fillColor(shadeColor).strokeColor(strokeColor).strokeWidth(2);
        googleMap.addCircle(circleOptions);
    }

    /**
     * Makes the label visible and slides it back to its resting position with an overshoot.
     */
    private void showDirectionLabel() {
        directionTv.setVisibility(View.VISIBLE);
        directionTv.animate().translationX(0).setInterpolator(new OvershootInterpolator());
    }

    /**
     * Moves the label 500 pixels left without changing its visibility, so showDirectionLabel only
     * has to slide it back.
     */
    private void hideDirectionLabel() {
        directionTv.animate().translationX(-500).setInterpolator(new OvershootInterpolator());
    }

    private void setCamera(LatLng latLng) {
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(12).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }

    /**
     * The bottom sheet is hidden and the overlay shown before the panel slides in, so the list and
     * map cannot be used while filters are edited.
     */
    private void showRadiusView() {
        bottomFrame.setVisibility(View.GONE);
        radiusLayout.setVisibility(View.VISIBLE);
        disabledView.setVisibility(View.VISIBLE);
        radiusLayout.animate().translationY(0)
                .setDuration(500)
                .setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    // An animator keeps its listener for later animations; setting this empty one
                    // replaces the hide listener, which would otherwise make the panel invisible
                    // again when this animation ends.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
    }

    /**
     * Slides the panel up over 500 ms and restores the sheet when the animation ends, then passes
     * radius and unit to the presenter. Does nothing if the panel is already hidden.
     */
    private void hideRadiusView() {
        if (radiusLayout.getVisibility() == View.GONE) {
            return;
        }
        radiusLayout.animate().translationY(-300)
                .setDuration(500)
                .setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        bottomFrame.setVisibility(View.VISIBLE);
                        radiusLayout.setVisibility(View.GONE);
                        disabledView.setVisibility(View.GONE);
                    }
                });

        // Radius and unit go to the presenter immediately, before the slide animation finishes.
        presenter.setRadius(Integer.parseInt(radiusTv.getText().toString()));
        presenter.setUnit(getSelectedUnit());

        // params holds the last search, so a change in unit or distance triggers a new location
        // request, for example 10 km changed to 15 km or to 10 mile; unchanged values close the
        // panel without searching.
        if (!params.getUnit().equals(getSelectedUnit()) ||
                params.getDistance() != Integer.parseInt(radiusTv.getText().toString())) {
            location = null;
            presenter.getCurrentLocation();
        }
    }

    /**
     * Used by the panel toggle view and the search button: opens the panel when it is gone and
     * closes it otherwise.
     */
    private void toggleRadiusView() {
        if (radiusLayout.getVisibility() == View.GONE) {
            showRadiusView();

        } else {
            hideRadiusView();
        }
    }

    /**
     * With location available the current location is requested again; otherwise the presenter's
     * location request is used to prompt the user to turn location on.
     */
    @OnClick(R.id.my_location_iv)
    void onMyLocationClick(View view) {

        if (presenter.isLocationAvailable()) {
            presenter.getCurrentLocation();
        } else {
            CustomAlertDialog.showEnableGpsDialog(this, presenter.getLocationRequest());
        }
    }

    /**
     * Permissions are checked on every resume so that location work restarts after the user
     * returns from settings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        askRequiredPermissions();
        AppController.getInstance().trackScreenView(this, "near_by_screen");
    }

    @OnClick(R.id.direction_layout)
    void onDirectionClick(View view) {
        presenter.setOnDirectionClick();
    }

    @OnClick(R.id.radius_view)
    void onRadiusViewClick(View view) {
        toggleRadiusView();
    }

    @OnClick({R.id.imgHomeIcon, R.id.imgBackIcon})
    void onBackPressed(View view) {
        onBackPressed();
    }


    /**
     * Back first closes the open radius panel; only when it is hidden does the screen finish.
     */
    @Override
    public void onBackPressed() {
        if (radiusLayout.getVisibility() == View.VISIBLE) {
            hideRadiusView();
        } else {
            super.onBackPressed();
        }
    }

    private void handleSearchViewActions() {

    }

    /**
     * Progress 0 is shown as 1, so the radius read by loadResult and hideRadiusView is never zero;
     * for example dragging to 0 sets "1".
     */
    private void handleSeekBarAction() {

        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0) {
                    progress = progress + 1;
                }
                radiusTv.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * The returned strings are "km" and "mile"; they must match what params stores, since
     * hideRadiusView compares them to detect a change. With no button checked the result is "km".
     */
    private String getSelectedUnit() {
        int selectedButtonId = radioGroup.getCheckedRadioButtonId();

        switch (selectedButtonId) {
            case R.id.km:
                return "km";
            case R.id.miles:
                return "mile";
        }

        return "km";
    }

    /**
     * Copies the checked button's localized text into unitTv next to the radius value.
     */
    private void handleRadioButtonActions() {
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = findViewById(checkedId);
            unitTv.setText(radioButton.getText().toString());
        });
    }

    /**
     * presenter.onResume runs directly when both location permissions are held and, below Android
     * M, without asking. On M and later both are requested; a refusal opens the app's settings
     * page.
     */
    private void askRequiredPermissions() {
        if (PermissionUtils.isGranted(this, PermissionEnum.ACCESS_COARSE_LOCATION
                , PermissionEnum.ACCESS_FINE_LOCATION)) {
            presenter.onResume();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<PermissionEnum> permissionEnums = new ArrayList<>();
                permissionEnums.add(PermissionEnum.ACCESS_COARSE_LOCATION);
                permissionEnums.add(PermissionEnum.ACCESS_FINE_LOCATION);

                PermissionManager.with(this)
                        .permissions(permissionEnums)
                        .askagain(true)
                        .askagainCallback(response -> CustomAlertDialog.showAskAgainPermissionDialog(this, response))
                        .callback(hasPermission -> {

                            if (hasPermission) {
                                presenter.onResume();
                            } else {
                                PermissionUtils.openApplicationSettings(this, this.getPackageName());
                            }
                        })
                        .ask();

            } else {
                presenter.onResume();
            }
        }
    }

    /**
     * Passes the system result to PermissionManager so that the callback registered in
     * askRequiredPermissions runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        PermissionManager.handleResult(requestCode, permissions, grantResults);
    }

    /**
     * Prompts the user to enable location with the presenter's location request.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        CustomAlertDialog.showEnableGpsDialog(this, presenter.getLocationRequest());
    }

    @Override
    public void onResult(@NonNull Result result) {
    }

    /**
     * Only RESULT_OK results are handled; a cancelled user picker leaves the current selection
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RC_GET_USER:
                    // An empty or missing "invitees" list resets the selection to none, while a
                    // list replaces it and shows its size, such as "Selected: 2".
                    if (data.getExtras() != null) {
                        ArrayList<Invitee> invitees = (ArrayList<Invitee>) data.getExtras().getSerializable("invitees");
                        if (invitees != null && !invitees.isEmpty()) {
                            selectedUsers = invitees;
                            etUser.setText(getLocalizer().getString("lbl_selected") + ": " + selectedUsers.size());
                        } else {
                            selectedUsers = new ArrayList<>();
                            etUser.setText(getLocalizer().getString("lbl_selected") + ": 0");

                        }
                    }
                    break;
                // For request code 152 the loading view is shown for 1500 ms, after which the
                // current location is requested again.
                case 152:
                    showLoading();
                    new Handler().postDelayed(() -> {
                        hideLoading();
                        presenter.getCurrentLocation();
                    }, 1500);
                    break;
            }
        }

    }

    StringBuilder spinnerBuffer;
    /**
     * True only after initGoogleMap has registered gpsReceiver; onDestroy checks it before
     * unregistering.
     */
    private boolean gpsReceiverRegistered;

    /**
     * Location updates from the presenter are stopped and the GPS receiver is removed when the
     * screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stopLocationUpdates();
        // Matches the registration in initGoogleMap, which runs only once location permission is held.
        if (gpsReceiverRegistered) unregisterReceiver(gpsReceiver);
    }
}
