package com.torreza.tapcrm.ui.brandingActList;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.brandingActList.activityList.ActivityListFragment;
import com.torreza.tapcrm.ui.edit.EditActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Branding activities, one tab per status of biz_branding_activity, each tab an
 * ActivityListFragment. A "ba_status" argument opens the tab of that status.
 */
public class BrandingActListFragment extends BaseFragment implements BrandingActListView {
    private static final String MODULE = "biz_branding_activity";

    @BindView(R.id.branding_act_list_root_view) FrameLayout rootView;

    private BrandingActListFragmentViewHolder holder;
    private BrandingActPresenter<BrandingActListView> presenter;
    private ArrayList<ModelKeyValue> statuses = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_branding_act_list, container, false);
        ButterKnife.bind(this, view);
        holder = new BrandingActListFragmentViewHolder(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new BrandingActPresenterImpl<>(getActivity());
        presenter.setView(this);
        statuses = presenter.getDataHelper().getDbHandler().fetchEnumDataWithKey("branding_status", MODULE);
        holder.baFilterView.setVisibility(View.GONE);
        holder.brandingActListNoDataView.setVisibility(statuses.isEmpty() ? View.VISIBLE : View.GONE);
        holder.brandingActListNoDataView.setTitle(getLocalizer().getString("lbl_no_data_found"), 0);
        holder.viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("ba_status", statuses.get(position).getKey());
                bundle.putString("start_date", "");
                bundle.putString("end_date", "");
                return ActivityListFragment.getInstance(bundle);
            }

            @Override
            public int getCount() {
                return statuses.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return statuses.get(position).getValue();
            }
        });
        holder.tabLayout.setupWithViewPager(holder.viewPager);
        hideAddFabIfNoAccess();
        if (getArguments() != null && getArguments().getString("ba_status") != null)
            callIfFromDashboard(getArguments().getString("ba_status"));
    }

    void onClickAddNewButton(View view) {
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("is_add_new", true);
        intent.putExtra("is_create_duplicate", false);
        intent.putExtra("module_name", MODULE);
        HashMap<String, String> map = AppController.mainSource.getDbAdapter().getMap(MODULE, AppController.mainSource.getDbHandler());
        map.put("assigned_user_name", presenter.getPreferences().getLastName());
        map.put("assigned_user_id", presenter.getPreferences().getUserId());
        intent.putExtra("map", map);
        startActivity(intent);
    }

    @Override
    public void showAddNew(boolean show) {
        holder.addNewBrandingActFab.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the tab of the status a dashboard tile asked for.
     */
    @Override
    public void callIfFromDashboard(String status) {
        for (int i = 0; i < statuses.size(); i++)
            if (statuses.get(i).getKey().equalsIgnoreCase(status)) holder.viewPager.setCurrentItem(i);
    }

    @Override
    public void hideAddFabIfNoAccess() {
        showAddNew(presenter.getPermissionManager().hasPermission(MODULE, "edit", null));
    }
}
