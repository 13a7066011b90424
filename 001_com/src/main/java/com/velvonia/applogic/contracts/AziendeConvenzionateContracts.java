/*
 * Declares a view that shows and hides a loading state around a list of premarked companies. Its
 * listener extends InterfaceBusPresenter and loads that list from a request object.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.RequestGetListaAziendePremarcato;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.ResponseGetListaAziendePremarcato;

public interface AziendeConvenzionateContracts {
	interface View {
		void showLoading();

		void showCompanies(ResponseGetListaAziendePremarcato result);

		void hideLoading();
	}

	interface ActionsListener extends InterfaceBusPresenter {
		/**
		 * The request object is passed whole; the result reaches the view as
		 * ResponseGetListaAziendePremarcato.
		 */
		void loadPremarkedCompanies(Context context, RequestGetListaAziendePremarcato request);
	}
}
