/*
 * Callbacks the presenter uses to report a loaded page of updates and the outcome of posting a
 * comment.
 */
package com.torreza.tapcrm.ui.case_update;

import com.torreza.tapcrm.ui.base.BaseView;

import java.util.ArrayList;

public interface CaseUpdateView extends BaseView {
    void onUpdatesLoaded(boolean success, ArrayList<CaseUpdate> caseUpdates);

    void onCommentAdded(boolean status);
}
