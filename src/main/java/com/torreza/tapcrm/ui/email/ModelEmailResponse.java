/*
 * Holds one page of email list results: a total count, the offset to ask for next and the records,
 * all set and read through plain getters and setters.
 */
package com.torreza.tapcrm.ui.email;

import com.torreza.tapcrm.resource.ModuleData;

import java.util.ArrayList;

public class ModelEmailResponse {
    private String totalCount;
    private String nextOffset;
    private ArrayList<ModuleData> moduleData;

    /**
     * These defaults give an empty page, so a response that is never filled reads as zero records
     * with a next offset of "-1" instead of nulls.
     */
    public ModelEmailResponse() {
        totalCount = "0";
        nextOffset = "-1";
        moduleData = new ArrayList<>();
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getNextOffset() {
        return nextOffset;
    }

    public void setNextOffset(String nextOffset) {
        this.nextOffset = nextOffset;
    }

    public ArrayList<ModuleData> getModuleData() {
        return moduleData;
    }

    public void setModuleData(ArrayList<ModuleData> moduleData) {
        this.moduleData = moduleData;
    }
}
