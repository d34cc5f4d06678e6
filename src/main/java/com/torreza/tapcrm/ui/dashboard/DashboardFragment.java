/*
 * Builds the dashboard screen as two tabs paired with a ViewPager. onCreateView inflates the
 * layout and binds the views, then calls initialization and then handleEvents. initialization
 * creates a custom view for each tab and adds one page per tab to the adapter, in the same order.
 * handleEvents keeps the tab and the pager in step in both directions, and restyles each tab's
 * icon and title as it is selected or unselected. getInstance records the newest instance in a
 * static field, and onResume reports a screen view each time the fragment comes back to the front.
 */
package com.torreza.tapcrm.ui.dashboard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.dashboard.dashlet.DashletFragment;
import com.torreza.tapcrm.ui.dashboard.dashlet.survey.SurveySummaryFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class DashboardFragment extends BaseFragment {
    /**
     * Holds whichever instance getInstance created last; each call replaces it, and nothing else
     * in this class reads it.
     */
    private static DashboardFragment fragment;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.dashlet_pager)
    ViewPager viewPager;

    private DashletPagerAdapter adapter;

    /**
     * Each call makes a new fragment and records it in the static field. Arguments are set only
     * when the bundle is non-null, so getArguments() on a fragment made with null stays null.
     */
    public static DashboardFragment getInstance(Bundle bundle) {
        DashboardFragment dashboardFragment = new DashboardFragment();
        fragment = dashboardFragment;
        if (bundle != null) {
            dashboardFragment.setArguments(bundle);
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Binding has to happen first, because initialization and handleEvents both dereference
        // tabLayout and viewPager.
        ButterKnife.bind(this, view);
        initialization(getContext());
        handleEvents();
        return view;
    }

    private void handleEvents() {
        // Pager to tab: a swipe moves the selected tab and its indicator.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tab to pager: a tap on a tab changes the page and restyles both the new tab and the old
        // one.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // getCustomView() is non-null here only because initialization gives every tab a
                // custom view holding tvTitle and ivIcon. A tab added without one would throw a
                // NullPointerException on this line.
                TextView contentView = tab.getCustomView().findViewById(R.id.tvTitle);
                ImageView iconIv = tab.getCustomView().findViewById(R.id.ivIcon);
                iconIv.setImageTintList(ThemeFunctions.getColorStateList());
                contentView.setTextColor(ThemeFunctions.getColorStateList());
                contentView.setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView contentView = tab.getCustomView().findViewById(R.id.tvTitle);
                ImageView iconIv = tab.getCustomView().findViewById(R.id.ivIcon);
                // Undoes onTabSelected by putting the icon tint and title colour back to plain
                // black and the title back to the normal weight.
                iconIv.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                contentView.setTextColor(getResources().getColor(R.color.black));
                contentView.setTypeface(Typeface.DEFAULT);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The first tab is styled as selected by hand here, because the selection listener is only
     * registered later, in handleEvents, and so never fires for the initial selection. The second
     * tab keeps the layout's default look until it is selected.
     */
    private void initialization(Context context) {
        //tab iniiating
        LinearLayout customTab = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_survey_tab, null, false);
        ImageView iconIv = customTab.findViewById(R.id.ivIcon);
        iconIv.setImageResource(R.drawable.ic_crm);
        TextView contentTv = customTab.findViewById(R.id.tvTitle);
        contentTv.setTextColor(ThemeFunctions.getColorStateList());
        contentTv.setTypeface(Typeface.DEFAULT_BOLD);
        contentTv.setText(getLocalizer().getString("lbl_crm"));
        LinearLayout customTab2 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_survey_tab, null, false);
        ImageView iconIv2 = customTab2.findViewById(R.id.ivIcon);
        iconIv2.setImageResource(R.drawable.ic_report);
        TextView contentTv2 = customTab2.findViewById(R.id.tvTitle);
        contentTv2.setText(getLocalizer().getString("lbl_survey"));
        // Tab positions map straight onto adapter positions, so the order here must match the
        // addFragment order: tab 0 (CRM) shows DashletFragment and tab 1 (survey) shows
        // SurveySummaryFragment.
        tabLayout.addTab(tabLayout.newTab().setCustomView(customTab));
        tabLayout.addTab(tabLayout.newTab().setCustomView(customTab2));


        //view pager
        adapter = new DashletPagerAdapter(getChildFragmentManager());
        adapter.addFragment(DashletFragment.getInstance(null));
        adapter.addFragment(SurveySummaryFragment.getInstance(null));
        // addFragment does not notify the pager, so every page has to be added before setAdapter
        // is called, as it is here.
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, so one visit can be
        // reported several times.
        AppController.getInstance().trackScreenView(getActivity(), "dashboard_screen", DashboardFragment.class.getSimpleName());
    }

    /**
     * Keeps the page fragments in a list that initialization fills in advance. getItem hands back
     * the prepared instance for a position, and getCount is simply the list size, which is 2 after
     * initialization.
     */
    class DashletPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragmentList = new ArrayList<>();

        public DashletPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // A position outside 0 to size-1 throws IndexOutOfBoundsException. The pager only asks
            // for positions below getCount.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        public void addFragment(Fragment fragment) {
            fragmentList.add(fragment);
        }
    }
}
