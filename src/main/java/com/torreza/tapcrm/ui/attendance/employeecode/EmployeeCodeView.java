/*
 * Single callback that receives the server's verification result.
 */
package com.torreza.tapcrm.ui.attendance.employeecode;

import com.torreza.tapcrm.ui.base.BaseView;

public interface EmployeeCodeView extends BaseView {

    void onVerified(ModelEmployeeCode response);
}
