/*
 * Callback through which the presenter delivers loaded follow-up data.
 */
package com.torreza.tapcrm.ui.followups;

import com.torreza.tapcrm.model.FollowUpsDataModel;
import com.torreza.tapcrm.ui.base.BaseView;

public interface FollowUpsView extends BaseView{
    void onLoadFollowUpsData(FollowUpsDataModel responseModel);
}
