/*
 * Shows the operations list for the selected rapporto, followed by a monthly income and expenses
 * summary and a short goals timeline, all rendered in one RecyclerView through OperazioniAdapter.
 * Loading runs as a chain of presenter callbacks: loadOperazioni stamps a fresh callToken, then
 * each accepted response (operations, user categories, saving chart) starts the next request with
 * that same token, and the chain ends with a goals request. Any callback whose token differs from
 * the current callToken is dropped, so a response that arrives after a newer load has started
 * cannot overwrite its rows. Items are added to the shared adapter in that order, so the operation
 * rows come first, then the summary, then the goals and a trailing spacer. The parent
 * LaMiaSituazioneFragment supplies the current rapporto id, the views payload, the refresh action
 * and the empty state, and it receives the dialog callbacks.
 */
package com.velvonia.presentation.fragment.lamiasituazione;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.util.SortedList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.applogic.contracts.lamiasituazione.ListaOperazioniContracts;
import com.velvonia.applogic.contracts.pfm.PfmGoalsListContracts;
import com.velvonia.applogic.presenters.lamiasituazione.ListaOperazioniPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Payment;
import com.velvonia.model.networking.services.chartSavingMacroCategories.ResponseChartSavingMacroCategories;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.ListMoneybox;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.elencoViste.ResponseElencoVistePayload;
import com.velvonia.model.networking.services.getListaOperazioni.ResponseGetListaOperazioni;
import com.velvonia.model.networking.services.getListaOperazioni.ResponseGetListaOperazioniPayload;
import com.velvonia.model.networking.services.pfm.LifeGoal;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.response.Payload;
import com.velvonia.model.networking.services.userCategories.ResponseUserCategories;
import com.velvonia.model.session.RestCache;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.DettaglioOperazioneActivity;
import com.velvonia.presentation.activity.PfmActivity;
import com.velvonia.presentation.activity.PfmLeMieSpeseActivity;
import com.velvonia.presentation.activity.TutteLeOperazioniActivity;
import com.velvonia.presentation.adapter.OperazioniAdapter;
import com.velvonia.presentation.adapter.PfmLeMieSpeseCategoriesAdapter;
import com.velvonia.presentation.fragment.TwoBtnDialogContainerFragment;
import com.velvonia.presentation.utils.PFMUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;

