/*
 * Shows the follow-up module names stored in the local settings database as a list, and tapping a
 * row opens FollowUpsActivity with that module's name. The settings button opens a dialog of
 * per-module settings that can be reordered by drag; Save validates them, stores them and rebuilds
 * the list. onCreateView binds the views, init sets up the shared helpers and styles the header,
 * and setupFollowUpsModuleList loads the data. The fragment is the drag listener for the dialog's
 * adapter and passes each drag to mItemTouchHelper, which is replaced every time a dialog is
 * built.
 */
package com.torreza.tapcrm.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.DashletAdapter;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.adapters.FollowUpsModuleAdapter;
import com.torreza.tapcrm.adapters.OnStartDragListener;
import com.torreza.tapcrm.adapters.SimpleItemTouchHelperCallback;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.customviews.CircleImageView;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.ProgressSnackBar;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.AppSettings;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.dashboard.DashboardFragment;
import com.torreza.tapcrm.ui.followups.FollowUpsActivity;

import java.util.ArrayList;

public class FollowUpsModuleFragment extends BaseFragment implements OnStartDragListener {

  /**
   * Holds the instance most recently made by the constructor or getInstance, so it always points
   * at the newest fragment.
   */
  public static FollowUpsModuleFragment fragment;
  UserPreferences userPreferences;
  ApiParser apiParser;
  DbAdapter dbAdapter;
  FollowUpsModuleAdapter adapter;
  /**
   * Replaced on every setup, so the adapter and the row click listener both index the list from
   * the latest query.
   */
  ArrayList<String> followUpsModuleAl;
  LayoutInflater inflater;
  LinearLayoutManager manager;
  PermissionManager permissionManager;
  Localizer localizer;
  ProgressSnackBar progressSnackBar;
  /**
   * Created only when the settings dialog is built, so onStartDrag relies on a dialog having been
   * shown first.
   */
  private ItemTouchHelper mItemTouchHelper;
  @BindView(R.id.dashlet_view_list)
  RecyclerView rVFollowUpsModuleList;
  @BindView(R.id.dashlet_swipe_refresh_layout)
  SwipeRefreshLayout refreshLayout;
  @BindView(R.id.no_data_found)
  NoDataView noDataView;
  @BindView(R.id.screen_title)
  TextView dashletTitle;
  @BindView(R.id.header_view)
  LinearLayout header;
  @BindView(R.id.back_btn)
  ImageView backBtnIv;
  @BindView(R.id.desc_image)
  CircleImageView moduleIv;
  @BindView(R.id.description_layout)
  LinearLayout descLayout;
  @BindView(R.id.sticky_header)
  LinearLayout stickyHeader;
  @BindView(R.id.image_action)
  ImageView followUpsSettingBtn;
  /**
   * Module names used to build the settings dialog; the button listener reads this field when
   * clicked, so it sees the latest reload.
   */
  private ArrayList<String> allModuleAl;
  private int cx;
  private int cy;
  /**
   * Reused across dialog openings and emptied on each click before being refilled.
   */
  private ArrayList<AppSettings> followUpsSettingsAl;

  /**
   * The constructor also sets the static field, so an instance the framework recreates replaces
   * the reference too.
   */
  public FollowUpsModuleFragment() {
    fragment = this;
  }

  /**
   * A null bundle leaves the fragment with no arguments.
   */
  public static FollowUpsModuleFragment getInstance(Bundle bundle) {
    fragment = new FollowUpsModuleFragment();
    if (bundle != null) {
      fragment.setArguments(bundle);
    }
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Kept so showCardModuleSelectionDialog can inflate the dialog layout later.
    this.inflater = inflater;
    View v;
      v = inflater.inflate(R.layout.dashlet_container_layout, container, false);
    // Must run before init, because init uses the bound view fields.
    ButterKnife.bind(this, v);

    init();
    return v;
  }

