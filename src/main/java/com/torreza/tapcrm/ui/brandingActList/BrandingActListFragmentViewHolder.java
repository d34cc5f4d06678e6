package com.torreza.tapcrm.ui.brandingActList;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.FilterView;
import com.torreza.tapcrm.customviews.NoDataView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Views of the branding activity list screen: one tab per status, the pager, the empty view, the
 * add button and the filter bar.
 */
public class BrandingActListFragmentViewHolder {
    @BindView(R.id.tabView) TabLayout tabLayout;
    @BindView(R.id.tabViewpager) ViewPager viewPager;
    @BindView(R.id.brandingActListNoDataView) NoDataView brandingActListNoDataView;
    @BindView(R.id.addNewBrandingActFab) FloatingActionButton addNewBrandingActFab;
    @BindView(R.id.baFilterView) FilterView baFilterView;

    public BrandingActListFragmentViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
