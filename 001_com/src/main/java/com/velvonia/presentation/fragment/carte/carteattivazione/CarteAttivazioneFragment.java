/*
 * Shows the card being activated and collects the code the holder types, then runs a two-step
 * activation through the presenter handed over in onPresenterReady. The toolbar confirm button
 * validates the input and sends a simulation request. Its result stores the operation id and then
 * either calls the presenter's start path or opens a CheckFragment dialog for a PIN or OTP. The
 * OTP, or a fingerprint challenge from onBack, is sent with the stored operation id and authMethod
 * in the confirmation request. Success, and every error that handleError does not keep in the
 * dialog, ends by pushing CarteAttivazioneCompletedFragment onto the hosting
 * AbstractCardFluxActivity, with a flag saying which outcome occurred.
 */
package com.velvonia.presentation.fragment.carte.carteattivazione;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.carte.CarteAttivazioneContracts;
import com.velvonia.applogic.presenters.carte.CarteAttivazionePresenter;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.confermaattivazionecarta.ErrorConfermaAttivazioneCarta;
import com.velvonia.model.networking.services.confermaattivazionecarta.ErrorConfermaAttivazioneCartaSimulation;
import com.velvonia.model.networking.services.confermaattivazionecarta.request.RequestConfermaAttivazioneCarta;
import com.velvonia.model.networking.services.confermaattivazionecarta.request.RequestConfermaAttivazioneCartaPayload;
import com.velvonia.model.networking.services.confermaattivazionecarta.request.RequestConfermaAttivazioneCartaSimulation;
import com.velvonia.model.networking.services.confermaattivazionecarta.request.RequestConfermaAttivazioneCartaSimulationPayload;
import com.velvonia.model.networking.services.confermaattivazionecarta.response.ResponseConfermaAttivazioneCarta;
import com.velvonia.model.networking.services.confermaattivazionecarta.response.ResponseConfermaAttivazioneCartaSimulation;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.Date;

/**
 * The WithPresenter annotation names the presenter class. Every network call below goes through
 * actionsListener, which is set only in onPresenterReady.
 */
