/*
 * Lists layout modules that have updates and lets the user sync all of them, a selected subset, or
 * one tapped row. init creates the presenter and asks it for layout status. The presenter answers
 * through onUpdate, which reloads the module list from the local database and switches between the
 * list with its sync button and a no-data view with a check-for-update button. Sync-all sends
 * either every module name or only the selected ones, depending on isSelect, and then resets the
 * selection by rebuilding the adapter.
 */
package com.torreza.tapcrm.ui.sync_layout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.SyncLayoutAdapter;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.SyncLayoutModel;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.ui.base.BaseFragment;

import java.util.ArrayList;

public class SyncLayoutFragment extends BaseFragment implements SyncLayoutView {
    @BindView(R.id.frg_sync_layout_check_for_update)
    Button btnCheckForUpdate;
    /**
     * Set by both the constructor and newInstance, so it holds the most recently created instance.
     */
    private static SyncLayoutFragment fragment;
    private Localizer localizer;
    @BindView(R.id.frg_sync_layout_no_data_view)
    NoDataView noDataView;
    @BindView(R.id.clear_selection_ly)
    public LinearLayout btnClearSelection;
    private SyncLayoutPresenter<SyncLayoutView> presenter;
    @BindView(R.id.sync_layout_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.sync_all_layout_btn)
    LinearLayout syncAllBtn;
    private SyncLayoutAdapter syncLayoutAdapter;
    /**
     * Backing list handed to every adapter. After init it is only cleared and refilled in place,
     * never replaced, so the adapter keeps seeing the current rows.
     */
    private ArrayList<SyncLayoutModel> modelArrayList;
    /**
     * Selection-mode flag read when each adapter is built. It is public, and the adapter receives
     * this fragment, so it can be set from outside.
     */
    public boolean isSelect = false;
    @BindView(R.id.total_record_count_tv)
    TextView syncBtnTv;


    public SyncLayoutFragment() {
        fragment = this;
    }

    public static SyncLayoutFragment newInstance(Bundle arguments) {
        fragment = new SyncLayoutFragment();
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sync_layout, container, false);
        ButterKnife.bind(this, view);
        localizer = Localizer.getInstance(getActivity());

        init(view);
        return view;
    }

    private void init(View view) {
        // The view is attached before getLayoutStatus is called, so the presenter has a view to
        // answer through.
        presenter = new SyncLayoutPresenterImpl<>(getActivity());
        presenter.setView(this);
        modelArrayList = new ArrayList<>();
        presenter.getLayoutStatus();
        btnClearSelection.setVisibility(View.GONE);

        btnCheckForUpdate.setText(localizer.getString("lbl_check_for_update"));


        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // A new adapter is built each time this runs and picks up the current isSelect;
        // clearSelection relies on this to reset the row state.
        syncLayoutAdapter = new SyncLayoutAdapter(getActivity(), this, modelArrayList,isSelect);
        recyclerView.setAdapter(syncLayoutAdapter);
        // Tapping a row syncs just that row's module.
        syncLayoutAdapter.setOnItemClickListener((view, position) -> presenter.doSyncIndividual(modelArrayList.get(position).getModuleName()));

    }


    @Override
    public void setResult() {
        // Called when a sync finishes elsewhere; it re-queries status so the list reflects what is
        // still outdated.
        presenter.getLayoutStatus();
    }

    @Override
    public void onUpdate(ArrayList<SyncLayoutModel> modelArrayList) {
        // The argument's contents are discarded: the caller's list is cleared and refilled from
        // getUpdatedLayoutModules of the local database, and those rows are then copied into the
        // fragment's own list.
        modelArrayList.clear();
        modelArrayList.addAll(AppController.mainSource.getDbHandler().getUpdatedLayoutModules());
        noDataView.setVisibility(View.GONE);
        btnCheckForUpdate.setVisibility(View.GONE);
        this.modelArrayList.clear();
        this.modelArrayList.addAll(modelArrayList);
        syncLayoutAdapter.notifyDataSetChanged();
        // With nothing to update, the "already updated" message and the check-for-update button
        // show and sync-all hides; otherwise only sync-all shows.
        if (modelArrayList.isEmpty()) {
            noDataView.setTitle(localizer.getString("lbl_already_updated"), 0);
            noDataView.setVisibility(View.VISIBLE);
            syncAllBtn.setVisibility(View.GONE);
            btnCheckForUpdate.setVisibility(View.VISIBLE);
        } else
            syncAllBtn.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.sync_all_layout_btn)
    public void doSyncAll() {
        // The module list is taken before clearSelection resets isSelect. In the other order,
        // every module would be sent even when only some were selected.
        presenter.doSyncAll(getSelectedModule());
        clearSelection();
    }

    @OnClick(R.id.frg_sync_layout_check_for_update)
    public void onCheck() {
        presenter.getLayoutStatus();
    }

    @OnClick(R.id.clear_selection_ly)
    public void clearSelection() {
        isSelect = false;
        setSelectedCount(0);
        // setSelectedCount(0) would already produce the "sync" and "all" labels joined by a space;
        // the line below replaces that with the single sync-all label.
        syncBtnTv.setText(localizer.getString("lbl_sync_all"));
        initRecyclerView();
        btnClearSelection.setVisibility(View.GONE);
    }

    public void setSelectedCount(int selectedCount) {

        // Example: a count of 3 gives the "sync" label, a space and 3; a count of 0 gives the
        // "sync" label, a space and the "all" label.
        syncBtnTv.setText(localizer.getString("lbl_sync") + " " + ((selectedCount != 0) ? selectedCount : localizer.getString("lbl_all")));
    }

    /**
     * With isSelect false it returns every module name in list order; with it true it returns only
     * rows marked selected, which can be an empty list.
     */
    private ArrayList<String> getSelectedModule() {
        ArrayList<String> selectedModules = new ArrayList<>();
        if (isSelect) {
            for (int i = 0; i < modelArrayList.size(); i++) {
                if (modelArrayList.get(i).isSelected()) {
                    selectedModules.add(modelArrayList.get(i).getModuleName());
                }
            }
        } else {
            for (int i = 0; i < modelArrayList.size(); i++) {
                selectedModules.add(modelArrayList.get(i).getModuleName());
            }
        }
        return selectedModules;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view each time the fragment resumes, including on return from other
        // screens.
        AppController.getInstance().trackScreenView(getActivity(), "sync_layout_screen", getClass().getSimpleName());
    }
}
