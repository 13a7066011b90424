/*
 * Declares an ActionListener and a View with no members beyond those of InterfaceBusPresenter and
 * BaseView.
 */
package com.velvonia.applogic.contracts;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;

public interface PreLoginImpostazioniCompletedContracts {
    interface ActionListener extends InterfaceBusPresenter{
    }
    interface View extends BaseView{
    }
}
