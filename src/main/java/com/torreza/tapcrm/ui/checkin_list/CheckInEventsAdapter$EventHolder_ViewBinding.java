/*
 * Binds the four row views of an event holder by resource id and clears them again on unbind; the
 * binding keeps the holder as its target until then. Each lookup is required, so a row layout
 * missing any of these ids fails while the holder is created.
 */
package com.torreza.tapcrm.ui.checkin_list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class CheckInEventsAdapter$EventHolder_ViewBinding implements Unbinder {
  private CheckInEventsAdapter.EventHolder target;

  @UiThread
  public CheckInEventsAdapter$EventHolder_ViewBinding(CheckInEventsAdapter.EventHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.event_name, "field 'name'", TextView.class);
    target.eventDate = Utils.findRequiredViewAsType(source, R.id.event_date, "field 'eventDate'", TextView.class);
    target.checkedInDate = Utils.findRequiredViewAsType(source, R.id.check_in_date, "field 'checkedInDate'", TextView.class);
    target.checkInIv = Utils.findRequiredViewAsType(source, R.id.check_in_iv, "field 'checkInIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckInEventsAdapter.EventHolder target = this.target;
    // Unbind works only once: the target reference is dropped before the fields are nulled, so a
    // second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.eventDate = null;
    target.checkedInDate = null;
    target.checkInIv = null;
  }
}
