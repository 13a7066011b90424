/*
 * Presenter that loads operation lists, spending charts, user categories and savings goals for a
 * view that implements both the operations-list and the goals-list contracts. Each load first
 * registers an anonymous BusNetworkListener, then either posts a cached response from RestCache on
 * the event bus or asks the Repository singleton to fetch one. The handlers unregister themselves
 * once they accept a response or error, skip work after the presenter is destroyed, and queue view
 * updates with runWhenResumed while it is not resumed. attachView must run before any other call,
 * because every method reads listView or goalsView.
 */
package com.velvonia.applogic.presenters.lamiasituazione;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velvonia.applogic.contracts.lamiasituazione.ListaOperazioniContracts;
import com.velvonia.applogic.contracts.pfm.PfmGoalsListContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.chartSavingMacroCategories.ErrorChartSavingMacroCategories;
import com.velvonia.model.networking.services.chartSavingMacroCategories.ResponseChartSavingMacroCategories;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.elencoViste.ResponseElencoVistePayload;
import com.velvonia.model.networking.services.getListaOperazioni.ErrorGetListaOperazioni;
import com.velvonia.model.networking.services.getListaOperazioni.ResponseGetListaOperazioni;
import com.velvonia.model.networking.services.getListaOperazioni.ResponseGetListaOperazioniPayload;
import com.velvonia.model.networking.services.pfm.LifeGoal;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.response.PfmGetInfoObiettiviAggregatiErrorNetwork;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.response.PfmResponseGetInfoObiettiviAggregati;
import com.velvonia.model.networking.services.userCategories.ErrorUserCategories;
import com.velvonia.model.networking.services.userCategories.ResponseUserCategories;
import com.velvonia.model.session.RestCache;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.PfmActivity;
import com.velvonia.presentation.fragment.lamiasituazione.LaMiaSituazioneFragment;
import com.velvonia.presentation.fragment.lamiasituazione.LaMiaSituazioneOperazioniListFragment;
import com.velvonia.presentation.utils.MoneyBoxUtils;
import com.velvonia.presentation.utils.PFMUtils;
import com.velvonia.presentation.utils.SmartsaveUtils;

import hugo.weaving.DebugLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;

/**
 * Serves two listener contracts at once, so both view fields below point at the same object, which
 * several methods also cast to LaMiaSituazioneOperazioniListFragment.
 */
public class ListaOperazioniPresenter extends BasePresenter implements ListaOperazioniContracts.ActionsListener, PfmGoalsListContracts.FragmentActionListener {

	private ListaOperazioniContracts.View listView;
	private PfmGoalsListContracts.View    goalsView;
	private Call                          request;
	/**
	 * Overwritten with the parent fragment's current account id by isRapportoSelected,
	 * loadGoalList and the goal callbacks, and set directly by filterGoals.
	 */
	private String                        selectedRapportoId;
	/**
	 * Card balance as a plain decimal string; onSmartSaveDisabled resets it to null before each
	 * lookup.
	 */
	private String                        saldoDisponibile;
	/**
	 * Null until isRapportoSelected first runs; after that it holds that method's latest result.
	 */
	private Boolean                       rapportoSelected = null;

	/**
	 * Both casts are applied to the same object, so a view that lacks either contract makes this
	 * throw ClassCastException.
	 */
	@Override
	public void attachView(BaseView view)
	{
		listView = (ListaOperazioniContracts.View) view;
		goalsView = (PfmGoalsListContracts.View) view;
	}

	/**
	 * After destruction nothing happens; while paused, hiding the loader is queued until the next
	 * resume rather than dropped.
	 */
	@Override
	public void stopLoading(boolean force)
	{
		if (!isDestroyed())
		{
			if (isResumed())
			{
				listView.setLoading(false);
			}
			else
			{
				runWhenResumed(new Runnable() {
					@Override
					public void run()
					{
						listView.setLoading(false);
					}
				});
			}
		}
	}

	/**
	 * Same resume handling as stopLoading, but it shows the retry state instead of hiding the
	 * loader.
	 */
	@Override
	public void onReload()
	{
		if (!isDestroyed())
		{
			if (!isResumed())
			{
				runWhenResumed(new Runnable() {
					@Override
					public void run()
					{
						listView.showRetry();
					}
				});
			}
			else
			{
				listView.showRetry();
			}
		}
	}

	/**
	 * Cancels only a call that is set and not already canceled, so repeated calls are harmless.
	 */
	public void cancelRequest()
	{
		if (request != null && !request.isCanceled())
		{
			request.cancel();
		}
	}

