/*
 * Header row of an expandable group list. bindView sets the title and expands the group when it is
 * marked open by default. The expand and collapse overrides call the library's behaviour first,
 * then update the indicator and colours.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.ui.edit.ModelEditHeader;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class HeaderViewHolder extends GroupViewHolder {
    @BindView(R.id.tvHeaderText)
    TextView tvHeaderText;
    @BindView(R.id.ivIndicator)
    ImageView ivIndicator;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        // The fields are bound here, in the constructor, so they are set before bindView or expand
        // runs.
        ButterKnife.bind(this, itemView);
    }

    public void bindView(ModelEditHeader headerItem) {
        tvHeaderText.setText(headerItem.getTitle());
        // Only expansion happens here. A header that isn't open by default is left in whatever
        // state it already has.
        if (headerItem.isOpenByDefault()) {
            expand();
        }
    }

    @Override
    public void expand() {
        super.expand();
        // Turning the indicator 180 degrees flips it for the open state. collapse turns it back to
        // 0.
        ivIndicator.setRotation(180);

        // The theme's expanded-panel colour is applied to both the title text and the indicator
        // tint.
        tvHeaderText.setTextColor(ContextCompat.getColor(itemView.getContext(), ThemeFunctions.getExpandedPanelColor()));
        ivIndicator.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), ThemeFunctions.getExpandedPanelColor())));
    }

    @Override
    public void collapse() {
        super.collapse();
        ivIndicator.setRotation(0);

        // Collapsed headers use a fixed colour resource, not a themed one.
        tvHeaderText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorCollapsedPanel));
        ivIndicator.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), R.color.colorCollapsedPanel)));
    }
}
