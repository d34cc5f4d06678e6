package com.torreza.tapcrm.ui.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.DatabaseHandler;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * History dashlet: one tab per main-menu module, each listing that module's records of the last
 * days.
 */
public class HistoryPagerFragment extends BaseFragment {

    @BindView(R.id.detail_viewpager)
    ViewPager viewPager;
    @BindView(R.id.detail_tab_view)
    TabLayout tabLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_pager, container, false);
        ButterKnife.bind(this, view);
        DatabaseHandler db = AppController.mainSource.getDbHandler();
        ArrayList<String> modules = new ArrayList<>(db.getAccessibleModuleList(Utils.TYPE_MAIN_MENU));
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putString("module_name", modules.get(position));
                HistoryListFragment fragment = new HistoryListFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return modules.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return db.getModuleLabel(modules.get(position));
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
