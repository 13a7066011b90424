/*
 * Drives the notices screen: it fetches the notice count, fetches pages of personal or bank
 * notices, and marks notices as read. Each call goes through the repository with a one-shot bus
 * listener created before the request is sent. Results reach the view at once if the presenter is
 * resumed; otherwise they are queued with runWhenResumed until onResume, and once destroyed
 * nothing is shown. attachView must run first, since it supplies both the view and the Context
 * every request uses. The count response is cached in the session under "ELENCO_AVVISI", and that
 * entry is dropped after a successful mark-as-read.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;

import com.velvonia.applogic.contracts.avvisi.AvvisiContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.elencoavvisi.ElencoAvvisiResponse;
import com.velvonia.model.networking.services.elencoavvisi.ErrorElencoAvvisi;
import com.velvonia.model.networking.services.listaavvisi.request.ListaAvvisiRequest;
import com.velvonia.model.networking.services.listaavvisi.request.ListaAvvisiRequestPayload;
import com.velvonia.model.networking.services.listaavvisi.request.PaginazioneAvvisi;
import com.velvonia.model.networking.services.listaavvisi.response.ListaAvvisiErrorNetwork;
import com.velvonia.model.networking.services.listaavvisi.response.ListaAvvisiResponse;
import com.velvonia.model.networking.services.segnaavvisiletti.ErrorSegnaAvvisiLetti;
import com.velvonia.model.networking.services.segnaavvisiletti.SegnaAvvisiLettiRequest;
import com.velvonia.model.networking.services.segnaavvisiletti.SegnaAvvisiLettiResponse;
import com.velvonia.model.session.SessionDataManager;

import java.util.Arrays;

/**
 * Presenter used to fill notices list
 */
public class AvvisiPresenter extends BasePresenter implements AvvisiContracts.ActionsListener {

	private static final String logTag = AvvisiPresenter.class.getSimpleName();

	//region Private fields
	private AvvisiContracts.View view;
	private Context context;
	/**
	 * Static, so it is shared by every instance of this presenter: it counts the fetchNoticeList
	 * calls made with showLoading that are still waiting for an answer.
	 */
	private static int pendingRequests = 0;
	//endregion

	@Override
	public void attachView(BaseView view) {
		super.attachView(view);
		this.view = (AvvisiContracts.View)view;
		// The context comes from the view here, so every request method depends on attachView
		// having been called.
		this.context = this.view.getContext();
	}

	//region Public methods
	/**
	 * Retrieves notices list from server
	 */
	@Override
	public void loadNotices() {

		new BusNetworkListener(this, eventBus) {
			@SuppressWarnings("unused")
			public void onEventMainThread(final ElencoAvvisiResponse response) {
				eventBus.unregister(this);
				if (!isDestroyed()) {
					// The cache is written even while paused, before the view is updated;
					// markAsRead removes this entry on success.
					SessionDataManager.getInstance().putCached("ELENCO_AVVISI", response);

					// notify to view so it can display recieved data
					view.hideLoading();
					if (isResumed()) {
						// The payload's getAvvisi value is passed to showNoticeId as the total.
						long totaleAvvisi = response.getPayload().getAvvisi();
						view.showNoticeId(totaleAvvisi);
					} else {
						final ElencoAvvisiResponse localResponse = response;
						runWhenResumed(new Runnable() {
							@Override
							public void run() {
								long totaleAvvisi = localResponse.getPayload().getAvvisi();
								view.showNoticeId(totaleAvvisi);
							}
						});
					}
				}
			}

			@SuppressWarnings("unused")
			public void onEventMainThread(final ErrorElencoAvvisi errorElencoAvvisi){
				eventBus.unregister(this);
				if (!isDestroyed()) {
					// notify to view so it can display errors
					view.hideLoading();
					if (isResumed()) {
						view.showListError(errorElencoAvvisi);
					} else {
						runWhenResumed(new Runnable() {
							@Override
							public void run() {
								view.showListError(errorElencoAvvisi);
							}
						});
					}
				}
			}
		};

		Repository.getInstance().getElencoAvvisi(context);
	}

