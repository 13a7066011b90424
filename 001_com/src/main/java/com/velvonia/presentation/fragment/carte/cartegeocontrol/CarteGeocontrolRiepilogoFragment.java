/*
 * Shows the summary of a change to a card's geographic restriction and drives its confirmation.
 * The arguments carry the card, its info and block data, the target zone code and optional
 * validity bounds in epoch milliseconds. onCreate reads them, and onActivityCreated fills the
 * texts. Confirm either calls the presenter's start or opens a CheckFragment dialog; an OTP or a
 * fingerprint code leads to onOtpComplete. That sends a result (esito) request, feeds its
 * operation id and the stored OTP into a confirm (conferma) request, and success or failure pushes
 * CarteGeocontrolCompletedFragment.
 */
package com.velvonia.presentation.fragment.carte.cartegeocontrol;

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
import com.velvonia.applogic.contracts.carte.CarteGeocontrolContracts;
import com.velvonia.applogic.presenters.carte.CarteGeocontrolPresenter;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.confermageocontrol.ErrorConfermaGeoControl;
import com.velvonia.model.networking.services.confermageocontrol.request.RequestConfermaGeoControl;
import com.velvonia.model.networking.services.confermageocontrol.request.RequestConfermaGeoControlPayload;
import com.velvonia.model.networking.services.confermageocontrol.response.ResponseConfermaGeoControl;
import com.velvonia.model.networking.services.esitogeocontrol.ErrorEsitoGeoControl;
import com.velvonia.model.networking.services.esitogeocontrol.request.GeoControlDatiNotifica;
import com.velvonia.model.networking.services.esitogeocontrol.request.RequestEsitoGeoControl;
import com.velvonia.model.networking.services.esitogeocontrol.request.RequestEsitoGeoControlPayload;
import com.velvonia.model.networking.services.esitogeocontrol.response.ResponseEsitoGeoControl;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.utils.CardUIHelper;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigInteger;
import java.util.Date;

/**
 * The helper base creates the presenter named here and hands it to onPresenterReady, the only
 * place actionsListener is set, so the confirm flow needs that callback to have run first.
 */