  private void init() {
    // Pull-to-refresh is off; the list reloads only through setupFollowUpsModuleList.
    refreshLayout.setEnabled(false);
    apiParser = ApiParser.getInstance(getActivity());
    dbAdapter = AppController.mainSource.getDbAdapter();
    userPreferences = UserPreferences.getInstance();
    manager = new LinearLayoutManager(getActivity());
    localizer = Localizer.getInstance(getActivity());
    rVFollowUpsModuleList.setLayoutManager(manager);
    followUpsModuleAl = new ArrayList<>();
    allModuleAl = new ArrayList<>();
    followUpsSettingsAl = new ArrayList<>();
    dashletTitle.setText(localizer.getString("title_follow_ups"));
    dashletTitle.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
    moduleIv.setImageResource(R.drawable.ic_follow_ups_round);

    moduleIv.setVisibility(View.VISIBLE);
    ThemeFunctions.setDrawableColor(moduleIv);
    header.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.secondry));
    backBtnIv.setVisibility(View.GONE);
    descLayout.setVisibility(View.GONE);
    followUpsSettingBtn.setVisibility(View.VISIBLE);
    followUpsSettingBtn.setImageResource(R.drawable.mockup_ic_setting);
    ThemeFunctions.setDrawableColor(followUpsSettingBtn);
    permissionManager = PermissionManager.getInstance(getActivity());
    // Runs last, because loading uses the views, the localizer and the inflater set above.
    setupFollowUpsModuleList();
  }

  /**
   * Reloads both module lists for "type_follow_ups", rewires the settings button and builds a new
   * adapter; it runs from init and again after a successful save in the dialog.
   */
  private void setupFollowUpsModuleList() {
    allModuleAl.clear();
    followUpsModuleAl.clear();
      // The cast needs the returned list to be an ArrayList at run time; otherwise it throws
      // ClassCastException.
      allModuleAl = (ArrayList<String>) AppController.mainSource.getDbHandler()
        .getSettingsModuleList("type_follow_ups");

    // Each module name gives one AppSettings row under "follow_ups" in list order, so three
    // modules give three dialog rows.
    followUpsSettingBtn.setOnClickListener(clickedView -> {
      followUpsSettingsAl.clear();
      for (int i = 0; i < allModuleAl.size(); i++) {
        followUpsSettingsAl.add(
            AppController.mainSource.getDbHandler()
                .getAppSettingsByNameAndModule("follow_ups", allModuleAl.get(i)));
      }
      showCardModuleSelectionDialog(
          localizer.getString("title_follow_ups"),
          "follow_ups",
          "type_follow_ups",
          followUpsSettingsAl
      );
         });
      // A second query gives the displayed list its own object, separate from allModuleAl.
      followUpsModuleAl = (ArrayList<String>) AppController.mainSource.getDbHandler()
          .getSettingsModuleList("type_follow_ups");
      noDataView.setTitle("No Module Found", 0);
      // With an empty list the placeholder shows and the RecyclerView is hidden; otherwise it is
      // the other way round.
      noDataView.setVisibility(followUpsModuleAl.isEmpty() ? View.VISIBLE : View.GONE);
      rVFollowUpsModuleList.setVisibility(followUpsModuleAl.isEmpty() ? View.GONE : View.VISIBLE);

      adapter = new FollowUpsModuleAdapter(getActivity(),
          followUpsModuleAl);
      rVFollowUpsModuleList.setAdapter(adapter);
      adapter.notifyDataSetChanged();
      // position indexes followUpsModuleAl, so tapping the third row sends the third module name
      // as "module_name".
      adapter.setOnItemClickListener((itemView, position) -> {
        Intent intent = new Intent(getActivity(), FollowUpsActivity.class);
        intent.putExtra("module_name", followUpsModuleAl.get(position));
        startActivity(intent);
      });

      // Ends any loading indicator from BaseFragment once the list is in place.
      hideLoadingDialog();
  }


  /**
   * Builds a dialog listing the given settings through a DashletAdapter, with this fragment as its
   * drag listener; Save is validated against settingName before anything is stored.
   */
  public void showCardModuleSelectionDialog(String title, String settingName, String moduleType,
      ArrayList<AppSettings> settings) {
    final View mView = inflater.inflate(R.layout.dashboard_module_selection_dialog_view, null);
    final RecyclerView dashletList = mView.findViewById(R.id.dashlet_list);
    final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
    TextView titleTv = mView.findViewById(R.id.action_dialog_title_tv);
    titleTv.setText(title);
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setCancelable(true);
    builder.setView(mView);
    // The adapter keeps the edited and reordered items, which getSettingItems returns when Save is
    // pressed.
    DashletAdapter adapter = new DashletAdapter(getActivity(), settings, settingName,
        moduleType, this);
    dashletList.setLayoutManager(manager);

    dashletList.setAdapter(adapter);

    SimpleItemTouchHelperCallback callback =
        new SimpleItemTouchHelperCallback(adapter);
    // Replaces any earlier helper so that onStartDrag drives the list in this dialog.
    mItemTouchHelper = new ItemTouchHelper(callback);
    mItemTouchHelper.attachToRecyclerView(dashletList);

      // Click handling is attached after show() so the dialog stays open when validation fails
      builder.setPositiveButton(localizer.getString("lbl_save"), null);

    builder.setNegativeButton(localizer.getString("lbl_cancel"),
        (dialogInterface, which) -> dialogInterface.dismiss());

      // With no settings the title shows the no-data label and the Save label and listener are
      // cleared, so no Save button is shown.
      if (settings.isEmpty()) {
          titleTv.setText(localizer.getString("lbl_no_data_found"));
          builder.setPositiveButton(null, null);
      }

    final AlertDialog dialog = builder.create();
    // getButton returns the buttons only after show(), so the colors and the Save listener are set
    // after this call.
    dialog.show();

      dialog.getButton(AlertDialog.BUTTON_POSITIVE)
          .setTextColor(
              ContextCompat.getColor(getActivity(), ThemeFunctions.getCurrentThemeColor()));
      dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
          .setTextColor(
              ContextCompat.getColor(getActivity(), ThemeFunctions.getCurrentThemeColor()));

    // Setting the listener on the button itself stops the dialog from closing on its own; it
    // closes only when validation passes, after the settings are saved and the list is rebuilt.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(clickedView -> {
      if (Utils.validateSettings(getActivity(), settingName, adapter.getSettingItems())) {
        Utils.saveUpdatedSettings(adapter.getSettingItems());
        setupFollowUpsModuleList();
        dialog.dismiss();
      }
    });
  }


  public void showLoadingDialog() {
    showLoading();
  }

  public void hideLoadingDialog() {
    hideLoading();
  }

  @Override
  public void onResume() {
    super.onResume();
      // Logs a screen view named "follow_ups_screen" with the class's simple name each time the
      // fragment resumes.
      AppController.getInstance()
          .trackScreenView(getActivity(), "follow_ups_screen", getClass().getSimpleName());
  }


  @Override
  public void onPause() {
    super.onPause();
  }

  /**
   * Replaces the container with a new DashboardFragment and adds the change to the back stack, so
   * Back returns to this screen.
   */
  public void backPress() {
    getFragmentManager()
        .beginTransaction()
        .setCustomAnimations(R.anim.animation_leave,
            R.anim.animation_enter)
        .replace(R.id.fragment_container, new DashboardFragment())
        .addToBackStack(null)
        .setCustomAnimations(R.anim.animation_leave,
            R.anim.animation_enter)
        .commit();
  }

  /**
   * Called by the dialog's adapter when a row drag begins; mItemTouchHelper must already exist.
   */
  @Override
  public void onStartDrag(RecyclerView.ViewHolder holder) {
    mItemTouchHelper.startDrag(holder);
  }
}
