/*
 * A removable filter row for survey reports: the user picks a survey, then a question, then an
 * operator and a value, and the row keeps these choices in a FilterSurveyModel. Choosing a survey
 * through setSurvey replaces the model and clears everything below it. Choosing a question through
 * setSurveyQuestion resets the value widgets; setupValueOrOptions then shows a value spinner, a
 * text field, a date field or the matrix grid by question type and fills the operator list to
 * match. Survey and question picking, date entry and removal are handed to an
 * OnSurveyItemClickListener, and value edits ask it to rebuild the query string. getValue copies
 * the widget state back into the model before returning it, and addFilterData replays a saved
 * model through the same setters.
 */
package com.torreza.tapcrm.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.FilterSurveyModel;
import com.torreza.tapcrm.model.FilterSurveyQuestionModelModel;
import com.torreza.tapcrm.model.PageQuestions;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.MultiSpinner;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.utility.DateTimeUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The bound views below exist only after inflate has run, and only the one-argument constructor
 * calls it, so every method that touches a view needs an instance built that way.
 */
public class ReportSurveyFilter extends LinearLayout {

    /**
     * Used to inflate the layout, to show toasts and dialogs, and cast to Activity for the matrix
     * view, so it must be an Activity whenever a matrix question is loaded.
     */
    private Context mContext;

    @BindView(R.id.etSurvey)
    CustomEditText surveyEditText;
    @BindView(R.id.etSurveyQuestion)
    CustomEditText surveyQuestionEditText;
    @BindView(R.id.tvRemoveSurveyFilter)
    TextView removeTv;
    @BindView(R.id.ivCalender)
    ImageView calenderIv;
    @BindView(R.id.spOperator)
    CustomSpinner operatorSpinner;
    @BindView(R.id.spValue)
    CustomSpinner valueSpinner;
    @BindView(R.id.etValue)
    CustomEditText valueEditText;
    @BindView(R.id.ivCollapse)
    ImageView ivCollapse;
    @BindView(R.id.questionLayout)
    LinearLayout questionLayout;
    @BindView(R.id.matrixView)
    MatrixView matrixView;
    @BindView(R.id.layoutAndOr)
    ConstraintLayout andOrLayout;
    @BindView(R.id.rgAndOr)
    RadioGroup andOrRadioGroup;
    @BindView(R.id.layoutRange)
    LinearLayout layoutRange;
    @BindView(R.id.spMultiValue)
    MultiSpinner valueMultiSpinner;
    @BindView(R.id.spinner_layout)
    RelativeLayout multiSpinnerLayout;

    /**
     * Host callbacks; may be null, and every call site checks for that before calling.
     */
    private OnSurveyItemClickListener clickListener;
    /**
     * Current filter state. setSurvey replaces the whole object, so references taken earlier
     * through getSurveyModel stop tracking this row after a new survey is picked.
     */
    private FilterSurveyModel surveyModel;
    private boolean isShowAndOr = false;

    /**
     * The model is created before inflate and init. inflate must come before init, because init
     * sets hints and listeners on the views that ButterKnife binds during inflation.
     */
    public ReportSurveyFilter(Context context) {
        super(context);
        mContext = context;
        surveyModel = new FilterSurveyModel();
        inflate();
        init();
    }

    public ReportSurveyFilter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportSurveyFilter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReportSurveyFilter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setShowAndOr(boolean showAndOr) {
    }

    public void addFilterData(FilterSurveyModel surveyModel) {
        setSurvey(surveyModel.getSurvey().getValue(), surveyModel.getSurvey().getKey());
        setSurveyQuestion(surveyModel.getQuestion().getKey(), surveyModel.getQuestion().getValue(),
                surveyModel.getQuestionDetails().getQuestionType(),
                surveyModel.getQuestionDetails().getLogicValue(), null);
        valueSpinner.setOptions(surveyModel.getQuestionDetails().getOptions());
        // The operator list was filled by setSurveyQuestion through
        // setupOperatorSpinnerBasedOnType, so selecting by the saved key works only because that
        // call came first; the value spinner likewise needs its options from the line above before
        // selecting by key.
        operatorSpinner.setSelectedValueWithKey(surveyModel.getOperation().getKey());
        valueSpinner.setSelectedValueWithKey(surveyModel.getQuestionDetails().getLogicValue());
        // Matrix answers are stored as a comma-joined logic value plus label options, so the grid
        // is rebuilt from the saved model instead of from page questions.
        if (surveyModel.getQuestionDetails().getQuestionType().equalsIgnoreCase("Matrix")) {
            setMatrix(null, true, surveyModel);
        }

        Log.d("TAG", "addFilterData: ");
    }

