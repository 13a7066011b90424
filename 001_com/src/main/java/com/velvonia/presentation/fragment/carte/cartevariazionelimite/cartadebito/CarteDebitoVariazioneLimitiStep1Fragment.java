/*
 * Runs the first step of changing a debit card's limits. When the activity is created, it asks the
 * presenter for the card block list, finds the block matching the card passed in, and then
 * requests that block's limit detail. The presenter answers through showListCardBlockResult and
 * then showDettaglioVariazioneLimitiResult, which builds four list items in a fixed order (PRT,
 * PAT, BOT, GIT). Tapping an item pushes a modify screen, which reports back through
 * onLimitsConfirmed. Confirming pushes step 2 with the edited list. limitItems is the shared
 * state, read by the validator, the adapter and the modify callback, and it is saved across
 * recreation.
 */
package com.velvonia.presentation.fragment.carte.cartevariazionelimite.cartadebito;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.carte.CarteDebitoVariazioneLimitiContracts;
import com.velvonia.applogic.presenters.carte.CarteDebitoVariazioneLimitiPresenter;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.ErrorCartaDebitoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.ErrorCartaDebitoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.response.ResponseCartaDebitoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.response.ResponseCartaDebitoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.ErrorDettaglioCartaDebitoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.request.DatiCartaDettaglioCartaDebito;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.request.RequestDettaglioCartaDebitoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.request.RequestDettaglioCartaDebitoVariazioneTemporaneaPayload;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.response.CartaDebitoMassimaleItem;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.response.MassimaleCartaDebito;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.response.ResponseDettaglioCartaDebitoVariazioneTemporanea;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.adapter.CartaDebitoLimitListAdapter;
import com.velvonia.presentation.utils.CardUIHelper;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.LinearListView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both the presenter's view contract and the modify screen's listener, so server
 * results and user edits both arrive in this one fragment.
 */
