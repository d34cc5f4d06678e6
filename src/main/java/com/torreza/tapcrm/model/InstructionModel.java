/*
 * Holds the content of one instruction entry: a title, a description and three int values for
 * indicator colour, indicator image and header text colour. The ints are stored and returned as
 * given, without checks. The only constructor takes all five values, so every instance starts
 * fully set.
 */
package com.torreza.tapcrm.model;

public class InstructionModel {
    private String title;
    private String description;
    private int indicatorColor;
    private int indicatorImage;
    private int headerTextColor;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public int getIndicatorImage() {
        return indicatorImage;
    }

    public void setIndicatorImage(int indicatorImage) {
        this.indicatorImage = indicatorImage;
    }
    /**
     * The three trailing ints sit next to each other, so passing them in the wrong order still
     * compiles. For example, putting the image value where the header colour goes would swap what
     * the getters return.
     */
    public InstructionModel(String title, String description, int indicatorColor, int indicatorImage,int headerTextColor) {
        this.title = title;
        this.description = description;
        this.indicatorColor = indicatorColor;
        this.indicatorImage = indicatorImage;
        this.headerTextColor=headerTextColor;
    }

    public int getHeaderTextColor() {
        return headerTextColor;
    }

    public void setHeaderTextColor(int headerTextColor) {
        this.headerTextColor = headerTextColor;
    }
}
