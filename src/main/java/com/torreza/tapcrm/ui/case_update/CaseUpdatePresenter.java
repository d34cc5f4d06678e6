/*
 * Declares what the case update screen asks of its presenter: paged loading of updates, posting a
 * new comment and opening an attachment.
 */
package com.torreza.tapcrm.ui.case_update;

import com.torreza.tapcrm.ui.base.BasePresenter;

public interface CaseUpdatePresenter<V extends CaseUpdateView> extends BasePresenter<V> {
    void setNextOffset(int next_offset);

    void getData(boolean showLoader);
    int getNextOffset();
    boolean hasMoreData();
    String getRecordName();
    void setData(String comment, boolean isInternalUpdate);
    void getAttachment(AttachmentData attachmentData);
}
