/*
 * Declares a marker presenter and view pair: the listener adds nothing to InterfaceBusPresenter
 * and the view adds nothing to BaseView.
 */
package com.velvonia.applogic.contracts.jiffy.jiffyP2B;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;

public interface JiffyP2BCheckPaymentContract {

    interface ActionsListener extends InterfaceBusPresenter{

    }

    interface View extends BaseView{

    }
}
