package com.torreza.tapcrm.ui.survey.reports.filter_selection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.select_filter.SelectFilterAdapter;
import com.torreza.tapcrm.ui.survey.reports.filters.SurveyReportFilterActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the saved report filters of a survey: a tap applies one, the row icons edit or delete it,
 * and "add" opens the filter builder. Returns RESULT_OK once a filter is applied.
 */
public class SurveyFilterSelectionActivity extends BaseActivity implements SurveyReportFilterSelectionView, SelectFilterAdapter.OnItemClickListener {
    private static final int REQ_FILTER = 101;
    private SurveyReportFilterSelectionPresenter<SurveyReportFilterSelectionView> presenter;
    private SelectFilterAdapter adapter;
    private ArrayList<String> filterNameList = new ArrayList<>();
    private NoDataView noDataView;
    private String surveyId;
    private SearchFilter currentFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_filter_selection);
        surveyId = getIntent().getStringExtra("survey_id");
        currentFilter = (SearchFilter) getIntent().getSerializableExtra("current_filter");
        presenter = new SurveyReportFilterSelectionPresenterImpl<>(this);
        presenter.setView(this);

        Toolbar toolbar = findViewById(R.id.surveyFilterToolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.tvFilterSelectionTitle)).setText(getLocalizer().getString("lbl_select_filter"));
        TextView tvAddFilter = findViewById(R.id.tvAddFilter);
        tvAddFilter.setText(getLocalizer().getString("lbl_add_new_filter"));
        tvAddFilter.setOnClickListener(v -> {
            Intent intent = new Intent(this, SurveyReportFilterActivity.class);
            intent.putExtra("surveyId", surveyId);
            intent.putExtra("filterNameList", filterNameList);
            startActivityForResult(intent, REQ_FILTER);
        });
        noDataView = findViewById(R.id.no_record_found);

        adapter = new SelectFilterAdapter(this, "", presenter.getFilterList());
        adapter.setCurrentFilter(currentFilter);
        adapter.setOnItemClickListener(this);
        RecyclerView rvFilters = findViewById(R.id.rvFilterList);
        rvFilters.setLayoutManager(new LinearLayoutManager(this));
        rvFilters.setAdapter(adapter);
        presenter.fetchFilter(true, surveyId);
    }

    @Override
    public void onClick(View v, SearchFilter filter) {
        if (v.getId() == R.id.ivEdit) {
            presenter.editFilter(filter, surveyId);
        } else if (v.getId() == R.id.ivDelete) {
            presenter.deleteFilter(filter, surveyId, currentFilter != null ? currentFilter.getId() : "");
        } else {
            // The applied filter is kept as its content for the filter screen and, wrapped under
            // its name, as the filter sent with the report requests.
            presenter.saveFilter(filter.getContent());
            try {
                UserPreferences.getInstance().setSaveReportFilter(new JSONObject().put(filter.getName(), new JSONObject(filter.getContent())).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setResult(RESULT_OK, new Intent().putExtra("isFinish", true));
            finish();
        }
    }

    @Override
    public void filterFetched(ArrayList<SearchFilter> mFilterList, ArrayList<String> mFilterNameList) {
        filterNameList = new ArrayList<>(mFilterNameList);
        // The server lists only the user's own filters, so each is marked as owned by the user.
        for (SearchFilter filter : mFilterList)
            filter.setUserId(UserPreferences.getInstance().getUserId());
        adapter.notifyDataSetChanged();
        if (mFilterList.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setTitle(getLocalizer().getString("lbl_no_data_found"), 0);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void filterEditOrDeleteIntent(Intent intent) {
        intent.putExtra("filterNameList", filterNameList);
        startActivityForResult(intent, REQ_FILTER);
    }

    @Override
    public void filterDeletedSuccessFully() {
        presenter.fetchFilter(true, surveyId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A filter applied or saved on the builder screen is the new report filter, so this
        // screen closes with it.
        if (requestCode == REQ_FILTER && resultCode == RESULT_OK && data != null && data.getBooleanExtra("isFinish", false)) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
