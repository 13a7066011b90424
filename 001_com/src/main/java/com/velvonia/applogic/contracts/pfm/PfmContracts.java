package com.velvonia.applogic.contracts.pfm;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;

/**
 * The PFM flow's host screen. Its ActionsListener is released by destroy() when the screen goes.
 */
public interface PfmContracts {

	interface View extends BaseView {
	}

	interface ActionsListener extends InterfaceBusPresenter {
		void destroy();
	}
}
