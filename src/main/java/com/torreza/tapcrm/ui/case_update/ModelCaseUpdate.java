/*
 * Gson target for the case updates response. It holds one page of updates plus the paging numbers
 * that the presenter reads from getNextOffset.
 */
package com.torreza.tapcrm.ui.case_update;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelCaseUpdate {

    /**
     * Null if the response lacks "case_updates". The presenter copies it into a new ArrayList.
     */
    @SerializedName("case_updates")
    @Expose
    private List<CaseUpdate> caseUpdates = null;
    @SerializedName("total_count")
    @Expose
    private Integer totalCount;
    /**
     * The offset to request next. The presenter treats -1 as "no further page".
     */
    @SerializedName("next_offset")
    @Expose
    private Integer nextOffset;

    public List<CaseUpdate> getCaseUpdates() {
        return caseUpdates;
    }

    public void setCaseUpdates(List<CaseUpdate> caseUpdates) {
        this.caseUpdates = caseUpdates;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getNextOffset() {
        return nextOffset;
    }

    public void setNextOffset(Integer nextOffset) {
        this.nextOffset = nextOffset;
    }

}
