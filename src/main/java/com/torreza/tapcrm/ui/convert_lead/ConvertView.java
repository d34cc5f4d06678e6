/*
 * View contract for lead conversion: receives the loaded modules and outcome messages from the
 * presenter, and returns the modules as the user edited them.
 */
package com.torreza.tapcrm.ui.convert_lead;

import com.torreza.tapcrm.model.ConvertModule;
import com.torreza.tapcrm.ui.base.BaseView;

import java.util.ArrayList;

public interface ConvertView extends BaseView {
    void setupConvertLayout(ArrayList<ConvertModule> modules);

    ArrayList<ConvertModule> getUpdatedConvertModules();

    void onSuccess(String message);

    void onError(String message);

    void onValidationError(String message);

    void onDuplicateFound(String message);
}