	//*****************************************************************************************************************
	// Actions Listener
	//*****************************************************************************************************************

	public void loadOperations(Context context, List<String> rapportiIds, List<String> categoryIds, List<String> serviceIds, long dateFrom, long dateTo, int pageNumber, int itemsInPage)
	{
		listView.showLoading();

		// Neither handler checks a call token. Each handler unregisters on the first event of its
		// type, so it takes whichever list response or error reaches the bus first.
		new BusNetworkListener(this, eventBus) {
			@SuppressWarnings("unused")
			public void onEventMainThread(final ResponseGetListaOperazioni response)
			{
				eventBus.unregister(this);
				if (!isDestroyed())
				{
					// Passing !isResumed() as the delayed flag means a paused screen gets the page
					// when it resumes.
					showOperations(response, !isResumed());
				}
			}

			@SuppressWarnings("unused")
			public void onEventMainThread(final ErrorGetListaOperazioni response)
			{
				eventBus.unregister(this);
				if (!isDestroyed())
				{
					hideLoading(!isResumed());
				}
			}
		};

		// A zero dateFrom means 13 calendar months before now. For example, a call made in March
		// starts the range in February of the previous year.
		long fromDate = dateFrom;
		final long now = System.currentTimeMillis();
		if (fromDate == 0)
		{
			final Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(now);
			calendar.add(Calendar.MONTH, -13);
			fromDate = calendar.getTimeInMillis();
		}
		// Both defaults come from the same `now`, so a default range always ends at the instant it
		// started from.
		final long toDate = dateTo == 0 ? now : dateTo;

		// The call token is fixed at 0L here, which matches the token-free handlers above.
		Repository.getInstance().fetchOperations(context, rapportiIds, categoryIds, serviceIds, fromDate, toDate, pageNumber, itemsInPage, 0L);
	}

	@Override
	public void reloadOperations(Context context, final String rapportoId, final List<String> rapportoIds, final List<String> categories, final int pageNumber, final long callToken)
	{
		listView.showLoading();

		new BusNetworkListener(this, eventBus) {
			@SuppressWarnings("unused")
			public void onEventMainThread(final ResponseGetListaOperazioni response)
			{
				// A response with a different token belongs to another concurrent request. It is
				// ignored and this listener stays registered until its own token arrives.
				if (response == null || response.getCallToken() == callToken)
				{
					eventBus.unregister(this);
					if (!isDestroyed())
					{
						// The key is the endpoint plus rapportoIds, categories, page and the
						// suffix "SOLO_ADB". For example, ids [A], categories [] and page 2 give
						// "[A][]2SOLO_ADB". The "TUTTI" suffix in loadOperationsByAccount keeps
						// the two kinds of list apart.
						RestCache.getInstance().withKey("/ib/content/api/app/listaoperazioni/getListaOperazioni", rapportoIds.toString() + categories.toString() + pageNumber + "SOLO_ADB").put(response);

						// This is the paging path, so results are appended to the list already
						// shown instead of replacing it.
						appendOperations(response, rapportoIds, rapportoId, !isResumed());
					}
				}
			}

			@SuppressWarnings("unused")
			public void onEventMainThread(final ErrorGetListaOperazioni response)
			{
				if (response == null || response.getCallToken() == callToken)
				{
					eventBus.unregister(this);
					if (!isDestroyed())
					{
						// On error the view gets a null list for the account, so it can render its
						// empty state once the loader is gone.
						final Runnable r = new Runnable() {
							@Override
							public void run()
							{
								listView.hideLoading();
								listView.showOperations(null, rapportoId);
							}
						};

						if (isResumed())
						{
							r.run();
						}
						else
						{
							runWhenResumed(r);
						}
						hideLoading(!isResumed());

						// This runs at once, even when the other view updates above were queued
						// for resume.
						listView.showOperationCount(callToken);
					}
				}
			}
		};

		// The lookup runs after the listener exists, because a hit is delivered by posting it on
		// the bus. Cached and fetched responses therefore take the same handler path.
		final ResponseGetListaOperazioni response = (ResponseGetListaOperazioni) RestCache.getInstance().withKey("/ib/content/api/app/listaoperazioni/getListaOperazioni", rapportoIds.toString() + categories.toString() + pageNumber + "SOLO_ADB").get();

		if (response != null)
		{
			// The cached object gets the new token so that the token check in the handler accepts
			// it.
			response.setCallToken(callToken);
			eventBus.post(response);
		}
		else
		{
			// On a cache miss the debit-operation service is called with the same token the
			// handler waits for.
			Repository.getInstance().fetchDebitOperations(context, rapportoIds, categories, pageNumber, callToken);
		}
	}

