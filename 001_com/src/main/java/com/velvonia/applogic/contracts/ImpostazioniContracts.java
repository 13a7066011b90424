/*
 * Declares a View with no methods that does not extend BaseView, and an ActionsListener that adds
 * nothing to InterfaceBusPresenter.
 */
package com.velvonia.applogic.contracts;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;

public interface ImpostazioniContracts {
    interface View{

    }

    interface ActionsListener extends InterfaceBusPresenter{

    }
}
