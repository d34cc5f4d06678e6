/*
 * Defines string constants for survey question types, advanced input types, a section marker and
 * an "other" option marker. The class has no instance fields or methods, so implementing
 * Serializable adds no state to persist. Matching an incoming type string against these values
 * needs an exact, case-sensitive equals.
 */
package com.torreza.tapcrm.model;

import java.io.Serializable;

public class Questions implements Serializable {
    public static final String QUESTION_TYPE_ADDITIONAL_TEXT = "AdditionalText";
    public static final String QUESTION_TYPE_ATTACHMENT = "Attachment";
    public static final String QUESTION_TYPE_BOOLEAN = "Boolean";
    public static final String QUESTION_TYPE_CB = "Checkbox";
    public static final String QUESTION_TYPE_COMMENT_BOX = "CommentTextbox";
    public static final String QUESTION_TYPE_CONTACT_INFO = "ContactInformation";
    public static final String QUESTION_TYPE_DATE = "Date";
    public static final String QUESTION_TYPE_DROP_DOWN_LIST = "DrodownList";
    public static final String QUESTION_TYPE_EMOJIS = "Emojis";
    public static final String QUESTION_TYPE_IMAGE = "Image";
    public static final String QUESTION_TYPE_MATRIX = "Matrix";
    public static final String QUESTION_TYPE_MULTI_SELECTION = "MultiSelectList";
    public static final String QUESTION_TYPE_NPS = "NetPromoterScore";
    public static final String QUESTION_TYPE_RADIO_BUTTON = "RadioButton";
    public static final String QUESTION_TYPE_RATING = "Rating";
    public static final String QUESTION_TYPE_RICH_TEXT = "RichTextEditor";
    public static final String QUESTION_TYPE_SCALE = "Scale";
    public static final String QUESTION_TYPE_TEXTBOX = "Textbox";
    public static final String QUESTION_TYPE_VIDEO = "Video";
    public static final String ADVANCE_TYPE_INTEGER = "Integer";
    public static final String ADVANCE_TYPE_FLOAT = "Float";
    public static final String ADVANCE_TYPE_CHAR = "Char";
    public static final String ADVANCE_TYPE_EMAIL = "Email";
    /**
     * Index 0 holds the empty string, so the array has five entries, and positions 1 to 4 hold
     * Integer, Float, Char and Email in that order; for example, ADVANCE_TYPE_ARRAY[2] is "Float".
     * The reference is final, but the elements can still be overwritten.
     */
    public static final String[] ADVANCE_TYPE_ARRAY = new String[]{"", ADVANCE_TYPE_INTEGER, ADVANCE_TYPE_FLOAT, ADVANCE_TYPE_CHAR, ADVANCE_TYPE_EMAIL};
    /**
     * These two markers are lowercase, unlike the capitalised type names above.
     */
    public static final String QUESTION_TYPE_SECTION = "question_section";
    public static final String OPTION_TYPE_OTHER = "other";
}
