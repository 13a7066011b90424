/*
 * Presenter for an account overview screen: it loads the customer's views of accounts, picks the
 * current one and feeds the view with names, avatars, balances, unread notices, frequent
 * operations, moneybox rules and savings plans. Each request goes through Repository, and its
 * answer comes back as an event to a short-lived BusNetworkListener that unregisters itself after
 * the first answer it handles. The view list comes from the session cache when present; otherwise
 * two network calls, global position and context, run in parallel and are joined before the list
 * is filtered, sorted and shown. View updates are dropped after destruction and deferred with
 * runWhenResumed while the screen is not resumed. attachView must run first, since every method
 * reaches the screen through contractView.
 */
package com.velvonia.applogic.presenters.lamiasituazione;

import android.content.Context;
import android.support.annotation.NonNull;

import com.velvonia.R;
import com.velvonia.applogic.contracts.lamiasituazione.LaMiaSituazioneContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkpin.ResponseCheckPin;
import com.velvonia.model.networking.services.context.Anagrafica;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.context.ListMoneybox;
import com.velvonia.model.networking.services.context.ListaIntestatari;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.elencoViste.ResponseElencoVistePayload;
import com.velvonia.model.networking.services.elencoavvisi.ElencoAvvisiResponse;
import com.velvonia.model.networking.services.elencoavvisi.ErrorElencoAvvisi;
import com.velvonia.model.networking.services.frequentOperations.ErrorFrequentOperations;
import com.velvonia.model.networking.services.frequentOperations.ResponseFrequentOperations;
import com.velvonia.model.networking.services.getSaldi.ErrorGetSaldi;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldiPayload;
import com.velvonia.model.networking.services.globalposition.GlobalPositionErrorNetwork;
import com.velvonia.model.networking.services.globalposition.GlobalPositionResponse;
import com.velvonia.model.networking.services.pfm.LifeGoal;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.response.PfmResponseGetInfoObiettiviAggregati;
import com.velvonia.model.networking.services.smartsave.getListaPiani.ResponseGetListaPianiSmartsave;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxRules.ResponseGetMoneyboxRules;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.utils.SmartsaveAccountUtils;
import com.velvonia.presentation.views.AvatarLinearListViewTempSolutionForGlobal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;

/**
 * Shared state is limited to the fields below plus SessionDataManager cache keys, which
 * getVistaCorrente and pickCurrentVista use to remember the chosen view between calls.
 */
