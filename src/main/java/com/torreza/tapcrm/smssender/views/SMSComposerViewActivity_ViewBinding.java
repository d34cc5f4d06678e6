package com.torreza.tapcrm.smssender.views;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class SMSComposerViewActivity_ViewBinding implements Unbinder {
  private SMSComposerViewActivity target;

  private View relatedTvContainerView;

  private View tvRelatedFieldView;

  private View ivSelectRecipientView;

  private View ivSendView;

  private View ivClearRelateView;

  @UiThread
  public SMSComposerViewActivity_ViewBinding(SMSComposerViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SMSComposerViewActivity_ViewBinding(SMSComposerViewActivity target, final View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edtRecipient = Utils.findRequiredViewAsType(source, R.id.edt_recipient, "field 'edtRecipient'", EditText.class);
    target.spinnerRelatedTo = Utils.findRequiredViewAsType(source, R.id.spinnerRelatedTo, "field 'spinnerRelatedTo'", Spinner.class);
    View relatedTvContainer = Utils.findRequiredView(source, R.id.relatedTvContainer, "field 'relatedTvContainer' and method 'getRelateField'");
    target.relatedTvContainer = Utils.castView(relatedTvContainer, R.id.relatedTvContainer, "field 'relatedTvContainer'", LinearLayout.class);
    relatedTvContainerView = relatedTvContainer;
    relatedTvContainer.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.getRelateField();
      }
    });
    View tvRelatedField = Utils.findRequiredView(source, R.id.tvRelatedField, "field 'tvRelatedField' and method 'performSpinnerClick'");
    target.tvRelatedField = Utils.castView(tvRelatedField, R.id.tvRelatedField, "field 'tvRelatedField'", TextView.class);
    tvRelatedFieldView = tvRelatedField;
    tvRelatedField.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.performSpinnerClick();
      }
    });
    View ivSelectRecipient = Utils.findRequiredView(source, R.id.iv_select_recipient, "field 'ivSelectRecipientBtn' and method 'showRecipient'");
    target.ivSelectRecipientBtn = Utils.castView(ivSelectRecipient, R.id.iv_select_recipient, "field 'ivSelectRecipientBtn'", ImageView.class);
    ivSelectRecipientView = ivSelectRecipient;
    ivSelectRecipient.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showRecipient();
      }
    });
    target.tvRelatedToLbl = Utils.findRequiredViewAsType(source, R.id.tvRelatedToLbl, "field 'tvRelatedToLbl'", TextView.class);
    target.edtMessage = Utils.findRequiredViewAsType(source, R.id.edt_message_content, "field 'edtMessage'", EditText.class);
    View ivSend = Utils.findRequiredView(source, R.id.iv_send, "field 'ivSend' and method 'onClickSendBtn'");
    target.ivSend = Utils.castView(ivSend, R.id.iv_send, "field 'ivSend'", ImageView.class);
    ivSendView = ivSend;
    ivSend.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSendBtn();
      }
    });
    target.tvTextCount = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tvTextCount'", TextView.class);
    View ivClearRelate = Utils.findRequiredView(source, R.id.ivClearRelate, "field 'ivClearRelate' and method 'clearRelateField'");
    target.ivClearRelate = Utils.castView(ivClearRelate, R.id.ivClearRelate, "field 'ivClearRelate'", ImageView.class);
    ivClearRelateView = ivClearRelate;
    ivClearRelate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearRelateField();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SMSComposerViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.edtRecipient = null;
    target.spinnerRelatedTo = null;
    target.relatedTvContainer = null;
    target.tvRelatedField = null;
    target.ivSelectRecipientBtn = null;
    target.tvRelatedToLbl = null;
    target.edtMessage = null;
    target.ivSend = null;
    target.tvTextCount = null;
    target.ivClearRelate = null;

    relatedTvContainerView.setOnClickListener(null);
    relatedTvContainerView = null;
    tvRelatedFieldView.setOnClickListener(null);
    tvRelatedFieldView = null;
    ivSelectRecipientView.setOnClickListener(null);
    ivSelectRecipientView = null;
    ivSendView.setOnClickListener(null);
    ivSendView = null;
    ivClearRelateView.setOnClickListener(null);
    ivClearRelateView = null;
  }
}
