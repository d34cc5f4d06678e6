/*
 * Connects ReportChartActivity to its layout. Each bound field is looked up by id under a root
 * view and cast to its type. The three views that carry handlers are kept so unbind can detach
 * them. Item selection on the module spinner goes to onChangeIndividualReportType, and clicks on
 * the filter icon and the export text go to onFilterClicked and onExportClick. unbind nulls every
 * bound field and may run only once per binding.
 */
package com.torreza.tapcrm.ui.survey.reports;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;

public class ReportChartActivity_ViewBinding implements Unbinder {
    private ReportChartActivity target;

    /**
     * Kept only so unbind can remove their listeners.
     */
    private View spIndividualReportTypeView;
    private View filterIvView;
    private View tvImportView;

    @UiThread
    public ReportChartActivity_ViewBinding(ReportChartActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReportChartActivity_ViewBinding(final ReportChartActivity target, View source) {
        this.target = target;

        // A required lookup fails with an error that names the field from the description string
        // when the id is missing or the view has another type.
        target.tvNameLabel = Utils.findRequiredViewAsType(source, R.id.tvNameLabel, "field 'tvNameLabel'", TextView.class);
        target.tvTypeLabel = Utils.findRequiredViewAsType(source, R.id.tvTypeLabel, "field 'tvTypeLabel'", TextView.class);
        target.toolbarHeading = Utils.findRequiredViewAsType(source, R.id.tvSurveyTitle, "field 'toolbarHeading'", TextView.class);
        target.spinnerReportType = Utils.findRequiredViewAsType(source, R.id.report_type_spinner, "field 'spinnerReportType'",
                Spinner.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvCombinedReport, "field 'recyclerView'",
                RecyclerView.class);
        // Found first as a plain View so the same reference can be cast for the field and used for
        // the listener. The description names both the field and the handler method.
        View view = Utils.findRequiredView(source, R.id.spIndividualsReportType, "field 'spIndividualReportType'" +
                " and method 'onChangeIndividualReportType'");
        target.spIndividualReportType = Utils.castView(view, R.id.spIndividualsReportType, "field " +
                "'spIndividualReportType'", Spinner.class);
        spIndividualReportTypeView = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                target.onChangeIndividualReportType(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        target.lyIndividualHeader = Utils.findRequiredViewAsType(source, R.id.lyIndividualHeader, "field 'lyIndividualHeader'",
                LinearLayout.class);
        target.lyIndividual = Utils.findRequiredViewAsType(source, R.id.lyIndividual, "field 'lyIndividual'", LinearLayout.class);
        target.lyReportSpinner = Utils.findRequiredViewAsType(source, R.id.lyDropDown, "field 'lyReportSpinner'",
                LinearLayout.class);
        target.lyIndiSpinner = Utils.findRequiredViewAsType(source, R.id.lyIndiDropDown, "field 'lyIndiSpinner'", LinearLayout.class);
        target.noDataView = Utils.findRequiredViewAsType(source, R.id.report_activity_no_data_view, "field 'noDataView'", NoDataView.class);
        View view2 = Utils.findRequiredView(source, R.id.ivSurveyFilter, "field 'filterIv' and method 'onFilterClicked'");
        target.filterIv = Utils.castView(view2, R.id.ivSurveyFilter, "field 'filterIv'", ImageView.class);
        filterIvView = view2;
        // The debouncing listener drops clicks that come in quick succession, so a double tap
        // starts one filter screen.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFilterClicked();
            }
        });
        target.layoutStatusReport = Utils.findRequiredViewAsType(
                source, R.id.layoutStatus, "field 'layoutStatusReport'", LinearLayout.class);
        target.surveySummaryLinearLayout = Utils.findRequiredViewAsType(
                source, R.id.layoutSurveySummary, "field 'surveySummaryLinearLayout'", LinearLayout.class);
        View view3 = Utils.findRequiredView(source, R.id.tvImport, "field 'tvImport' and method 'onExportClick'");
        target.tvImport = Utils.castView(view3, R.id.tvImport, "field 'tvImport'", TextView.class);
        tvImportView = view3;
        // Same debouncing as the filter icon, so a quick double tap starts one PDF export.
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onExportClick();
            }
        });
    }

    /**
     * Clearing target first makes a second call throw instead of nulling the fields again. The
     * kept view references are then stripped of their listeners and dropped, so the binding holds
     * no views afterwards.
     */
    @Override
    @CallSuper
    public void unbind() {
        ReportChartActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNameLabel = null;
        target.tvTypeLabel = null;
        target.toolbarHeading = null;
        target.spinnerReportType = null;
        target.recyclerView = null;
        target.spIndividualReportType = null;
        target.lyIndividualHeader = null;
        target.lyIndividual = null;
        target.lyReportSpinner = null;
        target.lyIndiSpinner = null;
        target.noDataView = null;
        target.filterIv = null;
        target.layoutStatusReport = null;
        target.surveySummaryLinearLayout = null;
        target.tvImport = null;

        ((AdapterView<?>) spIndividualReportTypeView).setOnItemSelectedListener(null);
        spIndividualReportTypeView = null;
        filterIvView.setOnClickListener(null);
        filterIvView = null;
        tvImportView.setOnClickListener(null);
        tvImportView = null;
    }
}
