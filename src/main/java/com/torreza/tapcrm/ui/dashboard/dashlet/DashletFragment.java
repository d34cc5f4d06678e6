/*
 * Shows the dashboard: a scrolling list of dashlets loaded by a presenter, and above it a
 * collapsible header of account counts that appears only when the user may view Accounts. User
 * actions arrive from the adapter, such as tile, module-tile and pinned-filter clicks. Most become
 * a ModuleDrawerItem posted on the global event bus; report, check-in and web tiles start their
 * own activities instead. The presenter calls back through the DashletView methods to fill the
 * adapter, stop the refresh spinner and set the counter texts. Bus registration runs from
 * onCreateView to onDestroyView, and counts and public filters are requested again on every
 * resume.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.events.Events;
import com.torreza.tapcrm.events.GlobalBus;
import com.torreza.tapcrm.fragments.ChartsFragment;
import com.torreza.tapcrm.fragments.FollowUpsModuleFragment;
import com.torreza.tapcrm.model.DashboardCountModel;
import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.model.ModuleDrawerItem;
import com.torreza.tapcrm.model.MyTag;
import com.torreza.tapcrm.resource.PermissionManager;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.savedsearch.SaveSearchActivity;
import com.torreza.tapcrm.ui.account_report.AccountReportActivity;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.check_in_report.CheckInReportActivity;
import com.torreza.tapcrm.ui.dashboard.dashlet.filter_settings.FilterSettingDialogFragment;
import com.torreza.tapcrm.ui.dashboard.dashlet.utility_settings.UtilitySettingFragment;
import com.torreza.tapcrm.ui.history.HistoryPagerFragment;
import com.torreza.tapcrm.ui.list.ListFragment;
import com.torreza.tapcrm.ui.multiselect.MultiSelectRecordActivity;
import com.torreza.tapcrm.ui.opportunity_pipeline.OpportunityPipelineFragment;
import com.torreza.tapcrm.ui.sales_pipeline.SalesPipelineFragment;
import com.torreza.tapcrm.ui.top_sales_pipeline.BubbleChartFragment;
import com.torreza.tapcrm.ui.web_page.WebPageActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves as the presenter's view and as the adapter's action listener, so traffic in
 * both directions of the screen passes through here.
 */
public class DashletFragment extends BaseFragment implements DashletView, DashletAdapter.OnDashletActionListener {

    /**
     * Created in initialization, which runs from onCreateView. onResume also uses it and relies on
     * the view having been created before the fragment resumes.
     */
    private DashletPresenter<DashletView> presenter;

    /**
     * Filled by onLoadDashlets, and redrawn whole after public filters load and after a "filter"
     * setting event.
     */
    private DashletAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    @BindView(R.id.dashlet_recycler_view)
    RecyclerView dashletRecyclerView;

