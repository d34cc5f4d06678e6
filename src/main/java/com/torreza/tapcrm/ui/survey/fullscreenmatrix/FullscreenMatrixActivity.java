/*
 * Shows a single matrix question full screen and returns it to the launching screen on back. init
 * reads the question object from the intent extras and copies its column, row and selection lists
 * and advance type into fields. It then hands them to the bound MatrixView and builds the matrix.
 * onBackPressed puts the same question object into the result under the same key before finishing.
 */
package com.torreza.tapcrm.ui.survey.fullscreenmatrix;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.MatrixView;
import com.torreza.tapcrm.model.PageQuestions;
import com.torreza.tapcrm.ui.base_contract.BaseActivity;

import java.util.ArrayList;

public class FullscreenMatrixActivity extends BaseActivity<FullScreenMatrixContract.FullScreenMatrixPresenter> implements FullScreenMatrixContract.FullScreenMatrixView
{
    /**
     * Set to this in init before matrixSetup, which passes it to the matrix view.
     */
    AppCompatActivity mActivity;
    // Matrix questions
    private ArrayList<String> matrixColAl;
    private ArrayList<String> matrixRowAl;
    private ArrayList<String> matrixSelectionAl;
    private String matrixType;
    private PageQuestions pageQuestions;

    @BindView(R.id.full_screen_matrix_view) MatrixView mMatrixView;

    @Override protected int getContentResourceId()
    {
        return R.layout.activity_fullscreen_matrix;
    }

    @Override protected void init(Bundle savedInstanceState)
    {
        mActivity = this;
        setPresenter(new FullScreenMatrixPresenter());

        // These empty lists stay in place when no extras or no question arrive, and in that case
        // matrixSetup is never called.
        matrixRowAl = new ArrayList<>();
        matrixColAl = new ArrayList<>();
        matrixSelectionAl = new ArrayList<>();

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // The key must match the one the launching screen used; onBackPressed writes its
            // result under this same key.
            pageQuestions = (PageQuestions) extras.get("page_question_obj");
            if (pageQuestions != null)
            {
                matrixColAl = pageQuestions.getMatrixColAl();
                matrixRowAl = pageQuestions.getMatrixRowAl();
                matrixSelectionAl = pageQuestions.getMatrixSelectionAl();
                matrixType = pageQuestions.getAdvanceType();
                matrixSetup();
            }
        }
    }

    private void matrixSetup()
    {
        mMatrixView.setmActivity(mActivity);
        mMatrixView.setRowLabelsAl(matrixRowAl);
        mMatrixView.setColumnLabelAl(matrixColAl);
        mMatrixView.setMatrixType(matrixType);
        mMatrixView.setMatrixSelectionAl(matrixSelectionAl);
        // Every input is set before either build call; API 23 (M) and later use setNewMatrix, and
        // older versions fall back to setMatrix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            mMatrixView.setNewMatrix();
        }
        else
        {
            mMatrixView.setMatrix();
        }
    }

    @Override public void showNoDataLayout(String message) {

    }

    @Override public void hideNoDataLayout() {

    }

    @Override public void onBackPressed()
    {
        // Hand the question back to the caller
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // pageQuestions is still null here if init found no question, so the result then carries a
        // null entry.
        bundle.putSerializable("page_question_obj", pageQuestions);
        intent.putExtras(bundle);

        // Result code 1111 is passed instead of a standard RESULT_ constant, so a caller comparing
        // against RESULT_OK would not match it.
        setResult(1111, intent);
        finish();
    }
}