	@Override
	public Call loadOperationsByAccount(Context context, final String rapportoId, final List<String> rapportoIds, final List<String> categories, final int pageNumber, final long callToken)
	{
		listView.showLoading();

		new BusNetworkListener(this, eventBus) {
			@SuppressWarnings("unused")
			public void onEventMainThread(final ResponseGetListaOperazioni response)
			{
				// Same token filter as reloadOperations, but the cache entry uses the "TUTTI"
				// suffix and the result replaces the shown list.
				if (response == null || response.getCallToken() == callToken)
				{
					eventBus.unregister(this);
					if (!isDestroyed())
					{
						RestCache.getInstance().withKey("/ib/content/api/app/listaoperazioni/getListaOperazioni", rapportoIds.toString() + categories.toString() + pageNumber + "TUTTI").put(response);

						showFilteredOperations(response, rapportoIds, rapportoId, !isResumed());
					}
				}
			}

			@SuppressWarnings("unused")
			public void onEventMainThread(final ErrorGetListaOperazioni response)
			{
				if (response == null || response.getCallToken() == callToken)
				{
					eventBus.unregister(this);
					if (!isDestroyed())
					{
						final Runnable r = new Runnable() {
							@Override
							public void run()
							{
								listView.hideLoading();
								listView.showOperations(null, rapportoId);
							}
						};

						if (isResumed())
						{
							r.run();
						}
						else
						{
							runWhenResumed(r);
						}

						hideLoading(!isResumed());

						listView.showOperationCount(callToken);
					}
				}
			}
		};

		final ResponseGetListaOperazioni response = (ResponseGetListaOperazioni) RestCache.getInstance().withKey("/ib/content/api/app/listaoperazioni/getListaOperazioni", rapportoIds.toString() + categories.toString() + pageNumber + "TUTTI").get();

		// The method returns null when the cache serves the data, so callers must accept a null
		// Call.
		Call call = null;
		if (response != null)
		{
			response.setCallToken(callToken);
			eventBus.post(response);
		}
		else
		{
			// The Repository receives null services, 0L dates and 0 items per page directly,
			// without the date defaults applied in loadOperations.
			call = Repository.getInstance().fetchOperations(context, rapportoIds, categories, null, 0L, 0L, pageNumber, 0, callToken);
		}
		return call;
	}

	@Override
	public Call loadFilteredOperations(Context context, ContextPojoPayload contextPojo, final List<String> rapportoIds, PFMUtils.TimeRanges timeRange, ResponseUserCategories userCategories, final long callToken)
	{
		listView.showLoading();
		// Only the macro-category ids are sent to the server. The micro ids are used for the cache
		// key and are attached to the response for the view.
		List<String> macroCategorie = PFMUtils.getMacroCategoryIds(userCategories);
		final List categorie = PFMUtils.getMicroCategoryIds(userCategories);
		// String.valueOf writes "null" for a missing list, so null category lists still build a
		// key. For example, [A], a range R, [1] and [2] give "[A]R[1][2]".
		final String chartKey = rapportoIds.toString() + String.valueOf(timeRange) + String.valueOf(macroCategorie) + String.valueOf(categorie);
		new BusNetworkListener(this, eventBus) {
			@SuppressWarnings("unused")
			public void onEventMainThread(final ResponseChartSavingMacroCategories response)
			{
				// The token sits on the payload, so a response with a null payload passes the
				// check and is handed to the chart as it is.
				if (response == null || response.getPayload() == null || response.getPayload().getCallToken() == callToken)
				{
					eventBus.unregister(this);
					if (!isDestroyed())
					{
						if (response != null)
						{
							RestCache.getInstance().withKey("/ib/content/api/app/entrateuscite/chartSavingByMacroCategories", chartKey).put(response);
							// The micro-category ids ride along as an additional property named
							// "categories" for showSavingChart.
							response.setAdditionalProperty("categories", categorie);
						}
						// showMacroCategoryChart already hides the loader, and the call below
						// hides it again on the same resume rule.
						showMacroCategoryChart(response, !isResumed());
					}
					// Runs only for the chart response whose token matches this call.
					if (!isDestroyed())
					{
						hideLoading(isResumed() ? false : true);
					}
				}
			}

			@SuppressWarnings("unused")
			public void onEventMainThread(final ErrorChartSavingMacroCategories response)
			{
				if (response == null || response.getCallToken() == callToken)
				{
					eventBus.unregister(this);
					if (!isDestroyed())
					{
						// The loader is hidden whether or not the error carries any text.
						if (response != null && !StringUtils.isBlank(response.getError()))
						{
							hideLoading(isResumed() ? false : true);
						}
						else
						{
							hideLoading(isResumed() ? false : true);
						}
					}
				}
			}

		};

		// The key holds the account ids, the time range and the category sets, so a cached chart
		// is served only for the same request.
		final ResponseChartSavingMacroCategories response = (ResponseChartSavingMacroCategories) RestCache.getInstance().withKey("/ib/content/api/app/entrateuscite/chartSavingByMacroCategories", chartKey).get();

		Call call = null;
		// A cache hit needs a payload, because the call token can only be stored there.
		if (response != null && response.getPayload() != null)
		{
			response.getPayload().setCallToken(callToken);
			eventBus.post(response);
		}
		else
		{
			// The first and second values of the time range's pair are sent as the from and to
			// longs.
			call = Repository.getInstance().getChartSavingMacroCategories(context, contextPojo, rapportoIds, timeRange.getRange().first.longValue(), timeRange.getRange().second.longValue(), macroCategorie, callToken);
		}
		return call;
	}

