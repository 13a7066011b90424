/*
 * Loads the customer's context, turns its financing relationships into a list, then fetches the
 * details of each entry one at a time. A type "E" entry is fetched as a portfolio and a type "F"
 * entry as a loan detail. Each reply or error handler advances the shared currentIndex and calls
 * loadCurrent again, so the next request starts only after the previous one has answered. View
 * updates wait for runWhenResumed while the presenter is not resumed, and are dropped once it is
 * destroyed. attachView must run first, because every method uses informativaView.
 */
package com.velvonia.applogic.presenters.finanziamenti;

import com.velvonia.applogic.contracts.finanziamenti.InformativaFinanziamentiContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.CustomerProfile;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.dettaglioPrestito.ErrorDettaglioPrestito;
import com.velvonia.model.networking.services.dettaglioPrestito.PrestitoDettaglio;
import com.velvonia.model.networking.services.dettaglioPrestito.ResponseDettaglioPrestito;
import com.velvonia.model.networking.services.getPortafoglio.ErrorGetPortafoglio;
import com.velvonia.model.networking.services.getPortafoglio.ResponseGetPortafoglioNetwork;

import hugo.weaving.DebugLog;

import java.util.ArrayList;

public class InformativaFinanziamentiPresenter extends BasePresenter implements InformativaFinanziamentiContracts.ActionsListener {
	private static final String TAG = InformativaFinanziamentiPresenter.class.getSimpleName();
	/**
	 * Set by attachView through a cast, so the attached view must implement
	 * InformativaFinanziamentiContracts.View.
	 */
	InformativaFinanziamentiContracts.View informativaView;
	/**
	 * Rebuilt on each context received; buildFinanziamenti returns null when the context has no
	 * usable profile or relationships.
	 */
	ArrayList<InfoFinanziamento> infoList;
	/**
	 * Index of the next entry to request, starting at 0. Each reply or error moves it forward
	 * once, so after the last of three replies it is 3.
	 */
	int currentIndex = 0;

	@Override
	public void attachView(BaseView baseView) {
		informativaView = (InformativaFinanziamentiContracts.View) baseView;
		super.attachView(baseView);
	}

	/**
	 * A null or empty list starts no request and only tells the view that no rapporto is available.
	 */
	public void onContextReceived(ContextPojo pojo) {
		infoList = buildFinanziamenti(pojo);
		if (infoList != null && infoList.size() > 0) {
			LogUtils.logInfo(TAG, "found valid id list!");
			// Starts the chain only while currentIndex still points inside the new list.
			if (currentIndex < infoList.size()) {
				loadCurrent();
			}
		} else {
			informativaView.onNoRapportiAvailable();
		}
	}

	/**
	 * Needs a non-null infoList and currentIndex inside it. A null tipo, or any tipo other than
	 * "E" or "F", starts no request and leaves currentIndex unchanged.
	 */
	public void loadCurrent() {
		if (infoList.get(currentIndex).tipo != null && infoList.get(currentIndex).tipo.equals("E")) {
			requestMutuo(infoList.get(currentIndex).id);
		} else if (infoList.get(currentIndex).tipo != null && infoList.get(currentIndex).tipo.equals("F")) {
			requestPrestito(infoList.get(currentIndex));
		}
	}

	public void requestMutuo(final String id){
		informativaView.showProgress();
		new BusNetworkListener(this, eventBus) {

			@DebugLog
			public void onEventMainThread(final ResponseGetPortafoglioNetwork responseGetPortafoglioNetwork) {
				// Unregistering first makes this listener handle a single reply.
				eventBus.unregister(this);
				// The index moves forward before the view is called, so the last flag compares the
				// advanced value: with two entries, the second reply sets currentIndex to 2 and
				// passes true.
				currentIndex++;
				if (!isDestroyed()) {
					if(isResumed()){

						informativaView.showPortfolio(responseGetPortafoglioNetwork, id, currentIndex == infoList.size());

						if (currentIndex < infoList.size()) {
							loadCurrent();
						}
					}else{
						// The deferred run reads currentIndex and infoList when it runs, not when
						// it is queued.
						runWhenResumed(new Runnable() {
							@Override
							public void run() {
								informativaView.showPortfolio(responseGetPortafoglioNetwork, id, currentIndex == infoList.size());

								if (currentIndex < infoList.size()) {
									loadCurrent();
								}
							}
						});
					}
				}
			}


			@DebugLog
			public void onEventMainThread(final ErrorGetPortafoglio errorGetPortafoglio) {
				eventBus.unregister(this);
				// Errors move the index forward as well, so one failing entry does not halt the
				// requests for the others.
				currentIndex++;
				if (!isDestroyed()) {
					if(isResumed()){

						informativaView.showInfoMessage(errorGetPortafoglio.getMessage());

						if (currentIndex < infoList.size()) {
							loadCurrent();
						}
					}else{
						runWhenResumed(new Runnable() {
							@Override
							public void run() {
								informativaView.showInfoMessage(errorGetPortafoglio.getMessage());

								if (currentIndex < infoList.size()) {
									loadCurrent();
								}
							}
						});
					}
				}
			}
		};
		LogUtils.logInfo(TAG, "requesting info for \"Mutuo\" with id: " + id);
		Repository.getInstance().requestPortfolio(informativaView.getContext(), id);
	}


