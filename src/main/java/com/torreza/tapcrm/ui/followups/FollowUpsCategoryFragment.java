package com.torreza.tapcrm.ui.followups;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.NewDetailActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.FollowUpsDataModel;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.edit.EditActivity;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Follow-ups (Mob_followups records) of a module, or of one record when "record_id" is given, in
 * four tabs: overdue, today, tomorrow and upcoming. Arguments: "module_name", "record_id".
 */
public class FollowUpsCategoryFragment extends BaseFragment implements FollowUpsView {
    private static final String FOLLOW_UPS_MODULE = "Mob_followups";
    private static final List<String> TAB_KEYS = Arrays.asList("lbl_overdue", "lbl_today", "lbl_tomorrow", "lbl_upcoming");

    @BindView(R.id.detail_tab_view) TabLayout followUpTabLayout;
    @BindView(R.id.detail_viewpager) ViewPager followUpPageViewer;
    @BindView(R.id.follow_ups_refresh_layout) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.follow_ups_fragment_add_new_fab) FloatingActionButton btnAddNewFollowUp;

    private FollowUpsPresenter<FollowUpsView> presenter;
    private final List<ArrayList<ModuleData>> lists = Arrays.asList(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
    private final List<RecyclerView> pages = new ArrayList<>();
    private String moduleName, recordId;

    public static FollowUpsCategoryFragment getInstance(Bundle bundle) {
        FollowUpsCategoryFragment fragment = new FollowUpsCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_ups_category, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        moduleName = getArguments() != null ? getArguments().getString("module_name") : null;
        recordId = getArguments() != null ? getArguments().getString("record_id") : null;
        presenter = new FollowUpsPresenterImpl<>(getActivity());
        presenter.setView(this);

        for (ArrayList<ModuleData> list : lists) {
            RecyclerView page = new RecyclerView(getContext());
            page.setLayoutManager(new LinearLayoutManager(getContext()));
            FollowUpsListAdapter adapter = new FollowUpsListAdapter(list);
            adapter.onItemClick(this::openFollowUp);
            page.setAdapter(adapter);
            pages.add(page);
        }
        followUpPageViewer.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getLocalizer().getString(TAB_KEYS.get(position)) + " (" + lists.get(position).size() + ")";
            }
        });
        followUpTabLayout.setupWithViewPager(followUpPageViewer);
        refreshLayout.setOnRefreshListener(() -> presenter.loadFollowUpsData(false, recordId, moduleName));
        btnAddNewFollowUp.setVisibility(presenter.getPermissionManager().hasPermission(FOLLOW_UPS_MODULE, "edit", null) ? View.VISIBLE : View.GONE);
        presenter.loadFollowUpsData(true, recordId, moduleName);
    }

    private void openFollowUp(ModuleData item) {
        Intent intent = new Intent(getActivity(), NewDetailActivity.class);
        intent.putExtra("module_name", FOLLOW_UPS_MODULE);
        intent.putExtra(FOLLOW_UPS_MODULE.toLowerCase(), item);
        startActivity(intent);
    }

    /**
     * A new follow-up starts related to the record (or only to the module) shown here.
     */
    void onClickAddFollowUp() {
        HashMap<String, String> map = AppController.mainSource.getDbAdapter().getMap(FOLLOW_UPS_MODULE, AppController.mainSource.getDbHandler());
        map.put("parent_type", moduleName);
        if (recordId != null) map.put("parent_id", recordId);
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("is_add_new", true);
        intent.putExtra("is_create_duplicate", false);
        intent.putExtra("module_name", FOLLOW_UPS_MODULE);
        intent.putExtra("map", map);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads after a follow-up was added or edited elsewhere.
        if (presenter != null && com.torreza.tapcrm.resource.Function.is_record_edit) {
            com.torreza.tapcrm.resource.Function.is_record_edit = false;
            presenter.loadFollowUpsData(false, recordId, moduleName);
        }
    }

    @Override
    public void onLoadFollowUpsData(FollowUpsDataModel responseModel) {
        refreshLayout.setRefreshing(false);
        List<ArrayList<ModuleData>> loaded = Arrays.asList(responseModel.getOverDueAl(), responseModel.getTodayAl(),
                responseModel.getTomorrowAl(), responseModel.getUpcomingAl());
        for (int i = 0; i < lists.size(); i++) {
            lists.get(i).clear();
            if (loaded.get(i) != null) lists.get(i).addAll(loaded.get(i));
            if (pages.get(i).getAdapter() != null) pages.get(i).getAdapter().notifyDataSetChanged();
        }
        followUpPageViewer.getAdapter().notifyDataSetChanged();
    }
}
