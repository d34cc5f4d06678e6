/*
 * Wraps a list of QwOptionsTypeAnswerModel entries. The no-argument constructor always gives an
 * empty list. The one-argument form stores whatever list it is given, including null.
 */
package com.torreza.tapcrm.ui.survey.reports.model;

import java.util.ArrayList;

public class CommonAnswerModel {
    private ArrayList<QwOptionsTypeAnswerModel> qwOptionsTypeAnswerModel;

    /**
     * The field is still null during construction, so this branch always runs and the list starts
     * empty.
     */
    public CommonAnswerModel() {
        if(getQwOptionsTypeAnswerModel()==null)
            qwOptionsTypeAnswerModel = new ArrayList<>();
    }
    /**
     * Stores the caller's list directly, so later changes to it show through here.
     */
    public CommonAnswerModel(ArrayList<QwOptionsTypeAnswerModel> qwOptionsTypeAnswerModel) {
        this.qwOptionsTypeAnswerModel = qwOptionsTypeAnswerModel;
    }


    public ArrayList<QwOptionsTypeAnswerModel> getQwOptionsTypeAnswerModel() {
        return qwOptionsTypeAnswerModel;
    }

    public void setQwOptionsTypeAnswerModel(ArrayList<QwOptionsTypeAnswerModel> qwOptionsTypeAnswerModel) {
        this.qwOptionsTypeAnswerModel = qwOptionsTypeAnswerModel;
    }
}