	@Override
	public Call loadOperationList(Context context, final long callToken)
	{
		listView.showLoading();

		new BusNetworkListener(this, eventBus) {
			@SuppressWarnings("unused")
			public void onEventMainThread(final ResponseUserCategories response)
			{
				// A user-categories response is accepted only when its token matches or the
				// response is null.
				if (response == null || response.getCallToken() == callToken)
				{
					eventBus.unregister(this);
					if (!isDestroyed())
					{
						showUserCategories(response, !isResumed());
					}
				}
			}

			@SuppressWarnings("unused")
			public void onEventMainThread(final ErrorUserCategories response)
			{
				if (response == null || response.getCallToken() == callToken)
				{
					eventBus.unregister(this);
					if (!isDestroyed())
					{
						if (response != null && !StringUtils.isBlank(response.getError()))
						{
							hideLoading(isResumed() ? false : true);
						}
						else
						{
							hideLoading(isResumed() ? false : true);
						}
					}
				}
			}
		};
		// Returns the Repository's Call so the caller can track or cancel the category request.
		return Repository.getInstance().loadUserCategories(context, callToken);
	}

	/**
	 * Callers pass !isResumed(). When true, hiding waits for resume; when false, it runs at once
	 * on the calling thread.
	 */
	private void hideLoading(boolean delayed)
	{
		final Runnable runnable = new Runnable() {
			@Override
			public void run()
			{
				listView.hideLoading();
			}
		};
		if (delayed)
		{
			runWhenResumed(runnable);
		}
		else
		{
			runnable.run();
		}
	}

	private void showOperations(final ResponseGetListaOperazioni response, final boolean delayed)
	{
		final Runnable runnable = new Runnable() {
			@Override
			public void run()
			{
				listView.hideLoading();
				// A null response becomes an empty payload, so the view always receives a page
				// object.
				listView.showOperationsPage(response != null ? response.getPayload() : ResponseGetListaOperazioniPayload.EmptyPayload());
			}
		};
		if (delayed)
		{
			runWhenResumed(runnable);
		}
		else
		{
			runnable.run();
		}
	}

	/**
	 * This method leaves the loader up; the cached and fetched paths of loadOperationsByAccount
	 * both end here.
	 */
	private void showFilteredOperations(final ResponseGetListaOperazioni response, final List<String> rapportoIds, final String rapportoId, final boolean delayed)
	{
		final Runnable runnable = new Runnable() {
			@Override
			public void run()
			{
				// A null response is replaced with ResponseGetListaOperazioni.EmptyPayload()
				// before it reaches the view.
				listView.showOperations(response != null ? response : ResponseGetListaOperazioni.EmptyPayload(), rapportoId);
			}
		};

		if (delayed)
		{
			runWhenResumed(runnable);
		}
		else
		{
			runnable.run();
		}

	}

	private void appendOperations(final ResponseGetListaOperazioni response, final List<String> rapportoIds, final String rapportoId, final boolean delayed)
	{
		final Runnable runnable = new Runnable() {
			@Override
			public void run()
			{
				// Same null handling as showFilteredOperations, but the view appends instead of
				// replacing.
				listView.appendOperations(response != null ? response : ResponseGetListaOperazioni.EmptyPayload(), rapportoId);
			}
		};

		if (delayed)
		{
			runWhenResumed(runnable);
		}
		else
		{
			runnable.run();
		}

	}

