package com.velvonia.applogic.presenters;

import android.content.Context;

import com.velvonia.applogic.contracts.AziendeConvenzionateContracts;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.RequestGetListaAziendePremarcato;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.ResponseGetListaAziendePremarcato;

/**
 * Presenter used to fill the list of premarked companies
 */
public class AziendeConvenzionatePresenter extends BasePresenter implements AziendeConvenzionateContracts.ActionsListener {
	/**
	 * Results arrive through the onEventMainThread handlers below. They rely on eventBus
	 * delivering to this instance, for example after registerBus.
	 */
	private AziendeConvenzionateContracts.View aziendeConvenzionateView;
	private Repository repository;

	//region Constructor
	/**
	 * Constructor whit all dependencies
	 *
	 * @param view an implementation of AziendeConvenzionateContracts.View
	 */
	public AziendeConvenzionatePresenter(Repository repository, AziendeConvenzionateContracts.View view) {
		// The view is given here rather than through attachView.
		this.aziendeConvenzionateView = view;
		this.repository = repository;
	}
	//endregion

	//region Event bus listeners
	/**
	 * This will be invoqued by the event bus when service call fails
	 * will notify view so it will hide the loading
	 *
	 * @param error message
	 */
	public void onEventMainThread(ErrorNetwork error) {
		// Any ErrorNetwork only hides the loading; no error is shown.
		aziendeConvenzionateView.hideLoading();
	}

	/**
	 * This will be invoqued by the event bus when service call is sucessful
	 * will notify view so it will update its list and display corresponding items
	 *
	 * @param responsePayload response from service call
	 */
	public void onEventMainThread(ResponseGetListaAziendePremarcato responsePayload) {
		aziendeConvenzionateView.hideLoading();

		aziendeConvenzionateView.showCompanies(responsePayload);
	}
	//endregion

	//region Public methods
	/**
	 * Shows the loading and requests the premarked companies list
	 */
	@Override
	public void loadPremarkedCompanies(Context context, RequestGetListaAziendePremarcato requestPayload) {
		aziendeConvenzionateView.showLoading();
		repository.requestListaAziendePremarcato(context, requestPayload);
	}
	//endregion

	@Override
	public void onReload() {
	}

	@Override
	public void stopLoading(boolean loaded) {
	}
}
