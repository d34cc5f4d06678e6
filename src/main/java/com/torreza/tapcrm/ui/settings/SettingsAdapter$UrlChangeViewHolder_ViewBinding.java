/*
 * Finds the URL row's text view in the row view and stores it on the holder. unbind drops the
 * reference and throws on a second call.
 */
package com.torreza.tapcrm.ui.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class SettingsAdapter$UrlChangeViewHolder_ViewBinding implements Unbinder {
    private SettingsAdapter.UrlChangeViewHolder target;

    @UiThread
    public SettingsAdapter$UrlChangeViewHolder_ViewBinding(SettingsAdapter.UrlChangeViewHolder target, View source) {
        this.target = target;

        // Bound as a plain TextView, so the etUrl view in the layout may be any TextView subclass.
        // Throws if the view is missing.
        target.etUrl = Utils.findRequiredViewAsType(source, R.id.etUrl, "field 'etUrl'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsAdapter.UrlChangeViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etUrl = null;
    }
}
