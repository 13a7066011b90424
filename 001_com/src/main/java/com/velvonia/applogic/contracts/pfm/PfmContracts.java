package com.velvonia.applogic.contracts.pfm;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;

/**
 * Empty contract. Both sides carry only the base MVP members.
 */
public interface PfmContracts {

	interface View extends BaseView {
	}

	interface ActionsListener extends InterfaceBusPresenter {
	}
}