	private void showMacroCategoryChart(final ResponseChartSavingMacroCategories response, final boolean delayed)
	{
		final Runnable runnable = new Runnable() {
			@Override
			public void run()
			{
				listView.hideLoading();
				// The response may be null here, because the chart handler accepts a null
				// response.
				listView.showSavingChart(response);
			}
		};
		if (delayed)
		{
			runWhenResumed(runnable);
		}
		else
		{
			runnable.run();
		}
	}

	private void showUserCategories(final ResponseUserCategories response, final boolean delayed)
	{
		final Runnable runnable = new Runnable() {
			@Override
			public void run()
			{
				// A null response is passed through unchanged, and the loader is not hidden here.
				listView.showUserCategories(response);
			}
		};
		if (delayed)
		{
			runWhenResumed(runnable);
		}
		else
		{
			runnable.run();
		}
	}

	@Override
	public void openGoal(final LifeGoal goal)
	{

		// The goal is routed only after the smart-save status is known. Each callback picks its
		// path from the goal type and from isRapportoSelected, which re-reads the parent fragment
		// on every call.
		SessionDataManager.getInstance().fetchMoneyBoxSmartSave(this, new SessionDataManager.OnIsMoneyBoxSmartSaveListener() {
			@Override
			public void onRequestStarted()
			{
				listView.showLoading();
			}

			@Override
			public void onSmartSaveEnabled()
			{

				// PFM goals on an account without virtual goals open PfmActivity directly on that
				// goal's detail.
				if (goal.getTipologia() == LifeGoal.Tipologia.PFM && !isRapportoSelected())
				{
					Intent _goal = new Intent(goalsView.getContext(), PfmActivity.class);
					_goal.putExtra("ARG_PfmActivity_current_rapporto",
							((LaMiaSituazioneOperazioniListFragment) goalsView).getCurrentRapportoId());
					_goal.putExtra("ARG_PfmActivity_jump_to_detail", true);
					_goal.putExtra("ARG_PfmActivity_jump_to_detail_arg-goal", goal);
					goalsView.getContext().startActivity(_goal);
				}

				else if (goal.getTipologia() == LifeGoal.Tipologia.SALVADANAIO && !isRapportoSelected())
				{

					// The parent fragment supplies the current account id, which is then looked up
					// across every view held in the session.
					final LaMiaSituazioneFragment parent = LaMiaSituazioneFragment.class.cast(((LaMiaSituazioneOperazioniListFragment) listView).getParentFragment());
					selectedRapportoId = parent.getCurrentRapportoId();

					ResponseElencoVistePayload[] mViste = SessionDataManager.getInstance().getViste();
					ResponseElencoVistePayload.ElencoRapporti selectedRapporto = null;

					// break leaves only the inner loop. If the same id appears in several views,
					// the match from the last view wins, and the result stays null if nothing
					// matches.
					for (int i = 0; i < mViste.length; i++)
					{

						if (mViste[i].getElencoRapporti() != null)
						{

							for (int j = 0; j < mViste[i].getElencoRapporti().length; j++)
							{
								ResponseElencoVistePayload.ElencoRapporti candidate = mViste[i].getElencoRapporti()[j];
								if (candidate.getId().equals(selectedRapportoId))
								{
									selectedRapporto = candidate;
									break;

								}
							}
						}
					}

					// Only the deposit and withdrawal account types lead anywhere; any other value
					// leaves this branch without opening a screen.
					if (goal.getTipoRapporto() == MoneyBoxUtils.DEPOSIT_TYPE.intValue())
					{

						MoneyBoxUtils.openTargetDetailForAccount((Activity) goalsView.getContext(),
								selectedRapporto, Long.valueOf(goal.getId()), MoneyBoxUtils.DEPOSIT_TYPE.intValue(),
								MoneyBoxUtils.SourceFragmentEnum.MY_SITUATION);

					}

					else if (goal.getTipoRapporto() == MoneyBoxUtils.WITHDRAWAL_TYPE.intValue())
					{

						List<Rapporto> reportList = new ArrayList<>();
						List<String> accountNameList = new ArrayList<>();
						Rapporto selectedReport = null;

						final ResponseElencoVistePayload.ElencoRapporti[] rapporti = parent.getCurrentPayload().getElencoRapporti();

						if (rapporti != null)
						{

							for (ResponseElencoVistePayload.ElencoRapporti rapporto : rapporti)
							{

								// Only subordinate reports with code "V" are listed, and each name
								// is added at the same index as its report, so the two arrays stay
								// aligned.
								if (rapporto != null && rapporto.getRapportiSubordinati() != null &&
										rapporto.getRapportiSubordinati().size() > 0)
								{

									for (int i = 0; i < rapporto.getRapportiSubordinati().size(); i++)
									{

										Rapporto report = rapporto.getRapportiSubordinati().get(i);
										if (report.getCodiceTipoRapporto().equals("V"))
										{
											reportList.add(report);
											accountNameList.add(PFMUtils.fullAccountCodeOrDefault(
													report, rapporto));
										}
										// The selected report can be any subordinate, not only a
										// "V" one, whose full code equals the goal's account name
										// ignoring case. The last match wins, and a null name is
										// compared as the text "null".
										if (PFMUtils.fullAccountCodeOrDefault(report, rapporto).equalsIgnoreCase(
												"" + goal.getAccountName()))
										{
											selectedReport = report;
										}
									}
								}
							}
						}
						// When no report matched, selectedReport is null and the current account's
						// code is passed through fullAccountCodeOrDefault with it.
						SmartsaveUtils.openTargetDetailForReport((Activity) goalsView.getContext(),
								accountNameList.toArray(new String[accountNameList.size()]),
								reportList.toArray(new Rapporto[reportList.size()]),
								selectedReport, PFMUtils.fullAccountCodeOrDefault(selectedReport, selectedRapporto), Long.valueOf(goal.getId()),
								SmartsaveUtils.reportType.intValue(), SmartsaveUtils.SourceFragmentEnum.MY_SITUATION);

					}
				}

				else if (isRapportoSelected())
				{
					// Accounts with virtual goals hand the goal over to the parent fragment.
					LaMiaSituazioneFragment.class.cast(((LaMiaSituazioneOperazioniListFragment) listView).getParentFragment()).onGoalsSelected();
				}
			}

			@Override
			public void onSmartSaveDisabled()
			{
				// The loader shown in onRequestStarted is hidden before either dialog appears.
				listView.hideLoading();
				// Only money-box goals on an account without virtual goals get the fast-deposit
				// dialog. Every other case, PFM goals included, gets the not-supported message.
				if (goal.getTipologia() == LifeGoal.Tipologia.SALVADANAIO && !isRapportoSelected())
				{

					final LaMiaSituazioneFragment parent = LaMiaSituazioneFragment.class.cast(((LaMiaSituazioneOperazioniListFragment) listView).getParentFragment());
					selectedRapportoId = parent.getCurrentRapportoId();

					saldoDisponibile = null;
					ResponseElencoVistePayload[] mtmp = SessionDataManager.getInstance().getViste();

					for (int i = 0; i < mtmp.length; i++)
					{

						if (mtmp[i].getElencoRapporti() != null)
						{

							for (int j = 0; j < mtmp[i].getElencoRapporti().length; j++)
							{

								ResponseElencoVistePayload.ElencoRapporti rapporto = mtmp[i].getElencoRapporti()[j];
								if (rapporto.getId().equals(selectedRapportoId))
								{

									// A balance is read only for accounts with type code "1", and
									// only from the first subordinate whose code is "U".
									if ("1".equals(rapporto.getCodiceTipoRapporto()))
									{

										List<Rapporto> rapportiSubordinati = rapporto.getRapportiSubordinati();

										if (rapportiSubordinati != null && !rapportiSubordinati.isEmpty())
										{

											Rapporto carta = null;
											for (int k = 0; k < rapportiSubordinati.size(); k++)
											{

												Rapporto rapporto_temp = rapportiSubordinati.get(k);
												if ("U".equals(rapporto_temp.getCodiceTipoRapporto()))
												{
													carta = rapporto_temp;
													break;
												}
											}

											if (carta != null)
											{

												Rapporto.SaldoEsteso saldoEsteso = carta.getSaldoEsteso();
												if (saldoEsteso != null)
												{

													// Going through toString means any numeric type is
													// accepted. For example, a value printed as "1E+3"
													// becomes "1000".
													BigDecimal saldo = new BigDecimal(saldoEsteso.getSaldoDisponibile().toString());
													// Plain notation keeps every digit of large amounts.
													saldoDisponibile = saldo.toPlainString();

												}

											}
										}
									}

									// The loop stops after the first id match, whatever that
									// account's type; like the lookup in onSmartSaveEnabled, it
									// leaves only the inner loop.
									break;
								}

							}
						}
					}

					// saldoDisponibile is reset above, so it is null when no card balance is found
					// here.
					listView.showFastDepositDialog(saldoDisponibile);

				}
				else
				{

					listView.showMoneyboxNotSupported();

				}
			}

			// Routes the goal exactly as onSmartSaveEnabled does, so a failed status check still
			// opens the PFM or money-box screens.
			@Override
			public void onSmartSaveError()
			{

				if (goal.getTipologia() == LifeGoal.Tipologia.PFM && !isRapportoSelected())
				{
					Intent _goal = new Intent(goalsView.getContext(), PfmActivity.class);
					_goal.putExtra("ARG_PfmActivity_current_rapporto",
							((LaMiaSituazioneOperazioniListFragment) goalsView).getCurrentRapportoId());
					_goal.putExtra("ARG_PfmActivity_jump_to_detail", true);
					_goal.putExtra("ARG_PfmActivity_jump_to_detail_arg-goal", goal);
					goalsView.getContext().startActivity(_goal);
				}

				else if (goal.getTipologia() == LifeGoal.Tipologia.SALVADANAIO && !isRapportoSelected())
				{

					final LaMiaSituazioneFragment parent = LaMiaSituazioneFragment.class.cast(((LaMiaSituazioneOperazioniListFragment) listView).getParentFragment());
					selectedRapportoId = parent.getCurrentRapportoId();

					ResponseElencoVistePayload[] mViste = SessionDataManager.getInstance().getViste();
					ResponseElencoVistePayload.ElencoRapporti selectedRapporto = null;

					for (int i = 0; i < mViste.length; i++)
					{

						if (mViste[i].getElencoRapporti() != null)
						{

							for (int j = 0; j < mViste[i].getElencoRapporti().length; j++)
							{
								ResponseElencoVistePayload.ElencoRapporti candidate = mViste[i].getElencoRapporti()[j];
								if (candidate.getId().equals(selectedRapportoId))
								{
									selectedRapporto = candidate;
									break;

								}
							}
						}
					}

					if (goal.getTipoRapporto() == MoneyBoxUtils.DEPOSIT_TYPE.intValue())
					{

						MoneyBoxUtils.openTargetDetailForAccount((Activity) goalsView.getContext(),
								selectedRapporto, Long.valueOf(goal.getId()), MoneyBoxUtils.DEPOSIT_TYPE.intValue(),
								MoneyBoxUtils.SourceFragmentEnum.MY_SITUATION);

					}

					else if (goal.getTipoRapporto() == MoneyBoxUtils.WITHDRAWAL_TYPE.intValue())
					{

						List<Rapporto> reportList = new ArrayList<>();
						List<String> accountNameList = new ArrayList<>();
						Rapporto selectedReport = null;

						final ResponseElencoVistePayload.ElencoRapporti[] rapporti = parent.getCurrentPayload().getElencoRapporti();

						if (rapporti != null)
						{

							for (ResponseElencoVistePayload.ElencoRapporti rapporto : rapporti)
							{

								if (rapporto != null && rapporto.getRapportiSubordinati() != null &&
										rapporto.getRapportiSubordinati().size() > 0)
								{

									for (int i = 0; i < rapporto.getRapportiSubordinati().size(); i++)
									{

										Rapporto report = rapporto.getRapportiSubordinati().get(i);
										if (report.getCodiceTipoRapporto().equals("V"))
										{
											reportList.add(report);
											accountNameList.add(PFMUtils.fullAccountCodeOrDefault(
													report, rapporto));
										}
										if (PFMUtils.fullAccountCodeOrDefault(report, rapporto).equalsIgnoreCase(
												"" + goal.getAccountName()))
										{
											selectedReport = report;
										}
									}
								}
							}
						}
						SmartsaveUtils.openTargetDetailForReport((Activity) goalsView.getContext(),
								accountNameList.toArray(new String[accountNameList.size()]),
								reportList.toArray(new Rapporto[reportList.size()]),
								selectedReport, PFMUtils.fullAccountCodeOrDefault(selectedReport, selectedRapporto), Long.valueOf(goal.getId()),
								SmartsaveUtils.reportType.intValue(), SmartsaveUtils.SourceFragmentEnum.MY_SITUATION);

					}
				}

				else if (isRapportoSelected() == true)
				{
					LaMiaSituazioneFragment.class.cast(((LaMiaSituazioneOperazioniListFragment) listView).getParentFragment()).onGoalsSelected();
				}

			}
		});

	}