@WithPresenter(presenterClass = CarteDebitoVariazioneLimitiPresenter.class)
public class CarteDebitoVariazioneLimitiStep1Fragment extends PresenterHelperFragment
        implements CarteDebitoVariazioneLimitiContracts.View,
        CarteDebitoVariazioneLimitiStep1ModifyFragment.CarteDebitoVariazioneLimitiStep1ModifyListener {

    /**
     * Public so the host can use it as a fragment tag, as this class does with the TAGs of the
     * step 2 and modify fragments.
     */
    public static final String TAG = CarteDebitoVariazioneLimitiStep1Fragment.class.getSimpleName();
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String KEY_CARD_DETAIL = "KEY_CARD_DETAIL";
    private static final String KEY_INFO_CARTA = "KEY_INFO_CARTA";
    /**
     * Saved-state key for limitItems, so user edits survive recreation.
     */
    private static final String PERSISTENCE_CARD_DETAIL = "PERSISTENCE_CARD_DETAIL";

    /**
     * Read from the arguments in every onCreate; both are used with cardBlocks to find the
     * matching card block.
     */
    private CarteDetail cardDetail;
    private InfoCartaOutput infoCarta;
    /**
     * Null until showListCardBlockResult runs, so bindCardView and findCardBlock can receive null
     * on the first pass.
     */
    private List<CardBlock> cardBlocks;
    /**
     * Set by each detail response; openModifyLimit and step 2 depend on it, so no item can be
     * tapped before it is set.
     */
    private MassimaleCartaDebito massimale;
    /**
     * Assigned in onPresenterReady; every load method calls through it, so that callback must run
     * before onActivityCreated.
     */
    private CarteDebitoVariazioneLimitiContracts.ActionsListener actionsListener;
    private View progressView;
    private ErrorView errorView;
    private LinearListView limitList;
    private CartaDebitoLimitListAdapter adapter;
    /**
     * The list index is the position used by openModifyLimit and onLimitsConfirmed. It is null
     * until the first detail response or a restore.
     */
    private List<CartaDebitoLimitListAdapter.CartaDebitoLimitItem> limitItems;

    // Valid only when at least one limit has been changed
    private AbstractBaseValidator validator = new AbstractBaseValidator() {

        // Ignores params. Returns true only when the list exists, is non-empty and at least one
        // item has a daily or monthly changed flag. For example, with four items where only item 1
        // has dailyChanged, c becomes true and the result is true.
        @Override
        public boolean validate(Object... params) {
            boolean result = false;

            if (CarteDebitoVariazioneLimitiStep1Fragment.this.limitItems != null) {
                boolean c = false;

                for (CartaDebitoLimitListAdapter.CartaDebitoLimitItem item : CarteDebitoVariazioneLimitiStep1Fragment.this.limitItems) {
                    // Once c is true, the short-circuit skips the flag checks for the remaining
                    // items.
                    c = c || (item.isDailyChanged() || item.isMonthlyChanged());

                }

                if (c && CarteDebitoVariazioneLimitiStep1Fragment.this.limitItems.size() > 0) {
                    result = true;
                }
            }

            return result;
        }

        // The text shown when validate fails, asking the user to change at least one limit.
        @Override
        public String getMessage(Resources resources) {
            return resources.getString(R.string.validator_variazione_uno_dei_limiti_plafond);
        }
    };


    /**
     * Puts both objects into the arguments Bundle rather than fields, so they come back after the
     * system recreates the fragment.
     */
    public static CarteDebitoVariazioneLimitiStep1Fragment newInstance(CarteDetail cardDetail, InfoCartaOutput infoCarta) {

        CarteDebitoVariazioneLimitiStep1Fragment f = new CarteDebitoVariazioneLimitiStep1Fragment();

        Bundle args = new Bundle();
        args.putParcelable(KEY_CARD_DETAIL, cardDetail);
        args.putParcelable(KEY_INFO_CARTA, infoCarta);
        f.setArguments(args);

        return f;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {

        // The cast assumes the presenter named in the annotation implements ActionsListener.
        actionsListener = (CarteDebitoVariazioneLimitiContracts.ActionsListener) presenter;
    }

    private void loadCardBlocks() {
        // Sends an empty request; the presenter replies with showListCardBlockResult or
        // showListCardBlockError.
        actionsListener.loadListCardBlock(getContext(), new RequestGetListCardBlock());
    }

    /**
     * Copies the identifiers of the matched card block into the detail request. It needs a
     * non-null block, which showListCardBlockResult checks before calling this.
     */
    private void requestCardDetail() {

        CardBlock cardBlock = CarteUtils.findCardBlock(cardBlocks, cardDetail, infoCarta);

        DatiCartaDettaglioCartaDebito datiCarta = new DatiCartaDettaglioCartaDebito();
        datiCarta.setIdentificativoCarta(cardBlock.getIdentificativoCarta());
        datiCarta.setIdentificativoPosizione(cardBlock.getIdentificativoPosizione());
        datiCarta.setIdentificativoTitolare(cardBlock.getIdentificativoTitolare());
        datiCarta.setTipologia(cardBlock.getTipologia());
        datiCarta.setConto(cardBlock.getConto());
        datiCarta.setCategoria(cardBlock.getCategoria());
        datiCarta.setTipoDispositivo(cardBlock.getTipoDispositivo());

        RequestDettaglioCartaDebitoVariazioneTemporaneaPayload payload = new RequestDettaglioCartaDebitoVariazioneTemporaneaPayload();
        payload.setDatiCarta(datiCarta);
        // The menu level and procedure code are both looked up on the block by the same code "WT".
        payload.setLivelloMenu(cardBlock.getLivelloMenuFromCodice("WT"));
        payload.setCodiceProcedura(cardBlock.getCodiceProceduraFromCodice("WT"));

        RequestDettaglioCartaDebitoVariazioneTemporanea request = new RequestDettaglioCartaDebitoVariazioneTemporanea();
        request.setPayload(payload);

        // The reply comes to showDettaglioVariazioneLimitiResult or
        // showDettaglioVariazioneLimitiError.
        actionsListener.loadDettaglioVariazioneLimiti(getContext(), request);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardDetail = getArguments().getParcelable(KEY_CARD_DETAIL);
        infoCarta = getArguments().getParcelable(KEY_INFO_CARTA);
        // On first creation there is no saved state, so limitItems stays null and the list is
        // built from the server response.
        if (savedInstanceState != null) {

            // Restores the edited limits saved in onSaveInstanceState. A later
            // showDettaglioVariazioneLimitiResult keeps this list instead of the one built from
            // the server response.
            limitItems = (List<CartaDebitoLimitListAdapter.CartaDebitoLimitItem>) savedInstanceState.getSerializable(PERSISTENCE_CARD_DETAIL);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores null when no response has arrived yet; restoring null then makes the next
        // response build a fresh list.
        outState.putSerializable(PERSISTENCE_CARD_DETAIL, (Serializable) limitItems);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_carte_variazione_limiti_debito_step_1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        progressView = view.findViewById(R.id.carte_indeterminate_progress);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        limitList = (LinearListView) view.findViewById(R.id.lista_limiti);
        // Attaches the change-required validator to the limits list.
        limitList.setValidator(validator);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // getView is non-null here because onCreateView has already returned the layout.
        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));

        // On first creation the card is drawn before the blocks arrive, with cardBlocks still
        // null. showListCardBlockResult draws it again once they load, including after recreation.
        if (savedInstanceState == null) {
            bindCardView();
        }

        // Tags the analytics session with this flow and step.
        new TealiumUtils(getContext()).attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_carte),
                getString(R.string.tealium_flusso_name_variazione_limiti_utilizzo),
                getString(R.string.tealium_step_name_carte_imposta));

        // Runs on every activity creation, restored or not, so the block and detail requests
        // always repeat. Saved edits are kept through previousItems in the detail result.
        loadCardBlocks();
    }

    /**
     * Requires the host to be an AbstractCardFluxActivity, for the screen title, and an
     * AppCompatActivity, for the action bar. It wires the cancel and confirm buttons and hides the
     * back arrow.
     */
    public void setupToolbar(Toolbar toolbar) {

        toolbar.setNavigationContentDescription(getResources().getString(R.string.cancel));

        TextView tv = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tv.setText(AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The listener is set only when the layout has a cancel button.
        if (toolbar.findViewById(R.id.toolbar_cancel_button) != null) {
            toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If no fragment is on the back stack, this is the first screen, so the
                    // activity finishes; otherwise back pops to the previous fragment.
                    if (CarteDebitoVariazioneLimitiStep1Fragment.this.getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        CarteDebitoVariazioneLimitiStep1Fragment.this.getActivity().supportFinishAfterTransition();
                    } else {
                        CarteDebitoVariazioneLimitiStep1Fragment.this.getActivity().onBackPressed();
                    }
                }
            });
        }
        // Confirm always runs the validation in confirmAndProceed rather than advancing directly.
        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmAndProceed();
            }
        });
        // The back arrow is hidden, leaving cancel as the way out of this step.
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);

        ((TextView) toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.cancel);
    }

    /**
     * cardBlocks may be null here on the first call from onActivityCreated.
     */
    private void bindCardView() {
        CardUIHelper.bindCardBlocks(getView(), cardDetail, infoCarta, cardBlocks);
    }
    /**
     * Advances only when the error view's validation passes and the card block can still be found.
     * Step 2 receives the card, the block, the server maxima and the edited list.
     */
    private void confirmAndProceed() {
        // Runs before validating so earlier messages do not stay on screen.
        errorView.refresh();
        if (errorView.validate(true)) {

            if (CarteUtils.findCardBlock(cardBlocks, cardDetail, infoCarta) == null) {
                String message = getResources().getString(R.string.validator_cardblock_not_found);
                errorView.showError(message);
            } else {
                AbstractCardFluxActivity.class.cast(getActivity()).pushFragment(CarteDebitoVariazioneLimitiStep2Fragment.newInstance(cardDetail, infoCarta, CarteUtils.findCardBlock(cardBlocks, cardDetail, infoCarta), massimale, (ArrayList) limitItems), CarteDebitoVariazioneLimitiStep2Fragment.TAG);
            }
        }
    }

    /**
     * Maps the list position to the maxima entry in the same order
     * showDettaglioVariazioneLimitiResult builds the items. Position 0 is PRT, 1 is PAT, 2 is BOT,
     * and any other value is GIT; for example, tapping position 2 opens the editor with BOT's
     * bounds.
     */
    private void openModifyLimit(int position, CartaDebitoLimitListAdapter.CartaDebitoLimitItem item) {
        errorView.refresh();

        CartaDebitoMassimaleItem massimaleItem;

        if (position == 0) {
            massimaleItem = massimale.getPRT();
        } else if (position == 1) {
            massimaleItem = massimale.getPAT();
        } else if (position == 2) {
            massimaleItem = massimale.getBOT();
        } else {
            massimaleItem = massimale.getGIT();
        }

        // The bounds arrive as BigInteger and are turned into BigDecimal with scale 0, keeping the
        // exact integer value.
        BigDecimal maxDaily = toBigDecimal(massimaleItem.getLimitiMassimale().getMaxGiornaliero());
        BigDecimal minDaily = toBigDecimal(massimaleItem.getLimitiMassimale().getMinGiornaliero());
        BigDecimal maxMonthly = toBigDecimal(massimaleItem.getLimitiMassimale().getMaxMensile());
        BigDecimal minMonthly = toBigDecimal(massimaleItem.getLimitiMassimale().getMinMensile());
        // The monthly term from the maxima entry is passed to the modify screen as its validity
        // period value.
        long validityPeriodValue = massimaleItem.getTermineMensile().longValue();

        // Passes this fragment as the listener, so the modify screen's confirmation comes back to
        // onLimitsConfirmed.
        AbstractCardFluxActivity.class.cast(getActivity()).pushFragment(CarteDebitoVariazioneLimitiStep1ModifyFragment.newInstance(position, item, this, maxDaily, minDaily, maxMonthly, minMonthly, validityPeriodValue), CarteDebitoVariazioneLimitiStep1ModifyFragment.TAG);
    }

    @Override
    public void onLimitsConfirmed(int position, BigDecimal dailyLimit, int validityPeriod, BigDecimal monthlyLimit) {


        // compareTo ignores scale, so 100 and 100.00 do not count as a change. A flag is only ever
        // set here, never cleared, so an edit that returns to the original value keeps its flag.
        // For example, daily 250 changed to 500 sets dailyChanged, and an unchanged monthly limit
        // leaves monthlyChanged as it was.
        if (limitItems.get(position).getDailyLimit().compareTo(dailyLimit) != 0) {
            limitItems.get(position).setDailyChanged(true);
            limitItems.get(position).setDailyLimit(dailyLimit);
        }

        if (limitItems.get(position).getMonthlyLimit().compareTo(monthlyLimit) != 0) {
            limitItems.get(position).setMonthlyChanged(true);
            limitItems.get(position).setMonthlyLimit(monthlyLimit);
        }

        CartaDebitoLimitListAdapter.CartaDebitoLimitItem currentItem = limitItems.get(position);

        // Both limits and the validity period are written whether or not they changed, so the item
        // always holds the modify screen's last values.
        currentItem.setDailyLimit(dailyLimit);
        currentItem.setMonthlyLimit(monthlyLimit);
        currentItem.setDailyValidityPeriod(validityPeriod);

        // Redraws the rows so the new amounts show once the modify screen is popped.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showCode(String code) {

    }

    @Override
    public void showLoading() {
        // Announces the wait for screen readers as the spinner appears.
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
        // The announcement follows hiding the spinner, so screen readers report completion after
        // the view changes.
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.caricamento_completato));
    }

    @Override
    public void showListCardBlockError(ErrorGetListCardBlock errorGetListCardBlock) {
        // A block-list failure ends the chain here, and no detail request is made.
        errorView.showNetworkErrors(errorGetListCardBlock);
    }

    @Override
    public void showDettaglioVariazioneLimitiError(ErrorDettaglioCartaDebitoVariazioneTemporanea errorDettaglioCartaDebitoVariazioneTemporanea) {
        errorView.showNetworkErrors(errorDettaglioCartaDebitoVariazioneTemporanea);
    }

    @Override
    public void showVariazioneLimitiSimulationError(ErrorCartaDebitoVariazioneTemporaneaSimulation errorCartaDebitoVariazioneTemporaneaSimulation) {

    }

    @Override
    public void showVariazioneLimitiError(ErrorCartaDebitoVariazioneTemporaneaService errorCartaDebitoVariazioneTemporaneaService) {

    }

    /**
     * Stores the blocks and redraws the card with them. It requests the detail only when a block
     * matches the card; otherwise it shows the not-found message and the list stays empty.
     */
    @Override
    public void showListCardBlockResult(ResponseGetListCardBlock responseGetListCardBlock) {
        cardBlocks = responseGetListCardBlock.getPayload().getListaCarte();
        bindCardView();
        CardBlock cardBlock = CarteUtils.findCardBlock(cardBlocks, cardDetail, infoCarta);

        if (cardBlock != null) {
            requestCardDetail();
        } else {

            String message = getResources().getString(R.string.validator_cardblock_not_found);
            errorView.showError(message);
        }
    }

    @Override
    public void showDettaglioVariazioneLimitiResult(ResponseDettaglioCartaDebitoVariazioneTemporanea responseDettaglioCartaDebitoVariazioneTemporanea) {

        massimale = responseDettaglioCartaDebitoVariazioneTemporanea.getPayload().getMassimaliDebito();

        // A new list is built on every response, but edits made or restored before it are kept.
        // Item order here defines the position mapping used in openModifyLimit.
        List<CartaDebitoLimitListAdapter.CartaDebitoLimitItem> previousItems = limitItems;
        limitItems = new ArrayList<>();

        // The titles are fixed Italian text rather than resources; each item copies its maxima,
        // remaining amounts and editable flags from one server entry.
        CartaDebitoMassimaleItem prt = massimale.getPRT();

        CartaDebitoLimitListAdapter.CartaDebitoLimitItem prtItem = new CartaDebitoLimitListAdapter.CartaDebitoLimitItem();
        prtItem.setTitle("Limiti prelievo da sportello ATM");
        prtItem.setDailyLimit(prt.getMassimaleGiornaliero());
        prtItem.setDailyRemaining(prt.getResiduoGiornaliero());
        prtItem.setMonthlyLimit(prt.getMassimaleMensile());
        prtItem.setMonthlyRemaining(prt.getResiduoMensile());
        prtItem.setDailyEditable(prt.getGiornalieroModificabile());
        prtItem.setMonthlyEditable(prt.getMensileModificabile());

        limitItems.add(prtItem);

        CartaDebitoMassimaleItem pat = massimale.getPAT();

        CartaDebitoLimitListAdapter.CartaDebitoLimitItem patItem = new CartaDebitoLimitListAdapter.CartaDebitoLimitItem();
        patItem.setTitle("Limiti pagamento (POS, Internet, sportello ATM)");
        patItem.setDailyLimit(pat.getMassimaleGiornaliero());
        patItem.setDailyRemaining(pat.getResiduoGiornaliero());
        patItem.setMonthlyLimit(pat.getMassimaleMensile());
        patItem.setMonthlyRemaining(pat.getResiduoMensile());
        patItem.setDailyEditable(pat.getGiornalieroModificabile());
        patItem.setMonthlyEditable(pat.getMensileModificabile());

        limitItems.add(patItem);

        CartaDebitoMassimaleItem bot = massimale.getBOT();

        CartaDebitoLimitListAdapter.CartaDebitoLimitItem botItem = new CartaDebitoLimitListAdapter.CartaDebitoLimitItem();
        botItem.setTitle("Limiti bonifico da sportello ATM");
        botItem.setDailyLimit(bot.getMassimaleGiornaliero());
        botItem.setDailyRemaining(bot.getResiduoGiornaliero());
        botItem.setMonthlyLimit(bot.getMassimaleMensile());
        botItem.setMonthlyRemaining(bot.getResiduoMensile());
        botItem.setDailyEditable(bot.getGiornalieroModificabile());
        botItem.setMonthlyEditable(bot.getMensileModificabile());

        limitItems.add(botItem);

        CartaDebitoMassimaleItem git = massimale.getGIT();

        CartaDebitoLimitListAdapter.CartaDebitoLimitItem gitItem = new CartaDebitoLimitListAdapter.CartaDebitoLimitItem();
        gitItem.setTitle("Limiti giroconto da sportello ATM");
        gitItem.setDailyLimit(git.getMassimaleGiornaliero());
        gitItem.setDailyRemaining(git.getResiduoGiornaliero());
        gitItem.setMonthlyLimit(git.getMassimaleMensile());
        gitItem.setMonthlyRemaining(git.getResiduoMensile());
        gitItem.setDailyEditable(git.getGiornalieroModificabile());
        gitItem.setMonthlyEditable(git.getMensileModificabile());


        limitItems.add(gitItem);
        // When a previous list exists, from a restore or an earlier response, it replaces the one
        // just built. The user's edits and flags are kept, but its remaining amounts and editable
        // flags are not refreshed from this response.
        if (previousItems != null) {
            limitItems = previousItems;
        }

        // A new adapter is made on every response, and its click listener is set before any row
        // can be tapped.
        adapter = new CartaDebitoLimitListAdapter(this.getActivity(), limitItems);
        limitList.setAdapter(adapter);
        adapter.setListener(new CartaDebitoLimitListAdapter.CartaDebitoLimitListListener() {
            @Override
            public void onLimitClick(int position, CartaDebitoLimitListAdapter.CartaDebitoLimitItem item) {
                CarteDebitoVariazioneLimitiStep1Fragment.this.openModifyLimit(position, item);
            }
        });

        // The editable flags are read from the response rather than from limitItems, so the
        // messages below always match the server even when older items were kept.
        boolean prtModDaily = massimale.getPRT().getGiornalieroModificabile();
        boolean prtModMonthly = massimale.getPRT().getMensileModificabile();

        boolean patModDaily = massimale.getPAT().getGiornalieroModificabile();
        boolean patModMonthly = massimale.getPAT().getMensileModificabile();

        boolean botModDaily = massimale.getBOT().getGiornalieroModificabile();
        boolean botModMonthly = massimale.getBOT().getMensileModificabile();

        boolean gitModDaily = massimale.getGIT().getGiornalieroModificabile();
        boolean gitModMonthly = massimale.getGIT().getMensileModificabile();


        // Runs when any of the eight flags is false. It adds a general message, then one line per
        // category naming the locked period. For example, if PRT daily is editable but monthly is
        // not, "mensile" is placed into the PRT message.
        if (!prtModDaily || !prtModMonthly || !patModDaily || !patModMonthly || !botModDaily || !botModMonthly || !gitModDaily || !gitModMonthly) {

            List<String> errors = new ArrayList<>();

            errors.add(getString(R.string.validator_variazione_limite_debito_disabled));

            // Used when both periods of a category are locked.
            String both = "giornaliero" + " e " + "mensile";

            if (!prtModDaily || !prtModMonthly) {

                String trovato;
                if (!prtModDaily && !prtModMonthly) {
                    trovato = both;
                } else if (prtModDaily) {
                    trovato = "mensile";
                } else {
                    trovato = "giornaliero";
                }

                String message = String.format(getString(R.string.validator_variazione_limite_debito_diabled_prt), trovato);
                errors.add(message);
            }

            if (!patModDaily || !patModMonthly) {

                String trovato;
                if (!patModDaily && !patModMonthly) {
                    trovato = both;
                } else if (patModDaily) {

                    trovato = "mensile";
                } else {
                    trovato = "giornaliero";
                }

                String message = String.format(getString(R.string.validator_variazione_limite_debito_diabled_pat), trovato);
                errors.add(message);
            }

            if (!botModDaily || !botModMonthly) {

                String trovato;
                if (!botModDaily && !botModMonthly) {
                    trovato = both;
                } else if (botModDaily) {
                    trovato = "mensile";
                } else {
                    trovato = "giornaliero";
                }

                String message = String.format(getString(R.string.validator_variazione_limite_debito_diabled_bot), trovato);
                errors.add(message);
            }

            if (!gitModDaily || !gitModMonthly) {
                String trovato;
                if (!gitModDaily && !gitModMonthly) {
                    trovato = both;
                } else if (gitModDaily) {
                    trovato = "mensile";
                } else {
                    trovato = "giornaliero";
                }

                String message = String.format(getString(R.string.validator_variazione_limite_debito_diabled_git), trovato);
                errors.add(message);
            }


            errorView.showErrors(errors);

            // Disables confirm only when all eight flags are false. When all are true this block
            // is skipped and the button is left as it was.
            getView().findViewById(R.id.toolbar_confirm_button).setEnabled(prtModDaily || prtModMonthly || patModDaily || patModMonthly || botModDaily || botModMonthly || gitModDaily || gitModMonthly);
        }

    }

    @Override
    public void showVariazioneLimitiSimulationResult(ResponseCartaDebitoVariazioneTemporaneaSimulation responseCartaDebitoVariazioneTemporaneaSimulation) {

    }

    @Override
    public void showVariazioneLimitiResult(ResponseCartaDebitoVariazioneTemporaneaService responseCartaDebitoVariazioneTemporaneaService) {

    }

    @Override
    public void onBack() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void setLoading(boolean b) {

    }

    @Override
    public void showRetry() {
        // Shows the session-deleted dialog.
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

    /**
     * Converts through the decimal string, giving a BigDecimal with scale 0 and the same value; a
     * null input throws NullPointerException.
     */
    private BigDecimal toBigDecimal(BigInteger bigInteger) {
        String string = bigInteger.toString();
        return new BigDecimal(string);
    }
}
