/*
 * Connects ModuleSyncActivity's annotated view fields to views found by ID, and routes clicks on
 * the sync button to syncAll. The one-argument constructor looks views up from the window's decor
 * view. A missing view, or one of the wrong type, fails at binding with a message naming the
 * field. unbind nulls every bound field and detaches the click listener. It may run only once,
 * since a second call throws.
 */
package com.torreza.tapcrm.ui.module_sync;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class ModuleSyncActivity_ViewBinding implements Unbinder {

    private ModuleSyncActivity target;
    private View syncAllBtnView;

    @UiThread
    public ModuleSyncActivity_ViewBinding(ModuleSyncActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModuleSyncActivity_ViewBinding(final ModuleSyncActivity target, View source) {

        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_sync, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ivSyncAll = Utils.findRequiredViewAsType(source, R.id.sync_all_image, "field 'ivSyncAll'", ImageView.class);
        target.tvSyncAll = Utils.findRequiredViewAsType(source, R.id.sync_all_tv, "field 'tvSyncAll'", TextView.class);
        // The button is looked up once, cast for the field, and kept in syncAllBtnView so unbind
        // can remove its listener.
        View view = Utils.findRequiredView(source, R.id.sync_all_btn_ly, "field 'syncAllBtn' and method 'syncAll'");
        target.syncAllBtn = Utils.castView(view, R.id.sync_all_btn_ly, "field 'syncAllBtn'", LinearLayout.class);
        syncAllBtnView = view;
        // The debouncing listener swallows rapid repeat clicks, so a quick double tap does not
        // start and then immediately stop a sync.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.syncAll();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {

        ModuleSyncActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.toolbar = null;
        target.ivSyncAll = null;
        target.tvSyncAll = null;
        target.syncAllBtn = null;

        syncAllBtnView.setOnClickListener(null);
        syncAllBtnView = null;
    }
}
