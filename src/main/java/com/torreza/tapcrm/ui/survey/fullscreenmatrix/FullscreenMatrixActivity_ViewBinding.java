/*
 * Connects the full-screen matrix activity's mMatrixView field to its layout view with
 * ButterKnife, and drops that link again on unbind.
 */
package com.torreza.tapcrm.ui.survey.fullscreenmatrix;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.MatrixView;

public class FullscreenMatrixActivity_ViewBinding implements Unbinder
{
    private FullscreenMatrixActivity target;

    @UiThread
    public FullscreenMatrixActivity_ViewBinding(FullscreenMatrixActivity target)
    {
        // Searches from the window's decor view, so the activity's content must already be set for
        // the lookup to succeed.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FullscreenMatrixActivity_ViewBinding(FullscreenMatrixActivity target, View source)
    {
        this.target = target;

        // Throws if no view with this id exists or it is not a MatrixView; the quoted field name
        // goes into that error message.
        target.mMatrixView = Utils.findRequiredViewAsType(source, R.id.full_screen_matrix_view, "field 'mMatrixView'", MatrixView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        FullscreenMatrixActivity target = this.target;
        // Only one unbind is allowed: the first call clears target, so a second one fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMatrixView = null;
    }
}
