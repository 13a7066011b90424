/*
 * Both interfaces are empty: the listener only inherits InterfaceBusPresenter's members, and View
 * does not extend BaseView.
 */
package com.velvonia.applogic.contracts.adressbook;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;

public interface AutocompleteLabelledComponentContracts {

    interface ActionsListener extends InterfaceBusPresenter {
    }

    interface View {
    }
}
