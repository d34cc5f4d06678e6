/*
 * Hosts the group editor. It sets the toolbar title, shows GroupFragment in the fragment
 * container, and waits on the global event bus for a GroupItem. When one arrives, it returns the
 * item to its caller under the "group_item" extra with RESULT_OK and finishes. The bus
 * registration runs from onCreate to onDestroy. Pressing back while GroupFragment is in the
 * container closes the screen, and any other fragment there gets the default back handling.
 */
package com.torreza.tapcrm.ui.edit.line_items.line_item_group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.events.GlobalBus;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.edit.line_items.GroupItem;
import com.torreza.tapcrm.ui.edit.line_items.line_item_group.add_group.GroupFragment;
import com.torreza.tapcrm.ui.edit.line_items.line_item_group.add_product_service_line.ProductServiceLineFragment;

import org.greenrobot.eventbus.Subscribe;

public class LineItemGroupActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private UserPreferences mPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity registers before its layout is built, so it is already subscribed when
        // GroupFragment is added during init.
        GlobalBus.getBus().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_item_group);

        ButterKnife.bind(this);

        init();
    }

    private void init() {
        mPrefs = MainSource.getInstance(this).getUserPreferences();

        setTitle();

        setSupportActionBar(mToolbar);

        mToolbar.setNavigationOnClickListener(view -> onBackPressed());

        addFragment(GroupFragment.getInstance(), R.id.fragmentContainer);
    }

    private void setTitle() {
        String title = "";

        // There are four possible titles. The "isAddNew" extra chooses add or edit, and the
        // group-enabled preference chooses group or line-item wording. For example, adding with
        // groups enabled shows the "lbl_add_group" text.
        if (getIntent().getBooleanExtra("isAddNew", false)) {
            title = mPrefs.isGroupEnable() ? getLocalizer().getString("lbl_add_group") : getLocalizer().getString("lbl_add_line_items");
        } else {
            title = mPrefs.isGroupEnable() ? getLocalizer().getString("lbl_edit") + " " + getLocalizer().getString("lbl_group") : getLocalizer().getString("lbl_edit_line_items");
        }

        mToolbar.setTitle(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);

        // The result is forwarded only when a ProductServiceLineFragment is in the container; any
        // other fragment does not receive it.
        if (fragment instanceof ProductServiceLineFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalBus.getBus().unregister(this);
    }

    @Subscribe
    public void onGroupSaved(GroupItem groupItem) {
        Intent intent = new Intent();
        intent.putExtra("group_item", groupItem);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    @Override
    public void onBackPressed() {
        // The title is rebuilt from the intent on every back press, so leaving a line fragment
        // restores the group title.
        setTitle();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);

        if (fragment instanceof GroupFragment) {
            finish();
        } else super.onBackPressed();
    }
}
