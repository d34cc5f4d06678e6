package com.torreza.tapcrm.ui.email.compose;

/**
 * A sender address offered on the compose screen.
 */
public class ModelFrom {
    private String text;
    private String value;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
