/*
 * Searchable pick-list shown inside an AlertDialog, with single- or multi-selection over
 * ModelKeyValue items. init builds a detached layout holding a search bar above a ListView, and
 * showSpinner later uses that layout as the dialog's content instead of adding it to this view.
 * Text typed in the search field reaches onTextChanged, which filters the adapter.
 * afterTextChanged shows or hides the clear icon. Callers feed data with setSpinnerData and
 * register callbacks, then call showSpinner. Single selection reports through OnItemSelected and
 * dismisses the dialog, while multi-selection toggles item flags and reports the selected list
 * when OK is pressed.
 */
package com.torreza.tapcrm.searchableSpinner;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Acts as the TextWatcher for its own search field, so filtering and clear-icon visibility are
 * driven by these callbacks.
 */
public class SearchableSpinner extends LinearLayout implements TextWatcher {
    protected OnItemSelected onItemSelected;
    private Context mContext;
    private ArrayList<ModelKeyValue> mKeyValues;
    private LinearLayoutCompat mRootLayout;
    private SearchableSpinnerAdapter mAdapter;
    private ListView mListView;
    private AppCompatEditText etSearchView;
    private ImageView ivClearSearch;
    private AlertDialog mAlertDialog;
    private OnItemsSelected onItemsSelected;
    private OnItemsSelected1 onItemsSelected1;
    private boolean isMultiSelection;

    /**
     * Field initializers run before the constructor body, so this default is already set when init
     * applies it as the search hint.
     */
    private String spinnerTitle = "Search Here";
    private boolean isClearAllEnabled = false;

    public SearchableSpinner(Context context) {
        super(context);
        init(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The built layout is only kept in mRootLayout and is not added to this view, so the spinner
     * itself shows nothing until showSpinner puts the layout in a dialog.
     */
    private void init(Context context) {
        mContext = context;
        LinearLayoutCompat rootLayout = new LinearLayoutCompat(context);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        // add search view
        addSearchView(rootLayout);

        //add list view
        addListView(rootLayout);
        this.mRootLayout = rootLayout;
    }

    /**
     * The dialog is built once and then cached, so the button set comes from isMultiSelection and
     * isClearAllEnabled as they stand at the first call. Changing either afterwards has no effect
     * on the dialog. In single-selection mode no buttons are added, and closing relies on an item
     * click or a dismiss.
     */
    public void showSpinner() {
        if (mAlertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setView(mRootLayout);
            if (isMultiSelection()) {
                // Selected items are gathered only when OK is pressed. CANCEL does not undo the
                // toggles made in the list, so they are still set the next time the dialog opens.
                builder.setPositiveButton("OK", (dialog, which) -> {
                    if (onItemsSelected != null) onItemsSelected.getSelectedValues(getSelectedValues());
                });
                builder.setNegativeButton("CANCEL", (dialog, which) -> {
                });
                if (isClearAllEnabled) {
                    // CLEAR ALL calls the callback with no arguments and resets nothing here, so
                    // clearing the selection is left to the listener.
                    builder.setNeutralButton("CLEAR ALL", (dialog, which) -> {
                        if (onItemsSelected1 != null) onItemsSelected1.getSelectedValues1();
                    });
                }
            }
            mAlertDialog = builder.create();
        }
        mAlertDialog.show();
    }

    protected void hideSpinnerDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * The listener is attached only if the dialog already exists, which means after the first
     * showSpinner call. An earlier call is silently ignored.
     */
    public void onDismissListener(DialogInterface.OnDismissListener dismissListener) {
        if (mAlertDialog != null)
            mAlertDialog.setOnDismissListener(dismissListener);
    }

    /**
     * Builds a horizontal bar 50dp high in the current theme colour, holding a search icon, a text
     * field weighted to take the free width, and a clear icon. The text field must be stored by
     * setSearchView before setupEditTextStyle runs, because that method reads it back through
     * getSearchView.
     */
    private void addSearchView(LinearLayoutCompat rootLayout) {
        // Linear layout
        LinearLayout linearLayout = new LinearLayout(mContext);
        int lWidth = LayoutParams.MATCH_PARENT;
        int lHeight = getSizeInPixel(50);
        float weight = 1.0f;
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(lWidth, lHeight, weight));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundColor(ContextCompat.getColor(mContext, ThemeFunctions.getCurrentThemeColor()));

        //search icon
        int padding = getSizeInPixel(13);
        ImageView searchIconView = new ImageView(mContext);
        searchIconView.setImageResource(R.drawable.ic_vector_search_white);
        searchIconView.setPadding(padding, padding, padding, padding);
        linearLayout.addView(searchIconView);

        //editText
        AppCompatEditText editText = new AppCompatEditText(mContext);
        LayoutParams editTextLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT
                , LayoutParams.MATCH_PARENT, 1.0f);
        editText.setLayoutParams(editTextLayoutParams);
        setSearchView(editText);
        setupEditTextStyle();
        linearLayout.addView(editText);

        //clear button
        ImageView clearSearchIcon = new ImageView(mContext);
        clearSearchIcon.setImageResource(R.drawable.ic_vector_clear_white);
        clearSearchIcon.setPadding(padding, padding, padding, padding);
        setClearSearchIcon(clearSearchIcon);
        // Clearing the text fires onTextChanged with an empty string, which resets the filter, and
        // afterTextChanged, which hides this icon.
        clearSearchIcon.setOnClickListener(v -> getSearchView().setText(""));
        linearLayout.addView(clearSearchIcon);
        rootLayout.addView(linearLayout);
    }

