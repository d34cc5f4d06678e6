/*
 * Wires MapViewActivity's ButterKnife fields to the views in its layout and clears them again on
 * unbind. Each view is looked up by id in the given root and cast to the field's type; a missing
 * or mistyped view fails with an error that names the field.
 */
package com.torreza.tapcrm;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MapViewActivity_ViewBinding implements Unbinder {
    private MapViewActivity target;

    @UiThread
    public MapViewActivity_ViewBinding(MapViewActivity target) {
        // Uses the window's decor view as the root, so every id in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MapViewActivity_ViewBinding(MapViewActivity target, View source) {
        this.target = target;

        target.btnSave = Utils.findRequiredViewAsType(source, R.id.save_record_layout, "field 'btnSave'", LinearLayout.class);
        target.saveText = Utils.findRequiredViewAsType(source, R.id.link_save_selection_tv, "field 'saveText'", TextView.class);
        target.actionIcon = Utils.findRequiredViewAsType(source, R.id.action_icon, "field 'actionIcon'", ImageView.class);
        target.screenTitle = Utils.findRequiredViewAsType(source, R.id.screen_title, "field 'screenTitle'", TextView.class);
        target.backIv = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backIv'", ImageView.class);
        target.mapSearchView = Utils.findRequiredViewAsType(source, R.id.map_layout, "field 'mapSearchView'", LinearLayout.class);
    }

    /**
     * Call this at most once: the target is cleared first, so a second call throws. Nulling the
     * fields drops the activity's references to its views.
     */
    @Override
    @CallSuper
    public void unbind() {
        MapViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSave = null;
        target.saveText = null;
        target.actionIcon = null;
        target.screenTitle = null;
        target.backIv = null;
        target.mapSearchView = null;
    }
}
