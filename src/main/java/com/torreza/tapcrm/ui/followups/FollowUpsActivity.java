package com.torreza.tapcrm.ui.followups;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.ui.base.BaseActivity;

/**
 * Hosts FollowUpsCategoryFragment for the module (and optional record) given as "module_name" and
 * "record_id".
 */
public class FollowUpsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_ups);
        String moduleName = getIntent().getStringExtra("module_name");
        Toolbar toolbar = findViewById(R.id.followUpsToolbar);
        toolbar.setTitle(getLocalizer().getString("lbl_follow_ups") + " - " + AppController.mainSource.getDbHandler().getModuleLabel(moduleName));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        if (savedInstanceState == null)
            addFragment(FollowUpsCategoryFragment.getInstance(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle()), R.id.followUpsContainer);
    }
}