    /**
     * Holds the instance most recently built by getInstance; each call replaces it.
     */
    private static DashletFragment fragment;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * The whole count header; it is set to GONE when the Accounts view permission is missing.
     */
    @BindView(R.id.layoutCount)
    LinearLayout countLayout;
    /**
     * The body of the count header, shown and hidden by the arrow in onCountClick.
     */
    @BindView(R.id.layoutCountItems)
    LinearLayout countItemLayout;
    /**
     * Rotated between 0 and 180 degrees each time the body is toggled.
     */
    @BindView(R.id.ivCountHeaderArrow)
    ImageView countHeaderArrow;
    /**
     * Opens the user picker whose selection is stored for the counts.
     */
    @BindView(R.id.ivCountHeaderFilter)
    ImageView countHeaderFilter;
    @BindView(R.id.tvDisabledOEM)
    TextView tvDisabledOEM;
    @BindView(R.id.tvDisabledSurvey)
    TextView tvDisabledSurvey;
    @BindView(R.id.tvDisabledBranch)
    TextView tvDisabledBranch;
    @BindView(R.id.tvDisabledASC)
    TextView tvDisabledASC;
    @BindView(R.id.tvDisabledSanitary)
    TextView tvDisabledSanitary;
    @BindView(R.id.tvDisabledProspect)
    TextView tvDisabledProspect;
    @BindView(R.id.tvDisabledSubdealerCompetitor)
    TextView tvDisabledSubDealerCompetitor;
    @BindView(R.id.tvDisabledDealerCompetitor)
    TextView tvDisabledDealerCompetitor;
    /**
     * The text of these count views is read back in onCountClick, and a text of "0" stops
     * navigation to the list.
     */
    @BindView(R.id.tvCountDealer)
    TextView tvCountDealer;
    @BindView(R.id.tvCountSubDealer)
    TextView tvCountSubDealer;
    @BindView(R.id.tvCountPlumber)
    TextView tvCountPlumber;
    @BindView(R.id.tvCountDisabledDealer)
    TextView tvCountDisabledDealer;
    @BindView(R.id.tvCountDisabledSubDealer)
    TextView tvCountDisabledSubDealer;
    @BindView(R.id.tvCountDisabledSubdealerCompetitor)
    TextView tvCountDisabledSubdealerCompetitor;
    @BindView(R.id.tvCountDisabledDealerCompetitor)
    TextView tvCountDisabledDealerCompetitor;
    @BindView(R.id.tvCountDisabledOEM)
    TextView tvCountDisabledOEM;
    @BindView(R.id.tvCountDisabledBranch)
    TextView tvCountDisabledBranch;
    @BindView(R.id.tvCountDisabledASC)
    TextView tvCountDisabledASC;
    @BindView(R.id.tvCountDisabledSanitary)
    TextView tvCountDisabledSanitary;
    @BindView(R.id.tvCountDisabledSurvey)
    TextView tvCountDisabledSurvey;
    @BindView(R.id.tvCountDisabledProspect)
    TextView tvCountDisabledProspect;
    @BindView(R.id.tvCountDisabledPlumber)
    TextView tvCountDisabledPlumber;

    @BindView(R.id.tvTitleDealer)
    TextView tvTitleDealer;
    @BindView(R.id.tvTitleSubDealer)
    TextView tvTitleSubDealer;
    @BindView(R.id.tvTitlePlumber)
    TextView tvTitlePlumber;

    /**
     * Request code for the user picker; onActivityResult handles only this code.
     */
    private static int REQ_GET_USER_IDS = 25916;
    /**
     * Request code passed when SaveSearchActivity is started from the module selection dialog.
     */
    private static int REQ_CREATE_SEARCH = 25917;

