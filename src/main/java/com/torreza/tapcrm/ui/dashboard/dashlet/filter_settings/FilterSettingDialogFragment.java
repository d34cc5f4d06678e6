/*
 * Bottom sheet where the user chooses which dashboard filters are switched off. On view creation
 * it builds the presenter and the adapter, then asks the presenter for the filters, which come
 * back through onLoadDashboardFilters. Save passes the adapter's map of disabled ids to the
 * presenter, posts a "filter" event on the global bus and closes the sheet; close dismisses
 * without saving.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.filter_settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.events.GlobalBus;
import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.ui.base.BaseBottomSheetDialogFragment;

import java.util.ArrayList;

public class FilterSettingDialogFragment extends BaseBottomSheetDialogFragment implements FilterSettingView {

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.save_settings)
    TextView saveSettings;

    @BindView(R.id.rv_settings)
    RecyclerView rvSettings;



    FilterSettingPresenter<FilterSettingView> presenter;
    FilterSettingAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_setting_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        // Views must be bound before initialization runs, because it writes to title, saveSettings
        // and rvSettings.
        initialization();
        return view;
    }

    private void initialization() {

        presenter = new FilterSettingPresenterImpl<>(getActivity());
        presenter.setView(this);

        //set texts
        saveSettings.setText(getLocalizer().getString("lbl_save"));
        title.setText(getLocalizer().getString("lbl_filter_settings"));

        //setting up recyclerView
        rvSettings.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter has to exist before loadAllDashboardFilter is called, because the presenter
        // hands the filters to onLoadDashboardFilters within that call and they go straight into
        // the adapter.
        adapter = new FilterSettingAdapter();
        rvSettings.setAdapter(adapter);


        //loading filters from db
        presenter.loadAllDashboardFilter();

    }


    @OnClick(R.id.save_settings)
    void onSaveClick(View view) {
        // The map is saved first, then the "filter" event is posted, and only after that is the
        // sheet dismissed.
        presenter.saveSettings(adapter.getDisabledIdsMap());
        GlobalBus.getBus().post("filter");
        dismiss(); //closing the dialogue
    }

    @OnClick(R.id.close)
    void onCloseClick(View v){
        dismiss();
    }


    @Override
    public void onLoadDashboardFilters(ArrayList<SearchFilter> searchFilters) {
        adapter.addFilterSettings(searchFilters);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
