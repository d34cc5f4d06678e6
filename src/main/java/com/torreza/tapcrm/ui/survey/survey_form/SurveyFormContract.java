/*
 * Declares the two sides of the survey form screen. The presenter takes user actions such as
 * submitting, setting up skips, showing or hiding questions and clearing selections, and works on
 * page and question models. It calls back into the view for the question and page lists, the
 * account id, a refresh, and either the submitted result or an offline-mode prompt. BaseContract
 * ties each presenter of this kind to a SurveyFormView.
 */
package com.torreza.tapcrm.ui.survey.survey_form;

import android.text.InputFilter;

import com.torreza.tapcrm.model.PageQuestions;
import com.torreza.tapcrm.model.Pages;
import com.torreza.tapcrm.model.SubmitSurveyModel;
import com.torreza.tapcrm.model.SurveyFormModel;
import com.torreza.tapcrm.ui.base_contract.BaseContract;
import com.torreza.tapcrm.ui.base_contract.BaseView;

import java.util.ArrayList;

import org.json.JSONObject;

public interface SurveyFormContract {

    /**
     * Getters the presenter uses to read screen state, plus callbacks through which it reports
     * results.
     */
    interface SurveyFormView extends BaseView {

        ArrayList<PageQuestions> getQuestionsArrayList();

        PageQuestions getCurrentQuestionObject();

        void onSurveySubmitted(String surveyTitle, boolean isAssetSurvey, boolean isAssetSurveyQuestion);

        String getAccountId();

        void refreshQuestionView();

        void showEnableOfflineModeDialog(SubmitSurveyModel surveyModel, String accountID);

        ArrayList<Pages> getPagesList();
    }

    interface SurveyFormPresenter extends BaseContract<SurveyFormView> {

        void onSubmitBtnClick(SurveyFormModel surveyFormModel, String accountID);

        int getTotalPageSize();

        int getQuestionAlSize(int size);

        void assignInputFilter(int inputLength);

        InputFilter getInputFilter();


        void setShow(String questionId);

        void setHide(String questionId);

        JSONObject getAnswerJson(ArrayList<Pages> listOfPage);

        void clearSelection(PageQuestions question);

        /**
         * The answers arrive as a JSONObject of the same type that getAnswerJson returns for a
         * list of pages.
         */
        void submitSurvey(SubmitSurveyModel mSurveyModel, String accountId, String title, JSONObject answers);

        int getSelectedMatrixRowCount(PageQuestions pageQuestions);

        boolean hasSkipOperation(int position, SurveyFormModel surveyFormModel);

        void skipDataSetup(PageQuestions pageQuestions, PageQuestions.Options option, boolean isSkipTerminal, int skipToPageIndex, int skipToQuestionIndex, Pages pages, int pageType);

        void removeSkipDataObject(PageQuestions pageQuestions, Pages pages);
    }
}
