/*
 * Fulfils ImpostazioniContracts.ActionsListener on top of BasePresenter. Both callbacks have empty
 * bodies, so calling them does nothing.
 */
package com.velvonia.applogic.presenters;

import com.velvonia.applogic.contracts.ImpostazioniContracts;

public class ImpostazioniPresenter extends BasePresenter implements ImpostazioniContracts.ActionsListener {

	@Override
	public void stopLoading(boolean withSuccess) {

	}

	@Override
	public void onReload() {

	}
}
