/*
 * Runs a paged survey form. It reads a SurveyFormModel from the launching Intent and loads the
 * survey's pages from the local database. It then shows one question at a time in
 * pageContainerView, building a view that fits the question's type. Navigation state lives in
 * currentPagePosition and currentQuestionPosition, while visiblePageAl and each page's
 * visible-question list act as back-stacks so Back retraces the path actually taken after skip
 * logic. Each question view writes its answer straight into its PageQuestions object, and
 * isValidate must pass before Next, Save or Submit hands formObj to the presenter. The presenter
 * answers through onSurveySubmitted, refreshQuestionView or showEnableOfflineModeDialog, and
 * attachment pickers return through onActivityResult, which adds files to selectedAttachmentData
 * and writes that list back onto the current question as JSON.
 */
package com.torreza.tapcrm.ui.survey.survey_form;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.customviews.CustomRadioGroup;
import com.torreza.tapcrm.customviews.CustomSpinnerSurvey;
import com.torreza.tapcrm.customviews.DateTimeView;
import com.torreza.tapcrm.customviews.MatrixView;
import com.torreza.tapcrm.customviews.MultiSelectView;
import com.torreza.tapcrm.customviews.QuestionView;
import com.torreza.tapcrm.customviews.SurveyPageView;
import com.torreza.tapcrm.listener.OnDialogDismissListener;
import com.torreza.tapcrm.model.ContactInfo;
import com.torreza.tapcrm.model.PageQuestions;
import com.torreza.tapcrm.model.Pages;
import com.torreza.tapcrm.model.SkipData;
import com.torreza.tapcrm.model.SubmitSurveyModel;
import com.torreza.tapcrm.model.SurveyAttachmentModel;
import com.torreza.tapcrm.model.SurveyFormModel;
import com.torreza.tapcrm.resource.EmailValidator;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.retrofit.RetrofitClientInstance;
import com.torreza.tapcrm.retrofit.RetrofitClientService;
import com.torreza.tapcrm.retrofit.RetrofitErrorHandler;
import com.torreza.tapcrm.ui.base_contract.BaseActivity;
import com.torreza.tapcrm.ui.survey.survey_form.attachment.imageattachment.ImageAttachmentActivity;
import com.torreza.tapcrm.ui.survey.survey_form.attachment.signature.SignatureActivity;
import com.torreza.tapcrm.utility.DialogUtils;
import com.torreza.tapcrm.utility.LocalFileUtils;
import com.torreza.tapcrm.utility.RealFilePathUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.whinc.widget.ratingbar.RatingBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.richeditor.RichEditor;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import uk.co.senab.photoview.PhotoView;

/**
 * Android screen that is also the view side of the survey contract. The presenter set in init is
 * reached through getPresenter(), and it calls back into the public overrides near the end of the
 * class, such as onSurveySubmitted, getPagesList and refreshQuestionView.
 */
public class SurveyFormActivity extends BaseActivity<SurveyFormContract.SurveyFormPresenter> implements SurveyFormContract.SurveyFormView {
    /**
     * Byte limit applied to each picked attachment in onActivityResult: 1024 * 1024 * 5 =
     * 5,242,880 bytes. A file larger than this shows an alert and is not added to the list.
     */
    public static final long MAX_FILE_SIZE = 1024 * 1024 * 5; // 5 MB

    /**
     * Request code for the in-app camera, gallery and signature screens opened from the attachment
     * popup. Their results are handled in the RC_ATTACHMENT branch of onActivityResult.
     */
    private static final int RC_ATTACHMENT = 100;
    /**
     * Request code for the system document picker opened by showChooser. Its result can carry
     * several URIs in ClipData or a single URI in getData.
     */
    private static final int RC_DOC_ATTACHMENT = 101;

