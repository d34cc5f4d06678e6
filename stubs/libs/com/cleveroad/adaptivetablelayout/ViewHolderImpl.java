// Stand-in for AdaptiveTableLayout (com.cleveroad:adaptivetablelayout, JCenter, not served here): a table item holder.
package com.cleveroad.adaptivetablelayout;

import android.view.View;

public class ViewHolderImpl {
    private final View itemView;

    public ViewHolderImpl(View itemView) {
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }
}
