/*
 * Shows the detail screen for one payment card before login and drives its suspend and reactivate
 * toggle. Card data comes from the arguments, with infoCarta and cardBlocks restored from saved
 * state when present, and refreshCardDetails turns them into header text, image, a status toast
 * and the set of visible buttons. A toggle tap either builds a temporary-block request or starts
 * an unblock, the unblock going by PIN through CheckFragment or by fingerprint OTP through a
 * simulate-then-execute pair of calls. Every request goes to the presenter kept in
 * onPresenterReady, which answers through the View callbacks. Those callbacks update infoCarta,
 * close the PIN dialog or hide the progress view, ask the info fragment to reload and queue a
 * toast that onInfoCartaLoaded shows.
 */
package com.velvonia.presentation.fragment.carte.carteprelogin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.carteprelogin.CarteDettaglioPreloginContracts;
import com.velvonia.applogic.presenters.carteprelogin.CarteDettaglioPreloginPresenter;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ExternalIntentUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.bloccotempcarta.ErrorBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.response.ResponseBloccoTempCarta;
import com.velvonia.model.networking.services.context.CustomerProfile;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.FunzioneCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.sbloccocarta.ErrorSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.request.RequestSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.response.ResponseSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.response.ResponseSbloccoCartaPayload;
import com.velvonia.model.networking.services.sbloccoserviceexecution.ErrorSbloccoService;
import com.velvonia.model.networking.services.sbloccoserviceexecution.request.RequestSbloccoService;
import com.velvonia.model.networking.services.sbloccoserviceexecution.request.RequestSbloccoServicePayload;
import com.velvonia.model.networking.services.sbloccoserviceexecution.response.ResponseSbloccoService;
import com.velvonia.model.networking.services.sbloccoservicesimulation.ErrorSbloccoServiceSimulation;
import com.velvonia.model.networking.services.sbloccoservicesimulation.request.RequestSbloccoServiceSimulation;
import com.velvonia.model.networking.services.sbloccoservicesimulation.response.ResponseSbloccoServiceSimulation;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.activity.carteprelogin.CarteInformativaPreloginActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.utils.CardUIHelper;
import com.velvonia.presentation.views.CarteButtonCustom;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The annotation names CarteDettaglioPreloginPresenter as this screen's presenter;
 * onPresenterReady casts the delivered presenter to the contract's ActionsListener, so the
 * presenter class must implement that interface.
 */
@WithPresenter(
        presenterClass = CarteDettaglioPreloginPresenter.class
)
public class CarteDettaglioPreloginFragment extends PresenterHelperFragment implements CarteDettaglioPreloginContracts.View {
    public static final String TAG = CarteDettaglioPreloginFragment.class.getSimpleName();
    /**
     * Bundle keys shared by newInstance, onSaveInstanceState and onCreate; the info and block-list
     * keys are written both to the arguments and to the saved state.
     */
    private static final String KEY_CARD_DETAIL = "KEY_CARD_DETAIL";
    private static final String KEY_INFO_CARTA = "KEY_INFO_CARTA";
    private static final String KEY_CARD_BLOCK_LIST = "KEY_CARD_BLOCK_LIST";
    /**
     * Null until onPresenterReady runs; requestUnlock and every request-building method call
     * through it.
     */
    private CarteDettaglioPreloginContracts.ActionsListener actionsListener;

    private View progressView;
    private ErrorView errorView;

    private ImageView topCardImage;
    private View topCardImageLoading;
    private TextView topCardHeader;
    private TextView topCardSubHeader;
    private TextView topCardPan;
    private ImageButton topCardOnOff;

