package com.torreza.tapcrm.ui.base_contract;

import android.content.Context;

/**
 * Presenter side of the survey screens' MVP contract: the screen attaches itself on creation and
 * detaches when destroyed.
 */
public interface BaseContract<V extends BaseView> {

    void onAttach(V view, Context context);

    void onDetach();
}
