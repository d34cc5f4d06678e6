/*
 * Shows the screen where each field of a parent module is mapped to a field of a related module,
 * and returns that mapping to the caller. onCreate sets the theme, inflates and binds the views,
 * creates the presenter, then builds the title and the list. The adapter receives the very list
 * the presenter returned, so row edits land on the objects the presenter later checks and stores.
 * Saving goes through the presenter, which either calls showAlert or stores the rows and calls
 * onSaved, which finishes with RESULT_OK.
 */
package com.torreza.tapcrm.ui.relate_comparison;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;

import java.util.ArrayList;

public class RelateComparisonActivity extends BaseActivity implements RelateComparisonView {

    @BindView(R.id.screen_title)
    TextView tvScreenTitle;
    @BindView(R.id.relate_field_list_rv)
    RecyclerView rvRelateFields;
    @BindView(R.id.save_record_layout)
    LinearLayout saveLayout;

    private RelateComparisonPresenter<RelateComparisonView> mPresenter;
    private Localizer localizer;
    private RelateFieldsComparisonAdapter mAdapter;
    private ArrayList<ModelRelateFieldsComparison> mComparisonArrayList;
    private String mRelatedModuleName, mParentModuleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout uses it.
        ThemeFunctions.setAppTheme(this);
        setContentView(R.layout.activity_relate_comparison);
        ButterKnife.bind(this);
        // The presenter must exist and hold this view before setUpTitleView, which reads module
        // labels through it.
        mPresenter = new RelateComparisonPresenterImpl<>(this);
        mPresenter.setView(this);
        localizer = getLocalizer();
        setUpTitleView();
        setUpFieldsList();
    }

    @SuppressLint("SetTextI18n")
    private void setUpTitleView() {
        Intent data = getIntent();
        if (data != null) {
            if (data.hasExtra("parent_module")) {
                mParentModuleName = getIntent().getStringExtra("parent_module");
            }
            if (data.hasExtra("related_module")) {
                mRelatedModuleName = getIntent().getStringExtra("related_module");
            }
            // The title reads as the parent label, then " < ", then the related label; when an
            // extra is absent its module name stays null here.
            tvScreenTitle.setText(mPresenter.getDataHelper().getDbHandler().getModuleLabel(mParentModuleName) + " < " + mPresenter.getDataHelper().getDbHandler().getModuleLabel(mRelatedModuleName));
        }
        // The save action is made visible whether or not an intent was present.
        saveLayout.setVisibility(View.VISIBLE);
    }

    private void setUpFieldsList() {
        // The same list the presenter keeps is handed to the adapter.
        mComparisonArrayList = mPresenter.prepareData();
        mAdapter = new RelateFieldsComparisonAdapter(this, mComparisonArrayList);
        rvRelateFields.setLayoutManager(new LinearLayoutManager(this));
        rvRelateFields.setAdapter(mAdapter);
    }

    @OnClick(R.id.save_record_layout)
    void saveComparison() {
        mPresenter.saveComparision();
    }

    @OnClick(R.id.back_btn)
    void backPress() {
        onBackPressed();
    }

    @Override
    public void onSaved() {
        Intent intent = new Intent();
        // The caller's relate_map and related_module are passed back unchanged, and the edited
        // rows go out under comparision_list.
        intent.putExtra("relate_map", getIntent().getSerializableExtra("relate_map"));
        intent.putExtra("related_module", getIntent().getStringExtra("related_module"));
        intent.putExtra("comparision_list", mComparisonArrayList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showAlert() {
        CustomAlertDialog.showAlertDialog(RelateComparisonActivity.this, localizer.getString("lbl_alert"), localizer.getString("msg_select_all_fields_for_map"));
    }
}