	public void requestPrestito(final InfoFinanziamento infoFinanziamento){
		// Copied into finals so the anonymous handlers can use them after this method returns.
		final String id = infoFinanziamento.id;
		final String intestatario = infoFinanziamento.intestatario;
		final String nickname = infoFinanziamento.nickname;

		informativaView.showProgress();
		new BusNetworkListener(this, eventBus) {

			@DebugLog
			public void onEventMainThread(final ResponseDettaglioPrestito responseDettaglioPrestito) {
				eventBus.unregister(this);
				currentIndex++;
				if (responseDettaglioPrestito != null
						&& responseDettaglioPrestito.getPayload() != null
						&& responseDettaglioPrestito.getPayload().getDettaglioPrestitoServiceResponse() != null
						&& responseDettaglioPrestito.getPayload().getDettaglioPrestitoServiceResponse().getPrestito() != null) {
					PrestitoDettaglio prestitoDettaglio = responseDettaglioPrestito.getPayload().getDettaglioPrestitoServiceResponse().getPrestito();
					// Fills a missing or non-positive idRapporto from the list id. Here the id
					// must be a decimal number, or Long.parseLong throws NumberFormatException.
					if (prestitoDettaglio.getIdRapporto() <= 0L) {
						prestitoDettaglio.setIdRapporto(Long.parseLong(id));
					}
					prestitoDettaglio.setIntestatario(intestatario);
					// The account shown for the loan is the account its instalments are charged
					// to, taken from the same response.
					prestitoDettaglio.setContoString(responseDettaglioPrestito.getPayload().getDettaglioPrestitoServiceResponse().getPrestito().getRapportoAddebitoRate());
					prestitoDettaglio.setNiknameRapporto(nickname);
				}
				if (!isDestroyed()) {
					if(isResumed()){

						informativaView.showLoanDetail(responseDettaglioPrestito, id, currentIndex == infoList.size());

						if (currentIndex < infoList.size()) {
							loadCurrent();
						}
					}else{
						runWhenResumed(new Runnable() {
							@Override
							public void run() {
								informativaView.showLoanDetail(responseDettaglioPrestito, id, currentIndex == infoList.size());

								if (currentIndex < infoList.size()) {
									loadCurrent();
								}
							}
						});
					}
				}
			}


			@DebugLog
			public void onEventMainThread(ErrorDettaglioPrestito errorDettaglioPrestito) {
				eventBus.unregister(this);
				currentIndex++;
				if (!isDestroyed()) {
					if(isResumed()){

						// An empty response still fills the view slot for this id and carries the
						// last flag, so the view can finish its list.
						informativaView.showLoanDetail(new ResponseDettaglioPrestito(), id, currentIndex == infoList.size());

						if (currentIndex < infoList.size()) {
							loadCurrent();
						}
					}else{
						runWhenResumed(new Runnable() {
							@Override
							public void run() {
								informativaView.showLoanDetail(new ResponseDettaglioPrestito(), id, currentIndex == infoList.size());

								if (currentIndex < infoList.size()) {
									loadCurrent();
								}
							}
						});
					}
				}
			}
		};
		LogUtils.logInfo(TAG, "requesting info for \"Prestito\" with id: " + id);
		Repository.getInstance().requestLoanDetail(informativaView.getContext(), infoFinanziamento);
	}

