/*
 * Supplies ItemTouchHelper with drag rules for a RecyclerView and forwards each accepted move to
 * an ItemTouchHelperAdapter through onItemMove. Grid layouts allow dragging in all four directions
 * with no swipe directions. Other layouts allow vertical drags and declare start/end swipe
 * directions. Long-press dragging and swiping are both turned off, so a drag has to be started by
 * calling ItemTouchHelper.startDrag. While an item is active its view holder is told through
 * onItemSelected, and once the interaction ends clearView calls onItemClear so the holder can
 * restore its idle look.
 */
package com.torreza.tapcrm.adapters;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Simple Callback to handle drag & drop
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Opacity of an item at rest; the swipe fade in onChildDraw subtracts from this value.
     */
    public static final float ALPHA_FULL = 1.0f;

    /**
     * Receives each move made by dragging so it can reorder its own data to match.
     */
    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {

        // Grids need horizontal moves to reach neighbouring cells, so they get all four drag
        // directions; linear lists only move up and down.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        }
    }
    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // Refusing moves between different view types keeps a dragged item from swapping places
        // with a row of another kind, such as a footer.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        mAdapter.onItemMove(source.getAdapterPosition(),
                target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        // Fades by the share of the width travelled: with a 400-pixel-wide item and dX of -100,
        // alpha is 1 - 100/400 = 0.75, and it reaches 0 once the item has moved its full width.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha =
                    ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY,
                    actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);

        // We only want the active item to change
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // ItemTouchHelper reports the idle state with a null holder, so only active drag or
            // swipe states reach onItemSelected.
            if (viewHolder instanceof DashletAdapter.ItemTouchHelperViewHolder) {
                // Let the view holder know that this item is being moved or dragged
                DashletAdapter.ItemTouchHelperViewHolder itemViewHolder =
                        (DashletAdapter.ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Runs once the drag or swipe interaction is over, giving the holder the chance to undo
        // what onItemSelected changed.
        if (viewHolder instanceof DashletAdapter.ItemTouchHelperViewHolder) {
            // Tell the view holder it's time to restore the idle state
            DashletAdapter.ItemTouchHelperViewHolder itemViewHolder =
                    (DashletAdapter.ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }
}