    @BindView(R.id.survey_form_act_title_tv)
    TextView surveyFormActTitleTv;
    @BindView(R.id.survey_form_act_save_tv)
    TextView surveyFormActSaveTv;
    @BindView(R.id.survey_form_act_page_container_ly)
    LinearLayout pageContainerView;
    @BindView(R.id.survey_form_act_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.survey_form_act_toolbar)
    Toolbar toolbar;
    @BindView(R.id.survey_form_act_previous_btn)
    LinearLayout perviousBtn;
    @BindView(R.id.survey_form_act_next_btn)
    LinearLayout nextBtnLayout;
    @BindView(R.id.survey_form_act_next_btn_tv)
    TextView nextBtnTv;
    @BindView(R.id.survey_form_act_previous_btn_tv)
    TextView previousBtnTv;
    /**
     * Made visible only when the form enables question progress. It holds surveyProgressBar and
     * tvPercentage, which updateProgressbar and updateProgressBar keep in step.
     */
    @BindView(R.id.layoutProgress)
    ConstraintLayout progressLayout;
    @BindView(R.id.progressSurvey)
    LinearProgressIndicator surveyProgressBar;
    @BindView(R.id.thanks_page_reattempt_btn)
    LinearLayout tyPageReattemptBtn;
    /**
     * RichEditor used as an HTML renderer for both the welcome text and the thanks message, each
     * wrapped by setupHtmlPage.
     */
    @BindView(R.id.thanks_page_message_tv)
    RichEditor thanksPageMsgTv;
    @BindView(R.id.welcome_page_start_btn)
    LinearLayout startBtnLayout;
    @BindView(R.id.welcomePageLayout)
    ConstraintLayout welcomePageLayout;
    @BindView(R.id.survey_form_act_clear_btn_tv)
    TextView tvClear;
    @BindView(R.id.tvReattempt)
    TextView tvReattempt;
    @BindView(R.id.tvHome)
    TextView tvHome;
    @BindView(R.id.tvStart)
    TextView tvStart;
    /**
     * Container shared by the welcome page and the thanks page. onBackPressed checks its
     * visibility, so the back key is ignored while either page is showing.
     */
    @BindView(R.id.survey_form_act_thanks_page_ly)
    RelativeLayout thanksPageView;
    @BindView(R.id.activity_survey_form)
    View rootView;
    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.tvPer)
    TextView tvPercentage;
    @BindView(R.id.reattemptHomeLayout)
    ConstraintLayout reattemptHomeLayout;
    @BindView(R.id.thanks_page_home_btn)
    LinearLayout homeBtnLayout;


    /**
     * Attachments of the attachment question now on screen. The same list object is handed to
     * doscAdapter, so additions and removals here show up after notifyDataSetChanged.
     * attachmentViewSetup rebuilds it from the question's saved JSON each time the question is
     * drawn.
     */
    ArrayList<SurveyAttachmentModel> selectedAttachmentData;
    /**
     * Server-side attachments the user deleted on the question now on screen. The delete handler
     * serialises this list onto the question through setAttachmentDeletedString, and
     * attachmentViewSetup rebuilds it from that string.
     */
    ArrayList<SurveyAttachmentModel> removedAttachmentData;

    /**
     * Replaced by every attachmentViewSetup call. onActivityResult and the delete handler notify
     * whichever instance was created last.
     */
    private MediaRecyclerViewAdapter doscAdapter;

    /**
     * Survey being answered, cast from the "surveyObject" extra. It is handed whole to the
     * presenter on save and submit, and supplies consent settings, welcome and thanks text.
     */
    SurveyFormModel formObj;
    /**
     * Index into pagesArrayList of the page on screen.
     */
    private int currentPagePosition = 0;
    /**
     * Index into the current page's question list of the question on screen. The navigation
     * helpers read and overwrite this field and currentPagePosition before populatePageView draws
     * the result.
     */
    private int currentQuestionPosition = 0;
    /**
     * Set by onSurveySubmitted. When true, a cancelled result with request code 1 only clears the
     * flag instead of saving the form as partially submitted.
     */
    private boolean isFromResponse;
    private Activity mActivity;
    private Context mContext;
    private LayoutInflater inflater;
    String accountId;
    private Pages pageObj;
    private PageQuestions questionObj;
    /**
     * Pages loaded from the database for this survey id. The tabs, the navigation helpers and
     * every page index refer to this list, not to formObj's own page list.
     */
    private ArrayList<Pages> pagesArrayList;
    /**
     * Points at the current page's question list once populateQuestionView has run.
     * exitFullScreenMatrixSetup writes returned matrix selections into it, and the presenter reads
     * it through getQuestionsArrayList.
     */
    private ArrayList<PageQuestions> questionsArrayList;

    /**
     * Read from the "isPreview" extra. In preview mode the Save button is hidden, Next never turns
     * into Submit early, and the final button closes the screen instead of submitting.
     */
    boolean isPreview = false;

    /**
     * Stack of visited page indices stored as strings, newest at index 0.
     * getPreviousRedirectPagePosition pops from it so Back skips pages that were never shown.
     */
    private ArrayList<String> visiblePageAl;
    /**
     * Score of the current question, parsed from its question score when scoring is enabled.
     * updateProgressbar adds it to the bar once per question, and refreshQuestionView takes it off
     * again.
     */
    int currentQuestionProgress;
    /**
     * Holds the pending auto-finish started by showThanksPage. Reattempt cancels it so the
     * restarted form is not closed 2.5 seconds later.
     */
    private Timer thanksPageTimer;


    @Override
    protected int getContentResourceId() {
        return R.layout.activity_survey_form;
    }

    /**
     * Order matters here. The views are styled and labelled first, setAndInitializeObject then
     * loads formObj, and only after that can setupWelcomePage read the welcome text from it.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        mActivity = this;
        // The application context is used for inflating views and loading drawables, while dialogs
        // and the activity-level calls use mActivity.
        mContext = getApplicationContext();
        inflater = LayoutInflater.from(mContext);
        setPresenter(new SurveyFormPresenter());

        initializeView();
        setLabels();
        setAndInitializeObject();
        setupWelcomePage(View.VISIBLE);
        Utils.hideKeyboard(mActivity);
    }

    private void initializeView() {
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        // Sends the toolbar arrow through onBackPressed, so it shows the same cancel confirmation
        // as the back key.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // All three primary buttons share one gradient chosen by the theme key saved in
        // preferences.
        nextBtnLayout.setBackground(getGradientDrawable(getPreferences().getCurrentTheme()));
        homeBtnLayout.setBackground(getGradientDrawable(getPreferences().getCurrentTheme()));
        startBtnLayout.setBackground(getGradientDrawable(getPreferences().getCurrentTheme()));
    }

    /**
     * Builds a two-colour, left-to-right rounded rectangle for a theme key. Each end colour
     * repeats the start colour's RGB digits with an alpha pair in front, so the fill fades toward
     * a translucent version of the same colour.
     */
    private GradientDrawable getGradientDrawable(String currentTheme) {
        int gradientStart = Color.parseColor("#0277BD");
        int gradientEnd = Color.parseColor("#990277BD");

        // An unknown theme key falls through the switch and keeps the "t1" colours assigned above.
        switch (currentTheme) {
            case "t1":
                gradientStart = Color.parseColor("#0277BD");
                gradientEnd = Color.parseColor("#990277BD");
                break;
            case "t2":
                gradientStart = Color.parseColor("#223C6E");
                gradientEnd = Color.parseColor("#99223C6E");
                break;
            case "t3":
                gradientStart = Color.parseColor("#455A64");
                gradientEnd = Color.parseColor("#99455A64");
                break;
            case "t4":
                gradientStart = Color.parseColor("#00796B");
                gradientEnd = Color.parseColor("#9900796B");
                break;
        }

        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{gradientStart, gradientEnd});
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The radius is given in raw pixels, not dp, so how round the corners look depends on
        // screen density.
        drawable.setCornerRadius(16);
        return drawable;
    }

    /**
     * Every label comes from a string key passed to getString, so the button texts are set in code
     * rather than in the layout.
     */
    private void setLabels() {
        nextBtnTv.setText(getString("next"));
        previousBtnTv.setText(getString("lbl_back"));
        tvClear.setText(getString("lbl_clear"));
        tvReattempt.setText(getString("re_attempt"));
        tvHome.setText(getString("home"));
        tvStart.setText(getString("start"));
        tvBack.setText(getString("close"));
    }

    /**
     * Reuses the thanks-page container to show the welcome HTML. With no welcome text it goes
     * straight to the first question. The container's click listener is cleared so taps on it do
     * nothing.
     */
    private void setupWelcomePage(int visibility) {
        thanksPageView.setVisibility(visibility);
        thanksPageView.setOnClickListener(null);
        if (TextUtils.isEmpty(formObj.getWelcomePage()))
            onClickWelcomePageStartBtn();
        else {
            // Html.fromHtml turns the stored HTML into styled text, and the string concatenation
            // flattens that to plain text. Only the text is left, without its tags, before
            // setupHtmlPage wraps it again.
            String htmlWelcomeTxt = "" + Html.fromHtml(formObj.getWelcomePage());
            setupHtmlPage(htmlWelcomeTxt);
        }
    }

    /**
     * Leaves right away, without the cancel confirmation that onBackPressed shows.
     */
    @OnClick(R.id.welcome_page_back_btn)
    void onClickWelcomePageBackBtn() {
        finish();
    }

    /**
     * Hides every overlay, adds one tab per page and draws the page at currentPagePosition, which
     * setAndInitializeObject has just set to 0.
     */
    @OnClick(R.id.welcome_page_start_btn)
    void onClickWelcomePageStartBtn() {
        welcomePageLayout.setVisibility(View.GONE);
        reattemptHomeLayout.setVisibility(View.GONE);
        thanksPageView.setVisibility(View.GONE);

        pageTabSetup();
        populatePageView(getCurrentPagePosition());
    }

    /**
     * Resets all navigation and attachment state and rereads the Intent, so it is also the reset
     * step for reattempt. Pages are reloaded from the database and the existing tabs are removed,
     * so pageTabSetup can add them again without duplicates.
     */
    private void setAndInitializeObject() {
        currentPagePosition = 0;
        currentQuestionPosition = 0;
        isFromResponse = false;
        // The cast expects a SurveyFormModel under "surveyObject". Every later step of this method
        // and most of the class read formObj.
        formObj = (SurveyFormModel) getIntent().getSerializableExtra("surveyObject");
        accountId = getIntent().getStringExtra("account_id");
        pageObj = null;
        questionObj = null;
        pagesArrayList = new ArrayList<>();
        questionsArrayList = new ArrayList<>();
        visiblePageAl = new ArrayList<>();
        selectedAttachmentData = new ArrayList<>();
        removedAttachmentData = new ArrayList<>();

        // Sorts formObj's own page list by page number. pagesArrayList is filled separately from
        // the database further down and is not sorted here.
        sortPagesList();

        // Read here only to hide Save. setSubmitButton and onNextClick check isPreview again
        // later.
        isPreview = getIntent().getBooleanExtra("isPreview", false);

        if (isPreview) {
            surveyFormActSaveTv.setVisibility(View.GONE);
        }

        // The progress layout is shown only when the form enables it. Scores are still added to
        // the hidden bar when it is off.
        if (formObj.isQuestionProgressEnabled()) {
            progressLayout.setVisibility(View.VISIBLE);
        }

        surveyFormActTitleTv.setText(Html.fromHtml(formObj.getSurveyName()));
        surveyFormActSaveTv.setText(getLocalizer().getString("lbl_save"));

        // This database copy is the list the tabs and navigation use, and the question views write
        // their answers into its question objects.
        pagesArrayList.addAll(getDbHandler().getSurveyFormPageAl(formObj.getSurveyId()));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.removeAllTabs();
    }

    /**
     * Saves with status "Partially_Submitted" after validating only the question on screen. With
     * consent enabled, Yes submits with consent "1". No also submits with "1" unless consent is
     * required, in which case nothing is submitted and consent stays "0". Without consent the form
     * is submitted with "0".
     */
    @OnClick(R.id.survey_form_act_save_tv)
    void savePartially() {
        if (!isValidate(pageObj.getPageQuestionsAl().get(currentQuestionPosition)))
            return;

        if (formObj.isConsentEnable()) {
            // The consent flag is set before the dialog opens, and the dialog callback overwrites
            // it according to the answer.
            formObj.setIsConsentAccepted("1");
            DialogUtils.showAlertWithCallback(mActivity, getString("msg_consent_required")
                    , formObj.getConsentDescription(), getString("yes"), getString("no"), confirmed -> {
                if (confirmed) {
                    getPresenter().onSubmitBtnClick(formObj, "Partially_Submitted");
                    formObj.setIsConsentAccepted("1");
                } else {
                    if (formObj.isConsentRequired()) {
                        formObj.setIsConsentAccepted("0");
                    } else {
                        formObj.setIsConsentAccepted("1");
                        getPresenter().onSubmitBtnClick(formObj, "Partially_Submitted");
                    }
                }
            });
        } else {
            formObj.setIsConsentAccepted("0");
            getPresenter().onSubmitBtnClick(formObj, "Partially_Submitted");
        }
    }

    /**
     * The button's current label decides the action. When it reads the localised "next" text the
     * form advances; any other label submits, or closes the screen in preview. setSubmitButton
     * must therefore have run for the question on screen before this is pressed.
     */
    @OnClick(R.id.survey_form_act_next_btn)
    void onNextClick() {
        // Validating the visible question gates both advancing and submitting.
        boolean validate = isValidate(pageObj.getPageQuestionsAl().get(currentQuestionPosition));
        if (!validate)
            return;

        if (nextBtnTv.getText().toString().equalsIgnoreCase(getString("next"))) {
            // getNextPagePosition may change currentQuestionPosition and currentPagePosition as a
            // side effect, and populatePageView then draws whatever those fields hold.
            final int nextPagePosition = getNextPagePosition();
            populatePageView(nextPagePosition);
        } else {
            if (isPreview) {
                finish();
            } else {
                DialogUtils.showAlertWithCallback(mActivity, getString("Survey Submission")
                        , "Are you sure you want to submit survey?", getString("yes"), getString("no"), confirmed -> {
                    // The status depends on the user's role. An RM user completes the survey, a BM
                    // user sends it to "Review_to_RM", and anyone else sends it to "Review_to_BM".
                    String status = "Review_to_BM";
                    if (UserPreferences.getInstance().isRMUser()) {
                        status = "Completed";
                    } else if (UserPreferences.getInstance().isBMUser()) {
                        status = "Review_to_RM";
                    }
                    if (confirmed) {
                        // The consent dialog follows the same Yes/No rules as savePartially, but
                        // submits with the role-based status.
                        if (formObj.isConsentEnable()) {
                            formObj.setIsConsentAccepted("1");
                            // Copied into an effectively final local so the nested lambda can
                            // capture it.
                            final String finalStatus = status;
                            DialogUtils.showAlertWithCallback(mActivity, getString("msg_consent_required")
                                    , formObj.getConsentDescription(), getString("yes"), getString("no"), confirmed1 -> {
                                if (confirmed1) {
                                    getPresenter().onSubmitBtnClick(formObj, finalStatus);
                                    formObj.setIsConsentAccepted("1");
                                } else {
                                    if (formObj.isConsentRequired()) {
                                        formObj.setIsConsentAccepted("0");
                                    } else {
                                        formObj.setIsConsentAccepted("1");
                                        getPresenter().onSubmitBtnClick(formObj, finalStatus);
                                    }
                                }
                            });
                        } else {
                            formObj.setIsConsentAccepted("0");
                            getPresenter().onSubmitBtnClick(formObj, status);
                        }
                    }
                });

            }

        }
    }

    /**
     * Before going back from a contact-information question, contactInfoSetup copies its field
     * values into the question's ContactInfo, so they reappear when the question is drawn again.
     */
    @OnClick(R.id.survey_form_act_previous_btn)
    void onPreviousClick() {
        if (pageObj.getPageQuestionsAl().get(currentQuestionPosition).getQuestionType().equals("ContactInformation")) {
            contactInfoSetup(pageContainerView, pageObj.getPageQuestionsAl().get(currentQuestionPosition));
        }

        // The helper moves the navigation fields. A negative page index leaves the current view in
        // place.
        final int previousPagePosition = getPreviousPagePosition();
        if (previousPagePosition < 0) return;
        populatePageView(previousPagePosition);
    }

    /**
     * Restarts the same survey in place. The pending auto-finish is cancelled, state is reset from
     * the Intent, the tabs are rebuilt and page 0 is shown without the welcome page.
     */
    @OnClick(R.id.thanks_page_reattempt_btn)
    void onReattemptClick() {
        if (thanksPageTimer != null) {
            thanksPageTimer.cancel();
            thanksPageTimer = null;
        }
        hideThanksPage();
        setAndInitializeObject();
        pageTabSetup();
        populatePageView(getCurrentPagePosition());
    }

    /**
     * Reports RESULT_OK to the caller, the same result the thanks-page timer sends.
     */
    @OnClick(R.id.thanks_page_home_btn)
    void onHomeClick() {
        setResult(RESULT_OK);
        mActivity.finish();
    }

    /**
     * Clearing is left to the presenter, which gets the question last drawn by
     * populateQuestionView.
     */
    @OnClick(R.id.survey_form_act_clear_btn_tv)
    void onClearClick() {
        getPresenter().clearSelection(questionObj);
    }

    /**
     * Draws the question at currentQuestionPosition on the given page. It selects the matching
     * tab, pushes the page onto visiblePageAl if it is not there yet, and replaces everything in
     * pageContainerView with a fresh SurveyPageView. Old views are thrown away, so an answer
     * survives only if it was already written to its question object.
     */
    private void populatePageView(int pagePosition) {
        // Set first so the tab lookup and the helpers called below see the new page.
        setCurrentPagePosition(pagePosition);
        if (tabLayout != null && tabLayout.getTabAt(pagePosition) != null)
            tabLayout.getTabAt(pagePosition).select();
        if (!visiblePageAl.contains(String.valueOf(pagePosition))) {
            // Inserting at 0 makes the list a stack. A page is pushed only the first time, so
            // revisiting it does not move it.
            visiblePageAl.add(0, String.valueOf(pagePosition));
        }
        pageContainerView.removeAllViews();
        pageObj = pagesArrayList.get(pagePosition);
        final SurveyPageView surveyPageView = new SurveyPageView(mContext);
        setPageViewLayoutParams(surveyPageView);
        surveyPageView.setSurveyPageTitle(pageObj.getPageTitle());
        populateQuestionView(surveyPageView.getPageQuestionView(), getCurrentQuestionPosition());
        // The counter counts every question on the page, hidden ones included. For example, index
        // 2 on a page of 5 reads "3 / 5".
        surveyPageView.setSurveyQuestionCount(getCurrentQuestionPosition() + 1 + " / " + pageObj.getPageQuestionsAl().size());
        pageContainerView.addView(surveyPageView);
    }

    /**
     * Updates the button labels, records the question as visited on its page, makes it questionObj
     * and hands it to the builder for its type string. A type with no case adds no answer view, so
     * only the title shows.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void populateQuestionView(final QuestionView questionView, int questionPos) {
        // setSubmitButton reads currentQuestionPosition before it is set below. It still sees the
        // right index because populatePageView passes getCurrentQuestionPosition() as questionPos.
        setSubmitButton();
        setCurrentQuestionPosition(questionPos);
        // Same stack scheme as visiblePageAl. Each question index is pushed once, newest first,
        // for getPreviousDisplayQuestion and getPreviousPageQuestionPos to pop.
        if (!pageObj.getVisibleQuePosAl().contains(String.valueOf(questionPos))) {
            pageObj.getVisibleQuePosAl().add(0, String.valueOf(questionPos));
        }

        questionsArrayList = pageObj.getPageQuestionsAl();
        // updateProgressbar, onClearClick, onActivityResult and the adapter all use the
        // questionObj field, so it must point at the question on screen.
        questionObj = pageObj.getPageQuestionsAl().get(questionPos);

        // The score is parsed with Integer.parseInt, so a scoring question needs a whole-number
        // score string.
        if (questionObj.isEnableQuestionScoring()) {
            currentQuestionProgress = Integer.parseInt(questionObj.getQuestionScore());
        }
        questionView.setQuestion(questionObj.getQuestionTitle());
        // A non-empty help comment puts the help icon to the right of the title and shows the tips
        // on touch. Returning false lets the touch go on to the TextView.
        if (questionObj.getQuestionHelpComment().equals("")) {
            questionView.tvQuestion.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            questionView.tvQuestion.setOnTouchListener(null);
        } else {
            questionView.tvQuestion.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_help), null);
            questionView.tvQuestion.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    questionView.setHelpTips(questionObj.getQuestionHelpComment(), mActivity);
                    return false;
                }
            });
        }

        Log.v("Visible Question pos", pageObj.getVisibleQuePosAl().toString());
        switch (questionObj.getQuestionType()) {
            case "Checkbox":
                checkBoxViewSetup(questionView, questionObj);
                break;
            case "RadioButton":
                radioButtonViewSetup(questionView, questionObj);
                break;
            // "DrodownList" is matched exactly as written, and it must equal the type string
            // stored with the question; isValidate and validateOtherFiledIfSelected use the same
            // spelling.
            case "DrodownList":
                dropDownListViewSetup(questionView, questionObj);
                break;
            case "MultiSelectList":
                multiSelectViewSetup(questionView, questionObj);
                break;
            case "Date":
                dateTimeViewSetup(questionView, questionObj);
                break;
            case "Textbox":
                textBoxViewSetup(questionView, questionObj);
                break;
            case "CommentTextbox":
                commentBoxSetup(questionView, questionObj);
                break;
            case "Image":
                imageViewSetup(questionView, questionObj);
                break;
            case "Video":
                videoViewSetup(questionView, questionObj);
                break;
            case "Emojis":
                emojiViewSetup(questionView, questionObj);
                break;
            case "NetPromoterScore":
                npsViewSetup(questionView, questionObj);
                break;
            case "Scale":
                scaleViewSetup(questionView, questionObj);
                break;
            case "Rating":
                ratingViewSetup(questionView, questionObj);
                break;
            case "ContactInformation":
                contactInfoViewSetup(questionView, questionObj);
                break;
            case "Attachment":
                attachmentViewSetup(questionView, questionObj);
                break;
            case "Boolean":
                booleanViewSetup(questionView, questionObj);
                break;
            case "Matrix":
                matrixViewSetup(questionView, questionObj);
                break;
            case "RichTextEditor":
                richTextViewSetup(questionView, questionObj);
                break;
        }
    }

    /**
     * Adds one tab per page, labelled with its page number. It only appends, so the tabs must be
     * cleared first, as setAndInitializeObject does.
     */
    private void pageTabSetup() {
        for (int i = 0; i < pagesArrayList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(Html.fromHtml(pagesArrayList.get(i).getPageNo())));
        }
    }

    private void setPageViewLayoutParams(SurveyPageView surveyPageView) {
        surveyPageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Works out where Next goes and updates the navigation fields to match. On a page's last
     * question, pending skip operations reported by the presenter keep the current page and both
     * positions unchanged. Otherwise it moves to the next shown page at question 0. In mid-page it
     * moves to the next shown question. Example: at index 3 of 4 questions on page 1, with no
     * skip, page 2 hidden and page 3 shown, it returns page 3 with question 0.
     */
    private int getNextPagePosition() {
        if (currentQuestionPosition == getPresenter().getQuestionAlSize(currentPagePosition) - 1) {
            boolean hasSkipDataInPage = getPresenter().hasSkipOperation(currentPagePosition, formObj);
            if (hasSkipDataInPage) {
                return currentPagePosition;
            } else {
                currentPagePosition = getRedirectPagePosition();
                currentQuestionPosition = 0;
                return currentPagePosition;
            }
        } else {
            currentQuestionPosition = getNextDisplayQuestion();
            return currentPagePosition;
        }
    }

    /**
     * Back counterpart of getNextPagePosition. At question 0 of a later page it pops the
     * previously visited page and that page's last visited question, clamped to 0. At question 0
     * of page 0 nothing changes. In mid-page it pops the previously visited question.
     */
    private int getPreviousPagePosition() {
        if (currentQuestionPosition == 0) {
            if (currentPagePosition > 0) {
                currentPagePosition = getPreviousRedirectPagePosition();
                currentQuestionPosition = getPreviousPageQuestionPos();
                if (currentQuestionPosition < 0)
                    currentQuestionPosition = 0;
            }
            return currentPagePosition;
        } else {
            currentQuestionPosition = getPreviousDisplayQuestion();
            return currentPagePosition;
        }
    }

    /**
     * Returns the first page after the current one whose isShow is true. When no later page is
     * shown, or the list is empty, it falls back to the current index + 1; for example, on the
     * last of 3 pages it returns 3.
     */
    private int getRedirectPagePosition() {
        try {
            if (pagesArrayList != null && !pagesArrayList.isEmpty()) {
                final int currentPagePos = getCurrentPagePosition();
                for (int i = currentPagePos + 1; i < pagesArrayList.size(); i++) {
                    if (pagesArrayList.get(i).isShow()) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return currentPagePosition + 1;
    }

    /**
     * Pops the visited-pages stack. The current page is removed first, so index 0 then holds the
     * page visited before it. Example: visits to 0, 2 and 3 give ["3","2","0"]; from page 3 this
     * removes "3", returns 2 and leaves ["0"], and populatePageView then pushes "2" back.
     */
    private int getPreviousRedirectPagePosition() {
        try {
            if (pagesArrayList != null && !pagesArrayList.isEmpty()) {
                if (visiblePageAl.contains(String.valueOf(currentPagePosition))) {
                    visiblePageAl.remove(String.valueOf(currentPagePosition));
                }
                int pagePos = Integer.parseInt(visiblePageAl.get(0));
                visiblePageAl.remove(0);
                return pagePos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fallback when the page list is empty or the stack lookup throws, for example on an empty
        // stack.
        return currentPagePosition - 1;
    }

    /**
     * Scans forward on the current page for the next question whose isQuestionShow is true. If the
     * scan reaches a hidden last question on a form with more than one page, it increments
     * currentPagePosition itself and returns 0. Example: questions [shown, shown, hidden] at index
     * 1 on a 2-page form move to the next page, question 0.
     */
    private int getNextDisplayQuestion() {
        try {
            if (pagesArrayList != null && !pagesArrayList.isEmpty()) {
                final ArrayList<PageQuestions> mPageQuestionsAl = pagesArrayList.get(getCurrentPagePosition()).getPageQuestionsAl();
                for (int i = getCurrentQuestionPosition() + 1; i < mPageQuestionsAl.size(); i++) {
                    if (mPageQuestionsAl.get(i).isQuestionShow()) {
                        return i;
                    } else if (i == mPageQuestionsAl.size() - 1 && pagesArrayList.size() > 1) {
                        currentPagePosition++;
                        return 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the scan found nothing to return, such as on a one-page form whose later
        // questions are all hidden. It gives the index right after the current one.
        return currentQuestionPosition + 1;
    }

    /**
     * After moving back to an earlier page, pops that page's visited-question stack to resume on
     * the question last shown there. With an empty stack it falls back to the page's last index,
     * as sized by the presenter.
     */
    private int getPreviousPageQuestionPos() {
        try {
            if (pagesArrayList != null && !pagesArrayList.isEmpty()) {
                // This local shadows the pageObj field. The field still points at the page being
                // left until populatePageView replaces it.
                final Pages pageObj = pagesArrayList.get(getCurrentPagePosition());
                if (pageObj.getVisibleQuePosAl() != null && !pageObj.getVisibleQuePosAl().isEmpty()) {
                    int previousQuePos = Integer.parseInt(pageObj.getVisibleQuePosAl().get(0));
                    pageObj.getVisibleQuePosAl().remove(0);
                    return previousQuePos;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return getPresenter().getQuestionAlSize(currentPagePosition) - 1;
    }

    /**
     * Pops the current page's visited-question stack. The current index is removed first, so index
     * 0 is the question shown before it. Example: ["4","1","0"] at question 4 returns 1 and leaves
     * ["0"], and populateQuestionView then pushes "1" again.
     */
    private int getPreviousDisplayQuestion() {
        try {
            if (pagesArrayList != null && !pagesArrayList.isEmpty()) {
                final Pages pageObj = pagesArrayList.get(getCurrentPagePosition());
                if (pageObj.getVisibleQuePosAl() != null && !pageObj.getVisibleQuePosAl().isEmpty()) {
                    if (pageObj.getVisibleQuePosAl().contains(String.valueOf(currentQuestionPosition))) {
                        pageObj.getVisibleQuePosAl().remove(String.valueOf(currentQuestionPosition));
                    }
                    int previousQuePos = Integer.parseInt(pageObj.getVisibleQuePosAl().get(0));
                    pageObj.getVisibleQuePosAl().remove(0);
                    return previousQuePos;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fallback when the stack is empty or the lookup throws: simply the previous index.
        return currentQuestionPosition - 1;
    }

    /**
     * Sets the Next button's label and icon and the Back button's visibility from the current
     * positions. The label reads "submit" when no later question on this page is shown and this is
     * the last page. It also reads "submit" on the last question index of the last page, or "done"
     * there in preview. Back is hidden only on the first question of the first page.
     */
    private void setSubmitButton() {
        try {
            // Any later question with isQuestionShow true means this one is not the last. Hidden
            // later questions are ignored.
            boolean isLastQuestion = true;
            for (int i = currentQuestionPosition + 1; i < pageObj.getPageQuestionsAl().size(); i++) {
                if (pageObj.getPageQuestionsAl().get(i).isQuestionShow()) {
                    isLastQuestion = false;
                }
            }
            // In preview only the position-based check below applies, so hidden trailing questions
            // never end preview early.
            if (isPreview) {
                isLastQuestion = false;
            }

            if (isLastQuestion && getCurrentPagePosition() == getPresenter().getTotalPageSize() - 1) {
                nextBtnTv.setText(getString("submit"));
                nextBtnTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else if (getCurrentPagePosition() == getPresenter().getTotalPageSize() - 1 && getCurrentQuestionPosition() == getPresenter().getQuestionAlSize(currentPagePosition) - 1) {
                if (isPreview) {
                    nextBtnTv.setText(getString("done"));
                    nextBtnTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    nextBtnTv.setText(getString("submit"));
                    nextBtnTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            } else {
                nextBtnTv.setText(getString("next"));
                // For the "ar" locale the arrow icons of Next and Back swap sides.
                if (getLocale().equalsIgnoreCase("ar")) {
                    nextBtnTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.ic_previous), null, null, null);
                } else {
                    nextBtnTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_vector_take_survey), null);
                }
            }

            if (getCurrentPagePosition() == 0 && getCurrentQuestionPosition() == 0) {
                perviousBtn.setVisibility(View.INVISIBLE);
            } else {
                perviousBtn.setVisibility(View.VISIBLE);

                if (getLocale().equalsIgnoreCase("ar")) {
                    previousBtnTv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_vector_take_survey), null);
                } else {
                    previousBtnTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.ic_previous), null, null, null);
                }
            }
        } catch (Resources.NotFoundException e) {
            // Only a missing drawable resource is caught here; any other exception propagates to
            // the caller.
            e.printStackTrace();
        }
    }

    /**
     * Builds one tappable row per option. Each checkbox is tagged with its option id and the root
     * with "question_main_view" plus the question id, which is how isValidate finds and counts the
     * checked boxes. Checking a box writes the option's selected flag and passes the change to the
     * presenter's skip setup.
     */
    private void checkBoxViewSetup(QuestionView questionView, PageQuestions pageQuestionObj) {
        @SuppressLint("InflateParams") View questionRoot = inflater.inflate(R.layout.checkbox_item_view, null);
        questionRoot.setTag("question_main_view" + pageQuestionObj.getQuestionId());
        final LinearLayout containerView = questionRoot.findViewById(R.id.checkbox_container_view);
        final LinearLayout otherFiledView = questionRoot.findViewById(R.id.other_field_view);
        final EditText otherFiledEdt = questionRoot.findViewById(R.id.other_field_edt);
        otherFiledEdt.setHint(getString("other"));
        for (int i = 0; i < pageQuestionObj.getOptionsAl().size(); i++) {
            final PageQuestions.Options optionObj = pageQuestionObj.getOptionsAl().get(i);
            final int finalI = i;
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lparams.weight = 1;
            lparams.setMargins(5, 5, 5, 5);
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.checkbox, null, false);
            final CheckBox checkBox = view.findViewById(R.id.cbValue);
            checkBox.setText(Html.fromHtml(optionObj.getOptionName()));
            checkBox.setTag(optionObj.getOptionId());
            checkBox.setButtonDrawable(getDrawable(R.drawable.custom_checkbox_selector));
            view.setLayoutParams(lparams);
            checkBox.setSaveEnabled(true);
            checkBox.setTextColor(Color.BLACK);

            // A tap anywhere on the row toggles the box, which fires the change listener below.
            view.setOnClickListener(v -> {
                checkBox.setChecked(!checkBox.isChecked());
                updateProgressbar();
            });

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The answer lives on the option object, so it survives populatePageView
                    // rebuilding the views.
                    optionObj.setSelected(isChecked);

                    //Setup background
                    if (isChecked)
                        checkBox.setBackground(getDrawable(R.drawable.prv_btn_gradient));
                    else
                        checkBox.setBackground(getDrawable(R.drawable.prv_unselected_btn_gradient));

                    // When an option of type "other" is checked, the free-text row appears.
                    // Unchecking it hides the row and clears its text, and the watcher added below
                    // then clears the stored other answer.
                    if (optionObj.getOptionType().equals("other") && isChecked) {
                        otherFiledView.setVisibility(View.VISIBLE);
                        otherFiledView.requestFocus();
                    } else if (optionObj.getOptionType().equals("other")) {
                        otherFiledView.setVisibility(View.GONE);
                        otherFiledEdt.setText("");
                    }


                    getPresenter().skipDataSetup(pageQuestionObj, optionObj, isChecked, finalI, getCurrentQuestionPosition(), pageObj, currentPagePosition);
                    Log.v("SKIP DATA ID", pageObj.getSkipDataAl().size() + "");

                }
            });
            // Restoring a selected option fires the listener just set, which also runs
            // skipDataSetup again. An unselected option stays unchecked, so no event fires for it.
            checkBox.setChecked(optionObj.isSelected());
            if (optionObj.isSelected())
                checkBox.setBackground(getDrawable(R.drawable.prv_btn_gradient));
            else
                checkBox.setBackground(getDrawable(R.drawable.prv_unselected_btn_gradient));

            // A restored selection counts toward progress. updateProgressbar adds the score only
            // once per question, so several checked boxes do not add it again.
            if (checkBox.isChecked()) {
                updateProgressbar();
            }

            containerView.addView(view);
        }

        // Copies every edit of the other text into the question, so it is kept when the view is
        // rebuilt.
        otherFiledEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                pageQuestionObj.setOtherFiledAns(s.toString());
            }
        });
        // Restores the saved other text after the watcher is attached. The watcher writes it back
        // as plain text.
        otherFiledEdt.setText(Html.fromHtml(pageQuestionObj.getOtherFiledAns()));

        questionView.addOptions(questionRoot);

    }

    /**
     * Builds a single-choice list from row views inside a CustomRadioGroup. Each row's view id is
     * its index i, and the click handler walks rows 0 to childCount-1 by that id to repaint them.
     * Buttons are tagged with option ids, which isValidate uses to count checked buttons.
     */
    private void radioButtonViewSetup(QuestionView questionView, PageQuestions pageQuestionObj) {
        @SuppressLint("InflateParams") View questionRoot = inflater.inflate(R.layout.radio_group_view, null, true);
        final CustomRadioGroup radioGroup = questionRoot.findViewById(R.id.radio_view_rd_group);
        // Uses the questionObj field, which populateQuestionView set to this same question before
        // calling.
        questionRoot.setTag("question_main_view" + questionObj.getQuestionId());
        final LinearLayout otherFiledView = questionRoot.findViewById(R.id.radio_view_other_field_view);
        final EditText otherFiledEdt = questionRoot.findViewById(R.id.rd_other_field_edt);
        otherFiledEdt.setHint(getString("other"));

        for (int i = 0; i < pageQuestionObj.getOptionsAl().size(); i++) {
            final PageQuestions.Options pageQuestionOption = pageQuestionObj.getOptionsAl().get(i);
            final int finalI = i;
            CustomRadioGroup.LayoutParams lparams = new CustomRadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            lparams.setMargins(5, 5, 5, 5);
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.radio_button, null, false);
            final RadioButton radioButton = view.findViewById(R.id.rbValue);
            // Gives each button an id from its hash code, apart from the row ids 0 to n-1 used for
            // lookups below.
            radioButton.setId(radioButton.hashCode());
            radioButton.setText(Html.fromHtml(pageQuestionOption.getOptionName()));
            radioButton.setLayoutParams(lparams);
            view.setLayoutParams(lparams);
            view.setBackground(getDrawable(R.drawable.prv_unselected_btn_gradient));
            view.setId(i);
            radioButton.setTag(pageQuestionOption.getOptionId());
            radioButton.setButtonTintList(ThemeFunctions.getColorStateList());
            radioButton.invalidate();
            radioButton.setSaveEnabled(true);
            radioButton.setTextColor(Color.BLACK);

            // The tap toggles the tapped button, then updates the model, repaints the rows and
            // refreshes skip data.
            view.setOnClickListener(view12 -> {
                radioButton.setChecked(!radioButton.isChecked());

                final boolean isChecked = radioButton.isChecked();
                updateProgressbar();

                // Only the option whose id matches the tapped one is marked selected; every other
                // option is cleared and its row repainted.
                for (int i1 = 0; i1 < radioGroup.getChildCount(); i1++) {
                    final PageQuestions.Options options = questionObj.getOptionsAl().get(i1);

                    options.setSelected(pageQuestionOption.getOptionId().equals(options.getOptionId()));
                    LinearLayout v = radioGroup.findViewById(i1);

                    if (options.isSelected()) {
                        v.setBackground(getDrawable(R.drawable.prv_btn_gradient));
                    } else {
                        v.setBackground(getDrawable(R.drawable.prv_unselected_btn_gradient));
                    }

                }

                getPresenter().skipDataSetup(pageQuestionObj, pageQuestionOption, isChecked, finalI, getCurrentQuestionPosition(), pageObj, currentPagePosition);
                Log.v("SKIP DATA ID", pageObj.getSkipDataAl().size() + "");

                // A tap on any option that is not "other" hides the other field and clears its
                // text.
                if (pageQuestionOption.getOptionType().equals("other") && isChecked) {
                    otherFiledView.setVisibility(View.VISIBLE);
                    otherFiledView.requestFocus();
                } else {
                    otherFiledView.setVisibility(View.GONE);
                    otherFiledEdt.setText("");
                }
            });

            // Restores the checked state and the other-field visibility from the model. setChecked
            // does not fire the row's click handler, so no skip data is added here.
            if (pageQuestionOption.isSelected()) {
                radioButton.setChecked(true);
                if (pageQuestionOption.getOptionType().equals("other")) {
                    otherFiledView.setVisibility(View.VISIBLE);
                } else {
                    otherFiledView.setVisibility(View.GONE);
                }
            } else {
                radioButton.setChecked(false);
                if (pageQuestionOption.getOptionType().equals("other")) {
                    otherFiledView.setVisibility(View.GONE);
                }
            }
            // A watcher is added on every pass of the loop, so the field ends up with one per
            // option, and each writes the same text into the question.
            otherFiledEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    pageQuestionObj.setOtherFiledAns(s.toString());
                }
            });

            otherFiledEdt.setText(Html.fromHtml(pageQuestionObj.getOtherFiledAns()));

            // The row must be added to the group before findViewById(i) can find it.
            radioGroup.addView(view);
            LinearLayout v = radioGroup.findViewById(i);
            if (pageQuestionOption.isSelected()) {
                updateProgressbar();
                v.setBackground(getDrawable(R.drawable.prv_btn_gradient));
            } else
                v.setBackground(getDrawable(R.drawable.prv_unselected_btn_gradient));

        }
        questionView.addOptions(questionRoot);

    }

    /**
     * Configures a MatrixView with the question's rows, columns, matrix type and saved selections,
     * then draws it. setNewMatrix is used on API 23 and later, setMatrix below that. It is tagged
     * with the bare question id, so exitFullScreenMatrixSetup can find it again.
     */
    private void matrixViewSetup(final QuestionView questionView, PageQuestions pageQuestionObj) {
        final MatrixView matrixView = (MatrixView) inflater.inflate(R.layout.matrix_view, null, true);
        matrixView.setmActivity(mActivity);
        matrixView.setTag(pageQuestionObj.getQuestionId());
        matrixView.setMatrixPageQuestionObj(pageQuestionObj);
        matrixView.setColumnLabelAl(pageQuestionObj.getMatrixColAl());
        matrixView.setRowLabelsAl(pageQuestionObj.getMatrixRowAl());
        matrixView.setMatrixType(pageQuestionObj.getAdvanceType());
        matrixView.setMatrixSelectionAl(pageQuestionObj.getMatrixSelectionAl());

        matrixView.setBackground(getResources().getDrawable(R.drawable.prv_unselected_btn_gradient));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            matrixView.setNewMatrix();
        } else {
            matrixView.setMatrix();
        }

        // The callback only updates progress; the index and arrays it receives are not used here.
        matrixView.onItemCheckChangeListener(new MatrixView.onItemCheckChangeListener() {
            @Override
            public void onItemChange(int index, JSONArray jsonArray, JSONArray jsonArray2, boolean isDeselect) {
                updateProgressbar();
            }
        });

        if (pageQuestionObj.getMatrixSelectionAl().size() > 0) {
            updateProgressbar();
        }

        questionView.addOptions(matrixView);
    }

    /**
     * Applies a matrix question returned from another screen, through the last branch of
     * onActivityResult, to the matrix on screen. Its selections are copied into the matching entry
     * of questionsArrayList by id, then the existing view is set up again and redrawn rather than
     * replaced. Nothing happens when no view with that tag is on screen.
     */
    private void exitFullScreenMatrixSetup(PageQuestions mPageQuestionobj) {
        try {
            final MatrixView matrixView = pageContainerView.findViewWithTag(mPageQuestionobj.getQuestionId());
            if (matrixView != null) {
                for (int i = 0; i < questionsArrayList.size(); i++) {
                    if (mPageQuestionobj.getQuestionId().equalsIgnoreCase(questionsArrayList.get(i).getQuestionId())) {
                        questionsArrayList.get(i).setMatrixSelectionAl(mPageQuestionobj.getMatrixSelectionAl());
                        break;
                    }
                }
                matrixView.setmActivity(mActivity);
                matrixView.setTag(mPageQuestionobj.getQuestionId());
                matrixView.setMatrixPageQuestionObj(mPageQuestionobj);
                matrixView.setColumnLabelAl(mPageQuestionobj.getMatrixColAl());
                matrixView.setRowLabelsAl(mPageQuestionobj.getMatrixRowAl());
                matrixView.setMatrixType(mPageQuestionobj.getAdvanceType());
                matrixView.setMatrixSelectionAl(mPageQuestionobj.getMatrixSelectionAl());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    matrixView.setNewMatrix();
                } else {
                    matrixView.setMatrix();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Multi-line answer box tagged with the question id, which isValidate uses to read its text.
     * Every edit is stored as previousAns, and the background switches to the selected style while
     * the box has text.
     */
    private void commentBoxSetup(QuestionView questionView, PageQuestions pageQuestionObj) {
        final EditText commentBoxEdt = (EditText) inflater.inflate(R.layout.comment_box_item_view, null, true);
        commentBoxEdt.setHint(getString("enter_any_comment"));
        commentBoxEdt.setBackground(getDrawable(R.drawable.prv_unselected_btn_gradient));
        // A max size both limits typing through a LengthFilter and is checked again in isValidate.
        // It must parse as an integer.
        if (!pageQuestionObj.getMaxSize().equals("")) {
            final int maxLength = Integer.parseInt(pageQuestionObj.getMaxSize());
            InputFilter[] commentBoxMaxLengthFilter = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
            commentBoxEdt.setFilters(commentBoxMaxLengthFilter);
            updateProgressbar();
        }

        commentBoxEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    updateProgressbar();
                }

                commentBoxEdt.setBackground(getDrawable(R.drawable.prv_btn_gradient));
                if (s.toString().isEmpty()) {
                    commentBoxEdt.setBackground(getDrawable(R.drawable.prv_unselected_btn_gradient));
                }
                pageQuestionObj.setPreviousAns(s.toString());
            }
        });
        // Restoring the text fires the watcher, which stores it again and paints the selected
        // background.
        if (!pageQuestionObj.getPreviousAns().equals("")) {
            commentBoxEdt.setText(Html.fromHtml(pageQuestionObj.getPreviousAns()));
        }

        // Puts the cursor after any restored text.
        commentBoxEdt.setSelection(commentBoxEdt.getText().length());
        commentBoxEdt.setTag(pageQuestionObj.getQuestionId());
        questionView.addOptions(commentBoxEdt);
    }

    /**
     * Shows the attachment picker and file list for one question. Both attachment lists are
     * rebuilt from the question's saved JSON strings, so the lists on the activity always belong
     * to the question on screen. A new adapter bound to selectedAttachmentData is created each
     * time. The "Selected :" text in file_name_tv is what isValidate checks for a required
     * attachment.
     */
    private void attachmentViewSetup(QuestionView questionView, PageQuestions pageQuestionObj) {
        @SuppressLint("InflateParams") final View attachmentView = inflater.inflate(R.layout.attachment_view, null, true);
        final TextView fileNameTv = attachmentView.findViewById(R.id.file_name_tv);
        RecyclerView recyclerViewDocs = attachmentView.findViewById(R.id.rvDocList);
        recyclerViewDocs.setLayoutManager(new LinearLayoutManager(this));
        doscAdapter = new MediaRecyclerViewAdapter(this, selectedAttachmentData);
        recyclerViewDocs.setAdapter(doscAdapter);
        attachmentView.setTag(pageQuestionObj.getQuestionId());
        final ImageView chooseFileBtn = attachmentView.findViewById(R.id.choose_file_btn);
        attachmentView.setBackground(getDrawable(R.drawable.prv_unselected_btn_gradient));

        // Non-empty JSON replaces the list, and a null or empty string clears it, so files from an
        // earlier attachment question do not carry over.
        if (pageQuestionObj.getAttachmentDetailsString() != null && !pageQuestionObj.getAttachmentDetailsString().isEmpty()) {
            selectedAttachmentData.clear();
            selectedAttachmentData.addAll(getFilePathAttachmentDataAl(pageQuestionObj.getAttachmentDetailsString()));
        } else if (TextUtils.isEmpty(pageQuestionObj.getAttachmentDetailsString())) {
            selectedAttachmentData.clear();
        }

        if (pageQuestionObj.getAttachmentDeletedString() != null && !pageQuestionObj.getAttachmentDeletedString().isEmpty()) {
            removedAttachmentData.clear();
            removedAttachmentData.addAll(getFilePathAttachmentDataAl(pageQuestionObj.getAttachmentDeletedString()));
        } else if (TextUtils.isEmpty(pageQuestionObj.getAttachmentDeletedString())) {
            removedAttachmentData.clear();
        }

        // Both branches do the same for one file or many: show the count, use the selected
        // background, show the list, refresh it and count toward progress.
        if (selectedAttachmentData.size() > 1) {
            fileNameTv.setText("Selected :" + selectedAttachmentData.size());
            attachmentView.setBackground(getDrawable(R.drawable.prv_btn_gradient));
            recyclerViewDocs.setVisibility(View.VISIBLE);
            if (selectedAttachmentData.size() > 0)
                doscAdapter.notifyDataSetChanged();
            updateProgressbar();

        } else if (selectedAttachmentData.size() == 1) {
            fileNameTv.setText("Selected :" + selectedAttachmentData.size());
            attachmentView.setBackground(getDrawable(R.drawable.prv_btn_gradient));
            recyclerViewDocs.setVisibility(View.VISIBLE);
            if (selectedAttachmentData.size() > 0)
                doscAdapter.notifyDataSetChanged();
            updateProgressbar();
        }

        chooseFileBtn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View view) {
                showAttachmentPopupMenu(view);
            }
        });

        // Any later text change on the count label, as made by onActivityResult or the delete
        // handler, repaints the selected background and updates progress. The delete handler
        // resets the background afterwards when the list becomes empty.
        fileNameTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                attachmentView.setBackground(getDrawable(R.drawable.prv_btn_gradient));
                updateProgressbar();
            }
        });
        questionView.addOptions(attachmentView);
    }


    /**
     * Parses the stored attachment JSON array into models. "name" and "id" are required;
     * "filePath", "isFromLocal", "isRemoved" and "answer_id" are read when present, and entries
     * default to not local. A JSON error stops parsing and returns the entries read before it.
     */
    private ArrayList<SurveyAttachmentModel> getFilePathAttachmentDataAl(String savedAttachmentData) {
        ArrayList<SurveyAttachmentModel> attachmentDataAl = new ArrayList<>();
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(savedAttachmentData);
            for (int i = 0; i < jsonArray.length(); i++) {
                String name = jsonArray.getJSONObject(i).getString("name");
                String id = jsonArray.getJSONObject(i).getString("id");

                SurveyAttachmentModel model = new SurveyAttachmentModel();
                model.setFromLocal(false);
                model.setFileName(name);
                model.setFileId(id);
                if (jsonArray.getJSONObject(i).has("filePath")) {
                    model.setFilePath(jsonArray.getJSONObject(i).getString("filePath"));
                }
                if (jsonArray.getJSONObject(i).has("isFromLocal")) {
                    // org.json's getBoolean and getInt also accept the quoted strings "true",
                    // "false" and digits, which is the form getFilePathBasedOnAttachmentData
                    // writes.
                    model.setFromLocal(jsonArray.getJSONObject(i).getBoolean("isFromLocal"));
                }
                if (jsonArray.getJSONObject(i).has("isRemoved")) {
                    model.setIsRemoved(jsonArray.getJSONObject(i).getInt("isRemoved"));
                }

                if (jsonArray.getJSONObject(i).has("answer_id")) {
                    model.setAnswerId(jsonArray.getJSONObject(i).getString("answer_id"));
                }

                attachmentDataAl.add(model);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return attachmentDataAl;
    }

    /**
     * Serialises models into the JSON array that getFilePathAttachmentDataAl reads back, building
     * the text by hand. Every value is written as a quoted string, for example
     * {"name":"a.pdf","id":"7","filePath":"","isFromLocal":"false","isRemoved":"0","answer_id":"x"}.
     */
    private String getFilePathBasedOnAttachmentData(ArrayList<SurveyAttachmentModel> savedAttachmentData) {
        StringBuilder jSon = new StringBuilder();
        jSon.append("[");
        for (int i = 0; i < savedAttachmentData.size(); i++) {
            SurveyAttachmentModel model = savedAttachmentData.get(i);
            jSon.append("{").append("\"").append("name").append("\"")
                    .append(":").append("\"").append(model.getFileName()).append("\"").append(",")
                    .append("\"").append("id").append("\"").append(":").append("\"").append(model.getFileId()).append("\"").append(",")
                    .append("\"").append("filePath").append("\"").append(":").append("\"").append(model.getFilePath().isEmpty() ? "" : model.getFilePath()).append("\"").append(",")
                    .append("\"").append("isFromLocal").append("\"").append(":").append("\"").append(model.isFromLocal()).append("\"").append(",")
                    .append("\"").append("isRemoved").append("\"").append(":").append("\"").append(model.getIsRemoved()).append("\"").append(",")
                    .append("\"").append("answer_id").append("\"").append(":").append("\"").append(model.getAnswerId()).append("\"")
                    .append("}")
                    .append(",");
        }
        // Removes the comma after the last object before closing the array.
        jSon.deleteCharAt(jSon.lastIndexOf(","));
        jSon.append("]");
        return jSon.toString();
    }

    /**
     * Opens the attachment source menu just below the tapped button. A 1x1 transparent view is
     * added to the content root at the button's screen position and used as the menu's anchor.
     */
    @SuppressLint("PrivateResource")
    private void showAttachmentPopupMenu(View moreButtonView) {
        ViewGroup rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        View newView = new View(mActivity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(1, 1);
        newView.setLayoutParams(params);
        newView.setBackgroundColor(Color.TRANSPARENT);
        rootView.addView(newView);
        // 16 dp converted to pixels moves the anchor below the button's top edge.
        int topMargin = (int) Utils.convertDpToPixel(16, this);
        int[] location = new int[2];
        moreButtonView.getLocationOnScreen(location);
        newView.setX(location[0]);
        newView.setY(location[1] + topMargin);

        PopupMenu popup = new PopupMenu(this, newView, Gravity.CENTER);
        // Reflection finds PopupMenu's private mPopup helper and calls setForceShowIcon(true) on
        // it so the menu draws icons. Any failure is only logged, and the menu then opens without
        // that call.
        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    if (menuPopupHelper != null) {
                        setForceIcons.invoke(menuPopupHelper, true);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        popup.getMenuInflater().inflate(R.menu.menu_popup_attachment, popup.getMenu());

        Menu menu = popup.getMenu();
        // Audio is removed, which leaves camera, gallery, document and signature.
        menu.removeItem(R.id.popup_audio);
        MenuItem cameraItem = menu.findItem(R.id.popup_camera);
        cameraItem.setTitle(getString("camera"));

        MenuItem galleryItem = menu.findItem(R.id.popup_gallery);
        galleryItem.setTitle(getString("gallery"));

        MenuItem documentItem = menu.findItem(R.id.popup_document);
        documentItem.setTitle(getString("document"));

        MenuItem signatureItem = menu.findItem(R.id.popup_signature);
        signatureItem.setTitle(getString("signature"));

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Camera, gallery and signature open in-app screens whose results come back under
                // RC_ATTACHMENT. Document goes through showChooser and returns under
                // RC_DOC_ATTACHMENT, so no Intent is started here for it.
                Intent i = null;
                switch (item.getItemId()) {
                    case R.id.popup_camera:
                        i = new Intent(mActivity, ImageAttachmentActivity.class);
                        i.putExtra("camera", true);
                        break;
                    case R.id.popup_gallery:
                        i = new Intent(mActivity, ImageAttachmentActivity.class);
                        i.putExtra("allowMultiSelect", true);
                        break;
                    case R.id.popup_document:
                        showChooser();
                        break;
                    case R.id.popup_signature:
                        i = new Intent(mActivity, SignatureActivity.class);
                        break;
                }

                if (i != null) {
                    startActivityForResult(i, RC_ATTACHMENT);
                }
                return true;
            }
        });
        popup.show();
    }


    /**
     * Asks the system for any openable file of any type, allowing several at once. If no app can
     * handle the request, nothing happens.
     */
    private void showChooser() {
        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.setType("*/*");
        target.addCategory(Intent.CATEGORY_OPENABLE);
        target.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        try {
            startActivityForResult(target, RC_DOC_ATTACHMENT);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Shows the question's page-title HTML in a rich editor and hides the usual question header.
     * The text goes through Html.fromHtml and concatenation first, so only its text reaches the
     * editor.
     */
    private void richTextViewSetup(QuestionView questionView, PageQuestions pageQuestionObj) {
        @SuppressLint("InflateParams") View richTextEditor = inflater.inflate(R.layout.survey_form_layout_rich_text_editor, null, true);
        questionView.question_layout.setVisibility(View.GONE);
        RichEditor editor = richTextEditor.findViewById(R.id.editor);
        editor.setEditorFontSize(20);
        editor.setEditorFontColor(Color.BLACK);
        String htmlTxt = "" + Html.fromHtml(pageQuestionObj.getQuestionPageTitle());
        editor.setHtml(htmlTxt);
        View dummyView = richTextEditor.findViewById(R.id.dummy_view);
        // The empty listener makes the dummy view clickable, so it takes taps itself.
        dummyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dummy view
            }
        });

        questionView.addOptions(richTextEditor);
    }

    /**
     * Single choice through CustomSpinnerSurvey. A pick stores the option's name as previousAns,
     * updates skip data and shows the other field for an "other" option. The parameter shadows the
     * questionObj field but refers to the same question.
     */
    private void dropDownListViewSetup(QuestionView questionView, PageQuestions questionObj) {
        @SuppressLint("InflateParams") View questionRoot = inflater.inflate(R.layout.drop_down_view, null);
        final LinearLayout ddOtherFiledView = questionRoot.findViewById(R.id.drop_other_field_view);
        final EditText ddOtherFiledEdt = questionRoot.findViewById(R.id.drop_other_field_edt);
        ddOtherFiledEdt.setHint(getString("other"));
        CustomSpinnerSurvey spinnerSurvey = questionRoot.findViewById(R.id.custome_spinner);
        spinnerSurvey.setActivity(mActivity);
        spinnerSurvey.setOptionList(questionObj.getOptionsAl());
        spinnerSurvey.setOnItemClickListener(new CustomSpinnerSurvey.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                final PageQuestions.Options optionObj = questionObj.getOptionsAl().get(pos);
                updateProgressbar();

                final SkipData skipData = new SkipData();
                skipData.setSelected(true);
                skipData.setSkipTarget(optionObj.getSkipTarget());
                skipData.setSkipAction(optionObj.getSkipAction());
                skipData.setOptionId(optionObj.getOptionId());
                skipData.setQuestionId(questionObj.getQuestionId());

                if (optionObj.getOptionType().equals("other")) {
                    ddOtherFiledView.setVisibility(View.VISIBLE);
                    ddOtherFiledView.requestFocus();
                } else {
                    ddOtherFiledView.setVisibility(View.GONE);
                    ddOtherFiledEdt.setText("");
                }

                // The question's old skip entries are removed before the new pick's are added, so
                // a dropdown, which has one answer, leaves a single skip choice.
                getPresenter().removeSkipDataObject(questionObj, pageObj);
                getPresenter().skipDataSetup(questionObj, optionObj, true, pos, getCurrentQuestionPosition(), pageObj, currentPagePosition);

                // Stores the option name, not its id. Restoring and the required check both rely
                // on this text.
                questionObj.setPreviousAns(questionObj.getOptionsAl().get(pos).getOptionName());
            }
        });
        // Restores the saved pick by name and counts it toward progress.
        if (!questionObj.getPreviousAns().equals("")) {
            updateProgressbar();
            int spinnerPos = spinnerSurvey.getSelectedValuePos(questionObj.getPreviousAns());
            spinnerSurvey.setSelectedValue(questionObj.getPreviousAns(), spinnerPos);
        }

        // Shows the other field only when the restored selection is an "other" option. Names are
        // compared ignoring case.
        for (int i = 0; i < questionObj.getOptionsAl().size(); i++) {
            final PageQuestions.Options optionObj = questionObj.getOptionsAl().get(i);
            if (optionObj.getOptionName().equalsIgnoreCase(spinnerSurvey.getSelectedValue())) {
                if (optionObj.getOptionType().equals("other")) {
                    ddOtherFiledView.setVisibility(View.VISIBLE);
                } else {
                    ddOtherFiledView.setVisibility(View.GONE);
                }

                break;
            }
        }

        ddOtherFiledEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                questionObj.setOtherFiledAns(s.toString());
                if (!s.toString().isEmpty()) {
                    updateProgressbar();
                }
            }
        });
        ddOtherFiledEdt.setText(Html.fromHtml(questionObj.getOtherFiledAns()));
        questionView.addOptions(questionRoot);

    }

    /**
     * Multi-choice list in a MultiSelectView, tagged like the checkbox view so isValidate can read
     * getSelectedCount. Saved selections are checked when the view is built and sent to the
     * presenter's skip setup again. Each later tap updates skip data and the option's selected
     * flag.
     */
    private void multiSelectViewSetup(QuestionView questionView, final PageQuestions questionObj) {
        @SuppressLint("InflateParams") View questionRoot = inflater.inflate(R.layout.multi_select_item_view, null);
        questionRoot.setTag("question_main_view" + questionObj.getQuestionId());
        final LinearLayout multiSelectOtherFiledView = questionRoot.findViewById(R.id.multi_select_other_field_view);
        final EditText multiSelectOtherFiledEdt = questionRoot.findViewById(R.id.multi_select_other_field_edt);
        multiSelectOtherFiledEdt.setHint(getString("other"));
        MultiSelectView multiSelectView = questionRoot.findViewById(R.id.multi_select_view);
        multiSelectView.init(this);
        multiSelectView.setOptionsAl(questionObj.getOptionsAl());

        for (int i = 0; i < questionObj.getOptionsAl().size(); i++) {
            final PageQuestions.Options optionObj = questionObj.getOptionsAl().get(i);
            if (optionObj.isSelected()) {
                updateProgressbar();
                multiSelectView.multiSelectListView.setItemChecked(i, true);
                // Rebuilding the view runs the skip setup again for every saved selection.
                getPresenter().skipDataSetup(questionObj, optionObj, true, i, getCurrentQuestionPosition(), pageObj, currentPagePosition);

                if (optionObj.getOptionType().equals("other")) {
                    multiSelectOtherFiledView.setVisibility(View.VISIBLE);
                }

            } else {
                multiSelectView.multiSelectListView.setItemChecked(i, false);
                // The unselected background is set on the whole list view, not on a single row.
                multiSelectView.multiSelectListView.setBackground(getDrawable(R.drawable.prv_unselected_btn_gradient));
                if (optionObj.getOptionType().equals("other")) {
                    multiSelectOtherFiledView.setVisibility(View.GONE);
                }
            }

        }
        multiSelectView.setOnItemSelectListener(new MultiSelectView.onItemSelectListener() {
            @Override
            public void OnItemSelect(int position, String msgType, boolean isCheck) {
                updateProgressbar();
                final PageQuestions.Options optionObj = questionObj.getOptionsAl().get(position);

                if (optionObj.getOptionType().equals("other") && isCheck) {
                    multiSelectOtherFiledView.setVisibility(View.VISIBLE);
                    multiSelectOtherFiledView.requestFocus();
                } else if (optionObj.getOptionType().equals("other")) {
                    multiSelectOtherFiledView.setVisibility(View.GONE);
                    multiSelectOtherFiledEdt.setText("");
                }

                getPresenter().skipDataSetup(questionObj, optionObj, isCheck, position, getCurrentQuestionPosition(), pageObj, currentPagePosition);
                optionObj.setSelected(isCheck);
            }
        });
        multiSelectOtherFiledEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                questionObj.setOtherFiledAns(s.toString());
                if (!s.toString().isEmpty()) {
                    updateProgressbar();
                }
            }
        });
        multiSelectOtherFiledEdt.setText(Html.fromHtml(questionObj.getOtherFiledAns()));
        questionView.addOptions(questionRoot);

    }

    /**
     * Date picker bounded by the question's min and max values, with time entry when isdateTime is
     * true. The date text is stored as previousAns, which isValidate checks for a required date.
     */
    private void dateTimeViewSetup(QuestionView questionView, PageQuestions questionObj) {
        @SuppressLint("InflateParams") final DateTimeView dateTimeView = (DateTimeView) inflater.inflate(R.layout.datetime_picker_item_view, null);
        dateTimeView.setActivity(this);
        dateTimeView.setMaxDate(questionObj.getMaxValue());
        dateTimeView.setMinDate(questionObj.getMinValue());
        dateTimeView.setDateTime(questionObj.isdateTime());
        dateTimeView.setBackground(getDrawable(R.drawable.prv_unselected_btn_gradient));
        // Any change to the date text paints the selected background and saves it, even an empty
        // one.
        dateTimeView.dateSelectorTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                dateTimeView.setBackground(getDrawable(R.drawable.prv_btn_gradient));
                questionObj.setPreviousAns(String.valueOf(s));
                if (!s.toString().isEmpty()) {
                    updateProgressbar();
                }
            }
        });
        if (!questionObj.getPreviousAns().equals("")) {
            updateProgressbar();
            dateTimeView.dateSelectorTv.setText(Html.fromHtml(questionObj.getPreviousAns()));
        }
        // The time field's watcher stores nothing, so only the date text reaches previousAns.
        dateTimeView.timeSelectorTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        questionView.addOptions(dateTimeView);
    }

    /**
     * Single-line answer tagged with the question id for isValidate. Max size caps the length. The
     * advance type sets the keyboard: Integer gives digits, Float digits with a decimal point,
     * Char plain text and Email text with the email variation.
     */
    private void textBoxViewSetup(QuestionView questionView, PageQuestions questionObj) {
        @SuppressLint("InflateParams") EditText textBoxEdt = (EditText) inflater.inflate(R.layout.text_box_item_view, null);
        textBoxEdt.setTag(questionObj.getQuestionId());
        if (!questionObj.getMaxSize().equals("")) {
            final int textboxMaxSize = Integer.parseInt(questionObj.getMaxSize());
            textBoxEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textboxMaxSize)});
        }
        // Any other advance type keeps the layout's own input type.
        if (!questionObj.getAdvanceType().equals("")) {

            switch (questionObj.getAdvanceType()) {
                case "Integer":
                    textBoxEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case "Float":
                    textBoxEdt.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                    break;
                case "Char":
                    textBoxEdt.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case "Email":
                    textBoxEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    break;
            }
        }
        textBoxEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                textBoxEdt.setBackground(getDrawable(R.drawable.prv_btn_gradient));
                if (s.toString().isEmpty()) {
                    textBoxEdt.setBackground(getDrawable(R.drawable.prv_unselected_btn_gradient));
                }

                if (!s.toString().isEmpty()) {
                    updateProgressbar();
                }

                // For Integer answers, an empty box, a value above max size or text that is not a
                // number returns before saving, so previousAns keeps its last accepted value.
                // Example: with max size "100", typing 1, 5, 0 saves "1", then "15", and "150" is
                // not saved.
                if (!questionObj.getAdvanceType().equals("")) {
                    switch (questionObj.getAdvanceType()) {
                        case "Integer":
                            if (s.toString().isEmpty())
                                return;
                            if (!questionObj.getMaxSize().equals("")) {
                                final int maxValue = Integer.parseInt(questionObj.getMaxSize());
                                if (!s.toString().equals("")) {
                                    try {
                                        final long editTextValue = Long.parseLong(s.toString());
                                        if (editTextValue > maxValue) return;
                                    } catch (NumberFormatException e) {
                                        return;
                                    }
                                }
                            }
                            break;
                    }
                }
                questionObj.setPreviousAns(s.toString());
            }
        });
        // Restoring sets the text, which the watcher saves again, and then counts toward progress.
        if (!questionObj.getPreviousAns().equals("")) {
            textBoxEdt.setText(Html.fromHtml(questionObj.getPreviousAns()));
            updateProgressbar();
        }
        textBoxEdt.setSelection(textBoxEdt.getText().length());
        questionView.addOptions(textBoxEdt);
    }

    /**
     * Shows the image whose URL is stored in the advance type, loaded by Glide with a placeholder
     * and an error image. The title row is hidden when the title is empty.
     */
    private void imageViewSetup(QuestionView questionView, PageQuestions pageQuestionObj) {
        questionView.question_layout.setVisibility(TextUtils.isEmpty(pageQuestionObj.getQuestionTitle()) ? View.GONE : View.VISIBLE);
        final PhotoView view = (PhotoView) inflater.inflate(R.layout.image_item_view, null);

        Display mdisp = getWindowManager().getDefaultDisplay();
        Point mdispSize = new Point();
        mdisp.getSize(mdispSize);
        int imgWidth = mdispSize.x;
        int imgHeight = mdispSize.y;
        // Both minimums use the screen width, which gives a square area as wide as the screen.
        view.setMinimumHeight(imgWidth);
        view.setMinimumWidth(imgWidth);

        if (!TextUtils.isEmpty(pageQuestionObj.getAdvanceType())) {
            Glide.with(mActivity).load(pageQuestionObj.getAdvanceType()).apply(RequestOptions.errorOf(R.drawable.no_image))
                    .apply(RequestOptions.placeholderOf(R.drawable.no_image)).into(view);
        }

        questionView.addOptions(view);
    }

    /**
     * Embeds the video URL stored in the advance type in an iframe inside a WebView. Without an
     * internet connection it shows a no-internet message instead. The progress bar follows page
     * loading and hides at 100.
     */
    private void videoViewSetup(QuestionView questionView, PageQuestions pageQuestionObj) {
        final RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.video_item_view, null);
        WebView webView = view.findViewById(R.id.video_view);
        final ProgressBar progressBar = view.findViewById(R.id.progressBar);
        TextView noInternetTv = view.findViewById(R.id.no_internet_tv);

        Display mdisp = getWindowManager().getDefaultDisplay();
        Point mdispSize = new Point();
        mdisp.getSize(mdispSize);
        int imgWidth = mdispSize.x;
        int imgHeight = mdispSize.y;
        view.setMinimumHeight(imgWidth);
        view.setMinimumWidth(imgWidth);

        // Checked once while the view is built; regaining a connection needs the question to be
        // drawn again.
        if (!Utils.isInternetAvailable(this)) {
            noInternetTv.setText(getString("msg_no_internet_connection"));
            noInternetTv.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
        } else {
            noInternetTv.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);

            // The trimmed advance type becomes the iframe's src, and the iframe is sized to fill
            // the WebView.
            String videoUrl = "<html><iframe width=\"100%\" height=\"100%\"  src=\"" + pageQuestionObj.getAdvanceType().trim() + "\" frameborder=\"0\" allowfullscreen></iframe></body></html>";

            // Loads every followed link inside the same WebView instead of handing it to another
            // app.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    webView.loadUrl(url);
                    return false;
                }
            });

            webView.setWebChromeClient(
                    new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int progress) {
                            progressBar.setProgress(progress);
                            if (progress == 100) {
                                progressBar.setVisibility(View.GONE);
                            } else {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }
            );

            // WebView has JavaScript off by default; it is turned on for the embedded page.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadData(videoUrl, "text/html", "utf-8");
        }
        questionView.addOptions(view);
    }

    /**
     * Slider from the min value (default 0) to the max value (default 10), tinted with the theme
     * colour. A value is shown and saved only when it is a multiple of the step value (default 1).
     * Values below one step count as 0.
     */
    private void scaleViewSetup(QuestionView questionView, final PageQuestions questionObj) {
        @SuppressLint("InflateParams") final LinearLayout scaleViewLayout = (LinearLayout) inflater.inflate(R.layout.scale_view_item, null);
        final DiscreteSeekBar discreteSeekBar = scaleViewLayout.findViewById(R.id.seek_bar_view);
        discreteSeekBar.setRippleColor(ThemeFunctions.getColorStateList());
        discreteSeekBar.setScrubberColor(ThemeFunctions.getColorStateList());
        discreteSeekBar.setTrackColor(ThemeFunctions.getColorStateList());
        discreteSeekBar.setBackgroundTintList(ThemeFunctions.getColorStateList());
        discreteSeekBar.setThumbColor(Color.parseColor(ThemeFunctions.getThemeColorString()), Color.parseColor(ThemeFunctions.getThemeColorString()));

        final TextView scaleMinValueTv = scaleViewLayout.findViewById(R.id.scale_min_value_tv);
        final TextView scaleMaxValueTv = scaleViewLayout.findViewById(R.id.scale_max_value_tv);
        final TextView scaleSelectedValueTv = scaleViewLayout.findViewById(R.id.scale_selected_value_tv);
        final TextView tvSelectedVal = scaleViewLayout.findViewById(R.id.tvSelectedValueLabel);
        scaleViewLayout.setBackground(getDrawable(R.drawable.prv_unselected_btn_gradient));
        tvSelectedVal.setText(getString("selected_value"));

        if (!questionObj.getMinValue().equals("")) {
            discreteSeekBar.setMin(Integer.parseInt(questionObj.getMinValue()));
        } else {
            discreteSeekBar.setMin(0);
        }

        if (!questionObj.getMaxValue().equals("")) {
            discreteSeekBar.setMax(Integer.parseInt(questionObj.getMaxValue()));
        } else {
            discreteSeekBar.setMax(10);
        }

        scaleMinValueTv.setText(String.valueOf(discreteSeekBar.getMin()));
        scaleMaxValueTv.setText(String.valueOf(discreteSeekBar.getMax()));

        // setProgress runs before the listener is attached, so restoring the value does not
        // rewrite previousAns.
        if (!questionObj.getPreviousAns().equals("")) {
            discreteSeekBar.setProgress(Integer.parseInt(questionObj.getPreviousAns()));
            scaleViewLayout.setBackground(getDrawable(R.drawable.prv_btn_gradient));
            updateProgressbar();
        }
        scaleSelectedValueTv.setText(Html.fromHtml(questionObj.getPreviousAns()));

        // Parsed once when the view is built; the listener uses this value.
        final int stepValue = TextUtils.isEmpty(questionObj.getStepValue()) ? 1 : Integer.parseInt(questionObj.getStepValue());
        discreteSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                updateProgressbar();
                scaleViewLayout.setBackground(getDrawable(R.drawable.prv_btn_gradient));
                int progress = value;
                // Example with step 5 on 0 to 20: sliding to 3 saves "0", to 7 changes nothing,
                // and to 10 saves "10".
                if (progress < stepValue) {
                    progress = 0;
                }

                if (progress % stepValue == 0) {
                    scaleSelectedValueTv.setText(String.valueOf(progress));
                    questionObj.setPreviousAns(progress + "");
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });


        questionView.addOptions(scaleViewLayout);
    }


    /**
     * Single-choice rows like radioButtonViewSetup, but each button's icon is an emoji chosen from
     * the option name, in colour when selected and grey otherwise.
     */
    private void emojiViewSetup(QuestionView questionView, final PageQuestions questionObj) {
        @SuppressLint("InflateParams") View questionRoot = inflater.inflate(R.layout.emoji_item_view, null, true);
        final CustomRadioGroup radioGroup = questionRoot.findViewById(R.id.radio_view_rd_group);
        questionRoot.setTag("question_main_view" + questionObj.getQuestionId());
        final LinearLayout otherFiledView = questionRoot.findViewById(R.id.radio_view_other_field_view);
        final EditText otherFiledEdt = questionRoot.findViewById(R.id.rd_other_field_edt);
        otherFiledEdt.setHint(getString("other"));

        for (int i = 0; i < questionObj.getOptionsAl().size(); i++) {
            final PageQuestions.Options optionObj = questionObj.getOptionsAl().get(i);
            final int finalI = i;
            CustomRadioGroup.LayoutParams lparams = new CustomRadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            lparams.weight = 5;
            lparams.setMargins(5, 5, 5, 5);
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.emoji_button, null, false);
            final RadioButton radioButton = view.findViewById(R.id.rbValue);
            view.setId(i);
            radioButton.setId(radioButton.hashCode());
            // Starts grey; the restore step below switches a saved selection to its coloured
            // emoji.
            radioButton.setButtonDrawable(getEmojiDrawable(optionObj.getOptionName(), false));
            view.setPadding(32, 32, 0, 32);
            radioButton.setPadding(32, 32, 0, 32);
            radioButton.setText(Html.fromHtml(optionObj.getOptionName()));
            radioButton.setLayoutParams(lparams);
            view.setLayoutParams(lparams);
            view.setBackground(getDrawable(R.drawable.prv_unselected_btn_gradient));
            radioButton.setTag(optionObj.getOptionId());
            radioButton.setSaveEnabled(true);
            radioButton.setTextColor(Color.BLACK);

            view.setOnClickListener(view12 -> {
                radioButton.setChecked(!radioButton.isChecked());
                final boolean isChecked = radioButton.isChecked();
                updateProgressbar();

                // Repaints every row and swaps each emoji between its coloured and grey form, so
                // only the tapped option looks selected.
                for (int j = 0; j < radioGroup.getChildCount(); j++) {
                    final PageQuestions.Options options = questionObj.getOptionsAl().get(j);

                    options.setSelected(optionObj.getOptionId().equals(options.getOptionId()));
                    LinearLayout v = radioGroup.findViewById(j);
                    if (options.isSelected()) {
                        v.setBackground(getDrawable(R.drawable.prv_btn_gradient));
                        // Buttons are found by their option-id tag, so option ids must be unique
                        // within the question.
                        RadioButton rb = radioGroup.findViewWithTag(options.getOptionId());
                        rb.setButtonDrawable(getEmojiDrawable(options.getOptionName(), true));
                    } else {
                        v.setBackground(getDrawable(R.drawable.prv_unselected_btn_gradient));
                        RadioButton rb = radioGroup.findViewWithTag(options.getOptionId());
                        rb.setButtonDrawable(getEmojiDrawable(options.getOptionName(), false));
                    }
                }

                getPresenter().skipDataSetup(questionObj, optionObj, isChecked, finalI, getCurrentQuestionPosition(), pageObj, currentPagePosition);
                Log.v("SKIP DATA ID", pageObj.getSkipDataAl().size() + "");
            });

            if (optionObj.isSelected()) {
                radioButton.setChecked(true);

            } else {
                radioButton.setChecked(false);

            }
            radioGroup.addView(view);
            if (optionObj.isSelected()) {
                LinearLayout v = radioGroup.findViewById(i);
                RadioButton rb = radioGroup.findViewWithTag(optionObj.getOptionId());
                rb.setButtonDrawable(getEmojiDrawable(optionObj.getOptionName(), true));
                v.setBackground(getDrawable(R.drawable.prv_btn_gradient));
                updateProgressbar();
            }

        }

        questionView.addOptions(questionRoot);
    }

    /**
     * Horizontal single-choice scale whose buttons are coloured by position through
     * getBackgroundColor. The selection logic matches radioButtonViewSetup, and the whole panel
     * switches to the selected style after any tap or when a selection is restored.
     */
    private void npsViewSetup(QuestionView questionView, final PageQuestions questionObj) {
        @SuppressLint("InflateParams") View questionRoot = inflater.inflate(R.layout.nps_item_view, null, true);
        final LinearLayout linerLayout = questionRoot.findViewById(R.id.layout_linear);
        linerLayout.setBackground(getDrawable(R.drawable.prv_unselected_btn_gradient));

        final CustomRadioGroup radioGroup = questionRoot.findViewById(R.id.radio_view_rd_group);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        questionRoot.setTag("question_main_view" + questionObj.getQuestionId());
        final LinearLayout otherFiledView = questionRoot.findViewById(R.id.radio_view_other_field_view);
        final EditText otherFiledEdt = questionRoot.findViewById(R.id.rd_other_field_edt);
        otherFiledEdt.setHint(getString("other"));

        for (int i = 0; i < questionObj.getOptionsAl().size(); i++) {
            final PageQuestions.Options optionObj = questionObj.getOptionsAl().get(i);
            final int finalI = i;
            CustomRadioGroup.LayoutParams lparams = new CustomRadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            lparams.weight = 5;
            lparams.setMargins(5, 5, 5, 5);
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.nps_button, null, false);
            final RadioButton radioButton = view.findViewById(R.id.rbValue);
            view.setId(i);
            radioButton.setId(radioButton.hashCode());
            // The colour depends only on the index, not on the option's label.
            radioButton.setBackgroundColor(getBackgroundColor(i));
            view.setPadding(8, 8, 8, 8);
            radioButton.setPadding(8, 8, 8, 8);
            radioButton.setText(Html.fromHtml(optionObj.getOptionName()));
            view.setLayoutParams(lparams);
            view.setBackground(getDrawable(R.drawable.prv_unselected_btn_gradient));
            radioButton.setTag(optionObj.getOptionId());
            radioButton.setSaveEnabled(true);

            view.setOnClickListener(view12 -> {
                radioButton.setChecked(!radioButton.isChecked());
                updateProgressbar();
                final boolean isChecked = radioButton.isChecked();

                // Once any option is tapped the panel keeps the selected style, even if the tap
                // unchecked the button.
                linerLayout.setBackground(getDrawable(R.drawable.prv_btn_gradient));

                for (int j = 0; j < radioGroup.getChildCount(); j++) {
                    final PageQuestions.Options options = questionObj.getOptionsAl().get(j);
                    options.setSelected(optionObj.getOptionId().equals(options.getOptionId()));
                    LinearLayout v = radioGroup.findViewById(j);
                    if (options.isSelected()) {
                        v.setBackground(getDrawable(R.drawable.prv_btn_gradient));
                    } else {
                        v.setBackground(getDrawable(R.drawable.prv_unselected_btn_gradient));
                    }
                }

                getPresenter().skipDataSetup(questionObj, optionObj, isChecked, finalI, getCurrentQuestionPosition(), pageObj, currentPagePosition);
                Log.v("SKIP DATA ID", pageObj.getSkipDataAl().size() + "");
            });

            if (optionObj.isSelected()) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
            radioGroup.addView(view);
            if (optionObj.isSelected()) {
                LinearLayout v = radioGroup.findViewById(i);
                RadioButton rb = radioGroup.findViewWithTag(optionObj.getOptionId());
                v.setBackground(getDrawable(R.drawable.prv_btn_gradient));
                linerLayout.setBackground(getDrawable(R.drawable.prv_btn_gradient));
                updateProgressbar();
            }
        }

        questionView.addOptions(questionRoot);
    }

    /**
     * Colour bands by index: 0 to 6 red, 7 and 8 light yellow, 9 and above light green. With 11
     * options, for example, indexes 9 and 10 are green.
     */
    private int getBackgroundColor(int i) {
        if (i < 7) {
            return getResources().getColor(R.color.red);
        } else if (i == 7 || i == 8) {
            return getResources().getColor(R.color.light_yellow);
        } else {
            return getResources().getColor(R.color.light_green_color);
        }
    }

    /**
     * Maps the five satisfaction labels, ignoring case, to emoji drawables 1 to 5; true picks the
     * coloured set and false the grey set. Any other name gets the first grey emoji.
     */
    private int getEmojiDrawable(String optionName, boolean setBlueColor) {
        int drawableId = R.drawable.grey_emoji_1;
        switch (optionName.toLowerCase()) {
            case "extremely unsatisfied":
                if (setBlueColor) {
                    drawableId = R.drawable.emoji_1;
                } else {
                    drawableId = R.drawable.grey_emoji_1;
                }
                break;
            case "unsatisfied":
                if (setBlueColor) {
                    drawableId = R.drawable.emoji_2;
                } else {
                    drawableId = R.drawable.grey_emoji_2;
                }
                break;
            case "neutral":
                if (setBlueColor) {
                    drawableId = R.drawable.emoji_3;
                } else {
                    drawableId = R.drawable.grey_emoji_3;
                }
                break;
            case "satisfied":
                if (setBlueColor) {
                    drawableId = R.drawable.emoji_4;
                } else {
                    drawableId = R.drawable.grey_emoji_4;
                }
                break;
            case "extremely satisfied":
                if (setBlueColor) {
                    drawableId = R.drawable.emoji_5;
                } else {
                    drawableId = R.drawable.grey_emoji_5;
                }
                break;
        }

        return drawableId;
    }

    /**
     * Builds the contact form and fills it from the question's ContactInfo. Values go back into
     * the model only through contactInfoSetup, which isValidateCntFields and onPreviousClick call.
     */
    private void contactInfoViewSetup(QuestionView questionView, final PageQuestions questionObj) {
        @SuppressLint("InflateParams") ScrollView cntInfoView = (ScrollView) inflater.inflate(R.layout.contact_info_layout, null);
        setContactFieldValue(cntInfoView, questionObj);
        questionView.addOptions(cntInfoView);
    }

    /**
     * Star rating whose answer is stored as the number of stars in previousAns.
     */
    private void ratingViewSetup(QuestionView questionView, final PageQuestions questionObj) {

        final LinearLayout ratingLayoutView = (LinearLayout) inflater.inflate(R.layout.rating_layout, null);
        RatingBar ratingBar = ratingLayoutView.findViewById(R.id.rating_bar);

        ratingLayoutView.setBackground(getDrawable(R.drawable.prv_unselected_btn_gradient));

        // An empty max size or "0" gives 5 stars; anything else must parse as an integer.
        if (questionObj.getMaxSize().equals("") || questionObj.getMaxSize().equals("0")) {
            ratingBar.setMaxCount(5);
        } else {
            ratingBar.setMaxCount(Integer.parseInt(questionObj.getMaxSize()));
        }
        // Each change saves the new count, paints the selected background and updates progress.
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(RatingBar ratingBar, int oldRating, int newRating) {
                questionObj.setPreviousAns(String.valueOf(newRating));

                ratingLayoutView.setBackground(getDrawable(R.drawable.prv_btn_gradient));
                updateProgressbar();
            }
        });

        if (!questionObj.getPreviousAns().equals("")) {
            ratingBar.setCount(Integer.parseInt(questionObj.getPreviousAns()));
            updateProgressbar();
        }

        questionView.addOptions(ratingLayoutView);
    }

    /**
     * Yes/No question backed by the first two options: Yes stores option 0's id in previousAns and
     * No stores option 1's. The question therefore needs at least two options.
     */
    private void booleanViewSetup(QuestionView questionView, PageQuestions pageQuestionObj) {
        @SuppressLint("InflateParams") LinearLayout questionRoot = (LinearLayout) inflater.inflate(R.layout.survey_form_boolean_question_layout, null);
        final RadioButton rbOptionYes = questionRoot.findViewById(R.id.rbOptionYes);
        final RadioButton rbOptionNo = questionRoot.findViewById(R.id.rbOptionNo);

        rbOptionNo.setButtonTintList(ThemeFunctions.getColorStateList());
        rbOptionYes.setButtonTintList(ThemeFunctions.getColorStateList());
        rbOptionNo.invalidate();
        rbOptionYes.invalidate();

        // The saved answer is matched against the two option ids ignoring case. This runs before
        // the group listener is attached, so restoring does not save again.
        if (pageQuestionObj.getPreviousAns().equalsIgnoreCase(pageQuestionObj.getOptionsAl().get(0).getOptionId())) {
            rbOptionYes.setChecked(true);
            questionRoot.setBackground(getDrawable(R.drawable.prv_btn_gradient));
            updateProgressbar();
        } else if (pageQuestionObj.getPreviousAns().equalsIgnoreCase(pageQuestionObj.getOptionsAl().get(1).getOptionId())) {
            rbOptionNo.setChecked(true);
            questionRoot.setBackground(getDrawable(R.drawable.prv_btn_gradient));
            updateProgressbar();
        }

        final RadioGroup booleanContainerView = questionRoot.findViewById(R.id.booleanContainer);
        // The layout ids decide which option id is stored, whichever order the buttons appear in.
        booleanContainerView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int optionID) {
                updateProgressbar();
                questionRoot.setBackground(getDrawable(R.drawable.prv_btn_gradient));
                switch (optionID) {
                    case R.id.rbOptionYes:
                        pageQuestionObj.setPreviousAns(pageQuestionObj.getOptionsAl().get(0).getOptionId());
                        break;
                    case R.id.rbOptionNo:
                        pageQuestionObj.setPreviousAns(pageQuestionObj.getOptionsAl().get(1).getOptionId());
                        break;
                }
            }
        });
        questionView.addOptions(questionRoot);
    }

    /**
     * Runs on every answer change. It refreshes the button labels and, for a scoring question not
     * yet counted, adds currentQuestionProgress to the bar and marks the question counted.
     * Example: a bar at 30 with score 20 moves to 50 and shows "50%", and later edits of that
     * answer add nothing.
     */
    void updateProgressbar() {
        setSubmitButton();

        // The counted flag lives on the question, so returning to an answered question does not
        // add its score twice.
        if (questionObj.isEnableQuestionScoring() && !questionObj.isProgressScoreCounted()) {
            int currentProgressVal = surveyProgressBar.getProgress();
            int newProgressVal = currentProgressVal + currentQuestionProgress;
            surveyProgressBar.setProgress(newProgressVal);
            questionObj.setProgressScoreCounted(true);
            tvPercentage.setText(newProgressVal + "%");
        }
    }

    public int getCurrentPagePosition() {
        return currentPagePosition;
    }

    public void setCurrentPagePosition(int currentPagePosition) {
        this.currentPagePosition = currentPagePosition;
    }

    public int getCurrentQuestionPosition() {
        return currentQuestionPosition;
    }

    public void setCurrentQuestionPosition(int currentQuestionPosition) {
        this.currentQuestionPosition = currentQuestionPosition;
    }

    /**
     * Checks the question on screen before it is left and shows an alert for the first problem
     * found. Some types are checked through their views, found by tag in pageContainerView, and
     * the rest through stored answers. After the type checks, a visible "other" field must not be
     * empty.
     */
    private boolean isValidate(PageQuestions pageQuestionObj) {
        final String surveyType = pageQuestionObj.getQuestionType();
        // The label lets the nested advance-type switch leave this outer switch directly, skipping
        // the generic length check.
        questionTypeSwitch:
        switch (surveyType) {
            case "Checkbox":
                final View checkBoxQuestionView = pageContainerView.findViewWithTag("question_main_view" + pageQuestionObj.getQuestionId());
                // If the view cannot be found, the checkbox rules are skipped and the question
                // passes them.
                if (checkBoxQuestionView != null) {
                    final LinearLayout checkBoxContainerView = checkBoxQuestionView.findViewById(R.id.checkbox_container_view);
                    int optionCount = 0;
                    for (int i = 0; i < pageQuestionObj.getOptionsAl().size(); i++) {
                        final PageQuestions.Options options = pageQuestionObj.getOptionsAl().get(i);
                        final CheckBox cb = checkBoxContainerView.findViewWithTag(options.getOptionId());
                        if (cb != null && cb.isChecked()) {
                            optionCount++;
                        }
                    }
                    // The selection limit is a minimum. For example, limit "2" with one box
                    // checked fails, while zero checked boxes fall through to the required check.
                    if (!pageQuestionObj.getSelectionLimit().equals("0") && optionCount != 0) {
                        if (optionCount < Integer.parseInt(pageQuestionObj.getSelectionLimit())) {
                            showAlertDialog(getString("msg_please_select_atleast_pre") +
                                    pageQuestionObj.getSelectionLimit() + getString("msg_options_post"));
                            return false;
                        }
                    }

                    if (pageQuestionObj.isRequired() && optionCount == 0) {
                        showAlertDialog(getString("msg_mandatory_question"));
                        return false;
                    }
                }
                break;
            case "RadioButton":
            case "Emojis":
            case "NetPromoterScore":
                // Emojis and NPS reuse the radio group id and the option-id tags, so one check
                // serves all three types.
                final View radioButtonQuestionView = pageContainerView.findViewWithTag("question_main_view" + pageQuestionObj.getQuestionId());
                if (radioButtonQuestionView != null) {
                    final RadioGroup rbContainerView = radioButtonQuestionView.findViewById(R.id.radio_view_rd_group);
                    int optionCount = 0;
                    for (int i = 0; i < pageQuestionObj.getOptionsAl().size(); i++) {
                        final PageQuestions.Options options = pageQuestionObj.getOptionsAl().get(i);
                        final RadioButton rb = rbContainerView.findViewWithTag(options.getOptionId());
                        if (rb != null && rb.isChecked()) {
                            optionCount++;
                        }
                    }

                    if (pageQuestionObj.isRequired() && optionCount == 0) {
                        showAlertDialog(getString("msg_mandatory_question"));
                        return false;
                    }
                }
                break;
            case "MultiSelectList":
                if (pageContainerView != null) {
                    final View multiSelectQuestionView = pageContainerView.findViewWithTag("question_main_view" + pageQuestionObj.getQuestionId());
                    if (multiSelectQuestionView != null) {
                        final MultiSelectView ml = multiSelectQuestionView.findViewById(R.id.multi_select_view);
                        int selectedOptionCount = ml.getSelectedCount();

                        // Same minimum rule as for checkboxes, with an empty limit also meaning no
                        // minimum.
                        if (!pageQuestionObj.getSelectionLimit().equals("0") && !pageQuestionObj.getSelectionLimit().equals("")) {
                            if (selectedOptionCount != 0) {
                                if (selectedOptionCount < Integer.parseInt(pageQuestionObj.getSelectionLimit())) {
                                    DialogUtils.showSimpleAlertDialog(mActivity, getString("msg_please_select_atleast_pre") + " "
                                            + pageQuestionObj.getSelectionLimit() + " " + getString("msg_options_post"));
                                    return false;
                                }
                            }
                        }

                        if (pageQuestionObj.isRequired() && selectedOptionCount == 0) {
                            showAlertDialog(getString("msg_mandatory_question"));
                            return false;
                        }
                    }
                }
                break;
            case "DrodownList":
                if (pageQuestionObj.isRequired() && TextUtils.isEmpty(pageQuestionObj.getPreviousAns())) {
                    showAlertDialog(getString("msg_mandatory_question"));
                    return false;
                }
                break;
            case "Boolean":
                if (pageQuestionObj.isRequired() && TextUtils.isEmpty(pageQuestionObj.getPreviousAns())) {
                    showAlertDialog(getString("msg_mandatory_question"));
                    return false;
                }
                break;
            case "Date":
                if (pageQuestionObj.isRequired() && TextUtils.isEmpty(pageQuestionObj.getPreviousAns())) {
                    showAlertDialog(getString("msg_please_select_date"));
                    return false;
                }

                break;
            case "Rating":
                if (pageQuestionObj.isRequired() && TextUtils.isEmpty(pageQuestionObj.getPreviousAns())) {
                    showAlertDialog(getString("msg_please_give_some_rating"));
                    return false;
                }
                break;
            // Nothing in this class writes previousAns for Video, Image or RichTextEditor
            // questions, so a required one passes only if an answer was already stored.
            case "Video":
                if (pageQuestionObj.isRequired() && TextUtils.isEmpty(pageQuestionObj.getPreviousAns())) {
                    showAlertDialog(getString("msg_mandatory_question"));
                    return false;
                }
                break;
            case "Image":
                if (pageQuestionObj.isRequired() && TextUtils.isEmpty(pageQuestionObj.getPreviousAns())) {
                    showAlertDialog(getString("msg_mandatory_question"));
                    return false;
                }
                break;
            case "Scale":
                if (pageQuestionObj.isRequired() && TextUtils.isEmpty(pageQuestionObj.getPreviousAns())) {
                    showAlertDialog(getString("msg_please_provide_some_ranking"));
                    return false;
                }
                break;
            case "Matrix":
                // A matrix counts as answered once its selection list has any entry.
                if (pageQuestionObj.isRequired() && pageQuestionObj.getMatrixSelectionAl().isEmpty()) {
                    showAlertDialog(getString("msg_mandatory_question"));
                    return false;
                }
                break;
            case "RichTextEditor":
                if (pageQuestionObj.isRequired() && TextUtils.isEmpty(pageQuestionObj.getPreviousAns())) {
                    showAlertDialog(getString("msg_mandatory_question"));
                    return false;
                }
                break;
            case "CommentTextbox":
                // Looks the box up by the questionObj field's id, which matches pageQuestionObj
                // when called for the question on screen.
                final EditText commentBoxEdt = pageContainerView.findViewWithTag(questionObj.getQuestionId());
                String commentBoxMsg = commentBoxEdt.getText().toString().trim();

                if (pageQuestionObj.isRequired() && TextUtils.isEmpty(commentBoxMsg)) {
                    showAlertDialog(getString("msg_mandatory_question"));
                    return false;
                }

                // Length is checked after trimming, and a max size that is not a number skips this
                // check.
                try {
                    String maxSize = questionObj.getMaxSize();
                    if (!TextUtils.isEmpty(maxSize) && commentBoxMsg.length() > Integer.parseInt(maxSize)) {
                        showAlertDialog(getString("msg_enter_less_characters").concat(" ").concat(maxSize));
                        return false;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case "Textbox":
                final EditText textBoxEdt = pageContainerView.findViewWithTag(questionObj.getQuestionId());
                String textBoxMsg = textBoxEdt.getText().toString().trim();
                if (pageQuestionObj.isRequired() && TextUtils.isEmpty(textBoxMsg)) {
                    showAlertDialog(getString("msg_mandatory_question"));
                    return false;
                }

                // The advance type refines the check. Integer checks the range and skips the
                // length check. Email must match Android's email address pattern. Float checks the
                // range, rewrites the box at the question's precision and skips the length check.
                // Char and other types fall through to the length check.
                switch (pageQuestionObj.getAdvanceType()) {
                    case "Integer":
                        if (!TextUtils.isEmpty(textBoxMsg)) {
                            final boolean isValid = isValidMaxMin(textBoxMsg);

                            if (!isValid) {
                                return false;
                            }
                        }
                        // Numeric values skip the length check below
                        break questionTypeSwitch;
                    case "Email":
                        final String editTxtVal = textBoxEdt.getText().toString().trim();

                        if (!TextUtils.isEmpty(editTxtVal)) {
                            boolean isValidEmail = Patterns.EMAIL_ADDRESS.matcher(editTxtVal).matches();
                            if (!isValidEmail) {
                                showAlertDialog(getString("msg_please_enter_valid_email"));
                                return false;
                            }
                        }

                        break;
                    case "Float":
                        // Unlike Integer, an empty Float value still goes on to formatting,
                        // because isValidMaxMin returns true for empty text.
                        if (!isValidMaxMin(textBoxMsg)) {
                            return false;
                        }

                        String precessionVal = Utils.formatNumber(mActivity,
                                questionObj.getPrecisionValue(), textBoxMsg);

                        // A null from formatNumber fails validation.
                        if (precessionVal == null) {
                            return false;
                        }

                        // setText fires the box's watcher, which also stores the formatted value
                        // as previousAns.
                        textBoxEdt.setText(precessionVal);
                        break questionTypeSwitch;
                }
                // Here the length is measured on the untrimmed text.
                try {
                    String maxSize = questionObj.getMaxSize();
                    if (!TextUtils.isEmpty(maxSize) && textBoxEdt.getText().length() > Integer.parseInt(maxSize)) {
                        showAlertDialog(getString("msg_enter_less_characters").concat(" ").concat(maxSize));
                        return false;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case "ContactInformation":
                // When every field passes, the contact values are also copied into the question.
                boolean isValid = isValidateCntFields(pageContainerView, pageQuestionObj);
                if (!isValid) {
                    return false;
                }
                break;
            case "Attachment":
                if (pageQuestionObj.isRequired()) {
                    // A required attachment passes once file_name_tv holds any text, such as
                    // "Selected : 1".
                    final View attachmentView = pageContainerView.findViewWithTag(pageQuestionObj.getQuestionId());
                    final TextView fileTv = attachmentView.findViewById(R.id.file_name_tv);

                    if (TextUtils.isEmpty(fileTv.getText().toString().trim())) {
                        showAlertDialog(getString("msg_mandatory_question"));
                        return false;
                    }
                }
                break;
        }

        return validateOtherFiledIfSelected(pageContainerView, pageQuestionObj);
    }

    /**
     * Range check against the question's min and max values parsed as floats; empty input passes.
     * The first message shows both bounds cut to whole numbers, so min "1.5" and max "9.9" print
     * as 1 and 9. The single-bound checks below matter only when one bound is missing.
     */
    private boolean isValidMaxMin(String txtVal) {
        if (TextUtils.isEmpty(txtVal))
            return true;

        final float editTextValue = Float.parseFloat(txtVal);
        // Both bounds present: a value outside either end fails here with the combined message.
        if (!questionObj.getMinValue().isEmpty() && !questionObj.getMaxValue().isEmpty()) {

            final Float minValue = Float.parseFloat(questionObj.getMinValue());
            final Float maxValue = Float.parseFloat(questionObj.getMaxValue());

            if (editTextValue < minValue || editTextValue > maxValue) {
                showAlertDialog(getString("msg_enter_value_between") + " " + minValue.intValue() + " " + getString("and") + " " + maxValue.intValue());
                return false;
            }
        }

        // Each remaining bound is checked on its own, with its message showing the bound as
        // stored.
        if (!questionObj.getMinValue().isEmpty()) {
            float min = Float.parseFloat(questionObj.getMinValue());
            if (editTextValue < min) {
                showAlertDialog(getString("msg_enter_max_value") + " " + questionObj.getMinValue());
                return false;
            }
        }

        if (!questionObj.getMaxValue().isEmpty()) {
            float max = Float.parseFloat(questionObj.getMaxValue());
            if (editTextValue > max) {
                showAlertDialog(getString("msg_enter_min_value") + " " + questionObj.getMaxValue());
                return false;
            }
        }
        return true;
    }

    /**
     * For the four types that have an "other" option, fails when that field's row is visible but
     * its text is empty. Lookups search the whole page container, and Emojis and NPS questions are
     * not checked here.
     */
    private boolean validateOtherFiledIfSelected(View view, PageQuestions pageQuestionObj) {
        switch (pageQuestionObj.getQuestionType()) {
            case "RadioButton": {
                final LinearLayout linearLayout = view.findViewById(R.id.radio_view_other_field_view);
                final EditText otherFiledEdt = view.findViewById(R.id.rd_other_field_edt);
                if (linearLayout.getVisibility() == View.VISIBLE && otherFiledEdt.getText().length() == 0) {
                    showAlertDialog(getString("msg_please_enter_text"));
                    return false;
                }
                break;
            }
            case "Checkbox": {
                final LinearLayout linearLayout = view.findViewById(R.id.other_field_view);
                final EditText otherFiledEdt = view.findViewById(R.id.other_field_edt);
                if (linearLayout.getVisibility() == View.VISIBLE && otherFiledEdt.getText().length() == 0) {
                    showAlertDialog(getString("msg_please_enter_text"));
                    return false;
                }
                break;
            }
            case "MultiSelectList": {
                final LinearLayout linearLayout = view.findViewById(R.id.multi_select_other_field_view);
                final EditText otherFiledEdt = view.findViewById(R.id.multi_select_other_field_edt);
                if (linearLayout.getVisibility() == View.VISIBLE && otherFiledEdt.getText().length() == 0) {
                    showAlertDialog(getString("msg_please_enter_text"));
                    return false;
                }
                break;
            }
            case "DrodownList": {
                final LinearLayout linearLayout = view.findViewById(R.id.drop_other_field_view);
                final EditText otherFiledEdt = view.findViewById(R.id.drop_other_field_edt);
                if (linearLayout.getVisibility() == View.VISIBLE && otherFiledEdt.getText().length() == 0) {
                    showAlertDialog(getString("msg_please_enter_text"));
                    return false;
                }
                break;
            }
        }
        return true;
    }

    /**
     * Checks the contact fields in a fixed order and stops at the first failure, setting an error
     * on the field and focusing it in most cases. The advance type names the required parts by
     * substring: Name, Email, Company, Phone, Address, Address2, City, State, Zip, Country. Email
     * format and phone length are checked whenever those fields have text, required or not.
     */
    private boolean isValidateCntFields(View view, PageQuestions pageQuestionObj) {

        final EditText nameEdt = view.findViewById(R.id.name_value_edt);
        final EditText eMailEdt = view.findViewById(R.id.email_value_edt);
        final EditText companyEdt = view.findViewById(R.id.company_value_edt);
        final EditText phoneNoEdt = view.findViewById(R.id.phone_no_value_edt);
        final EditText address1Edt = view.findViewById(R.id.address1_value_edt);
        final EditText address2Edt = view.findViewById(R.id.address2_value_edt);
        final EditText cityEdt = view.findViewById(R.id.city_town_value_edt);
        final EditText stateEdt = view.findViewById(R.id.state_value_edt);
        final EditText postalCodeEdt = view.findViewById(R.id.postal_code_value_edt);
        final EditText countryEdt = view.findViewById(R.id.country_value_edt);

        if (pageQuestionObj.getAdvanceType().contains("Name")
                && nameEdt.getText().length() == 0) {
            nameEdt.requestFocus();
            nameEdt.setError(getString("msg_enter_name"));
            return false;
        } else if (pageQuestionObj.getAdvanceType().contains("Name")
                && !isAlpha(nameEdt.getText().toString())) {
            nameEdt.requestFocus();
            nameEdt.setError(getString("msg_please_enter_proper_name"));
            return false;
        }

        // Email format is checked by EmailValidator on the trimmed text.
        if (pageQuestionObj.getAdvanceType().contains("Email")
                && eMailEdt.getText().length() == 0) {
            eMailEdt.requestFocus();
            eMailEdt.setError(getString("msg_please_enter_email"));
            return false;
        } else if (eMailEdt.getText().length() != 0
                && !new EmailValidator().validate(eMailEdt.getText().toString().trim())
                ) {
            eMailEdt.requestFocus();
            eMailEdt.setError(getString("msg_please_enter_valid_email"));
            return false;
        }

        if (pageQuestionObj.getAdvanceType().contains("Company")
                && companyEdt.getText().length() == 0) {
            companyEdt.requestFocus();
            companyEdt.setError(getString("msg_please_enter_company_name"));
            return false;
        } else if (pageQuestionObj.getAdvanceType().contains("Company")
                && !isAlpha(companyEdt.getText().toString())) {
            companyEdt.requestFocus();
            companyEdt.setError(getString("msg_please_enter_proper_company_name"));
            return false;
        }

        // A phone number with text must be 10 to 15 characters long, counting spaces and symbols.
        if (pageQuestionObj.getAdvanceType().contains("Phone")
                && phoneNoEdt.getText().length() == 0) {
            phoneNoEdt.requestFocus();
            phoneNoEdt.setError(getString("msg_please_enter_phone_number"));
            return false;
        } else if ((phoneNoEdt.getText().length() != 0
                && phoneNoEdt.getText().toString().length() > 15)) {
            phoneNoEdt.requestFocus();
            phoneNoEdt.setError(getString("msg_please_enter_valid_phone_number"));
            return false;
        } else if ((phoneNoEdt.getText().length() != 0
                && phoneNoEdt.getText().toString().length() < 10)) {
            phoneNoEdt.requestFocus();
            phoneNoEdt.setError(getString("msg_please_enter_valid_phone_number"));
            return false;
        }

        // "Address" is part of "Address2", so requiring the second line also requires the first.
        if (pageQuestionObj.getAdvanceType().contains("Address")
                && address1Edt.getText().length() == 0) {
            address1Edt.setError(getString("msg_please_enter_address_first_line"));
            return false;
        }

        if (pageQuestionObj.getAdvanceType().contains("Address2")
                && address2Edt.getText().length() == 0) {
            address2Edt.requestFocus();
            address2Edt.setError(getString("msg_please_enter_address_second_line"));
            return false;
        }

        if (pageQuestionObj.getAdvanceType().contains("City")
                && cityEdt.getText().length() == 0) {
            cityEdt.requestFocus();
            cityEdt.setError(getString("msg_please_enter_address_second_line"));
            return false;
        } else if (pageQuestionObj.getAdvanceType().contains("City")
                && !isAlpha(cityEdt.getText().toString())) {
            cityEdt.requestFocus();
            cityEdt.setError(getString("msg_please_enter_proper_city_name"));
            return false;
        }

        // The empty check needs "State" in the advance type, but the letters-only check needs
        // "State/Province".
        if (pageQuestionObj.getAdvanceType().contains("State")
                && stateEdt.getText().length() == 0) {
            stateEdt.requestFocus();
            stateEdt.setError(getString("msg_please_enter_state"));
            return false;
        } else if (pageQuestionObj.getAdvanceType().contains("State/Province")
                && !isAlpha(stateEdt.getText().toString())) {
            stateEdt.requestFocus();
            stateEdt.setError(getString("msg_please_enter_proper_state_name"));
            return false;
        }

        if (pageQuestionObj.getAdvanceType().contains("Zip")
                && postalCodeEdt.getText().length() == 0) {
            postalCodeEdt.requestFocus();
            postalCodeEdt.setError(getString("msg_please_enter_zip_code"));
            return false;
        }

        if (pageQuestionObj.getAdvanceType().contains("Country")
                && countryEdt.getText().length() == 0) {
            countryEdt.requestFocus();
            countryEdt.setError(getString("msg_please_enter_country"));
            return false;
        } else if (pageQuestionObj.getAdvanceType().contains("Country")
                && !isAlpha(countryEdt.getText().toString())) {
            countryEdt.requestFocus();
            countryEdt.setError(getString("msg_please_enter_proper_country_name"));
            return false;
        }
        // Only reached when every check passes; it writes the values into the question's
        // ContactInfo.
        contactInfoSetup(view, pageQuestionObj);

        return true;
    }

    /**
     * Letters only, as words separated by spaces after trimming. "New York" passes; "O'Neil", "St.
     * Louis" and an empty string fail.
     */
    public boolean isAlpha(String name) {
        return name.trim().matches("[a-zA-Z]+( +[a-zA-Z]+)*");
    }

    /**
     * Labels, hints and styles the ten contact fields and fills them from the question's
     * ContactInfo; contactInfoSetup copies them the other way.
     */
    private void setContactFieldValue(View view, PageQuestions pageQuestionObj) {
        final TextView nameLblTv = view.findViewById(R.id.name_lbl_tv);
        final TextView eMailLblTv = view.findViewById(R.id.email_lbl_tv);
        final TextView companyLblTv = view.findViewById(R.id.company_lbl_tv);
        final TextView phoneNoLblTv = view.findViewById(R.id.phone_no_lbl_tv);
        final TextView address1LblTv = view.findViewById(R.id.address1_lbl_tv);
        final TextView address2LblTv = view.findViewById(R.id.address2_lbl_tv);
        final TextView cityLblTv = view.findViewById(R.id.city_town_lbl_tv);
        final TextView stateLblTv = view.findViewById(R.id.state_lbl_tv);
        final TextView postalCodeLblTv = view.findViewById(R.id.postal_code_lbl_tv);
        final TextView countryLblTv = view.findViewById(R.id.country_lbl_tv);

        nameLblTv.setText(getString("name"));
        eMailLblTv.setText(getString("email"));
        companyLblTv.setText(getString("company"));
        phoneNoLblTv.setText(getString("phone_number"));
        address1LblTv.setText(getString("address_line_one"));
        address2LblTv.setText(getString("address_line_two"));
        cityLblTv.setText(getString("city"));
        stateLblTv.setText(getString("state"));
        postalCodeLblTv.setText(getString("zip_code"));
        countryLblTv.setText(getString("country"));

        final EditText nameEdt = view.findViewById(R.id.name_value_edt);
        final EditText eMailEdt = view.findViewById(R.id.email_value_edt);
        final EditText companyEdt = view.findViewById(R.id.company_value_edt);
        final EditText phoneNoEdt = view.findViewById(R.id.phone_no_value_edt);
        final EditText address1Edt = view.findViewById(R.id.address1_value_edt);
        final EditText address2Edt = view.findViewById(R.id.address2_value_edt);
        final EditText cityEdt = view.findViewById(R.id.city_town_value_edt);
        final EditText stateEdt = view.findViewById(R.id.state_value_edt);
        final EditText postalCodeEdt = view.findViewById(R.id.postal_code_value_edt);
        final EditText countryEdt = view.findViewById(R.id.country_value_edt);

        nameEdt.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_survey_contact_selecter));
        eMailEdt.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_survey_contact_selecter));
        companyEdt.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_survey_contact_selecter));
        phoneNoEdt.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_survey_contact_selecter));
        address1Edt.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_survey_contact_selecter));
        address2Edt.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_survey_contact_selecter));
        cityEdt.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_survey_contact_selecter));
        stateEdt.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_survey_contact_selecter));
        postalCodeEdt.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_survey_contact_selecter));
        countryEdt.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_survey_contact_selecter));

        nameEdt.setHint(getString("msg_enter_name"));
        eMailEdt.setHint(getString("msg_enter_email_address"));
        companyEdt.setHint(getString("msg_enter_company_name"));
        phoneNoEdt.setHint(getString("msg_enter_phone"));
        address1Edt.setHint(getString("msg_enter_address_line_one"));
        address2Edt.setHint(getString("msg_enter_address_line_two"));
        cityEdt.setHint(getString("msg_enter_city_town"));
        stateEdt.setHint(getString("msg_enter_state_province"));
        postalCodeEdt.setHint(getString("msg_enter_zip_code"));
        countryEdt.setHint(getString("msg_enter_country"));


        // Expects a non-null ContactInfo on the question, since each field reads from it directly.
        final ContactInfo contactInfo = pageQuestionObj.getContactInfo();

        nameEdt.setText(contactInfo.getContactName());
        eMailEdt.setText(contactInfo.geteMail());
        companyEdt.setText(contactInfo.getCompany());
        phoneNoEdt.setText(contactInfo.getPhoneNo());
        address1Edt.setText(contactInfo.getAddress1());
        address2Edt.setText(contactInfo.getAddress2());
        cityEdt.setText(contactInfo.getCity());
        stateEdt.setText(contactInfo.getState());
        postalCodeEdt.setText(contactInfo.getPostalCode());
        countryEdt.setText(contactInfo.getCountry());
    }

    /**
     * Labels and styles the contact fields again, then copies all ten values from the views into
     * the question's ContactInfo so they outlast the view. The contact layout must be inside the
     * given view, because every lookup is by id.
     */
    private void contactInfoSetup(View view, PageQuestions pageQuestionObj) {
        final TextView nameLblTv = view.findViewById(R.id.name_lbl_tv);
        final TextView eMailLblTv = view.findViewById(R.id.email_lbl_tv);
        final TextView companyLblTv = view.findViewById(R.id.company_lbl_tv);
        final TextView phoneNoLblTv = view.findViewById(R.id.phone_no_lbl_tv);
        final TextView address1LblTv = view.findViewById(R.id.address1_lbl_tv);
        final TextView address2LblTv = view.findViewById(R.id.address2_lbl_tv);
        final TextView cityLblTv = view.findViewById(R.id.city_town_lbl_tv);
        final TextView stateLblTv = view.findViewById(R.id.state_lbl_tv);
        final TextView postalCodeLblTv = view.findViewById(R.id.postal_code_lbl_tv);
        final TextView countryLblTv = view.findViewById(R.id.country_lbl_tv);

        nameLblTv.setText(getString("name"));
        eMailLblTv.setText(getString("email"));
        companyLblTv.setText(getString("company"));
        phoneNoLblTv.setText(getString("phone_number"));
        address1LblTv.setText(getString("address_line_one"));
        address2LblTv.setText(getString("address_line_two"));
        cityLblTv.setText(getString("city"));
        stateLblTv.setText(getString("state"));
        postalCodeLblTv.setText(getString("zip_code"));
        countryLblTv.setText(getString("country"));

        final EditText nameEdt = view.findViewById(R.id.name_value_edt);
        final EditText eMailEdt = view.findViewById(R.id.email_value_edt);
        final EditText companyEdt = view.findViewById(R.id.company_value_edt);
        final EditText phoneNoEdt = view.findViewById(R.id.phone_no_value_edt);
        final EditText address1Edt = view.findViewById(R.id.address1_value_edt);
        final EditText address2Edt = view.findViewById(R.id.address2_value_edt);
        final EditText cityEdt = view.findViewById(R.id.city_town_value_edt);
        final EditText stateEdt = view.findViewById(R.id.state_value_edt);
        final EditText postalCodeEdt = view.findViewById(R.id.postal_code_value_edt);
        final EditText countryEdt = view.findViewById(R.id.country_value_edt);

        nameEdt.setHint(getString("msg_enter_name"));
        eMailEdt.setHint(getString("msg_enter_email_address"));
        companyEdt.setHint(getString("msg_enter_company_name"));
        phoneNoEdt.setHint(getString("msg_enter_phone"));
        address1Edt.setHint(getString("msg_enter_address_line_one"));
        address2Edt.setHint(getString("msg_enter_address_line_two"));
        cityEdt.setHint(getString("msg_enter_city_town"));
        stateEdt.setHint(getString("msg_enter_state_province"));
        postalCodeEdt.setHint(getString("msg_enter_zip_code"));
        countryEdt.setHint(getString("msg_enter_country"));

        nameEdt.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_survey_contact_selecter));
        eMailEdt.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_survey_contact_selecter));
        companyEdt.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_survey_contact_selecter));
        phoneNoEdt.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_survey_contact_selecter));
        address1Edt.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_survey_contact_selecter));
        address2Edt.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_survey_contact_selecter));
        cityEdt.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_survey_contact_selecter));
        stateEdt.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_survey_contact_selecter));
        postalCodeEdt.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_survey_contact_selecter));
        countryEdt.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_survey_contact_selecter));

        // Values are stored exactly as typed, untrimmed.
        final ContactInfo contactInfo = pageQuestionObj.getContactInfo();

        contactInfo.setContactName(nameEdt.getText().toString());
        contactInfo.seteMail(eMailEdt.getText().toString());
        contactInfo.setCompany(companyEdt.getText().toString());
        contactInfo.setPhoneNo(phoneNoEdt.getText().toString());
        contactInfo.setAddress1(address1Edt.getText().toString());
        contactInfo.setAddress2(address2Edt.getText().toString());
        contactInfo.setCity(cityEdt.getText().toString());
        contactInfo.setState(stateEdt.getText().toString());
        contactInfo.setPostalCode(postalCodeEdt.getText().toString());
        contactInfo.setCountry(countryEdt.getText().toString());
    }


    /**
     * Presenter callback after a submit. It shows the message on the thanks page, shows Reattempt
     * only when allowed, keeps isFromResponse for onActivityResult and starts the auto-finish.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onSurveySubmitted(final String messageToShow, boolean showReattemptBtn, boolean isFromResponse) {
        reattemptHomeLayout.setVisibility(View.VISIBLE);

        // A null message falls back, in setupHtmlPage, to the form's thanks text or a default
        // heading.
        setupHtmlPage(messageToShow);

        // Reattempt is hidden unless showReattemptBtn is true; Home stays in reattemptHomeLayout
        // either way.
        final int visibility = !showReattemptBtn ? View.GONE : View.VISIBLE;
        tyPageReattemptBtn.setVisibility(visibility);
        this.isFromResponse = isFromResponse;
        showThanksPage();
    }

    /**
     * Reverses updateProgressbar for the current question. It clears the counted flag and, when
     * the bar is above 0, adds progressChange, which refreshQuestionView passes as minus the
     * score. Example: 50 with score 20 goes back to 30, and the next answer can add the score
     * again.
     */
    private void updateProgressBar(int progressChange) {
        if (questionObj.isEnableQuestionScoring() && questionObj.isProgressScoreCounted()) {
            questionObj.setProgressScoreCounted(false);
            if (surveyProgressBar.getProgress() > 0) {
                surveyProgressBar.setProgress(surveyProgressBar.getProgress() + progressChange);
                tvPercentage.setText(surveyProgressBar.getProgress() + "%");
            }
        }
    }

    /**
     * Wraps the message in an HTML page and shows it in thanksPageMsgTv. The table layout centres
     * the message both ways within the viewport. Used for both the welcome and the thanks page.
     */
    private void setupHtmlPage(String messageToShow) {
        String defaltMessage;
        if (messageToShow == null) {
            if (TextUtils.isEmpty(formObj.getThanksPage())) {
                defaltMessage = "<h1>Thank You</h1>";
            } else {
                // The stored thanks HTML goes through Html.fromHtml and concatenation, so only its
                // text is embedded.
                defaltMessage = "" + Html.fromHtml(formObj.getThanksPage());
            }
        } else {
            defaltMessage = messageToShow;
        }

        // The message is inserted as is, so a message that is HTML keeps its markup inside the
        // centred cell.
        String htmlCode = "<html>\n" +
                "<head>\n" +
                "<style>\n" +
                ".parent {\n" +
                "    display: table;\n" +
                "    width: 100%;\n" +
                "    height: 100vh;\n" +
                "    text-align:center;\n" +
                "}\n" +
                ".content {\n" +
                "    display: table-cell;\n" +
                "    vertical-align: middle;\n" +
                "}\n" +
                "</style>\n" +
                "</head>\n" +
                "<body>\n" +
                "\n" +
                "<div class=\"parent\">\n" +
                "  <div class=\"content\">\n" +
                defaltMessage +
                "  </div>\n" +
                "</div>\n" +
                "\n" +
                "</body>\n" +
                "</html>\n";
        thanksPageMsgTv.setHtml(htmlCode);
    }

    /**
     * Offers offline mode for the given submission. Accepting turns offline mode on, stores the
     * submission in the local database and shows the thanks page with Reattempt; declining does
     * nothing.
     */
    @Override
    public void showEnableOfflineModeDialog(SubmitSurveyModel submitSurveyModel, String message) {
        DialogUtils.showAlertWithCallback(mActivity, getString("alert"), message, getString("enable"), getString("cancel"), new OnDialogDismissListener() {
            @Override
            public void userInput(boolean isTrue) {
                if (isTrue) {
                    final String messageToShow = getString("thank_you") + "\n" + getString("msg_survey_saved_offline");
                    getPreferences().enableOfflineMode(true);
                    getDbHandler().submitOfflineSurvey(submitSurveyModel);
                    // Raw text is set here rather than through setupHtmlPage, so it is not
                    // centred, and HTML treats the newline as a space.
                    thanksPageMsgTv.setHtml(messageToShow);
                    tyPageReattemptBtn.setVisibility(View.VISIBLE);
                    showThanksPage();
                }
            }
        });
    }

    /**
     * Handles four kinds of result: a cancel with request code 1, in-app attachment screens
     * (RC_ATTACHMENT), the document picker (RC_DOC_ATTACHMENT), and any other result with extras,
     * taken as a matrix from full-screen editing. Accepted files are added to
     * selectedAttachmentData; the list is then saved onto the current question as JSON and the
     * count label and list are refreshed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancel with request code 1 saves the form as partially submitted, unless it follows a
        // submit response, in which case the flag is just reset.
        if (requestCode == 1 && resultCode == RESULT_CANCELED) {
            if (!isFromResponse) {
                getPresenter().onSubmitBtnClick(formObj, "Partially_Submitted");
            } else {
                isFromResponse = false;
            }
            return;
        }

        if (resultCode == RESULT_OK && requestCode == RC_ATTACHMENT) {
            // Stays empty when the files arrive through "mdata".
            String filePath = "";
            Uri uri = data.getData();
            // Sources are tried in order: a content URI turned into a file path, then a serialised
            // list of paths under "mdata", then a single path under "data".
            if (uri != null) {
                filePath = RealFilePathUtils.getMyRealPath(this, uri);
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        // A file over MAX_FILE_SIZE shows an alert and returns at once.
                        if (file.length() > MAX_FILE_SIZE) {
                            DialogUtils.showSimpleAlertDialog(mActivity, getString("msg_select_file_less_than_5_mb"));
                            return;
                        } else {
                            SurveyAttachmentModel sData = new SurveyAttachmentModel();
                            sData.setFilePath(filePath);
                            sData.setFromLocal(true);
                            selectedAttachmentData.add(sData);
                        }
                    }
                }

            } else if (data.getExtras() != null && data.getExtras().getSerializable("mdata") != null) {
                ArrayList<String> mediaFilesAl = (ArrayList<String>) data.getExtras().getSerializable("mdata");
                if (mediaFilesAl != null && mediaFilesAl.size() > 0) {
                    for (int i = 0; i < mediaFilesAl.size(); i++) {
                        String mFilePath = mediaFilesAl.get(i);
                        File file = new File(mFilePath);
                        if (file.exists()) {
                            if (file.length() > MAX_FILE_SIZE) {
                                DialogUtils.showSimpleAlertDialog(mActivity, getString("msg_select_file_less_than_5_mb"));
                                return;
                            } else {
                                SurveyAttachmentModel sData = new SurveyAttachmentModel();
                                sData.setFilePath(mFilePath);
                                sData.setFromLocal(true);
                                selectedAttachmentData.add(sData);
                            }
                        }
                    }
                }
            } else {
                filePath = data.getStringExtra("data");
                if (filePath != null) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        if (file.length() > MAX_FILE_SIZE) {
                            DialogUtils.showSimpleAlertDialog(mActivity, getString("msg_select_file_less_than_5_mb"));
                            return;
                        } else {
                            SurveyAttachmentModel sData = new SurveyAttachmentModel();
                            sData.setFilePath(filePath);
                            sData.setFromLocal(true);
                            selectedAttachmentData.add(sData);
                        }
                    }
                }
            }

            // The attachment view is found by the current question's id, so questionObj must still
            // be the attachment question.
            final View attachmentView = pageContainerView.findViewWithTag(questionObj.getQuestionId());
            final TextView fileNameTv = attachmentView.findViewById(R.id.file_name_tv);
            RecyclerView recyclerViewDocs = attachmentView.findViewById(R.id.rvDocList);

            if (fileNameTv != null) {
                fileNameTv.setText("Selected : " + selectedAttachmentData.size());
                // The tag keeps the last single path picked.
                fileNameTv.setTag(filePath);
                questionObj.setAttachmentDetailsString(getFilePathBasedOnAttachmentData(selectedAttachmentData));
                doscAdapter.notifyDataSetChanged();
                recyclerViewDocs.setVisibility(View.VISIBLE);
            }

        } else if (resultCode == RESULT_OK && requestCode == RC_DOC_ATTACHMENT) {
            if (data != null) {

                String docUri = null;
                String docPath = null;
                try {
                    if (data.getClipData() != null) {
                        // Each picked document is checked on its own: unsupported types and
                        // oversized files are reported and skipped, and the rest are added.
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                            docPath = RealFilePathUtils.getMyRealPath(this, data.getClipData().getItemAt(i).getUri());
                            if (!LocalFileUtils.isDocument(docPath)) {
                                DialogUtils.showSimpleAlertDialog(
                                        mActivity,
                                        getString("alert"),
                                        getString("msg_file_not_supported"));
                                continue;
                            }

                            SurveyAttachmentModel sData;
                            if (docPath != null) {
                                File file = new File(docPath);
                                if (file.exists()) {
                                    if (file.length() > MAX_FILE_SIZE) {
                                        DialogUtils.showSimpleAlertDialog(mActivity, getString("msg_select_file_less_than_5_mb"));
                                    } else {
                                        sData = new SurveyAttachmentModel();
                                        sData.setFilePath(docPath);
                                        sData.setFromLocal(true);
                                        selectedAttachmentData.add(sData);
                                    }
                                }
                            }
                        }
                    } else if (data.getData() != null) {
                        // A single pick that is unsupported or too large returns before the label
                        // is updated.
                        docUri = RealFilePathUtils.getMyRealPath(this, data.getData());
                        if (!LocalFileUtils.isDocument(docUri)) {
                            DialogUtils.showSimpleAlertDialog(
                                    mActivity,
                                    getString("alert"),
                                    getString("msg_file_not_supported"));
                            return;
                        }
                        SurveyAttachmentModel sData;
                        if (docUri != null) {
                            File file = new File(docUri);
                            if (file.exists()) {
                                if (file.length() > MAX_FILE_SIZE) {
                                    DialogUtils.showSimpleAlertDialog(mActivity, getString("msg_select_file_less_than_5_mb"));
                                    return;
                                } else {
                                    sData = new SurveyAttachmentModel();
                                    sData.setFilePath(docUri);
                                    sData.setFromLocal(true);
                                    selectedAttachmentData.add(sData);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Refreshing is guarded separately, so a failure here only logs and keeps the
                // files already added.
                try {
                    RecyclerView rvDocList;

                    final View attachmentView = pageContainerView.findViewWithTag(questionObj.getQuestionId());
                    rvDocList = attachmentView.findViewById(R.id.rvDocList);
                    TextView fileNameTv = attachmentView.findViewById(R.id.file_name_tv);

                    if (fileNameTv != null) {
                        fileNameTv.setText("Selected : " + selectedAttachmentData.size());
                        fileNameTv.setTag(docPath != null ? docPath : docUri);
                        questionObj.setAttachmentDetailsString(getFilePathBasedOnAttachmentData(selectedAttachmentData));
                        doscAdapter.notifyDataSetChanged();
                        rvDocList.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            // Any other result with extras is treated as a matrix question returned under
            // "page_question_obj".
            if (data != null && data.getExtras() != null) {
                PageQuestions pageQuestionobj = (PageQuestions) data.getSerializableExtra("page_question_obj");
                exitFullScreenMatrixSetup(pageQuestionobj);
            }
        }
    }

    /**
     * The presenter reads the question last drawn.
     */
    @Override
    public PageQuestions getCurrentQuestionObject() {
        return questionObj;
    }

    @Override
    public ArrayList<Pages> getPagesList() {
        return pagesArrayList;
    }

    @Override
    public String getAccountId() {
        return accountId;
    }

    @Override
    public ArrayList<PageQuestions> getQuestionsArrayList() {
        return questionsArrayList;
    }

    /**
     * Draws the current question again after the presenter changes it. The question's score comes
     * off the bar first, then the page is redrawn from the model, which adds the score again if an
     * answer is still restored.
     */
    @Override
    public void refreshQuestionView() {
        updateProgressBar(-(currentQuestionProgress));
        populatePageView(getCurrentPagePosition());
    }

    /**
     * Shows the thanks container and finishes with RESULT_OK after 2500 ms. java.util.Timer runs
     * the task on its own background thread, not the main thread.
     */
    private void showThanksPage() {
        thanksPageView.setVisibility(View.VISIBLE);
        showToastMsg(getLocalizer().getString("msg_survey_redirect"));

        // Home and Reattempt can act before this fires; only Reattempt cancels it.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                mActivity.finish();
            }
        };
        Timer timer = new Timer();
        thanksPageTimer = timer;
        timer.schedule(timerTask, 2500);
    }

    private void hideThanksPage() {
        thanksPageView.setVisibility(View.GONE);
    }

    private boolean isThanksPageVisible() {
        return thanksPageView.getVisibility() == View.VISIBLE;
    }

    /**
     * Asks for confirmation before leaving. While the welcome or thanks container is visible the
     * back key does nothing, and super is never called, so back never closes the screen without
     * the dialog.
     */
    @Override
    public void onBackPressed() {
        if (!isThanksPageVisible()) {
            DialogUtils.showAlertWithCallback(mActivity, getString("confirm_cancel"), getString("msg_cancel_survey"),
                    getString("yes"), getString("no"), isTrue -> {
                        if (isTrue) mActivity.finish();
                    });
        }
    }

    /**
     * Guarded because mActivity is only set in init.
     */
    @Override
    protected void onResume() {
        if (mActivity != null)
            Utils.hideKeyboard(mActivity);
        super.onResume();
    }

    /**
     * Sorts formObj's pages by page number compared as strings, so "10" comes before "2".
     */
    private void sortPagesList() {
        Collections.sort(formObj.getPagesAl(), new Comparator<Pages>() {
            @Override
            public int compare(Pages pagesObj, Pages pagesObj2) {
                return pagesObj.getPageNo().compareTo(pagesObj2.getPageNo());
            }
        });
    }

    private String getFileList(ArrayList<String> fileList) {
        return "";
    }

    @OnClick(2131362421)
    void dummy() {
    }

    @OnTouch(2131362420)
    boolean onTouchDummyView() {
        return true;
    }

    /**
     * This screen has no empty-state layout, so both contract calls do nothing.
     */
    @Override
    public void showNoDataLayout(String errorMsg) {
    }

    @Override
    public void hideNoDataLayout() {
    }

    /**
     * Lists the attachments of the attachment question on screen. It holds the same list object as
     * selectedAttachmentData, so removing from mData removes from that list too. Each row shows
     * the file name, a preview or download icon and a delete button.
     */
    public class MediaRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater mInflater;
        private ArrayList<SurveyAttachmentModel> mData;
        private Context context;

        MediaRecyclerViewAdapter(Context context, ArrayList<SurveyAttachmentModel> data) {
            this.mInflater = LayoutInflater.from(context);
            this.mData = data;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = mInflater.inflate(R.layout.survey_doc_item_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ((ViewHolder) viewHolder).onBind(position);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        // stores and recycles views as they are scrolled off screen
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView myTextView, viewNoteTv;
            ImageView deleteIv, previewIv;

            ViewHolder(View itemView) {
                super(itemView);
                myTextView = itemView.findViewById(R.id.value_tv);
                viewNoteTv = itemView.findViewById(R.id.view_note_tv);
                deleteIv = itemView.findViewById(R.id.delete_iv);
                previewIv = itemView.findViewById(R.id.preview_iv);
            }

            /**
             * Binds one row. Local files show the name taken from their path with backslashes
             * removed; server files show the stored name and a download icon.
             */
            public void onBind(int position) {
                final SurveyAttachmentModel sData = mData.get(position);
                if (sData != null) {
                    // Entries marked removed return before any binding.
                    if (sData.getIsRemoved() == 1) {
                        return;
                    }
                    // isFromLocal decides the source of the name: the local path, or the name
                    // stored on the server record.
                    String fileName = sData.isFromLocal() ? LocalFileUtils.getFileName(mData.get(position).getFilePath().replace("\\", "")) : sData.getFileName();

                    if (!sData.isFromLocal()) {
                        previewIv.setImageResource(R.drawable.ic_file_download);
                    }
                    previewIv.setVisibility(View.VISIBLE);
                    myTextView.setText(fileName);
                    // Delete: a server file (non-empty file id) is marked removed and added to
                    // removedAttachmentData, whose JSON goes onto the question. The entry is then
                    // removed from the shared list, and the count, the question's JSON and the
                    // list are refreshed.
                    deleteIv.setOnClickListener(view -> {
                        final View attachmentView = pageContainerView.findViewWithTag(questionObj.getQuestionId());
                        if (selectedAttachmentData.size() != 0) {
                            if (!mData.get(position).getFileId().isEmpty()) {
                                mData.get(position).setIsRemoved(1);
                                removedAttachmentData.add(mData.get(position));

                                questionObj.setAttachmentDeletedString(getFilePathBasedOnAttachmentData(removedAttachmentData));

                            }

                            mData.remove(position);

                            final TextView fileNameTv = attachmentView.findViewById(R.id.file_name_tv);

                            // Counts the entries not marked removed; the label shows that count.
                            ArrayList<String> fileNameList = new ArrayList<>();
                            for (int i = 0; i < selectedAttachmentData.size(); i++) {
                                SurveyAttachmentModel fileModel = selectedAttachmentData.get(i);
                                if (fileModel.getIsRemoved() != 1) {
                                    fileNameList.add(fileModel.getFileName());
                                }
                            }
                            fileNameTv.setText("Selected : " + fileNameList.size());
                            if (selectedAttachmentData.size() > 0) {
                                questionObj.setAttachmentDetailsString(getFilePathBasedOnAttachmentData(selectedAttachmentData));
                            }
                            notifyDataSetChanged();
                            Log.d("questionObj", "" + selectedAttachmentData.size());

                            // With nothing left, the question's answer and attachment JSON are
                            // cleared and the box returns to the unselected style, so a required
                            // attachment fails again.
                            if (fileNameList.size() == 0) {
                                final RecyclerView recyclerViewDocs = attachmentView.findViewById(R.id.rvDocList);
                                recyclerViewDocs.setVisibility(View.GONE);
                                fileNameTv.setText("");
                                questionObj.setPreviousAns("");
                                questionObj.setAttachmentDetailsString("");
                                attachmentView.setBackground(getDrawable(R.drawable.prv_unselected_btn_gradient));
                            }
                        }
                    });
                    // Preview: a local file opens in another app through this app's FileProvider,
                    // whose authority is the package name plus ".provider", with read permission
                    // granted and the MIME type taken from the extension. A server file is
                    // downloaded first.
                    previewIv.setOnClickListener(view -> {
                        if (sData.isFromLocal()) {
                            try {
                                File file = new File(selectedAttachmentData.get(position).getFilePath());

                                // Get URI and MIME type of file
                                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                                        file.getName().substring(file.getName().lastIndexOf(".") + 1));

                                // An unknown extension gives no MIME type and shows a cannot-open
                                // toast instead.
                                if (type != null) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    Uri data = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.setDataAndType(data, type);
                                    context.startActivity(intent);
                                } else {
                                    Toast.makeText(getApplicationContext(), getLocalizer().getString("title_cannot_open_file"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), getLocalizer().getString("title_cannot_open_file"), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            previewIv.setVisibility(View.GONE);
                            viewNoteTv.setVisibility(View.VISIBLE);
                            viewNoteTv.setText(getLocalizer().getString("msg_downloading"));
                            downloadAttachment(sData, viewNoteTv, previewIv);
                        }
                    });
                }
            }

            /**
             * Requests the document by id with the current session. The Base64 file in the
             * response is decoded and written under the external cache's "caches" folder, and the
             * entry is marked local so the next preview tap opens it.
             */
            private void downloadAttachment(final SurveyAttachmentModel moduleData, final TextView viewNoteTv, final ImageView previewIv) {
                JSONObject jSonParamObj = new JSONObject();
                try {
                    jSonParamObj.put("session", getPreferences().getSession());
                    jSonParamObj.put("document_id", moduleData.getFileId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                RetrofitClientInstance.getRetrofitInstance().create(RetrofitClientService.class)
                        .downloadSurveyAttachment(getPreferences().getEndPointURL(), "mob_survey_attached_docment", "JSON", "JSON", jSonParamObj.toString())
                        .enqueue(context, new RetrofitErrorHandler.MyCallback<JsonObject>() {
                    @Override
                    public void onResponse(Response<JsonObject> response) {
                        try {
                            String filename = response.body().getAsJsonObject("document").get("filename").getAsString();
                            final String encodedContent = response.body().getAsJsonObject("document").get("file").getAsString();
                            if (encodedContent != null && !encodedContent.isEmpty()) {
                                // Base64.DEFAULT decoding takes the standard alphabet and ignores
                                // line breaks.
                                byte[] decodeBuffer = Base64.decode(encodedContent.getBytes(), Base64.DEFAULT);

                                // The folder is created only when missing; mkdir creates just one
                                // level.
                                File rootDir = new File(getExternalCacheDir() + "/caches");
                                if (!rootDir.exists()) {
                                    rootDir.mkdir();
                                }

                                final File file = new File(getExternalCacheDir() + "/caches/" + filename);
                                // Rejects a filename from the server that would resolve outside
                                // the caches folder, such as one containing "../".
                                if (!file.getCanonicalPath().startsWith(rootDir.getCanonicalPath() + File.separator)) {
                                    throw new IOException("Invalid file name: " + filename);
                                }
                                final FileOutputStream fileOutputStream = new FileOutputStream(file);
                                fileOutputStream.write(decodeBuffer);

                                fileOutputStream.close();
                                moduleData.setFromLocal(true);
                                moduleData.setFilePath(getExternalCacheDir() + "/caches/" + filename);
                                Toast.makeText(context, getLocalizer().getString("msg_download_success"), Toast.LENGTH_LONG).show();
                                viewNoteTv.setVisibility(View.GONE);
                                previewIv.setVisibility(View.VISIBLE);
                                previewIv.setImageResource(R.drawable.ic_vector_preview);
                                notifyDataSetChanged();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            viewNoteTv.setVisibility(View.GONE);
                            previewIv.setVisibility(View.VISIBLE);
                            previewIv.setImageResource(R.drawable.ic_file_download);
                            Toast.makeText(context, getLocalizer().getString("msg_download_err"), Toast.LENGTH_LONG).show();
                        }
                    }

                    // A failed request puts the preview icon back without changing the entry, so
                    // the user can tap to try again.
                    @Override
                    public void onFailure(ModelError error) {
                        viewNoteTv.setVisibility(View.GONE);
                        previewIv.setVisibility(View.VISIBLE);
                        Toast.makeText(context, getLocalizer().getString("msg_download_err"), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSessionRegenerated() {
                        // Sends the request again after the session is regenerated, reading the
                        // session from preferences anew.
                        downloadAttachment(moduleData, viewNoteTv, previewIv);
                    }
                });

            }
        }
    }
}
