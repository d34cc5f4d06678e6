package com.fenrefen.simplelinkabletext.util;

/**
 * Character range [start, end) of a link found in a text.
 */
public class Range {
    public final int start;
    public final int end;

    public Range(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
