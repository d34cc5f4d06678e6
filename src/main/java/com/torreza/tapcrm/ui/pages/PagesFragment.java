/*
 * Edits the pages of a survey. It copies the pages from the content passed in its arguments and
 * shows one page at a time with its title and question list. A horizontal strip of page indicators
 * is kept in step with the page list. Selecting, adding, removing and reordering pages all work on
 * mPagesList, and the page being edited is mCurrentPageModel. Deleted page, question and answer
 * ids are held in static lists that are reset on every init. attemptSave validates every page and,
 * if all pass, writes the pages and the joined ids back into the same content object.
 */
package com.torreza.tapcrm.ui.pages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.listener.OnDialogDismissListener;
import com.torreza.tapcrm.model.CreatePageModel;
import com.torreza.tapcrm.model.CreatePageQuestionsModel;
import com.torreza.tapcrm.model.CreateSurveyContent;
import com.torreza.tapcrm.model.CreateSurveyModel;
import com.torreza.tapcrm.model.ModelQuestionType;
import com.torreza.tapcrm.ui.base_contract.BaseFragment;
import com.torreza.tapcrm.utility.DialogUtils;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PagesFragment extends BaseFragment<PagesContract.PagesPresenter> implements PagesContract.PagesView {

    @BindView(R.id.addNewPageContainer)
    RecyclerView rvAddNewPageContainer;
    @BindView(R.id.etTitleSurvey)
    EditText etTitleSurvey;
    @BindView(R.id.rvQuestions)
    RecyclerView rvQuestions;
    CreatePageQuestionsAdapter adapter;
    ArrayList<CreatePageQuestionsModel> list;
    @BindView(R.id.fab_add_new_question)
    FloatingActionButton fabAddNewQuestion;
    boolean isSurveyEdit = false;
    boolean isQuestionEdit = false;
    ModelQuestionType modelQuestionType;
    private Activity mActivity;
    private CreateSurveyContent mCreateSurveyContent;
    private CreateSurveyModel createSurveyItemModel;
    private ArrayList<PagesIndicatorModel> mPageIndicatorList;
    private ArrayList<CreatePageModel> mPagesList;
    private PagesIndicatorAdapter mIndiacatorAdapter;
    private CreatePageModel mCurrentPageModel;
    private int mClickedPos = -1;
    /**
     * Request codes matched in onActivityResult.
     */
    public static final int RQ_GET_QUESTION_TYPE = 1;
    public static final int RQ_GET_NEW_QUESTION = 2;
    public static final int RQ_ARRANGE_LIST = 3;
    /**
     * These are static, so every PagesFragment shares them; init replaces them with empty lists
     * and discards ids gathered by an earlier instance.
     */
    public static ArrayList<String> mDeletePageIds, mDeletedQuestionIds, mDeletedAnswerIds;

    /**
     * content must not be null, because init reads its page list without a check.
     */
    public static PagesFragment getInstance(boolean isEdit, CreateSurveyContent content) {
        PagesFragment fragment = new PagesFragment();
        Bundle args = new Bundle();
        args.putSerializable("main_content", content);
        args.putBoolean("is_survey_edit", isEdit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init(Bundle savedInstanceState, View rootView) {
        // Order matters: init builds the page list and selects page 0, and only after that can
        // addNewPage size the indicator strip from it.
        setLabels();
        init();
        addNewPage();
    }

    private void setLabels() {
        etTitleSurvey.setHint(getString("page_title"));
    }


    @Override
    protected int getContentResourceId() {
        return R.layout.fragment_pages;
    }

    @Override
    public void showNoDataLayout(String message) {

    }

    @Override
    public void hideNoDataLayout() {

    }



    private void init() {

        if (getArguments() != null) {
            createSurveyItemModel = (CreateSurveyModel) getArguments().getSerializable("item_id");
            mCreateSurveyContent = (CreateSurveyContent) getArguments().getSerializable("main_content");
            isSurveyEdit = getArguments().getBoolean("is_survey_edit", false);
            // mActivity is set only when arguments exist, but the adapters below receive it either
            // way.
            mActivity = getActivity();
        }

        mDeletePageIds = new ArrayList<>();
        mDeletedQuestionIds = new ArrayList<>();
        mDeletedAnswerIds = new ArrayList<>();

        mPageIndicatorList = new ArrayList<>();
        mIndiacatorAdapter = new PagesIndicatorAdapter(mPageIndicatorList, mActivity);
        // Returning true enables predictive item animations, so the indicator strip can animate
        // insertions and removals.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return true;
            }
        };
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mLayoutManager.setReverseLayout(false);

        rvAddNewPageContainer.setLayoutManager(mLayoutManager);
        rvAddNewPageContainer.setAdapter(mIndiacatorAdapter);

        rvQuestions.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Hides the add button while the questions scroll down (dy > 0) and shows it for
                // an upward or zero scroll.
                fabAddNewQuestion.setVisibility(dy > 0 ? View.GONE : View.VISIBLE);
            }
        });

        mPagesList = new ArrayList<>();
        // Pages are copied into a new list, so sorting and removal here leave the content's own
        // list alone until attemptSave sets it back.
        mPagesList.addAll(mCreateSurveyContent.getPagesList());

        // An empty survey gets one blank page, so index 0 is always valid for refreshList.
        if (!mPagesList.isEmpty()) {
            sortPagesList();
        } else {
            mPagesList.add(new CreatePageModel());
        }
        refreshList(0);
    }

    private void sortPagesList() {
        Collections.sort(mPagesList, new Comparator<CreatePageModel>() {
            @Override
            public int compare(CreatePageModel one, CreatePageModel other) {
                // Sorts ascending by page number; for example, pages numbered 3, 1, 2 end up 1, 2,
                // 3.
                return one.getPageNo().compareTo(other.getPageNo());
            }
        });
    }

    private void refreshList(int position) {
        // The current page is set before setText on purpose. Watchers added by earlier calls fire
        // on setText and write into mCurrentPageModel, so they copy the new page's title onto
        // itself rather than over the previous page.
        mCurrentPageModel = mPagesList.get(position);
        etTitleSurvey.setText(mCurrentPageModel.getPageTitle());
        // Each call adds one more watcher. All of them read the field when the text changes, so
        // every edit lands on whichever page is current.
        etTitleSurvey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mCurrentPageModel.setPageTitle(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The adapter gets the current page's own question list object, not a copy.
        list = mCurrentPageModel.getPageQuestionsAl();
        adapter = new CreatePageQuestionsAdapter(list, mActivity);
        rvQuestions.setLayoutManager(new LinearLayoutManager(mActivity));
        rvQuestions.setAdapter(adapter);
    }

    private void addNewPage() {

        // Builds one indicator per page and marks only the first as selected; for example, three
        // pages give entries 0, 1 and 2 with 0 selected.
        for (int i = 0; i < mPagesList.size(); i++) {
            mPageIndicatorList.add(i, new PagesIndicatorModel(0, 0, i == 0));
        }
        if (mPageIndicatorList.isEmpty()) {
            mPageIndicatorList.add(new PagesIndicatorModel(0, 0, true));
            addNewPage(0);
        }
        // One extra indicator, built with the two-argument constructor, follows the page
        // indicators, so the strip has one more entry than there are pages.
        mPageIndicatorList.add(new PagesIndicatorModel(mPageIndicatorList.size(), 1));
        mIndiacatorAdapter.notifyDataSetChanged();
    }

    /**
     * pos must be a valid page index, because refreshList reads mPagesList at it; every
     * indicator's flag is rewritten so only pos stays selected.
     */
    public void setPageSelected(int pos) {
        refreshList(pos);

        rvAddNewPageContainer.scrollToPosition(pos);
        // Update Page Indicator List to update view
        for (int i = 0; i < mPageIndicatorList.size(); i++) {
            mPageIndicatorList.get(i).setSelected(pos == i);
        }
        mIndiacatorAdapter.notifyDataSetChanged();
    }

    public void addNewPage(int pos) {
        // The new page always goes at the end of the list; pos only decides where the strip
        // scrolls.
        mPagesList.add(new CreatePageModel());
        rvAddNewPageContainer.scrollToPosition(pos + 1);

    }

    public void removePage(final int pos) {

        DialogUtils.showAlertWithCallback(mActivity, getString("confirm_delete"), getString("msg_confirm_delete_page"),
                getString("delete"), getString("cancel"), new OnDialogDismissListener() {
                    @Override
                    public void userInput(boolean input) {
                        if (input) {
                            // Only pages with a non-empty id are recorded; attemptSave later sends
                            // these ids joined with commas.
                            if (!TextUtils.isEmpty(mPagesList.get(pos).getPageId())) {
                                mDeletePageIds.add(mPagesList.get(pos).getPageId());
                            }
                            // This is captured before removal, because afterwards the index points
                            // at a different page.
                            boolean wasCurrent = mPagesList.get(pos) == mCurrentPageModel;
                            mPagesList.remove(pos);
                            // Pages and indicators are removed at the same index, which assumes
                            // indicator i belongs to page i.
                            mPageIndicatorList.remove(pos);
                            adapter.notifyDataSetChanged();
                            mIndiacatorAdapter.notifyDataSetChanged();
                            if (wasCurrent && !mPagesList.isEmpty()) {
                                // Selects the page that slid into the removed slot, or the new
                                // last page; for example, removing index 2 of 3 pages selects
                                // index 1.
                                setPageSelected(Math.min(pos, mPagesList.size() - 1));
                            }
                        }
                    }
                });
    }

    public CreateSurveyContent attemptSave() {
        // Validation stops at the first problem, shows an alert and returns null, so callers must
        // treat null as not saved.
        for (int i = 0; i < mPagesList.size(); i++) {

            if (TextUtils.isEmpty(mPagesList.get(i).getPageTitle())) {
                showAlertDialog(getString("alert"), getString("msg_no_title_page"));
                return null;
            } else if (mPagesList.get(i).getPageQuestionsAl().isEmpty()) {
                showAlertDialog(getString("alert"), getString("msg_no_question_in_page"));
                return null;
            } else {
                // Once a page passes its title and question-count checks, this loop checks the
                // questions of every page. A question problem on a later page is therefore
                // reported before that page's own title check runs.
                for (int x = 0; x < mPagesList.size(); x++) {
                    CreatePageModel model = mPagesList.get(x);
                    for (int y = 0; y < model.getPageQuestionsAl().size(); y++) {
                        CreatePageQuestionsModel questionsModel = model.getPageQuestionsAl().get(y);
                        String questionType = questionsModel.getQuestionType();

                        // Type names are compared case-insensitively and must otherwise match
                        // these strings exactly.
                        boolean questionHaveOptions = questionType.equalsIgnoreCase("Checkbox")
                                || questionType.equalsIgnoreCase("DrodownList")
                                || questionType.equalsIgnoreCase("RadioButton")
                                || questionType.equalsIgnoreCase("MultiSelectList")
                                || questionType.equalsIgnoreCase("Boolean");

                        // Only section items need a title here; other question types pass this
                        // check with an empty title.
                        if (TextUtils.isEmpty(questionsModel.getQuestionTitle())
                                && questionType.equalsIgnoreCase("question_section")) {
                            showAlertDialog(getString("alert"), getString("msg_section_titles_required"));
                            return null;
                        } else if (questionHaveOptions && questionsModel.getOptionsAl().isEmpty()) {
                            showAlertDialog(getString("alert"), getString("msg_no_option_available_in_questions"));
                            return null;
                        }
                    }
                }
            }
        }
        mCreateSurveyContent.setPagesList(mPagesList);

        // Deleted ids are sent as comma-separated strings; for example, ids 12 and 15 become
        // 12,15.
        mCreateSurveyContent.setPageDeleted(TextUtils.join(",", mDeletePageIds));
        mCreateSurveyContent.setQuestionDeleted(TextUtils.join(",", mDeletedQuestionIds));
        mCreateSurveyContent.setAnswerDeleted(TextUtils.join(",", mDeletedAnswerIds));
        return mCreateSurveyContent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code is ignored. For the handled codes, data must be non-null, because
        // its extras are read without a check.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RQ_GET_QUESTION_TYPE) {
                modelQuestionType = (ModelQuestionType) data.getSerializableExtra("question_type");
                CreatePageQuestionsModel questionsModel = new CreatePageQuestionsModel();
                isQuestionEdit = false;
            } else if (requestCode == RQ_GET_NEW_QUESTION) {
                CreatePageQuestionsModel questionsModel = (CreatePageQuestionsModel) data.getSerializableExtra("question");
            } else if (requestCode == RQ_ARRANGE_LIST) {
                ArrayList<CreatePageModel> list = (ArrayList<CreatePageModel>) data.getSerializableExtra("list");
                // The reordered list replaces the pages in place and page 0 is selected; the
                // indicator list keeps its entries, and only their selection flags change.
                mPagesList.clear();
                mPagesList.addAll(list);
                setPageSelected(0);
            }
        }
    }
}
