/*
 * Shows the holder's card and an optional additional card, each with a toggle, and suspends or
 * reactivates the cards the user switches before opening the completion screen. After the view
 * exists, onActivityCreated requests the block list; showCardBlocks renders the primary card and
 * then requests the additional card's info, which showCardInfo renders. Confirm runs
 * validateSelection, which marks each card needing an action with an empty entry in blockResults.
 * proceedToNextStep then sends one request at a time, and each result callback records "OK" or
 * "KO" and calls it again until no entry is empty. cardInfos, cardBlocks, blockResults and
 * currentCardInfo are the state shared across these asynchronous steps.
 */
package com.velvonia.presentation.fragment.carte.cartesospensione;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.carte.CarteSospensioneSbloccoContracts;
import com.velvonia.applogic.presenters.carte.CarteSospensioneSbloccoPresenter;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.bloccotempcarta.ErrorBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.response.ResponseBloccoTempCarta;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.ErrorGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaInput;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getinfocarta.RequestGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.RequestGetInfoCartaPayload;
import com.velvonia.model.networking.services.getinfocarta.ResponseGetInfoCarta;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.sbloccocarta.ErrorSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.request.RequestSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.response.ResponseSbloccoCarta;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.utils.CardUIHelper;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@WithPresenter(
        value = CarteSospensioneSbloccoPresenter.class
)
public class CarteSospensioneSbloccoV2Fragment extends PresenterHelperFragment
        implements CarteSospensioneSbloccoContracts.View {

    public static final String TAG = CarteSospensioneSbloccoV2Fragment.class.getSimpleName();

    /** The card details. */
    private CarteDetail cardDetail, additionalCardDetail;

    /** The card infos. */
    private Map<String, InfoCartaOutput> cardInfos;

    /** The card info for blocking. */
    private InfoCartaOutput currentCardInfo;

    /** The card blocks. */
    private List<CardBlock> cardBlocks;

    /** The block results. */
    private Map<String, String> blockResults;

    /** The user interface elements. */
    private ViewGroup primaryCardView, additionalCardView;
    private TextView additionalCardHeader;
    private ErrorView errorView;
    private View progressView;

    /** The actions listener. */
    private CarteSospensioneSbloccoContracts.ActionsListener actionsListener;

    @Override
    protected void onPresenterReady(final Presenter presenter){
        // The cast assumes the presenter named in @WithPresenter implements ActionsListener; any
        // other presenter throws ClassCastException here.
        actionsListener = (CarteSospensioneSbloccoContracts.ActionsListener) presenter;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // KEY_CARD_DETAIL is required: without it cardDetail is null and the getPan call below
        // throws.
        cardDetail = getArguments().getParcelable("KEY_CARD_DETAIL");
        cardInfos = new HashMap<>();
        // The primary card's info comes ready from the caller, so only the additional card needs a
        // service request.
        cardInfos.put(cardDetail.getPan(),
                (InfoCartaOutput) getArguments().getParcelable("KEY_INFO_CARTA"));
        // The additional card is optional; leaving the field null keeps the view hidden and skips
        // its info request.
        if (getArguments().containsKey("KEY_CARD_DETAIL_AGGIUNTIVA")){
            additionalCardDetail = getArguments().getParcelable("KEY_CARD_DETAIL_AGGIUNTIVA");
        } else {
            additionalCardDetail = null;
        }
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_carte_sospensione_sblocco_v2,
                container,
                false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        //ui elements
        progressView = view.findViewById(R.id.carte_indeterminate_progress);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        primaryCardView = (ViewGroup) view.findViewById(R.id.carta_titolare);
        additionalCardView = (ViewGroup) view.findViewById(R.id.carta_aggiuntiva);
        additionalCardHeader = (TextView) view.findViewById(R.id.carta_aggiuntiva_intestazione);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // The toolbar is set up and the card state is reloaded every time.
        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));
        // Registers the tracking context for the confirmation step of the suspend/unblock flow.
        new TealiumUtils(getContext()).attachTealiumFeatures(
                getString(R.string.card_tracciamenti_funzionalita_name),
                getString(R.string.card_tracciamenti_sospensione_sblocco_flusso_name),
                getString(R.string.card_tracciamenti_sospensione_sblocco_step_conferma));
        // Runs here, not in onCreate, because it touches views that onViewCreated looks up.
        setupInitialView();
    }

    /**
     * The host activity must be an AbstractCardFluxActivity; the cast for the title throws
     * otherwise. Confirm and cancel are wired here rather than in the layout.
     */
    public void setupToolbar(final Toolbar toolbar){
        toolbar.setNavigationContentDescription(getResources().getString(R.string.cancel));
        final TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(AbstractCardFluxActivity.class
                .cast(getActivity()).getScreenTitle());
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (toolbar.findViewById(R.id.toolbar_cancel_button) != null){
            toolbar.findViewById(R.id.toolbar_cancel_button)
                    .setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(final View v){
                            // With an empty back stack there is nothing to pop, so the whole
                            // activity is finished instead of pressing back.
                            if (getActivity().getSupportFragmentManager().getBackStackEntryCount()
                                    == 0){
                                getActivity().supportFinishAfterTransition();
                            } else {
                                getActivity().onBackPressed();
                            }
                        }
                    });
        }
        final Button confirmButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setText(R.string.conferma);
        confirmButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View view){
                // All checks and the request sequence start from this click.
                validateSelection();
            }
        });
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
        ((Button) toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.cancel);
    }

    /**
     * The additional card stays hidden until its info arrives in showCardInfo; the block list
     * request starts the loading chain.
     */
    private void setupInitialView(){
        primaryCardView.setVisibility(View.VISIBLE);
        additionalCardView.setVisibility(View.GONE);
        additionalCardHeader.setVisibility(View.GONE);
        requestCardBlockList();
    }

    private void showCardState(final InfoCartaOutput infoCarta){
        // The category text, trimmed and compared ignoring case, decides whether the info belongs
        // to the additional card; any other value renders into the primary card.
        final boolean isAdditional = infoCarta.getDescCateg().trim()
                .equalsIgnoreCase("AGGIUNTIVA");
        final CarteDetail cardDetail = isAdditional ? additionalCardDetail : this.cardDetail;
        final ViewGroup card = isAdditional ? additionalCardView : primaryCardView;
        // Binding uses cardBlocks, which is why this method is only called after showCardBlocks
        // has stored them.
        CardUIHelper.bindCardBlocks(card, cardDetail, infoCarta, cardBlocks);
        final SwitchCompat toggle = (SwitchCompat) card.findViewById(R.id.card_toggle);
        String status = "";
        // The checks run in this order, so a card matching the active code is shown active even
        // when its list state is DA_ATTIVARE. A checked toggle means active: unchecking an active
        // card requests a suspension and checking a suspended one requests reactivation.
        if (CarteUtils.isAtCode(infoCarta.getStato())){
            status = getString(R.string.card_stato_attiva);
            toggle.setEnabled(true);
            toggle.setChecked(true);
        } else if (cardDetail.getStato().equalsIgnoreCase("DA_ATTIVARE")){
            status = getString(R.string.card_stato_da_attivare);
            toggle.setEnabled(false);
            toggle.setChecked(false);
        } else if (CarteUtils.isSospesaCode(infoCarta.getStato())){
            status = getString(R.string.card_stato_sospesa);
            toggle.setEnabled(true);
            toggle.setChecked(false);
        } else {
            status = getString(R.string.card_stato_bloccata);
            toggle.setEnabled(false);
            toggle.setChecked(false);
        }
        ((TextView) card.findViewById(R.id.card_state)).setText(String.format(
                getString(R.string.card_flussi_stato_carta),
                status));
    }

    private void validateSelection(){
        // Clears any earlier message and starts a fresh result map, so a repeated confirm
        // re-evaluates both cards from scratch.
        errorView.refresh();
        blockResults = new HashMap<>();
        //main card check
        final boolean isToggablePrimary = cardInfos.get(cardDetail.getPan()).getStato()
                .equalsIgnoreCase("AT");
        final boolean isLockedPrimary = cardInfos.get(cardDetail.getPan()).getStato()
                .equalsIgnoreCase("ZL");
        final boolean isPrimarySelected = ((SwitchCompat) primaryCardView
                .findViewById(R.id.card_toggle)).isChecked();
        // A card needs an action when its info state is "AT" and the toggle was turned off, or
        // "ZL" and it was turned on. Example: primary "AT", switch off, so blockResults becomes
        // {primaryPan: ""}.
        if (isToggablePrimary && !isPrimarySelected || isLockedPrimary && isPrimarySelected){
            // A matching block entry is required to build the later request; without one
            // validation stops here with nothing sent.
            if (CarteUtils.findCardBlockByOutput(cardBlocks, cardInfos.get(cardDetail.getPan())) == null){
                final String message = getResources()
                        .getString(R.string.validator_cardblock_not_found);
                errorView.showError(message);
                return;
            }
            blockResults.put(cardDetail.getPan(), "");
        }
        //secondary card check
        if (additionalCardDetail == null
                || cardInfos.get(additionalCardDetail.getPan()) == null){
            // With only a primary card, a blocked state takes precedence over the "select at least
            // one" message.
            if (CarteUtils.isBlockedCode(cardInfos.get(cardDetail.getPan())
                    .getStato()) && additionalCardDetail == null){
                String message = getResources()
                        .getString(R.string.validator_cant_continue_locked_card);
                errorView.showError(message);
            } else if (blockResults.isEmpty() && additionalCardDetail == null){
                String message = getResources()
                        .getString(R.string.validator_sospensione_sblocco_at_least_one_selected);
                errorView.showError(message);
            } else {
                proceedToNextStep();
            }
            return;
        }
        final boolean isToggableSecondary = cardInfos.get(additionalCardDetail.getPan()).getStato()
                .equalsIgnoreCase("AT");
        final boolean isLockedSecondary = cardInfos.get(additionalCardDetail.getPan()).getStato()
                .equalsIgnoreCase("ZL");
        final boolean isSecondarySelected = ((SwitchCompat) additionalCardView
                .findViewById(R.id.card_toggle)).isChecked();
        // Same rule as for the primary card, applied to the additional card's own info and toggle.
        if (isToggableSecondary && !isSecondarySelected || isLockedSecondary && isSecondarySelected){
            if (CarteUtils
                    .findCardBlockByOutput(cardBlocks, cardInfos.get(additionalCardDetail.getPan())) == null){
                String message = getResources()
                        .getString(R.string.validator_cardblock_not_found);
                errorView.showError(message);
                return;
            }
            blockResults.put(additionalCardDetail.getPan(), "");
        }
        //evaluate if at least an action must be done
        if (blockResults.isEmpty()){
            // The "all locked" message needs both cards to be "BLOCCATA" in the list and neither
            // info state to be "ZL"; any other mix gets the generic selection message.
            if (cardDetail.getStato().equalsIgnoreCase("BLOCCATA")
                    && !isLockedPrimary && additionalCardDetail.getStato()
                    .equalsIgnoreCase("BLOCCATA") && !isLockedSecondary){
                String message = getResources()
                        .getString(R.string.validator_sospensione_sblocco_all_locked);
                errorView.showError(message);
            } else {
                String message = getResources()
                        .getString(R.string.validator_sospensione_sblocco_at_least_one_selected);
                errorView.showError(message);
            }
        } else {
            proceedToNextStep();
        }
    }

    /**
     * Picks the first pending card, primary before additional. Example with both pending: the
     * first call sends the primary request; its result callback writes "OK" and calls back here,
     * which sends the additional request; after that result no entry is empty and the completion
     * screen is pushed.
     */
    private void proceedToNextStep(){
        if (blockResults.containsKey(cardDetail.getPan()) && blockResults.get(cardDetail.getPan())
                .isEmpty()){
            // Setting currentCardInfo before dispatching lets the asynchronous callback know which
            // PAN to record.
            currentCardInfo = cardInfos.get(cardDetail.getPan());
            dispatchCardAction(currentCardInfo);
        } else if (additionalCardDetail != null
                && blockResults.containsKey(additionalCardDetail.getPan()) && blockResults
                .get(additionalCardDetail.getPan())
                .isEmpty()){
            currentCardInfo = cardInfos.get(additionalCardDetail.getPan());
            dispatchCardAction(currentCardInfo);
        } else {
            // Reached once nothing is pending; the completion screen receives both maps to show
            // each card's outcome.
            AbstractCardFluxActivity.class
                    .cast(getActivity())
                    .pushFragment(
                            CarteSospensioneSbloccoCompletedV2Fragment.newInstance(cardInfos, blockResults),
                            CarteSospensioneSbloccoCompletedV2Fragment.TAG);
        }
    }

    /**
     * A suspended card is reactivated; any other state gets a temporary block request. A null info
     * sends nothing and records no result.
     */
    private void dispatchCardAction(final InfoCartaOutput infoCarta){
        if (infoCarta != null){
            if (CarteUtils.isSospesaCode(infoCarta.getStato())){
                requestUnblockCard(infoCarta);
            } else {
                requestBlockCard(infoCarta);
            }
        }
    }

    /* Implementation of CarteSospensioneSbloccoContracts.View */

    @Override
    public void showMessage(final String message){
        //not required
    }

    @Override
    public void showBlockTempError(final ErrorBloccoTempCarta response){
        // A failure is recorded as "KO" rather than retried, so the sequence moves on to the next
        // pending card.
        blockResults.put(currentCardInfo.getPan(), "KO");
        currentCardInfo = null;
        proceedToNextStep();
    }

    @Override
    public void showUnblockError(final ErrorSbloccoCarta response){
        // Same handling as a block failure: record "KO" and continue with the next card.
        blockResults.put(currentCardInfo.getPan(), "KO");
        currentCardInfo = null;
        proceedToNextStep();
    }

    @Override
    public void showProgress(){
    }

    @Override
    public void showLoading(){
        // Announces the wait for accessibility services as well as showing the spinner.
        AccessibilityUtils.announce(getContext(), getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading(){
        progressView.setVisibility(View.GONE);
        // Announces completion after hiding the spinner.
        AccessibilityUtils.announce(getContext(), getString(R.string.caricamento_completato));
    }

    @Override
    public void showCardBlocksError(final ErrorGetListCardBlock error){

    }

    @Override
    public void showCardInfoError(final ErrorGetInfoCarta error){

    }

    @Override
    public void setLoading(final boolean pullToRefresh){
        //not required
    }

    @Override
    public void showRetry(){
        // The presenter's retry signal is answered with the session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(),
                getContext());
    }

    @Override
    public void showContent(){
        // The presenter's content signal is answered with the block-app dialog.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(),
                getActivity());
    }

    @Override
    public void showCardBlocks(final ResponseGetListCardBlock responseGetListCardBlock){
        // Stored before any card is rendered, since showCardState and validation both read the
        // block list.
        cardBlocks = responseGetListCardBlock.getPayload().getListaCarte();
        showCardState(cardInfos.get(cardDetail.getPan()));
        if (additionalCardDetail != null){
            // The additional info is requested only after the blocks arrive, so its rendering
            // finds cardBlocks already set.
            requestAdditionalCardInfo();
        }
    }

    @Override
    public void showCardInfo(final ResponseGetInfoCarta infoCarta){
        if (infoCarta.getPayload().getInfoCarta() != null){
            // Stored under the PAN from the response; validateSelection looks it up by
            // additionalCardDetail's PAN, so a different PAN leaves the additional card treated as
            // absent.
            cardInfos.put(infoCarta.getPayload().getInfoCarta().getPan(),
                    infoCarta.getPayload().getInfoCarta());
        }
        // A null info keeps the additional section hidden, so the user cannot toggle a card whose
        // state is unknown.
        if (infoCarta.getPayload().getInfoCarta() == null){
            additionalCardHeader.setVisibility(View.GONE);
            additionalCardView.setVisibility(View.GONE);
        } else {
            additionalCardHeader.setVisibility(View.VISIBLE);
            additionalCardView.setVisibility(View.VISIBLE);
            showCardState(infoCarta.getPayload().getInfoCarta());
        }
    }

    @Override
    public void showBlockTempResult(final ResponseBloccoTempCarta response){
        // Records success for the in-flight card and clears it before the next step sets a new
        // one.
        blockResults.put(currentCardInfo.getPan(), "OK");
        currentCardInfo = null;
        proceedToNextStep();
    }

    @Override
    public void showUnblockResult(final ResponseSbloccoCarta response){
        // Same bookkeeping as a successful block: record "OK", clear, continue.
        blockResults.put(currentCardInfo.getPan(), "OK");
        currentCardInfo = null;
        proceedToNextStep();
    }

    @Override
    public void hideProgress(){
    }

    @Override
    public void hideProgress43(){
        // The presenter's hideProgress43 signal is answered with the update-app dialog.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(),
                getActivity());
    }

    private void showErrorDialog(final String title, final String message){
        // Shows an error icon with a single "Ok" button.
        final GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo,
                title,
                message,
                "Ok");
        dialog.show(getFragmentManager(), GenericDialogFragment.TAG);
    }


    /* Service request methods */

    private void requestCardBlockList(){
        RequestGetListCardBlock requestGetcardBlock = new RequestGetListCardBlock();
        // The block list request carries no payload.
        requestGetcardBlock.setPayload(null);
        actionsListener.loadCardBlocks(getActivity(), requestGetcardBlock);
    }

    private void requestAdditionalCardInfo(){
        // Only the additional card needs fetching; the primary info came with the arguments.
        final String panAggiuntiva = additionalCardDetail.getPan();
        //request additional card info
        final RequestGetInfoCarta requestACI = new RequestGetInfoCarta();
        final RequestGetInfoCartaPayload payloadACI = new RequestGetInfoCartaPayload();
        final InfoCartaInput infoCartaInputACI = new InfoCartaInput();
        // The request is keyed by PAN alone, with the other two identifiers empty and the balance
        // flag set.
        infoCartaInputACI.setChiaveAnagrafica("");
        infoCartaInputACI.setIbanSF("");
        infoCartaInputACI.setPan(panAggiuntiva);
        infoCartaInputACI.setFlagSaldo(true);
        payloadACI.setInfoCartaInput(infoCartaInputACI);
        requestACI.setPayload(payloadACI);
        actionsListener.loadCardInfo(getContext(), requestACI);
    }

    private void requestBlockCard(final InfoCartaOutput cardInfo){
        // Needs cardBlocks and the activity's primary customer profile; a null result means no
        // request could be built.
        final RequestBloccoTempCarta request = CarteUtils
                .buildBloccoTempRequest(cardInfo,
                        cardBlocks,
                        ((AbstractCardFluxActivity) getActivity()).getPrimaryCustomerProfile());
        // When no request can be built, a dialog is shown and nothing is sent, so no callback
        // writes an outcome and the pending entry stays empty.
        if (request == null){
            String message = getResources().getString(R.string.validator_cardblock_not_found);
            showErrorDialog(getString(R.string.carte_generic_error), message);
        } else {
            actionsListener.blockTempCard(getContext(), request);
        }
    }

    private void requestUnblockCard(final InfoCartaOutput cardInfo){
        // Unlike blocking, unblocking needs no customer profile; a null result is handled the same
        // way.
        final RequestSbloccoCarta request = CarteUtils.buildSbloccoRequest(
                cardInfo,
                cardBlocks);
        if (request == null){
            String message = getResources().getString(R.string.validator_cardblock_not_found);
            showErrorDialog(getString(R.string.carte_generic_error), message);
        } else {
            actionsListener.unblockCard(getContext(), request);
        }
    }
}
