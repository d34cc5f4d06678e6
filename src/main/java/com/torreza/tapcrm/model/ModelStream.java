/*
 * Holds one page of stream entries and the paging state: whether more data exists and the offset
 * to request next.
 */
package com.torreza.tapcrm.model;

import java.util.ArrayList;

public class ModelStream {
    /**
     * Starts true, with nextOffset 0, so a new instance reads as "more to load from offset 0"
     * until setHasMoreData and setNextOffset are called.
     */
    private boolean hasMoreData = true;
    private int nextOffset;
    private ArrayList<StreamModel> streamList = new ArrayList<>();

    public boolean isHasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public ArrayList<StreamModel> getStreamList() {
        return streamList;
    }

    public void setStreamList(ArrayList<StreamModel> streamList) {
        this.streamList = streamList;
    }

    public int getNextOffset() {
        return nextOffset;
    }

    public void setNextOffset(int nextOffset) {
        this.nextOffset = nextOffset;
    }
}
