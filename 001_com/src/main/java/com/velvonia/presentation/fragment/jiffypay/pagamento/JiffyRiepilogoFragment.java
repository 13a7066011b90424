/*
 * Shows the summary screen of a Jiffy money movement and drives its confirmation in one of two
 * modes, chosen by the type of the Parcelable stored under RESPONSE_SIMULATION: a person-to-person
 * transfer (ResponsePagamentoJiffySimulationNetwork) or a buyer payment to a merchant
 * (ResponseBuyerPaymentSimulation). onCreateView copies the response into shared fields such as
 * payment, techPayload, idOperation, contact and buyerPayment. onActivityCreated then builds the
 * toolbar, and bindPaymentDetails fills the view and picks an authentication route: fingerprint
 * dialog, five-character PIN field, OTP dialog through CheckFragment, or direct submission. The
 * fingerprint, OTP and direct routes end in the presenter's submitTransferSummary or
 * submitPaymentSummary, while a typed PIN goes to cancelSummary. Results arrive through the View
 * callbacks this fragment implements, and progress is routed to whichever of the CheckFragment,
 * the loader fragment or the JiffyActivity is active.
 */
package com.velvonia.presentation.fragment.jiffypay.pagamento;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.jiffy.JiffyRiepilogoContracts;
import com.velvonia.applogic.presenters.jiffy.JiffyRiepilogoPresenter;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Contatto;
import com.velvonia.model.LMerchantContatto;
import com.velvonia.model.Repository;
import com.velvonia.model.constants.JiffyConstants;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.common.TechPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.response.ResponseBuyerPaymentSimulation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.Payment;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.response.ResponsePagamentoJiffyConfirmationNetwork;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.simulation.response.ResponsePagamentoJiffySimulationNetwork;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.fragment.jiffypay.JIffyLoaderFragment;
import com.velvonia.presentation.fragment.jiffypay.definizionedestinatario.JiffyEsitoNegativoFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputAccessibleView;
import com.velvonia.presentation.views.utils.JiffyUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.io.File;

/**
 * onPresenterReady casts the presenter it receives to JiffyRiepilogoPresenter, so the class named
 * in this annotation and that cast must stay in step; the fragment also serves as JiffyActivity's
 * back-click listener and as CheckFragment's callback.
 */
@WithPresenter(presenterClass = JiffyRiepilogoPresenter.class)
public class JiffyRiepilogoFragment extends PresenterHelperFragment implements JiffyRiepilogoContracts.View, JiffyActivity.OnBackClickListener, CheckFragment.CheckFragmentCallback {

    public static final String TAG_QRCODE_P2B = "TAG_QRCODE_P2B";
    private static final String TAG = "JiffyRiepilogoFragment";
    /**
     * Key for the incoming simulation response and also for the result bundle handed to
     * JiffyActivity.initBirthDate; CONTACT, PAYMENT_ID and PAYMENT_TYPE are reused the same way in
     * both bundles.
     */
    public static final String RESPONSE_SIMULATION = "RESPONSE_SIMULATION";
    public static final String PAYMENT_TYPE = "PAYMENT_TYPE";
    public static final String FLAG_MANUALE = "FLAG_MANUALE";
    public static final String PAYMENT_ID = "PAYMENT_ID";
    public static final String CONTACT = "CONTACT";
    /**
     * onCreateView sets at most one of these two responses; later code tells the modes apart by
     * which one is non-null, as onOtpComplete and isPinOrOtpRequired do.
     */
    private ResponsePagamentoJiffySimulationNetwork simulationResponse;
    private ResponseBuyerPaymentSimulation buyerSimulationResponse;
    /**
     * Common view of amount, fees, contact and payment id for both modes; in buyer mode it is
     * built from the merchant payload rather than taken from the response.
     */
    private Payment payment;
    private TechPayload techPayload;
    private TextView contactInitials;

    public ImageView userImage;
    public ImageView imageBorder;
    /**
     * Tag passed to the submit calls: "SW" or "PS" from showCheckFragment, "TC" after a
     * fingerprint success, and null until one of those runs.
     */
    private String authType;

    public JiffyRiepilogoContracts.ActionsListener actionsListener;

    private InputAccessibleView pinInputView;
    private ErrorView errorView;

    private JIffyLoaderFragment loaderFragment;

    /**
     * Operation id from the simulation payload; only the transfer submission reads this field,
     * while the buyer submission reads IdOp from the payload again.
     */
    private String idOperation = "";
    /**
     * Filled from the payment contact in bindPaymentDetails; when non-empty, getPhoneDisplayName
     * prefers it over the Contatto's own number.
     */
    private String phoneNumber = "";

    /**
     * True for merchant payments and false for transfers; it picks the layout, the loader style
     * and the branch taken in showPaymentConfirmed.
     */
    private boolean buyerPayment;

    /**
     * Both this and paymentType are set only in buyer mode, so for transfers they stay null and
     * every paymentType check takes its default branch.
     */
    private String qrCodeTag;
    private JiffyConstants.P2B_PAYMENT_TYPE paymentType;

