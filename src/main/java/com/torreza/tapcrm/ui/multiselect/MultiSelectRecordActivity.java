package com.torreza.tapcrm.ui.multiselect;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.MultiSelectAdapter;
import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * Picks several records of one module (users, teams...), with search, paging and select-all;
 * Save returns the chosen records as "invitees".
 */
public class MultiSelectRecordActivity extends BaseActivity implements MultiSelectView {

    private MultiSelectPresenter<MultiSelectView> presenter;
    private final ArrayList<ModuleData> records = new ArrayList<>();
    private MultiSelectAdapter adapter;
    private String query;
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.lockPortraitOnPhones(this);
        ThemeFunctions.setAppTheme(this);
        setContentView(R.layout.activity_multi_select_record);
        presenter = new MultiSelectPresenterImpl<>(this);

        RecyclerView rvRecords = findViewById(R.id.rvRecords);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvRecords.setLayoutManager(layoutManager);
        adapter = new MultiSelectAdapter(this, records, presenter.getSelectecIds());
        adapter.setListener((isChecked, relate, position) -> {
            if (isChecked)
                presenter.addInvitee(new Invitee(relate.id, relate.name, presenter.getModuleName()));
            else
                presenter.removeInvitee(relate.id);
        });
        rvRecords.setAdapter(adapter);
        rvRecords.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!isLoading && presenter.hasMoreData() && dy > 0 && layoutManager.findLastVisibleItemPosition() >= records.size() - 1) {
                    isLoading = true;
                    records.add(null);
                    adapter.notifyItemInserted(records.size() - 1);
                    presenter.loadRecords(query, false);
                }
            }
        });

        CheckBox cbSelectAll = findViewById(R.id.cbSelectAll);
        cbSelectAll.setText(getLocalizer().getString("lbl_select_all"));
        cbSelectAll.setVisibility(getIntent().getBooleanExtra("show_select_all", false) ? View.VISIBLE : View.GONE);
        cbSelectAll.setOnCheckedChangeListener((buttonView, isChecked) -> selectAll(isChecked));
        TextView tvClearAll = findViewById(R.id.tvClearAll);
        tvClearAll.setText(getLocalizer().getString("lbl_clear_all"));
        tvClearAll.setVisibility(getIntent().getBooleanExtra("allow_clear_all", false) ? View.VISIBLE : View.GONE);
        tvClearAll.setOnClickListener(v -> {
            cbSelectAll.setChecked(false);
            for (String id : new ArrayList<>(presenter.getSelectecIds()))
                presenter.removeInvitee(id);
            adapter.notifyDataSetChanged();
        });

        SearchView searchView = findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                searchView.clearFocus();
                reload(text.trim());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Clearing the search box returns to the plain list.
                if (text.isEmpty() && query != null)
                    reload(null);
                return false;
            }
        });
        findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.image_action).setOnClickListener(v -> presenter.onSaveClick());

        presenter.setView(this);
        presenter.loadRecords(null, true);
    }

    private void reload(String query) {
        this.query = query;
        presenter.setListOffset(0);
        presenter.setSearchOffset(0);
        records.clear();
        adapter.notifyDataSetChanged();
        presenter.loadRecords(query, true);
    }

    private void selectAll(boolean selectAll) {
        presenter.setSelectAll(selectAll);
        for (ModuleData record : records) {
            if (record == null)
                continue;
            String id = record.map.get("id");
            boolean selected = presenter.getSelectecIds().contains(id);
            if (selectAll && !selected)
                presenter.addInvitee(new Invitee(id, record.map.get("name"), presenter.getModuleName()));
            else if (!selectAll && selected)
                presenter.removeInvitee(id);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getModuleLabel(String moduleName) {
        ((TextView) findViewById(R.id.screen_title)).setText(AppController.mainSource.getDbHandler().getModuleLabel(moduleName));
    }

    @Override
    public void setResult(ArrayList<ModuleData> rows) {
        showRows(rows);
    }

    @Override
    public void setSearchResult(ArrayList<ModuleData> rows) {
        showRows(rows);
    }

    private void showRows(ArrayList<ModuleData> rows) {
        records.remove(null);
        records.addAll(rows);
        isLoading = false;
        adapter.notifyDataSetChanged();
    }
}
