/*
 * Finds the contact-card views of a ViewHolderForContact in its inflated row and stores them in
 * the holder's fields, so the holder's bindView can fill them in. Each lookup uses ButterKnife's
 * findRequiredViewAsType, which throws IllegalStateException naming the field when the id is
 * missing from the layout or the view has another type. unbind() clears the holder's fields and
 * this object's target, and it can run only once.
 */
package com.torreza.tapcrm.ui.survey.reports.qwreport;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class QWReportListAdapter$ViewHolderForContact_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this object fills. unbind() sets it to null, which is how a second
   * unbind() is detected.
   */
  private QWReportListAdapter.ViewHolderForContact target;

  /**
   * Reached from ButterKnife.bind(this, view) in the holder's constructor, which finds this class
   * from the holder's class name, so the two names must stay paired. Marked for the main thread,
   * where views are touched.
   */
  @UiThread
  public QWReportListAdapter$ViewHolderForContact_ViewBinding(
      QWReportListAdapter.ViewHolderForContact target, View source) {
    this.target = target;

    // The quoted field text appears only in the exception message when the view cannot be found or
    // cast.
    target.mainView = Utils.findRequiredViewAsType(source, R.id.item_main_view, "field 'mainView'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.cnt_form_name_tv, "field 'tvName'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.cnt_form_email_tv, "field 'tvEmail'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.cnt_form_cmp_tv, "field 'tvCompany'", TextView.class);
    target.tvAddressOne = Utils.findRequiredViewAsType(source, R.id.cnt_form_address_one_tv, "field 'tvAddressOne'", TextView.class);
    target.tvAddressTwo = Utils.findRequiredViewAsType(source, R.id.cnt_form_address_two_tv, "field 'tvAddressTwo'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.cnt_form_city_tv, "field 'tvCity'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.cnt_form_state_tv, "field 'tvState'", TextView.class);
    target.tvPostalCode = Utils.findRequiredViewAsType(source, R.id.cnt_form_postal_code_tv, "field 'tvPostalCode'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.cnt_form_country_tv, "field 'tvCountry'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.cnt_form_phone_number_tv, "field 'tvPhoneNumber'", TextView.class);
    // These label views get localized captions in bindView, while the value views above get the
    // contact's data.
    target.tvNameLabel = Utils.findRequiredViewAsType(source, R.id.tvNameLabel, "field 'tvNameLabel'", TextView.class);
    target.tvEmailLabel = Utils.findRequiredViewAsType(source, R.id.tvEmailLabel, "field 'tvEmailLabel'", TextView.class);
    target.tvCompanyLabel = Utils.findRequiredViewAsType(source, R.id.tvCompanyLabel, "field 'tvCompanyLabel'", TextView.class);
    target.tvPhoneLabel = Utils.findRequiredViewAsType(source, R.id.tvPhoneLabel, "field 'tvPhoneLabel'", TextView.class);
    target.tvAddress1Label = Utils.findRequiredViewAsType(source, R.id.tvAddress1Label, "field 'tvAddress1Label'", TextView.class);
    target.tvAddress2Label = Utils.findRequiredViewAsType(source, R.id.tvAddress2Label, "field 'tvAddress2Label'", TextView.class);
    target.tvCityLabel = Utils.findRequiredViewAsType(source, R.id.tvCityLabel, "field 'tvCityLabel'", TextView.class);
    target.tvStateLabel = Utils.findRequiredViewAsType(source, R.id.tvStateLabel, "field 'tvStateLabel'", TextView.class);
    target.tvZipLabel = Utils.findRequiredViewAsType(source, R.id.tvZipLabel, "field 'tvZipLabel'", TextView.class);
    target.tvCountryLabel = Utils.findRequiredViewAsType(source, R.id.tvCountryLabel, "field 'tvCountryLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QWReportListAdapter.ViewHolderForContact target = this.target;
    // target is null only after an earlier unbind(), so a double unbind fails at once instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this object no longer holds the holder.
    this.target = null;

    // Nulling every field lets the holder drop its references to the row's views; touching a field
    // after this gives a NullPointerException.
    target.mainView = null;
    target.tvName = null;
    target.tvEmail = null;
    target.tvCompany = null;
    target.tvAddressOne = null;
    target.tvAddressTwo = null;
    target.tvCity = null;
    target.tvState = null;
    target.tvPostalCode = null;
    target.tvCountry = null;
    target.tvPhoneNumber = null;
    target.tvNameLabel = null;
    target.tvEmailLabel = null;
    target.tvCompanyLabel = null;
    target.tvPhoneLabel = null;
    target.tvAddress1Label = null;
    target.tvAddress2Label = null;
    target.tvCityLabel = null;
    target.tvStateLabel = null;
    target.tvZipLabel = null;
    target.tvCountryLabel = null;
  }
}
