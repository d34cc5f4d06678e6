/*
 * Shows the branding activity list screen, binding a FilterView from the layout and wiring up a
 * presenter. onCreateView inflates the layout and binds the views, and onViewCreated then creates
 * the presenter, attaches this fragment as its view and registers it as the filter listener. Every
 * filter callback and startLoading has an empty body, so filter actions have no effect for now.
 */
package com.torreza.tapcrm.ui.brandingactivitylist;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.FilterView;
import com.torreza.tapcrm.ui.base.BaseFragment;

public class BrandingActivityListFragment extends BaseFragment implements BrandingActivityListView, FilterView.filterActionListener {

    private Activity mActivity;
    private BrandingActivityListPresenterImpl<BrandingActivityListView> mPresenter;

    @BindView(R.id.baFilterView)
    FilterView filterView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_branding_activity_list, container, false);
        // Binding has to happen here, before onViewCreated reads filterView; otherwise the field
        // is still null there.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.mActivity = getActivity();
        // A new presenter is created each time the view is created, and it is tied to the activity
        // held at that moment.
        mPresenter = new BrandingActivityListPresenterImpl<>(mActivity);
        mPresenter.setView(this);

        // Registering this fragment routes the FilterView actions to the empty handlers below.
        filterView.setOnFilterActionListener(this);
    }

    @Override public void onInit(String moduleName, @Nullable String relatedModuleName) {

    }

    @Override
    public void onSubmit(String fields, String searchBy) {

    }

    @Override
    public void onClickDownload(String csvFile, String filterString) {

    }

    @Override
    public void onClear() {

    }

    @Override
    public void startLoading() {

    }

}
