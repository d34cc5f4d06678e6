/*
 * Callback through which a list row passes its view holder when starting a drag.
 */
package com.torreza.tapcrm.adapters;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
