/*
 * Pairs an empty BaseView contract with an empty InterfaceBusPresenter contract; neither adds
 * methods.
 */
package com.velvonia.applogic.contracts.atmsmart;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;

public interface AtmSmartAutenticazioneContracts {

    interface View extends BaseView {
    }

    interface ActionListener extends InterfaceBusPresenter {
    }
}
