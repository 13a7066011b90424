/*
 * Declares a view that shows or hides operation details, both without arguments, and a listener
 * with nothing beyond InterfaceBusPresenter.
 */
package com.velvonia.applogic.contracts.lamiasituazione;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;

public interface DettaglioOperazioneContracts {

    public interface ActionsListener extends InterfaceBusPresenter {

    }

    public interface View extends BaseView {

        public void showOperationDetails();

        public void hideOperationDetails();

    }
}
