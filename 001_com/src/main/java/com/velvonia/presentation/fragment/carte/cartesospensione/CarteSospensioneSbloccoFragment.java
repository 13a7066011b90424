/*
 * Drives a screen that shows one payment card (main or additional) and, on confirm, sends either a
 * temporary-block request or an unblock request through the presenter. Arguments are read in
 * onCreate and views are bound in onViewCreated. onActivityCreated then starts a chain: the
 * card-block list loads, showCardBlocks re-renders, and when an additional card was passed its
 * info is fetched so showCardInfo can reveal the tab selector. renderCardInfo sets the shared
 * state (selectedInfoCarta, stato) that onConfirm, the request builders and the result screens all
 * read. Fingerprint or OTP input leads into the unblock request, and every outcome pushes a
 * completion fragment on the host activity.
 */
package com.velvonia.presentation.fragment.carte.cartesospensione;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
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
import com.velvonia.model.networking.services.ErrorNetwork;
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
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.utils.CardUIHelper;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.SimpleTabView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.List;

/**
 * The annotation names the presenter class; the instance reaches this fragment through
 * onPresenterReady.
 */
@WithPresenter(value = CarteSospensioneSbloccoPresenter.class)
public class CarteSospensioneSbloccoFragment extends PresenterHelperFragment
        implements CarteSospensioneSbloccoContracts.View, CheckFragment.CheckFragmentCallback {

    public static final String TAG = CarteSospensioneSbloccoFragment.class.getSimpleName();

    /**
     * Bundle keys used by newInstance to write the arguments and by onCreate to read them back.
     */
    private static final String KEY_CARD_DETAIL = "KEY_CARD_DETAIL";
    private static final String KEY_CARD_DETAIL_AGGIUNTIVA = "KEY_CARD_DETAIL_AGGIUNTIVA";
    private static final String KEY_INFO_CARTA = "KEY_INFO_CARTA";
    private static final String KEY_IS_CARTA_AGGIUNTIVA_DEFAULT = "KEY_IS_CARTA_AGGIUNTIVA_DEFAULT";

    private CarteDetail mainCardDetail;
    private CarteDetail additionalCardDetail;
    private InfoCartaOutput mainInfoCarta;
    private InfoCartaOutput additionalInfoCarta;
    /**
     * The card info currently on screen, replaced by every renderCardInfo call; onConfirm, both
     * request builders and the result and error screens all act on it.
     */
    private InfoCartaOutput selectedInfoCarta;

    /**
     * Copy of the selected info's state code; onConfirm chooses block or unblock from it.
     */
    private String stato;
    /**
     * Null until showCardBlocks stores the server list, so any render before that binds without
     * block data.
     */
    private List<CardBlock> cardBlocks;
    private boolean isAdditionalDefault;

    /**
     * Assigned in onPresenterReady; every request method goes through it, so they must run after
     * the presenter is ready.
     */
    private CarteSospensioneSbloccoContracts.ActionsListener actionsListener;
    private View progressView;
    private ErrorView errorView;
    private SimpleTabView tabView;
    private ViewGroup cardSelector;
    private TextView cardState;
    private String otpValue;
    /**
     * Kept so later results and errors can stop its progress or dismiss it; it stays null until
     * hideProgress first opens it.
     */
    private CheckFragment checkFragment;
    private TextView actionTypeView;

    /**
     * The additional card is written only when non-null, so its key is absent rather than null
     * when there is none; isAdditionalDefault decides whether tab 1 is preselected later.
     */
    public static CarteSospensioneSbloccoFragment newInstance(CarteDetail cardDetail, InfoCartaOutput infoCarta,
                                                              CarteDetail additionalCardDetail, boolean isAdditionalDefault) {

        CarteSospensioneSbloccoFragment carteSospensioneSbloccoFragment = new CarteSospensioneSbloccoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_CARD_DETAIL, cardDetail);
        bundle.putParcelable(KEY_INFO_CARTA, infoCarta);
        if (additionalCardDetail != null) bundle.putParcelable(KEY_CARD_DETAIL_AGGIUNTIVA, additionalCardDetail);
        bundle.putBoolean(KEY_IS_CARTA_AGGIUNTIVA_DEFAULT, isAdditionalDefault);
        carteSospensioneSbloccoFragment.setArguments(bundle);

        return carteSospensioneSbloccoFragment;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (CarteSospensioneSbloccoContracts.ActionsListener) presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainCardDetail = getArguments().getParcelable(KEY_CARD_DETAIL);
        mainInfoCarta = getArguments().getParcelable(KEY_INFO_CARTA);
        // containsKey tells an omitted additional card apart from one that is present, matching
        // the conditional put in newInstance.
        if (getArguments().containsKey(KEY_CARD_DETAIL_AGGIUNTIVA))
            additionalCardDetail = getArguments().getParcelable(KEY_CARD_DETAIL_AGGIUNTIVA);
        else additionalCardDetail = null;
        isAdditionalDefault = getArguments().getBoolean(KEY_IS_CARTA_AGGIUNTIVA_DEFAULT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_sospensione_sblocco, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressView = view.findViewById(R.id.carte_indeterminate_progress);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        tabView = (SimpleTabView) view.findViewById(R.id.card_aggiuntiva_tab_view);
        cardSelector = (ViewGroup) view.findViewById(R.id.card_selector);
        cardState = (TextView) view.findViewById(R.id.card_state);
        actionTypeView = (TextView) view.findViewById(R.id.tv_action_type);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar is set up on every creation. The first render of the main card runs only on
        // a fresh creation, not when the fragment is restored from saved state.
        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));
        // The first render of the main card happens before the block list has arrived;
        // showCardBlocks renders again once it does.
        if (savedInstanceState == null) {
            renderCardInfo(mainInfoCarta);
        }

        tabView.setSimpleTabListener(new SimpleTabView.SimpleTabListener() {
            @Override
            public void onTabSelected(int position, View view) {
                // Tab 0 is always the main card and tab 1 the additional card, whose info comes
                // from showCardInfo.
                if (position == 0) renderCardInfo(mainInfoCarta);
                else if (position == 1) renderCardInfo(additionalInfoCarta);
            }
        });

        // The selector stays hidden until showCardInfo returns non-null additional info.
        cardSelector.setVisibility(View.GONE);

        new TealiumUtils(getContext()).attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_carte),
                getString(R.string.tealium_flusso_name_sospensione_attivazione),
                getString(R.string.tealium_step_name_carte_conferma));

        // Starts the load chain; the result comes back through showCardBlocks or
        // showCardBlocksError.
        requestCardBlocks();
    }

    /**
     * Casts the host to AbstractCardFluxActivity and AppCompatActivity, so the host must be both;
     * the toolbar layout must contain the confirm button, title and back arrow views, which are
     * used without null checks.
     */
    public void setupToolbar(Toolbar toolbar) {
        toolbar.setNavigationContentDescription(getResources().getString(R.string.cancel));
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (toolbar.findViewById(R.id.toolbar_cancel_button) != null)
            toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty back stack this screen is the first in the activity, so the
                    // activity finishes; otherwise the previous fragment is popped.
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0)
                        getActivity().supportFinishAfterTransition();
                    else
                        getActivity().onBackPressed();
                }
            });

        Button confirmButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setText(R.string.conferma);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });

        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);

        Button backButton = (Button) toolbar.findViewById(R.id.toolbar_cancel_button);
        backButton.setText(R.string.cancel);
    }

    /**
     * Picks the detail to draw: the additional detail only when the info's category, trimmed and
     * compared without case, is "AGGIUNTIVA" and an additional detail exists; otherwise the main
     * detail is used. For example, " aggiuntiva " with no additional detail falls back to the main
     * detail.
     */
    private void renderCardInfo(InfoCartaOutput info) {
        selectedInfoCarta = info;
        CarteDetail selectedCard;

        if (info.getDescCateg().trim().equalsIgnoreCase("AGGIUNTIVA") && additionalCardDetail != null)
            selectedCard = additionalCardDetail;
        else
            selectedCard = mainCardDetail;

        /** Renderizza la card selezionata. */
        CardUIHelper.bindCardBlocks(getView(), selectedCard, info, cardBlocks);
        /** Stato della carta selezionata. */
        stato = info.getStato();
        // Precedence is: active code, then the detail's own "DA_ATTIVARE" state, then suspended
        // code, else blocked. So a suspended info whose detail is "DA_ATTIVARE" shows the
        // to-activate text, because that check comes first.
        String descrizioneStato = CarteUtils.isAtCode(stato) ? getString(R.string.card_stato_attiva) :
                selectedCard.getStato().equalsIgnoreCase("DA_ATTIVARE") ? getString(R.string.card_stato_da_attivare) :
                        CarteUtils.isSospesaCode(stato) ? getString(R.string.card_stato_sospesa) : getString(R.string.card_stato_bloccata);
        cardState.setText(String.format(getString(R.string.card_flussi_stato_carta), descrizioneStato));
        // Only an exact "AT" state selects the active-action label; every other state gets the
        // suspended-action label.
        actionTypeView.setText(getString("AT".equals(info.getStato())
                ? R.string.card_suspend_type_action_active
                : R.string.card_suspend_type_action_suspended));

    }

    /**
     * The checks run in order: a missing matching card block, then a blocked state, each showing
     * an inline error. After that, "AT" sends a temporary block and "ZL" an unblock, both matched
     * without case. Any other state does nothing.
     */
    private void onConfirm() {
        errorView.refresh();
        CardBlock selectedCardBlock = CarteUtils.findCardBlockByOutput(cardBlocks, selectedInfoCarta);
        if (selectedCardBlock == null) {
            String errorMessage = getResources().getString(R.string.validator_cardblock_not_found);
            errorView.showError(errorMessage);
        } else if (CarteUtils.isBlockedCode(selectedInfoCarta.getStato())) {
            String errorMessage = getResources().getString(R.string.validator_cant_continue_locked_card);
            errorView.showError(errorMessage);
        } else if (stato.equalsIgnoreCase("AT"))
            requestBlockTempCard();
        else if (stato.equalsIgnoreCase("ZL"))
            requestUnblock();
    }

    @Override
    public void showLoading() {
        // The loading change is also announced for accessibility users, and hideLoading announces
        // completion the same way.
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.caricamento_completato));
    }

    @Override
    public void showCardBlocksError(ErrorGetListCardBlock error) {
        // Any failure to load the block list shows the same generic error; the error details are
        // not read.
        errorView.showError(getString(R.string.carte_generic_error));
    }

    @Override
    public void showCardInfoError(ErrorGetInfoCarta error) {

    }

    @Override
    public void showBlockTempError(ErrorBloccoTempCarta error) {
        // The flag true marks the temporary-block flow, and handleError passes it on to the
        // completion screen.
        handleError(error, true);
    }

    @Override
    public void showUnblockError(ErrorSbloccoCarta error) {
        // The flag false marks the unblock flow, and handleError passes it on to the completion
        // screen.
        handleError(error, false);
    }

    @Override
    public void showCardBlocks(ResponseGetListCardBlock response) {
        cardBlocks = response.getPayload().getListaCarte();
        // Re-renders the card already on screen, for example tab 1 if it was chosen before the
        // list arrived, and the main card only when nothing was selected yet.
        renderCardInfo(selectedInfoCarta != null ? selectedInfoCarta : mainInfoCarta);
        // Additional card info is requested only after the block list is in place, so the
        // additional tab renders with block data.
        if (additionalCardDetail != null) requestCardInfo();
    }

    @Override
    public void showCardInfo(ResponseGetInfoCarta response) {
        additionalInfoCarta = response.getPayload().getInfoCarta();
        // A null payload info keeps the selector hidden and the screen limited to the main card.
        if (additionalInfoCarta == null) cardSelector.setVisibility(View.GONE);
        else {
            cardSelector.setVisibility(View.VISIBLE);
            // Selecting tab 1 fires the tab listener, which renders the additional card info.
            if (isAdditionalDefault) tabView.setTabSelection(1);
        }
    }

    @Override
    public void showBlockTempResult(ResponseBloccoTempCarta response) {
        // Only a "TITOLARE" category counts as the main card; any other category shows the
        // additional detail and passes true as the last flag.
        boolean isMainCard = selectedInfoCarta.getDescCateg().trim().equalsIgnoreCase("TITOLARE");
        CarteDetail detailToShow = isMainCard ? mainCardDetail : additionalCardDetail;
        // The first boolean is true for a successful result (handleError passes false), and the
        // second is true for block-temp (showUnblockResult passes false).
        AbstractCardFluxActivity.class.cast(getActivity()).pushFragment(
                CarteSospensioneSbloccoCompletedFragment.newInstance(detailToShow, selectedInfoCarta,
                        response.getPayload().getIdOperazione(), true, true, !isMainCard), CarteSospensioneSbloccoCompletedFragment.TAG);
    }

    @Override
    public void showProgress() {
        // A successful fingerprint hands its signed challenge to onOtpComplete as the OTP value,
        // which leads to the unblock request; a failure falls back to hideProgress.
        FingerprintAuthDialogFragment dialog = FingerprintAuthDialogFragment.newInstance();
        dialog.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String signedChallenge) {
                onOtpComplete(signedChallenge);
            }

            @Override
            public void onFailure() {
                hideProgress();
            }
        });
        dialog.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }


    @Override
    public void hideProgress() {
        // Opens the check dialog with this fragment as callback, passing the presenter's
        // canUnblock result; the reference lets later results control the dialog.
        checkFragment = CheckFragment.newInstance(this, actionsListener.canUnblock(getContext()));
        checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public void showUnblockResult(ResponseSbloccoCarta response) {
        // Progress was shown either in the check dialog or on the page, so the matching one is
        // closed before navigating.
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
            checkFragment.dismiss();
        } else hideLoading();
        boolean isMainCard = selectedInfoCarta.getDescCateg().trim().equalsIgnoreCase("TITOLARE");
        CarteDetail detailToShow = isMainCard ? mainCardDetail : additionalCardDetail;
        // Same navigation as the block result, with the second flag false to mark the unblock
        // flow.
        AbstractCardFluxActivity.class.cast(getActivity()).pushFragment(
                CarteSospensioneSbloccoCompletedFragment.newInstance(detailToShow, selectedInfoCarta,
                        response.getPayload().getIdOperazione(), true, false, !isMainCard), CarteSospensioneSbloccoCompletedFragment.TAG);
    }

    @Override
    public void setLoading(boolean active) {
    }

    @Override
    public void showRetry() {
        // Shows the session-deleted dialog on the activity's fragment manager.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void onPinComplete(String pin) {
        // The PIN entered in the check dialog is passed straight to the presenter's
        // loadCardByCode.
        actionsListener.loadCardByCode(getContext(), pin);
    }

    @Override
    public void onOtpComplete(String otp) {
        // Stores the value, then shows progress inside the check dialog when it is visible, or
        // page loading otherwise, before sending the unblock.
        otpValue = otp;
        if (checkFragment != null && checkFragment.isVisible()) checkFragment.showProgress();
        else showLoading();
        requestUnblock();
    }

    @Override
    public void showMessage(String message) {
        // The message string is routed into the OTP path unchanged.
        onOtpComplete(message);
    }

    public void showGenericDialog(String title, String content) {
        // Shows a negative-outcome dialog with a single "Ok" button.
        GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.esito_negativo, title, content, "Ok");
        dialog.show(getFragmentManager(), GenericDialogFragment.TAG);
    }

    private void requestCardBlocks() {
        RequestGetListCardBlock request = new RequestGetListCardBlock();
        // The card-block list request is sent with no payload.
        request.setPayload(null);
        actionsListener.loadCardBlocks(getActivity(), request);
    }

    private void requestCardInfo() {
        // Only the additional card's PAN identifies the card; the other keys are sent as empty
        // strings and the balance flag is set to true. The reply arrives in showCardInfo.
        String pan = additionalCardDetail.getPan();
        RequestGetInfoCarta request = new RequestGetInfoCarta();
        RequestGetInfoCartaPayload requestGetInfoCartaPayload = new RequestGetInfoCartaPayload();
        InfoCartaInput infoCartaInput = new InfoCartaInput();
        infoCartaInput.setChiaveAnagrafica("");
        infoCartaInput.setIbanSF("");
        infoCartaInput.setPan(pan);
        infoCartaInput.setFlagSaldo(true);
        requestGetInfoCartaPayload.setInfoCartaInput(infoCartaInput);
        request.setPayload(requestGetInfoCartaPayload);
        actionsListener.loadCardInfo(getContext(), request);
    }

    private void requestBlockTempCard() {
        // The builder matches the selected info against the loaded blocks and uses the host's
        // primary customer profile; a null result means no request could be built, and that is
        // reported in a dialog instead.
        RequestBloccoTempCarta request = CarteUtils.buildBloccoTempRequest(selectedInfoCarta, cardBlocks,
                ((AbstractCardFluxActivity) getActivity()).getPrimaryCustomerProfile());

        if (request == null) {
            String errorMessage = getResources().getString(R.string.validator_cardblock_not_found);
            showGenericDialog(getString(R.string.carte_generic_error), errorMessage);
        } else actionsListener.blockTempCard(getContext(), request);
    }

    private void requestUnblock() {
        // Same pattern as the block request, without the customer profile; a null request shows
        // the card-block-not-found dialog.
        RequestSbloccoCarta request = CarteUtils.buildSbloccoRequest(selectedInfoCarta, cardBlocks);

        if (request == null) {
            String errorMessage = getResources().getString(R.string.validator_cardblock_not_found);
            showGenericDialog(getString(R.string.carte_generic_error), errorMessage);
        } else actionsListener.unblockCard(getContext(), request);
    }

    private void handleError(ErrorNetwork error, boolean type) {
        // Only a "LOGIN_ERROR_1" key on the first error message, while the check dialog is
        // visible, keeps that dialog open with a retry error. Any other error, or no visible
        // dialog, goes to the completion screen.
        if (error != null && error.getReturnMessages() != null && error.getReturnMessages().getERROR() != null &&
                error.getReturnMessages().getERROR()[0] != null &&
                error.getReturnMessages().getERROR()[0].getMessageKey().equalsIgnoreCase("LOGIN_ERROR_1") &&
                checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
            checkFragment.showRetryError(error);
        } else {
            if (checkFragment != null && checkFragment.isVisible()) {
                checkFragment.hideProgress();
                checkFragment.dismiss();
            } else hideLoading();
            // Failure navigation uses an empty operation id and false as the first flag; type
            // keeps the block or unblock flow. For example, a block-temp error with another key
            // pushes ("", false, true, !isMainCard).
            boolean isMainCard = selectedInfoCarta.getDescCateg().trim().equalsIgnoreCase("TITOLARE");
            CarteDetail detailToShow = isMainCard ? mainCardDetail : additionalCardDetail;
            AbstractCardFluxActivity.class.cast(getActivity()).pushFragment(
                    CarteSospensioneSbloccoCompletedFragment.newInstance(detailToShow, selectedInfoCarta, "", false, type, !isMainCard),
                    CarteSospensioneSbloccoCompletedFragment.TAG);
        }
    }


}