	/**
	 * Marks a list of notices as readed and updates interface
	 *
	 * @param noticesIds not readed notices identifiers
	 */
	@Override
	public void markAsRead(String[] noticesIds) {
		// Null or empty ids do nothing: no loading indicator and no request.
		if (noticesIds != null && noticesIds.length > 0) {
			view.showLoading();
			new BusNetworkListener(this, eventBus) {
				@SuppressWarnings("unused")
				public void onEventMainThread(final SegnaAvvisiLettiResponse response) {
					eventBus.unregister(this);
					// Removed before the destroyed check, so the cached count is dropped even when
					// nothing is shown.
					SessionDataManager.getInstance().removeCached("ELENCO_AVVISI");
					if (!isDestroyed()) {
						Runnable markAsReadResultRunnable = new Runnable() {
							@Override
							public void run() {
								view.hideLoading();
								view.showMarkReadResult(response);
							}
						};

						if (isResumed()) {
							markAsReadResultRunnable.run();
						} else {
							runWhenResumed(markAsReadResultRunnable);
						}
					}
				}

				public void onEventMainThread(final ErrorSegnaAvvisiLetti error){
					eventBus.unregister(this);
					if (!isDestroyed()) {
						if (isResumed()) {
							view.hideLoading();
							view.showMarkReadError(error);
						} else {
							runWhenResumed(new Runnable() {
								@Override
								public void run() {
									view.hideLoading();
									view.showMarkReadError(error);
								}
							});
						}
					}
				}
			};

			SegnaAvvisiLettiRequest request = new SegnaAvvisiLettiRequest();
			// The id array is wrapped as a list and sent as the whole payload.
			request.setPayload(Arrays.asList(noticesIds));
			Repository.getInstance().segnaAvvisiLetti(context, request);
		}
	}

	/**
	 * Retrieves a page from notices list from server
	 *
	 * @param tipologiaRichiesta : PERSONALI or BANCA or TUTTI
	 */
	@Override
	public void loadNoticesPage(ListaAvvisiRequestPayload.TipologiaRichiesta tipologiaRichiesta,
							 boolean showLoading,
							 int pageIndexPersonali,
							 int pageElements,
							 int pageIndexBanca){

		LogUtils.logInfo(logTag, "getPage");

		ListaAvvisiRequest request = new ListaAvvisiRequest();
		ListaAvvisiRequestPayload payload = new ListaAvvisiRequestPayload();

		// Only the requested kind gets a pagination object and the other stays null; either way
		// the object is built from the same three page arguments.
		if (tipologiaRichiesta.equals(ListaAvvisiRequestPayload.TipologiaRichiesta.PERSONALI)) {
			PaginazioneAvvisi paginazioneAvvisi = new PaginazioneAvvisi(pageIndexPersonali, pageElements, pageIndexBanca);
			payload.setPaginazioneAvvisiPersonali(paginazioneAvvisi);
			payload.setPaginazioneAvvisiBanca(null);
		} else if (tipologiaRichiesta.equals(ListaAvvisiRequestPayload.TipologiaRichiesta.BANCA)) {
			PaginazioneAvvisi paginazioneAvvisi = new PaginazioneAvvisi(pageIndexPersonali, pageElements, pageIndexBanca);
			payload.setPaginazioneAvvisiPersonali(null);
			payload.setPaginazioneAvvisiBanca(paginazioneAvvisi);
		} else if (tipologiaRichiesta.equals(ListaAvvisiRequestPayload.TipologiaRichiesta.TUTTI)) {
			PaginazioneAvvisi paginazioneAvvisiPersonali = new PaginazioneAvvisi(pageIndexPersonali, pageElements, pageIndexBanca);
			PaginazioneAvvisi paginazioneAvvisiBanca = new PaginazioneAvvisi(pageIndexPersonali, pageElements, pageIndexBanca);
			payload.setPaginazioneAvvisiPersonali(paginazioneAvvisiPersonali);
			payload.setPaginazioneAvvisiBanca(paginazioneAvvisiBanca);

			throw new UnsupportedOperationException("Has not been implemented. Do not use!!!");
		} else {
			throw new RuntimeException("Must use only TipologiaRichiesta values");
		}

		// The enum name is the value fetchNoticeList later compares with each response's type to
		// pick out the matching event.
		payload.setTipologiaRichiesta(tipologiaRichiesta.name());

		request.setPayload(payload);

		fetchNoticeList(request, showLoading);
	}
	//endregion