	/**
	 * Returns null rather than an empty list when user data or relationships are missing.
	 * onContextReceived treats both cases the same way. Entries keep the order given by
	 * getRapportiForFinanziamenti, except for the preferred one.
	 */
	private ArrayList<InfoFinanziamento> buildFinanziamenti(ContextPojo contextPojo) {
		ArrayList<InfoFinanziamento> infoFinanziamentos = new ArrayList<>();
		if (contextPojo != null
				&& contextPojo.getPayload() != null
				&& contextPojo.getPayload().getUser() != null
				&& contextPojo.getPayload().getUser().getCustomerProfile() != null
				) {
			CustomerProfile customerProfile = contextPojo.getPayload().getUser().getCustomerProfile();
			if (customerProfile.getListaRapporti() != null && customerProfile.getListaRapporti().size() > 0) {

				ArrayList<Rapporto> relationships = Rapporto.getRapportiForFinanziamenti(customerProfile);
				String idPref = Rapporto.getRapportoPreferitoId(contextPojo.getPayload());
				for (int i = 0; i < relationships.size(); i++) {
					// The first holder's denominazione, or "" when the relationship lists no
					// holders.
					String intestatario = "";
					if (relationships.get(i).getListaIntestatari() != null && relationships.get(i).getListaIntestatari().size() > 0) {
						intestatario = relationships.get(i).getListaIntestatari().get(0).getDenominazione();
					}
					InfoFinanziamento infoFinanziamento = new InfoFinanziamento(relationships.get(i).getId(), relationships.get(i).getCodiceTipoRapporto(), intestatario, "", relationships.get(i).getNickname());
					// the preferred relationship goes to the front of the list
					if (idPref != null && idPref.equals(infoFinanziamento.getId2()) && !infoFinanziamentos.isEmpty()) {
						InfoFinanziamento infoFinanziamentoTest = infoFinanziamentos.get(0);
						infoFinanziamentos.set(0, infoFinanziamento);
						infoFinanziamentos.add(infoFinanziamentoTest);
					} else {
						infoFinanziamentos.add(infoFinanziamento);
					}
				}
				return infoFinanziamentos;
			} else {
				LogUtils.logError(TAG, "no banking relationship found!");
			}
		} else {
			LogUtils.logError(TAG, "cannot find user data in contextPojo");
		}
		return null;
	}

	@Override
	public void loadLoanSummary() {
		informativaView.showProgress();
		new BusNetworkListener(this, eventBus) {

			@DebugLog
			public void onEventMainThread(final ContextPojo contextPojo) {
				eventBus.unregister(this);
				if (!isDestroyed()) {
					if(isResumed()){

						// A successful context starts the chain of detail requests through
						// onContextReceived.
						onContextReceived(contextPojo);

					}else{
						runWhenResumed(new Runnable() {
							@Override
							public void run() {
								onContextReceived(contextPojo);
							}
						});
					}
				}
			}


			@DebugLog
			public void onEventMainThread(final ErrorGetContext errorGetContext) {
				eventBus.unregister(this);
				if (!isDestroyed()) {
					if(isResumed()){

						// The progress is hidden before the error message is shown, both
						// now and when deferred.
						informativaView.hideProgress();
						informativaView.showInfoMessage(errorGetContext.getMessage());
					}else{
						runWhenResumed(new Runnable() {
							@Override
							public void run() {
								informativaView.hideProgress();
								informativaView.showInfoMessage(errorGetContext.getMessage());
							}
						});
					}
				}
			}
		};
		Repository.getInstance().requestContext(informativaView.getContext());
	}

	@Override
	public void stopLoading(final boolean expired) {
		if (!isDestroyed()) {
			if(isResumed()){
				informativaView.setLoading(expired);
			}else{
				runWhenResumed(new Runnable() {
					@Override
					public void run() {
						informativaView.setLoading(expired);
					}
				});
			}
		}
	}

	@Override
	public void onReload() {
		if (!isDestroyed()) {
			if(isResumed()){

				informativaView.showRetry();

			}else{
				runWhenResumed(new Runnable() {
					@Override
					public void run() {
						informativaView.showRetry();
					}
				});
			}
		}
	}

	/**
	 * One entry per financing relationship. buildFinanziamenti always sets note to "".
	 */
	public class InfoFinanziamento {
		String id;
		String tipo;
		String intestatario;
		String note;
		String nickname;

		InfoFinanziamento(String id, String tipo, String intestatario, String note, String nickname) {
			this.id = id;
			this.tipo = tipo;
			this.intestatario = intestatario;
			this.note = note;
			this.nickname =nickname;
		}

		/**
		 * Used when buildFinanziamenti compares an entry with the preferred relationship id.
		 */
		public String getId2() {
			return id;
		}
	}


}
