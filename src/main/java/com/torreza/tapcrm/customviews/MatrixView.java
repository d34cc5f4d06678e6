/*
 * Builds a survey answer grid in which each row is answered with radio buttons (one choice per
 * row) or checkboxes (any number of choices). Answers are held as "row_column" strings in
 * matrixSelectionAl. Callers supply column labels, row labels (which get a placeholder first row),
 * a type, the selection list and the host activity, then call setNewMatrix or setMatrix to inflate
 * the grid from those lists. Row 0 of every build becomes the header: the column titles, plus a
 * full-screen toggle icon in setNewMatrix. Cell clicks edit the shared selection list in place and
 * report the row through onItemCheckChangeListener, while label sizes measured in the setters fix
 * every cell's width and height.
 */
package com.torreza.tapcrm.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.PageQuestions;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.ui.survey.fullscreenmatrix.FullscreenMatrixActivity;
import com.torreza.tapcrm.ui.survey.survey_form.SurveyFormActivity;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * A LinearLayout that inflates its own child layout in initView and rebuilds its cells each time a
 * build method runs, so building again after changing labels or selections replaces the earlier
 * grid.
 */
public class MatrixView extends LinearLayout {
    /**
     * Compared with getMatrixType in both build methods; any stored value other than this one
     * builds checkboxes.
     */
    public static int MATRIX_TYPE_RADIO_BUTTON = 1;
    public static int MATRIX_TYPE_CHECK_BOX = 0;
    // Placeholder label inserted as the first row, reserved for the column header line
    public static String DUMMY = "L&#@!@N8BG";
    /**
     * matrixType holds one of the two constants above; rowCount and columnCount are shadowed by
     * the loop variables of the same names in the build methods.
     */
    public int rowCount, columnCount, matrixType;
    /**
     * After setRowLabelsAl, rowLabelsAl has the placeholder at index 0, so a row's index equals
     * the row tag used in selection keys: "2_3" means the second real row, third column.
     */
    public ArrayList<String> rowLabelsAl, columnLabelAl, matrixSelectionAl;
    private Context mContext;
    public Activity mActivity;
    /**
     * When isClickable is false no click or check listeners are attached and cells only show the
     * saved state; the full-screen icon needs both flags true.
     */
    boolean isClickable = true, isFullScreenAllow = true;
    private LayoutInflater inflater;
    /**
     * Pixel sizes replaced by measured label sizes when the label setters run; each cell is
     * colLblWidth by rowLblHeight, and the header corner icon is rowLblWidth by colLblHeight.
     */
    private int rowLblHeight = 150, colLblHeight = 150, rowLblWidth = 200, colLblWidth = 200;
    public onItemCheckChangeListener onItemCheckChangeListener;
    public PageQuestions matrixPageQuestionObj;

    public boolean isFullScreenAllow() {
        return isFullScreenAllow;
    }

    public void setFullScreenAllow(boolean fullScreenAllow) {
        isFullScreenAllow = fullScreenAllow;
    }

    /**
     * tag is the row index read from the row group's tag (1 for the first real row), and isChecked
     * is the new state of the cell that changed.
     */
    public interface onItemCheckChangeListener {
        void onItemChange(int tag, JSONArray jsonArray, JSONArray jsonAllArray, boolean isChecked);
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void onItemCheckChangeListener(com.torreza.tapcrm.customviews.MatrixView.onItemCheckChangeListener onItemCheckChangeListener) {
        this.onItemCheckChangeListener = onItemCheckChangeListener;
    }

    public void setIsClickable(boolean isClickable) {
        this.isClickable = isClickable;
    }

    public ArrayList<String> getMatrixSelectionAl() {
        return matrixSelectionAl;
    }

    /**
     * Kept by reference: clicks add and remove keys in this same list, so the caller's list
     * reflects answers without calling the getter. It must be non-null before a build, since every
     * cell calls contains on it.
     */
    public void setMatrixSelectionAl(ArrayList<String> matrixSelectionAl) {
        this.matrixSelectionAl = matrixSelectionAl;
    }

