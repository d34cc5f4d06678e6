/*
 * Callbacks the mapping presenter uses to report a blocked or completed save.
 */
package com.torreza.tapcrm.ui.relate_comparison;

import com.torreza.tapcrm.ui.base.BaseView;

public interface RelateComparisonView extends BaseView {
    void onSaved();

    void showAlert();
}
