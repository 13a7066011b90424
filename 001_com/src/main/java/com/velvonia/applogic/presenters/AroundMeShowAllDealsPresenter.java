/*
 * Loads one page of deals through the repository and turns the result into sorted AroundMePlace
 * rows for the deals view. loadAllDeals creates a one-shot bus listener before sending the
 * request; a response goes to showDeals, which maps each expanded deal to a place and hands both
 * lists to the view. errorCount persists across calls and is reset by each successful response.
 * stopLoading and onReload act on the view at once when resumed, queue the call for onResume when
 * paused, and do nothing once destroyed.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.velvonia.applogic.contracts.aroundme.AroundMeShowAllDealsContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.AroundMePlace;
import com.velvonia.model.Repository;
import com.velvonia.model.constants.AROUND_ME_TYPES;
import com.velvonia.model.networking.services.ricercaDeal.ErrorRicercaDeal;
import com.velvonia.model.networking.services.ricercaDeal.request.RequestRicercaDeal;
import com.velvonia.model.networking.services.ricercaDeal.request.RequestRicercaDealPayload;
import com.velvonia.model.networking.services.ricercaDeal.response.Deal;
import com.velvonia.model.networking.services.ricercaDeal.response.ResponseRicercaDeal;
import com.velvonia.presentation.views.utils.AroundMeUtils;

import java.util.ArrayList;
import java.util.Collections;

public class AroundMeShowAllDealsPresenter extends BasePresenter implements AroundMeShowAllDealsContracts.ActionsListener {
	public static final String logTag = AroundMeShowAllDealsPresenter.class.getSimpleName();

	private AroundMeShowAllDealsContracts.View dealsView;

	private int errorCount = 0;

	@Override
	public void attachView(BaseView view){
		dealsView =(AroundMeShowAllDealsContracts.View) view;

		super.attachView(view);
	}

	@Override
	public void loadAllDeals(Context context, int nextPage, String category_id) {
		// The listener registers itself on the bus in its constructor, so it is listening before
		// ricercaDeal2 sends the request; each handler unregisters it on its first event, so one
		// listener serves one request.
		new BusNetworkListener(this, eventBus) {
			public void onEventMainThread(ResponseRicercaDeal response) {
				eventBus.unregister(this);

				errorCount = 0;
				showDeals(response);
			}

			public void onEventMainThread(ErrorRicercaDeal error) {
				eventBus.unregister(this);
				LogUtils.logError(logTag, "ErrorRicercaMerchant - errore di rete");

				errorCount++;

				// Example: two errors in a row give showAllDealsError on the first (count 1) and
				// showDealsTitle on the second, which resets the count to 0; a success in between
				// also resets it.
				if (errorCount < 2) {
					dealsView.showAllDealsError(error.getError());
				} else {
					errorCount = 0;
					dealsView.showDealsTitle(error.getError());
				}
			}
		};

		RequestRicercaDeal requestRicercaDeal = new RequestRicercaDeal();
		RequestRicercaDealPayload payload = new RequestRicercaDealPayload();

		payload.setDimensionePagina(6);
		payload.setNumeroPagina(nextPage);

		// A null category sends no category filter.
		if (category_id != null) {
			ArrayList<String> categoriesList = new ArrayList<>();
			categoriesList.add(category_id);

			payload.setFiltriCategoria(categoriesList);
		}

		requestRicercaDeal.setPayload(payload);

		Repository.getInstance().ricercaDeal2(context, requestRicercaDeal);
	}

	private void showDeals(ResponseRicercaDeal response) {
		if ((response != null) &&
			(response.getPayload() != null) &&
			(response.getPayload().getListaDeal() != null)) {

			ArrayList<AroundMePlace> places = new ArrayList<>();
			// Places are built from the deals as expanded per point of sale, and this expanded
			// list is also what the view receives.
			ArrayList<Deal> deals = AroundMeUtils.expandDealsPerPuntoVendita(response);

			for (Deal deal : deals){
				AroundMePlace place = new AroundMePlace();

				String title = "";
				String address = "";

				// Point-of-sale data wins: the title is its description or empty, and the address
				// is " - " plus its address, or just " - ". Without a point of sale, the
				// merchant's name is the title and the address stays empty.
				if((deal != null) && (deal.getPuntoVendita() != null)) {
					title = StringUtils.isBlank(deal.getPuntoVendita().getDescrizione()) ? "" : deal.getPuntoVendita().getDescrizione();
					address  = StringUtils.isBlank(deal.getPuntoVendita().getIndirizzo()) ? " - " : " - " + deal.getPuntoVendita().getIndirizzo();
				} else if((deal != null) && (deal.getMerchant() != null)){
					title = deal.getMerchant().getDenominazione();
				}

				place.setTitle(title);
				place.setAddress(address);

				place.setName(deal.getTitolo());
				if (deal.getMerchant() != null) {
					// The phone field carries the merchant's category name, looked up in the host
					// activity's categories.
					place.setPhone(AroundMeUtils.getCategoryNameById(deal.getMerchant().getCategoria(), dealsView.getHostActivity().getCategories()));
				}

				if (deal.getPuntoVendita() != null && deal.getPuntoVendita().getCoordinate() != null) {
					LatLng loc = new LatLng(deal.getPuntoVendita().getCoordinate().getLat(), deal.getPuntoVendita().getCoordinate().getLong());

					// Stays 0 if the distance calculation throws, so the city text is then
					// formatted from 0.
					float dist = 0;

					try {
						// Distance is -1 when the user's location is not ready or no address is
						// known.
						if (dealsView.getHostActivity().isLocationReady() &&
							(dealsView.getHostActivity() != null) &&
							(dealsView.getHostActivity().getAddress() != null)) {

							place.setDistance(
								AroundMeUtils.distanceMeters(
									new LatLng(
										dealsView.getHostActivity().getAddress().getLatitude(),
										dealsView.getHostActivity().getAddress().getLongitude()),
										loc).floatValue());
						} else {
							place.setDistance(-1);
						}

						// The score and the city text use the distance from the host activity's
						// default position, not from the user, so they do not depend on location
						// being ready.
						dist = AroundMeUtils.distanceMeters(dealsView.getHostActivity().getDefaultPosition(), loc);

						place.setScore(dist);
					} catch (Exception e) {
						LogUtils.logInfo(logTag, "errore nel parsing a float della distanza (punto vendita)");
					}

					place.setCity(AroundMeUtils.formatDistance(dist));

					place.setLatitude(deal.getPuntoVendita().getCoordinate().getLat());
					place.setLongitude(deal.getPuntoVendita().getCoordinate().getLong());

					place.setMapUrl(deal.getPuntoVendita().getId());
				}

				place.setType(AROUND_ME_TYPES.OFFERTE);
				place.setRegion(deal.getId());

				// sottoscritto
				place.setExpanded(deal.getSottoscritto());

				// checked se flag è da attivare
				place.setChecked(deal.getTipo().equals("3"));

				place.setVisible(AroundMeUtils.isRecentDeal(deal));

				places.add(place);
			}

			// Ordering comes from AroundMePlace's own compareTo; the deals list is not reordered,
			// so positions in the two lists may differ.
			Collections.sort(places);
			dealsView.showDealsByPlace(places, deals);
		}
	}

	@Override
	public void stopLoading(boolean loaded) {
		// While paused, the call is queued and runs on the next onResume.
		if (!isDestroyed()) {
			if (isResumed()) {
				dealsView.setLoading(false);
			} else {
				runWhenResumed(new Runnable() {
					@Override
					public void run() {
						dealsView.setLoading(false);
					}
				});
			}
		}
	}

	@Override
	public void onReload() {
		if (!isDestroyed()) {
			if (isResumed()) {
				dealsView.showRetry();
			} else {
				runWhenResumed(new Runnable() {
					@Override
					public void run() {
						dealsView.showRetry();
					}
				});
			}
		}
	}
}