    /** Only one selection per row: drops the row's previous choice, then adds key. */
    private void selectRowChoice(Object row, String key) {
        // The trailing underscore keeps row 1 from matching row 11's keys; only the first match is
        // dropped, which is enough because radio clicks keep one key per row. Example: the list
        // holds "1_2", the user clicks column 4, so "1_2" is removed and "1_4" added.
        for (int i = 0; i < matrixSelectionAl.size(); i++) {
            if (matrixSelectionAl.get(i).startsWith(row + "_")) {
                matrixSelectionAl.remove(i);
                break;
            }
        }
        matrixSelectionAl.add(key);
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Used for XML inflation: runs initView, so the child layout and empty label lists exist
     * before any setter runs.
     */
    public MatrixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Skips initView: mContext, inflater and the label lists stay null until initView is called,
     * and setRowLabelsAl and both build methods rely on them.
     */
    public MatrixView(Context context) {
        super(context);
    }


    /**
     * Picks matrix_view_layout on API 23 and up and matrix_view_simple_layout below; the
     * containers the build methods look up by id must come from whichever layout was inflated
     * here.
     */
    public void initView(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            inflater.inflate(R.layout.matrix_view_layout, this);
        } else {
            inflater.inflate(R.layout.matrix_view_simple_layout, this);
        }
        // Empty lists, so a build before the label setters produces no rows.
        rowLabelsAl = new ArrayList<>();
        columnLabelAl = new ArrayList<>();
    }

