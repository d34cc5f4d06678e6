/*
 * Connects a DashletFragment's view fields to the views in its inflated layout, and sends clicks
 * on 17 views to the fragment's onCountClick. The constructor looks up each required view by id
 * and assigns it to the matching target field. For every clickable view it also keeps a reference
 * in a field of its own, so that unbind can remove that view's listener later. unbind clears all
 * of these references, and must be called no more than once for each binding.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class DashletFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set back to null by unbind; unbind uses a null value to tell that
   * it has already run.
   */
  private DashletFragment target;

  /**
   * This field and the sixteen after it each hold one view that has a click listener. They are
   * kept only so unbind can detach those listeners; the layout views among them are never stored
   * on the target.
   */
  private View viewCountHeaderArrow;

  private View viewCountHeaderFilter;

  private View viewEnableAccountCount;

  private View viewDealerCount;

  private View viewSubDealerCount;

  private View viewPlumberCount;

  private View viewDisabledDealerCount;

  private View viewDisabledSubDealerCount;

  private View viewDisabledPlumberCount;

  private View viewDisabledDealerCompetitorCount;

  private View viewDisabledSubdealerCompetitorCount;

  private View viewDisabledProspectCount;

  private View viewDisabledSanitaryCount;

  private View viewDisabledASCCount;

  private View viewDisabledBranchCount;

  private View viewDisabledOEMCount;

  private View viewDisabledSurveyCount;

  /**
   * Must run on the UI thread. Every lookup is a required one, so if an id is missing from source,
   * or a view has the wrong type, construction stops with an IllegalStateException. The quoted
   * description names the field or method that needed the view.
   */
  @UiThread
  public DashletFragment_ViewBinding(final DashletFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the type check in one step; a view with this id
    // that is not a RecyclerView fails the cast check.
    target.dashletRecyclerView = Utils.findRequiredViewAsType(source, R.id.dashlet_recycler_view, "field 'dashletRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.countLayout = Utils.findRequiredViewAsType(source, R.id.layoutCount, "field 'countLayout'", LinearLayout.class);
    target.countItemLayout = Utils.findRequiredViewAsType(source, R.id.layoutCountItems, "field 'countItemLayout'", LinearLayout.class);
    // This view is both a bound field and a click source, which is why its description names both.
    // The lookup and the cast are split so the untyped view can be kept for unbinding.
    view = Utils.findRequiredView(source, R.id.ivCountHeaderArrow, "field 'countHeaderArrow' and method 'onCountClick'");
    target.countHeaderArrow = Utils.castView(view, R.id.ivCountHeaderArrow, "field 'countHeaderArrow'", ImageView.class);
    // Saved so that unbind can later call setOnClickListener(null) on exactly this view.
    viewCountHeaderArrow = view;
    // The debouncing listener drops a second tap that arrives before the main thread has finished
    // handling the first, so a double tap calls onCountClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All 17 listeners call the same onCountClick and pass the tapped view, so the fragment
        // has to tell the sources apart, for example by v.getId().
        target.onCountClick(v);
      }
    });
    // Same pattern as the arrow: a stored field, a saved view and a click route to onCountClick.
    view = Utils.findRequiredView(source, R.id.ivCountHeaderFilter, "field 'countHeaderFilter' and method 'onCountClick'");
    target.countHeaderFilter = Utils.castView(view, R.id.ivCountHeaderFilter, "field 'countHeaderFilter'", ImageView.class);
    viewCountHeaderFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountClick(v);
      }
    });
    // From here to the disabled-survey title, these text views are only assigned; none of them
    // gets a listener, so none needs a saved reference.
    target.tvTitleDealer = Utils.findRequiredViewAsType(source, R.id.tvTitleDealer, "field 'tvTitleDealer'", TextView.class);
    target.tvTitleSubDealer = Utils.findRequiredViewAsType(source, R.id.tvTitleSubDealer, "field 'tvTitleSubDealer'", TextView.class);
    target.tvTitlePlumber = Utils.findRequiredViewAsType(source, R.id.tvTitlePlumber, "field 'tvTitlePlumber'", TextView.class);
    target.tvCountDealer = Utils.findRequiredViewAsType(source, R.id.tvCountDealer, "field 'tvCountDealer'", TextView.class);
    target.tvCountSubDealer = Utils.findRequiredViewAsType(source, R.id.tvCountSubDealer, "field 'tvCountSubDealer'", TextView.class);
    target.tvCountPlumber = Utils.findRequiredViewAsType(source, R.id.tvCountPlumber, "field 'tvCountPlumber'", TextView.class);
    // Count text views come in pairs with the layouts bound below; the tvCountDisabled* views
    // match the layoutDisabled*Count containers one for one.
    target.tvCountDisabledDealer = Utils.findRequiredViewAsType(source, R.id.tvCountDisabledDealer, "field 'tvCountDisabledDealer'", TextView.class);
    target.tvCountDisabledSubDealer = Utils.findRequiredViewAsType(source, R.id.tvCountDisabledSubDealer, "field 'tvCountDisabledSubDealer'", TextView.class);
    target.tvCountDisabledPlumber = Utils.findRequiredViewAsType(source, R.id.tvCountDisabledPlumber, "field 'tvCountDisabledPlumber'", TextView.class);
    target.tvCountDisabledDealerCompetitor = Utils.findRequiredViewAsType(source, R.id.tvCountDisabledDealerCompetitor, "field 'tvCountDisabledDealerCompetitor'", TextView.class);
    target.tvCountDisabledSubdealerCompetitor = Utils.findRequiredViewAsType(source, R.id.tvCountDisabledSubdealerCompetitor, "field 'tvCountDisabledSubdealerCompetitor'", TextView.class);
    target.tvCountDisabledProspect = Utils.findRequiredViewAsType(source, R.id.tvCountDisabledProspect, "field 'tvCountDisabledProspect'", TextView.class);
    target.tvCountDisabledSanitary = Utils.findRequiredViewAsType(source, R.id.tvCountDisabledSanitary, "field 'tvCountDisabledSanitary'", TextView.class);
    target.tvCountDisabledASC = Utils.findRequiredViewAsType(source, R.id.tvCountDisabledASC, "field 'tvCountDisabledASC'", TextView.class);
    target.tvCountDisabledBranch = Utils.findRequiredViewAsType(source, R.id.tvCountDisabledBranch, "field 'tvCountDisabledBranch'", TextView.class);
    target.tvCountDisabledOEM = Utils.findRequiredViewAsType(source, R.id.tvCountDisabledOEM, "field 'tvCountDisabledOEM'", TextView.class);
    target.tvCountDisabledSurvey = Utils.findRequiredViewAsType(source, R.id.tvCountDisabledSurvey, "field 'tvCountDisabledSurvey'", TextView.class);
    target.tvDisabledDealerCompetitor = Utils.findRequiredViewAsType(source, R.id.tvDisabledDealerCompetitor, "field 'tvDisabledDealerCompetitor'", TextView.class);
    // The field name says SubDealer but the id says Subdealer; the id alone decides which view is
    // found, so a rename must keep the two in agreement.
    target.tvDisabledSubDealerCompetitor = Utils.findRequiredViewAsType(source, R.id.tvDisabledSubdealerCompetitor, "field 'tvDisabledSubDealerCompetitor'", TextView.class);
    target.tvDisabledProspect = Utils.findRequiredViewAsType(source, R.id.tvDisabledProspect, "field 'tvDisabledProspect'", TextView.class);
    target.tvDisabledSanitary = Utils.findRequiredViewAsType(source, R.id.tvDisabledSanitary, "field 'tvDisabledSanitary'", TextView.class);
    target.tvDisabledASC = Utils.findRequiredViewAsType(source, R.id.tvDisabledASC, "field 'tvDisabledASC'", TextView.class);
    target.tvDisabledBranch = Utils.findRequiredViewAsType(source, R.id.tvDisabledBranch, "field 'tvDisabledBranch'", TextView.class);
    target.tvDisabledOEM = Utils.findRequiredViewAsType(source, R.id.tvDisabledOEM, "field 'tvDisabledOEM'", TextView.class);
    target.tvDisabledSurvey = Utils.findRequiredViewAsType(source, R.id.tvDisabledSurvey, "field 'tvDisabledSurvey'", TextView.class);
    // The layout containers are bound for clicks only. Their description names just the method,
    // and v in the callback is the container itself.
    view = Utils.findRequiredView(source, R.id.layoutEnableAccountCount, "method 'onCountClick'");
    viewEnableAccountCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountClick(v);
      }
    });
    // The dealer, sub-dealer and plumber containers repeat the same wiring, each saved in its own
    // field for unbind.
    view = Utils.findRequiredView(source, R.id.layoutDealerCount, "method 'onCountClick'");
    viewDealerCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutSubDealerCount, "method 'onCountClick'");
    viewSubDealerCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPlumberCount, "method 'onCountClick'");
    viewPlumberCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountClick(v);
      }
    });
    // From here to the survey container, the disabled-category containers follow the same pattern,
    // each paired with the tvCountDisabled* text view bound above.
    view = Utils.findRequiredView(source, R.id.layoutDisabledDealerCount, "method 'onCountClick'");
    viewDisabledDealerCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutDisabledSubDealerCount, "method 'onCountClick'");
    viewDisabledSubDealerCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutDisabledPlumberCount, "method 'onCountClick'");
    viewDisabledPlumberCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutDisabledDealerCompetitorCount, "method 'onCountClick'");
    viewDisabledDealerCompetitorCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutDisabledSubdealerCompetitorCount, "method 'onCountClick'");
    viewDisabledSubdealerCompetitorCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutDisabledProspectCount, "method 'onCountClick'");
    viewDisabledProspectCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutDisabledSanitaryCount, "method 'onCountClick'");
    viewDisabledSanitaryCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutDisabledASCCount, "method 'onCountClick'");
    viewDisabledASCCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutDisabledBranchCount, "method 'onCountClick'");
    viewDisabledBranchCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutDisabledOEMCount, "method 'onCountClick'");
    viewDisabledOEMCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountClick(v);
      }
    });
    // The last click route; the containers, and their saved fields below, add up to 15 of the 17
    // listeners.
    view = Utils.findRequiredView(source, R.id.layoutDisabledSurveyCount, "method 'onCountClick'");
    viewDisabledSurveyCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local before the field is cleared, so the nulling below can
    // still reach the fragment.
    DashletFragment target = this.target;
    // A second call finds target already null and fails at once, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to views that belong to a view
    // hierarchy that is being torn down; reading any of them after this throws a
    // NullPointerException.
    target.dashletRecyclerView = null;
    target.refreshLayout = null;
    target.countLayout = null;
    target.countItemLayout = null;
    target.countHeaderArrow = null;
    target.countHeaderFilter = null;
    target.tvTitleDealer = null;
    target.tvTitleSubDealer = null;
    target.tvTitlePlumber = null;
    target.tvCountDealer = null;
    target.tvCountSubDealer = null;
    target.tvCountPlumber = null;
    target.tvCountDisabledDealer = null;
    target.tvCountDisabledSubDealer = null;
    target.tvCountDisabledPlumber = null;
    target.tvCountDisabledDealerCompetitor = null;
    target.tvCountDisabledSubdealerCompetitor = null;
    target.tvCountDisabledProspect = null;
    target.tvCountDisabledSanitary = null;
    target.tvCountDisabledASC = null;
    target.tvCountDisabledBranch = null;
    target.tvCountDisabledOEM = null;
    target.tvCountDisabledSurvey = null;
    target.tvDisabledDealerCompetitor = null;
    target.tvDisabledSubDealerCompetitor = null;
    target.tvDisabledProspect = null;
    target.tvDisabledSanitary = null;
    target.tvDisabledASC = null;
    target.tvDisabledBranch = null;
    target.tvDisabledOEM = null;
    target.tvDisabledSurvey = null;

    // Each listener is removed before its saved reference is dropped, because the anonymous
    // listeners hold the target fragment. This relies on the constructor having set all 17 fields.
    viewCountHeaderArrow.setOnClickListener(null);
    viewCountHeaderArrow = null;
    viewCountHeaderFilter.setOnClickListener(null);
    viewCountHeaderFilter = null;
    viewEnableAccountCount.setOnClickListener(null);
    viewEnableAccountCount = null;
    viewDealerCount.setOnClickListener(null);
    viewDealerCount = null;
    viewSubDealerCount.setOnClickListener(null);
    viewSubDealerCount = null;
    viewPlumberCount.setOnClickListener(null);
    viewPlumberCount = null;
    viewDisabledDealerCount.setOnClickListener(null);
    viewDisabledDealerCount = null;
    viewDisabledSubDealerCount.setOnClickListener(null);
    viewDisabledSubDealerCount = null;
    viewDisabledPlumberCount.setOnClickListener(null);
    viewDisabledPlumberCount = null;
    viewDisabledDealerCompetitorCount.setOnClickListener(null);
    viewDisabledDealerCompetitorCount = null;
    viewDisabledSubdealerCompetitorCount.setOnClickListener(null);
    viewDisabledSubdealerCompetitorCount = null;
    viewDisabledProspectCount.setOnClickListener(null);
    viewDisabledProspectCount = null;
    viewDisabledSanitaryCount.setOnClickListener(null);
    viewDisabledSanitaryCount = null;
    viewDisabledASCCount.setOnClickListener(null);
    viewDisabledASCCount = null;
    viewDisabledBranchCount.setOnClickListener(null);
    viewDisabledBranchCount = null;
    viewDisabledOEMCount.setOnClickListener(null);
    viewDisabledOEMCount = null;
    viewDisabledSurveyCount.setOnClickListener(null);
    viewDisabledSurveyCount = null;
  }
}
