/*
 * Declares a view that shows a removed favourite contact with its list position, or an error
 * message. Its listener adds no methods beyond InterfaceBusPresenter.
 */
package com.velvonia.applogic.contracts.jiffy;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Contatto;

public interface JiffyEliminaPreferitiContracts {

    interface View  extends BaseView{

       void showFavoriteRemoved(Contatto contatto, int position);

       void showError(String messaggio);
    }

    interface ActionsListener extends InterfaceBusPresenter {

    }

}
