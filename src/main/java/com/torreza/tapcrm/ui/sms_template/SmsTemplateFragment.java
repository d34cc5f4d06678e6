/*
 * Shows SMS templates in a bottom sheet and passes the chosen one to the hosting
 * SMSComposerViewActivity. onViewCreated builds the presenter first, then an adapter over the
 * presenter's own list, and asks for the first page. A scroll listener adds a null footer and asks
 * for the next page once the last row is fully visible. The presenter fills the list and calls
 * onResponseSmsTemplates, which switches the empty view and redraws.
 */
package com.torreza.tapcrm.ui.sms_template;

import android.app.Activity;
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
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.SmsTemplate;
import com.torreza.tapcrm.smssender.views.SMSComposerViewActivity;
import com.torreza.tapcrm.ui.base.BaseBottomSheetDialogFragment;
import com.torreza.tapcrm.utility.CustomAlertDialog;

import java.util.ArrayList;

public class SmsTemplateFragment extends BaseBottomSheetDialogFragment implements SmsTemplateView {

    SmsTemplatePresenter<SmsTemplateView> presenter;
    LinearLayoutManager layoutManager;
    @BindView(R.id.rv_settings)
    RecyclerView recyclerView;

    @BindView(R.id.save_settings)
    TextView tvSave;
    @BindView(R.id.noDataView)
    NoDataView noDataView;
    @BindView(R.id.title)
    TextView tvTitle;

    SmsTemplateAdapter adapter;
    Activity mActivity;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_setting_fragment_layout, container, false);
        ButterKnife.bind(this, view);

        // showOverRideWarning casts this to SMSComposerViewActivity, so the sheet must be shown
        // from that activity.
        mActivity = getActivity();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // This must run before setupRecyclerView, which reads the presenter's list and starts the
        // first fetch.
        presenter = new SmsTemplatePresenterImpl<>(mActivity);
        presenter.setView(this);
        setupRecyclerView();
        tvSave.setVisibility(View.GONE);
        tvTitle.setText(getLocalizer().getString("sms_templates"));
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SmsTemplateAdapter(presenter.getSmsTemplateList());
        recyclerView.setAdapter(adapter);

        adapter.setClickListener((title, desciption) -> showOverRideWarning(title, desciption));

        // Passing true shows the loading indicator. The list holds no null yet, so the presenter
        // asks for offset 0.
        presenter.getSmsTemplates(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls page. Example: with 20 rows and the last fully visible row
                // at position 19, 19 + 1 >= 20 is true, so the next page is requested.
                if (dy > 0) {
                    int totalItemCount = layoutManager.getItemCount();
                    int visibleItemCount = layoutManager.findLastCompletelyVisibleItemPosition();

                    if (visibleItemCount + 1 >= totalItemCount) {
                        // The null is both the footer row and a busy mark. While it is in the list
                        // no second request starts, and it makes the presenter keep its stored
                        // offset. The presenter removes it when the response or the failure
                        // arrives.
                        if (!presenter.getSmsTemplateList().contains(null) && presenter.hasMoreData()) {
                            presenter.getSmsTemplateList().add(null);
                            presenter.getSmsTemplates(false);
                        }
                    }
                }
            }
        });
    }

    private void showOverRideWarning(String smsTemplateTitle, String smsTemplateDesc) {
        CustomAlertDialog.showCallBackAlertDialogWithCustomButton(mActivity, getLocalizer().getString("lbl_yes"), getLocalizer().getString("lbl_no"),
                getLocalizer().getString("lbl_alert"), getLocalizer().getString("msg_sms_overwrite_warning"),
                (val) -> {
                    // On yes the template goes to the activity before the sheet closes. On no
                    // nothing changes, and false is returned in both cases.
                    if (val) {
                        ((SMSComposerViewActivity) mActivity).setTemplate(smsTemplateTitle, smsTemplateDesc);
                        dismiss();
                    }
                    return false;
                });
    }

    @OnClick(R.id.close)
    void closeTemplate(){
        dismiss();
    }

    @Override
    public void onResponseSmsTemplates(ArrayList<SmsTemplate> list) {
        if (list.isEmpty())
            onNoData();
        else
            noDataView.setVisibility(View.GONE);

        // The list already holds every page fetched so far, so one full redraw covers both appends
        // and resets.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNoData() {
        super.onNoData();
        noDataView.setVisibility(View.VISIBLE);
    }
}
