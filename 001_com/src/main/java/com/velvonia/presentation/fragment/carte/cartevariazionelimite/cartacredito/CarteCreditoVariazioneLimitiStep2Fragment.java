/*
 * Runs the confirmation step of a credit card limit change. It shows the card and the chosen
 * plafond, then on confirm takes a code from a PIN or OTP dialog or from a fingerprint check, and
 * sends two requests through the presenter: first a simulation, then the actual change. The
 * simulation's operation id and the stored code build the second request. Either outcome pushes
 * CarteVariazioneLimitiCompletedFragment with an OK or KO record. The fields otp, idOp, authType
 * and checkFragment carry state between these asynchronous callbacks, so each must be set before
 * the callback that reads it.
 */
package com.velvonia.presentation.fragment.carte.cartevariazionelimite.cartacredito;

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
import com.velvonia.applogic.contracts.carte.CarteCreditoVariazioneLimitiContracts;
import com.velvonia.applogic.presenters.carte.CarteCreditoVariazioneLimitiPresenter;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.ErrorCartaCreditoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.ErrorCartaCreditoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.request.RequestCartaCreditoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.request.RequestCartaCreditoVariazioneTemporaneaServicePayload;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.request.RequestCartaCreditoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.request.RequestCartaCreditoVariazioneTemporaneaSimulationPayload;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.response.ResponseCartaCreditoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.response.ResponseCartaCreditoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.ErrorDettaglioCartaCreditoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.request.DatiCartaDettaglioCartaCredito;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.response.MassimaleCartaCredito;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.response.ResponseDettaglioCartaCreditoVariazioneTemporanea;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.TipologiaCardBlock;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.carte.cartevariazionelimite.CarteVariazioneLimitiCompletedFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.utils.CardUIHelper;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;

/**
 * The annotation names the presenter class; the resulting instance reaches onPresenterReady and is
 * kept as the ActionsListener through which every network and validation call in this fragment
 * goes.
 */
