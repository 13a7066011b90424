/*
 * Declares an empty View, which does not extend BaseView, and an ActionsListener that adds nothing
 * to InterfaceBusPresenter.
 */
package com.velvonia.applogic.contracts;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;

public interface ProfiloContracts {
    /**
     * The interface View.
     */

    interface View {


    }


    /**
     * The interface ActionsListener.
     */
    interface ActionsListener extends InterfaceBusPresenter {



    }
}