@WithPresenter(value = ListaOperazioniPresenter.class)
public class LaMiaSituazioneOperazioniListFragment extends PresenterHelperFragment implements ListaOperazioniContracts.View, PfmGoalsListContracts.View,
        LaMiaSituazioneFragment.ShowSaldoInterface {

    /**
     * Read only from the arguments in showOperations, never from saved state; arguments are kept
     * when the fragment is recreated, so the footer choice lasts as well.
     */
    private static final String SHOW_ALL_OPERATIONS_TAG = "SHOW_ALL_OPERATIONS_TAG";
    protected static final String RAPPORTI_TAG = "RAPPORTI_TAG";
    private static final String IDENTIFICATIVI_FISCALI = "IDENTIFICATIVI_FISCALI";
    /**
     * Lets onActivityResult tell the PfmActivity result apart from other results this fragment
     * receives.
     */
    private static final int PFM_REQUEST_CODE = 8247;
    /**
     * Set only in onPresenterReady when the presenter also implements the goals contract; the
     * later steps of the loading chain call it without a null check.
     */
    private PfmGoalsListContracts.FragmentActionListener fragmentActionListener;
    private OperazioniAdapter adapter;
    private RecyclerView recyclerView;
    private View progressView;
    private View emptyLabel;
    private ListaOperazioniContracts.ActionsListener actionsListener;
    /**
     * Filter lists passed to the presenter and forwarded to TutteLeOperazioniActivity; replaced by
     * copies in setListFilters and saved in onSaveInstanceState.
     */
    private ArrayList<String> rapporti;
    /**
     * Flat list of every rapporto id followed by its sub-rapporto ids, built in showUserCategories
     * and sent with the chart request and the spending screen.
     */
    private ArrayList<String> rapportiIds;
    private ArrayList<Rapporto> rapportiVista;
    private ArrayList<String> identificativiFiscali;
    private ArrayList<String> macroCategories;
    /**
     * Handles of in-flight requests. Each is cleared when its response arrives, whether the token
     * matches or not.
     */
    private Call operazioniCall;
    private Call userCategoriesCall;
    private Call chartCall;
    private Call goalsCall;
    /**
     * Identifies the current loading chain; every response callback compares its own token against
     * this value.
     */
    private long callToken;
    private boolean showExpenses;
    /**
     * Only written by setExpensesMode; new adapters take their amount visibility from showExpenses
     * instead.
     */
    private boolean expensesMode;

    public static LaMiaSituazioneOperazioniListFragment newInstance(boolean showAllOperations, boolean showExpenses) {
        Bundle args = new Bundle();
        args.putBoolean(SHOW_ALL_OPERATIONS_TAG, showAllOperations);
        // The literal "SHOW_EXPENSES" key is shared with onSaveInstanceState and onCreate, so all
        // three must keep the same spelling.
        args.putBoolean("SHOW_EXPENSES", showExpenses);
        LaMiaSituazioneOperazioniListFragment fragment = new LaMiaSituazioneOperazioniListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected RecyclerView getRecyclerView(){
        return recyclerView;
    }

    /**
     * Only stores the field; the adapter is not attached to the RecyclerView here.
     */
    protected void setAdapter(OperazioniAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // The filter lists and the show-expenses flag are saved. onCreate reads them back from the same keys.
        outState.putStringArrayList(RAPPORTI_TAG, rapporti);
        outState.putBoolean("SHOW_EXPENSES", showExpenses);
        outState.putStringArrayList(IDENTIFICATIVI_FISCALI, identificativiFiscali);
    }

    protected ListaOperazioniContracts.ActionsListener getActionsListener() {
        return actionsListener;
    }

    protected ArrayList<String> getRapporti() {
        return rapporti;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The presenter must implement ListaOperazioniContracts.ActionsListener, otherwise this
        // cast throws ClassCastException.
        actionsListener = (ListaOperazioniContracts.ActionsListener) presenter;

        // When the presenter also takes part in the goals contract, it is kept as the goals
        // listener and asked at once to filter goals for the current rapporto. Otherwise
        // fragmentActionListener stays null.
        if (presenter instanceof PfmGoalsListContracts.ActionsListener) {
            fragmentActionListener = (PfmGoalsListContracts.FragmentActionListener) presenter;
            fragmentActionListener.filterGoals(getCurrentRapportoId());
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments. The arguments from newInstance hold no
        // RAPPORTI_TAG or IDENTIFICATIVI_FISCALI entries, so on a first creation both lists stay
        // null until loadOperazioni sets them.
        Bundle bundle = savedInstanceState == null ? getArguments() : savedInstanceState;

        if(bundle != null){
            rapporti = bundle.getStringArrayList(RAPPORTI_TAG);
            showExpenses = bundle.getBoolean("SHOW_EXPENSES");
        }

        if(bundle != null){
            identificativiFiscali = bundle.getStringArrayList(IDENTIFICATIVI_FISCALI);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_la_mia_situazione_operazioni, container, false);

        progressView = v.findViewById(R.id.indeterminate_progress);
        emptyLabel = v.findViewById(R.id.la_mia_situazione_no_operations_label);
        // The empty label starts visible and is hidden only once a response adds rows to the list.
        emptyLabel.setVisibility(View.VISIBLE);

        return v;
    }

    /**
     * Entry point of the loading chain. The filters are copied and the old adapter detached before
     * the token is renewed, so responses for the previous token no longer match and the list
     * starts empty.
     */
    public void loadOperazioni(String currentRapportoId, List<String> rapporti, List<String> identificativiFiscali) {
        setListFilters(rapporti, identificativiFiscali);
        resetState();
        updateCallToken();
        LogUtils.logInfo("CallTOKEN: getListaOperazioni", callToken + "");
        operazioniCall = actionsListener.loadOperationsByAccount(getActivity(), currentRapportoId, rapporti,
                identificativiFiscali, 15, callToken);
    }

    private void resetState() {
    }

    protected void updateCallToken() {
        // Uses the current time in milliseconds as the token, so every later call produces a
        // different value unless two calls fall within the same millisecond.
        this.callToken = System.currentTimeMillis();
    }

    /**
     * Copies both lists, so later changes to the caller's lists do not affect the stored filters;
     * a null list throws NullPointerException. recyclerView is assigned in onViewCreated, so this
     * must not run before the view exists.
     */
    protected void setListFilters(List<String> rapporti, List<String> identificativiFiscali) {
        this.rapporti = new ArrayList<>(rapporti);
        this.identificativiFiscali = new ArrayList<>(identificativiFiscali);
        // Detaches and drops the adapter so that the next response builds a new one instead of
        // appending to the old rows.
        recyclerView.setAdapter(null);
        adapter = null;
    }

    protected long getCallToken() {
        return callToken;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipeContainer);
        // Pull-to-refresh clears the cached endpoints and asks the parent to reload, then stops
        // the swipe spinner at once without waiting for the reload to finish.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
                swipeContainer.setRefreshing(false);
            }
        });

        swipeContainer.setColorSchemeResources(R.color.green_main_258900);
    }

    protected void refreshData() {
        // Drops the cached responses of the four endpoints this screen depends on, so the parent's
        // reload fetches them again instead of reusing old data.
        RestCache.getInstance().reset().removeMatching(
                "/ib/content/api/app/listaoperazioni/getListaOperazioni",
                "/ib/content/api/app/configurazione/userCategories",
                "/ib/content/api/app/entrateuscite/chartSavingByMacroCategories",
                "/ib/content/api/app/interactionDB/frequentOperations");
        ((LaMiaSituazioneFragment) getParentFragment()).refreshCurrentPage();
    }

    @Override
    public void showLoading() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        ((LaMiaSituazioneFragment)getParentFragment()).showEmptyState();
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showOperationCount(long callToken) {
        // Only a count for the current chain moves on to the categories request; a count tagged
        // with an older token is ignored.
        if(this.callToken == callToken){
            actionsListener.loadOperationList(getActivity().getApplicationContext(), this.callToken);
        }
    }

    protected ResponseElencoVistePayload getElencoViste() {
        return ((LaMiaSituazioneFragment)getParentFragment()).getCurrentPayload();
    }

    @Override
    public void showOperations(ResponseGetListaOperazioni responseGetListaOperazioni, String nomeProdotto) {
        // Cleared before the token check, because the request has finished either way.
        operazioniCall = null;
        if(responseGetListaOperazioni != null) {
            LogUtils.logInfo("CallTOKEN: responseGetListaOperazioni", responseGetListaOperazioni.getCallToken() + "");
        }

        if (responseGetListaOperazioni != null && responseGetListaOperazioni.getCallToken() == callToken) {
            ResponseGetListaOperazioniPayload payload = responseGetListaOperazioni.getPayload();
            if (payload != null) {

                // Converts the payload into Payment rows, using the resource list of duplicable
                // operation names, and wraps each one as a view type 1001 item.
                List<Payment> payments = OperazioniAdapter.getPaymentsFromOperations(getContext(), payload, Arrays.asList(getResources().getStringArray(R.array.operazioni_duplicabili)));
                List<OperazioniAdapter.ItemWrapper> itemList = new ArrayList<>();
                for (Payment payment : payments) {
                    itemList.add(new OperazioniAdapter.ItemWrapper(payment, 1001));
                }

                if (payments.size() > 0) {
                    emptyLabel.setVisibility(View.GONE);
                    // With operations present, the new adapter shows amounts according to
                    // showExpenses, and tapping a row opens its detail screen.
                    adapter = new OperazioniAdapter(getResources(), itemList, getContext(), null);
                    adapter.setShowAmounts(showExpenses);
                    adapter.setDettaglioListener(new OperazioniAdapter.DettaglioOperazioneListener() {
                        @Override
                        public void onDettaglioOperazione(Payment operazione) {
                            openOperazioneDetail(operazione);
                        }
                    });
                    recyclerView.setAdapter(adapter);
                    // Keeps the RecyclerView from taking focus when its content is set.
                    recyclerView.setFocusable(false);

                    // The footer that opens the full operations list is added only when the
                    // fragment was created with showAllOperations set to true.
                    if (getArguments() != null && getArguments().getBoolean(SHOW_ALL_OPERATIONS_TAG)) {
                        View footer = LayoutInflater.from(getContext()).inflate(R.layout.la_mia_situazione_operazioni_footer, recyclerView, false);
                        adapter.setFooterView(footer);
                        footer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openAllOperations();
                            }
                        });
                    }
                } else {
                    adapter = null;
                    // Without operations the adapter still gets attached, carrying one message row
                    // of type 1015, so the summary and goals added later follow that message.
                    adapter = new OperazioniAdapter(getResources(), itemList, getContext(), null);
                    adapter.addItem(new OperazioniAdapter.ItemWrapper(getString(R.string.non_sono_presenti_operazioni), 1015));
                    recyclerView.setAdapter(adapter);
                }

                // The progress view is shown again while the categories request runs; hideLoading,
                // called from showGoalTimeline, hides it.
                progressView.setVisibility(View.VISIBLE);

                LogUtils.logInfo("CALLTOKEN: userCategories: ", callToken+"");
                // The next step of the chain; its response is expected in showUserCategories with
                // the same token.
                userCategoriesCall = actionsListener.loadOperationList(getActivity().getApplicationContext(), callToken);

            }else{
                // no payload: load the goals for the current rapporto
                fragmentActionListener.filterGoalsByDate(getCurrentRapportoId(), callToken);
            }

        }
    }

    @Override
    public void showUserCategories(ResponseUserCategories userCategories) {
        userCategoriesCall = null;
        // Accepts only a payload that carries the current token. The categories are cached in the
        // session before the chart request is made.
        if (userCategories != null && userCategories.getCallToken() == callToken && userCategories.getPayload() != null) {
            if(ResponseUserCategories.isSafeMacroCategoryAccess(userCategories)){
                SessionDataManager.getInstance().putCached("com.velvonia.presentation.activity.KEY_USER_CATEGORIES", userCategories);
                ContextPojoPayload context = SessionDataManager.getInstance().getContextPayload();
                // Without a context payload in the session, no chart request is sent and this
                // chain stops here.
                if (context != null) {
                    final PFMUtils.TimeRanges timeRange = PFMUtils.TimeRanges.CONTABILE;
                    rapportiIds = new ArrayList<>();
                    rapportiVista = new ArrayList<>();
                    if (getElencoViste() != null) {
                        ResponseElencoVistePayload.ElencoRapporti[] elencoIds = getElencoViste().getElencoRapporti();
                        if (elencoIds != null && elencoIds.length > 0) {
                            // Flattens the views payload. For rapporti A with sub-rapporti A1 and
                            // A2, followed by B, rapportiIds becomes [A, A1, A2, B] while
                            // rapportiVista holds only [A, B].
                            for (int i = 0; i < elencoIds.length; i++) {
                                ResponseElencoVistePayload.ElencoRapporti elencoRapporti = elencoIds[i];
                                rapportiIds.add(elencoRapporti.getId());
                                rapportiVista.add(elencoRapporti);
                                ResponseElencoVistePayload.ElencoSottoRapporti[] elencoSottoIds = elencoRapporti.getElencoSottoRapporti();
                                if (elencoSottoIds != null && elencoSottoIds.length > 0) {
                                    for (ResponseElencoVistePayload.ElencoSottoRapporti rapportoVista : elencoSottoIds) {
                                        rapportiIds.add(rapportoVista.getId());
                                    }
                                }
                            }
                        }
                    }
                    macroCategories = new ArrayList<>(PFMUtils.getMacroCategoryIds(userCategories));
                    LogUtils.logInfo("CALLTOKEN: chartSavingMacroCategories: ", callToken+"");
                    // Requests the saving chart over the CONTABILE time range; its response is
                    // expected in showSavingChart with the same token.
                    chartCall = actionsListener.loadFilteredOperations(getActivity(), context, rapportiIds, timeRange, userCategories, callToken);
                }
            }else{
                // no safe access to the macro categories: load the goals for the current rapporto
                fragmentActionListener.filterGoalsByDate(getCurrentRapportoId(), callToken);
            }
        }
    }

    @Override
    public void showSavingChart(final ResponseChartSavingMacroCategories savingChart) {
        chartCall = null;
        // Here the token sits inside the chart payload, not on the response object.
        if (savingChart != null && savingChart.getPayload() != null && savingChart.getPayload().getCallToken() == callToken) {

            if(savingChart.getPayload().getRows() !=null) {
                // Builds and attaches an empty adapter when none is attached, for example after
                // setListFilters has dropped the previous one.
                if (adapter == null) {
                    adapter = new OperazioniAdapter(getResources(), new ArrayList<>(), getContext(), null);
                    recyclerView.setAdapter(adapter);
                    emptyLabel.setVisibility(View.GONE);
                }

                final List<OperazioniAdapter.ItemWrapper> pfmItems = new ArrayList<>();
                SessionDataManager.getInstance().putCached("com.velvonia.presentation.activity.KEY_MACRO_CAT", savingChart);
                // The rapporti ids are cached only when no value exists yet, so the first list
                // stored in the session is kept on later loads.
                Object rapportiObject = SessionDataManager.getInstance().getCached("com.velvonia.presentation.activity.KEY_RAPPORTI");
                if (rapportiObject == null) {
                    SessionDataManager.getInstance().putCached("com.velvonia.presentation.activity.KEY_RAPPORTI", rapportiIds);
                }
                String title = getString(R.string.my_month_expenses);
                pfmItems.add(new OperazioniAdapter.ItemWrapper<>(title, 1017));
                BigDecimal uscite = savingChart.getPayload().getTotalExpenses();
                BigDecimal entrate = savingChart.getPayload().getTotalIncomes();

                // compareTo ignores scale, so totals such as 0.00 and 0 both count as zero. When
                // both totals are zero, a message row replaces the summary.
                if (BigDecimal.ZERO.compareTo(uscite) == 0 && BigDecimal.ZERO.compareTo(entrate) == 0) {
                    pfmItems.add(new OperazioniAdapter.ItemWrapper<>(getString(R.string.pfm_non_sono_presenti_spese), 1015));
                } else {
                    // The pair holds total incomes first and total expenses second, whatever its
                    // variable name says.
                    Pair<BigDecimal, BigDecimal> expensesAndIncome = new Pair<>(entrate, uscite);
                    pfmItems.add(new OperazioniAdapter.ItemWrapper<>(expensesAndIncome, 1016));

                    adapter.setSharedClickListener(new OperazioniAdapter.OnPfmLeMieSpeseClickListener() {
                        @Override
                        public void onPfmLeMieSpeseClick(View v) {
                            // Reads the micro categories from the chart's additional properties
                            // under the key "categories"; the cast is unchecked, and a missing
                            // entry makes the ArrayList copy below throw.
                            List<String> microCategories = (List<String>) savingChart.getAdditionalProperties().get("categories");
                            ArrayList<PfmLeMieSpeseCategoriesAdapter.PfmMacroCategoryItem> items = PfmLeMieSpeseCategoriesAdapter.buildItems(getActivity(), savingChart);
                            Intent intent = new Intent(getActivity(), PfmLeMieSpeseActivity.class);
                            Bundle extras = new Bundle();
                            extras.putStringArrayList("MICRO_CATEGORIES_EXTRA", new ArrayList<>(microCategories));
                            extras.putParcelableArrayList("ADAPTER_ITEMS_EXTRA", items);
                            extras.putStringArrayList("MACRO_CATEGORIES_EXTRA", macroCategories);
                            extras.putStringArrayList("RAPPORTI_ID_EXTRA", rapportiIds);
                            extras.putParcelableArrayList("RAPPORTI_VISTA_EXTRA", rapportiVista);
                            intent.putExtras(extras);
                            startAnimatedActivity(intent);
                        }
                    });

                }

                // The summary rows are appended after the operation rows already in the adapter.
                adapter.addItems(pfmItems);
                adapter.notifyDataSetChanged();
                emptyLabel.setVisibility(View.GONE);
            }
            LogUtils.logInfo("CALLTOKEN: getInfoObiettiviAggregati: ", callToken+"");
            // The goals request goes out whenever the token matches, even if the chart has no
            // rows.
            fragmentActionListener.filterGoalsByDate(getCurrentRapportoId(), callToken);
        }
    }

    @Override
    public void attachPendingCall(Call call) {
        // Keeps the goals request handle; showGoalTimeline clears it when the response arrives.
        this.goalsCall = call;
    }

    @Override
    public void appendOperations(ResponseGetListaOperazioni r,String nomeProdotto) {

    }

    @Override
    public void showFastDepositDialog(String moneyboxSaldo) {
        // The balance string must parse as a float; a non-numeric value throws
        // NumberFormatException. A positive balance opens the fast-deposit dialog, while no
        // balance, zero or a negative balance shows the unsupported message.
        if (moneyboxSaldo != null && Float.parseFloat(moneyboxSaldo) > 0) {
            TwoBtnDialogContainerFragment fragment = TwoBtnDialogContainerFragment.newInstance(moneyboxSaldo);
            // The parent fragment must implement both dialog listener interfaces, otherwise these
            // casts throw ClassCastException.
            fragment.setContainerListener((TwoBtnDialogContainerFragment.TwoBtnContainerListener) getParentFragment());
            fragment.setProgressListener((TwoBtnDialogContainerFragment.TwoBtnContainerProgressListener) getParentFragment());

            // The dialog goes into the parent's container and onto the back stack, so pressing
            // Back removes it.
            getFragmentManager().beginTransaction()
                    .add(R.id.moneybox_fast_deposit_dialog_container, fragment, "")
                    .addToBackStack("")
                    .commit();

        } else {

            DialogUtils.showInfoDialog(getFragmentManager(),
                    getContext(), "", getString(R.string.moneybox_not_supported_message), null);

        }
    }


    @Override
    public void showMoneyboxNotSupported(){
        DialogUtils.showInfoDialog(getFragmentManager(),
                getContext(), "", getString(R.string.moneybox_not_supported_message), null);

    }

    /**
     * The Payment is passed as a Parcelable extra together with the current rapporto id.
     */
    public void openOperazioneDetail(Payment operazione) {
        Intent intent = new Intent(getActivity(), DettaglioOperazioneActivity.class);
        intent.putExtra("KEY_BUNDLE_SERIALIZABLE", (Parcelable) operazione);
        intent.putExtra("KEY_CURRENT_RAPPORTO_ID", getCurrentRapportoId());
        startAnimatedActivity(intent);
    }

    public String getCurrentRapportoId() {
        // The rapporto id always comes from the parent, so it follows the page the parent is
        // showing.
        return ((LaMiaSituazioneFragment) getParentFragment()).getCurrentRapportoId();
    }

    protected void startAnimatedActivity(Intent intent) {
        // Slides the new screen in from the right while this one holds still.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(getActivity(), R.anim.slide_in_from_right, R.anim.hold);
        getActivity().startActivity(intent, options.toBundle());
    }

    public void openAllOperations() {
        Intent intent = new Intent(getActivity(), TutteLeOperazioniActivity.class);
        // The full list screen gets the same filters and rapporto used for this short list.
        intent.putExtra(RAPPORTI_TAG, rapporti);
        intent.putExtra(IDENTIFICATIVI_FISCALI, identificativiFiscali);
        intent.putExtra("currentRapportoId", getCurrentRapportoId());
        AndroidUtils.AnimationBoilerPlate.startActivityWithSlideFromRight(getActivity(), intent);
    }

    @Override
    public void showOperationsPage(ResponseGetListaOperazioniPayload page) {
    }

    @Override
    public void setLoading(boolean show) {

    }

    @Override
    public void showRetry() {
        // Shows the session-deleted dialog, whatever the method name suggests.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());

    }

    @Override
    public void showContent() {
        // Shows the block-app dialog.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());

    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void showNewGoalButton() {
        // Creates an adapter when none is attached, so the goals header can appear even before any
        // operations response.
        if (adapter == null) {
            adapter = new OperazioniAdapter(getResources(), new ArrayList<>(), getContext(), null);
            recyclerView.setAdapter(adapter);
            emptyLabel.setVisibility(View.GONE);
        }
        adapter.setActionListener(fragmentActionListener);

        // A header row of type 1010 with the goals title and a true flag, followed by a type 1013
        // row that has no data.
        OperazioniAdapter.ItemWrapper<Pair<String, Boolean>> headerItem = new OperazioniAdapter.ItemWrapper<>(
                new Pair<String, Boolean>(getString(R.string.pfm_title_my_goals), true),
                1010);
        adapter.addItem(headerItem);

        OperazioniAdapter.ItemWrapper<Void> newGoalItem = new OperazioniAdapter.ItemWrapper<>(
                null, 1013);
        adapter.addItem(newGoalItem);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void showGoalTimeline(final Payload payload) {
        goalsCall = null;
        // Responses tagged with an older token leave the list untouched.
        if(callToken == payload.getCallToken()) {
            hideLoading();

            boolean containsMoneyboxGoal = false;
            // The flag is true as soon as any goal has PFM tipologia, and it is passed on to
            // ListMoneybox.setForceMigration.
            for (int i = 0; payload != null && payload.getLifeGoals() != null && i < payload.getLifeGoals().size(); i++) {
                if (payload.getLifeGoals().get(i).getTipologia() == LifeGoal.Tipologia.PFM) {
                    containsMoneyboxGoal = true;
                    break;
                }
            }

            ListMoneybox.setForceMigration(containsMoneyboxGoal);

            SortedList<LifeGoal> sortedGoals = PFMUtils.sortedLifeGoals(payload.getLifeGoals());

            // Removes the type 1013 rows added by showNewGoalButton before the goals are inserted.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItemViewType(i) == 1013) {
                    adapter.removeItem(i);
                }
            }

            if (sortedGoals != null && sortedGoals.size() > 0) {
                List<OperazioniAdapter.ItemWrapper> goalsItems = new ArrayList<>();

                // Today at midnight, so goals whose target date falls on today do not count as
                // past.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                long now = cal.getTimeInMillis();

                int startIndex = -1;

                //find the index of the goal just prior to today's date
                if(sortedGoals.size() > 3) {
                    for (int j = 0; j < sortedGoals.size(); j++) {
                        if (sortedGoals.get(j).getTargetDate() < now)
                            startIndex = j;
                    }
                }

                // When no goal is past, the window starts at 0 and no goal is marked; otherwise
                // the found goal is marked as today.
                if(startIndex < 0) {
                    startIndex = 0;
                }else{
                    sortedGoals.get(startIndex).setToday(true);
                }

                // Worked example with five goals where goals 0 to 3 are past, so startIndex is 3.
                // If goal 3 is Achieved it stays 3 and goals 3 and 4 are shown. If it is Expired
                // it moves to 4 and only goal 4 is shown.
                if(startIndex > 2 && sortedGoals.get(startIndex).getLifeGoalStatus() == LifeGoal.LifeGoalStatuses.Achieved){
                    // the start index stays as it is

                }else if(sortedGoals.get(startIndex).getLifeGoalStatus() == LifeGoal.LifeGoalStatuses.Expired){
                    if(sortedGoals.size() <= 3){
                        startIndex = 0;
                    }else if(sortedGoals.size() > 3){
                        startIndex += 1;
                    }
                }
                // Adds at most three goals from the start index. PFM goals use view type 1011, the
                // others use 1014.
                for (int i = startIndex, pos = 0; i < sortedGoals.size() && pos < 3; i++, pos++) {
                    if (sortedGoals.get(i).getTipologia() == LifeGoal.Tipologia.PFM) {
                        goalsItems.add(new OperazioniAdapter.ItemWrapper(sortedGoals.get(i), 1011));
                    } else {
                        goalsItems.add(new OperazioniAdapter.ItemWrapper(sortedGoals.get(i), 1014));
                    }
                }
                adapter.addItems(goalsItems);
            } else {
                // With no goals, a message row of type 1015 takes their place.
                adapter.addItem(new OperazioniAdapter.ItemWrapper(getString(R.string.pfm_no_goals), 1015));
            }

            OperazioniAdapter.ItemWrapper<String> whiteSpaceItem = new OperazioniAdapter.ItemWrapper<>(
                    "", 1012);
            // A type 1012 row always closes the goals section, after either the goals or the
            // message.
            adapter.addItem(whiteSpaceItem);

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideNewGoalButton() {
        // Skips the update when the fragment is no longer attached to an activity.
        if(getActivity() != null && isAdded()) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItemViewType(i) == 1013) {
                    adapter.removeItem(i);
                }
            }
            // Replaces the new-goal rows with an error message row and then the closing type 1012
            // row.
            adapter.addItem(new OperazioniAdapter.ItemWrapper(getString(R.string.pfm_error_loading_goals), 1015));
            OperazioniAdapter.ItemWrapper<String> whiteSpaceItem = new OperazioniAdapter.ItemWrapper<>(
                    "", 1012);
            adapter.addItem(whiteSpaceItem);
        }
    }

    @Override
    public void setGoalListLoading(boolean loading) {
        // Opens PfmActivity for the current rapporto and passes the loading flag as its
        // block-new-goals argument; the result comes back in onActivityResult.
        Intent i = new Intent(getContext(), PfmActivity.class);
        i.putExtra("ARG_PfmActivity_current_rapporto", getCurrentRapportoId());
        i.putExtra("ARG_PfmActivity_block_new_goals", loading);
        startActivityForResult(i, PFM_REQUEST_CODE);
    }

    @Override
    public PfmGoalsListContracts.ViewMode getViewMode() {
        // Always returns null, so callers get no view mode from this fragment.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PFM_REQUEST_CODE) {
            if(resultCode == Activity.RESULT_OK){
                // On RESULT_OK biometric access is turned on in the session, and then the hosting
                // activity is restarted with its own intent.
                SessionDataManager.getInstance().setBiometricEnabled(true);
                // restart the hosting activity to reload its data
                Intent refreshIntent = getActivity().getIntent();
                getActivity().finish();
                startActivity(refreshIntent);
            }
        }
    }

    /**
     * Changes amount visibility only on the attached adapter. An adapter built later in
     * showOperations uses showExpenses instead.
     */
    public void setExpensesMode(boolean expensesMode) {
        this.expensesMode = expensesMode;
        if(adapter != null){
            adapter.setShowAmounts(expensesMode);
            adapter.notifyDataSetChanged();
        }
    }
}
