/*
 * Binds ModuleSelectionActivity's toolbar field to its view by id and clears it on unbind. A
 * second unbind throws because the target is dropped first.
 */
package com.torreza.tapcrm;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ModuleSelectionActivity_ViewBinding implements Unbinder {
    private ModuleSelectionActivity target;

    @UiThread
    public ModuleSelectionActivity_ViewBinding(ModuleSelectionActivity target) {
        // Uses the window's decor view as the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModuleSelectionActivity_ViewBinding(ModuleSelectionActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ModuleSelectionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}
