package com.torreza.tapcrm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.torreza.tapcrm.resource.Localizer;

/**
 * Search bar for a list: the typed text is submitted as a search by record name, and clearing
 * empties the box and tells the listener to drop the filter.
 */
public class FilterView extends LinearLayout {

    private EditText etSearch;
    private filterActionListener listener;

    public FilterView(Context context) {
        super(context);
        init(context);
    }

    public FilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        Localizer localizer = Localizer.getInstance(context);
        etSearch = new EditText(context);
        etSearch.setSingleLine(true);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setHint(localizer.getString("lbl_search"));
        Button btnSearch = new Button(context);
        btnSearch.setText(localizer.getString("lbl_search"));
        Button btnClear = new Button(context);
        btnClear.setText(localizer.getString("lbl_clear"));
        addView(etSearch, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(btnSearch);
        addView(btnClear);
        btnSearch.setOnClickListener(v -> submit());
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            submit();
            return true;
        });
        btnClear.setOnClickListener(v -> {
            etSearch.setText("");
            if (listener != null) listener.onClear();
        });
    }

    private void submit() {
        if (listener == null) return;
        listener.startLoading();
        listener.onSubmit(etSearch.getText().toString().trim(), "name");
    }

    public void setOnFilterActionListener(filterActionListener listener) {
        this.listener = listener;
    }

    public interface filterActionListener {
        void onInit(String moduleName, @Nullable String relatedModuleName);

        void onSubmit(String fields, String searchBy);

        void onClickDownload(String csvFile, String filterString);

        void onClear();

        void startLoading();
    }
}
