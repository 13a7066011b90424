/*
 * Defines a view that switches between an overview and a detail presentation and can turn that
 * switch on or off; its listener adds nothing to InterfaceBusPresenter.
 */
package com.velvonia.applogic.contracts.lamiasituazione;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;

public interface CambioVistaContracts {

    public interface ActionsListener extends InterfaceBusPresenter {

    }

    public interface View extends BaseView {
        public void switchToOverview();

        public void switchToDetail();

        public void setViewSwitchEnabled(final boolean enabled);

    }
}