	//region Private methods
	/**
	 * Puts request to server and parses response
	 * if response is sucessfull will update interface
	 * if response is erronous will display errors
	 *
	 * @param request service request
	 * @param showLoading must be displayed loading sign
	 */
	private void fetchNoticeList(final ListaAvvisiRequest request, final boolean showLoading) {
		LogUtils.logInfo(logTag, "getListaAvvisi");

		// Only requests that show the loading count toward pendingRequests.
		if (showLoading) {
			pendingRequests++;
			view.showLoading();
		}

		new BusNetworkListener(this, eventBus) {
			public void onEventMainThread(final ListaAvvisiResponse response) {
				// Events of another request type are ignored and this listener stays registered,
				// so a PERSONALI and a BANCA request in flight each get their own answer.
				if (response.getTipologiaRichiesta().equals(request.getPayload().getTipologiaRichiesta())) {
					eventBus.unregister(this);
					if (showLoading) {
						// The counter drops even when the presenter is destroyed, which keeps it
						// balanced.
						pendingRequests--;
					}
					if (!isDestroyed()) {
						// Loading hides only when no counted request remains. Example: two pages
						// requested with showLoading raise the count to 2; the first answer leaves
						// 1 and the loading stays, and the second brings it to 0 and hides it.
						if (pendingRequests == 0) {
							view.hideLoading();
						}
						if (isResumed()) {
							view.showNotices(response);
						} else {
							runWhenResumed(new Runnable() {
								@Override
								public void run() {
									view.showNotices(response);
								}
							});
						}
					}
				}
			}

			public void onEventMainThread(final ListaAvvisiErrorNetwork network){
				// Same type matching and counter handling as the success case, so an error also
				// releases its share of the loading.
				if (network.getTipologiaRichiesta().equals(request.getPayload().getTipologiaRichiesta())) {
					eventBus.unregister(this);
					if (showLoading) {
						pendingRequests--;
					}
					if (!isDestroyed()) {
						if (pendingRequests == 0) {
							view.hideLoading();
						}
						if (isResumed()) {
							view.showListNetworkError(network);
						} else {
							runWhenResumed(new Runnable() {
								@Override
								public void run() {
									view.showListNetworkError(network);
								}
							});
						}
					}
				}
			}
		};

		Repository.getInstance().getListaAvvisi(context, request);
	}
	//endregion

	@Override
	public void onReload() {
		// While paused, the retry is queued for onResume; once destroyed it is dropped.
		if (!isDestroyed()) {
			if (isResumed()) {
				view.showRetry();
			} else {
				runWhenResumed(new Runnable() {
					@Override
					public void run() {
						view.showRetry();
					}
				});
			}
		}
	}

	@Override
	public void stopLoading(boolean loaded) {
		// Same resume rule as onReload, here clearing the view's loading state.
		if (!isDestroyed()) {
			if (isResumed()) {
				view.setLoading(false);
			} else {
				runWhenResumed(new Runnable() {
					@Override
					public void run() {
						view.setLoading(false);
					}
				});
			}
		}
	}
}
