/*
 * Presents the list of personal-finance goals. It fetches a context once and caches it, then picks
 * an account for the chosen date. It asks the repository for aggregated goals and shows them as a
 * timeline, and routes a tapped goal to a details, money-box or smart-save screen. Results arrive
 * through event-bus listeners that unregister themselves on their first event. The contextPojo,
 * rapporto and availableBalance fields carry state between calls: loadAggregatedGoals must have
 * set rapporto before openGoal reads it, and onGoalListAction does nothing while it is null. The
 * three fragment swaps all replace the same container, use the same slide animations and are added
 * to the back stack.
 */
package com.velvonia.applogic.presenters.pfm;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.velvonia.R;
import com.velvonia.applogic.contracts.pfm.PfmGoalsListContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.elencoViste.ResponseElencoVistePayload;
import com.velvonia.model.networking.services.pfm.LifeGoal;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.response.PfmGetInfoObiettiviAggregatiErrorNetwork;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.response.PfmResponseGetInfoObiettiviAggregati;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.PfmActivity;
import com.velvonia.presentation.fragment.pfm.PfmCreateUpdateGoalFragment;
import com.velvonia.presentation.fragment.pfm.PfmGoalDetailsFragment;
import com.velvonia.presentation.utils.MoneyBoxUtils;
import com.velvonia.presentation.utils.PFMUtils;
import com.velvonia.presentation.utils.SmartsaveUtils;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class PfmGoalsListPresenter extends BasePresenter implements PfmGoalsListContracts.FragmentActionListener {

    /**
     * Typed view, set in attachView; the other methods reach the view through it, so attachView
     * must run before them.
     */
    private PfmGoalsListContracts.View goalsListView;

    /**
     * Context fetched by filterGoalsByDate only while this is null, then reused;
     * loadAggregatedGoals reads the customer's accounts from its payload and passes it to the
     * repository.
     */
    private ContextPojo contextPojo;

    /**
     * Account picked by loadAggregatedGoals as the first one matching the date. openGoal matches
     * view cards against its id and passes its getAbi value on, and onGoalListAction builds its
     * full account code.
     */
    private Rapporto rapporto;

    /**
     * Balance text for the fast deposit dialog. It is written only when the lookup in
     * onSmartSaveDisabled succeeds, so otherwise the dialog gets the value from an earlier call,
     * or null on the first.
     */
    private String availableBalance;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // The cast throws ClassCastException if the view does not implement
        // PfmGoalsListContracts.View.
        goalsListView = (PfmGoalsListContracts.View) view;
    }

    @Override
    public void openGoal(final LifeGoal goal) {
        // Asks the session manager for the smart-save state and branches in the listener. Enabled
        // and error run the same routing. Disabled offers a fast deposit for SALVADANAIO goals and
        // a not-supported message for the rest.
        SessionDataManager.getInstance().fetchMoneyBoxSmartSave(this, new SessionDataManager.OnIsMoneyBoxSmartSaveListener() {

            @Override
            public void onRequestStarted() {
                goalsListView.showLoading();
            }

            @Override
            public void onSmartSaveEnabled() {
                // The fragment manager and the Activity casts below need an AppCompatActivity
                // context; with any other context nothing is opened.
                if (goalsListView.getContext() instanceof AppCompatActivity) {
                    if (goal.getTipologia() == LifeGoal.Tipologia.PFM) {
                        // Se il tipo è PFM goes to goal details
                        FragmentTransaction transaction = ((AppCompatActivity) goalsListView.getContext()).getSupportFragmentManager().beginTransaction();
                        // rapporto must already be set here, which needs a date for which
                        // loadAggregatedGoals found an account.
                        PfmGoalDetailsFragment fragment = PfmGoalDetailsFragment.newInstance(goal, rapporto.getAbi());
                        transaction.setCustomAnimations(
                                R.anim.slide_in_from_right,
                                R.anim.slide_out_to_left,
                                R.anim.slide_in_from_left,
                                R.anim.slide_out_to_right
                        );
                        // Adding to the back stack lets Back return to the list, playing the pop
                        // animations given above.
                        transaction.replace(R.id.pfm_fragment_container, fragment).addToBackStack("PfmGoalDetailsFragment_TAG");
                        // Committing the transaction
                        transaction.commit();
                    } else if (goal.getTipologia() == LifeGoal.Tipologia.SALVADANAIO) {
                        // Finds the card whose id equals rapporto's id and remembers the view that
                        // holds it. The break ends only the inner loop, so the outer scan goes on
                        // and the last matching view is kept. If nothing matches, both stay null.
                        ResponseElencoVistePayload[] listViste = SessionDataManager.getInstance().getViste();
                        ResponseElencoVistePayload.ElencoRapporti elencoRapporti = null;
                        ResponseElencoVistePayload elencoViste = null;
                        for (int i = 0; i < listViste.length; i++) {
                            if (listViste[i].getElencoRapporti() != null) {
                                for (int i1 = 0; i1 < listViste[i].getElencoRapporti().length; i1++) {
                                    final ResponseElencoVistePayload.ElencoRapporti currentCard = listViste[i].getElencoRapporti()[i1];
                                    if (currentCard.getId().equals(rapporto.getId())) {
                                        elencoViste = listViste[i];
                                        elencoRapporti = currentCard;
                                        break;
                                    }
                                }
                            }
                        }

                        // Deposit goals open the money-box detail for the matched card, which is
                        // null if the scan found none.
                        if (goal.getTipoRapporto() == MoneyBoxUtils.DEPOSIT_TYPE) {
                            MoneyBoxUtils.openTargetDetailForAccount((Activity) goalsListView.getContext(), elencoRapporti, Long.valueOf(goal.getId()), MoneyBoxUtils.DEPOSIT_TYPE, MoneyBoxUtils.SourceFragmentEnum.MY_SITUATION);
                        } else if (goal.getTipoRapporto() == MoneyBoxUtils.WITHDRAWAL_TYPE) {
                            // Withdrawal goals collect, from every card in the matched view, the
                            // subordinate accounts with code "V" as destinations, each with its
                            // full code. Separately they pick the account whose full code equals
                            // the goal's account name as the deposit account.
                            List<Rapporto> listaDestinazione = new ArrayList<>();
                            List<String> codiceRapportoList = new ArrayList<>();

                            Rapporto depositRapporto = null;
                            // This path opens nothing unless the scan above found a view
                            // containing rapporto's id.
                            if (elencoViste == null) {
                                return;
                            }
                            final ResponseElencoVistePayload.ElencoRapporti[] allRapports = elencoViste.getElencoRapporti();

                            if (allRapports != null) {
                                for (int i = 0; i < allRapports.length; i++) {
                                    if (allRapports[i] != null && allRapports[i].getRapportiSubordinati() != null && allRapports[i].getRapportiSubordinati().size() > 0) {
                                        for (int i1 = 0; i1 < allRapports[i].getRapportiSubordinati().size(); i1++) {
                                            Rapporto r = allRapports[i].getRapportiSubordinati().get(i1);
                                            if (r.getCodiceTipoRapporto().equals("V")) {
                                                listaDestinazione.add(r);
                                                codiceRapportoList.add(PFMUtils.fullAccountCodeOrDefault(r, allRapports[i]));
                                            }
                                            // The match ignores case, so an account name "ab12"
                                            // matches a full code "AB12"; the "" + prefix turns a
                                            // null name into the text "null". If several accounts
                                            // match, the last one wins. If none does,
                                            // depositRapporto stays null and is still passed on.
                                            if (PFMUtils.fullAccountCodeOrDefault(r, allRapports[i]).equalsIgnoreCase("" + goal.getAccountName())) {
                                                depositRapporto = r;
                                            }
                                        }
                                    }
                                }
                            }

                            // The two arrays are index-aligned: entry i of the code array is the
                            // full code of destination i. The deposit account's code is built with
                            // the matched card as the second argument.
                            SmartsaveUtils.openTargetDetailForReport(
                                    (Activity) goalsListView.getContext(),
                                    codiceRapportoList.toArray(new String[codiceRapportoList.size()]),
                                    listaDestinazione.toArray(new Rapporto[listaDestinazione.size()]),
                                    depositRapporto,
                                    PFMUtils.fullAccountCodeOrDefault(depositRapporto, elencoRapporti),
                                    goal.getId(), SmartsaveUtils.reportType, SmartsaveUtils.SourceFragmentEnum.MY_SITUATION
                            );
                        }
                    }
                }
            }

            @Override
            public void onSmartSaveDisabled() {
                // Loading is hidden before either outcome is shown.
                goalsListView.hideLoading();
                if (goal.getTipologia() == LifeGoal.Tipologia.SALVADANAIO) {
                    // Same card lookup as in the other branches, but only the card is kept.
                    final ResponseElencoVistePayload[] elencoViste = SessionDataManager.getInstance().getViste();
                    ResponseElencoVistePayload.ElencoRapporti right_rapp = null;
                    for (int i = 0; i < elencoViste.length; i++) {
                        if (elencoViste[i].getElencoRapporti() != null) {
                            for (int y = 0; y < elencoViste[i].getElencoRapporti().length; y++) {
                                final ResponseElencoVistePayload.ElencoRapporti currentCard = elencoViste[i].getElencoRapporti()[y];
                                if (currentCard.getId().equals(rapporto.getId())) {
                                    right_rapp = currentCard;
                                    break;
                                }
                            }
                        }
                    }
                    // The balance is read only from a card with code "1". There it comes from
                    // getSaldoDisponibile in the extended balance of the first subordinate account
                    // with code "U". Any missing step leaves availableBalance unchanged.
                    if(right_rapp != null && "1".equals(right_rapp.getCodiceTipoRapporto())){
                        List<Rapporto> rapportiSubordinati = right_rapp.getRapportiSubordinati();
                        if(rapportiSubordinati!=null && !rapportiSubordinati.isEmpty()){
                            Rapporto rapportiSubordinati1 = null;
                            for(int i=0;i<rapportiSubordinati.size();i++) {
                                Rapporto r = rapportiSubordinati.get(i);
                                if ("U".equals(r.getCodiceTipoRapporto())) {
                                    rapportiSubordinati1 = r;
                                    break;
                                }
                            }
                            if(rapportiSubordinati1!=null){
                                Rapporto.SaldoEsteso saldoEsteso = rapportiSubordinati1.getSaldoEsteso();
                                if(saldoEsteso!=null){
                                    // toPlainString keeps the amount exact, for example "1234.50",
                                    // and writes large values in full, without exponent form.
                                    availableBalance = saldoEsteso.getSaldoDisponibile().toPlainString();
                                }
                            }
                        }
                    }
                    // The dialog is shown whether or not a new balance was found.
                    goalsListView.showFastDepositDialog(availableBalance);
                } else {
                    // Goals of any other type get the not-supported message.
                    goalsListView.showMoneyboxNotSupported();
                }
            }

            @Override
            public void onSmartSaveError() {
                // Same routing as onSmartSaveEnabled, so a failed smart-save check still opens the
                // goal.
                if (goalsListView.getContext() instanceof AppCompatActivity) {
                    if (goal.getTipologia() == LifeGoal.Tipologia.PFM) {
                        // Se il tipo è PFM goes to goal details
                        FragmentTransaction transaction = ((AppCompatActivity) goalsListView.getContext()).getSupportFragmentManager().beginTransaction();
                        PfmGoalDetailsFragment fragment = PfmGoalDetailsFragment.newInstance(goal, rapporto.getAbi());
                        transaction.setCustomAnimations(
                                R.anim.slide_in_from_right,
                                R.anim.slide_out_to_left,
                                R.anim.slide_in_from_left,
                                R.anim.slide_out_to_right
                        );
                        transaction.replace(R.id.pfm_fragment_container, fragment).addToBackStack("PfmGoalDetailsFragment_TAG");
                        // Committing the transaction
                        transaction.commit();
                    } else if (goal.getTipologia() == LifeGoal.Tipologia.SALVADANAIO) {
                        ResponseElencoVistePayload[] listViste = SessionDataManager.getInstance().getViste();
                        ResponseElencoVistePayload.ElencoRapporti elencoRapporti = null;
                        ResponseElencoVistePayload elencoViste = null;
                        for (int i = 0; i < listViste.length; i++) {
                            if (listViste[i].getElencoRapporti() != null) {
                                for (int i1 = 0; i1 < listViste[i].getElencoRapporti().length; i1++) {
                                    final ResponseElencoVistePayload.ElencoRapporti currentCard = listViste[i].getElencoRapporti()[i1];
                                    if (currentCard.getId().equals(rapporto.getId())) {
                                        elencoViste = listViste[i];
                                        elencoRapporti = currentCard;
                                        break;
                                    }
                                }
                            }
                        }

                        if (goal.getTipoRapporto() == MoneyBoxUtils.DEPOSIT_TYPE) {
                            MoneyBoxUtils.openTargetDetailForAccount((Activity) goalsListView.getContext(), elencoRapporti, Long.valueOf(goal.getId()), MoneyBoxUtils.DEPOSIT_TYPE, MoneyBoxUtils.SourceFragmentEnum.MY_SITUATION);
                        } else if (goal.getTipoRapporto() == MoneyBoxUtils.WITHDRAWAL_TYPE) {
                            List<Rapporto> listaDestinazione = new ArrayList<>();
                            List<String> codiceRapportoList = new ArrayList<>();

                            Rapporto depositRapporto = null;
                            // Nothing is opened when no view held rapporto's id.
                            if (elencoViste == null) {
                                return;
                            }
                            final ResponseElencoVistePayload.ElencoRapporti[] allRapports = elencoViste.getElencoRapporti();

                            if (allRapports != null) {
                                for (int i = 0; i < allRapports.length; i++) {
                                    if (allRapports[i] != null && allRapports[i].getRapportiSubordinati() != null && allRapports[i].getRapportiSubordinati().size() > 0) {
                                        for (int i1 = 0; i1 < allRapports[i].getRapportiSubordinati().size(); i1++) {
                                            Rapporto r = allRapports[i].getRapportiSubordinati().get(i1);
                                            if (r.getCodiceTipoRapporto().equals("V")) {
                                                listaDestinazione.add(r);
                                                codiceRapportoList.add(PFMUtils.fullAccountCodeOrDefault(r, allRapports[i]));
                                            }
                                            if (PFMUtils.fullAccountCodeOrDefault(r, allRapports[i]).equalsIgnoreCase("" + goal.getAccountName())) {
                                                depositRapporto = r;
                                            }
                                        }
                                    }
                                }
                            }

                            SmartsaveUtils.openTargetDetailForReport(
                                    (Activity) goalsListView.getContext(),
                                    codiceRapportoList.toArray(new String[codiceRapportoList.size()]),
                                    listaDestinazione.toArray(new Rapporto[listaDestinazione.size()]),
                                    depositRapporto,
                                    PFMUtils.fullAccountCodeOrDefault(depositRapporto, elencoRapporti),
                                    goal.getId(), SmartsaveUtils.reportType, SmartsaveUtils.SourceFragmentEnum.MY_SITUATION
                            );
                        }
                    }
                }
            }
        });
    }

    @Override
    public void loadGoalList() {
        // Launches PfmActivity from the view's context instead of reloading in place.
        Intent intent = new Intent(goalsListView.getContext(), PfmActivity.class);
        goalsListView.getContext().startActivity(intent);
    }

    @Override
    public void filterGoals(String status) {
    }

    @Override
    public void filterGoalsByDate(final String date, long timestamp) {
        // The new-goal button is shown up front and hidden again if the context request or the
        // goals request fails.
        goalsListView.showNewGoalButton();
        // While no context is cached, a listener stores the one that arrives, unregisters, and
        // continues with the same date. Later calls skip straight to loading.
        if (contextPojo == null) {
            new BusNetworkListener(this, eventBus) {
                @DebugLog
                public void onEventMainThread(ContextPojo contextPojo) {
                    PfmGoalsListPresenter.this.contextPojo = contextPojo;
                    eventBus.unregister(this);
                    loadAggregatedGoals(date);
                }

                @DebugLog
                public void onEventMainThread(ErrorGetContext errorGetContext) {
                    eventBus.unregister(this);
                    goalsListView.hideNewGoalButton();
                }
            };
            // The request is sent only after the listener is created, so its handlers exist before
            // the reply event.
            Repository.getInstance().requestContext(goalsListView.getContext());
        } else {
            loadAggregatedGoals(date);
        }
    }

    @Override
    public void restoreState(@Nullable PresenterBundle presenterBundle) {
        super.restoreState(presenterBundle);
    }

    private void loadAggregatedGoals(final String date) {
        // Both handlers unregister on their first event, so each call handles one response. A
        // success passes the payload to the timeline view, and a network error hides the new-goal
        // button.
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(PfmResponseGetInfoObiettiviAggregati pfmGetInfoObiettiviAggregati) {
                LogUtils.logInfo(PfmGoalsListPresenter.class.getSimpleName(),
                        "pfmGetInfoObiettiviAggregati ok:\n" + pfmGetInfoObiettiviAggregati.toString());
                eventBus.unregister(this);
                goalsListView.showGoalTimeline(pfmGetInfoObiettiviAggregati.getPayload());
            }

            @DebugLog
            public void onEventMainThread(PfmGetInfoObiettiviAggregatiErrorNetwork pfmGetInfoObiettiviAggregatiErrorNetwork) {
                LogUtils.logInfo(PfmGoalsListPresenter.class.getSimpleName(),
                        "pfmGetInfoObiettiviAggregati error network:\n" + pfmGetInfoObiettiviAggregatiErrorNetwork.toString());
                eventBus.unregister(this);
                goalsListView.hideNewGoalButton();
            }
        };

        // Use the first account from the selected list getting the ID
        List<Rapporto> listaRapporti = contextPojo.getPayload().getUser().getCustomerProfile().getListaRapporti();
        List<Rapporto> selectedRapporti = new ArrayList<>();

        // collectRapportiById fills selectedRapporti from the customer's accounts using the date
        // argument. When it adds nothing, rapporto keeps its previous value, possibly null, and
        // the empty list is still sent.
        PFMUtils.collectRapportiById(date, listaRapporti, selectedRapporti);
        if (selectedRapporti.size() > 0) {
            Rapporto selectedRapporto = selectedRapporti.get(0);
            rapporto = selectedRapporto;
        }

        // Passes 3 when the view is in Summary mode and -1 otherwise, together with the whole
        // selected list, true and 0L.
        Repository.getInstance().getPfmGoalsAggregated(
                goalsListView.getContext(),
                contextPojo,
                goalsListView.getViewMode() == PfmGoalsListContracts.ViewMode.Summary ? 3 : -1,
                selectedRapporti,
                true, 0L);
    }

    @Override
    public void stopLoading(boolean error) {

    }

    @Override
    public void onReload() {

    }

    @Override
    public void onGoalListAction() {
        if (goalsListView.getContext() instanceof AppCompatActivity) {
            // With no selected account nothing happens. Otherwise the create/update fragment is
            // opened for the account's full code, and tagged so it can be looked up by tag or
            // popped by name.
            if (rapporto != null) {
                String fullAccountCode = PFMUtils.fullAccountCode(rapporto);
                FragmentManager fragmentManager = ((AppCompatActivity) goalsListView.getContext()).getSupportFragmentManager();

                PfmCreateUpdateGoalFragment fragment = PfmCreateUpdateGoalFragment.newInstanceForAccount(fullAccountCode);

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right
                ).replace(R.id.pfm_fragment_container, fragment, "PfmCreateUpdateGoalFragment_TAG")
                        .addToBackStack("PfmCreateUpdateGoalFragment_TAG")
                        .commit();
            }
        }
    }
}
