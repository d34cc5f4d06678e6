/*
 * Contract for asking the server whether an employee code is valid.
 */
package com.torreza.tapcrm.ui.attendance.employeecode;

import com.torreza.tapcrm.ui.base.BasePresenter;

public interface EmployeeCodePresenter<V extends EmployeeCodeView> extends BasePresenter<V> {

    void verifyEmployeeCode(String empCode);
}
