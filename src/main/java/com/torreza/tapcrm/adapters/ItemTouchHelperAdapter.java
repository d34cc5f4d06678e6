/*
 * Lets the drag code ask the data source to move an item.
 */
package com.torreza.tapcrm.adapters;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);
}
