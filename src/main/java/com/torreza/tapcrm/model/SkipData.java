package com.torreza.tapcrm.model;

import java.io.Serializable;

/**
 * A skip rule of a survey page: which option of which question triggers which action on which
 * target.
 */
public class SkipData implements Serializable {
    private String questionId;
    private String questionNo;
    private String optionId;
    private String optionNo;
    private String skipAction;
    private String skipTarget;
    private int position;
    private boolean selected;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionNo(String questionNo) {
        this.questionNo = questionNo;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setOptionNo(String optionNo) {
        this.optionNo = optionNo;
    }

    public String getSkipAction() {
        return skipAction;
    }

    public void setSkipAction(String skipAction) {
        this.skipAction = skipAction;
    }

    public String getSkipTarget() {
        return skipTarget;
    }

    public void setSkipTarget(String skipTarget) {
        this.skipTarget = skipTarget;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
