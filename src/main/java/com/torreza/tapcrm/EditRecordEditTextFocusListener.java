/*
 * Adapts a view focus change into a call on RevenueEditRecordActivity, pairing the event with five
 * CustomEditText references fixed at construction so the static handler works on the same set of
 * fields each time.
 */
package com.torreza.tapcrm;

import android.view.View;

import com.torreza.tapcrm.customviews.CustomEditText;

/**
 * Focus listener that holds five line-item fields and hands them to RevenueEditRecordActivity when focus
 * changes.
 */
public final class EditRecordEditTextFocusListener implements View.OnFocusChangeListener {
    private final CustomEditText customEditText;
    private final CustomEditText customEditText2;
    private final CustomEditText customEditText3;
    private final CustomEditText customEditText4;
    private final CustomEditText customEditText5;

    public EditRecordEditTextFocusListener(CustomEditText customEditText, CustomEditText customEditText2, CustomEditText customEditText3, CustomEditText customEditText4, CustomEditText customEditText5) {
        this.customEditText = customEditText;
        this.customEditText2 = customEditText2;
        this.customEditText3 = customEditText3;
        this.customEditText4 = customEditText4;
        this.customEditText5 = customEditText5;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // Passes the five fields in constructor order, then the view and its new focus state;
        // swapping constructor arguments changes which field the handler sees in each position.
        RevenueEditRecordActivity._lambda$populateRevenueLineItemFields$85(this.customEditText, this.customEditText2, this.customEditText3, this.customEditText4, this.customEditText5, view, z);
    }
}
