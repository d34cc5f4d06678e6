/*
 * Presenter contract: adds sending a demo request to the base presenter operations.
 */
package com.torreza.tapcrm.ui.request_demo;

import com.torreza.tapcrm.ui.base.BasePresenter;
import com.torreza.tapcrm.ui.base.BaseView;

public interface RequestDemoPresenter<V extends BaseView> extends BasePresenter<V> {

    void scheduleDemo(ModelRequestDemo modelRequestDemo);
}
