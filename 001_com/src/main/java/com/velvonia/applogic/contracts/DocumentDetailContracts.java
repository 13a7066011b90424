/*
 * Declares an empty view and an empty listener, which extends InterfaceBusPresenter.
 */
package com.velvonia.applogic.contracts;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;

public interface DocumentDetailContracts {
	interface View {
	}

	interface ActionsListener extends InterfaceBusPresenter {
	}
}