    private boolean manualFlag = false;
    private Contatto contact;

    /**
     * Read from the DESTINATARIO_PAGAMENTO_ESTERNO argument and copied unchanged into the transfer
     * result bundle.
     */
    private boolean externalRecipient = false;
    /**
     * Set by showCheckFragment. While it is visible, loader, error and dismiss calls go to it
     * instead of to the loader fragment or the activity.
     */
    CheckFragment checkFragment;

    /**
     * Builds an instance with no arguments bundle.
     */
    public static JiffyRiepilogoFragment createEmpty() {
        return new JiffyRiepilogoFragment();
    }

    /**
     * Factory for buyer mode only: it stores the merchant simulation, the QR code tag and the P2B
     * payment type. A transfer instance needs its arguments, CONTACT included, to be set by the
     * caller.
     */
    public static JiffyRiepilogoFragment newInstance(ResponseBuyerPaymentSimulation response, String qrCode, JiffyConstants.P2B_PAYMENT_TYPE paymentType) {
        JiffyRiepilogoFragment fragment = new JiffyRiepilogoFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable(RESPONSE_SIMULATION, response);
        arguments.putString(TAG_QRCODE_P2B, qrCode);
        arguments.putSerializable(PAYMENT_TYPE, paymentType);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers the feature, flow and step name strings of this summary step with
        // TealiumUtils.
        TealiumUtils mTealium = new TealiumUtils(getActivity());
        if (mTealium != null) {
            mTealium.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_jiffypay),
                    getString(R.string.tealium_flusso_name_jiffy_trasferiment),
                    getString(R.string.tealium_step_name_riepilogo));
        }
    }

    @Override
    protected void onPresenterReady(final Presenter presenter) {
        // actionsListener is used without null checks in bindPaymentDetails, isPinOrOtpRequired
        // and onDestroy, so it has to be assigned before any of those run.
        actionsListener = (JiffyRiepilogoPresenter) presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The runtime type of this Parcelable selects the mode; a value of neither type leaves
        // both responses and payment null.
        Parcelable ro = getArguments().getParcelable(RESPONSE_SIMULATION);

        if (ro instanceof ResponsePagamentoJiffySimulationNetwork) {
            buyerPayment = false;
            simulationResponse = (ResponsePagamentoJiffySimulationNetwork) ro;

            payment = simulationResponse.getPayload().getPagamento();
            techPayload = simulationResponse.getTechPayload();
            idOperation = simulationResponse.getPayload().getIdOp();
            // In transfer mode the recipient comes from the CONTACT argument, not from the
            // response payload.
            contact = (Contatto) getArguments().getParcelable(CONTACT);
        } else if (ro instanceof ResponseBuyerPaymentSimulation) {
            buyerPayment = true;
            buyerSimulationResponse = (ResponseBuyerPaymentSimulation) ro;
            // A confirmation date of zero or less is replaced by Long.MAX_VALUE before the Payment
            // copy is built from it, so a payload carrying 0 ends up with Long.MAX_VALUE.
            if (buyerSimulationResponse != null && buyerSimulationResponse.getPayload() != null &&
                    buyerSimulationResponse.getPayload().getPagamento() != null &&
                    buyerSimulationResponse.getPayload().getPagamento().getDataConfermaPag() <= 0) {
                buyerSimulationResponse.getPayload().getPagamento().setDataConfermaPag(Long.MAX_VALUE);
            }
            qrCodeTag = getArguments().getString(TAG_QRCODE_P2B);
            paymentType = (JiffyConstants.P2B_PAYMENT_TYPE) getArguments().getSerializable(PAYMENT_TYPE);

            // Wrapping the buyer pagamento and merchant contact in a Payment lets
            // bindPaymentDetails, showLoading and the result bundles read amount, fees and id the
            // same way in both modes.
            payment = new Payment(buyerSimulationResponse.getPayload().getPagamento(), buyerSimulationResponse.getPayload().getMerchantContatto());
            if (buyerSimulationResponse.getPayload().getMerchantContatto() != null) {
                // The merchant's Contatto becomes the shared contact, and its favourite flag is
                // taken from the payload's isRecipientFavorite.
                contact = buyerSimulationResponse.getPayload().getMerchantContatto().getContatto();
                contact.setIsPreferitoJiffy(buyerSimulationResponse.getPayload().isRecipientFavorite());
            }
            techPayload = buyerSimulationResponse.getTechPayload();
            idOperation = buyerSimulationResponse.getPayload().getIdOp();
        }

        // Both flags are read in either mode; a missing key yields false.
        manualFlag = getArguments().getBoolean(FLAG_MANUALE);
        externalRecipient = getArguments().getBoolean("DESTINATARIO_PAGAMENTO_ESTERNO");

        return inflater.inflate(R.layout.fragment_jiffy_riepilogo, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setupToolbar must run before bindPaymentDetails, because setConfirmButtonVisible and
        // hideLoading look up toolbar_confirm_button, which exists only after a toolbar layout is
        // inflated into toolbar_container.
        setupToolbar();

        errorView = (ErrorView) getView().findViewById(R.id.error_view);

        bindPaymentDetails();
        // The in-page pay button and the toolbar confirm button each get a ContinuaListener, so
        // both submit in the same way.
        getView().findViewById(R.id.paga_btn).setOnClickListener(new ContinuaListener());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // buyerPayment is already set at this point because onCreateView runs before
        // onViewCreated.
        JiffyUtils.hideThreeStepsLayout(view, view.findViewById(R.id.three_steps_layout), buyerPayment);
        JiffyUtils.hideThreeStepsLayout(view, view.findViewById(R.id.three_steps_separator), buyerPayment);

        // The back key pops the back stack directly, without the confirmPendingOperation call that
        // onBackClicked makes first.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if( keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                    // Returning true consumes the back key so it goes no further; any other key
                    // returns false and passes on.
                    return true;
                }
                return false;
            }
        });
    }

    private void setupToolbar() {
        ViewGroup layout = (ViewGroup) getView().findViewById(R.id.toolbar_container);
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Pre-login counts as true if either the activity or the Repository flag reports it.
        boolean isPrelogin = ((JiffyActivity)getActivity()).isPreloginMode() || Repository.getInstance().isUserFromPreLogin2();

        // Only an ultrasound buyer payment in pre-login gets the white toolbar with a single close
        // button; transfers have a null paymentType and always take the standard toolbar.
        if (paymentType != null && paymentType == JiffyConstants.P2B_PAYMENT_TYPE.ULTRASOUND && isPrelogin) {
            layout.addView(inflater.inflate(R.layout.layout_toolbar_white, null));
            getView().findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
            getView().findViewById(R.id.toolbar_cancel_button).setVisibility(View.GONE);
            getView().findViewById(R.id.toolbar_title).setVisibility(View.GONE);
            getView().findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
            getView().findViewById(R.id.close).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.close).setOnClickListener(new BackListener());
        } else {
            // Standard toolbar: a title, a confirm button that submits like the pay button, and a
            // back button that runs onBackClicked.
            layout.addView(inflater.inflate(R.layout.layout_toolbar, null));
            getView().findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
            getView().findViewById(R.id.toolbar_cancel_button).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.toolbar_title).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.toolbar_confirm_button).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.close).setVisibility(View.GONE);
            TextView title = (TextView) getView().findViewById(R.id.toolbar_title);
            title.setText(getString(R.string.jiffy_title));


            TextView confirmButton = (TextView) getView().findViewById(R.id.toolbar_confirm_button);
            confirmButton.setText(getString(R.string.conferma));
            confirmButton.setOnClickListener(new ContinuaListener());

            TextView cancelButton = (TextView) getView().findViewById(R.id.toolbar_cancel_button);
            cancelButton.setText(getString(R.string.indietro));
            cancelButton.setOnClickListener(new BackListener());
        }
    }

    /**
     * This works with either toolbar, since setupToolbar finds toolbar_confirm_button in both
     * branches.
     */
    private void setConfirmButtonVisible(boolean visible) {
        getView().findViewById(R.id.toolbar_confirm_button).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills amount, fees and the recipient or merchant block, then decides how authentication
     * starts, and finally refreshes the error view and hides any progress.
     */
    private void bindPaymentDetails() {
        // phoneNumber keeps its empty default when the payment has no contact number.
        if (payment != null && payment.getContatto() != null && payment.getContatto().getNumeroTelefono() != null) {
            phoneNumber = payment.getContatto().getNumeroTelefono();
        }

        // Amounts are shown as the formatted value, a space and the euro symbol; a null amount or
        // fee leaves the layout's text as it is.
        if (payment != null && payment.getImporto() != null) {
            String amountString = CurrencyUtils.formatAmount(payment.getImporto()) + " " + CurrencyUtils.euroSymbol;
            ((TextView) getView().findViewById(R.id.importo)).setText(amountString);
        }

        if (payment != null && payment.getCommissioni() != null) {
            String commissionString = CurrencyUtils.formatAmount(payment.getCommissioni()) + " " + CurrencyUtils.euroSymbol;
            ((TextView) getView().findViewById(R.id.commissioni)).setText(commissionString);
        }

        if (buyerPayment) {
            showBuyerPaymentView();
        } else {
            showP2PSendingView();
        }

        pinInputView = (InputAccessibleView) getView().findViewById(R.id.insert_pin_input_view);

        // If PIN or OTP is required, the PIN field is shown through hideLoading when AndroidUtils
        // reports fingerprint unavailable or when no stored token exists. When both are present,
        // the PIN field is hidden and the presenter's openSummaryFragment takes over. If neither
        // is required, the PIN field is just hidden.
        if (isPinOrOtpRequired()) {
            if (!AndroidUtils.isFingerprintAvailable(getContext())) {
                hideLoading();
            } else {
                if (com.velvonia.model.Repository.getInstance().getStoredToken2(getContext()) != null) {

                    pinInputView.setVisibility(View.GONE);
                    actionsListener.openSummaryFragment(this, getContext());

                } else {
                    hideLoading();
                }
            }
        } else {
            pinInputView.setVisibility(View.GONE);
        }
        // The error view refresh and hideLoader run on every path, including after
        // openSummaryFragment.
        errorView.refresh();

        hideLoader();
    }

    /**
     * Switches the screen to PIN entry. It hides both submit buttons, relabels the back view to
     * cancel for ultrasound and dynamic QR payments, shows the PIN field and opens the keyboard;
     * it is also the fallback after a fingerprint failure.
     */
    @Override
    public void hideLoading() {

        setConfirmButtonVisible(false);
        getView().findViewById(R.id.paga_btn).setVisibility(View.GONE);
        if (paymentType != null && (paymentType == JiffyConstants.P2B_PAYMENT_TYPE.ULTRASOUND || paymentType == JiffyConstants.P2B_PAYMENT_TYPE.DYNAMIC_QRCODE)) {
            View viewById = getView().findViewById(R.id.back);
            if (viewById != null && viewById instanceof TextView) {
                ((TextView) viewById).setText(getString(R.string.cancel));
            }
        }

        pinInputView.setVisibility(View.VISIBLE);
        final InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Submission depends on length alone: when the text becomes exactly five characters, the
        // keyboard closes and onPinComplete receives the text. A later sixth character does not
        // trigger it again.
        pinInputView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editableText) {
                if (editableText.toString().length() == 5) {

                    inputMethodManager.hideSoftInputFromWindow(pinInputView.getWindowToken(), 0);
                    onPinComplete(editableText.toString());

                }
            }
        });

        pinInputView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        pinInputView.setValidator(new NoEmptyFieldValidator());
        // Toggling the keyboard and requesting focus are posted to run 500 ms after this call, not
        // immediately.
        pinInputView.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                pinInputView.requestFocus();
            }
        }, 500);
    }

    /**
     * Merchant layout: the pay button is visible, toolbar confirm is hidden, and the merchant name
     * and address come from JiffyUtils; an empty label or address hides its TextView.
     */
    private void showBuyerPaymentView() {
        setConfirmButtonVisible(false);
        getView().findViewById(R.id.paga_btn).setVisibility(View.VISIBLE);
        ((TextView) getView().findViewById(R.id.action_description)).setText(getString(R.string.stai_pagando));
        ((TextView) getView().findViewById(R.id.to)).setText(getString(R.string.presso_il));
        getView().findViewById(R.id.jiffypay_icon).setVisibility(View.VISIBLE);

        getView().findViewById(R.id.utente_p2p).setVisibility(View.GONE);
        getView().findViewById(R.id.utente_p2b).setVisibility(View.VISIBLE);
        LMerchantContatto merchantContatto = buyerSimulationResponse.getPayload().getMerchantContatto();
        TextView denominazioneMerchant = (TextView) getView().findViewById(R.id.denominazione_merchant);
        final String merchantLabel = JiffyUtils.getMerchantLabel(merchantContatto);
        if (!TextUtils.isEmpty(merchantLabel)) {
            denominazioneMerchant.setText(merchantLabel);
        } else {
            denominazioneMerchant.setVisibility(View.GONE);
        }

        TextView indirizzoMerchant = (TextView) getView().findViewById(R.id.indirizzo_merchant);
        final String merchantAddress = JiffyUtils.getMerchantAddress(merchantContatto);
        if (!TextUtils.isEmpty(merchantAddress)) {
            indirizzoMerchant.setVisibility(View.VISIBLE);
            indirizzoMerchant.setText(merchantAddress);
            // The content description is the address passed through
            // RubricaUtils.spaceOutCharacters rather than the plain text.
            indirizzoMerchant.setContentDescription(RubricaUtils.spaceOutCharacters(merchantAddress));
        } else {
            indirizzoMerchant.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the recipient name for the fingerprint message. Nickname is used only when nome and
     * cognome are both empty; nome then overrides it, and cognome is appended with a space.
     * "Anna"/"Rossi" gives "Anna Rossi", only nickname "ar" gives "ar", and all empty gives null.
     * contact must be non-null.
     */
    private String getContactDisplayName() {
        String contatto = null;

        if (!TextUtils.isEmpty(contact.getNickname()) && TextUtils.isEmpty(contact.getNome()) && TextUtils.isEmpty(contact.getCognome())) {
            contatto = contact.getNickname();
        }
        if (!TextUtils.isEmpty(contact.getNome())) {
            contatto = contact.getNome();
        }
        if (!TextUtils.isEmpty(contact.getCognome())) {
            if (!TextUtils.isEmpty(contatto)) {
                contatto += (" " + contact.getCognome());
            } else {
                contatto = contact.getCognome();
            }
        }
        return contatto;
    }

    /**
     * Transfer layout: toolbar confirm is visible, the pay button is hidden, and the jiffypay icon
     * stays INVISIBLE so it still takes space.
     */
    private void showP2PSendingView() {
        setConfirmButtonVisible(true);
        getView().findViewById(R.id.paga_btn).setVisibility(View.GONE);
        ((TextView) getView().findViewById(R.id.action_description)).setText(getString(R.string.stai_inviando));
        ((TextView) getView().findViewById(R.id.to)).setText(getString(R.string.a_lower));
        getView().findViewById(R.id.jiffypay_icon).setVisibility(View.INVISIBLE);

        getView().findViewById(R.id.utente_p2b).setVisibility(View.GONE);
        // The recipient block appears only when nome or cognome is non-null, even if empty; a
        // contact with only a nickname or a number hides it.
        if (contact != null && (contact.getNome() != null || contact.getCognome() != null)) {

            getView().findViewById(R.id.utente_p2p).setVisibility(View.VISIBLE);

            TextView destinatario = (TextView) getView().findViewById(R.id.destinatario_nome);

            userImage = (ImageView) getView().findViewById(R.id.user_img);

            imageBorder = (ImageView) getView().findViewById(R.id.img_border);

            contactInitials = (TextView) getView().findViewById(R.id.iniziali_contatto);

            loadContactPhoto(contact);

            String userfullname = null;

            if (!TextUtils.isEmpty(contact.getNome())) {
                userfullname = contact.getNome();
            }

            if (!TextUtils.isEmpty(contact.getCognome())) {
                if (!TextUtils.isEmpty(userfullname)) {
                    userfullname += (" " + contact.getCognome());
                } else {
                    userfullname = contact.getCognome();
                }
            }

            // When both names are empty, the normalized phone number comes first and the nickname
            // second. For example, nome "" and cognome null with a phone set shows the phone; if
            // nothing is left, the name view is hidden.
            if (TextUtils.isEmpty(userfullname) && !TextUtils.isEmpty(getPhoneDisplayName())) {
                userfullname = getPhoneDisplayName();
            } else  if (TextUtils.isEmpty(userfullname) && !TextUtils.isEmpty(contact.getNickname())) {
                userfullname = contact.getNickname();
            }

            if (!TextUtils.isEmpty(userfullname)) {
                destinatario.setText(userfullname);
            } else {
                destinatario.setVisibility(View.GONE);
            }

        } else {
            getView().findViewById(R.id.utente_p2p).setVisibility(View.GONE);
        }
    }

    /**
     * True only when the presenter's isSummaryValid holds and the active response's tech payload
     * flags OTP or PIN; a null response or tech payload counts as not required.
     */
    private boolean isPinOrOtpRequired() {
        return actionsListener.isSummaryValid()
                && ((buyerSimulationResponse != null && buyerSimulationResponse.getTechPayload() != null &&
                (buyerSimulationResponse.getTechPayload().isOTP() || buyerSimulationResponse.getTechPayload().isPIN()))
                || (simulationResponse != null && simulationResponse.getTechPayload() != null &&
                (simulationResponse.getTechPayload().isOTP() || simulationResponse.getTechPayload().isPIN())));
    }

    /**
     * Uses the phone from the payment contact when present, otherwise the Contatto's number from
     * JiffyUtils, and normalizes either through RubricaUtils.
     */
    private String getPhoneDisplayName() {
        String phone = !TextUtils.isEmpty(phoneNumber) ? phoneNumber : JiffyUtils.getContattoPhoneNumber(contact);

        return RubricaUtils.getNormalizedPhoneNumber(phone);
    }

    /**
     * Three cases. An existing photo URI is used as is. A contact with isInterno() false, an id
     * and no URI gets a file URI when RubricaUtils finds a saved photo, and setContactPhoto is
     * called whether or not one is found. Any other contact hides the photo, its border and the
     * initials.
     */
    private void loadContactPhoto(Contatto singleContact) {
        if (singleContact.getPhotoUri() != null) {
            JiffyUtils.setContactPhoto(getActivity(), singleContact, userImage, imageBorder, contactInitials);
        } else if (!singleContact.isInterno() && singleContact.getPhotoUri() == null && singleContact.getIdContatto() != null) {
            if (RubricaUtils.hasPhotoFile(getActivity(), singleContact)) {
                singleContact.setPhotoUri(Uri.fromFile(new File(RubricaUtils.getContactPhotoPath(getActivity(), singleContact))));
                JiffyUtils.setContactPhoto(getActivity(), singleContact, userImage, imageBorder, contactInitials);
            } else {
                JiffyUtils.setContactPhoto(getActivity(), singleContact, userImage, imageBorder, contactInitials);
            }
        } else {
            imageBorder.setVisibility(View.GONE);
            userImage.setVisibility(View.GONE);
            contactInitials.setVisibility(View.GONE);
        }

    }

    /**
     * Handles the confirmation result. On success it updates the session time, then either asks
     * the presenter to load the buyer payment summary or hands the transfer result to the
     * activity. On failure it shows the first server error message or the generic one in a dialog.
     */
    @Override
    public void showPaymentConfirmed(ResponsePagamentoJiffyConfirmationNetwork speedyPagamentoResponse) {

        try {
            // Success needs exit code "OK" in any letter case; a null response or exit code falls
            // through to the error branches.
            if (speedyPagamentoResponse != null && speedyPagamentoResponse.getExitCode() != null && speedyPagamentoResponse.getExitCode().equalsIgnoreCase("OK")) {

                if (speedyPagamentoResponse.getPayload() != null) {

                    ((JiffyActivity) getActivity()).setTimeSession(speedyPagamentoResponse.getPayload().getTimeSession());
                }

                // Buyer payments continue with loadSummary on the payment id; transfers build the
                // result bundle here and leave through initBirthDate.
                if (buyerPayment) {
                    actionsListener.loadSummary(getActivity(), payment.getIdPagamento());

                } else {
                    hideLoader();
                    dismissCheckFragment();
                    Bundle result = new Bundle();
                    result.putParcelable(RESPONSE_SIMULATION, simulationResponse);
                    result.putParcelable(CONTACT, contact);
                    // The stored flag equals externalRecipient, so the bundle always carries this
                    // key.
                    if(externalRecipient){
                        result.putBoolean("DESTINATARIO_PAGAMENTO_ESTERNO", true);
                    }else{
                        result.putBoolean("DESTINATARIO_PAGAMENTO_ESTERNO", false);
                    }

                    // A missing payload or payment id is stored as an empty string, so PAYMENT_ID
                    // is never absent from the transfer result.
                    result.putSerializable(PAYMENT_ID, (speedyPagamentoResponse.getPayload() != null && speedyPagamentoResponse.getPayload().getIdPagamento() != null) ? speedyPagamentoResponse.getPayload().getIdPagamento() : "");
                    result.putSerializable(PAYMENT_TYPE, paymentType);
                    ((JiffyActivity) getActivity()).initBirthDate(result);
                }
            } else if (speedyPagamentoResponse != null && speedyPagamentoResponse.getReturnMessages() != null
                    && speedyPagamentoResponse.getReturnMessages().getERROR() != null
                    && !speedyPagamentoResponse.getReturnMessages().getERROR().isEmpty()
                    && speedyPagamentoResponse.getReturnMessages().getERROR().get(0) != null
                    && speedyPagamentoResponse.getReturnMessages().getERROR().get(0).getMessage() != null) {

                showFailureDialog(speedyPagamentoResponse.getReturnMessages().getERROR().get(0).getMessage());
            } else {
                hideLoader();
                showFailureDialog(getString(R.string.generic_error_message));
            }

        } catch (Exception e) {
            // Any exception is only logged, and the screen stays as it was.
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Buyer-mode success: the result bundle holds the merchant simulation, payment id and type,
     * and goes to initBirthDate like the transfer result, but without CONTACT or the external
     * flag.
     */
    @Override
    public void onPaymentAccepted() {
        LogUtils.logInfo(TAG, "onPaymentAccepted called");
        hideLoader();
        dismissCheckFragment();
        Bundle result = new Bundle();
        result.putParcelable(RESPONSE_SIMULATION, buyerSimulationResponse);
        result.putSerializable(PAYMENT_ID, payment.getIdPagamento());
        result.putSerializable(PAYMENT_TYPE, paymentType);
        ((JiffyActivity) getActivity()).initBirthDate(result);
    }

    /**
     * A refused payment leads to the generic P2B failure outcome, the same cause that
     * onPaymentError uses.
     */
    @Override
    public void onPaymentRefused() {

        LogUtils.logInfo(TAG, "onPaymentRefused called");

        hideLoader();
        dismissCheckFragment();
        ((JiffyActivity) getActivity()).showEsitoNegativo(JiffyEsitoNegativoFragment.CauseOfFailure.PAYMENT_P2B_GENERIC_FAILURE);
    }

    /**
     * An expired payment maps to the PAYMENT_P2B_MERCHANT_CHECK cause instead of the generic one.
     */
    @Override
    public void onPaymentExpired() {

        LogUtils.logInfo(TAG, "onPaymentExpired called");

        hideLoader();
        dismissCheckFragment();
        ((JiffyActivity) getActivity()).showEsitoNegativo(JiffyEsitoNegativoFragment.CauseOfFailure.PAYMENT_P2B_MERCHANT_CHECK);
    }

    @Override
    public void onPaymentError() {
        LogUtils.logInfo(TAG, "onPaymentError called");
        hideLoader();
        dismissCheckFragment();
        ((JiffyActivity) getActivity()).showEsitoNegativo(JiffyEsitoNegativoFragment.CauseOfFailure.PAYMENT_P2B_GENERIC_FAILURE);
    }

    /**
     * The five-character PIN from the text watcher goes to the presenter's cancelSummary together
     * with the context.
     */
    @Override
    public void onPinComplete(final String pin) {
        LogUtils.logInfo(TAG, "onPinInserted");
        this.actionsListener.cancelSummary(getContext(), pin);
    }

    /**
     * A silently generated OTP, or the fingerprint token, is submitted exactly like a typed OTP.
     */
    @Override
    public void onSilentOTPGenerated(final String msg) {
        LogUtils.logInfo(TAG, "onSilentOTPGenerated");
        onOtpComplete(msg);
    }

    // OTP callback
    @Override
    public void onOtpComplete(final String otp) {
        // The mode is chosen by which response is non-null. The transfer call takes idOperation;
        // the payment call takes the buyer payload's IdOp, pagamento and qrCodeTag. Both pass
        // authType and the profile's session time.
        long timeSession = ((JiffyActivity) getActivity()).getJiffyProfile().getTimeSession();
        if (simulationResponse != null) {
            actionsListener.submitTransferSummary(getActivity(), idOperation, otp, null, authType, timeSession);
        } else if (buyerSimulationResponse != null) {
            actionsListener.submitPaymentSummary(getActivity(), otp, null, buyerSimulationResponse.getPayload().getIdOp(), timeSession, buyerSimulationResponse.getPayload().getPagamento(), qrCodeTag, authType);
        }
    }

    /**
     * If the OTP dialog is showing, its own loader is used. Otherwise the loader fragment is added
     * to jiffy_loader_container on the back stack.
     */
    @Override
    public void showConfirmation() {
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showLoader(buyerPayment);
        } else {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.jiffy_loader_container, getLoaderFragment())
                    .addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Created once and reused, so hideLoader can find the same instance that showConfirmation
     * added.
     */
    private JIffyLoaderFragment getLoaderFragment() {
        if (loaderFragment == null) {
            loaderFragment = JIffyLoaderFragment.newInstance(true, buyerPayment);
        }
        return loaderFragment;
    }

    /**
     * Progress is stopped at the first match in this order: the visible CheckFragment, the visible
     * loader fragment, then the activity.
     */
    private void hideLoader() {
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
        } else {
            if (loaderFragment != null && loaderFragment.isVisible()){
                loaderFragment.stopAnimation();
            } else {
                ((JiffyActivity) getActivity()).hideProgress();
            }
        }
    }

    /**
     * authType is fixed here from isSummaryValid ("SW" when valid, "PS" otherwise) before the OTP
     * dialog opens. Each call creates a new CheckFragment and replaces the stored reference.
     */
    public void showCheckFragment(Fragment fragment) {

        authType = (actionsListener.isSummaryValid())?"SW":"PS";
        checkFragment = CheckFragment.newInstance(fragment, actionsListener.isSummaryValid());
        checkFragment.show(getFragmentManager(), CheckFragment.TAG);
    }

    /**
     * dismissAllowingStateLoss avoids an IllegalStateException if this runs after the activity has
     * saved its state.
     */
    private void dismissCheckFragment() {
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Failures while hiding the keyboard, such as a missing view, are logged and ignored.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            LogUtils.logError(TAG, "" + e.getLocalizedMessage());
        }
    }

    /**
     * Hides the submit controls and opens a fingerprint dialog whose message shows the amount, the
     * fees, and either the merchant label and address or the contact's display name.
     */
    @Override
    public void showLoading() {

        getView().findViewById(R.id.jiffypay_icon).setVisibility(View.GONE);
        getView().findViewById(R.id.paga_btn).setVisibility(View.GONE);

        setConfirmButtonVisible(false);

        String importo = CurrencyUtils.formatAmount(payment.getImporto());
        String commissioni = CurrencyUtils.formatAmount(payment.getCommissioni());
        // In transfer mode this calls getContactDisplayName, which needs a non-null contact.
        FingerprintAuthDialogFragment fadf = FingerprintAuthDialogFragment.newInstanceWithTitle(null, buyerPayment ? String.format(getString(R.string.jiffy_p2b_fingerprint_msg), importo, JiffyUtils.getMerchantLabel(buyerSimulationResponse.getPayload().getMerchantContatto()), JiffyUtils.getMerchantAddress(buyerSimulationResponse.getPayload().getMerchantContatto()), commissioni)
                : String.format(getString(R.string.jiffy_p2p_fingerprint_msg), importo, getContactDisplayName(), commissioni), false);


        fadf.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(final String token) {
                // "TC" replaces any earlier authType so the token submission is tagged as
                // fingerprint.
                authType = "TC";
                try {
                    // The token is submitted only while page_container still holds a fragment;
                    // errors from the lookup or submission are logged.
                    if (getFragmentManager().findFragmentById(com.velvonia.R.id.page_container) != null) {
                        onSilentOTPGenerated(token);
                    }
                } catch (Exception e) {
                    LogUtils.logThrowable(e);
                }
            }

            @Override
            public void onFailure() {
                // A failed fingerprint falls back to PIN entry.
                hideLoading();
            }
        });

        fadf.setCancelListener(new FingerprintAuthDialogFragment.CancelListener() {
            @Override
            public void onCancel() {
                // Cancelling the dialog leaves the screen as the back button does.
                onBackClicked();
            }
        });

        fadf.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void onResume() {
        // Any progress left running in the activity is hidden whenever the fragment resumes.
        super.onResume();
        ((JiffyActivity) getActivity()).hideProgress();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logInfo(TAG, "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo(TAG, "onDestroy");
        // The presenter's confirmSummary runs every time this fragment is destroyed, whatever the
        // outcome.
        this.actionsListener.confirmSummary();

    }

    @Override
    public void showError(String message) {
        // Information dialog with an empty title and one Ok button that only dismisses it; unlike
        // showFailureDialog it does not navigate.
        final GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", message, "Ok");
        dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(final View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Inline error path, used when PIN or OTP entry is on screen.
     */
    public void showErrorView(final String message) {
        hideLoader();
        errorView.showError(message);
    }

    /**
     * The Ok button replaces page_container with the negative outcome screen for
     * PAYMENT_GENERIC_FAILURE, using slide animations and adding it to the back stack.
     */
    public void showFailureDialog(String message) {
        final GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", message, "Ok");
        dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(final View v) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                JiffyEsitoNegativoFragment jiffyEsitoNegativoFragment = JiffyEsitoNegativoFragment.newInstance(JiffyEsitoNegativoFragment.CauseOfFailure.PAYMENT_GENERIC_FAILURE);
                transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                transaction.replace(R.id.page_container, jiffyEsitoNegativoFragment)
                        .addToBackStack(null);
                transaction.commit();
            }
        });
    }

    /**
     * When the OTP dialog is visible the error goes to it. Otherwise a message is chosen and shown
     * inline during PIN/OTP entry, or in a failure dialog.
     */
    @Override
    public void showNetworkError(final ErrorNetwork errorNetwork) {
        hideLoader();
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showError(errorNetwork);
        } else {
            String message = "";
            try {
                // Message lookup order: the pinErrors mapping of the error's message, then the
                // first server ERROR message, then the generic string.
                message = ErrorMapUtils.pinErrors.get(errorNetwork.getMessage());
                if (TextUtils.isEmpty(message) && errorNetwork.getReturnMessages().getERROR().length > 0) {
                    message = errorNetwork.getReturnMessages().getERROR()[0].getMessage();
                }
                if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.generic_error_message);
                }

            } catch (NullPointerException e) {
                // A NullPointerException, such as from missing return messages, also falls back to
                // the generic message.
                LogUtils.logInfo(TAG, "No errore received from BE");
                message = getString(R.string.generic_error_message);
            }

            if (isPinOrOtpRequired()) {
                showErrorView(message);
            } else {
                showFailureDialog(message);
            }
        }
    }

    /**
     * confirmPendingOperation runs on the activity before this fragment is popped immediately.
     */
    @Override
    public void onBackClicked() {
        ((JiffyActivity) getActivity()).confirmPendingOperation();
        getFragmentManager().popBackStackImmediate();
    }

    /**
     * Returns the host activity as the context, so it is null while the fragment is detached.
     */
    @Override
    public Context getContext() {
        return this.getActivity();
    }

    @Override
    public void setLoading(boolean b) {
        ((JiffyActivity) getActivity()).setLoading(b);
    }

    @Override
    public void showRetry() {
       ((JiffyActivity) getActivity()).showRetry();
    }

    /**
     * Despite the name, this opens the block-app dialog through DialogUtils.
     */
    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Opens the update-app dialog through DialogUtils.
     */
    @Override
    public void hideProgress43() {

        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Click handler of both submit buttons. After the keyboard is hidden and the error view
     * validates, an OTP payload opens the OTP dialog; otherwise the summary is submitted at once
     * with an empty OTP.
     */
    public class ContinuaListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            hideKeyboard();

            // validate(true) must pass before anything is sent; otherwise the click does nothing
            // further.
            if (errorView.validate(true)) {

                 // Only the OTP flag decides here; a PIN-only payload is submitted directly.
                 if (techPayload != null && techPayload.isOTP()) {
                            showCheckFragment(JiffyRiepilogoFragment.this);
                        } else {

                            try {
                                long timeSession = ((JiffyActivity) getActivity()).getJiffyProfile().getTimeSession();
                                if (simulationResponse != null) {
                                    // The transfer is submitted with a null authType, while the
                                    // buyer payment passes the current authType, which may still
                                    // be null.
                                    actionsListener.submitTransferSummary(getActivity(), idOperation, "", null, null, timeSession);
                                } else if (buyerSimulationResponse != null) {
                                    actionsListener.submitPaymentSummary(getActivity(), "", null, buyerSimulationResponse.getPayload().getIdOp(), timeSession, buyerSimulationResponse.getPayload().getPagamento(), qrCodeTag, authType);
                                }

                            } catch (Exception e) {
                                LogUtils.logThrowable(e);
                            }
                        }


            }
        }
    }

    /**
     * Shared by the standard toolbar's back button and the white toolbar's close button.
     */
    public class BackListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            onBackClicked();
        }
    }
}
