/*
 * Declares an empty view and presenter pair that only inherits BaseView and InterfaceBusPresenter
 * and adds no methods.
 */
package com.velvonia.applogic.contracts.nfc;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;

public interface NfcModifyPinContracts {

	interface View extends BaseView {

	}

	interface ActionsListener extends InterfaceBusPresenter {

	}
}