@WithPresenter(presenterClass = CarteGeocontrolPresenter.class)
public class CarteGeocontrolRiepilogoFragment extends PresenterHelperFragment implements
        CarteGeocontrolContracts.View,
        CheckFragment.CheckFragmentCallback {

    public static final String TAG = CarteGeocontrolRiepilogoFragment.class.getSimpleName();

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back;
     * both sides must keep the same keys.
     */
    private static final String PARAM_CARD_DETAIL = "KEY_CARD_DETAIL";
    private static final String PARAM_CARD_INFO = "KEY_CARD_INFO";
    private static final String PARAM_CARD_BLOCK = "KEY_CARD_BLOCK";
    private static final String PARAM_ZONA_TARGET = "KEY_ZONA_TARGET";
    private static final String PARAM_VALIDITY_FROM = "KEY_VALIDITY_FROM";
    private static final String PARAM_VALIDITY_TO = "KEY_VALIDITY_TO";

    private View progressView;
    private ErrorView errorView;
    private TextView geocontrolText;
    private TextView validityTitleText;
    private TextView dateFromText;
    private TextView dateToText;
    private View containerDateTo;

    private CarteGeocontrolContracts.ActionsListener actionsListener;

    private CarteDetail carteDetail;
    private InfoCartaOutput cartaInfo;
    private CardBlock cardBlock;
    /**
     * Holds the code from the check dialog or the fingerprint dialog between the two requests,
     * because submitConfirmation reads it only once the result response arrives.
     */
    private String otp;
    /**
     * The authentication dialog last shown; while it is visible, progress and errors are shown
     * inside it instead of on progressView.
     */
    private CheckFragment checkFragment;
    /**
     * "SW" or "PS" from startConfirmation depending on network availability, or "TC" after a
     * fingerprint success; passed unchanged to sendConfermaGeoControl.
     */
    private String authType;
    private String zonaTarget;
    /**
     * Epoch milliseconds; a value of 0 or less means the bound was not given and is sent as null
     * in the result request.
     */
    private long validityFrom;
    private long validityTo;
    /**
     * True only when both bounds are positive; for example from=0 and to>0 gives false, and the
     * screen shows an unlimited validity.
     */
    private boolean hasValidity;

    /**
     * Factory that stores every input in the arguments Bundle so the fragment can rebuild its
     * state after being recreated; the three card objects must be Parcelable.
     */
    public static CarteGeocontrolRiepilogoFragment newInstance(CarteDetail carteDetail, InfoCartaOutput cartaInfo, CardBlock cardBlock,
                                                     String zonaTarget, long validityFrom, long validityTo) {
        CarteGeocontrolRiepilogoFragment fragment = new CarteGeocontrolRiepilogoFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable(PARAM_CARD_DETAIL, carteDetail);
        arguments.putParcelable(PARAM_CARD_INFO, cartaInfo);
        arguments.putParcelable(PARAM_CARD_BLOCK, cardBlock);
        arguments.putString(PARAM_ZONA_TARGET, zonaTarget);
        arguments.putLong(PARAM_VALIDITY_FROM, validityFrom);
        arguments.putLong(PARAM_VALIDITY_TO, validityTo);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (CarteGeocontrolContracts.ActionsListener) presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment came from newInstance, so a plain constructor
        // call would fail here.
        carteDetail = getArguments().getParcelable(PARAM_CARD_DETAIL);
        cartaInfo = getArguments().getParcelable(PARAM_CARD_INFO);
        cardBlock = getArguments().getParcelable(PARAM_CARD_BLOCK);
        zonaTarget = getArguments().getString(PARAM_ZONA_TARGET);
        validityFrom = getArguments().getLong(PARAM_VALIDITY_FROM);
        validityTo = getArguments().getLong(PARAM_VALIDITY_TO);
        hasValidity = validityFrom > 0 && validityTo > 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_geocontrol_riepilogo, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressView = view.findViewById(R.id.carte_indeterminate_progress);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        geocontrolText = (TextView) view.findViewById(R.id.tv_profilo_geocontrol);
        validityTitleText = (TextView) view.findViewById(R.id.geocontrol_title_validity);
        dateFromText = (TextView) view.findViewById(R.id.tv_profilo_date_from);
        dateToText = (TextView) view.findViewById(R.id.tv_profilo_date_to);
        containerDateTo = view.findViewById(R.id.container_profilo_date_to);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The toolbar and card binding run on every call, like the zone and date texts below.
        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));
        populateCardInfo();

        String geocontrolZone = "Limitato";
        // zonaTarget must be non-null; "M" in any case shows "Mondo", and any other code,
        // including an empty one, shows "Limitato".
        if(zonaTarget.equalsIgnoreCase("M")){
            geocontrolZone = "Mondo";
        }

        geocontrolText.setText(geocontrolZone);
        // When there are no validity bounds, this formatted date is replaced just below by
        // "illimitato", and the end-date row is hidden.
        dateFromText.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, new Date(validityFrom > 0 ? validityFrom : cartaInfo.getDataEmissione())));
        if (hasValidity) {
            dateToText.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, new Date(validityTo)));
        } else {
            validityTitleText.setText("Validità");
            dateFromText.setText("illimitato");
            containerDateTo.setVisibility(View.GONE);
        }

        // Tags this step for analytics with the feature, flow and confirm-step names taken from
        // string resources.
        TealiumUtils tealium = new TealiumUtils(getContext());
        tealium.attachTealiumFeatures
                (getString(R.string.tealium_funzionalita_name_carte),
                        getString(R.string.tealium_flusso_name_geocontrol),
                        getString(R.string.tealium_step_name_carte_conferma)
                );

    }

    public void setupToolbar(Toolbar toolbar) {

        toolbar.setNavigationContentDescription(getResources().getString(R.string.cancel));

        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // The cast throws ClassCastException unless the host activity is an
        // AbstractCardFluxActivity, which also supplies the title and, later, pushFragment.
        AbstractCardFluxActivity activity = AbstractCardFluxActivity.class.cast(getActivity());

        title.setText(activity.getScreenTitle());
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        if (toolbar.findViewById(R.id.toolbar_cancel_button) != null) {
            toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty back stack this is the activity's first screen, so the
                    // activity is finished; otherwise the previous fragment is popped.
                    if (getActivity().getSupportFragmentManager()
                            .getBackStackEntryCount() == 0) {
                        getActivity().supportFinishAfterTransition();
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            });
        }

        Button confirm = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirm.setText(R.string.conferma);

        // The confirm button is the only entry point of the confirmation flow.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startConfirmation();
            }
        });
        // The back arrow is hidden so that the relabeled cancel button is the toolbar's only way
        // back.
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
        Button cancel = (Button) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancel.setText(R.string.indietro);
    }

    private void populateCardInfo() {
        CardUIHelper.bindCard(getView(), carteDetail, cartaInfo, cardBlock);
    }

    private void startConfirmation() {
        // Takes the presenter's start path only when the network is available, fingerprint is
        // available and the presenter reports isValid; if any of these fails, the check dialog is
        // shown and told whether the network is available.
        if (actionsListener.isNetworkAvailable(getContext()) && AndroidUtils.isFingerprintAvailable(getContext()) && actionsListener.isValid()) {
            actionsListener.start();
        } else {
            // Network availability is checked again here, so authType reflects the state at the
            // moment of pressing confirm.
            authType = actionsListener.isNetworkAvailable(getContext()) ? "SW" : "PS";
            checkFragment = CheckFragment.newInstance(this, actionsListener.isNetworkAvailable(getContext()));
            checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
        }
    }

    @Override
    public void onPinComplete(String pin) {
        // A PIN is not sent directly; the presenter checks it, and showCode is the callback
        // through which a code comes back into onOtpComplete.
        actionsListener.checkCode(getContext(), pin);
    }

    @Override
    public void onOtpComplete(String otp) {
        // The code must be stored before requestEsito, because the confirm request built after the
        // result response reads this field.
        this.otp = otp;

        // Progress goes inside the dialog if it is showing, otherwise on the screen;
        // showConfermaGeoControlResult and handleNetworkError undo whichever of the two was used.
        if (checkFragment != null && checkFragment.isVisible())
            checkFragment.showProgress();
        else
            showLoading();

        requestEsito();
    }

    @Override
    public void showCode(String otp) {
        // Routes a code delivered by the presenter through the same path as one typed in the
        // dialog.
        onOtpComplete(otp);
    }

    private void requestEsito() {
        GeoControlDatiNotifica dati = new GeoControlDatiNotifica();
        dati.setAreaGeograficaAttuale(cartaInfo.getAreaGeografica());
        // The device id and, below, the expiry are converted through toString into BigInteger, so
        // each must be plain decimal digits or a NumberFormatException is thrown.
        dati.setIdDispositivoReale(new java.math.BigInteger(cartaInfo.getIdDispReale().toString()));
        dati.setIban(cartaInfo.getIban());
        dati.setDescrizioneStatoCarta(cartaInfo.getDescStato());
        dati.setCodiceProdotto(cartaInfo.getCodProd());
        dati.setCodiceUtenteCarta(cartaInfo.getCodUtente());
        dati.setIntestatario(cartaInfo.getIntest());

        // Keeps the first four and the last four of sixteen characters; for example
        // "AAAABBBBCCCCDDDD" becomes "AAAA DDDD", and a PAN shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        String pan = cartaInfo.getPan().substring(0, 4) + " " + cartaInfo.getPan().substring(12, 16);
        dati.setPanMascherato(pan);
        String scadenza = cartaInfo.getScadenza().toString();
        dati.setScadenzaCarta(new BigInteger(scadenza));

        dati.setFlagCarta(cartaInfo.getFlagCarta());
        dati.setModalitaPagamento(cartaInfo.getModPagam());
        dati.setDescrizioneProdottoAlternativa(cartaInfo.getDescProd());
        // The circuit is sent with surrounding whitespace removed.
        dati.setCircuito(cartaInfo.getCircuito().trim());

        RequestEsitoGeoControlPayload payload = new RequestEsitoGeoControlPayload();
        // Non-positive bounds become null instead of 0.
        payload.setDataInizioVal(validityFrom > 0 ? validityFrom : null);
        payload.setDataFineVal(validityTo > 0 ? validityTo : null);
        // Without a relationship id on the card, the first relationship of the session user's
        // customer profile is used; an empty list would throw here.
        payload.setIdRapporto(carteDetail.getIdRapporto() == null ?
                SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile().getListaRapporti().get(0).getIdRapporto()
                : carteDetail.getIdRapporto());
        payload.setZonaGeograficaTarget(zonaTarget);
        payload.setDatiNotificaGeoControl(dati);

        RequestEsitoGeoControl request = new RequestEsitoGeoControl();
        request.setPayload(payload);

        // The presenter answers through showEsitoGeoControlResult or showEsitoGeoControlError.
        actionsListener.loadEsitoGeoControl(getActivity(), request);
    }

    private void submitConfirmation(String idOperation, String otp) {
        RequestConfermaGeoControlPayload payload = new RequestConfermaGeoControlPayload();
        payload.setIdOp(idOperation);
        // The OTS field is sent empty; only the OTP carries the code.
        payload.setOTS("");
        payload.setOTP(otp);

        RequestConfermaGeoControl request = new RequestConfermaGeoControl();
        request.setPayload(payload);

        // The presenter answers through showConfermaGeoControlResult or
        // showConfermaGeoControlError.
        actionsListener.sendConfermaGeoControl(getActivity(), request, authType);
    }

    @Override
    public void showLoading() {
        // The announcement lets screen-reader users know a wait has started; hideLoading announces
        // completion.
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.caricamento_completato));
    }

    @Override
    public void showListCardBlockError(ErrorGetListCardBlock error) {

    }

    @Override
    public void showEsitoGeoControlError(ErrorEsitoGeoControl error) {
        // Both request errors share handleNetworkError, so a failure at either step ends the same
        // way.
        handleNetworkError(error);
    }

    @Override
    public void showConfermaGeoControlError(ErrorConfermaGeoControl error) {
        handleNetworkError(error);
    }

    @Override
    public void showListCardBlockResult(ResponseGetListCardBlock result) {

    }

    @Override
    public void showEsitoGeoControlResult(ResponseEsitoGeoControl result) {
        // Second step of the chain: the operation id from the result response and the stored OTP
        // go into the confirm request.
        submitConfirmation(result.getPayload().getIdOperazione(), otp);
    }

    @Override
    public void showConfermaGeoControlResult(ResponseConfermaGeoControl result) {
        // Clears whichever progress indicator onOtpComplete started before leaving the screen.
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
            checkFragment.dismiss();
        } else
            hideLoading();

        AbstractCardFluxActivity activity = AbstractCardFluxActivity.class.cast(getActivity());
        // true marks success, and the notice id from the response is passed on to the completion
        // screen.
        activity.pushFragment(CarteGeocontrolCompletedFragment.newInstance(true, result.getPayload().getNoticeUniqueId()), CarteGeocontrolCompletedFragment.TAG);
    }

    @Override
    public void onBack() {
        // Callback from the check dialog that offers fingerprint authentication; a success
        // continues the flow with the returned code, and a failure reopens the check dialog.
        FingerprintAuthDialogFragment fingerprintAuthDialogFragment = FingerprintAuthDialogFragment.newInstance();
        fingerprintAuthDialogFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String code) {
                // Overrides any earlier authType so that the confirm request reports fingerprint
                // authentication.
                authType = "TC";
                onOtpComplete(code);
            }

            @Override
            public void onFailure() {
                onClose();
            }
        });
        fingerprintAuthDialogFragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void onClose() {
        // Shows a new check dialog and replaces the stored reference, so later progress and error
        // handling act on this instance.
        checkFragment = CheckFragment.newInstance(this, actionsListener.isNetworkAvailable(getContext()));
        checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public void setLoading(boolean active) {

    }

    @Override
    public void showRetry() {
        // Presenter callback that shows DialogUtils' session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    @Override
    public void showContent() {
        // Presenter callback that shows DialogUtils' block-app dialog.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // Presenter callback that shows DialogUtils' update-app dialog.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    private void handleNetworkError(ErrorNetwork error) {

        // Only when the first error message has the key "LOGIN_ERROR_1" and the check dialog is
        // visible does the user get to retry inside the dialog; any other error, or the same key
        // with no dialog showing, ends the flow.
        if (error!=null && error.getReturnMessages() != null &&
                error.getReturnMessages().getERROR()!= null &&
                error.getReturnMessages().getERROR().length > 0 &&
                error.getReturnMessages().getERROR()[0] != null &&
                error.getReturnMessages().getERROR()[0].getMessageKey().equalsIgnoreCase("LOGIN_ERROR_1") &&
                checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
            checkFragment.showRetryError(error);
        } else {
            if (checkFragment != null && checkFragment.isVisible()) {
                checkFragment.hideProgress();
                checkFragment.dismiss();
            }
            else {
                hideLoading();
            }

            // A failure pushes the completion screen with false and an empty notice id, the
            // failing counterpart of showConfermaGeoControlResult.
            AbstractCardFluxActivity activity = AbstractCardFluxActivity.class.cast(getActivity());
            activity.pushFragment(CarteGeocontrolCompletedFragment.newInstance(false, ""), CarteGeocontrolCompletedFragment.TAG);
        }

    }
}