    /**
     * Rebuilds the scrollable grid, clearing each container first so repeated calls replace rather
     * than append. Row 0 fills the fixed header (corner icon, column titles along the top); each
     * later row adds its label to the left column and a horizontal group of cells to the grid; the
     * two scroll pairs are linked last. mActivity and matrixSelectionAl must be set, and mActivity
     * is dereferenced for checkbox drawables.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setNewMatrix() {

        ScrollView rowLabelVerticalScrollView = findViewById(R.id.row_label_vertical_scroll_view);
        ScrollView selectionVerticalScrollView = findViewById(R.id.selection_vertical_scroll_view);
        HorizontalScrollView colLabelHorizontalScrollView = findViewById(R.id.col_label_horizontal_scroll_view);
        HorizontalScrollView selectionHorizontalScrollView = findViewById(R.id.selection_horizontal_scroll_view);
        LinearLayout subMatrixContainer = findViewById(R.id.matrix_sub_view);
        LinearLayout rowLabelViewContainer = findViewById(R.id.row_label_container_view);
        LinearLayout tempRowLabelViewContainer = findViewById(R.id.temp_row_label_container_view);
        tempRowLabelViewContainer.removeAllViews();
        LinearLayout labelContainer = findViewById(R.id.col_label_container_view);
        labelContainer.removeAllViews();
        rowLabelViewContainer.removeAllViews();
        subMatrixContainer.removeAllViews();


        // The loop index doubles as the row tag; index 0 is the placeholder row.
        for (int rowCount = 0; rowCount < rowLabelsAl.size(); rowCount = rowCount + 1) {
            LinearLayout subHorizontalLayout;
            TextView rowLabelTextView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.matrix_tv_temp, null, false);
            rowLabelTextView.setText(Html.fromHtml(rowLabelsAl.get(rowCount).trim()));
            rowLabelTextView.setBackgroundColor(getResources().getColor(R.color.lite_grey));
            int modRow = rowCount % 2;

            // The placeholder row yields only the corner icon; its label TextView is never added
            // to a container.
            if (rowCount == 0) {
                LinearLayout.LayoutParams rowLabelParams = new TableRow.LayoutParams(rowLblWidth, colLblHeight, 1);

                ImageView ivExpand = new ImageView(mContext);
                ivExpand.setPadding(20, 20, 20, 20);
                ivExpand.setLayoutParams(rowLabelParams);
                // Inside SurveyFormActivity the icon opens the full-screen screen; in any other
                // host it shows the exit icon and goes back.
                if (mActivity instanceof SurveyFormActivity) {
                    ivExpand.setImageResource(R.drawable.ic_fullscreen);
                } else {
                    ivExpand.setImageResource(R.drawable.ic_fullscreen_exit);
                }
                tempRowLabelViewContainer.addView(ivExpand);
                rowLabelTextView.setTextColor(getResources().getColor(R.color.lite_grey));
                if (isClickable && isFullScreenAllow) {
                    ivExpand.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mActivity instanceof SurveyFormActivity) {
                                Intent intent = new Intent(mActivity, FullscreenMatrixActivity.class);
                                Bundle bundle = new Bundle();
                                // The whole PageQuestions object travels in the bundle under
                                // page_question_obj, and the result comes back to the host under
                                // request code 1111.
                                bundle.putSerializable("page_question_obj", getMatrixPageQuestionObj());
                                intent.putExtras(bundle);
                                mActivity.startActivityForResult(intent, 1111);
                            } else {
                                mActivity.onBackPressed();
                            }
                        }
                    });
                } else {
                    // Resource id 0 clears the image, leaving an empty corner cell of the same
                    // size so the header keeps its alignment.
                    ivExpand.setImageResource(0);
                }
            } else {
                rowLabelViewContainer.addView(rowLabelTextView);
            }


            // One group per row, tagged with the row index; click handlers read this tag back to
            // build keys and to report the row.
            CustomRadioGroup.LayoutParams radioGroupLayoutParams = new CustomRadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            CustomRadioGroup radioGroup = new CustomRadioGroup(mContext);
            radioGroup.setGravity(Gravity.CENTER);
            radioGroup.setLayoutParams(radioGroupLayoutParams);
            radioGroup.setOrientation(LinearLayout.HORIZONTAL);
            radioGroup.setTag(rowCount);
            JSONArray jsonValuesArray = new JSONArray();
            subHorizontalLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams horizontalLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            subHorizontalLayout.setLayoutParams(horizontalLayoutParams);
            subHorizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
            subHorizontalLayout.setBackgroundColor(getResources().getColor(R.color.lite_grey));
            LinearLayout.LayoutParams parameter = new TableRow.LayoutParams(rowLblWidth, rowLblHeight, 1);
            for (int pos = 0; pos < columnLabelAl.size(); pos++) {
                // On the header row the same column loop emits titles instead of cells.
                if (rowCount == 0) {
                    TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.matrix_tv_temp, null, false);
                    textView.setText(Html.fromHtml(columnLabelAl.get(pos).trim()));
                    subHorizontalLayout.addView(textView);
                } else {
                    if (getMatrixType() == MATRIX_TYPE_RADIO_BUTTON) {
                        LinearLayout value = (LinearLayout) inflater.inflate(R.layout.radio_button, null, false);
                        RadioButton rbValue = value.findViewById(R.id.rbValue);
                        // Gives each radio button its own id from its hash code instead of the id
                        // every inflated copy of the layout carries.
                        rbValue.setId(rbValue.hashCode());
                        LinearLayout.LayoutParams parameter2 = new CustomRadioGroup.LayoutParams(colLblWidth, rowLblHeight, 1);
                        value.setLayoutParams(parameter2);
                        // Column tags are 1-based: pos 0 becomes 1, so the first column of row 2
                        // has key "2_1".
                        rbValue.setTag(pos + 1);
                        rbValue.setButtonTintList(ThemeFunctions.getColorStateList());
                        rbValue.invalidate();
                        rbValue.isSaveEnabled();
                        String selectionKey = radioGroup.getTag() + "_" + rbValue.getTag().toString();
                        if (isClickable) {
                            value.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Clicking an already-checked radio does nothing; otherwise
                                    // the cell is checked, the row's previous key is swapped for
                                    // this one, and the listener is told.
                                    if (!rbValue.isChecked()) {
                                        rbValue.setChecked(true);
                                        selectRowChoice(radioGroup.getTag(), selectionKey);
                                        if (onItemCheckChangeListener != null) {
                                            onItemCheckChangeListener.onItemChange((int) radioGroup.getTag(), new JSONArray(), jsonValuesArray, rbValue.isChecked());
                                        }
                                    }
                                }
                            });
                        }
                        // Restores saved state from the selection list; setChecked here does not
                        // run the click handler attached above.
                        if (matrixSelectionAl.contains(selectionKey)) {
                            rbValue.setChecked(true);
                        } else {
                            rbValue.setChecked(false);
                        }
                        radioGroup.addView(value);
                    } else {
                        LinearLayout value = (LinearLayout) inflater.inflate(R.layout.checkbox_matrix, null);
                        CheckBox cbValue = value.findViewById(R.id.cbValue);
                        LinearLayout.LayoutParams params = new RadioGroup.LayoutParams(colLblWidth, rowLblHeight, 1);
                        value.setLayoutParams(params);
                        cbValue.setTag(pos + 1);
                        // mActivity supplies the checkbox drawable, so it must be set before
                        // building checkboxes.
                        cbValue.setButtonDrawable(mActivity.getDrawable(R.drawable.custom_checkbox_selector));
                        cbValue.isSaveEnabled();
                        String selectionKey = radioGroup.getTag() + "_" + cbValue.getTag().toString();
                        if (isClickable) {
                            value.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The whole cell toggles the box; list upkeep and the callback
                                    // happen in the check-change listener below.
                                    cbValue.setChecked(!cbValue.isChecked());
                                }
                            });
                            cbValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    if (b) {
                                        // The contains guard prevents duplicates, since the
                                        // restore step below can fire this listener for a key
                                        // already in the list.
                                        if (!matrixSelectionAl.contains(selectionKey)) {
                                            matrixSelectionAl.add(selectionKey);
                                        }
                                    } else {
                                        matrixSelectionAl.remove(selectionKey);
                                    }
                                    if (onItemCheckChangeListener != null) {
                                        onItemCheckChangeListener.onItemChange((int) radioGroup.getTag(), new JSONArray(), jsonValuesArray, cbValue.isChecked());
                                    }
                                }
                            });

                        }
                        // Runs after the change listener is attached, so restoring a checked box
                        // fires it once: the key is already present so nothing is added, but
                        // onItemChange is still called during the build.
                        if (matrixSelectionAl.contains(selectionKey)) {
                            cbValue.setChecked(true);
                        } else {
                            cbValue.setChecked(false);
                        }
                        radioGroup.addView(value);

                    }
                }
            }
            // The header row's titles go to the fixed column-label strip; data rows go to the
            // scrollable grid.
            if (rowCount == 0) {
                labelContainer.addView(subHorizontalLayout);
            } else {
                subMatrixContainer.addView(radioGroup);
            }
        }

        // Keep the row labels and the selection grid scrolled together
        View.OnScrollChangeListener onScrollChangeListener = new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                // Copies the grid's offset to the row labels; scrollTo with an unchanged position
                // reports no scroll change, so the two mirror listeners settle instead of looping.
                rowLabelVerticalScrollView.scrollTo(i, i1);
            }
        };
        selectionVerticalScrollView.setOnScrollChangeListener(onScrollChangeListener);
        rowLabelVerticalScrollView.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                selectionVerticalScrollView.scrollTo(i, i1);
            }
        });
        View.OnScrollChangeListener onHorizontalScrollChangeListener = new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                // The column-title strip and the grid follow each other horizontally in the same
                // way as the vertical pair.
                colLabelHorizontalScrollView.scrollTo(i, i1);
            }
        };
        selectionHorizontalScrollView.setOnScrollChangeListener(onHorizontalScrollChangeListener);
        colLabelHorizontalScrollView.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                selectionHorizontalScrollView.scrollTo(i, i1);
            }
        });
    }

    /**
     * Builds the grid as one stack of rows in matrix_sub_view, with no separate header strip and
     * no scroll linking; each row pairs its label with either the column titles (row 0) or a group
     * of cells. Only this container is cleared, and it needs matrixSelectionAl and, for
     * checkboxes, mActivity.
     */
    public void setMatrix() {
        LinearLayout subMatrixContainer = findViewById(R.id.matrix_sub_view);
        subMatrixContainer.removeAllViews();
        for (int rowCount = 0; rowCount < rowLabelsAl.size(); rowCount++) {
            LinearLayout subHorizontalLayout;
            LinearLayout subVerticalLayout;

            subHorizontalLayout = (LinearLayout) inflater.inflate(R.layout.horizontal_linear_layout_item, null);
            subVerticalLayout = (LinearLayout) inflater.inflate(R.layout.vertical_linear_layout_item, null);

            LinearLayout.LayoutParams radioGroupLayoutParams = new CustomRadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout columnLabelLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams horizontalLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            columnLabelLayout.setLayoutParams(horizontalLayoutParams);
            columnLabelLayout.setOrientation(LinearLayout.HORIZONTAL);

            CustomRadioGroup radioGroup = new CustomRadioGroup(mContext);
            radioGroup.setGravity(Gravity.CENTER);
            radioGroup.setLayoutParams(radioGroupLayoutParams);
            radioGroup.setOrientation(LinearLayout.HORIZONTAL);

            radioGroup.setTag(rowCount);

            JSONArray jsonValuesArray = new JSONArray();
            for (int pos = 0; pos < columnLabelAl.size(); pos++) {
                if (rowCount == 0) {
                    TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.matrix_tv_temp, null, false);
                    // Titles are not trimmed here, unlike in setNewMatrix.
                    textView.setText(Html.fromHtml(columnLabelAl.get(pos)));
                    columnLabelLayout.addView(textView);
                } else {
                    if (getMatrixType() == MATRIX_TYPE_RADIO_BUTTON) {
                        LinearLayout value = (LinearLayout) inflater.inflate(R.layout.radio_button, null, false);
                        RadioButton rbValue = value.findViewById(R.id.rbValue);
                        LinearLayout.LayoutParams parameter = new CustomRadioGroup.LayoutParams(colLblWidth, rowLblHeight, 1);
                        // Every radio button in this build is given id -1, not the hash-code ids
                        // used in setNewMatrix.
                        rbValue.setId(-1);
                        value.setLayoutParams(parameter);
                        rbValue.setTag(pos + 1);
                        rbValue.setButtonTintList(ThemeFunctions.getColorStateList());
                        rbValue.invalidate();
                        rbValue.isSaveEnabled();
                        if (isClickable) {
                            value.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!rbValue.isChecked()) {
                                        rbValue.setChecked(true);
                                        // Same key scheme as setNewMatrix: row 3, pos 1 gives
                                        // "3_2".
                                        selectRowChoice(radioGroup.getTag(), radioGroup.getTag() + "_" + rbValue.getTag().toString());
                                        if (onItemCheckChangeListener != null) {
                                            onItemCheckChangeListener.onItemChange((int) radioGroup.getTag(), new JSONArray(), jsonValuesArray, rbValue.isChecked());
                                        }
                                    }
                                }
                            });
                        }
                        if (matrixSelectionAl.contains(radioGroup.getTag() + "_" + rbValue.getTag().toString())) {
                            rbValue.setChecked(true);
                        } else {
                            rbValue.setChecked(false);
                        }
                        radioGroup.addView(value);
                    } else {
                        LinearLayout value = (LinearLayout) inflater.inflate(R.layout.checkbox_matrix, null, false);
                        CheckBox cbValue = value.findViewById(R.id.cbValue);
                        LinearLayout.LayoutParams parameter = new RadioGroup.LayoutParams(colLblWidth, rowLblHeight, 1);
                        value.setLayoutParams(parameter);
                        cbValue.setTag(pos + 1);
                        cbValue.setButtonDrawable(mActivity.getDrawable(R.drawable.custom_checkbox_selector));
                        cbValue.isSaveEnabled();
                        if (isClickable) {
                            value.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Here the click itself toggles the box and edits the list,
                                    // adding the key when the box turns on and removing it when
                                    // off, then notifies the listener.
                                    cbValue.setChecked(!cbValue.isChecked());
                                    if (cbValue.isChecked()) {
                                        matrixSelectionAl.add(radioGroup.getTag() + "_" + cbValue.getTag().toString());
                                    } else {
                                        matrixSelectionAl.remove(radioGroup.getTag() + "_" + cbValue.getTag().toString());
                                    }
                                    if (onItemCheckChangeListener != null) {
                                        onItemCheckChangeListener.onItemChange((int) radioGroup.getTag(), new JSONArray(), jsonValuesArray, cbValue.isChecked());
                                    }
                                }
                            });
                        }
                        // This build attaches no check-change listener, so restoring state fires
                        // no callback.
                        if (matrixSelectionAl.contains(radioGroup.getTag() + "_" + cbValue.getTag().toString())) {
                            cbValue.setChecked(true);
                        } else {
                            cbValue.setChecked(false);
                        }
                        radioGroup.addView(value);
                    }
                }
            }

            TextView rowLabelTextView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.matrix_tv_temp, null, false);
            // The placeholder label is still added, in R.color.trans, so the header row reserves
            // the same label column as the data rows and titles line up with the cells below.
            if (rowCount == 0) {
                rowLabelTextView.setText(Html.fromHtml(rowLabelsAl.get(rowCount)));
                rowLabelTextView.setTextColor(getResources().getColor(R.color.trans));
                subHorizontalLayout.addView(rowLabelTextView);
                subHorizontalLayout.addView(columnLabelLayout);
            } else {
                rowLabelTextView.setText(Html.fromHtml(rowLabelsAl.get(rowCount)));
                rowLabelTextView.setTextColor(Color.DKGRAY);
                subHorizontalLayout.addView(rowLabelTextView);
                subHorizontalLayout.addView(radioGroup);
            }

            int modRow = rowCount % 2;

            // A fresh matrix_tv_temp view with no text set is added after every row.
            TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.matrix_tv_temp, null, false);

            subVerticalLayout.addView(subHorizontalLayout);
            subMatrixContainer.addView(subVerticalLayout);
            subMatrixContainer.addView(textView);
        }
    }

    /**
     * Keeps the caller's list and inserts the placeholder at its index 0, so the caller's list
     * grows by one; the contains check prevents a second insertion when the same list is passed
     * again. The list must be non-empty, because the measuring helpers read index 0, and mContext
     * must exist, because they inflate a TextView.
     */
    public void setRowLabelsAl(ArrayList<String> rowLabelsAl) {
        this.rowLabelsAl = rowLabelsAl;
        if (!rowLabelsAl.isEmpty() && !rowLabelsAl.contains(DUMMY)) {
            this.rowLabelsAl.add(0, DUMMY);
        }
        rowLblWidth = getRowLblWidth();
        rowLblHeight = getRowLblHeight();
    }

    /**
     * Columns get no placeholder; the list must be non-empty for the same get(0) reason.
     */
    public void setColumnLabelAl(ArrayList<String> columnLabelAl) {
        this.columnLabelAl = columnLabelAl;
        colLblWidth = getColumnLblWidth();
        colLblHeight = getColumnLblHeight();
    }

    public int getMatrixType() {
        return matrixType;
    }

    /**
     * Exact, case-sensitive match: "Radio" gives radio buttons, while "radio" or any other string
     * gives checkboxes, and a null argument throws.
     */
    public void setMatrixType(String matrixType) {
        if (matrixType.equals("Radio")) {
            this.matrixType = MATRIX_TYPE_RADIO_BUTTON;
        } else {
            this.matrixType = MATRIX_TYPE_CHECK_BOX;
        }
    }


    /**
     * Picks the label with the most raw characters, HTML markup included, and measures its
     * rendered width. A label must be strictly longer than the one at index 0 to win, so ties keep
     * the earlier label, and if none is longer the placeholder itself is measured. Between "Good"
     * and "<b>Ok</b>", the second wins on 9 characters though it shows only 2.
     */
    private int getRowLblWidth() {
        int maxChar = rowLabelsAl.get(0).length();
        int position = 0;
        for (int index = 0; index < rowLabelsAl.size(); index++) {
            if (!rowLabelsAl.get(index).equals(DUMMY)) {
                if (rowLabelsAl.get(index).length() > maxChar) {
                    maxChar = rowLabelsAl.get(index).length();
                    position = index;
                }
            }
        }
        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.matrix_tv_temp, null, false);
        textView.setText(Html.fromHtml(rowLabelsAl.get(position)));
        // measure(0, 0) passes UNSPECIFIED for both dimensions, giving the label's natural size
        // with no width limit.
        textView.measure(0, 0);
        return textView.getMeasuredWidth();
    }

    /**
     * Chooses the same label as getRowLblWidth and returns its measured height, which becomes
     * every cell's height.
     */
    private int getRowLblHeight() {
        int maxChar = rowLabelsAl.get(0).length();
        int position = 0;
        for (int index = 0; index < rowLabelsAl.size(); index++) {
            if (!rowLabelsAl.get(index).equals(DUMMY)) {
                if (rowLabelsAl.get(index).length() > maxChar) {
                    maxChar = rowLabelsAl.get(index).length();
                    position = index;
                }
            }
        }
        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.matrix_tv_temp, null, false);
        textView.setText(Html.fromHtml(rowLabelsAl.get(position)));
        textView.measure(0, 0);
        return textView.getMeasuredHeight();
    }

    /**
     * Same longest-label search over the column titles; the placeholder check only matters if a
     * caller put it among them. The result becomes every cell's width, so all columns are as wide
     * as the title with the most characters.
     */
    private int getColumnLblWidth() {
        int maxChar = columnLabelAl.get(0).length();
        int position = 0;
        for (int index = 0; index < columnLabelAl.size(); index++) {
            if (!columnLabelAl.get(index).equals(DUMMY)) {
                if (columnLabelAl.get(index).length() > maxChar) {
                    maxChar = columnLabelAl.get(index).length();
                    position = index;
                }
            }
        }
        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.matrix_tv_temp, null, false);
        textView.setText(Html.fromHtml(columnLabelAl.get(position)));
        textView.measure(0, 0);
        return textView.getMeasuredWidth();
    }

    /**
     * Height of the longest column title, used for the corner icon's height in setNewMatrix.
     */
    private int getColumnLblHeight() {
        int maxChar = columnLabelAl.get(0).length();
        int position = 0;
        for (int index = 0; index < columnLabelAl.size(); index++) {
            if (!columnLabelAl.get(index).equals(DUMMY)) {
                if (columnLabelAl.get(index).length() > maxChar) {
                    maxChar = columnLabelAl.get(index).length();
                    position = index;
                }
            }
        }
        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.matrix_tv_temp, null, false);
        textView.setText(Html.fromHtml(columnLabelAl.get(position)));
        textView.measure(0, 0);
        return textView.getMeasuredHeight();
    }

    public PageQuestions getMatrixPageQuestionObj() {
        return matrixPageQuestionObj;
    }

    /**
     * Only read when the full-screen icon is clicked, so it must be set before that click rather
     * than before the build.
     */
    public void setMatrixPageQuestionObj(PageQuestions matrixPageQuestionObj) {
        this.matrixPageQuestionObj = matrixPageQuestionObj;
    }
}