@WithPresenter(value = CarteAttivazionePresenter.class)
public class CarteAttivazioneFragment extends PresenterHelperFragment implements CarteAttivazioneContracts.View,
        CheckFragment.CheckFragmentCallback {

    public static final String TAG = CarteAttivazioneFragment.class.getSimpleName();
    /**
     * Read from the arguments in onCreate. carteDetail supplies the data shown and sent, while
     * infoCarta is used only for the product-code check and is passed on to the completed screen.
     */
    private CarteDetail carteDetail;
    private InfoCartaOutput infoCarta;
    private CarteAttivazioneContracts.ActionsListener actionsListener;
    private View progressView;
    private ErrorView errorView;
    private TextView verificaTextView;
    private TextView cardNumberText;
    private TextView cardTypeText;
    private TextView cardHolderText;
    private TextView issueDateText;
    private TextView expiryDateText;
    private TextView footerCardNumberText;
    private TextView footerDescriptionText;
    private InputView footerCardNumberInput;
    /**
     * Set only when the PIN/OTP dialog is opened. Callbacks test it for null and visibility to
     * choose between the dialog's progress and this fragment's progressView.
     */
    private CheckFragment checkFragment;
    /**
     * Taken from the simulation response and sent in the confirmation request and to the completed
     * screen. It stays null until a simulation result arrives.
     */
    private String operationId;
    /**
     * Set just before each confirmation path: SW or PS by network availability when the check
     * dialog opens, or TC after fingerprint success. It is passed unchanged to
     * sendConfermaAttivazione.
     */
    private String authMethod;
    private ImageView cardCodePreview;

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (CarteAttivazioneContracts.ActionsListener) presenter;
    }


    /**
     * Both objects go into the arguments bundle so onCreate can read them back, also when the
     * system recreates the fragment.
     */
    public static CarteAttivazioneFragment newInstance(CarteDetail carteDetail, InfoCartaOutput infoCarta) {
        CarteAttivazioneFragment carteAttivazioneFragment = new CarteAttivazioneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_CARD_DETAIL", carteDetail);
        bundle.putParcelable("KEY_INFO_CARTA", infoCarta);
        carteAttivazioneFragment.setArguments(bundle);
        return carteAttivazioneFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        carteDetail = getArguments().getParcelable("KEY_CARD_DETAIL");
        infoCarta = getArguments().getParcelable("KEY_INFO_CARTA");

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_attivazione, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        attachTealium();
        progressView = view.findViewById(R.id.carte_indeterminate_progress);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        verificaTextView = (TextView) view.findViewById(R.id.tv_verifica_attivazione);
        cardNumberText = (TextView) view.findViewById(R.id.tv_carta_number);
        cardTypeText = (TextView) view.findViewById(R.id.tv_carta_type);
        cardHolderText = (TextView) view.findViewById(R.id.tv_carta_intestatario);
        issueDateText = (TextView) view.findViewById(R.id.tv_carta_emissione);
        expiryDateText = (TextView) view.findViewById(R.id.tv_carta_scadenza);
        footerCardNumberText = (TextView) view.findViewById(R.id.tv_footer_carta_number);
        footerDescriptionText = (TextView) view.findViewById(R.id.tv_footer_carta_descr);
        footerCardNumberInput = (InputView) view.findViewById(R.id.input_footer_carta_number);
        cardCodePreview = (ImageView) view.findViewById(R.id.card_code_preview);


        // The footer code is mandatory: the validator fails on a null or empty first argument and
        // shows the mandatory-field message. For example, an empty string fails. The argument is
        // cast to String, so a non-String value would throw.
        footerCardNumberInput.setValidator(new AbstractBaseValidator() {
            @Override
            public boolean validate(Object... objects) {
                return objects[0] != null &&
                        !((String) objects[0]).isEmpty();
            }

            @Override
            public String getMessage(Resources res) {
                return res.getString(R.string.validator_attivazione_campo_obbligatorio);
            }
        });
    }

    /**
     * Registers the screen's feature, flow and step names, taken from string resources, with the
     * analytics helper.
     */
    protected void attachTealium() {

        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_carte),
                getString(R.string.tealium_flusso_name_attivazione),
                getString(R.string.tealium_step_name_carte_conferma));
    }




    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar is set up on every creation, also when the fragment is restored from saved
        // state.
        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));

        // The product code selects the preview image and the wording of three texts. In the
        // isBancomat case they use the card-number strings, otherwise the user-code strings.
        boolean isBancomat = CarteUtils.isBancomatCode(infoCarta.getCodProd());
        if (isBancomat) {
            cardCodePreview.setImageResource(R.drawable.bancomat);
        } else {
            cardCodePreview.setImageResource(R.drawable.carta_flash);
        }
        // The inserted word follows the same test, e.g. "numero carta" when isBancomat is true.
        verificaTextView.setText(String.format(getString(R.string.carte_attivazione_label_1), isBancomat ? "numero carta" : "codice utente"));

        // formatCardNumber receives both the PAN and getStatoTp, so the shown number also depends
        // on the card state.
        cardNumberText.setText(getString(R.string.carte_attivazione_label_carta_n) + " " + StringUtils.formatCardNumber(carteDetail.getPan(), carteDetail.getStatoTp()));
        cardTypeText.setText(carteDetail.getDescrizioneProdotto().trim());
        cardHolderText.setText(carteDetail.getIntestazione());
        // Both dates are built with new Date from carteDetail values and shown in the month-year
        // dot-separated format.
        issueDateText.setText(DateUtils.formatDateObject(DateUtils.DateFormats.MMYYYYDotSeparator, new Date(carteDetail.getDataRichiesta())));
        expiryDateText.setText(DateUtils.formatDateObject(DateUtils.DateFormats.MMYYYYDotSeparator, new Date(carteDetail.getDataScadenza())));
        footerCardNumberText.setText(getString(isBancomat ? R.string.carte_attivazione_step_1_footer_title_numero_carta : R.string.carte_attivazione_step_1_footer_title_codice_utente));
        footerDescriptionText.setText(getString(isBancomat ? R.string.carte_attivazione_step_1_footer_descr_numero_carta : R.string.carte_attivazione_step_1_footer_descr_codice_utente));

        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_carte),
                getString(R.string.tealium_flusso_name_attivazione),
                getString(R.string.tealium_step_name_carte_conferma));
    }


    /**
     * Called from onActivityCreated. getActivity() is cast to both AppCompatActivity and
     * AbstractCardFluxActivity, so any other host activity would throw a ClassCastException here.
     */
    public void setupToolbar(Toolbar toolbar) {


        // Gives the navigation control a spoken label for accessibility services.
        toolbar.setNavigationContentDescription(getResources().getString(R.string.cancel));

        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());

        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));

        // Use the toolbar as action bar
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Action  Cancel
        if (toolbar.findViewById(R.id.toolbar_cancel_button) != null)
            toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With zero back-stack entries there is nothing to pop, so cancel finishes the
                    // activity. Otherwise onBackPressed returns to the previous fragment.
                    if (CarteAttivazioneFragment.this.getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0)
                        CarteAttivazioneFragment.this.getActivity().supportFinishAfterTransition();
                    else
                        CarteAttivazioneFragment.this.getActivity().onBackPressed();
                }
            });

        // Action conferma
        ((Button) toolbar.findViewById(R.id.toolbar_confirm_button)).setText(getString(R.string.conferma));
        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only starts the simulation step. The real confirmation waits for a PIN,
                // OTP or fingerprint.
                submitCardNumber();
            }
        });

        // Action Back
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);


        ((TextView) toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.cancel);
    }

    /**
     * The request goes out only when errorView.validate(true) passes and the typed text is
     * non-empty. The text is trimmed first, so " 12345 " is sent as "12345".
     */
    private void submitCardNumber() {
        errorView.refresh();
        if (errorView.validate(true)) {
            String cardNumber = footerCardNumberInput.getText().toString();
            if (!TextUtils.isEmpty(cardNumber)) {
                requestConfirmSimulation(cardNumber.trim());
            }
        }
    }

    @Override
    public void onPinComplete(String pin) {
        actionsListener.checkCode(getContext(), pin);
    }

    @Override
    public void onOtpComplete(String otp) {
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showProgress();
        } else {
            showLoading();
        }
        sendConfirmation(otp);
    }

    @Override
    public void showCode(String otp) {
        onOtpComplete(otp);
    }

    @Override
    public void showLoading() {
        // The progress state is also announced for accessibility, not only shown.
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.caricamento_completato));
    }


    @Override
    public void showConfermaAttivazioneSimulationError(ErrorConfermaAttivazioneCartaSimulation error) {
        errorView.showNetworkErrors(error);
    }

    @Override
    public void showConfermaAttivazioneError(ErrorConfermaAttivazioneCarta error) {
        handleError(error);
    }

    @Override
    public void showConfermaAttivazioneSimulationResult(ResponseConfermaAttivazioneCartaSimulation responseConfermaAttivazioneCartaSimulation) {
        // The operation id is stored before either branch because sendConfirmation reads it later.
        // Fingerprint is tried only when the network is available, the device supports fingerprint
        // and actionsListener.isValid() holds. Otherwise the check dialog opens, with authMethod
        // and the dialog mode both taken from network availability; offline, for example, gives
        // PS.
        operationId = responseConfermaAttivazioneCartaSimulation.getPayload().getIdOperazione();
        if (actionsListener.isNetworkAvailable(getContext()) && AndroidUtils.isFingerprintAvailable(getContext()) && actionsListener.isValid()) {
            actionsListener.start();

        } else {
            authMethod = actionsListener.isNetworkAvailable(getContext()) ? "SW" : "PS";
            checkFragment = CheckFragment.newInstance(this, actionsListener.isNetworkAvailable(getContext()));
            checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
        }
    }

    @Override
    public void showConfermaAttivazioneResult(ResponseConfermaAttivazioneCarta responseConfermaAttivazioneCarta) {
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
            checkFragment.dismiss();
        } else {
            hideLoading();
        }
        // Success passes the stored operationId and true to the completed screen.
        AbstractCardFluxActivity.class.cast(getActivity())
                .pushFragment(CarteAttivazioneCompletedFragment.newInstance(carteDetail, infoCarta, operationId, true), CarteAttivazioneCompletedFragment.TAG);
    }

    @Override
    public void onBack() {
        // Opens the fingerprint dialog. Success sends the returned challenge as the OTP with
        // authMethod TC, and failure falls back to onClose and the check dialog.
        FingerprintAuthDialogFragment fingerprintAuthDialogFragment = FingerprintAuthDialogFragment.newInstance();
        fingerprintAuthDialogFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String challenge) {
                authMethod = "TC";
                onOtpComplete(challenge);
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
        // Same fallback as the else branch of showConfermaAttivazioneSimulationResult: network
        // availability picks both authMethod and the dialog's mode.
        authMethod = actionsListener.isNetworkAvailable(getContext()) ? "SW" : "PS";
        checkFragment = CheckFragment.newInstance(this, actionsListener.isNetworkAvailable(getContext()));
        checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);


    }

    @Override
    public void setLoading(boolean active) {

    }

    @Override
    public void showRetry() {
        // The presenter's showRetry is shown to the user as the session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    @Override
    public void showContent() {
        // showContent opens the block-app dialog on the activity's fragment manager.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // hideProgress43 opens the update-app dialog.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    private void requestConfirmSimulation(String cardNumber) {
        // Builds the simulation request. The codice fiscale from the activity's primary customer
        // profile fills both the requester and holder fields, idRapporto comes from
        // getFilialeCarta, and the typed code is sent as codiceUtente.
        RequestConfermaAttivazioneCartaSimulationPayload payload = new RequestConfermaAttivazioneCartaSimulationPayload();
        payload.setIdRapporto(carteDetail.getFilialeCarta());
        String codiceFiscale = ((AbstractCardFluxActivity) getActivity()).getPrimaryCustomerProfile().getIdentificativoCodiceFiscale();
        payload.setCodiceFiscale(codiceFiscale);
        payload.setCodiceFiscaleTitolare(codiceFiscale);
        payload.setPan(carteDetail.getPan());
        payload.setCodProd(carteDetail.getCodiceProdotto().trim());
        payload.setCodiceUtente(cardNumber);

        RequestConfermaAttivazioneCartaSimulation requestConfermaAttivazioneCartaSimulation = new RequestConfermaAttivazioneCartaSimulation();
        requestConfermaAttivazioneCartaSimulation.setPayload(payload);
        actionsListener.sendConfermaAttivazioneSimulation(getContext(), requestConfermaAttivazioneCartaSimulation);
    }

    private void sendConfirmation(String otp) {
        // The confirmation carries the stored operation id, the OTP or fingerprint challenge, and
        // the trimmed codiceUtente from carteDetail rather than the text typed in the footer.
        RequestConfermaAttivazioneCartaPayload payload = new RequestConfermaAttivazioneCartaPayload();
        payload.setIdOp(operationId);
        payload.setOTP(otp);
        payload.setCodiceUtente(carteDetail.getCodiceUtente().trim());

        RequestConfermaAttivazioneCarta requestConfermaAttivazioneCarta = new RequestConfermaAttivazioneCarta();
        requestConfermaAttivazioneCarta.setPayload(payload);
        actionsListener.sendConfermaAttivazione(getContext(), requestConfermaAttivazioneCarta, authMethod);
    }

    private void handleError(ErrorNetwork error) {
        // The user stays in the dialog, which shows a retry error, only when the first error
        // message's key equals LOGIN_ERROR_1 ignoring case and the check dialog is visible. Any
        // other error, including that key with no dialog on screen, closes the progress and moves
        // to the completed screen with an empty operation id and false.
        if (error != null && error.getReturnMessages() != null && error.getReturnMessages().getERROR() != null && error.getReturnMessages().getERROR()[0] != null &&
                error.getReturnMessages().getERROR()[0].getMessageKey().equalsIgnoreCase("LOGIN_ERROR_1") && checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
            checkFragment.showRetryError(error);
        } else {
            if (checkFragment != null && checkFragment.isVisible()) {
                checkFragment.hideProgress();
                checkFragment.dismiss();
            } else {
                hideLoading();
            }
            AbstractCardFluxActivity.class.cast(getActivity())
                    .pushFragment(CarteAttivazioneCompletedFragment.newInstance(carteDetail, infoCarta, "", false), CarteAttivazioneCompletedFragment.TAG);

        }
    }
}