    public void setClickListener(OnSurveyItemClickListener listener) {
        clickListener = listener;
    }

    private void init() {
        surveyEditText.setHint(Localizer.getInstance().getString("lbl_select_survey"));
        surveyQuestionEditText.setHint(Localizer.getInstance().getString("lbl_select_question"));
        operatorSpinner.setHint(Localizer.getInstance().getString("title_select_option"));
        valueEditText.setHint(Localizer.getInstance().getString("lbl_logic_value"));
        valueSpinner.setHint(Localizer.getInstance().getString("lbl_logic_value"));
        removeTv.setHint(Localizer.getInstance().getString("lbl_remove"));

        surveyEditText.setClearEnable(false);
        surveyQuestionEditText.setClearEnable(false);
        operatorSpinner.setClearEnable(false);
        valueSpinner.setClearEnable(false);
        matrixView.setFullScreenAllow(false);

        // Changing the operator discards any value already entered, including date range ends and
        // selections, because a value typed for one operator may not suit another.
        operatorSpinner.setOnItemClickListener((successView, errorString) -> {
            surveyModel.getQuestionDetails().setStartDate("");
            surveyModel.getQuestionDetails().setEndDate("");
            surveyModel.getQuestionDetails().setSelection(null);
            surveyModel.getQuestionDetails().setLogicValue("");
            valueEditText.setText(null);
        });

        valueEditText.setOnTextChangeListener(new CustomEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // Empty text is skipped, so clearing the field does not trigger a query rebuild,
                // while a spinner pick below always does.
                if (clickListener != null && !text.equals("")) {
                    clickListener.updateQueryString();
                }
            }
        });

        valueSpinner.setOnItemClickListener((successView, errorString) -> {
            if (clickListener != null) {
                clickListener.updateQueryString();
            }
        });

    }

    @OnClick(R.id.tvRemoveSurveyFilter)
    void onRemove(View v) {
        if (clickListener != null) {
            clickListener.onItemRemoved(v, this);
        }
    }

    private void inflate() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_add_survey_filter, null, false);
        ButterKnife.bind(this, view);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        addView(view);
    }


    @OnClick(R.id.etSurveyQuestion)
    void onSurveyQuestionClick(View v) {
        // A question can be picked only after a survey; with empty survey text the user sees the
        // select-survey label as a toast and the host is not called.
        if (surveyEditText.getText().isEmpty()) {
            Constants.displayToast(mContext, Localizer.getInstance().getString("lbl_select_survey"));
        } else {
            if (clickListener != null) {
                clickListener.onQuestionClick(v, this);
            }
        }
    }

    @OnClick(R.id.etSurvey)
    void onSurveyCLick(View v) {
        if (clickListener != null) {
            clickListener.onSurveyClick(v, this);
        }
    }

    /**
     * Toggles the question section between visible and gone on each tap of the collapse icon.
     */
    @OnClick(R.id.ivCollapse)
    void closeView() {
        questionLayout.setVisibility(questionLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    /**
     * Starts a new filter: a fresh model holds only the survey, with the id as key and the name as
     * value. The id is also kept as the edit text's tag for getSurvey. The question, operator and
     * value widgets all go back to the default free-text state.
     */
    public void setSurvey(String survey, String id) {
        surveyModel = new FilterSurveyModel();
        surveyEditText.setText(survey);
        surveyEditText.setTag(id);
        surveyModel.setSurvey(new ModelKeyValue(id, survey));

        surveyQuestionEditText.setText("");
        operatorSpinner.setOptions(new ArrayList<>());
        operatorSpinner.getEditTextView().setText(null);
        valueMultiSpinner.setVisibility(GONE);
        multiSpinnerLayout.setVisibility(GONE);
        valueMultiSpinner.setItems(new ArrayList<ModelKeyValue>(), "", null);
        valueMultiSpinner.setSelection(-1);
        valueEditText.setText("");
        valueSpinner.setSelectedPosition(-1);
        calenderIv.setVisibility(GONE);
        valueSpinner.setVisibility(GONE);
        valueEditText.setVisibility(VISIBLE);
        valueEditText.setEditable(true);

    }

    // load matrix view
    public void setMatrix(PageQuestions pageQuestions, boolean isPreload, FilterSurveyModel surveyModel) {
        if (isPreload) {
            if (surveyModel != null) {
                ArrayList<String> columnAl = new ArrayList<>();
                ArrayList<String> rowAl = new ArrayList<>();

                try {
                    // Option 0 holds a JSON array of row labels and option 1 a JSON array of
                    // column labels. A shorter list is caught below, like a parse error, and
                    // leaves the labels read so far.
                    JSONArray optionArray = new JSONArray(surveyModel.getQuestionDetails().getOptions().get(0).getValue());
                    JSONArray columnArray = new JSONArray(surveyModel.getQuestionDetails().getOptions().get(1).getValue());

                    for (int i = 0; i < optionArray.length(); i++)
                        columnAl.add(optionArray.getString(i));
                    for (int i = 0; i < columnArray.length(); i++)
                        rowAl.add(columnArray.getString(i));
                } catch (JSONException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                matrixView.setmActivity((Activity) mContext);
                matrixView.setColumnLabelAl(rowAl);
                matrixView.setRowLabelsAl(columnAl);
                matrixView.setMatrixType("Checkbox");
                // The saved logic value is the comma-joined selection that the change listener
                // writes, so splitting it restores the grid's ticks; for example "a,b" becomes
                // ["a","b"]. TextUtils.split returns an empty array for an empty string, leaving
                // nothing ticked.
                String[] split_ = TextUtils.split(surveyModel.getQuestionDetails().getLogicValue(), ",");
                ArrayList<String> strings = new ArrayList<String>(Arrays.asList(split_));
                matrixView.setMatrixSelectionAl(strings);
                // Devices on API level M or newer use setNewMatrix, and older ones use setMatrix.
                if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M)
                    matrixView.setNewMatrix();
                else
                    matrixView.setMatrix();

                matrixView.onItemCheckChangeListener(new MatrixView.onItemCheckChangeListener() {
                    @Override
                    public void onItemChange(int cellSize, JSONArray rowsArray,
                                             JSONArray valueArray, boolean isPreSelect) {

                        // Mirrors the grid selection into the value field, which getValue later
                        // reads as the logic value. No selection clears it, and for example
                        // ["a","b"] becomes "a,b" once the trailing comma is removed.
                        if (matrixView.getMatrixSelectionAl().size() == 0)
                            valueEditText.setText("");

                        if (matrixView.getMatrixSelectionAl().size() > 0) {
                            StringBuilder btnListDefault = new StringBuilder();
                            for (int i = 0; i < matrixView.getMatrixSelectionAl().size(); i++) {
                                btnListDefault.append(matrixView.getMatrixSelectionAl().get(i));
                                btnListDefault.append(",");
                            }
                            // The size check above ensures at least one comma was appended, so
                            // there is always a trailing comma to delete.
                            btnListDefault.deleteCharAt(btnListDefault.length() - 1);
                            valueEditText.setText(btnListDefault.toString());
                        }
                    }
                });
            } else {
                matrixView.setVisibility(GONE);
            }

        } else {
            if (pageQuestions != null) {
                matrixView.setmActivity((Activity) mContext);
                matrixView.setColumnLabelAl(pageQuestions.getMatrixColAl());
                matrixView.setRowLabelsAl(pageQuestions.getMatrixRowAl());
                matrixView.setMatrixType("Checkbox");
                // Uses the page question's own selection list as the initial selection, rather
                // than one split from a logic value as in the preload path.
                matrixView.setMatrixSelectionAl(pageQuestions.getMatrixSelectionAl());
                if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M)
                    matrixView.setNewMatrix();
                else
                    matrixView.setMatrix();

                matrixView.onItemCheckChangeListener(new MatrixView.onItemCheckChangeListener() {
                    @Override
                    public void onItemChange(int cellSize, JSONArray rowsArray,
                                             JSONArray valueArray, boolean isPreSelect) {

                        if (matrixView.getMatrixSelectionAl().size() == 0)
                            valueEditText.setText("");

                        if (matrixView.getMatrixSelectionAl().size() > 0) {
                            StringBuilder btnListDefault = new StringBuilder();
                            for (int i = 0; i < matrixView.getMatrixSelectionAl().size(); i++) {
                                btnListDefault.append(matrixView.getMatrixSelectionAl().get(i));
                                btnListDefault.append(",");
                            }
                            btnListDefault.deleteCharAt(btnListDefault.length() - 1);
                            valueEditText.setText(btnListDefault.toString());
                        }
                    }
                });
            } else {

                matrixView.setVisibility(GONE);
            }

        }
    }

    /**
     * The question type is also stored as the operator spinner's tag; getValue records an
     * operation only when that tag is set, so no operation is saved before a question is chosen.
     * Operator options are cleared here, so a type with no case in setupOperatorSpinnerBasedOnType
     * is left with an empty operator list.
     */
    public void setSurveyQuestion(String optionID, String question, String questionType,
                                  String logic_value, ArrayList<PageQuestions.Options> optionsAl) {
        surveyQuestionEditText.setTag(optionID);
        surveyQuestionEditText.setText(question);
        operatorSpinner.setTag(questionType);

        surveyModel.setQuestion(new ModelKeyValue(optionID, question));
        surveyModel.setQuestionDetails(new FilterSurveyQuestionModelModel());
        // The question details start with the given type and logic value, an empty option list,
        // empty start and end values and a null selection.
        surveyModel.setQuestionDetails(new FilterSurveyQuestionModelModel(
                questionType, new ArrayList<ModelKeyValue>(), logic_value, "", "", null));
        operatorSpinner.setOptions(new ArrayList<>());
        operatorSpinner.getEditTextView().setText(null);
        valueEditText.setText("");
        valueSpinner.setSelectedPosition(-1);
        valueSpinner.setOptions(new ArrayList<>());
        valueSpinner.getEditTextView().setText(null);
        calenderIv.setVisibility(GONE);
        valueSpinner.setVisibility(GONE);
        valueEditText.setVisibility(VISIBLE);
        valueEditText.setEditable(true);
        valueMultiSpinner.setVisibility(GONE);
        multiSpinnerLayout.setVisibility(GONE);
        valueMultiSpinner.setItems(new ArrayList<ModelKeyValue>(), "", null);
        valueMultiSpinner.setSelection(-1);

        if (questionType.equalsIgnoreCase("Matrix")) {
            matrixView.setVisibility(VISIBLE);
        } else {
            matrixView.setVisibility(GONE);
        }

        // Must run after the resets above, since it turns back on only the widgets the question
        // type needs.
        setupValueOrOptions(questionType, logic_value, optionsAl);
    }

    /**
     * Choice types hide the text field and calendar and show the value spinner, filled only when
     * options are given. Other types show the text field pre-filled with logic_value: Date turns
     * off typing and adds the calendar, Matrix turns off typing because the grid writes the value,
     * and the rest stay editable.
     */
    private void setupValueOrOptions(String questionType, String logic_value,
                                     ArrayList<PageQuestions.Options> optionsAl) {
        if (isShowSpinner(questionType)) {
            calenderIv.setVisibility(GONE);
            valueEditText.setVisibility(GONE);
            if (isShowMultiSpinner(questionType)) {
                valueEditText.setVisibility(GONE);
                multiSpinnerLayout.setVisibility(VISIBLE);
                valueMultiSpinner.setVisibility(VISIBLE);
                valueMultiSpinner.setItems(getOptionAl(optionsAl, questionType),
                        Localizer.getInstance().getString("lbl_logic_value"), null);
            } else {
                valueSpinner.setVisibility(VISIBLE);
                if (optionsAl != null && optionsAl.size() > 0)
                    valueSpinner.setOptions(getOptionAl(optionsAl, questionType));
            }
        } else {
            calenderIv.setVisibility(GONE);
            valueSpinner.setVisibility(GONE);
            valueEditText.setVisibility(VISIBLE);
            valueEditText.setText(logic_value);
            valueEditText.setEnabled(true);
            if (questionType.equalsIgnoreCase("Date")) {
                valueEditText.setEnabled(false);
                setUpDateDialog(questionType);
                if (questionType.equalsIgnoreCase("Date")) {
                    // A saved date is reformatted through DateTimeUtils.toDisplayOnlyDate,
                    // replacing the raw text set above; an empty or null value leaves the field as
                    // set.
                    if (logic_value != null && !logic_value.isEmpty())
                        valueEditText.setText(DateTimeUtils.toDisplayOnlyDate(logic_value));
                }
            } else {
                valueEditText.setEnabled(!questionType.equalsIgnoreCase("Matrix"));
            }
        }
        setupOperatorSpinnerBasedOnType(questionType);
    }

    private boolean isShowMultiSpinner(String questionType) {
        return false;
    }

    /**
     * Shows the calendar icon. On a Date question, a tap asks the host for a date picker,
     * requesting a range when the chosen operator key is between or not_between. The chosen text
     * is expected back through setDateValue.
     */
    private void setUpDateDialog(String questionType) {
        calenderIv.setVisibility(VISIBLE);
        calenderIv.setOnClickListener(view -> {
                    if (questionType.equalsIgnoreCase("Date")) {
                        if (clickListener != null) {
                            // getSelectedKey is compared with equals here, so the operator spinner
                            // must return a non-null key when the icon is tapped.
                            clickListener.onDatePickerClicked(view, this, operatorSpinner.getSelectedKey().equals("between") || operatorSpinner.getSelectedKey().equals("not_between"));
                        }
                    } else {
                        showRangeDialog();
                    }
                }
        );
    }

    /**
     * Builds a two-field numeric dialog at runtime with 32dp side padding. The fields get ids 1
     * and 2 so the OK handler can find them inside the dialog.
     */
    private void showRangeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Enter Values");
        builder.setMessage("Please enter start and end value");
        CustomEditText editTextStart = new CustomEditText(mContext);
        editTextStart.setPadding((int) Utils.convertDpToPixel(32, mContext), 0, (int) Utils.convertDpToPixel(32, mContext), 0);
        editTextStart.setInputType(InputType.TYPE_CLASS_NUMBER);
        editTextStart.setId(1);
        editTextStart.setHint("Enter start value");


        CustomEditText editTextEnd = new CustomEditText(mContext);
        editTextEnd.setPadding((int) Utils.convertDpToPixel(32, mContext), 0, (int) Utils.convertDpToPixel(32, mContext), 0);
        editTextEnd.setInputType(InputType.TYPE_CLASS_NUMBER);
        editTextEnd.setId(2);
        editTextEnd.setHint("Enter end value");

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(editTextStart);
        linearLayout.addView(editTextEnd);
        builder.setView(linearLayout);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog d = (AlertDialog) dialog;
                CustomEditText start = d.findViewById(1);
                CustomEditText end = d.findViewById(2);
                String startVal = start.getText();
                String endVal = end.getText();
                // The range ends are kept in the start and end date fields of the question
                // details, and the field shows them joined, for example "5 to 10".
                surveyModel.getQuestionDetails().setStartDate(startVal);
                surveyModel.getQuestionDetails().setEndDate(endVal);
                valueEditText.setText(startVal + " to " + endVal);
            }
        });
        builder.show();
    }

    /**
     * Each question type gets its own operator set, with the first entry preselected. Free-text
     * types allow matching and substring checks. Choice types, contact information and Matrix
     * allow only equals and not equals. Scale and Rating add the four comparisons, and Date adds
     * between and not between on top of those.
     */
    private void setupOperatorSpinnerBasedOnType(String questionType) {
        ArrayList<ModelKeyValue> newOptionAl = new ArrayList<>();

        switch (questionType) {

            case "Textbox":
            case "CommentTextbox":
                newOptionAl.add(new ModelKeyValue("equals_to", "Equals to"));
                newOptionAl.add(new ModelKeyValue("not_equals_to", "Not equals to"));
                newOptionAl.add(new ModelKeyValue("contains", "Contains"));
                newOptionAl.add(new ModelKeyValue("not_contains", "Not contains"));
                newOptionAl.add(new ModelKeyValue("start_with", "Start with"));
                newOptionAl.add(new ModelKeyValue("end_with", "End with"));
                operatorSpinner.setOptions(newOptionAl);
                operatorSpinner.getEditTextView().setText(null);
                operatorSpinner.setSelectedPosition(0);
                break;

            case "Checkbox":
            case "DrodownList":
            case "RadioButton":
            case "MultiSelectList":
            case "Boolean":
            case "NetPromoterScore":
            case "Emojis":
            case "ContactInformation":
            case "Matrix":
                newOptionAl.add(new ModelKeyValue("equals_to", "Equals to"));
                newOptionAl.add(new ModelKeyValue("not_equals_to", "Not equals to"));
                operatorSpinner.setOptions(newOptionAl);
                operatorSpinner.getEditTextView().setText(null);
                operatorSpinner.setSelectedPosition(0);
                break;

            case "Scale":
            case "Rating":
                newOptionAl.add(new ModelKeyValue("equals_to", "Equals to"));
                newOptionAl.add(new ModelKeyValue("not_equals_to", "Not equals to"));
                newOptionAl.add(new ModelKeyValue("greater_than_equals_to", "Greater than equal to"));
                newOptionAl.add(new ModelKeyValue("less_than_equals_to", "Less than equal to"));
                newOptionAl.add(new ModelKeyValue("greater_than", "Greater than"));
                newOptionAl.add(new ModelKeyValue("less_than", "Less than"));
                operatorSpinner.setOptions(newOptionAl);
                operatorSpinner.getEditTextView().setText(null);
                operatorSpinner.setSelectedPosition(0);
                break;

            case "Date":
                newOptionAl.add(new ModelKeyValue("equals_to", "Equals to"));
                newOptionAl.add(new ModelKeyValue("not_equals_to", "Not equals to"));
                newOptionAl.add(new ModelKeyValue("greater_than_equals_to", "Greater than equal to"));
                newOptionAl.add(new ModelKeyValue("less_than_equals_to", "Less than equal to"));
                newOptionAl.add(new ModelKeyValue("greater_than", "Greater than"));
                newOptionAl.add(new ModelKeyValue("less_than", "Less than"));
                newOptionAl.add(new ModelKeyValue("between", "Between"));
                newOptionAl.add(new ModelKeyValue("not_between", "Not between"));
                operatorSpinner.setOptions(newOptionAl);
                operatorSpinner.getEditTextView().setText(null);
                operatorSpinner.setSelectedPosition(0);
                break;
        }
    }

    /**
     * For most types each option becomes a key/value pair of its id and name. For NetPromoterScore
     * the options are read by position rather than by value. With 11 options the ids at positions
     * 0-6 are joined by commas into one key, and so are those at 7-8 and at 9-10.
     */
    private ArrayList<ModelKeyValue> getOptionAl(ArrayList<PageQuestions.Options> quesOptions, String questionType) {
        ArrayList<ModelKeyValue> optionAl = new ArrayList<>();
        if (questionType.equalsIgnoreCase("NetPromoterScore")) {
            if (quesOptions != null && quesOptions.size() > 0) {
                // option ids are grouped into detractors (0-6), passives (7-8) and promoters (9-10)
                StringBuilder sbOptionIds = new StringBuilder();
                for (int i = 0; i < quesOptions.size(); i++) {
                    if (i < 7) {
                        sbOptionIds.append(quesOptions.get(i).getOptionId());
                        sbOptionIds.append(",");
                        // A group is added only when its last position is reached, so with fewer
                        // than 11 options the unfinished group is left out; for example, 10
                        // options give only the Detractors and Passives entries.
                        if (i == 6) {
                            optionAl.add(new ModelKeyValue(sbOptionIds.deleteCharAt(sbOptionIds.length() - 1).toString(), "Detractors(0-6)"));
                            sbOptionIds = new StringBuilder();
                        }
                    } else if (i < 9) {
                        sbOptionIds.append(quesOptions.get(i).getOptionId());
                        sbOptionIds.append(",");
                        if (i == 8) {
                            optionAl.add(new ModelKeyValue(sbOptionIds.deleteCharAt(sbOptionIds.length() - 1).toString(), "Passives(7-8)"));
                            sbOptionIds = new StringBuilder();
                        }

                    } else {
                        sbOptionIds.append(quesOptions.get(i).getOptionId());
                        sbOptionIds.append(",");
                        if (i == 10) {
                            optionAl.add(new ModelKeyValue(sbOptionIds.deleteCharAt(sbOptionIds.length() - 1).toString(), "Promoters(9-10)"));
                            sbOptionIds = new StringBuilder();
                        }

                    }
                }
            }
        } else {
            if (quesOptions != null && quesOptions.size() > 0) {
                for (int i = 0; i < quesOptions.size(); i++) {
                    optionAl.add(new ModelKeyValue(quesOptions.get(i).getOptionId(), quesOptions.get(i).getOptionName()));
                }
            }
        }
        return optionAl;
    }

    /**
     * Types answered by picking from options; any other type, including Matrix, Scale, Rating and
     * ContactInformation, takes its value in the text field.
     */
    private boolean isShowSpinner(String questionType) {
        switch (questionType) {
            case "Checkbox":
            case "DrodownList":
            case "RadioButton":
            case "MultiSelectList":
            case "Emojis":
            case "Boolean":
            case "NetPromoterScore":
                return true;
        }
        return false;
    }

    public ModelKeyValue getSurvey() {
        // Reads the displayed survey name and the id kept in the tag by setSurvey, passing the
        // name first and the id second. The tag is set only by setSurvey.
        return new ModelKeyValue(surveyEditText.getText(), surveyEditText.getTag().toString(), false);
    }

    /**
     * Callbacks this row raises. Each one except updateQueryString passes this instance,
     * identifying the row that raised it.
     */
    public interface OnSurveyItemClickListener {
        void onQuestionClick(View view, ReportSurveyFilter surveyFilter);
        void onSurveyClick(View view, ReportSurveyFilter surveyFilter);
        void onDatePickerClicked(View view, ReportSurveyFilter surveyFilter, boolean showRange);
        void onItemRemoved(View view, ReportSurveyFilter surveyFilter);
        void updateQueryString();
    }

    /**
     * Returns the live model as it stands, without first copying the widget state in as getValue
     * does.
     */
    public FilterSurveyModel getSurveyModel() {
        return surveyModel;
    }

    /**
     * Copies the widgets into the model. The operation is recorded only once a question has tagged
     * the operator spinner. The logic value is overwritten only by non-empty text, so an earlier
     * value survives an empty field.
     */
    public FilterSurveyModel getValue() {
        if(operatorSpinner.getTag()!=null) {
            surveyModel.setOperation(new ModelKeyValue(operatorSpinner.getSelectedKey(), operatorSpinner.getSelectedValue()));
        }
        if(valueEditText.getText()!=null && !valueEditText.getText().isEmpty()) {
            surveyModel.getQuestionDetails().setLogicValue(valueEditText.getText());
        }

        // The options are replaced by what is currently picked. On the single-spinner path, which
        // runs while isShowMultiSpinner returns false, this holds the one selected key/value pair,
        // or nothing when either part is empty.
        ArrayList<ModelKeyValue> selectedItemAl = new ArrayList<>();
        if (isShowMultiSpinner(surveyModel.getQuestionDetails().getQuestionType())) {
            for (int i = 0; i < valueMultiSpinner.getSelectedItemIds().size(); i++) {
                selectedItemAl.add(new ModelKeyValue(valueMultiSpinner.getSelectedItemIds().get(i),
                        valueMultiSpinner.getSelectedItemIds().get(i)));
            }

        } else {
            if (!valueSpinner.getSelectedKey().equals("") && !valueSpinner.getSelectedValue().equals("")) {
                selectedItemAl.add(new ModelKeyValue(valueSpinner.getSelectedKey(), valueSpinner.getSelectedValue()));
            }

        }
        surveyModel.getQuestionDetails().setOptions(selectedItemAl);
        // The And/Or choice is stored as the checked radio button's label text.
        RadioButton radioButton = andOrRadioGroup.findViewById(andOrRadioGroup.getCheckedRadioButtonId());
        surveyModel.setAndOr(radioButton.getText().toString());
        return surveyModel;

    }

    /**
     * Receives the text for the value field, such as the formatted date the host produces after
     * onDatePickerClicked.
     */
    public void setDateValue(String result) {
        valueEditText.setText(result);
    }
}
