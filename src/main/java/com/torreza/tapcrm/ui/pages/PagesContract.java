/*
 * Declares the page editor's view and presenter types; neither adds anything beyond the base
 * contract.
 */
package com.torreza.tapcrm.ui.pages;

import com.torreza.tapcrm.ui.base_contract.BaseContract;
import com.torreza.tapcrm.ui.base_contract.BaseView;

public interface PagesContract {
    interface PagesView extends BaseView {
    }

    interface PagesPresenter extends BaseContract<PagesContract.PagesView> {
    }
}