public class LaMiaSituazionePresenter extends BasePresenter implements
		LaMiaSituazioneContracts.ActionsListener {

	/**
	 * The same object passed to attachView, cast to the contract view; it is null until attachView
	 * runs.
	 */
	LaMiaSituazioneContracts.View contractView;
	/**
	 * Set by startElencoViste, from the cache or from the joined network answers; getVistaCorrente
	 * returns null while this is null or empty.
	 */
	private ResponseElencoVistePayload[] viste;
	/**
	 * Holds the last balances payload, written only when the task built in loadBalances actually
	 * runs.
	 */
	ResponseGetSaldiPayload saldi;
	/**
	 * Read by loadAvatars and checkGoalsMigration; checkGoalsMigration sends nothing while it is
	 * null.
	 */
	private ContextPojo contextPojo;
	/**
	 * Built in attachView and unregistered in onDestroy, unlike the per-request listeners, which
	 * unregister themselves.
	 */
	private BusNetworkListener busListener = null;
	private int pendingCount = 0;

	@Override
	public void attachView(BaseView baseView) {
		super.attachView(baseView);
		this.contractView = (LaMiaSituazioneContracts.View) baseView;
		// The listener answers checkGoalsMigration: refresh is enabled as soon as one life goal
		// reports mayNeedMigration, and the loop stops there; goals [false, true, false] stop at
		// the second and enable it, and an empty list leaves it disabled.
		busListener = new BusNetworkListener(this, eventBus) {
			public void onEvent(final PfmResponseGetInfoObiettiviAggregati pfmResponseGetInfoObiettiviAggregati) {
				Iterator<LifeGoal> it = pfmResponseGetInfoObiettiviAggregati.getPayload().getLifeGoals().iterator();
				boolean migrationNeeded = false;
				while (it.hasNext()) {
					if (it.next().mayNeedMigration()) {
						migrationNeeded = true;
						break;
					}
				}
				contractView.setRefreshEnabled(migrationNeeded);
			}
		};
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		eventBus.unregister(busListener);
	}

	@Override
	public void stopLoading(final boolean loading) {
		// Same three-way rule as the network answers: ignore after destruction, apply now when
		// resumed, otherwise queue until the screen resumes.
		if (!isDestroyed()) {
			if (isResumed()) {
				contractView.setLoading(loading);
			} else {
				runWhenResumed(new Runnable() {
							@Override
							public void run() {
								contractView.setLoading(loading);
							}
					});
			}
		}
	}

	@Override
	public void onReload() {
		// Shows the retry control under the same destroyed / resumed / deferred rule as
		// stopLoading.
		if (!isDestroyed()) {
			if (isResumed()) {
				contractView.showRetry();
			} else {
				runWhenResumed(new Runnable() {
					@Override
					public void run() {
						contractView.showRetry();
					}
				});
			}
		}
	}

	public void onEventMainThread(ResponseCheckPin responseCheckPin) {
		// intentionally empty
	}

	@Override
	public ResponseElencoVistePayload[] getElencoViste() {
		return viste;
	}

	@Override
	public String formatIntestatari(List<ListaIntestatari> titolariPerTutela) {
		// Names keep the order of the input list; an empty list gives an empty array to the join.
		List<String> denominazioniTemp = new ArrayList();
		for (ListaIntestatari listaInte : titolariPerTutela) {
			denominazioniTemp.add(listaInte.getDenominazione());
		}
		return StringUtils.join("," , denominazioniTemp.toArray(new String[denominazioniTemp.size()]));
	}

	@Override
	public boolean isSaldoVisibilityEnabled(Context context) {
		// Balances count as visible only while a first-level access token exists for this context.
		return Repository.getInstance().getAccessTokenFirstLevel(context) != null;
	}

	/**
	 * Builds the label from the current view's clients and returns "" when there is no current
	 * view or client list. The client whose codice fiscale equals cdfCoIntestatario is left out of
	 * the names and only sets hasCoIntestatario. Every other client with a non-blank nome adds one
	 * first name to accountHolders. The qualifica of the view then picks the prefix and flag
	 * passed to joinNamesItalian.
	 */
	@Override
	public String getUserDisplayName(Context context, String cdfCoIntestatario, boolean isUpperCamelCase,
			boolean isCoIntestatario) {

		String accountLabel = "";
		String cDeleghe = context.getResources().getString(R.string.me_camel);

		if (this.getVistaCorrente() != null && this.getVistaCorrente().getElencoClienti() != null) {
			ResponseElencoVistePayload.ElencoClienti[] elencoClienti = this
					.getVistaCorrente().getElencoClienti();
			List<String> accountHolders = new LinkedList<>();
			ResponseElencoVistePayload.ElencoClienti elencoClientiCoIntestatario = null;
			boolean hasCoIntestatario = false;
			for (int i = 0; i < elencoClienti.length; i++) {
				ResponseElencoVistePayload.ElencoClienti elencoCliente = elencoClienti[i];

				//check if the current has the given codice fiscale

				if(cdfCoIntestatario!=null && !cdfCoIntestatario.isEmpty() &&
						matchesCodiceFiscale(cdfCoIntestatario, elencoCliente.getCodiceFiscale())) {
					elencoClientiCoIntestatario = elencoCliente;
					//this means the current has a co intestatario
					hasCoIntestatario = true;
					if(isCoIntestatario){
						cDeleghe = elencoClientiCoIntestatario.getDenominazione();
					}
					continue;
				}

				// Problema su multi nomi (nomi composti):
				// cerco il nome nei nomi del Nome completo che abbia l'iniziale
				// corretta

				if(!StringUtils.isBlank(elencoCliente.getNome())) {
					// For compound names the word chosen is the first that starts with the first
					// initial; nome "Maria Anna" with iniziali "AR" gives "Anna". When no word
					// matches, or the initials are blank, that client adds no name.
					String[] multiNomi = elencoCliente.getNome().split(" ");
					if(multiNomi.length >= 2) {
						String iniziali = elencoCliente.getInizialiDenominazione();
						if(!StringUtils.isBlank(iniziali)) {
							char iniziale = iniziali.charAt(0);
							for (String nome : multiNomi) {
								if (nome.startsWith(String.valueOf(iniziale))) {
									accountHolders.add(nome);
									break;
								}
							}
						}
					} else {
						// With fewer than two words this is index 0, the whole trimmed name.
						accountHolders.add(multiNomi[multiNomi.length -1]);
					}
				}
			}
			// COINTERESSATO views prefix the me_per_conto_di string and always pass false to the
			// join; other views pass whether the co-intestatario was found.
			if ("COINTERESSATO".equals(getVistaCorrente().getQualificaCliente())) {
				accountLabel = context.getResources().getString(R.string.me_per_conto_di) + " ";
					accountLabel += StringUtils.joinNamesItalian(false, accountHolders.toArray(new String[accountHolders.size()]));
			} else {
				accountLabel = StringUtils.joinNamesItalian(hasCoIntestatario, accountHolders.toArray(new String[accountHolders.size()]));
			}
		}
		return accountLabel;
	}

	/**
	 * Exact, case-sensitive comparison; the first argument must be non-null, which both callers
	 * check beforehand.
	 */
	private boolean matchesCodiceFiscale(String codiceFiscale, String cfToVerify){
		return codiceFiscale.equals(cfToVerify);
	}

	@Override
	public void loadAvatars(final Context context) {

		//Set the account list
		final ResponseElencoVistePayload vista = getVistaCorrente();

		// listClienti returns an empty list when there is no current view, so it is safe to
		// compute before the null check below.
		final List<ResponseElencoVistePayload.ElencoClienti> listClienti = listClienti(Anagrafica.extractCodiceFiscale(contextPojo));

		if (vista != null) {
			LinkedList<AvatarLinearListViewTempSolutionForGlobal.AvatarItem> avatarLinearListItems = new LinkedList<>();
			for(ResponseElencoVistePayload.ElencoClienti cliente : listClienti) {
				// Avatars carry no image, only the client's initials, and use idContatto as their
				// id; the co-intestatario, if any, comes first.
				AvatarLinearListViewTempSolutionForGlobal.AvatarItem tempItem = new AvatarLinearListViewTempSolutionForGlobal.AvatarItem(null, cliente.getInizialiDenominazione());
				tempItem.setId(cliente.getIdContatto());
				avatarLinearListItems.add(tempItem);
			}
			contractView.showAvatars(avatarLinearListItems);
		}
	}

	/**
	 * Returns the current view's clients with the one matching cdfCoIntestatario moved to index 0;
	 * clients [A, B(match), C] become [B, A, C]. When several clients match, only the last one is
	 * kept. With no current view or client array the list is empty.
	 */
	private List<ResponseElencoVistePayload.ElencoClienti> listClienti(final String cdfCoIntestatario) {
		List<ResponseElencoVistePayload.ElencoClienti> allClienti = new LinkedList<>();
		ResponseElencoVistePayload.ElencoClienti elencoClientiCoIntestatario = null;
		if (this.getVistaCorrente() != null) {
			ResponseElencoVistePayload.ElencoClienti[] elencoClienti = this
					.getVistaCorrente().getElencoClienti();
			if (elencoClienti != null) {
				for (int i = 0; i < elencoClienti.length; i++) {
					ResponseElencoVistePayload.ElencoClienti elencoCliente = elencoClienti[i];
					//check if the current has the given codice fiscale
					if (cdfCoIntestatario == null || cdfCoIntestatario.isEmpty()
							|| !matchesCodiceFiscale(cdfCoIntestatario, elencoCliente.getCodiceFiscale())) {
						allClienti.add(elencoCliente);
					} else {
						elencoClientiCoIntestatario = elencoCliente;
					}
				}
				// the co-intestatario goes first
				if (elencoClientiCoIntestatario != null) {
					allClienti.add(0, elencoClientiCoIntestatario);
				}
			}
		}
		return allClienti;
	}

	@Override
	public ResponseElencoVistePayload.ElencoRapporti findAccountReport(String r) {
		LogUtils.logInfo("currentGetRapportoById:", r);
		ResponseElencoVistePayload vistaCorrente = this.getVistaCorrente();
		if (vistaCorrente != null) {
			ResponseElencoVistePayload.ElencoRapporti[] rapporti = vistaCorrente
					.getElencoRapporti();
			for (int i = 0; i < rapporti.length; i++) {
				ResponseElencoVistePayload.ElencoRapporti currentRapporto = rapporti[i];
				if (r.equals(currentRapporto.getId())) {
					return currentRapporto;
				}
			}
		}
		return null;
	}

	@Override
	public ResponseElencoVistePayload getVistaCorrente() {
		if (viste != null && viste.length > 0) {
			// Each call picks again and writes the chosen id under both cache keys, so later calls
			// and the other screen keep the same view. pickCurrentVista falls back to the first
			// element, so null comes back only when viste is null or empty.
			final ResponseElencoVistePayload currentVista = pickCurrentVista(viste);
			LogUtils.logInfo("currentGetVistaCorrente:", currentVista != null? currentVista.getId() : "no result" );
			if (currentVista != null){
				SessionDataManager.getInstance().putCached("VISTA_CORRENTE_ID_LA_MIA_SITUAZIONE", (Object) currentVista.getId());
				SessionDataManager.getInstance().putCached("VISTA_CORRENTE_ID_PATRIMONIO", (Object) currentVista.getId());
				return currentVista;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Without a cached id, the first view flagged preferita wins; with a cached id, only the id
	 * counts and the preferita flag is ignored. If neither finds a view, the first one is used;
	 * for example a cached "7" absent from the array returns viste[0].
	 */
	private ResponseElencoVistePayload pickCurrentVista(ResponseElencoVistePayload[] viste) {
		String idCurrent  = (String) SessionDataManager.getInstance().getCached("VISTA_CORRENTE_ID_LA_MIA_SITUAZIONE");
		boolean first = idCurrent == null;
		if(viste.length > 0) {
			for (ResponseElencoVistePayload vista : viste) {
				if (first) {
					if (vista.getVistaPreferita()) return vista;
				} else {
					if (idCurrent.equals(vista.getId())){
						// Keeps the other screen's cached id aligned with the view restored here.
						SessionDataManager.getInstance().putCached("VISTA_CORRENTE_ID_PATRIMONIO", (Object) idCurrent);
						return vista;
					}
				}
			}
		}
		return viste[0];
	}

	/**
	 * Asks the customer's aggregated goals; the answer, handled by the listener of attachView,
	 * tells whether any of them may need the migration to virtual targets.
	 */
	@Override
	public void checkGoalsMigration() {
		if (contextPojo != null) {
			// Requires the context payload chain down to the customer profile to be non-null; the
			// answer reaches the listener built in attachView.
			Repository.getInstance().getPfmGoalsAggregated(contractView.getContext(), contextPojo, -1,
					contextPojo.getPayload().getUser().getCustomerProfile().getListaRapporti(), true, System.currentTimeMillis());
		}
	}

	@Override
	public void loadUnreadMessages(Context context) {
		// The listener is created before the request below is sent, so the answer has a receiver.
		new BusNetworkListener(this, eventBus) {
			public void onEventMainThread(ElencoAvvisiResponse response) {
				eventBus.unregister(this);
				final long chatCount = response.getPayload().getChatGestore();
				// Notifications add three counters: ricordamiDi 2, archivio 1 and avvisi 3 show 6,
				// while the chat count goes to selectTab; both longs are narrowed to int.
				final long notificationsCount = response.getPayload().getRicordamiDi() + response.getPayload().getArchivio()
						+ response.getPayload().getAvvisi();
				if (!isDestroyed()) {
					// The response is cached only while the presenter is alive, even if showing it
					// must wait for resume.
					SessionDataManager.getInstance().putCached("ELENCO_AVVISI", response);
					if (isResumed()) {
						contractView.selectTab((int) chatCount);
						contractView.showPendingCount((int) notificationsCount);
					} else {
						runWhenResumed(new Runnable() {
							@Override
							public void run() {
								contractView.selectTab((int) chatCount);
								contractView.showPendingCount((int) notificationsCount);
							}
						});
					}
				}
			}

			public void onEventMainThread(ErrorElencoAvvisi error) {
				eventBus.unregister(this);
			}
		};
		Repository.getInstance().getElencoAvvisi(context);
	}

	/**
	 * Cached path: needs both the context payload and the cached view array, sorts those views in
	 * place and shows them. Network path: a listener joins the global position and context
	 * answers, retrying each failed call once.
	 */
	public void startElencoViste() {
		LogUtils.logInfo("LaMiaSituazionePresenter", "startElencoViste called");
		contractView.hideLoading();
		if (SessionDataManager.getInstance().getContextPayload() != null
				&& SessionDataManager.getInstance().getCached(" ELENCO_VISTE_MOBILE_FOR_LA_MIA_SITUAZIONE") != null) {
			contractView.showEmptyState();
			viste = (ResponseElencoVistePayload[]) SessionDataManager.getInstance().getCached(" ELENCO_VISTE_MOBILE_FOR_LA_MIA_SITUAZIONE");
			sortViste(viste);
			contractView.showAccountViews(viste);
		} else {
			new BusNetworkListener(this, eventBus) {
				// Each call field is non-null while its request is outstanding and set to null on
				// success or final failure; both null means the join is over.
				public Call<String> contextCall;
				public boolean contextRetried = false;
				public Call<String> globalPositionCall = null;
				public boolean globalPositionRetried = false;
				private ContextPojo contextResult = null;
				private GlobalPositionResponse globalPosition = null;

				// The handlers are synchronized so answers, retries and start update the shared
				// call fields one at a time.
				public synchronized void onEvent(GlobalPositionResponse response) {
					globalPositionCall = null;
					this.globalPosition = response;
					checkCompleted();
				}

				public synchronized void onEvent(ContextPojo response) {
					contextCall = null;
					this.contextResult = response;
					checkCompleted();
				}

				public synchronized void onEvent(ErrorGetContext error) {
					// Second failure: the other call is cancelled and both fields are cleared, so
					// checkFailed shows the error. First failure: only a new request is sent, and
					// checkFailed does nothing because a call is still outstanding.
					if (contextRetried) {
						if (globalPositionCall != null) {
							globalPositionCall.cancel();
						}
						globalPositionCall = null;
						contextCall = null;
					} else {
						// retry the context request once
						contextRetried = true;
						// Trace: global position succeeds, context fails once and is retried, so
						// contextCall is non-null and no error shows; a second context failure
						// clears both fields and shows the error.
						contextCall = Repository.getInstance().requestContext(contractView.getContext());
					}
					checkFailed();
				}

				public synchronized void onEvent(GlobalPositionErrorNetwork error) {
					if (globalPositionRetried) {
						if (contextCall != null) {
							contextCall.cancel();
						}
						globalPositionCall = null;
						contextCall = null;
					} else {
						// retry the global position request once
						globalPositionRetried = true;
						globalPositionCall = Repository.getInstance().fetchGlobalPosition(contractView.getContext());
					}
					checkFailed();
				}

				// Runs only after both calls have finished, whichever answer arrives last.
				private synchronized void checkCompleted() {
					if (globalPositionCall == null && contextCall == null) {
						eventBus.unregister(this);
						if (!isDestroyed()) {
							// The greeting is saved only when balances are visible and a context
							// answer exists; sesso "F" selects benvenuta, and any other value,
							// null included, selects benvenuto.
							if (isSaldoVisibilityEnabled(contractView.getContext())
									&& contextResult != null) {
								String sesso = contextResult.getPayload().getUser().getCustomerProfile().getSesso();
								String greeting = sesso != null && sesso.equals("F")
										? contractView.getContext().getString(R.string.benvenuta)
										: contractView.getContext().getString(R.string.benvenuto);
								Repository.getInstance()
										.saveSixteenthValue(contractView.getContext(),
										greeting + " " + contextResult.getPayload().getUser().getUserName());
							}
							Runnable showVisteTask = new Runnable() {
								@Override
								public void run() {
									if (globalPosition != null && globalPosition.getPayload() != null) {
										ResponseElencoVistePayload[] payloads = globalPosition.getPayload().getElencoViste()
												.toArray(new ResponseElencoVistePayload[globalPosition.getPayload().getElencoViste()
												.size()]);
										// Maps each rapporto to its subordinates of type "V" (any
										// case) and passes the map to SmartsaveAccountUtils only
										// when it is non-empty.
										HashMap<Rapporto, List<Rapporto>> subordinatiByRapporto = new HashMap<>();
										for (int i = 0; i < payloads.length; i++) {
											ResponseElencoVistePayload.ElencoRapporti[] elencoRapporti = payloads[i]
													.getElencoRapporti();
											// Index of the view's rapporti by idRapporto, used to
											// find the rapporto named by idRapportoDiAppoggio.
											HashMap<String, ResponseElencoVistePayload.ElencoRapporti> rapportiById = new HashMap<>();
											for (int j = 0; j < elencoRapporti.length; j++) {
												rapportiById.put(elencoRapporti[j].getIdRapporto(), elencoRapporti[j]);
											}
											for (int j = 0; j < elencoRapporti.length; j++) {
												Rapporto rapporto = elencoRapporti[j];
												List<Rapporto> rapportiSubordinati = rapporto.getRapportiSubordinati();
												List<Rapporto> subordinatiV = new ArrayList<>();
												for (int k = 0; k < rapportiSubordinati.size(); k++) {
													if ("V".equalsIgnoreCase(rapportiSubordinati.get(k)
															.getCodiceTipoRapporto())) {
														subordinatiV.add(rapportiSubordinati.get(k));
														// A "V" subordinate whose idRapportoDiAppoggio
														// equals this rapporto's id is also appended to the
														// subordinates of the rapporto indexed under this
														// rapporto's own idRapportoDiAppoggio, when that one
														// is in the view; a "V" subordinate must have a
														// non-null idRapportoDiAppoggio.
														if (rapportiSubordinati.get(k)
																.getIdRapportoDiAppoggio()
																.equalsIgnoreCase(rapporto.getIdRapporto())
																&& rapportiById.containsKey(rapporto.getIdRapportoDiAppoggio())) {
															((List) ((Rapporto) rapportiById.get(rapporto.getIdRapportoDiAppoggio()))
																	.getRapportiSubordinati())
																	.add(rapportiSubordinati.get(k));
														}
													}
												}
												if (subordinatiV.size() > 0) {
													subordinatiByRapporto.put(elencoRapporti[j], subordinatiV);
												}
											}
										}
										// Duplicates are taken before filterViste, which replaces
										// the rapporti arrays of these same payloads.
										SessionDataManager.getInstance()
												.putCached(" ELENCO_VISTE_MOBILE_FOR_PATRIMONIO",
												duplicateViste(payloads));
										viste = filterViste(payloads);
										sortViste(viste);
										if (subordinatiByRapporto.size() > 0) {
											SmartsaveAccountUtils.getInstance().setLinkedAccounts(subordinatiByRapporto);
										}
										SessionDataManager.getInstance().setViste(viste);
										contractView.showAccountViews(viste);
									} else {
										// With no global position payload only the progress is
										// hidden; the empty state below runs in both branches.
										contractView.hideProgress25();
									}
									contractView.showEmptyState();
								}
							};
							if (isResumed()) {
								showVisteTask.run();
							} else {
								runWhenResumed(showVisteTask);
							}
						}
					}
				}

				// The error shows only when neither call is still outstanding, so a pending retry
				// holds it back.
				private synchronized void checkFailed() {
					if (globalPositionCall == null && contextCall == null) {
						eventBus.unregister(this);
						contractView.showError();
					}
				}

				// Removes rapporti and sottorapporti flagged patrimonio, writing the result back
				// into each payload, then drops views left without rapporti. A view with [a(flag),
				// b] keeps [b], and a view with only [a(flag)] is dropped.
				private ResponseElencoVistePayload[] filterViste(ResponseElencoVistePayload[] payloads) {
					List<ResponseElencoVistePayload> result = new ArrayList<>();
					if (payloads != null) {
						for (int i = 0; i < payloads.length; i++) {
							ResponseElencoVistePayload payload = payloads[i];
							ResponseElencoVistePayload.ElencoRapporti[] elencoRapporti = payload.getElencoRapporti();
							if (elencoRapporti != null && elencoRapporti.length > 0) {
								payload.setElencoRapporti(filterRapporti(elencoRapporti));
							}
							if (payload.getElencoRapporti() != null && payload.getElencoRapporti().length > 0) {
								result.add(payload);
							}
						}
					}
					return result.size() > 0
							? result.toArray(new ResponseElencoVistePayload[result.size()])
							: new ResponseElencoVistePayload[0];
				}

				// Sottorapporti are filtered only for the rapporti that are kept.
				private ResponseElencoVistePayload.ElencoRapporti[] filterRapporti(@NonNull ResponseElencoVistePayload.ElencoRapporti[] rapporti) {
					List<ResponseElencoVistePayload.ElencoRapporti> result = new ArrayList<>();
					for (int i = 0; i < rapporti.length; i++) {
						ResponseElencoVistePayload.ElencoRapporti rapporto = rapporti[i];
						if (!rapporto.isFlagPatrimonio()) {
							ResponseElencoVistePayload.ElencoSottoRapporti[] elencoSottoRapporti = rapporto.getElencoSottoRapporti();
							if (elencoSottoRapporti != null && elencoSottoRapporti.length > 0) {
								rapporto.setElencoSottoRapporti(filterSottoRapporti(elencoSottoRapporti));
							}
							result.add(rapporto);
						}
					}
					return result.size() > 0
							? result.toArray(new ResponseElencoVistePayload.ElencoRapporti[result.size()])
							: new ResponseElencoVistePayload.ElencoRapporti[0];
				}

				private ResponseElencoVistePayload.ElencoSottoRapporti[] filterSottoRapporti(@NonNull ResponseElencoVistePayload.ElencoSottoRapporti[] sottoRapporti) {
					List<ResponseElencoVistePayload.ElencoSottoRapporti> result = new ArrayList<>();
					for (int i = 0; i < sottoRapporti.length; i++) {
						if (!sottoRapporti[i].isFlagPatrimonio()) {
							result.add(sottoRapporti[i]);
						}
					}
					return result.size() > 0
							? result.toArray(new ResponseElencoVistePayload.ElencoSottoRapporti[result.size()])
							: new ResponseElencoVistePayload.ElencoSottoRapporti[0];
				}

				// Both requests are sent while holding the lock, so no answer can reach
				// checkCompleted before both call fields are set.
				public synchronized void start() {
					globalPositionCall = Repository.getInstance().fetchGlobalPosition(contractView.getContext());
					contextCall = Repository.getInstance().requestContext(contractView.getContext());
				}
			}.start();
		}
	}

	@Override
	public void loadElencoViste(Context context) {
		LogUtils.logInfo("LaMiaSituazionePresenter", "getElencoViste called");
		contractView.hideLoading();
		// Every outcome of the moneybox check, error included, ends in startElencoViste; the check
		// only delays the loading of views.
		SessionDataManager.getInstance().fetchMoneyBoxSmartSave(this, new SessionDataManager.OnIsMoneyBoxSmartSaveListener() {
			@Override
			public void onRequestStarted() {
				contractView.hideLoading();
			}

			@Override
			public void onSmartSaveEnabled() {
				contractView.showEmptyState();
				startElencoViste();
			}

			@Override
			public void onSmartSaveDisabled() {
				contractView.showEmptyState();
				startElencoViste();
			}

			@Override
			public void onSmartSaveError() {
				contractView.showEmptyState();
				startElencoViste();
			}
		});
	}

	@Override
	public void loadRapportoDetails(final Context context, String accountId) {

		// A failed answer only unregisters the listener, and nothing is shown.
		BusNetworkListener netListener = new BusNetworkListener(this, eventBus) {
			public void onEventMainThread(final ResponseFrequentOperations response) {
				eventBus.unregister(this);
				if (!isDestroyed()) {
					Runnable showFrequentOpsTask = new Runnable() {
						@Override
						public void run() {
							contractView.showFrequentOperations(response);
						}
					};
					if (isResumed()) {
						showFrequentOpsTask.run();
					} else {
						runWhenResumed(showFrequentOpsTask);
					}
				}
			}

			public void onEventMainThread(final ErrorFrequentOperations response) {
				eventBus.unregister(this);
			}
		};
		Repository.getInstance().getFrequentOperations(context, accountId);
	}

	/**
	 * Returns the index of the first client whose idContatto equals the argument, or -1;
	 * idContatto must be non-null.
	 */
	private synchronized int indexOfCliente(List<ResponseElencoVistePayload.ElencoClienti> clienti, String idContatto) {
		for (ResponseElencoVistePayload.ElencoClienti cliente : clienti) {
			if (idContatto.equals(cliente.getIdContatto())) {
				return clienti.indexOf(cliente);
			}
		}
		return -1;
	}

	private ResponseElencoVistePayload[] duplicateViste(ResponseElencoVistePayload[] payloads) {
		// Same length as the input; each element must be non-null for duplicate() to be called.
		ResponseElencoVistePayload[] copies = new ResponseElencoVistePayload[payloads.length];
		for (int i = 0; i < copies.length; i++) {
			copies[i] = payloads[i].duplicate();
		}
		return copies;
	}

	private void sortViste(ResponseElencoVistePayload[] payloads) {
		// The favourite id comes from the session context payload and is applied to the rapporti
		// of every view, sorting them in place.
		String rapportoPreferitoId = Rapporto.getRapportoPreferitoId(SessionDataManager.getInstance().getContextPayload());
		if (payloads != null && payloads.length > 0) {
			for (int i = 0; i < payloads.length; i++) {
				payloads[i].setElencoRapporti(sortRapporti(payloads[i].getElencoRapporti(), rapportoPreferitoId));
			}
		}
	}

	// moves the favourite rapporto to the top of the list
	private ResponseElencoVistePayload.ElencoRapporti[] sortRapporti(ResponseElencoVistePayload.ElencoRapporti[] rapporti,
			final String preferitoId) {
		if (!StringUtils.isBlank(preferitoId)) {
			// Collections.sort writes through the Arrays.asList view into the array and is stable,
			// so the rest keep their order: [a, fav, b] becomes [fav, a, b]. The match ignores
			// case, and a blank id leaves the array unchanged.
			Collections.sort(Arrays.asList(rapporti), new Comparator<ResponseElencoVistePayload.ElencoRapporti>() {
				@Override
				public int compare(ResponseElencoVistePayload.ElencoRapporti first,
						ResponseElencoVistePayload.ElencoRapporti second) {
					return comparePreferito(first, second);
				}

				public int comparePreferito(ResponseElencoVistePayload.ElencoRapporti first,
						ResponseElencoVistePayload.ElencoRapporti second) {
					boolean firstPreferito = preferitoId.equalsIgnoreCase(first.getId());
					boolean secondPreferito = preferitoId.equalsIgnoreCase(second.getId());
					return firstPreferito == secondPreferito ? 0 : firstPreferito ? -1 : 1;
				}
			});
		}
		return rapporti;
	}

	@Override
	public void refreshData(Context context) {
		loadBalances(context);
		ContextPojoPayload payload = SessionDataManager.getInstance().getContextPayload();
		if (payload != null && payload.getUser() != null && payload.getUser().getCustomerProfile() != null
				&& payload.getUser().getCustomerProfile().getListaRapporti() != null) {
			List<Rapporto> listaRapporti = payload.getUser().getCustomerProfile().getListaRapporti();
			// The shared account list is rebuilt from scratch so repeated refreshes do not
			// duplicate entries; it is cleared only when the context has a list of rapporti.
			ListMoneybox.LIST_USER_ACCOUNT.clear();
			if (listaRapporti != null) {
				for (Rapporto rapporto : listaRapporti) {
					// Only rapporti whose displayed coordinates have a non-blank current-account
					// number become accounts.
					if (rapporto != null && rapporto.getCoordinateDaVisualizzare() != null
							&& !StringUtils.isBlank(rapporto.getCoordinateDaVisualizzare().getNumeroContoCorrente())) {
						ListMoneybox.Account account = new ListMoneybox.Account(rapporto.getAbi(),
								rapporto.getCodiceFiliale(), rapporto.getCategoria(), rapporto.getNumeroRapporto(),
								rapporto.getCoordinateDaVisualizzare().getNumeroContoCorrente());
						account.setReportId(rapporto.getId());
						account.setReport(rapporto);
						ListMoneybox.LIST_USER_ACCOUNT.add(account);
					}
				}
			}
		}
	}

	/**
	 * The balances of the current view's accounts; they reach the view once the server answers.
	 */
	private void loadBalances(Context context) {
		ResponseElencoVistePayload vista = getVistaCorrente();
		// Without a current view or its rapporti no request is sent and saldi keeps its old value.
		if (vista == null || vista.getElencoRapporti() == null) {
			return;
		}
		List<String> ids = new ArrayList<>();
		for (ResponseElencoVistePayload.ElencoRapporti rapporto : vista.getElencoRapporti()) {
			// Ids follow the order of the current view's rapporti.
			ids.add(rapporto.getId());
		}
		new BusNetworkListener(this, eventBus) {
			public void onEventMainThread(final ResponseGetSaldi response) {
				eventBus.unregister(this);
				if (isDestroyed()) {
					return;
				}
				Runnable showBalancesTask = new Runnable() {
					@Override
					public void run() {
						saldi = response.getPayload();
						contractView.showBalances(saldi);
					}
				};
				if (isResumed()) {
					showBalancesTask.run();
				} else {
					runWhenResumed(showBalancesTask);
				}
			}

			// Errors only unregister the listener; the view keeps its previous balances.
			public void onEventMainThread(ErrorGetSaldi error) {
				eventBus.unregister(this);
			}
		};
		Repository.getInstance().loadBalances(context, ids);
	}

	@Override
	public void loadMoneyboxRules(Context context, String accountId) {
		Repository.getInstance().requestMoneyboxRules(context, accountId);
		new BusNetworkListener(this, eventBus) {
			public void onEventMainThread(ResponseGetMoneyboxRules rules) {
				eventBus.unregister(this);
				if (!isDestroyed()) {
					// The flag passed is true when not resumed, which defers delivery until
					// resume.
					deliverMoneyboxRules(rules, !isResumed());
				}
			}

			public void onEventMainThread(ErrorNetwork error) {
				eventBus.unregister(this);
				// On error the screen still gets the empty state and then null rules.
				deliverMoneyboxRules(null, !isResumed());
			}
		};
	}

	@Override
	public void loadSmartsavePlans(Rapporto rapporto, final LaMiaSituazioneContracts.GetSaldiSmartsaveCallback callback) {
		new BusNetworkListener(this, eventBus) {
			public void onEventMainThread(ResponseGetListaPianiSmartsave smartsave) {
				eventBus.unregister(this);
				// The callback runs only for a payload carrying a last-update date; errors are
				// only logged and the callback never runs.
				if (!isDestroyed() && smartsave != null && smartsave.getPayload() != null
						&& smartsave.getPayload().getDataUltimoAgiornamento() != null) {
					callback.onSmartsavePlansLoaded(smartsave);
				}
			}

			public void onEventMainThread(ErrorNetwork error) {
				eventBus.unregister(this);
				LogUtils.logError("LaMiaSituazionePresenter",
						"getSaldiSmartsave:onEventMainThread(ErrorNetwork) > msg: " + error.toString());
			}
		};
		Repository.getInstance().requestSmartsavePlans(contractView.getContext(), rapporto);
	}

	@Override
	public void checkActionSupported(final String accountId) {
		// Enabled and error outcomes show the header title for the account; only disabled shows
		// the error message. The empty state comes first in each case.
		SessionDataManager.getInstance().fetchMoneyBoxSmartSave(this, new SessionDataManager.OnIsMoneyBoxSmartSaveListener() {
			@Override
			public void onRequestStarted() {
				contractView.hideLoading();
			}

			@Override
			public void onSmartSaveEnabled() {
				contractView.showEmptyState();
				contractView.showHeaderTitle(accountId);
			}

			@Override
			public void onSmartSaveDisabled() {
				contractView.showEmptyState();
				contractView.showErrorMessage(accountId);
			}

			@Override
			public void onSmartSaveError() {
				contractView.showEmptyState();
				contractView.showHeaderTitle(accountId);
			}
		});
	}

	/**
	 * True queues the task until resume and false runs it at once; the empty state always precedes
	 * the rules, which may be null.
	 */
	private void deliverMoneyboxRules(final ResponseGetMoneyboxRules rules, boolean postWhenResumed) {
		Runnable showRulesTask = new Runnable() {
			@Override
			public void run() {
				contractView.showEmptyState();
				contractView.showMoneyboxRules(rules);
			}
		};
		if (postWhenResumed) {
			runWhenResumed(showRulesTask);
		} else {
			showRulesTask.run();
		}
	}
}
