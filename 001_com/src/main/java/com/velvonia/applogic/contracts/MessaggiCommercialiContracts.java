/*
 * The View shows progress, an ErrorNetwork, or a banner built from a message body, a cell String
 * and Attributes; the ActionsListener adds nothing to InterfaceBusPresenter.
 */
package com.velvonia.applogic.contracts;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.messaggiCommerciali.Attributes;

public interface MessaggiCommercialiContracts {
    interface View extends BaseView{
        void showProgress();

        void showError(ErrorNetwork err);

        void showBanner(String messageBody, String cell, Attributes attributes);
    }

    interface ActionsListener extends InterfaceBusPresenter{

    }
}
