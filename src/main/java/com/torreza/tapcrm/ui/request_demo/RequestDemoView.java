/*
 * View callbacks for the demo screen: notification that a submission succeeded.
 */
package com.torreza.tapcrm.ui.request_demo;

import com.torreza.tapcrm.ui.base.BaseView;

public interface RequestDemoView extends BaseView {

    void onDemoSubmitted();
}