	/**
	 * The answer comes from the parent fragment's hasVirtualGoals for its current account. As side
	 * effects, it rewrites selectedRapportoId and rapportoSelected on every call.
	 */
	private boolean isRapportoSelected()
	{
		final LaMiaSituazioneFragment parent = LaMiaSituazioneFragment.class.cast(((LaMiaSituazioneOperazioniListFragment) listView).getParentFragment());
		selectedRapportoId = parent.getCurrentRapportoId();

		rapportoSelected = new Boolean(parent.hasVirtualGoals(selectedRapportoId));

		return rapportoSelected;
	}

	@Override
	public void loadGoalList()
	{
		// Without virtual goals, the goal list shows its loading state, flagged by whether the
		// account has a PFM account; otherwise the parent fragment takes over.
		if (!isRapportoSelected())
		{
			final LaMiaSituazioneFragment parent = LaMiaSituazioneFragment.class.cast(((LaMiaSituazioneOperazioniListFragment) listView).getParentFragment());
			selectedRapportoId = parent.getCurrentRapportoId();
			boolean hasPfmAccount = parent.hasPfmAccount(selectedRapportoId);
			goalsView.setGoalListLoading(hasPfmAccount);
		}
		else
		{
			LaMiaSituazioneFragment.class.cast(((LaMiaSituazioneOperazioniListFragment) listView).getParentFragment()).onGoalsSelected();
		}
	}

