/*
 * Shows the question-wise report for one survey question: it reads the question type and a
 * serialized PageQuestions from the intent, shows answered and skipped counts, and turns the
 * question's JSON answer string into the list form that QWReportListAdapter takes for that type.
 * Control runs init, setUpToolbar, getIntentDate, setUpRecyclerView, getQWRData, then one parser
 * chosen by type, which fills its field list and hands it to an adapter setter. The adapter and
 * the answer lists are shared fields created before any parsing. An empty answer shows the no-data
 * view, and the export menu item renders the counts and list container to a PDF.
 */
package com.torreza.tapcrm.ui.survey.reports.qwreport;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.ContactInfo;
import com.torreza.tapcrm.model.PageQuestions;
import com.torreza.tapcrm.ui.base_contract.BaseActivity;
import com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.IndividualReportActivity;
import com.torreza.tapcrm.ui.survey.reports.model.CommonAnswerModel;
import com.torreza.tapcrm.ui.survey.reports.model.MatrixReportAnswerModel;
import com.torreza.tapcrm.ui.survey.reports.model.QwOptionsTypeAnswerModel;
import com.torreza.tapcrm.ui.survey.reports.qwreport.matrix.model.Cell;
import com.torreza.tapcrm.ui.survey.reports.qwreport.matrix.model.ColumnHeader;
import com.torreza.tapcrm.ui.survey.reports.qwreport.matrix.model.RowHeader;
import com.gkemon.XMLtoPDF.PdfGenerator;
import com.gkemon.XMLtoPDF.PdfGeneratorListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionWiseActivity extends BaseActivity<QWReportContract.QWReportPresenter> implements QWReportContract.QWReportView {

    /**
     * Intent extra keys: QUESTION_TYPE holds the type string that picks a parser in getQWRData,
     * and QUESTION_ARRAY holds one serialized PageQuestions, not an array.
     */
    public static String QUESTION_TYPE = "question_type";
    public static String QUESTION_ARRAY = "question_arr";
    /**
     * Holds this activity, used as the context for the layout manager and the PDF builder.
     */
    Activity mActivity;

    @BindView(R.id.rv_qw_report)
    RecyclerView rvQWReport;
    @BindView(R.id.qw_report_activity_no_data_view)
    NoDataView noDataView;

    @BindView(R.id.lyQuestionWiseContainer)
    LinearLayout lyQuestionWiseContainer;

    @BindView(R.id.tvSubmittedDataLabel)
    TextView tvSubmittedDataLabel;

    @BindView(R.id.tvAnsweredPerson)
    TextView tvAnswerPerson;

    @BindView(R.id.tvSkippedPerson)
    TextView tvSkippedPerson;


    /**
     * The adapter and answer lists are created fresh in setUpRecyclerView; each parser fills only
     * its own list and passes it to the matching adapter setter.
     */
    private QWReportListAdapter mAdapter;
    private ArrayList<String> strAnswerList;
    private ArrayList<ContactInfo> cInfoAnswerList;
    private ArrayList<Integer> ratingAnswerList;
    private ArrayList<MatrixReportAnswerModel> mReportList;
    private ArrayList<CommonAnswerModel> commonAnswerList;

    private Toolbar toolbar;
    /**
     * Kept after getIntentDate so the PDF export can build its file name from the question title.
     */
    PageQuestions pageQuestions;
    private String surveyName;

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_question_wise;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setPresenter(new QWReportPresenter());
        this.mActivity = this;

        // The toolbar must be set up before getIntentDate, which sets its title; in the other
        // order toolbar would still be null there.
        setLabels();
        setUpToolbar();
        getIntentDate();


    }

    private void setLabels(){
        tvSubmittedDataLabel.setText(getString("submitted_data"));
    }

    private void setUpToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        // The back arrow on the toolbar behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Reads the type, survey name and question from the intent; the title falls back to the
     * question type when the question has no title, e.g. a null title with type "Rating" shows
     * "Rating".
     */
    public void getIntentDate() {
        if (getIntent() != null) {
            String   strQType = getIntent().getStringExtra(QUESTION_TYPE);
            surveyName = getIntent().getStringExtra(IndividualReportActivity.SURVEY_NAME);
            pageQuestions = ((PageQuestions) getIntent().getSerializableExtra(QUESTION_ARRAY));
            toolbar.setTitle( pageQuestions.getQuestionTitle() != null ? pageQuestions.getQuestionTitle() : pageQuestions.getQuestionType());
            setUpRecyclerView(strQType, pageQuestions);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Adds the export item that onOptionsItemSelected handles.
        menuInflater.inflate(R.menu.export_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.item_export) {
            // Renders the whole container, counts and list together, to a PDF named from the
            // survey name and question title, e.g. survey "Sales" and title "Q1" give "Sales_Q1";
            // it opens the file when done and shows a toast.
            PdfGenerator.getBuilder()
                    .setContext(mActivity)
                    .fromViewSource()
                    .fromView(lyQuestionWiseContainer)
                    .setFileName(surveyName + "_"+pageQuestions.getQuestionTitle())
                    .setFolderName("LubiCRM/report")
                    .openPDFafterGeneration(true)
                    .build(new PdfGeneratorListener() {
                        @Override
                        public void onFinishPDFGeneration() {
                            showToastMsg("Success");
                        }

                        @Override
                        public void onStartPDFGeneration() {

                        }
                    });
            // Returning true marks the export item as handled so the superclass does not process
            // it.
            return  true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The lists are created here, before getQWRData, because the parsers append to them; the
     * adapter receives the question type as well as the data.
     */
    public void setUpRecyclerView(String strQType, PageQuestions pageQuestions) {
        rvQWReport.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new QWReportListAdapter(this, strQType);
        rvQWReport.setAdapter(mAdapter);

        strAnswerList = new ArrayList<>();
        cInfoAnswerList = new ArrayList<>();
        ratingAnswerList = new ArrayList<>();
        commonAnswerList = new ArrayList<>();
        mReportList = new ArrayList<>();

        getQWRData(strQType, pageQuestions);
    }

    private void getQWRData(String strQType, PageQuestions pageQuestions) {
        String labelAnsPerson = getLocalizer().getString("answered_person");
        String labelSkippedPerson = getLocalizer().getString("skipped_person");

        String ansPerson, skippedPerson;
        // Both counts must be non-empty to be shown; if either is empty, both read 0, e.g.
        // answered "4" with skipped "" shows 0 and 0.
        if (!TextUtils.isEmpty(pageQuestions.getAnsweredPerson()) && !TextUtils.isEmpty(pageQuestions.getSkippedPerson())) {
            ansPerson = (labelAnsPerson+" : "+pageQuestions.getAnsweredPerson());
            skippedPerson = (labelSkippedPerson+" : "+pageQuestions.getSkippedPerson());
        }else {
            ansPerson = (labelAnsPerson+" : 0");
            skippedPerson = (labelSkippedPerson+" : 0");
        }

        tvAnswerPerson.setText(ansPerson);
        tvSkippedPerson.setText(skippedPerson);

        // Picks the parser by question type; a type not listed here loads no data and leaves the
        // no-data view as it was.
        switch (strQType) {
            case "Textbox":
            case "CommentTextbox":
            case "Date":
                getStringArrayListData(pageQuestions);
                break;

            case "Char":
            case "Checkbox":
            case "RadioButton":
            case "MultiSelectList":
            case "Scale":
            case "DrodownList":
            case "Boolean":
            case "NetPromoterScore":
            case "Emojis":
                getCommonAnswerList(pageQuestions);
                break;

            case "ContactInformation":
                getContactInfoList(pageQuestions);
                break;

            case "Rating":
                getRatingAnswerList(pageQuestions);
                break;

            case "Matrix":
                getMatrixAnswerList(pageQuestions);
                break;

            default:
                break;
        }
    }

    /**
     * Expects an object with "rows" and "cols" string arrays and a "data" object whose every value
     * is a string array, e.g. {"rows":["R1"],"cols":["A","B"],"data":{"R1":["2","5"]}} gives one
     * row header, two column headers and one row of cells "2" and "5".
     */
    private void getMatrixAnswerList(PageQuestions pageQuestions) {
        // An empty string or a JSON array holding only null means no one answered; the other
        // parsers use the same test.
        if (pageQuestions.getAnswerResponseStr().isEmpty() || pageQuestions.getAnswerResponseStr().equals("[null]")) {
            showNoDataLayout(getString("msg_no_data_found"));
        } else {
            MatrixReportAnswerModel reportAnswerModel;
            try {
                JSONObject obj = new JSONObject(pageQuestions.getAnswerResponseStr());
                JSONArray rowsArray = obj.getJSONArray("rows");
                JSONArray colsArray = obj.getJSONArray("cols");
                JSONObject dataObject = obj.getJSONObject("data");

                List<RowHeader> rows = new ArrayList<>();
                List<ColumnHeader> columnHeaders = new ArrayList<>();
                List<List<Cell>> cells = new ArrayList<>();


                for (int i = 0; i < rowsArray.length(); i++) {
                    rows.add(new RowHeader(rowsArray.getString(i)));
                }

                for (int i = 0; i < colsArray.length(); i++) {
                    columnHeaders.add(new ColumnHeader(colsArray.getString(i)));
                }

                JSONArray jsonArray = dataObject.names();
                // A data object without keys holds no answers, like an empty response above.
                if (jsonArray == null) {
                    showNoDataLayout(getString("msg_no_data_found"));
                    return;
                }
                // Each key of data becomes one row of cells, in the order names() lists the keys.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray array = dataObject.getJSONArray(jsonArray.getString(i));

                    List<Cell> cellList = new ArrayList<>();
                    for (int j = 0; j < array.length(); j++) {
                        // Turns HTML non-breaking-space entities into plain spaces, e.g.
                        // "Yes&nbsp;2" becomes "Yes 2".
                        cellList.add(new Cell(array.getString(j).replace("&nbsp;", " ")));
                    }
                    cells.add(cellList);
                }

                // All rows, headers and cells go into a single model, so mReportList holds one
                // entry for the question.
                reportAnswerModel = new MatrixReportAnswerModel(rows, columnHeaders, cells);
                mReportList.add(reportAnswerModel);
                mAdapter.setMatrixAnswerList(mReportList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The whole response array is mapped by Gson into option answer models and wrapped in one
     * CommonAnswerModel, so the adapter receives a one-item list.
     */
    private void getCommonAnswerList(PageQuestions pageQuestions) {
        if (pageQuestions.getAnswerResponseStr().isEmpty() || pageQuestions.getAnswerResponseStr().equals("[null]")) {
            showNoDataLayout(getString("msg_no_data_found"));
        } else {
            try {
                JSONArray jsonArray = new JSONArray(pageQuestions.getAnswerResponseStr());
                Gson gson = new Gson();

                ArrayList<QwOptionsTypeAnswerModel> ansModels = new ArrayList<>();
                ansModels = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<QwOptionsTypeAnswerModel>>() {
                }.getType());

                CommonAnswerModel commonAnswerModel = new CommonAnswerModel(ansModels);
                commonAnswerList.add(commonAnswerModel);
                mAdapter.setCommonAnswerList(commonAnswerList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The response is an object keyed by rating values written as strings; maxSize must parse as
     * an integer, or a NumberFormatException escapes the JSONException catch.
     */
    private void getRatingAnswerList(PageQuestions pageQuestions) {
        if (pageQuestions.getAnswerResponseStr().isEmpty() || pageQuestions.getAnswerResponseStr().equals("[null]")) {
            showNoDataLayout(getString("msg_no_data_found"));
        } else {
            try {
                int maxSize = Integer.parseInt(pageQuestions.getMaxSize());
                JSONObject jsonObject = new JSONObject(pageQuestions.getAnswerResponseStr());
                // The bound is inclusive, so maxSize 5 yields six counts for keys "0" to "5"; an
                // absent or null key counts as 0, e.g. {"3":2} gives 0,0,0,2,0,0.
                for (int i = 0; i <= maxSize; i++) {
                    int count = jsonObject.isNull(String.valueOf(i)) ? 0 : jsonObject.getInt(String.valueOf(i));
                    ratingAnswerList.add(count);
                }
                mAdapter.setRatingAnswerList(ratingAnswerList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void getContactInfoList(PageQuestions pageQuestions) {
        if (pageQuestions.getAnswerResponseStr().isEmpty() || pageQuestions.getAnswerResponseStr().equals("[null]")) {
            showNoDataLayout(getString("msg_no_data_found"));
            // Unlike the other parsers, an empty contact response also hides the counts container,
            // so it is left out of a PDF export.
            lyQuestionWiseContainer.setVisibility(View.GONE);
        } else {
            try {
                JSONArray jsonArray = new JSONArray(pageQuestions.getAnswerResponseStr());
                Gson gson = new Gson();

                // The Gson result replaces the list made in setUpRecyclerView.
                cInfoAnswerList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<ContactInfo>>() {
                }.getType());

                // Null entries are removed in place; stepping i back rechecks the element that
                // shifted into the freed slot, so [a, null, null, b] ends as [a, b].
                for (int i = 0; i < cInfoAnswerList.size(); i++) {
                    if (cInfoAnswerList.get(i) == null) {
                        cInfoAnswerList.remove(i);
                        i--;
                    }
                }

                mAdapter.setContactInfoList(cInfoAnswerList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blank answers are dropped; if every answer is blank, e.g. ["", ""], the no-data view is
     * shown instead of an empty list.
     */
    private void getStringArrayListData(PageQuestions pageQuestions) {
        if (pageQuestions.getAnswerResponseStr().isEmpty() || pageQuestions.getAnswerResponseStr().equals("[null]")) {
            showNoDataLayout(getString("msg_no_data_found"));
        } else {
            try {
                JSONArray jsonArray = new JSONArray(pageQuestions.getAnswerResponseStr());
                for (int i = 0; i < jsonArray.length(); i++) {
                    if(!jsonArray.getString(i).isEmpty()) {
                        strAnswerList.add(jsonArray.getString(i));
                    }
                }

                if (strAnswerList.isEmpty()) {
                    showNoDataLayout(getString("msg_no_data_found"));
                } else {
                    mAdapter.setReportList(strAnswerList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showNoDataLayout(String msg) {
        noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoDataLayout() {
        noDataView.setVisibility(View.GONE);
    }
}
