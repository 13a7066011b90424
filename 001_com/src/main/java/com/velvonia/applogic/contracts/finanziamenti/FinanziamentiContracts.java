/*
 * Declares empty view and presenter types for the loans area; the presenter type extends
 * InterfaceBusPresenter.
 */
package com.velvonia.applogic.contracts.finanziamenti;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;

public interface FinanziamentiContracts {

    interface View extends BaseView {

    }

    interface ActionsListener extends InterfaceBusPresenter {

    }
}
