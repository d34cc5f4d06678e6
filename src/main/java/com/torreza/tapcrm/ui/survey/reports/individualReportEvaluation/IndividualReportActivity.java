/*
 * Shows one survey submission's report as pages of questions, lets a reviewer move the submission
 * to another status, exports the shown list to PDF and downloads attachments. init binds views,
 * reads the submission, status and survey name from the launching intent, and asks the presenter
 * for report data. Presenter callbacks then fill the page indicator and the question list from the
 * shared individualReportModel. Status changes go through a confirmation dialog that passes the
 * target status, the typed comment and the current status to the presenter, and onStatusUpdated
 * closes the screen. Tapping an attachment asks the presenter for the file, and
 * onSuccessDocumentRevision writes its base64 content under the app directory and posts a
 * notification that opens it.
 */
package com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.listener.OnDialogDismissListener;
import com.torreza.tapcrm.model.SurveyAttachmentModel;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.ui.base_contract.BaseActivity;
import com.torreza.tapcrm.ui.pages.PagesIndicatorAdapter;
import com.torreza.tapcrm.ui.pages.PagesIndicatorModel;
import com.torreza.tapcrm.ui.survey.reports.individual.IndividualReportData;
import com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.model.FileModel;
import com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.model.IndividualAnswerModel;
import com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.model.IndividualPageModel;
import com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.model.IndividualQuestionModel;
import com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.model.IndividualReportModel;
import com.torreza.tapcrm.utility.DialogUtils;
import com.torreza.tapcrm.utility.LocalFileUtils;
import com.gkemon.XMLtoPDF.PdfGenerator;
import com.gkemon.XMLtoPDF.PdfGeneratorListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class IndividualReportActivity extends BaseActivity<IndividualReportContract.IndividualReportPresenter> implements IndividualReportContract.IndividualReportView, IndividualQListAdapter.OnItemClickListener {

    /**
     * Intent extra keys read in getIntentData; SURVEY_SUB_ID carries a serialized
     * IndividualReportData object rather than a plain id string.
     */
    public static String SURVEY_SUB_ID = "surveySubmissionId";
    public static String SURVEY_ID = "surveyId";
    public static String SURVEY_NAME = "surveyName";
    private IndividualReportData individualReportData;
    private String surveyId;
    private String surveyName;
    private Activity mActivity;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rvQuestionsList)
    RecyclerView rvQuestionsList;
    @BindView(R.id.recyclerView_page_indicator)
    RecyclerView recyclerViewPageIndicator;

    @BindView(R.id.tvCompleted)
    TextView tvCompleted;
    @BindView(R.id.tvInProgress)
    TextView tvInProgress;

   /**
    * One indicator entry per page, built in onFetchReportData; setPageSelected marks only the
    * entry at the chosen position as selected.
    */
   private  ArrayList<PagesIndicatorModel> pagesIndicatorList;
    private  PagesIndicatorAdapter pagesIndicatorAdapter;
    private  ArrayList<IndividualPageModel> pagesList;
    private  ArrayList<IndividualQuestionModel> questionsList ;
    IndividualQListAdapter qListAdapter;
    IndividualPageModel mCurrentPageModel;

    /**
     * Starts as an empty model from setUpQListRecyclerView and is replaced only by a report with
     * pages; refreshList reads its pages by index.
     */
    IndividualReportModel individualReportModel;
    /**
     * Submission status from the "status" extra; it decides whether the approve buttons show and
     * which next status Completed sends, and is passed to the presenter as the previous status.
     */
    private String status;
    /**
     * Last text typed in either comment dialog; it is not cleared between dialogs, so the menu's
     * status actions send whatever was typed most recently, or an empty string if no dialog was
     * used.
     */
    private String commentText = "";


    /**
     * Order matters: getIntentData must run before setupToolBar, which reads the submission name
     * for the title, and before setupApproveLayout, which reads status.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        mActivity = this;
        ButterKnife.bind(this);
        setPresenter(new IndividualReportPresenter());
        getIntentData();
        setupToolBar();
        setUpQListRecyclerView();
        setupApproveLayout();
    }

    /**
     * Shows the Completed and In progress buttons only when the role matches the review stage: an
     * RM user on Review_to_RM or a BM user on Review_to_BM, compared ignoring case. Any other
     * combination, or a null status, hides both.
     */
    private void setupApproveLayout() {
        if (status != null && UserPreferences.getInstance().isRMUser() && status.equalsIgnoreCase("Review_to_RM")){
            setApproveLayoutVisibility(View.VISIBLE);
        }else if  (status != null && UserPreferences.getInstance().isBMUser() && status.equalsIgnoreCase("Review_to_BM")){
            setApproveLayoutVisibility(View.VISIBLE);
        }else {
            setApproveLayoutVisibility(View.GONE);
        }
    }

    void setApproveLayoutVisibility(int visibility){
        tvCompleted.setVisibility(visibility);
        tvInProgress.setVisibility(visibility);
    }

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_individual_report;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the soft keyboard hidden each time the screen returns to the foreground.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Resets the page and report models to empty ones and attaches the question adapter; the
     * showSimple extra, false when absent, is passed to the adapter.
     */
    private void setUpQListRecyclerView() {
        mCurrentPageModel = new IndividualPageModel();
        individualReportModel = new IndividualReportModel();
        questionsList = new ArrayList<>();
        qListAdapter = new IndividualQListAdapter(mActivity, getIntent().getBooleanExtra("showSimple",false));
        rvQuestionsList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvQuestionsList.setAdapter(qListAdapter);
        qListAdapter.setOnItemClickListener(this);
    }


    private void setupToolBar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.setTitle(individualReportData.getName());
        tvCompleted.setText(getLocalizer().getString("lbl_status_completed"));
        tvInProgress.setText(getLocalizer().getString("lbl_status_in_progress"));

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.export_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Picks the status after the current review stage: an RM user on Review_to_RM sends Submitted,
     * a BM user on Review_to_BM sends Review_to_RM, and any other case falls back to Review_to_BM.
     * For example, a BM user viewing a Review_to_BM submission sends Review_to_RM.
     */
    @OnClick(R.id.tvCompleted)
    void onCompletedClick(){
        String nextStatus = "Review_to_BM";
        if (UserPreferences.getInstance().isRMUser() && status.equalsIgnoreCase("Review_to_RM")){
            nextStatus = "Submitted";
        }else if (UserPreferences.getInstance().isBMUser() && status.equalsIgnoreCase("Review_to_BM")){
            nextStatus = "Review_to_RM";
        }

        View sheetView = getLayoutInflater().inflate(R.layout.layout_survey_comment_dialog, null);

        EditText editText = sheetView.findViewById(R.id.etComment);
        TextView header = sheetView.findViewById(R.id.tvHeader);
        header.setText("Change status to completed ?");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stored on every edit so the positive button's lambda reads the final text when
                // it is pressed.
                commentText = editable.toString();


            }
        });
        // Copied to an effectively final local because the lambda below cannot capture nextStatus,
        // which is reassigned above.
        String finalNextStatus = nextStatus;
        AlertDialog detailPopUp = new AlertDialog.Builder(this)
                .setView(sheetView)
                .setCancelable(false)
                .setPositiveButton(Localizer.getInstance(this).getString("lbl_yes"), (dialog, whichButton) -> {
                    getPresenter().updateSurveyStatus(individualReportData, finalNextStatus, commentText, status);
                })
                .setNegativeButton(Localizer.getInstance(this).getString("lbl_no"), null)
                .create();
        detailPopUp.show();
        // Dialog buttons exist only after show(), so the theme colour is applied afterwards.
        detailPopUp.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, ThemeFunctions.getCurrentThemeColor()));
        detailPopUp.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, ThemeFunctions.getCurrentThemeColor()));

    }

    /**
     * Same comment dialog as Completed, but it always targets In_progress whatever the user's
     * role.
     */
    @OnClick(R.id.tvInProgress)
    void onInProgressClick(){
        View sheetView = getLayoutInflater().inflate(R.layout.layout_survey_comment_dialog, null);

        EditText editText = sheetView.findViewById(R.id.etComment);
        TextView header = sheetView.findViewById(R.id.tvHeader);
        header.setText("Change status to In progress ?");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                commentText = editable.toString();


            }
        });
        AlertDialog detailPopUp = new AlertDialog.Builder(this)
                .setView(sheetView)
                .setCancelable(false)
                .setPositiveButton(Localizer.getInstance(this).getString("lbl_yes"), (dialog, whichButton) -> {
                    getPresenter().updateSurveyStatus(individualReportData, "In_progress", commentText, status);
                })
                .setNegativeButton(Localizer.getInstance(this).getString("lbl_no"), null)
                .create();
        detailPopUp.show();

        detailPopUp.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, ThemeFunctions.getCurrentThemeColor()));
        detailPopUp.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, ThemeFunctions.getCurrentThemeColor()));

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()){
            case R.id.item_submitted:
                // Menu route to the same status changes without a comment field; on Yes it sends
                // commentText from any earlier dialog.
                DialogUtils.showAlertWithCallback(mActivity, "Confirmation Dialog", "Are you sure you want to change status to completed?","Yes", "No", new OnDialogDismissListener() {
                    @Override
                    public void userInput(boolean hasChanged) {
                        if (hasChanged){
                            getPresenter().updateSurveyStatus(individualReportData, "Submitted", commentText, status);
                        }
                    }
                });
                return true;
            case R.id.item_inprogress:
                DialogUtils.showAlertWithCallback(mActivity, "Confirmation Dialog", "Are you sure you want to change status to In progress?","Yes", "No", new OnDialogDismissListener() {
                    @Override
                    public void userInput(boolean hasChanged) {
                        if (hasChanged){
                            getPresenter().updateSurveyStatus(individualReportData, "In_progress", commentText, status);
                        }
                    }
                });
                return true;
            case R.id.item_export:

                // Renders the question list view into a PDF in the FieldSurveyApp/report folder
                // and opens it when done. The name joins survey and submission names, e.g. survey
                // "Audit" and submission "Branch 1" give "Audit_Branch 1".
                PdfGenerator.getBuilder()
                        .setContext(this)
                        .fromViewSource()
                        .fromView(rvQuestionsList)
                        .setFileName(surveyName  + "_" + individualReportData.getName())
                        .setFolderName("FieldSurveyApp/report")
                        .openPDFafterGeneration(true)
                        .build(new PdfGeneratorListener() {
                            @Override
                            public void onStartPDFGeneration() {

                            }

                            @Override
                            public void onFinishPDFGeneration() {
                                showToastMsg("Success");
                            }
                        });
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Builds one indicator per page with only the first selected, e.g. three pages give entry 0
     * selected and entries 1 and 2 unselected; the parameter shadows the field, so this. writes
     * the field. An empty list only shows a no-data toast.
     */
    @Override
    public void onFetchReportData(ArrayList<IndividualPageModel> pagesIndicatorList) {
        if(pagesIndicatorList.size()>0) {

            this.pagesIndicatorList = new ArrayList<>();

            for (int i = 0; i < pagesIndicatorList.size(); i++) {
                if(i==0){//for select first page initially

                    this.pagesIndicatorList.add(new PagesIndicatorModel(i, 0, true));
                }else {
                    this.pagesIndicatorList.add(new PagesIndicatorModel(i, 0, false));
                }
            }
            pagesIndicatorAdapter = new PagesIndicatorAdapter(this.pagesIndicatorList,mActivity);
            recyclerViewPageIndicator.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
            recyclerViewPageIndicator.setAdapter(pagesIndicatorAdapter);

        }else
            showToastMsg(getLocalizer().getString("lbl_no_data_found"));


    }

    /**
     * Needs onFetchReportData to have created pagesIndicatorList and pagesIndicatorAdapter, and a
     * loaded report, because refreshList reads the page at position.
     */
    public void setPageSelected(int position) {
        refreshList(position);
        recyclerViewPageIndicator.scrollToPosition(position);
        for (int i = 0; i < pagesIndicatorList.size(); ++i) {
            pagesIndicatorList.get(i).setSelected(position == i);
        }
        pagesIndicatorAdapter.notifyDataSetChanged();
    }


    /**
     * Swaps the adapter's questions for those of the page at position, together with the report's
     * header details.
     */
    public void refreshList(int position) {
        qListAdapter.setQuestionsList(individualReportModel.getPageList().get(position).getQuestionsList(),individualReportModel.getHeaderDetails()
        );
    }


    /**
     * A null response or one without pages keeps the previous model, so later refreshList calls
     * still see the old data; otherwise it shows the first page and scrolls the list to the top.
     */
    @Override
    public void onSuccessIndividualEvaluationReportResponse(IndividualReportModel individualReportModel) {
        pagesList = new ArrayList<>();
        if (individualReportModel != null && !individualReportModel.getPageList().isEmpty()) {
            this.individualReportModel = individualReportModel;
            refreshList(0);
            Objects.requireNonNull(rvQuestionsList.getLayoutManager()).scrollToPosition(0);
        }else {
            showNoDataLayout(getString("msg_no_data_found"));
        }

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onLongPress(View view, IndividualReportData individualReportData) {

    }

    @Override
    public void hideNoDataLayout() {

    }

    @Override
    public void showNoDataLayout(String message) {

    }

    @Override
    public void setReportView() {

    }

    /**
     * Reads the submission, survey id, survey name and status, then starts the report fetch; a
     * missing name becomes an empty string so the PDF file name cannot contain "null".
     */
    @Override
    public void getIntentData() {

        if (getIntent() != null) {
            individualReportData = (IndividualReportData) getIntent().getSerializableExtra(SURVEY_SUB_ID);
            surveyId = getIntent().getStringExtra(SURVEY_ID);
            surveyName = getIntent().getStringExtra(SURVEY_NAME);
            if (surveyName == null){surveyName = "";}
            status = getIntent().getStringExtra("status");
            fetchReportData(surveyId, individualReportData);
        } else {
            showToastMsg(getString("msg_invalid_survey_submission_id"));
        }
    }


    /**
     * Writes the downloaded base64 file to the app directory's Survey folder and posts a
     * notification that opens it in a viewer for its MIME type. A null or empty payload, a name
     * resolving outside that folder, a failed write or an unknown extension each end in a toast
     * instead.
     */
    @Override
    public void onSuccessDocumentRevision(FileModel fileModel) {
        if (fileModel.getFile()==null || fileModel.getFile().isEmpty()){
            showToastMsg(getString("msg_download_err"));
            return;
        }

        File file;
        String fileDirectory = LocalFileUtils.getAppDirectory(mActivity) + "/Survey/";
        String path;
        file = new File(fileDirectory);

        if (file.exists() || file.mkdirs()) {

            path = fileDirectory + fileModel.getFileName();

            // Rejects file names such as "../other.pdf" whose canonical path leaves the Survey
            // directory, before anything is written.
            if (!isInsideDirectory(file, new File(path))) {
                showToastMsg(getString("msg_download_err"));
                return;
            }

            // Returns the written path, or an empty value when decoding or writing failed.
            path = LocalFileUtils.base64StringToFile(fileModel.getFile(), path);

            if (TextUtils.isEmpty(path)) {
                showToastMsg(getString("msg_file_not_found"));
            } else {
                File localFile;
                localFile = new File(path);

                // Takes the text after the last dot, e.g. "report.pdf" gives "pdf"; a name without
                // a dot yields the whole name.
                String fileExt = localFile.getName().substring(localFile.getName().lastIndexOf(".") + 1, localFile.getName().length());

                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt);
                if (type != null) {
                    Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
                    // The authority is the package name plus ".provider"; getUriForFile throws
                    // when no provider with that authority covers the file's location.
                    Uri apkURI = FileProvider.getUriForFile(mActivity, getApplicationContext().getPackageName() + ".provider", localFile);
                    notificationIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    notificationIntent.setDataAndType(apkURI, type);
                    PendingIntent pendingIntent = PendingIntent.getActivity(mActivity, 101, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder notificationBuilder;
                    String NOTIFICATION_CHANNEL_ID = "my_channel_01";
                    // From Android O a notification needs a channel, so the channel is created
                    // before notify; older versions use the builder without a channel. The fixed
                    // notification id means each download replaces the previous notification.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "file_download", NotificationManager.IMPORTANCE_HIGH);
                        notificationChannel.setDescription("Survey app file download");
                        notificationBuilder = new NotificationCompat.Builder(mActivity, notificationChannel.getId())
                                .setContentTitle(fileModel.getFileName())
                                .setSmallIcon(R.drawable.lubi_logo_removebg)
                                .setPriority(NotificationCompat.PRIORITY_MAX)
                                .setContentText(getString("msg_file_downloaded"))
                                .setContentIntent(pendingIntent);

                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null) {
                            notificationManager.createNotificationChannel(notificationChannel);
                            notificationManager.notify(111, notificationBuilder.build());
                        }
                    } else {
                        notificationBuilder = new NotificationCompat.Builder(mActivity)
                                .setContentTitle(fileModel.getFileName())
                                .setSmallIcon(R.drawable.lubi_logo_removebg)
                                .setPriority(NotificationCompat.PRIORITY_MAX)
                                .setContentText(getString("msg_file_downloaded"))
                                .setContentIntent(pendingIntent);

                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null) {
                            notificationManager.notify(111, notificationBuilder.build());
                        }
                    }
                } else {
                    showToastMsg(getString("msg_cannot_open_file"));
                }
            }
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and appends a separator to
     * the base so a sibling such as Survey2 does not count as inside Survey. Any IOException
     * counts as outside.
     */
    private static boolean isInsideDirectory(File directory, File child) {
        try {
            String base = directory.getCanonicalPath() + File.separator;
            return child.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Closes the screen after a successful status change instead of reloading it.
     */
    @Override
    public void onStatusUpdated(String message) {
        showToastMsg(message);
        finish();
    }

    private void fetchReportData(String surveyId, IndividualReportData individualReportData) {
            getPresenter().getIndividualEvaluationReportData(surveyId, individualReportData);
    }

    /**
     * Reacts only to Attachment questions; position indexes the first answer's file list, not the
     * question list. File ids that are null or equal "n/a" in any case are skipped before the
     * presenter is asked for the file.
     */
    @Override
    public void onItemClick(View itemView, IndividualQuestionModel individualQuestionModel, int position) {
        if (individualQuestionModel.getQuestionsType().equals("Attachment") && individualQuestionModel.getAnswerList().get(0).getListOfFile().get(position).getFileId()!=null && !individualQuestionModel.getAnswerList().get(0).getListOfFile().get(position).getFileId().equalsIgnoreCase("n/a")){
            getPresenter().getDocumentRevision(individualQuestionModel.getAnswerList().get(0).getListOfFile().get(position).getFileId());
        }
    }


}