	@Override
	public void filterGoalsByDate(final String rapportoId, final long callToken)
	{
		// The new-goal button is shown before the context arrives and is hidden again if either
		// request fails.
		listView.hideLoading();
		goalsView.showNewGoalButton();
		new BusNetworkListener(this, eventBus) {

			@DebugLog
			@SuppressWarnings("unused")
			public void onEventMainThread(final ContextPojo response)
			{
				// The context events carry no token, so the first context response or error
				// reaching the bus ends this listener.
				eventBus.unregister(this);
				// The timeline request is chained on the context response, because loadGoalsInfo
				// needs that context's account list.
				loadGoalsInfo(response, rapportoId, callToken);
			}

			@DebugLog
			@SuppressWarnings("unused")
			public void onEventMainThread(final ErrorGetContext response)
			{
				eventBus.unregister(this);
				goalsView.hideNewGoalButton();
			}
		};
		Repository.getInstance().requestContext(goalsView.getContext());
	}

	@Override
	public void filterGoals(final String rapportoId)
	{
		// This only records the account id; it does not start any load.
		selectedRapportoId = rapportoId;
	}

	private void loadGoalsInfo(final ContextPojo context, final String rapportoId, final long callToken)
	{
		new BusNetworkListener(this, eventBus) {
			@DebugLog
			@SuppressWarnings("unused")
			public void onEventMainThread(final PfmResponseGetInfoObiettiviAggregati response)
			{
				// && binds tighter than ||, so the test reads null OR (payload present AND token
				// matches). A response without a payload is ignored.
				if (response == null || response.getPayload() != null && response.getPayload().getCallToken() == callToken)
				{
					eventBus.unregister(this);
					goalsView.showGoalTimeline(response.getPayload());
				}
			}

			@DebugLog
			@SuppressWarnings("unused")
			public void onEventMainThread(final PfmGetInfoObiettiviAggregatiErrorNetwork response)
			{
				if (response == null || response.getCallToken() == callToken)
				{
					eventBus.unregister(this);
					goalsView.hideNewGoalButton();
				}
			}
		};

		// The candidate accounts come from the customer profile in the context, and
		// PFMUtils.collectRapportiById then fills pfmRapporti from them using rapportoId.
		final List<Rapporto> rapporti = context.getPayload().getUser().getCustomerProfile().getListaRapporti();
		final ArrayList<Rapporto> pfmRapporti = new ArrayList<>();

		PFMUtils.collectRapportiById(rapportoId, rapporti, pfmRapporti);

		final Call call = Repository.getInstance().getPfmGoalsAggregated(goalsView.getContext(), context, -1, pfmRapporti, true, callToken);
		// The pending Call is handed to the list view.
		listView.attachPendingCall(call);
	}

	@Override
	public void onGoalListAction()
	{

		// Unlike openGoal, this makes no smart-save check and passes no goal, only the current
		// account id.
		Intent _viewGoalDetails = new Intent(goalsView.getContext(), PfmActivity.class);
		_viewGoalDetails.putExtra("ARG_PfmActivity_current_rapporto",
				((LaMiaSituazioneOperazioniListFragment) goalsView).getCurrentRapportoId());
		// Opens the PFM screen straight on goal creation for the account the home shows now.
		_viewGoalDetails.putExtra("ARG_PfmActivity_jump_to_create", true);
		goalsView.getContext().startActivity(_viewGoalDetails);

	}
}