@WithPresenter(presenterClass = CarteCreditoVariazioneLimitiPresenter.class)
public class CarteCreditoVariazioneLimitiStep2Fragment
        extends PresenterHelperFragment
        implements CarteCreditoVariazioneLimitiContracts.View, CheckFragment.CheckFragmentCallback {

    public static final String tag = CarteCreditoVariazioneLimitiStep2Fragment.class.getSimpleName();
    /**
     * Bundle keys under which newInstance stores the six arguments and onCreate reads them back.
     * The four card objects go in as Parcelables and the two BigDecimal amounts as Serializables,
     * so each key must be read with the matching getter.
     */
    private static final String KEY_CARD_DETAIL = "KEY_CARD_DETAIL";
    private static final String KEY_INFO_CARTA = "KEY_INFO_CARTA";
    private static final String KEY_CARD_BLOCK = "KEY_CARD_BLOCK";
    private static final String KEY_CARD_MASSIMALE = "KEY_CARD_MASSIMALE";
    private static final String KEY_CARD_PLAFOND = "KEY_CARD_PLAFOND";
    private static final String KEY_CARD_INIT_PLAFOND = "KEY_CARD_INIT_PLAFOND";

    /**
     * Null until onPresenterReady runs; confirmOperation, the dialog callbacks and both request
     * builders dereference it.
     */
    private CarteCreditoVariazioneLimitiContracts.ActionsListener actionsListener;
    // Views
    private View progressView;
    private ErrorView errorView;
    private TextView usageLimitRecap;
    /**
     * Restored from the arguments in onCreate. cardBlock supplies the identifiers for the
     * simulation request, carteDetail supplies the card type for the completion record, and
     * massimale is updated with plafond before it is sent.
     */
    private CarteDetail carteDetail;
    private InfoCartaOutput infoCarta;
    private CardBlock cardBlock;
    private MassimaleCartaCredito massimale;
    /**
     * plafond is the amount shown in the recap and written into massimale; initPlafond is only
     * passed on, together with plafond, in the completion record.
     */
    private BigDecimal plafond;
    private BigDecimal initPlafond;
    /**
     * otp holds the code from onOtpComplete until the simulation returns and sendOperation puts it
     * in the service request; idOp keeps the simulation's operation id for the success screen.
     */
    private String otp;
    private String idOp;
    /**
     * Set to "SW" or "PS" from network availability before the CheckFragment opens, or to "TC" on
     * fingerprint success, and passed with the final service request.
     */
    private String authType;
    /**
     * Set only when the CheckFragment is shown; later code checks it for null and visibility to
     * decide whether progress and errors go to the dialog or to this fragment.
     */
    private CheckFragment checkFragment;

    /**
     * All six values are needed later, since onCreate restores them and refreshCardUi calls
     * toPlainString on plafond.
     */
    public static CarteCreditoVariazioneLimitiStep2Fragment newInstance(final CarteDetail carteDetail, final InfoCartaOutput
            infoCarta, CardBlock cardBlock, MassimaleCartaCredito massimale, BigDecimal plafond, BigDecimal initPlafond) {
        final CarteCreditoVariazioneLimitiStep2Fragment fragment = new CarteCreditoVariazioneLimitiStep2Fragment();
        final Bundle args = new Bundle();
        args.putParcelable(KEY_CARD_DETAIL, carteDetail);
        args.putParcelable(KEY_INFO_CARTA, infoCarta);
        args.putParcelable(KEY_CARD_BLOCK, cardBlock);
        args.putParcelable(KEY_CARD_MASSIMALE, massimale);
        args.putSerializable(KEY_CARD_PLAFOND, plafond);
        args.putSerializable(KEY_CARD_INIT_PLAFOND, initPlafond);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPresenterReady(final Presenter presenter) {
        actionsListener = (CarteCreditoVariazioneLimitiContracts.ActionsListener) presenter;
    }

    //-----------------------------------------------------------------------------------------------
    //                                 Fragment Lifecycle
    //-----------------------------------------------------------------------------------------------
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every field comes back from the arguments; getSerializable returns Object, hence the
        // BigDecimal casts.
        carteDetail = getArguments().getParcelable(KEY_CARD_DETAIL);
        infoCarta = getArguments().getParcelable(KEY_INFO_CARTA);
        cardBlock = getArguments().getParcelable(KEY_CARD_BLOCK);
        massimale = getArguments().getParcelable(KEY_CARD_MASSIMALE);
        plafond = (BigDecimal) getArguments().getSerializable(KEY_CARD_PLAFOND);
        initPlafond = (BigDecimal) getArguments().getSerializable(KEY_CARD_INIT_PLAFOND);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_variazione_limiti_credito_step_2,
                container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up here, before onActivityCreated, because refreshCardUi writes to
        // usageLimitRecap.
        progressView = view.findViewById(R.id.carte_indeterminate_progress);
        errorView = view.findViewById(R.id.error_view);
        usageLimitRecap = view.findViewById(R.id.card_usage_limit_recap);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Toolbar setup casts getActivity to AppCompatActivity and AbstractCardFluxActivity, so it
        // runs once the activity exists.
        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));
        refreshCardUi();

        // Reports the screen through TealiumUtils with the cards feature, limit-change flow and
        // confirm step names taken from string resources.
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_carte),
                getString(R.string.tealium_flusso_name_variazione_limiti_utilizzo),
                getString(R.string.tealium_step_name_conferma));
    }

    public void setupToolbar(Toolbar toolbar) {
        // The navigation content description reuses the cancel string, while the visible cancel
        // button text is set to the indietro resource at the end of this method.
        toolbar.setNavigationContentDescription(getResources().getString(R.string.cancel));

        ((TextView) toolbar.findViewById(R.id.toolbar_title)).
                setText(AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());
        // The title comes from the hosting AbstractCardFluxActivity; the cast throws
        // ClassCastException if the host is another activity type.
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // When the cancel button exists, it finishes the activity if the back stack is empty;
        // otherwise it performs a normal back press, which pops the top entry.
        if (toolbar.findViewById(R.id.toolbar_cancel_button) != null) {
            toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        getActivity().supportFinishAfterTransition();
                    } else {
                        getActivity().onBackPressed();
                    }


                }
            });
        }

        ((Button) toolbar.findViewById(R.id.toolbar_confirm_button)).
                setText(getResources().getString(R.string.conferma));
        // The confirm button is the only entry point to this step's authentication and request
        // flow.
        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmOperation();
            }
        });

        // With the back arrow hidden, the relabelled cancel button is the only back control in the
        // toolbar.
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
        ((TextView) toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.indietro);
    }

    //-----------------------------------------------------------------------------------------------
    //                                     Local Logic
    //-----------------------------------------------------------------------------------------------
    private void refreshCardUi() {
        // Binds the shared card view from the three card objects. plafond goes through
        // toPlainString, so a value such as 1E+3 reaches the formatter as "1000" rather than in
        // exponent notation, and it is shown in euros.
        CardUIHelper.bindCard(getView(), carteDetail, infoCarta, cardBlock);
        usageLimitRecap.setText(CurrencyUtils.formatCurrency(plafond.toPlainString(), getCurrencyCode()));
    }

    private void confirmOperation() {
        // When the network check, AndroidUtils.isFingerprintAvailable and the presenter's isValid
        // all pass, the presenter's start takes over. Otherwise the CheckFragment dialog opens,
        // with authType chosen first so it is set before any code arrives.
        if (actionsListener.isNetworkAvailable(getContext()) && AndroidUtils
                .isFingerprintAvailable(getContext()) && actionsListener.isValid()) {
            actionsListener.start();
        } else {
            // isNetworkAvailable is asked once for authType and again for the dialog: "SW" goes
            // with passing true to CheckFragment.newInstance, and "PS" with passing false.
            authType = actionsListener.isNetworkAvailable(getContext()) ?
                    "SW" :
                    "PS";
            checkFragment = CheckFragment.newInstance(this, actionsListener.
                    isNetworkAvailable(getContext()));
            checkFragment.show(getActivity().getSupportFragmentManager(),
                    CheckFragment.TAG);
        }
    }

    @Override
    public void onPinComplete(String pin) {
        // The PIN goes to the presenter's checkCode and, unlike onOtpComplete, does not start the
        // simulation here.
        actionsListener.checkCode(getContext(), pin);
    }

    @Override
    public void onOtpComplete(String code) {
        // Common point for the ways a code arrives (dialog OTP, showCode from the presenter,
        // fingerprint success). It stores the code for sendOperation and then starts the
        // simulation request.
        otp = code;
        // Progress appears inside the dialog when it is visible, otherwise on this fragment; the
        // result and error handlers close it the same way.
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showProgress();
        } else {
            showLoading();
        }
        requestSimulation();
    }

    @Override
    public void showCode(String code) {
        // A code delivered by the presenter is handled exactly like one typed into the dialog.
        onOtpComplete(code);
    }

    private String getCurrencyCode() {
        // The currency is fixed, so every amount on this screen is formatted as euros.
        return "EUR";
    }

    //-----------------------------------------------------------------------------------------------
    //                                     View
    //-----------------------------------------------------------------------------------------------

    @Override
    public void showLoading() {
        // Announces the wait message to accessibility services as well as showing the progress
        // view; hideLoading hides it and announces completion.
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.caricamento_completato));
    }

    /**
     * These three view callbacks open app-level dialogs from DialogUtils rather than touching this
     * screen: session deleted here, app blocked in showContent, app update in hideProgress43.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getActivity()
                .getSupportFragmentManager(), getContext());
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(),
                getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(),
                getActivity());
    }

    @Override
    public void showListCardBlockResult(ResponseGetListCardBlock result) {

    }

    @Override
    public void showListCardBlockError(ErrorGetListCardBlock error) {

    }

    @Override
    public void showDettaglioVariazioneLimitiResult(ResponseDettaglioCartaCreditoVariazioneTemporanea result) {

    }

    @Override
    public void showDettaglioVariazioneLimitiError(ErrorDettaglioCartaCreditoVariazioneTemporanea error) {

    }

    @Override
    public void showVariazioneLimitiSimulationResult(ResponseCartaCreditoVariazioneTemporaneaSimulation result) {
        // Second stage of the two-request sequence: the simulation's operation id plus the stored
        // otp build the actual change request.
        sendOperation(result.getPayload().getIdOperazione(), otp);
    }

    @Override
    public void showVariazioneLimitiSimulationError(ErrorCartaCreditoVariazioneTemporaneaSimulation error) {
        // Simulation and service errors share handleNetworkError, so a failed simulation ends on
        // the same KO screen as a failed change.
        handleNetworkError(error);
    }

    @Override
    public void showVariazioneLimitiResult(ResponseCartaCreditoVariazioneTemporaneaService result) {
        // Closes whichever progress onOtpComplete opened before moving on.
        if (checkFragment!=null && checkFragment.isVisible()){
            checkFragment.hideProgress();
            checkFragment.dismiss();
        } else {
            hideLoading();
        }
        // Pushes the completion screen with the stored operation id, a true flag and an OK record
        // carrying the card type and both amounts.
        AbstractCardFluxActivity.class.cast(getActivity()).
                pushFragment(CarteVariazioneLimitiCompletedFragment.
                newInstance(idOp,true, new CarteVariazioneLimitiCompletedFragment.RTDMInfo("OK",carteDetail.getTipologiaCarta(),initPlafond,plafond)), CarteVariazioneLimitiCompletedFragment.TAG);
    }

    @Override
    public void showVariazioneLimitiError(ErrorCartaCreditoVariazioneTemporaneaService error) {
        handleNetworkError(error);
    }

    private void sendOperation(String idOperazione, String codice) {
        // Stored before sending so that showVariazioneLimitiResult can pass it to the success
        // screen.
        this.idOp = idOperazione;

        RequestCartaCreditoVariazioneTemporaneaServicePayload requestCartaCreditoVariazioneTemporaneaServicePayload =
                new RequestCartaCreditoVariazioneTemporaneaServicePayload();
        // The payload carries the code as OTP, leaves OTS empty and sets push to "0"; authType
        // travels separately as an argument to sendVariazioneLimiti.
        requestCartaCreditoVariazioneTemporaneaServicePayload.setOTP(codice);
        requestCartaCreditoVariazioneTemporaneaServicePayload.setOTS("");
        requestCartaCreditoVariazioneTemporaneaServicePayload.setIdOp(idOperazione);
        requestCartaCreditoVariazioneTemporaneaServicePayload.setPush("0");

        RequestCartaCreditoVariazioneTemporaneaService requestCartaCreditoVariazioneTemporaneaService =
                new RequestCartaCreditoVariazioneTemporaneaService();
        requestCartaCreditoVariazioneTemporaneaService.setPayload(requestCartaCreditoVariazioneTemporaneaServicePayload);
        actionsListener.sendVariazioneLimiti(getContext(), requestCartaCreditoVariazioneTemporaneaService,authType);
    }

    @Override
    public void onBack() {
        // Fingerprint path. Success records authType "TC" and uses the returned string as the
        // code, so the rest of the flow matches the OTP path. Failure falls back to onClose and
        // the CheckFragment dialog.
        FingerprintAuthDialogFragment fingerprintAuthDialogFragment = FingerprintAuthDialogFragment.newInstance();
        fingerprintAuthDialogFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String cryptoObject) {
                authType = "TC";
                onOtpComplete(cryptoObject);
            }

            @Override
            public void onFailure() {
                CarteCreditoVariazioneLimitiStep2Fragment.this.onClose();
            }
        });
        fingerprintAuthDialogFragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void onClose() {
        // Same fallback as in confirmOperation: authType reflects network availability when the
        // dialog opens, and a new CheckFragment replaces the one held in the field.
        authType = actionsListener.isNetworkAvailable(getContext()) ?
                "SW" :
                "PS";
        checkFragment = CheckFragment.newInstance(this, actionsListener.
                isNetworkAvailable(getContext()));
        checkFragment.show(getActivity().getSupportFragmentManager(),
                CheckFragment.TAG);
    }

    private void requestSimulation() {

        //aggiorno massimale con il nuovo plafond
        massimale.setPlafond(plafond);

        // Card identifiers are copied from cardBlock into a new detail object; cardBlock itself is
        // not sent.
        DatiCartaDettaglioCartaCredito datiCartaDettaglioCartaCredito =
                new DatiCartaDettaglioCartaCredito();
        datiCartaDettaglioCartaCredito.setNumeroCarta(cardBlock.getNumeroCarta());
        datiCartaDettaglioCartaCredito.setIdentificativoCarta(cardBlock.getIdentificativoCarta());
        datiCartaDettaglioCartaCredito.setIdentificativoPosizione(cardBlock.getIdentificativoPosizione());
        datiCartaDettaglioCartaCredito.setIdentificativoTitolare(cardBlock.getIdentificativoTitolare());

        TipologiaCardBlock tipologia = cardBlock.getTipologia();
        datiCartaDettaglioCartaCredito.setCodiceProdottoCDM(tipologia.getCodiceProdottoCDM());
        // The product description is trimmed in place on cardBlock's tipologia, so the change
        // stays on that object, and the same object is attached to the request.
        tipologia.setDescrizioneProdotto(tipologia.getDescrizioneProdotto().trim());
        datiCartaDettaglioCartaCredito.setTipologia(tipologia);

        datiCartaDettaglioCartaCredito.setCategoria(cardBlock.getCategoria());
        datiCartaDettaglioCartaCredito.setTipoDispositivo(cardBlock.getTipoDispositivo());


        RequestCartaCreditoVariazioneTemporaneaSimulationPayload requestCartaCreditoVariazioneTemporaneaSimulationPayload =
                new RequestCartaCreditoVariazioneTemporaneaSimulationPayload();


        requestCartaCreditoVariazioneTemporaneaSimulationPayload.setMassimaleCartaCredito(massimale);
        requestCartaCreditoVariazioneTemporaneaSimulationPayload.setDatiCarta(datiCartaDettaglioCartaCredito);
        // Menu level and procedure code are both looked up in cardBlock with the code "V5"; NDG is
        // sent empty.
        requestCartaCreditoVariazioneTemporaneaSimulationPayload.setLivelloMenu(cardBlock.getLivelloMenuFromCodice("V5"));
        requestCartaCreditoVariazioneTemporaneaSimulationPayload.setCodiceProcedura(cardBlock.getCodiceProceduraFromCodice("V5"));
        requestCartaCreditoVariazioneTemporaneaSimulationPayload.setNDG("");

        RequestCartaCreditoVariazioneTemporaneaSimulation requestCartaCreditoVariazioneTemporaneaSimulation =
                new RequestCartaCreditoVariazioneTemporaneaSimulation();
        requestCartaCreditoVariazioneTemporaneaSimulation.setPayload(requestCartaCreditoVariazioneTemporaneaSimulationPayload);

        // The reply arrives in showVariazioneLimitiSimulationResult or
        // showVariazioneLimitiSimulationError.
        actionsListener.sendVariazioneLimitiSimulation(getContext(), requestCartaCreditoVariazioneTemporaneaSimulation);
    }

    private void handleNetworkError(ErrorNetwork error) {
        // Only the first ERROR entry is inspected. Each level is null-checked, so a missing
        // message falls through to the KO path below.
        if (error != null && error.getReturnMessages() != null && error.getReturnMessages().getERROR() != null && error.getReturnMessages().getERROR()[0] != null) {
            // A LOGIN_ERROR_1 key while the dialog is visible keeps the dialog open with its retry
            // error, and the flow stops here without pushing any screen.
            if (error.getReturnMessages().getERROR()[0].getMessageKey().equalsIgnoreCase("LOGIN_ERROR_1") && checkFragment != null && checkFragment.isVisible()) {
                checkFragment.hideProgress();
                checkFragment.showRetryError(error);
                return;
            }
        }
        // Every other failure closes the progress and ends on the completion screen with an empty
        // operation id, a false flag and a KO record.
        if (checkFragment!=null && checkFragment.isVisible()){
            checkFragment.hideProgress();
            checkFragment.dismiss();
        } else {
            hideLoading();
        }
        AbstractCardFluxActivity.class.cast(getActivity()).
                pushFragment(CarteVariazioneLimitiCompletedFragment.
                newInstance("",false, new CarteVariazioneLimitiCompletedFragment.RTDMInfo("KO",carteDetail.getTipologiaCarta(),initPlafond,plafond)), CarteVariazioneLimitiCompletedFragment.TAG);
    }
}
