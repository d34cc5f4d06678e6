/*
 * Forwards focus changes to the static RevenueEditRecordActivity handler, holding five
 * CustomEditText fields that stay fixed once the listener is constructed.
 */
package com.torreza.tapcrm;

import android.view.View;

import com.torreza.tapcrm.customviews.CustomEditText;

public final class RevenueEditRecordEditTextFocusListener implements View.OnFocusChangeListener {
    private final CustomEditText customEditText;
    private final CustomEditText customEditText2;
    private final CustomEditText customEditText3;
    private final CustomEditText customEditText4;
    private final CustomEditText customEditText5;

    /**
     * The argument order here decides where each field lands in the handler call below.
     */
    public RevenueEditRecordEditTextFocusListener(CustomEditText customEditText, CustomEditText customEditText2, CustomEditText customEditText3, CustomEditText customEditText4, CustomEditText customEditText5) {
        this.customEditText = customEditText;
        this.customEditText2 = customEditText2;
        this.customEditText3 = customEditText3;
        this.customEditText4 = customEditText4;
        this.customEditText5 = customEditText5;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // Runs on both focus gain and focus loss; z tells which, and the handler receives it
        // unchanged right after the view, following the five fields.
        RevenueEditRecordActivity._lambda$populateRevenueLineItemFields$85(this.customEditText, this.customEditText2, this.customEditText3, this.customEditText4, this.customEditText5, view, z);
    }
}
