/*
 * Wires a timeline row holder to its views. The constructor looks up each id in the row view and
 * assigns the cast view to the matching holder field, and unbind later nulls those same fields.
 * Unbind may run only once after construction, and the cleared target field records that it has
 * run.
 */
package com.torreza.tapcrm.ui.tour_schedule_timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.github.vipulasri.timelineview.TimelineView;

public class TourScheduleAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled; it is set to null by unbind so that a second call is detected.
   */
  private TourScheduleAdapter.ItemViewHolder target;

  @UiThread
  public TourScheduleAdapter$ItemViewHolder_ViewBinding(TourScheduleAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvPlace = Utils.findRequiredViewAsType(source, R.id.tvPlace, "field 'tvPlace'", TextView.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tvMode, "field 'tvMode'", TextView.class);
    target.timelineView = Utils.findRequiredViewAsType(source, R.id.timeline, "field 'timelineView'", TimelineView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.ivCheckIn = Utils.findRequiredViewAsType(source, R.id.ivCheckIn, "field 'ivCheckIn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TourScheduleAdapter.ItemViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws instead of touching the holder
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvPlace = null;
    target.tvMode = null;
    target.timelineView = null;
    target.tvDesc = null;
    target.ivCheckIn = null;
  }
}
