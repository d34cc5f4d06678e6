/*
 * Binds the survey row's views into SurveyListAdapter.ListItemHolder's fields by id when the
 * holder is constructed, and nulls them out on unbind. Some field names differ from their ids:
 * tvCreated is bound to tvCreatedDate, and the label fields are bound to tvLabel ids. The two
 * buttons are looked up as LinearLayouts, so their layout views must be of that class.
 */
package com.torreza.tapcrm.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class SurveyListAdapter$ListItemHolder_ViewBinding implements Unbinder {
  private SurveyListAdapter.ListItemHolder target;

  @UiThread
  public SurveyListAdapter$ListItemHolder_ViewBinding(SurveyListAdapter.ListItemHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the field name in its message if the id is absent or the view is not
    // of the requested class, so a layout edit that drops or retypes a view fails as soon as a row
    // is created.
    target.tvSurveyTitle = Utils.findRequiredViewAsType(source, R.id.tvSurveyTitle, "field 'tvSurveyTitle'", TextView.class);
    target.tvCreated = Utils.findRequiredViewAsType(source, R.id.tvCreatedDate, "field 'tvCreated'", TextView.class);
    target.labelCreated = Utils.findRequiredViewAsType(source, R.id.tvLabelCreated, "field 'labelCreated'", TextView.class);
    target.labelCompletedResponse = Utils.findRequiredViewAsType(source, R.id.tvLabelCompletedResponse, "field 'labelCompletedResponse'", TextView.class);
    target.tvSurveyCount = Utils.findRequiredViewAsType(source, R.id.tvSurveyCount, "field 'tvSurveyCount'", TextView.class);
    target.labelTakeSurvey = Utils.findRequiredViewAsType(source, R.id.tvLabelTakeSurvey, "field 'labelTakeSurvey'", TextView.class);
    target.labelAnalyse = Utils.findRequiredViewAsType(source, R.id.tvLabelAnalyse, "field 'labelAnalyse'", TextView.class);
    target.btnTakeSurvey = Utils.findRequiredViewAsType(source, R.id.btnTakeSurvey, "field 'btnTakeSurvey'", LinearLayout.class);
    target.btnAnalyse = Utils.findRequiredViewAsType(source, R.id.btnAnalyse, "field 'btnAnalyse'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyListAdapter.ListItemHolder target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSurveyTitle = null;
    target.tvCreated = null;
    target.labelCreated = null;
    target.labelCompletedResponse = null;
    target.tvSurveyCount = null;
    target.labelTakeSurvey = null;
    target.labelAnalyse = null;
    target.btnTakeSurvey = null;
    target.btnAnalyse = null;
  }
}
