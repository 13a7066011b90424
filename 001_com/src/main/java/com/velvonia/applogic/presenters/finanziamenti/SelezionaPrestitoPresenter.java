/*
 * Attaches the loan selection view and forwards session events to it: an expiry turns loading off,
 * and a reload shows the retry prompt.
 */
package com.velvonia.applogic.presenters.finanziamenti;

import com.velvonia.applogic.contracts.finanziamenti.SelezionaPrestitoContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.library.mvp.BaseView;

public class SelezionaPrestitoPresenter extends BasePresenter implements SelezionaPrestitoContracts.ActionsListener {
	private SelezionaPrestitoContracts.View selezionaView;

	/**
	 * attach view
	 *
	 * @param baseView view
	 */
	@Override
	public void attachView(BaseView baseView) {
		selezionaView = (SelezionaPrestitoContracts.View) baseView;
		super.attachView(baseView);
	}

	/**
	 * The expired flag is ignored; loading is always set to false.
	 */
	@Override
	public void stopLoading(boolean expired) {
		selezionaView.setLoading(false);
	}

	@Override
	public void onReload() {
		selezionaView.showRetry();
	}
}