    private CarteButtonCustom cardSospendiButton;
    private CarteButtonCustom cardPuntiDenunciaButton;
    private CarteButtonCustom cardBloccaButton;
    /**
     * Its stato decides in onToggleClicked whether a tap unblocks or blocks; the block and unblock
     * responses overwrite stato and descStato in place, and onInfoCartaLoaded replaces the whole
     * object.
     */
    private InfoCartaOutput infoCarta;
    /**
     * Read from the arguments and never reassigned here, so its own stato keeps driving the image
     * alpha and button layout in refreshCardDetails even after infoCarta changes.
     */
    private CarteDetail carteDetail;
    /**
     * Block configuration used to pick the card image, decide which buttons show and build block
     * and unblock requests; replaced by showCardBlockResponse and onInfoCartaLoaded.
     */
    private List<CardBlock> cardBlocks;
    /**
     * Set by the fingerprint success callback and read later by executeUnlockService, so it must
     * be filled before the simulation response arrives.
     */
    private String otp;
    /**
     * Latest PIN dialog; its visibility decides whether progress and errors go to the dialog or to
     * this fragment's own progress view.
     */
    private CheckFragment checkFragment;
    private TextView toastTextView;
    private View toastView;
    /**
     * Pending toast: 0 means none, 1 is set after a temporary block and 2 after an unblock;
     * onInfoCartaLoaded shows it and showStateToast clears it.
     */
    private int toastState = 0;

    /**
     * The list is stored through a cast to Serializable, so the caller must pass a list whose
     * runtime class implements it or the cast throws ClassCastException.
     */
    public static CarteDettaglioPreloginFragment newInstance(CarteDetail carteDetail, InfoCartaOutput infoCarta, List<CardBlock> cardBlocks) {
        CarteDettaglioPreloginFragment fragment = new CarteDettaglioPreloginFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_CARD_DETAIL, carteDetail);
        args.putParcelable(KEY_INFO_CARTA, infoCarta);
        args.putSerializable(KEY_CARD_BLOCK_LIST, (Serializable) cardBlocks);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (CarteDettaglioPreloginContracts.ActionsListener) presenter;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the two values that responses and reloads can replace are saved; carteDetail is
        // read again from the arguments in onCreate.
        outState.putParcelable(KEY_INFO_CARTA, infoCarta);
        outState.putSerializable(KEY_CARD_BLOCK_LIST, (Serializable) cardBlocks);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so values updated by responses or onInfoCartaLoaded
        // survive recreation; with no saved state the values passed to newInstance are used.
        if (savedInstanceState != null) {
            infoCarta = savedInstanceState.getParcelable(KEY_INFO_CARTA);
            cardBlocks = (List<CardBlock>) savedInstanceState.getSerializable(KEY_CARD_BLOCK_LIST);
        } else {
            infoCarta = getArguments().getParcelable(KEY_INFO_CARTA);
            cardBlocks = (List<CardBlock>) getArguments().getSerializable(KEY_CARD_BLOCK_LIST);
        }
        carteDetail = getArguments().getParcelable(KEY_CARD_DETAIL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_dettaglio_prelogin, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar((Toolbar) view.findViewById(R.id.toolbar));
        progressView = view.findViewById(R.id.carte_indeterminate_progress);
        errorView = (ErrorView) view.findViewById(R.id.error_view);

        topCardImage = (ImageView) view.findViewById(R.id.top_card_image);
        topCardImageLoading = view.findViewById(R.id.top_card_image_loading);
        topCardHeader = (TextView) view.findViewById(R.id.top_card_header);
        topCardSubHeader = (TextView) view.findViewById(R.id.top_card_sub_header);
        topCardPan = (TextView) view.findViewById(R.id.top_card_pan);
        topCardOnOff = (ImageButton) view.findViewById(R.id.top_card_onoff);

        cardSospendiButton = (CarteButtonCustom) view.findViewById(R.id.card_sospendi_btn);
        cardPuntiDenunciaButton = (CarteButtonCustom) view.findViewById(R.id.card_punti_di_denuncia_btn);
        cardBloccaButton = (CarteButtonCustom) view.findViewById(R.id.card_blocca_btn);
        // Custom toast views shared by refreshCardDetails and showStateToast for the suspended and
        // unblocked messages.
        toastTextView = (TextView) view.findViewById(R.id.card_informativa_custom_toast_textview);
        toastView = view.findViewById(R.id.card_informativa_custom_toast);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Tealium
        TealiumUtils tealiumTracker = new TealiumUtils(getContext());
        // Reports this screen to the tracking helper with feature, flow and step names taken from
        // resources.
        tealiumTracker.attachTealiumFeatures(getString(R.string.card_prelogin_tracciamenti_funzionalita_name),
                getString(R.string.card_prelogin_tracciamenti_elenco_carte_flusso_name),
                getString(R.string.card_prelogin_tracciamenti_elenco_carte_step_dettaglio));

        // Views were bound in onViewCreated and the data in onCreate, so both are ready for the
        // first draw here.
        refreshCardDetails();
    }