    /**
     * Builds a new fragment on every call. Arguments are attached only when data is non-null, so
     * otherwise getArguments stays null.
     */
    public static DashletFragment getInstance(Bundle data) {
        fragment = new DashletFragment();
        if (data != null) {
            fragment.setArguments(data);
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // greenrobot EventBus rejects a second registration of the same subscriber, so this relies
        // on the unregister in onDestroyView running before the view is created again.
        GlobalBus.getBus().register(this);
        View view = inflater.inflate(R.layout.fragment_dashlet, container, false);
        // Binding must come before initialization and setupCounterLayout, because both use the
        // bound views and would find them null otherwise.
        ButterKnife.bind(this, view);
        initialization();
        setupCounterLayout();
        return view;
    }

    /**
     * With Accounts view permission, paints the item background and every disabled-category label
     * and count in the theme color. The enabled counts and the disabled dealer, sub-dealer and
     * plumber counts keep their layout colors. Without permission, the whole header is hidden.
     * Color.parseColor throws IllegalArgumentException if the theme string cannot be parsed.
     */
    private void setupCounterLayout() {
        // initialization and onResume repeat this same permission check, and the header stays
        // consistent with the counter loading only while all three checks agree.
        boolean canShowAccount = (PermissionManager.getInstance(getActivity())).hasPermission("Accounts", "view", null);
        if (canShowAccount) {
            countItemLayout.setBackgroundColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
            tvDisabledDealerCompetitor.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
            tvCountDisabledDealerCompetitor.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
            tvDisabledSubDealerCompetitor.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
            tvCountDisabledSubdealerCompetitor.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
            tvDisabledProspect.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
            tvCountDisabledProspect.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
            tvDisabledSanitary.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
            tvCountDisabledSanitary.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
            tvDisabledASC.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
            tvCountDisabledASC.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
            tvDisabledBranch.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
            tvCountDisabledBranch.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
            tvDisabledOEM.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
            tvCountDisabledOEM.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
            tvDisabledSurvey.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
            tvCountDisabledSurvey.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
        } else {
            countLayout.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.layoutDealerCount, R.id.layoutSubDealerCount, R.id.layoutPlumberCount,
            R.id.layoutDisabledDealerCount, R.id.layoutDisabledSubDealerCount, R.id.layoutDisabledPlumberCount,
            R.id.layoutDisabledSubdealerCompetitorCount, R.id.layoutDisabledDealerCompetitorCount, R.id.layoutDisabledOEMCount,
            R.id.layoutDisabledBranchCount, R.id.layoutDisabledASCCount, R.id.layoutDisabledSanitaryCount,
            R.id.layoutDisabledSurveyCount, R.id.layoutDisabledProspectCount, R.id.ivCountHeaderArrow, R.id.ivCountHeaderFilter,
            2131362836})
    @SuppressLint("NonConstantResourceId")
    void onCountClick(View view) {
        Bundle bundle;
        TileItemModel tileItemModel;
        // Falls into three groups: enabled account counts, disabled-category counts, and the two
        // header icons that toggle the body or pick users.
        switch (view.getId()) {
            case R.id.layoutDealerCount:
            case R.id.layoutSubDealerCount:
            case R.id.layoutPlumberCount:
                // Every enabled count opens the Accounts list under the "portal_accounts" sub
                // module with the dashboard flag set. The branches below change only the label and
                // the filter and counter flags.
                bundle = new Bundle();
                bundle.putString("module_name", "Accounts");
                bundle.putString("sub_module", "portal_accounts");
                bundle.putBoolean("showCounter", true);
                bundle.putBoolean("isFromDashboard", true);
                // A count of "0" blocks navigation; any other text allows it. For example, "12"
                // opens the list, and so does a view whose text has not been set yet.
                boolean isRecordAvailable = true;
                if (view.getId() == R.id.layoutDealerCount) {
                    isRecordAvailable = !tvCountDealer.getText().toString().equalsIgnoreCase("0");
                    bundle.putString("module_label", getLocalizer().getString("portal_accounts"));
                } else if (view.getId() == R.id.layoutSubDealerCount) {
                    isRecordAvailable = !tvCountSubDealer.getText().toString().equalsIgnoreCase("0");
                    bundle.putString("module_label", getLocalizer().getString("lbl_subdealer"));
                    // Sub dealers and plumbers hide the list filter, and plumbers also hide the
                    // counter.
                    bundle.putBoolean("showFilter", false);
                } else if (view.getId() == R.id.layoutPlumberCount) {
                    isRecordAvailable = !tvCountPlumber.getText().toString().equalsIgnoreCase("0");
                    bundle.putString("module_label", getLocalizer().getString("lbl_plumber"));
                    bundle.putBoolean("showFilter", false);
                    bundle.putBoolean("showCounter", false);
                }
                // The tile is built before the availability check. Its title is always the portal
                // accounts label, whatever module_label holds. Because its module name is
                // "Accounts", onTileClick takes the default branch and posts a drawer item.
                // onTileClick does not read the request code 110.
                tileItemModel = new TileItemModel("Accounts", getLocalizer().getString("portal_accounts"), R.drawable.mockup_ic_acc, ListFragment.getInstance(bundle));
                if (isRecordAvailable) {
                    onTileClick(tileItemModel, 110);
                }
                break;
            case R.id.layoutDisabledDealerCount:
            case R.id.layoutDisabledSubDealerCount:
            case R.id.layoutDisabledPlumberCount:
            case R.id.layoutDisabledSubdealerCompetitorCount:
            case R.id.layoutDisabledDealerCompetitorCount:
            case R.id.layoutDisabledProspectCount:
            case R.id.layoutDisabledSanitaryCount:
            case R.id.layoutDisabledASCCount:
            case R.id.layoutDisabledBranchCount:
            case R.id.layoutDisabledOEMCount:
            case R.id.layoutDisabledSurveyCount:
                // The variable is declared in the enabled-count case. Switch cases share one
                // scope, but this path skips that initializer, so it must be assigned here before
                // it is used.
                isRecordAvailable = false;
                // Same bundle shape as the enabled case, but with the "disabled_portal_accounts"
                // sub module.
                bundle = new Bundle();
                bundle.putString("module_name", "Accounts");
                bundle.putString("sub_module", "disabled_portal_accounts");
                bundle.putBoolean("showCounter", true);
                bundle.putBoolean("isFromDashboard", true);
                // Each branch reads its own count view. For example, a prospect count of "0"
                // leaves isRecordAvailable false and nothing opens.
                if (view.getId() == R.id.layoutDisabledDealerCount) {
                    isRecordAvailable = !tvCountDisabledDealer.getText().toString().equalsIgnoreCase("0");
                    bundle.putString("module_label", getLocalizer().getString("lbl_disabled_portal_account"));
                } else if (view.getId() == R.id.layoutDisabledSubDealerCount) {
                    isRecordAvailable = !tvCountDisabledSubDealer.getText().toString().equalsIgnoreCase("0");
                    bundle.putString("module_label", getLocalizer().getString("lbl_subdealer"));
                    bundle.putBoolean("showFilter", false);
                } else if (view.getId() == R.id.layoutDisabledPlumberCount) {
                    isRecordAvailable = !tvCountDisabledPlumber.getText().toString().equalsIgnoreCase("0");
                    bundle.putString("module_label", getLocalizer().getString("lbl_plumber"));
                    bundle.putBoolean("showFilter", false);
                    bundle.putBoolean("showCounter", false);
                } else if (view.getId() == R.id.layoutDisabledDealerCompetitorCount) {
                    bundle.putString("module_label", getLocalizer().getString("lbl_competitor_dealer"));
                    isRecordAvailable = !tvCountDisabledDealerCompetitor.getText().toString().equalsIgnoreCase("0");
                } else if (view.getId() == R.id.layoutDisabledSubdealerCompetitorCount) {
                    isRecordAvailable = !tvCountDisabledSubdealerCompetitor.getText().toString().equalsIgnoreCase("0");
                    bundle.putString("module_label", getLocalizer().getString("lbl_competitor_sub_dealer"));
                } else if (view.getId() == R.id.layoutDisabledProspectCount) {
                    isRecordAvailable = !tvCountDisabledProspect.getText().toString().equalsIgnoreCase("0");
                    bundle.putString("module_label", getLocalizer().getString("lbl_prospect"));
                } else if (view.getId() == R.id.layoutDisabledSanitaryCount) {
                    isRecordAvailable = !tvCountDisabledSanitary.getText().toString().equalsIgnoreCase("0");
                    bundle.putString("module_label", getLocalizer().getString("lbl_sanitary"));
                } else if (view.getId() == R.id.layoutDisabledASCCount) {
                    isRecordAvailable = !tvCountDisabledASC.getText().toString().equalsIgnoreCase("0");
                    bundle.putString("module_label", getLocalizer().getString("lbl_asc"));
                } else if (view.getId() == R.id.layoutDisabledBranchCount) {
                    isRecordAvailable = !tvCountDisabledBranch.getText().toString().equalsIgnoreCase("0");
                    bundle.putString("module_label", getLocalizer().getString("lbl_branch"));
                } else if (view.getId() == R.id.layoutDisabledOEMCount) {
                    isRecordAvailable = !tvCountDisabledOEM.getText().toString().equalsIgnoreCase("0");
                    bundle.putString("module_label", getLocalizer().getString("lbl_oem"));
                } else if (view.getId() == R.id.layoutDisabledSurveyCount) {
                    isRecordAvailable = !tvCountDisabledSurvey.getText().toString().equalsIgnoreCase("0");
                    bundle.putString("module_label", getLocalizer().getString("lbl_survey"));
                }
                // Disabled dealers and sub dealers keep the counter visible
                if (view.getId() != R.id.layoutDisabledDealerCount && view.getId() != R.id.layoutDisabledSubDealerCount) {
                    // Overrides the true value put above. For disabled plumbers it repeats the
                    // false that was already set.
                    bundle.putBoolean("showCounter", false);
                }
                // The title is always the disabled portal account label, while module_label
                // carries the category.
                tileItemModel = new TileItemModel("Accounts", getLocalizer().getString("lbl_disabled_portal_account"), R.drawable.mockup_ic_acc, ListFragment.getInstance(bundle));
                if (isRecordAvailable) {
                    onTileClick(tileItemModel, 110);
                }
                break;
            case R.id.ivCountHeaderArrow:
                // Flips the body between VISIBLE and GONE. The arrow flips with it: from 0 to 180
                // on the first click and back to 0 on the next, so the two stay paired.
                countItemLayout.setVisibility(countItemLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                countHeaderArrow.setRotation(countHeaderArrow.getRotation() == 0 ? 180 : 0);
                break;
            case R.id.ivCountHeaderFilter:
                // Opens the user picker with the saved selection preselected and with select-all
                // and clear-all allowed. The result returns under REQ_GET_USER_IDS.
                Intent intent = new Intent(getActivity(), MultiSelectRecordActivity.class);
                intent.putExtra("module_name", "Users");
                intent.putExtra("show_select_all", true);
                intent.putExtra("allow_clear_all", true);
                intent.putExtra("invitees", UserPreferences.getInstance().getDashletCountSelectedId());
                startActivityForResult(intent, REQ_GET_USER_IDS);
                break;
        }
    }


    /**
     * Wires the presenter to this view, then the list and adapter, and only then asks for
     * dashlets. A callback to onLoadDashlets therefore finds the adapter already in place. Counter
     * details are requested only with Accounts view permission.
     */
    private void initialization() {
        presenter = new DashletPresenterImpl<>(getActivity());
        presenter.setView(this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        dashletRecyclerView.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that its own size does not change with the adapter contents, so
        // changes to the items do not trigger a relayout of the list itself.
        dashletRecyclerView.setHasFixedSize(true);

        adapter = new DashletAdapter(getActivity());
        adapter.setOnDashletActionListener(this);
        dashletRecyclerView.setAdapter(adapter);
        // onResume requests counter details and public filters again, so the first display sends
        // those requests twice.
        presenter.loadDashlets();
        boolean canShowAccount = (PermissionManager.getInstance(getActivity())).hasPermission("Accounts", "view", null);
        if (canShowAccount) {
            presenter.onLoadCounterDetails();
        }

        refreshLayout.setColorSchemeColors(Color.parseColor(ThemeFunctions.getThemeColorString()));
        // Pull-to-refresh reloads only the public filters, passing false where onResume passes
        // true. The spinner is cleared only in onLoadPublicFilters.
        refreshLayout.setOnRefreshListener(() -> {
            presenter.loadPublicFilters(false);
        });
    }

    @Override
    public void onLoadDashlets(ArrayList<DashletItemModel> dashlets) {
        adapter.addDashlets(dashlets);
    }

    @Override
    public void onLoadPublicFilters() {
        refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void canShowSettings(boolean show) {
        adapter.setSettingVisible(show);
    }

    @Override
    public void parseCounterResponse(DashboardCountModel dashboardCountModel) {
        tvCountDealer.setText(dashboardCountModel.getEnabledDealerCount());
        tvCountSubDealer.setText(dashboardCountModel.getEnabledSubDealerCount());
        tvCountPlumber.setText(dashboardCountModel.getEnabledPlumberCount());

        tvCountDisabledDealer.setText(dashboardCountModel.getDisabledDealerCount());
        tvCountDisabledSubDealer.setText(dashboardCountModel.getDisabledSubDealerCount());
        tvCountDisabledPlumber.setText(dashboardCountModel.getDisabledPlumberCount());
        tvCountDisabledDealerCompetitor.setText(dashboardCountModel.getDisabledCompetitorCount1());
        tvCountDisabledSubdealerCompetitor.setText(dashboardCountModel.getDisabledCompetitorCount2());
        tvCountDisabledProspect.setText(dashboardCountModel.getDisabledProspectCount());
        tvCountDisabledSanitary.setText(dashboardCountModel.getDisabledSanitaryCount());
        tvCountDisabledASC.setText(dashboardCountModel.getDisabledASCCount());
        tvCountDisabledBranch.setText(dashboardCountModel.getDisabledBranchCount());
        tvCountDisabledOEM.setText(dashboardCountModel.getDisabledOEMCount());
        tvCountDisabledSurvey.setText(dashboardCountModel.getDisabledSurveyCount());
    }


    /**
     * Only logs the message payload followed by " ok"; it changes no state.
     */
    @Subscribe
    public void getMessage(Events.ActivityFragmentMessage<HashMap<String, String>> message) {
        Log.d("Msg", message.getMessage() + " ok");
    }

    /**
     * Every String posted on the bus reaches this method. "filter" redraws the rows, "utility"
     * rebuilds the tile list, and any other string is ignored.
     */
    @Subscribe
    public void onSettingChanged(String action) {
        switch (action) {
            case "filter":
                adapter.notifyDataSetChanged();
                break;
            case "utility":
                adapter.setTileItemModelList();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GlobalBus.getBus().unregister(this);
    }

    @Override
    public void onTileClick(TileItemModel tileItemModel, int requestCode) {
        if (tileItemModel.getModuleName().equals("web_page")) {
            AppController.getInstance().trackEvent("dashlet_click", "dashlet_webpage_click", tileItemModel.getTitle());
            startActivity(new Intent(getActivity(), WebPageActivity.class));
        } else if (tileItemModel.getModuleName().equals("accounts_report") || tileItemModel.getModuleName().equals("accounts_hierarchy_report")) {
            Intent intent = new Intent(getActivity(), AccountReportActivity.class);
            intent.putExtra("moduleTitle", tileItemModel.getTitle());
            intent.putExtra("moduleName", tileItemModel.getModuleName());
            startActivity(intent);
        } else if (tileItemModel.getModuleName().equals("checkin_report")) {
            Intent intent = new Intent(getActivity(), CheckInReportActivity.class);
            startActivity(intent);
        } else {
            ModuleDrawerItem moduleDrawerItem = new ModuleDrawerItem();
            moduleDrawerItem.setFragment(tileItemModel.getFragment());
            moduleDrawerItem.setModuleLabel(tileItemModel.getTitle());
            moduleDrawerItem.setModuleName(tileItemModel.getModuleName());
            // The action name is built from the lowercased module. For example, module "Accounts"
            // gives "dashlet_accounts_click".
            AppController.getInstance().trackEvent("dashlet_click", "dashlet_" + moduleDrawerItem.getModuleName().toLowerCase() + "_click".toLowerCase(), moduleDrawerItem.getModuleLabel());

            // Offline, follow-ups and history get their own messages, and the four chart and
            // pipeline fragment types are blocked. Any other fragment is posted even without a
            // connection.
            if (!Utils.isInternetAvailable(getActivity()) && (tileItemModel.getFragment() instanceof FollowUpsModuleFragment)) {
                toast(getLocalizer().getString("msg_cant_get_records_offline_disabled_without_internet"));
            } else if (!Utils.isInternetAvailable(getActivity()) && (tileItemModel.getFragment() instanceof HistoryPagerFragment)) {
                toast(getLocalizer().getString("msg_internet_connection_is_required_to_load_history"));
            } else if ((tileItemModel.getFragment() instanceof ChartsFragment) ||
                    (tileItemModel.getFragment() instanceof BubbleChartFragment) ||
                    (tileItemModel.getFragment() instanceof OpportunityPipelineFragment) ||
                    (tileItemModel.getFragment() instanceof SalesPipelineFragment)) {
                if (!Utils.isInternetAvailable(getActivity())) {
                    toast(getLocalizer().getString("msg_cant_load_charts_without_internet"));
                } else {
                    GlobalBus.getBus().post(moduleDrawerItem);
                }
            } else {
                GlobalBus.getBus().post(moduleDrawerItem);
            }
        }
    }

    @Override
    public void onModuleTileClick(ModuleTileModel moduleTileModel) {
        AppController.getInstance().trackEvent("dashboard_" + moduleTileModel.getModuleName().toLowerCase() + "_section", moduleTileModel.getModuleName().toLowerCase() + "_dashlet_click", "Visited Dashboard " + moduleTileModel.getModuleName());

        String values = "";
        try {
            // Builds {"branding_status":{"value":[name]}}. For a tile named "Gold", that is
            // {"branding_status":{"value":["Gold"]}}. On a JSONException, values keeps its initial
            // value and the filter carries that as its content.
            JSONObject mainObjects = new JSONObject();
            JSONObject object = new JSONObject();
            JSONArray objectValues = new JSONArray();
            objectValues.put(moduleTileModel.getName());
            object.put("value", objectValues);
            mainObjects.put("branding_status", object);
            values = mainObjects.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String moduleLabel = AppController.mainSource.getDbHandler().getModuleLabel(moduleTileModel.getModuleName());
        SearchFilter searchFilter = new SearchFilter();
        searchFilter.setContent(values);
        // The filter name joins the tile title and the module label with one space; for example,
        // "Gold" and "Leads" give "Gold Leads".
        searchFilter.setName(moduleTileModel.getTitle().concat(" ").concat(moduleLabel));
        // The id "temp_filter" and the unsaved flag mark the filter as temporary. The filter
        // reaches ListFragment under the same "temp_filter" key.
        searchFilter.setId("temp_filter");
        searchFilter.setSaved(false);

        Bundle bundle = new Bundle();
        bundle.putSerializable("temp_filter", searchFilter);
        bundle.putString("module_name", moduleTileModel.getModuleName());
        bundle.putString("module_label", moduleLabel);

        ListFragment listFragment = ListFragment.getInstance(bundle);
        ModuleDrawerItem moduleDrawerItem = new ModuleDrawerItem();
        moduleDrawerItem.setFragment(listFragment);
        moduleDrawerItem.setModuleLabel(moduleLabel);
        moduleDrawerItem.setModuleName(moduleTileModel.getModuleName());
        GlobalBus.getBus().post(moduleDrawerItem);
    }

    @Override
    public void onFilterClick(MyTag item, int position) {
        if (Utils.isInternetAvailable(getActivity())) {
            ModuleDrawerItem moduleDrawerItem = new ModuleDrawerItem();
            Bundle bundle = new Bundle();
            bundle.putString("module_name", item.module);
            bundle.putString("module_label", presenter.getDataHelper().getDbHandler().getModuleLabel(item.module));
            bundle.putString("filter_id", item.id);
            moduleDrawerItem.setFragment(ListFragment.getInstance(bundle));
            moduleDrawerItem.setModuleLabel(presenter.getDataHelper().getDbHandler().getModuleLabel(item.module));
            moduleDrawerItem.setModuleName(item.module);
            GlobalBus.getBus().post(moduleDrawerItem);
        } else {
            toast(getLocalizer().getString("msg_cant_filter_records_without_internet"));
        }
    }

    @Override
    public void onFilterRemove(MyTag item, int position) {
        presenter.unpinFilter(item);
    }

    @Override
    public void onFilterSettings() {
        // Shown through the child fragment manager, so the dialog belongs to this fragment and not
        // to the activity.
        FilterSettingDialogFragment fragment = new FilterSettingDialogFragment();
        fragment.show(getChildFragmentManager(), "");
    }

    @Override
    public void onUtilitySettings() {
        // Shown through the child fragment manager, like the filter settings dialog.
        UtilitySettingFragment fragment = new UtilitySettingFragment();
        fragment.show(getChildFragmentManager(), "");
    }

    @Override
    public void onFilterAdd() {
        if (Utils.isInternetAvailable(getActivity())) {
            AppController.getInstance().trackEvent("dashboard_quick_filter", "dashboard_quick_filter_add_click", "");
            showModuleSelectionDialog();
        } else {
            toast(getLocalizer().getString("msg_cant_create_or_edit_filter_without_internet"));
        }
    }

    /**
     * Lists the main-menu modules the user can access, minus five excluded ones. Picking one opens
     * SaveSearchActivity to create a new dashboard filter for that module.
     */
    private void showModuleSelectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater i = LayoutInflater.from(getActivity());
        View dialogView = i.inflate(R.layout.select_module_for_filter_dialog_layout, null, false);
        ArrayList<String> moduleList = (ArrayList<String>) MainSource.getInstance(getContext()).getDbHandler().getAccessibleModuleList("type_main_menu");
        // remove(Object) drops the first matching entry and does nothing when a name is absent, so
        // the exclusions are safe to apply to any list.
        moduleList.remove("Users");
        moduleList.remove("Employees");
        moduleList.remove("bc_sms");
        moduleList.remove("Mob_Visit");
        moduleList.remove("Emails");

        TextView tvTitle = dialogView.findViewById(R.id.tvDialogTitle);
        tvTitle.setText(getLocalizer().getString("select_module"));

        TextView btnCancel = dialogView.findViewById(R.id.tvCancel);
        RecyclerView rvModules = dialogView.findViewById(R.id.rvModules);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvModules.setLayoutManager(linearLayoutManager);

        ModuleListAdapter moduleAdapter = new ModuleListAdapter(getContext(), moduleList);
        rvModules.setAdapter(moduleAdapter);

        builder.setView(dialogView);
        builder.setCancelable(true);
        AlertDialog dialog = builder.show();
        dialog.show();

        btnCancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        moduleAdapter.setOnItemClickListener((v, moduleName) -> {
            // Checked again at click time, because the connection may drop while the dialog is
            // open. Offline, the dialog stays open and shows a message.
            if (Utils.isInternetAvailable(getActivity())) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), SaveSearchActivity.class);
                intent.putExtra("module_name", moduleName);
                intent.putExtra("is_edit", false);
                intent.putExtra("is_from_dashboard", true);

                PermissionManager permissionManager = PermissionManager.getInstance(getContext());
                // The favourite option needs the module's favorite_available feature and a module
                // other than bc_sms.
                boolean showFavCheck = AppController.mainSource.getDbHandler().isFeatureAvailable(moduleName, "favorite_available") && !moduleName.equals("bc_sms");
                intent.putExtra("can_show_fav", showFavCheck);
                // The "my records" option needs list permission and no owner-only permission.
                // Non-admins lose it for Mob_Visit, bc_sms and Mob_followups; for example, a
                // non-admin on Mob_followups gets false even with list permission.
                boolean showMyCheck = permissionManager.hasPermission(moduleName, "list", null) && !permissionManager.isOwnerPermission();
                if ((moduleName.equals("Mob_Visit") || moduleName.equals("bc_sms") || moduleName.equals("Mob_followups")) && !AppController.mainSource.getUserPreferences().isAdminUser()) {
                    showMyCheck = false;
                }
                intent.putExtra("can_show_my", showMyCheck);
                startActivityForResult(intent, REQ_CREATE_SEARCH);
            } else {
                toast(getLocalizer().getString("msg_cant_create_or_edit_filter_without_internet"));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == Activity.RESULT_OK) && (requestCode == REQ_GET_USER_IDS) && (data.getExtras() != null)) {
            ArrayList<Invitee> selectedIds = (ArrayList<Invitee>) data.getExtras().getSerializable("invitees");
            if (selectedIds != null && !selectedIds.isEmpty()) {
                UserPreferences.getInstance().setDashletCountSelectedId(selectedIds);
            } else {
                UserPreferences.getInstance().setDashletCountSelectedId(new ArrayList<>());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean canShowAccount = (PermissionManager.getInstance(getActivity())).hasPermission("Accounts", "view", null);
        if (canShowAccount) {
            presenter.onLoadCounterDetails();
        }
        presenter.loadPublicFilters(true);
    }


}
