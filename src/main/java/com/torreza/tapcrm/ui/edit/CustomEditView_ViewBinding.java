package com.torreza.tapcrm.ui.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.customviews.NoDataView;

public class CustomEditView_ViewBinding implements Unbinder {
  private CustomEditView target;

  @UiThread
  public CustomEditView_ViewBinding(CustomEditView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_edit_view, "field 'recyclerView'", RecyclerView.class);
    target.ivIndicator = Utils.findRequiredViewAsType(source, R.id.iv_indicator, "field 'ivIndicator'", ImageView.class);
    target.blackView = Utils.findRequiredView(source, R.id.black_view, "field 'blackView'");
    target.extraPanelLayout = Utils.findRequiredViewAsType(source, R.id.extra_panel_layout, "field 'extraPanelLayout'", CardView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'noDataView'", NoDataView.class);
    target.extraPanelTitleLayout = Utils.findRequiredViewAsType(source, R.id.extra_panel_title_layout, "field 'extraPanelTitleLayout'", LinearLayout.class);
    target.extraPanelTitle = Utils.findRequiredViewAsType(source, R.id.extra_panel_title, "field 'extraPanelTitle'", TextView.class);
    target.tvCurrencySymbolAdvance = Utils.findRequiredViewAsType(source, R.id.currency_symbol_adavance, "field 'tvCurrencySymbolAdvance'", TextView.class);
    target.advanceAmountContainer = Utils.findRequiredViewAsType(source, R.id.advanceAmountContainer, "field 'advanceAmountContainer'", LinearLayout.class);
    target.tvCurrencySymbolBalance = Utils.findRequiredViewAsType(source, R.id.currency_symbol_balance, "field 'tvCurrencySymbolBalance'", TextView.class);
    target.balanceAmountContainer = Utils.findRequiredViewAsType(source, R.id.balanceAmountContainer, "field 'balanceAmountContainer'", LinearLayout.class);
    target.etBalanceAmount = Utils.findRequiredViewAsType(source, R.id.etBalanceAmount, "field 'etBalanceAmount'", CustomEditText.class);
    target.etAdvanceAmount = Utils.findRequiredViewAsType(source, R.id.etAdvanceAmount, "field 'etAdvanceAmount'", CustomEditText.class);
    target.expenseCategorySpinner = Utils.findRequiredViewAsType(source, R.id.expense_category_spinner, "field 'expenseCategorySpinner'", CustomSpinner.class);
    target.currencySpinner = Utils.findRequiredViewAsType(source, R.id.currency_spinner, "field 'currencySpinner'", CustomSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomEditView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ivIndicator = null;
    target.blackView = null;
    target.extraPanelLayout = null;
    target.noDataView = null;
    target.extraPanelTitleLayout = null;
    target.extraPanelTitle = null;
    target.tvCurrencySymbolAdvance = null;
    target.advanceAmountContainer = null;
    target.tvCurrencySymbolBalance = null;
    target.balanceAmountContainer = null;
    target.etBalanceAmount = null;
    target.etAdvanceAmount = null;
    target.expenseCategorySpinner = null;
    target.currencySpinner = null;
  }
}