    /**
     * Keeps only the back arrow and the title: cancel and confirm are hidden, back delegates to
     * the activity's onBackPressed, and the title comes from the host, which must be an
     * AbstractCardFluxActivity or the cast throws.
     */
    private void setupToolbar(Toolbar toolbar) {
        //Nascondo il bottone
        Button button = (Button) toolbar.findViewById(R.id.toolbar_cancel_button);
        button.setVisibility(View.GONE);

        ImageButton imageButton = (ImageButton) toolbar.findViewById(R.id.toolbar_back_arrow);
        imageButton.setVisibility(View.VISIBLE);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());

        Button confirmButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the whole card view from carteDetail, infoCarta and cardBlocks and is rerun by
     * showCardBlockResponse. Each visibility it controls is reset before being set, so a second
     * call leaves no buttons over from the first.
     */
    private void refreshCardDetails() {
        // A non-empty nickname wins; otherwise the product description from infoCarta is used,
        // both trimmed.
        if (carteDetail.getNickname() != null && !carteDetail.getNickname().isEmpty()) {
            topCardHeader.setText(carteDetail.getNickname().trim());
        } else {
            topCardHeader.setText(infoCarta.getDescProd().trim());
        }
        // Hidden by default; shown only for an AGGIUNTIVA card, or for an AGGREGATA card whose
        // isClienteTitolare is a non-null false, so null or true leaves it hidden.
        topCardSubHeader.setVisibility(View.GONE);
        if (carteDetail.getGradoDispositivo() != null && !carteDetail.getGradoDispositivo().isEmpty()) {
            if ("AGGIUNTIVA".equals(carteDetail.getGradoDispositivo())) {
                topCardSubHeader.setText(getContext().getString(R.string.card_stato_aggiuntiva));
                topCardSubHeader.setVisibility(View.VISIBLE);
            } else if ("AGGREGATA".equals(carteDetail.getGradoDispositivo())) {
                if ((carteDetail.isClienteTitolare() != null) && carteDetail.isClienteTitolare() == false) {
                    topCardSubHeader.setText(getContext().getString(R.string.card_stato_aggregata));
                    topCardSubHeader.setVisibility(View.VISIBLE);
                }
            }
        }
        // The PAN text is formatted by StringUtils together with the card's statoTp.
        topCardPan.setText(StringUtils.formatCardNumber(carteDetail.getPan(), carteDetail.getStatoTp()));

        // The image URL depends on product code, detail, info and block list together. The target
        // height comes from the drawable already in the ImageView, so the layout must give
        // topCardImage a drawable or the call throws NullPointerException.
        String imageUrl = CarteUtils.getCardImageUrlForOutput(getContext(), carteDetail.getCodiceProdotto(), carteDetail, infoCarta, cardBlocks);
        int heightToSet = topCardImage.getDrawable().getIntrinsicHeight();
        CardUIHelper.loadCardImageWithPlaceholder(getContext(), topCardImage, topCardImageLoading, imageUrl, heightToSet);


        // A BLOCCATA state, trimmed and case-insensitive, dims the image to half opacity and shows
        // the suspended toast with any running fade cancelled, so it stays up; other states
        // restore full opacity and hide the toast.
        String stato = carteDetail.getStato();
        if (stato != null && stato.trim().equalsIgnoreCase("BLOCCATA")) {
            topCardImage.setAlpha(0.5f);
            toastTextView.setText(R.string.carte_toast_message_sospesa);
            toastView.animate().cancel();
            toastView.setAlpha(1f);
            toastView.setVisibility(View.VISIBLE);
        } else {
            topCardImage.setAlpha(1f);
            toastView.setVisibility(View.GONE);
        }

        // Toggle, suspend and block start hidden and are revealed below only from the card's
        // enabled block functions; the report-points button is always shown.
        topCardOnOff.setVisibility(View.GONE);
        cardSospendiButton.setVisibility(View.GONE);
        cardBloccaButton.setVisibility(View.GONE);
        cardPuntiDenunciaButton.setVisibility(View.VISIBLE);

        // The icon and the suspend button share one listener, so both lead to onToggleClicked;
        // each redraw replaces the earlier listeners since a view keeps only one.
        View.OnClickListener toggleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToggleClicked();
            }
        };

        topCardOnOff.setOnClickListener(toggleListener);
        cardSospendiButton.setOnClickListener(toggleListener);
        // This button never calls a service: with a persisted login it asks yes or no and on the
        // action sends the host CarteInformativaPreloginActivity back to login; otherwise it shows
        // an info dialog with an empty title and the same message.
        cardBloccaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionDataManager.getInstance().isLoginPersisted()) {
                    DialogUtils.showYesNoDialog(getActivity().getSupportFragmentManager(), getActivity(),
                            getString(R.string.card_blocca_prelogin_dialog), new GenericDialogFragment.OnDialogActionClickListener() {
                                @Override
                                public void onActionClick(View view) {
                                    ((CarteInformativaPreloginActivity) getActivity()).returnToLogin();
                                }
                            });
                } else {
                    DialogUtils.showInfoDialog(getActivity().getSupportFragmentManager(), getActivity(), "", getString(R.string.card_blocca_prelogin_dialog), null);
                }
            }
        });
        cardPuntiDenunciaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a map search for the query text held in resources.
                ExternalIntentUtils.openMapsSearch(getActivity(), getString(R.string.carte_punti_denuncia_search_field));
            }
        });

        // Counts enabled functions among the codes BL, BS, BU and ZM, and the block button shows
        // when the count is above zero. For example BL enabled, ZM enabled and BS disabled gives 2
        // and shows it; with no matching card block the loop is skipped and the count stays 0.
        int bloccoTemporaneoAbilitato = 0;
        CardBlock cardBlock = CarteUtils.findCardBlock(cardBlocks, carteDetail, infoCarta);
        if (cardBlock != null) {
            for (FunzioneCardBlock funzioneCardBlock : cardBlock.getListaFunzioni()) {
                // ZL enabled on an ATTIVA card shows the toggle with the plain control icon and a
                // suspend label; SB enabled on a BLOCCATA card, below, shows the active icon and
                // an activate label.
                if ("ATTIVA".equalsIgnoreCase(carteDetail.getStato()) && funzioneCardBlock.getCodice().equalsIgnoreCase("ZL")) {
                    if (funzioneCardBlock.getAbilitato()) {
                        topCardOnOff.setVisibility(View.VISIBLE);
                        topCardOnOff.setImageResource(R.drawable.icon_control);
                        cardSospendiButton.setVisibility(View.VISIBLE);
                        cardSospendiButton.setLabelText(getString(R.string.sospendi));
                    }
                }

                if ("BLOCCATA".equalsIgnoreCase(carteDetail.getStato()) && funzioneCardBlock.getCodice().equalsIgnoreCase("SB")) {
                    if (funzioneCardBlock.getAbilitato()) {
                        topCardOnOff.setVisibility(View.VISIBLE);
                        topCardOnOff.setImageResource(R.drawable.icon_control_active);
                        cardSospendiButton.setVisibility(View.VISIBLE);
                        cardSospendiButton.setLabelText(getString(R.string.attiva));
                    }
                }
                if (funzioneCardBlock.getCodice().equalsIgnoreCase("BL")) {
                    if (funzioneCardBlock.getAbilitato()) {
                        bloccoTemporaneoAbilitato++;
                    }
                }
                if (funzioneCardBlock.getCodice().equalsIgnoreCase("BS")) {
                    if (funzioneCardBlock.getAbilitato()) {
                        bloccoTemporaneoAbilitato++;
                    }
                }
                if (funzioneCardBlock.getCodice().equalsIgnoreCase("BU")) {
                    if (funzioneCardBlock.getAbilitato()) {
                        bloccoTemporaneoAbilitato++;
                    }
                }
                if (funzioneCardBlock.getCodice().equalsIgnoreCase("ZM")) {
                    if (funzioneCardBlock.getAbilitato()) {
                        bloccoTemporaneoAbilitato++;
                    }
                }
            }
        }

        if (bloccoTemporaneoAbilitato > 0) {
            cardBloccaButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Announces a wait message for accessibility and shows the full progress view; used when no
     * visible PIN dialog can show progress, and again after asking the info fragment to reload.
     */
    @Override
    public void onUnblockUnavailable() {
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUnblockCompleted() {
        progressView.setVisibility(View.GONE);
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.caricamento_completato));
    }

    @Override
    public void showCardBlockError(ErrorGetListCardBlock error) {
        handleNetworkError(error);
    }

    @Override
    public void showTempCardBlockError(ErrorBloccoTempCarta error) {
        handleNetworkError(error);
    }

    @Override
    public void showCardUnblockError(ErrorSbloccoCarta error) {
        handleNetworkError(error);
    }

    @Override
    public void showServiceSimulationError(ErrorSbloccoServiceSimulation error) {
        handleNetworkError(error);
    }

    @Override
    public void showServiceUnblockError(ErrorSbloccoService error) {
        handleNetworkError(error);
    }

    private void handleNetworkError(ErrorNetwork error) {
        // When the first return message has key LOGIN_ERROR_1, case-insensitive, and the PIN
        // dialog is visible, the dialog stays open with its progress hidden and a retry error so
        // the PIN can be entered again. Any other error, or no visible dialog, closes the dialog
        // or hides this fragment's progress view, then shows the error dialog.
        if ((error != null && error.getReturnMessages()!=null && error.getReturnMessages().getERROR()!=null && error.getReturnMessages().getERROR().length>0) && (error.getReturnMessages().getERROR()[0]!=null && error.getReturnMessages().getERROR()[0].getMessageKey().equalsIgnoreCase("LOGIN_ERROR_1")) && checkFragment!=null && checkFragment.isVisible() ){
            checkFragment.hideProgress();
            checkFragment.showRetryError(error);
        }else{
            if (checkFragment!=null && checkFragment.isVisible()) {
                checkFragment.hideProgress();
                checkFragment.dismiss();
            } else {
                onUnblockCompleted();
            }
            showNetworkErrorDialog(error);
        }
    }

    @Override
    public void showCardBlockResponse(ResponseGetListCardBlock response) {
        // Replaces the block list from the response payload and redraws the whole card with it.
        this.cardBlocks = response.getPayload().getListaCarte();
        refreshCardDetails();
    }

    @Override
    public void showTempCardBlockResponse(ResponseBloccoTempCarta response) {
        // Marks the local info as suspended without a new fetch, stato ZL with description
        // BLOCCATA, and switches the toggle icon and label to the activate form at once.
        infoCarta.setStato("ZL");
        infoCarta.setDescStato("BLOCCATA");
        topCardOnOff.setImageResource(R.drawable.icon_control_active);
        cardSospendiButton.setLabelText(getString(R.string.attiva));

        // Queued so onInfoCartaLoaded shows the suspended message after the reload.
        toastState = 1; //sospesa

        refreshAfterUnlock();
    }

    @Override
    public void showCardUnblockResponse(ResponseSbloccoCarta response) {
        // Mirror of the block response: stato AT, description ATTIVA, plain control icon and
        // suspend label; toastState 2 queues the unblocked message, which fades out.
        infoCarta.setStato("AT");
        infoCarta.setDescStato("ATTIVA");
        topCardOnOff.setImageResource(R.drawable.icon_control);
        cardSospendiButton.setLabelText(getString(R.string.sospendi));

        toastState = 2; //sbloccata

        refreshAfterUnlock();
    }

    @Override
    public void showServiceSimulationResponse(ResponseSbloccoServiceSimulation response) {
        // Second step of the fingerprint unblock: the simulation returns an operation id, which
        // executeUnlockService sends together with the stored OTP.
        executeUnlockService(response.getPayload().getIdOp());
    }

    @Override
    public void showServiceUnblockResponse(ResponseSbloccoService response) {
        // Wraps the service result as a card-unblock response carrying exit code, session id and
        // timestamp with an empty payload, so both unblock routes end in the same update in
        // showCardUnblockResponse.
        ResponseSbloccoCarta sbloccoCartaResponse = new ResponseSbloccoCarta();
        sbloccoCartaResponse.setExitCode(response.getExitCode());
        sbloccoCartaResponse.setSessionId(response.getSessionId());
        sbloccoCartaResponse.setTimestamp(response.getTimestamp());
        sbloccoCartaResponse.setPayload(new ResponseSbloccoCartaPayload());

        showCardUnblockResponse(sbloccoCartaResponse);
    }

    @Override
    public void hideUnblockDialog() {
        // Opens the fingerprint dialog; success stores the returned value as otp and starts the
        // OTP unblock, and failure falls back to the PIN dialog through showUnblockDialog.
        FingerprintAuthDialogFragment fingerprintAuthDialogFragment = FingerprintAuthDialogFragment.newInstance();
        fingerprintAuthDialogFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String otpValue) {
                otp = otpValue;
                unlockWithOtp();
            }

            @Override
            public void onFailure() {
                showUnblockDialog();
            }
        });
        fingerprintAuthDialogFragment.show(getActivity().getSupportFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void showUnblockDialog() {
        showPinCheck();
    }

    /**
     * Ends the busy state by closing the visible PIN dialog or hiding the progress view. If the
     * activity holds a CarteInformativaPreloginFragment under its tag, that fragment is asked to
     * reload and the progress view is shown again until onInfoCartaLoaded hides it; the queued
     * toast only appears once onInfoCartaLoaded runs.
     */
    private void refreshAfterUnlock() {
        // If the current dialog is the unlock flux, close it.
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
            checkFragment.dismiss();
        } else {
            onUnblockCompleted();
        }
        Fragment infoFragment = getActivity().getSupportFragmentManager().findFragmentByTag(CarteInformativaPreloginFragment.TAG);
        if (infoFragment != null && infoFragment instanceof CarteInformativaPreloginFragment) {
            CarteInformativaPreloginFragment fragment = (CarteInformativaPreloginFragment) infoFragment;
            fragment.reload();
            onUnblockUnavailable();
        }

    }

    /**
     * Takes fresh card data: infoCarta becomes the map entry for carteDetail's PAN, or null if the
     * map has no such key. The screen is not redrawn; only a pending block or unblock message is
     * shown.
     */
    public void onInfoCartaLoaded(Map<String, InfoCartaOutput> carteMap, List<CardBlock> cardBlocks) {
        onUnblockCompleted();
        infoCarta = carteMap.get(carteDetail.getPan());
        this.cardBlocks = cardBlocks;
        if (toastState != 0) {
            showStateToast();
        }
    }


    /**
     * State 1 shows the suspended message and leaves it up; state 2 shows the unblocked message,
     * waits 2000 ms, fades over 200 ms and then hides the view. A running fade is cancelled and
     * alpha reset first so a repeat starts fully visible, and the state is cleared so each change
     * shows once.
     */
    private void showStateToast() {
        if (toastState == 1) {
            toastTextView.setText(R.string.carte_toast_message_sospesa);
        } else {
            toastTextView.setText(R.string.carte_toast_message_sbloccata);
        }
        toastView.animate().cancel();
        toastView.setAlpha(1f);
        if (toastView.getVisibility() != View.VISIBLE) {
            toastView.setVisibility(View.VISIBLE);
        }
        if (toastState == 2) {
            toastView.animate().alpha(0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    toastView.setVisibility(View.GONE);
                }
            }).setDuration(200).setStartDelay(2000).start();
        }
        toastState = 0;
    }

    @Override
    public void setLoading(boolean active) {
        if(SessionDataManager.getInstance().isLoginPersisted()){
            ExternalIntentUtils.redirectToSplash(getActivity());
        }
    }

    @Override
    public void showRetry() {
        if(SessionDataManager.getInstance().isLoginPersisted()){
            ExternalIntentUtils.redirectToSplash(getActivity());
        }
        else {
            DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
        }
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Resets the error view, then picks the action from infoCarta's current stato: a suspended
     * code starts an unblock, anything else a temporary block.
     */
    private void onToggleClicked() {
        errorView.refresh();
        if (CarteUtils.isSospesaCode(infoCarta.getStato())) {
            requestUnlock();
        } else {
            blockCard();
        }

    }

    /**
     * With a persisted login, fingerprint use needs three conditions: the presenter allows unblock
     * and simulation and the device has fingerprint; then the presenter is called, else the PIN
     * dialog opens. Without a persisted login the unblock is sent at once with a null PIN.
     */
    private void requestUnlock() {
        if (SessionDataManager.getInstance().isLoginPersisted()) {
            if (actionsListener.isUnblockAllowed() && AndroidUtils.isFingerprintAvailable(getContext()) && actionsListener.isSimulationAllowed()) {
                actionsListener.cancelUnblock();
            } else {
                showPinCheck();
            }
        } else {
            unlockWithPin(null);
        }
    }

    /**
     * Creates a new CheckFragment on each call and keeps it in checkFragment so later callbacks
     * can reach it. A complete PIN shows progress inside the dialog if visible, otherwise on this
     * fragment, then sends the PIN; OTP completion is ignored.
     */
    private void showPinCheck() {
        checkFragment = CheckFragment.newInstance(this, true);
        checkFragment.setCallback(new CheckFragment.CheckFragmentCallback() {
            @Override
            public void onPinComplete(String pin) {
                // Disable UI.
                if (checkFragment!=null && checkFragment.isVisible()) {
                    checkFragment.showProgress();
                } else {
                    onUnblockUnavailable();
                }
                unlockWithPin(pin);
            }

            @Override
            public void onOtpComplete(String tan) {
                //NOTHING
            }
        });
        checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
    }

    /**
     * A null request means no matching block configuration and is reported as a generic error;
     * otherwise the PIN, which may be null, is set on the payload and sent.
     */
    private void unlockWithPin(String pin) {
        RequestSbloccoCarta sbloccoCartaRequest = CarteUtils.buildSbloccoRequest(infoCarta, cardBlocks);
        if (sbloccoCartaRequest == null) {
            String genericError = getResources().getString(R.string.validator_cardblock_not_found);
            showDialog(getString(R.string.carte_generic_error), genericError);
        } else {
            sbloccoCartaRequest.getPayload().setPin(pin);
            actionsListener.requestCardUnblock(getContext(), sbloccoCartaRequest, getActivityCode());
        }
    }

    /**
     * Builds the same request as unlockWithPin but reuses its payload for a simulation request
     * with no PIN set; the OTP is attached later in executeUnlockService.
     */
    private void unlockWithOtp() {
        RequestSbloccoCarta sbloccoCartaRequest = CarteUtils.buildSbloccoRequest(infoCarta, cardBlocks);
        if (sbloccoCartaRequest == null) {
            String genericError = getResources().getString(R.string.validator_cardblock_not_found);
            showDialog(getString(R.string.carte_generic_error), genericError);
        } else {
            RequestSbloccoServiceSimulation sbloccoServiceSimulationRequest = new RequestSbloccoServiceSimulation();
            sbloccoServiceSimulationRequest.setPayload(sbloccoCartaRequest.getPayload());
            actionsListener.requestServiceUnblockSimulation(getContext(), sbloccoServiceSimulationRequest, getActivityCode());
        }
    }

    /**
     * OTS is sent as null and push as the string 0, with the operation id from the simulation and
     * the otp stored by the fingerprint callback.
     */
    private void executeUnlockService(String idOp) {
        RequestSbloccoServicePayload sbloccoServicePayload = new RequestSbloccoServicePayload();
        sbloccoServicePayload.setIdOp(idOp);
        sbloccoServicePayload.setOTP(otp);
        sbloccoServicePayload.setOTS(null);
        sbloccoServicePayload.setPush("0");

        RequestSbloccoService sbloccoServiceRequest = new RequestSbloccoService();
        sbloccoServiceRequest.setPayload(sbloccoServicePayload);

        actionsListener.requestServiceUnblock(getContext(), sbloccoServiceRequest, getActivityCode());
    }

    /**
     * Uses the profile from getCustomerProfile; a null request is reported like a missing block
     * configuration.
     */
    private void blockCard() {
        RequestBloccoTempCarta bloccoTempCartaRequest = CarteUtils.buildBloccoTempRequest(infoCarta, cardBlocks, getCustomerProfile());
        if (bloccoTempCartaRequest == null) {
            String genericError = getResources().getString(R.string.validator_cardblock_not_found);
            showDialog(getString(R.string.carte_generic_error), genericError);
        } else {
            actionsListener.requestTempCardBlockUnlock(getContext(), bloccoTempCartaRequest, getActivityCode());
        }
    }

    /**
     * Host must be a CarteInformativaPreloginActivity or the cast throws; the string its
     * showLoading returns is passed to the presenter with each request.
     */
    private String getActivityCode() {
        CarteInformativaPreloginActivity carteInformativaPreloginActivity = (CarteInformativaPreloginActivity) getActivity();
        return carteInformativaPreloginActivity.showLoading();
    }

    /**
     * A persisted login uses the secondary customer profile, otherwise the primary one.
     */
    private CustomerProfile getCustomerProfile() {
        return SessionDataManager.getInstance().isLoginPersisted()? ((AbstractCardFluxActivity)getActivity()).getSecondaryCustomerProfile():((AbstractCardFluxActivity) getActivity()).getPrimaryCustomerProfile();
    }

    /**
     * Starts from resource defaults, the cards title and the generic error text, and replaces each
     * with the first return message's title or text when non-null; a null error or empty message
     * array keeps both defaults.
     */
    private void showNetworkErrorDialog(ErrorNetwork error) {
        String errorTitle = getString(R.string.cards_upper_case);
        String errorDescription = getString(R.string.carte_generic_error);
        if (error!=null && error.getReturnMessages()!=null && error.getReturnMessages().getERROR()!=null && error.getReturnMessages().getERROR().length>0 && error.getReturnMessages().getERROR()[0]!=null){
            if (error.getReturnMessages().getERROR()[0].getMessageTitle()!=null){
                errorTitle = error.getReturnMessages().getERROR()[0].getMessageTitle();
            }
            if (error.getReturnMessages().getERROR()[0].getMessage()!=null){
                errorDescription = error.getReturnMessages().getERROR()[0].getMessage();
            }
        }
        showDialog(errorTitle,errorDescription);
    }

    /**
     * Info dialog with no action listener, shown on the activity's fragment manager.
     */
    private void showDialog(String title, String description) {
        DialogUtils.showInfoDialog(getActivity().getSupportFragmentManager(), getActivity(), title, description, null);
    }
}
