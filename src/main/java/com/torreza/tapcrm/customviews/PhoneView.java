/*
 * Phone-number input row with a label, country flag, dial code, number field and error line, all
 * backed by a ModelPhoneView. setUpData stores the model and fills each part from it, and typed
 * text then flows back to the model or to an OnTextChangeListener. Tapping the country-code area
 * opens CountryListActivity for a result. Focus changes and setError recolour the label and
 * underline. ButterKnife binds the views during construction, so the bound fields are usable once
 * any constructor returns.
 */
package com.torreza.tapcrm.customviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.ui.country_list.CountryListActivity;
import com.torreza.tapcrm.ui.edit.models.ModelPhoneView;
import com.torreza.tapcrm.utility.MyPhoneUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class PhoneView extends LinearLayout {
    /**
     * Request code under which the country picker's result reaches the hosting activity. This view
     * does not read that result itself.
     */
    public static final int RC_GET_COUNTRY = 701;
    @BindView(R.id.tvLabel)
    TextView tvLabel;
    @BindView(R.id.ivFlag)
    ImageView ivFlag;
    @BindView(R.id.etPhoneNumber)
    EditText etPhoneNumber;
    @BindView(R.id.focusView)
    View view;
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.tvDialCode)
    TextView tvDialCode;



    private ModelPhoneView modelPhoneView;
    private Context mContext;

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    private OnTextChangeListener onTextChangeListener;
    public PhoneView(Context context) {
        super(context);
        mContext = context;
        inflate(null);
    }

    public PhoneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate(attrs);
    }

    public PhoneView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflate(attrs);
    }

    public PhoneView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        inflate(attrs);
    }


    /**
     * Inflates without a parent and then adds the view, so ButterKnife binds against the inflated
     * tree before it is attached. attrs is not read here.
     */
    private void inflate(AttributeSet attrs) {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(mContext).inflate(R.layout.phone_view_layout, null, false);
        ButterKnife.bind(this, view);
        addView(view);
    }

    private View.OnClickListener onClickListener;

    /**
     * Runs any listener passed to setOnClickListener first, then launches the picker. The picker
     * gets the current model, or MyPhoneUtils' default country when setUpData has not run.
     * mContext must be an AppCompatActivity, otherwise the cast throws ClassCastException.
     */
    @OnClick(R.id.layoutCountryCode)
    void onClick(View view) {
        if (onClickListener != null)
            onClickListener.onClick(view);
        Intent intent = new Intent(mContext, CountryListActivity.class);
        intent.putExtra("selected_country", modelPhoneView == null ? MyPhoneUtils.getDefaultCountry() : modelPhoneView);
        ((AppCompatActivity) mContext).startActivityForResult(intent, RC_GET_COUNTRY);
    }

    public void setHint(String hint) {
        etPhoneNumber.setHint(hint);
    }

    /**
     * The model is stored before the watcher is added, and the watcher is added before
     * setPhoneNumber, so filling the field from the model already fires afterTextChanged. The
     * length filter caps the field at 10 characters, including text set from the model.
     */
    public void setUpData(ModelPhoneView modelPhoneView) {
        this.modelPhoneView = modelPhoneView;
        etPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When a listener is registered, only the listener receives the text and the
                // model's value is not changed. Otherwise the model is updated directly.
                if (onTextChangeListener != null)
                onTextChangeListener.onTextChange(editable.toString());
                else
                    modelPhoneView.setValue(editable.toString());
            }
        });
        MyPhoneUtils.init(mContext, modelPhoneView);
        setError(modelPhoneView.getError());
        setLabel(modelPhoneView.getFieldLabel());
        setPhoneNumber(modelPhoneView.getValue());
        setFlag(MyPhoneUtils.getCountryFlag(mContext, modelPhoneView));
        setDialCode(modelPhoneView);
        // Focus colours apply only while no error is shown, so an error keeps its red label and
        // underline while the field has focus.
        etPhoneNumber.setOnFocusChangeListener((v, hasFocus) -> {
            if (tvError.getVisibility() != View.VISIBLE) {
                tvLabel.setTextColor(Color.parseColor(hasFocus ? ThemeFunctions.getThemeColorString() : "#808080"));
                view.setBackgroundColor(Color.parseColor(hasFocus ? ThemeFunctions.getThemeColorString() : "#000000"));
            }
        });
    }

    public void setLabel(String label) {
        tvLabel.setText(label);
    }

    /**
     * An empty or null error hides the message and restores the grey label and black underline.
     */
    public void setError(String error) {
        if (!TextUtils.isEmpty(error)) {
            tvError.setVisibility(VISIBLE);
            tvError.setText(error);
            tvLabel.setTextColor(Color.parseColor("#FFDD2C00"));
            view.setBackgroundColor(Color.parseColor("#FFDD2C00"));
        } else {
            tvError.setVisibility(View.GONE);
            tvLabel.setTextColor(Color.parseColor("#808080"));
            view.setBackgroundColor(Color.parseColor("#000000"));
        }
    }

    public void setPhoneNumber(String phoneNumber) {
        etPhoneNumber.setText(phoneNumber);
    }

    /**
     * Returns what MyPhoneUtils builds from the model, not the raw field text, so setUpData must
     * have run first.
     */
    public String getPhoneNumber() {
        return MyPhoneUtils.getFinalNumber(modelPhoneView);
    }

    public ModelPhoneView getModelPhoneView() {
        return modelPhoneView;
    }

    /**
     * Uses the first calling code when the model has any, so a list starting with 44 gives +44.
     * With none, it asks MyPhoneUtils for a code taken from the model's final number.
     */
    public void setDialCode(ModelPhoneView modelPhoneView) {
        String dCode = "+";
        dCode += modelPhoneView.getCallingCodes().isEmpty() ? MyPhoneUtils.getDialCode(MyPhoneUtils.getFinalNumber(modelPhoneView))
                : modelPhoneView.getCallingCodes().get(0);
        tvDialCode.setText(dCode);
    }

    /**
     * The same drawable is shown while the flag loads and if loading fails. mContext must be an
     * Activity for the cast to succeed.
     */
    public void setFlag(String url) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.tour_image_not_selected)
                .error(R.drawable.tour_image_not_selected);
        Glide.with((Activity) mContext)
                .load(url)
                .apply(requestOptions)
                .into(ivFlag);
    }

    /**
     * Keeps the listener instead of attaching it to the whole view. It is only called from taps on
     * the country-code area, just before the picker opens.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        onClickListener = l;
    }

    public interface OnTextChangeListener {
        void onTextChange(String s);
    }
}