    public boolean isClearAllEnabled() {
        return isClearAllEnabled;
    }

    public void setClearAllEnabled(boolean clearAllEnabled) {
        isClearAllEnabled = clearAllEnabled;
    }

    /**
     * At init time getKeyValues lazily creates an empty list, so the null check always passes and
     * an adapter over an empty list is installed. setSpinnerData later replaces both the list and
     * the adapter.
     */
    private void addListView(LinearLayoutCompat rootLayout) {
        ListView listView = new ListView(mContext);
        LayoutParams lvParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(lvParams);
        listView.setPadding(0, 0, 0, 0);
        listView.setDivider(null);

        ArrayList<ModelKeyValue> saleList = getKeyValues();
        if (saleList != null) {
            SearchableSpinnerAdapter adapter = new SearchableSpinnerAdapter(this, saleList);
            listView.setAdapter(adapter);
            setAdapter(adapter);
        }
        setListView(listView);
        rootLayout.addView(listView);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (isMultiSelection()) {
                // The clicked row's tag is cast to int and used as an index into the full
                // key-value list held here, whereas position indexes the adapter's possibly
                // filtered items. The row tag must therefore be an Integer, or the cast fails.
                int getPosition = (int) view.getTag();
                ModelKeyValue model = getKeyValues().get(getPosition);
                model.setSelected(!model.isSelected());
                getAdapter().notifyDataSetChanged();
                showToastMsg("Clicked item : " + model.getValue());
            } else {
                // With no OnItemSelected listener, nothing is toggled, but the dialog is still
                // dismissed below.
                if (onItemSelected != null) {
                    int getPosition = (int) view.getTag();
                    ModelKeyValue model = getKeyValues().get(getPosition);
                    getKeyValues().get(getPosition).setSelected(!model.isSelected());
                    getAdapter().notifyDataSetChanged();

                    // The reported item comes from the adapter at the clicked position, while the
                    // toggle above went through the tag index. The two lookups coincide only when
                    // the tag matches the item shown at that row.
                    ModelKeyValue pos = (ModelKeyValue) parent.getAdapter().getItem(position);
                    onItemSelected.getSelectedValue(pos);
                }
                hideSpinnerDialog();
            }
        });
    }

    /**
     * Creates an empty list on first use, so callers never see null even before setSpinnerData.
     */
    private ArrayList<ModelKeyValue> getKeyValues() {
        if (mKeyValues == null) {
            mKeyValues = new ArrayList<>();
        }
        return mKeyValues;
    }

    private void setKeyValues(ArrayList<ModelKeyValue> keyValues) {
        mKeyValues = keyValues;
    }

    private SearchableSpinnerAdapter getAdapter() {
        return mAdapter;
    }

    private void setAdapter(SearchableSpinnerAdapter adapter) {
        mAdapter = adapter;
    }

    private ListView getListView() {
        return mListView;
    }

    private void setListView(ListView listView) {
        mListView = listView;
    }

    private AppCompatEditText getSearchView() {
        return etSearchView;
    }

    private void setSearchView(AppCompatEditText searchView) {
        etSearchView = searchView;
    }

    private ImageView getClearSearchIcon() {
        return ivClearSearch;
    }

    private void setClearSearchIcon(ImageView clearSearchIcon) {
        ivClearSearch = clearSearchIcon;
    }

    public String getSpinnerTitle() {
        return spinnerTitle;
    }

    public void setSpinnerTitle(String spinnerTitle) {
        this.spinnerTitle = spinnerTitle;
    }

    /**
     * Reaches private TextView fields by reflection to tint the cursor drawable. Any exception is
     * swallowed, so where those fields are absent the cursor simply keeps its default colour. The
     * same tinted drawable fills both slots of the editor's cursor array.
     */
    private void setCursorColor(EditText editText, @ColorInt int color) {
        try {
            // Get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(editText);

            // Get the editor
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(editText);

            // Get the drawable and set a color filter
            Drawable drawable = ContextCompat.getDrawable(editText.getContext(), drawableResId);
            if (drawable != null) {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            Drawable[] drawables = {drawable, drawable};
            // Set the drawables
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            field.set(editor, drawables);
        } catch (Exception ignored) {
        }
    }

    public boolean isMultiSelection() {
        return isMultiSelection;
    }

    public void setMultiSelection(boolean multiSelection) {
        isMultiSelection = multiSelection;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (getAdapter() != null)
            getAdapter().getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
        ImageView clearSearchIcon = getClearSearchIcon();
        if (clearSearchIcon != null) {
            // Hides the clear icon for empty text, so it is gone right after setupEditTextStyle
            // sets the text to "".
            if (s.length() == 0) clearSearchIcon.setVisibility(GONE);
            else clearSearchIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * Runs once from addSearchView and again from each setSpinnerData call. Every call re-reads
     * spinnerTitle for the hint and empties the query, and it also registers this class again as a
     * text watcher on the same field.
     */
    private void setupEditTextStyle() {
        AppCompatEditText editText = getSearchView();
        if (editText != null) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            editText.setMaxLines(1);
            editText.setBackgroundColor(Color.TRANSPARENT);
            setCursorColor(editText, Color.WHITE);
            editText.setTextColor(Color.WHITE);
            editText.setTextSize(16.0f);
            editText.setHintTextColor(Color.WHITE);
            editText.setHint(getSpinnerTitle());
            editText.addTextChangedListener(this);
            editText.setText("");
            setSearchView(editText);
        }
    }

    /**
     * Call setSpinnerTitle before this if a custom hint is wanted, because the hint is copied
     * here. The passed list is stored by reference, so selection toggles are written into the
     * caller's ModelKeyValue objects.
     */
    public void setSpinnerData(ArrayList<ModelKeyValue> items) {
        setupEditTextStyle();
        setKeyValues(items);
        SearchableSpinnerAdapter adapter = new SearchableSpinnerAdapter(this, mKeyValues);
        setAdapter(adapter);
        getListView().setAdapter(adapter);
    }

    /**
     * Walks the adapter's data list rather than mKeyValues and logs each selected item. It relies
     * on mAdapter being non-null, which holds after init.
     */
    private ArrayList<ModelKeyValue> getSelectedValues() {
        ArrayList<ModelKeyValue> selectedItems = new ArrayList<>();
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            ModelKeyValue model = mAdapter.getData().get(i);
            if (model.isSelected()) {
                selectedItems.add(model);
                showToastMsg("Selected Item : " + model.getValue());
            }
        }
        return selectedItems;
    }

    /**
     * Registers the single-selection callback despite the getter-style name; nothing is returned.
     */
    public void getSelectedValue(OnItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void getSelectedValues(OnItemsSelected onItemsSelected) {
        this.onItemsSelected = onItemsSelected;
    }

    public void getCleaButtonClicked(OnItemsSelected1 onItemsSelected1) {
        this.onItemsSelected1 = onItemsSelected1;
    }

    /**
     * Converts dp to whole pixels by truncating Utils.convertDpToPixel's float result.
     */
    private int getSizeInPixel(int dp) {
        return (int) Utils.convertDpToPixel(dp, mContext);
    }

    /**
     * Writes to the debug log only; no toast is shown despite the name.
     */
    private void showToastMsg(String msg) {
        Log.d("rv911", msg);
    }

    public interface OnItemSelected {
        void getSelectedValue(ModelKeyValue item);
    }

    public interface OnItemsSelected {
        void getSelectedValues(ArrayList<ModelKeyValue> items);
    }

    /**
     * Fired by the CLEAR ALL button, which exists only when clear-all and multi-selection are both
     * enabled before the first showSpinner.
     */
    public interface OnItemsSelected1 {
        void getSelectedValues1();
    }
}
