/*
 * Declares empty View and ActionsListener interfaces; every listener member comes from
 * InterfaceBusPresenter.
 */
package com.velvonia.applogic.contracts.moneybox;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;

public interface MoneyBoxOperationDetailContracts {
    interface View extends BaseView{

    }

    interface ActionsListener extends InterfaceBusPresenter {

    }
}
