/*
 * Links TagsLayout's annotated fields to views inside its inflated layout and routes clicks on the
 * add icon to addTags. The constructor looks up each id in the source view and throws if a
 * required view is missing or has another type. unbind clears every field and the listener, and
 * calling it a second time throws IllegalStateException. ButterKnife.bind in TagsLayout.init
 * creates it with the inflated layout as the source.
 */
package com.torreza.tapcrm.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class TagsLayout_ViewBinding implements Unbinder
{
    private TagsLayout target;
    /**
     * Kept only so unbind can detach the click listener.
     */
    private View ivAddTagView;

    @UiThread
    public TagsLayout_ViewBinding(TagsLayout target)
    {
        // Uses the target itself as the lookup root, which works when the bound views are its
        // descendants.
        this(target, target);
    }

    @UiThread
    public TagsLayout_ViewBinding(TagsLayout target,
                                  View source)
    {
        this.target = target;

        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'",
                LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.ivAddTag, "field 'ivAddTag' and method 'addTags'");
        target.ivAddTag = Utils.castView(view, R.id.ivAddTag, "field 'ivAddTag'", ImageView.class);
        ivAddTagView = view;
        // The debouncing listener suppresses repeated clicks in quick succession, so a double tap
        // starts one selection screen.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.addTags();
            }
        });
        target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'",
                TextView.class);
        target.flexboxLayout = Utils.findRequiredViewAsType(source, R.id.tagsContainer, "field 'flexboxLayout'",
                LinearLayout.class);
        target.rootContainer = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'rootContainer'",
                LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        TagsLayout target = this.target;

        // A null target means unbind has already run.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.headerLayout = null;
        target.ivAddTag = null;
        target.tvHeader = null;
        target.flexboxLayout = null;
        target.rootContainer = null;
        ivAddTagView.setOnClickListener(null);
        ivAddTagView = null;
    }
}
