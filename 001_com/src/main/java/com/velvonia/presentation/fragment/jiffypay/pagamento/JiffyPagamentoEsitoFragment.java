/*
 * Shows the result screen after a Jiffy payment, for a payment to a person (P2P) or to a merchant
 * (P2B). onCreate reads the launch arguments. onCreateView uses the type of the
 * RESPONSE_SIMULATION parcelable to choose the payment, the contact and the flow, then
 * populateView fills the toolbar, amounts, recipient or merchant, call-to-action section and
 * commercial-message view. Buttons either call the presenter (actionsListener) or start other
 * activities: address book, home, share chooser and SMS app. The presenter answers through the
 * View contract methods, which swap in result fragments, show dialogs or update the host's session
 * time. Every host call casts to JiffyActivity, and back navigation stays off from onCreateView
 * until onDestroyView.
 */
package com.velvonia.presentation.fragment.jiffypay.pagamento;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.contracts.jiffy.JiffyPagamentoEsitoContracts;
import com.velvonia.applogic.presenters.jiffy.JiffyPagamentoEsitoPresenter;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.MulticloneUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Contatto;
import com.velvonia.model.LMerchantContatto;
import com.velvonia.model.Repository;
import com.velvonia.model.RicaricaCellulare;
import com.velvonia.model.constants.JiffyConstants;
import com.velvonia.model.networking.services.annullaPagamentoJiffy.ResponseAnnullaPagamentoJiffyNetwork;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.response.ResponseBuyerPaymentSimulation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.Payment;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.simulation.response.ResponsePagamentoJiffySimulationNetwork;
import com.velvonia.model.networking.services.setPreferitiJiffy.ResponseSetPreferitiJiffyNetwork;
import com.velvonia.presentation.activity.AddressbookActivity;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.jiffypay.definizionedestinatario.JiffyEsitoNegativoFragment;
import com.velvonia.presentation.fragment.jiffypay.definizionedestinatario.JiffyEsitoPositivoFragment;
import com.velvonia.presentation.views.MessaggiCommercialiView;
import com.velvonia.presentation.views.utils.JiffyUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@WithPresenter(presenterClass = JiffyPagamentoEsitoPresenter.class)
public class JiffyPagamentoEsitoFragment extends PresenterHelperFragment implements JiffyPagamentoEsitoContracts.View {

    /**
     * Holds the presenter cast in onPresenterReady. It is null until that call, so the favorite
     * and revoke click handlers depend on the presenter being ready before the user taps.
     */
    public JiffyPagamentoEsitoContracts.ActionsListener actionsListener;

    /**
     * Built in onCreateView from whichever simulation response arrived. It stays null when the
     * parcelable is neither known type, which is why populateView and setupCommercialMessages
     * check it for null.
     */
    private Payment payment;
    /**
     * True only when the simulation parcelable is a ResponseBuyerPaymentSimulation. It chooses the
     * title texts, recipient binding, call-to-action layout and close behaviour.
     */
    private boolean isP2bPayment;
    /**
     * Only one of these two responses is set on any instance: simulationResponse in the P2P flow
     * and buyerSimulationResponse in the P2B flow. sendSms and the revoke confirmation read the
     * first, and bindP2bMerchant reads the second.
     */
    private ResponsePagamentoJiffySimulationNetwork simulationResponse;
    private ResponseBuyerPaymentSimulation buyerSimulationResponse;
    /**
     * Read from the PAYMENT_TYPE argument and null when it is absent. Only ULTRASOUND together
     * with pre-login changes the toolbar.
     */
    private JiffyConstants.P2B_PAYMENT_TYPE paymentType;
    /**
     * Taken from the PAYMENT_ID argument and passed to the presenter when the user confirms a
     * revocation.
     */
    private String paymentId;
    /**
     * The recipient. In P2P it comes from the CONTACT argument, in P2B from the built Payment. It
     * may be null, and the contact-driven button checks treat null as "hide" or "skip".
     */
    Contatto contatto;
    /**
     * isJiffyEnrolled is copied from contatto.isJiffy() in onCreateView and stays false when there
     * is no contact, so a missing contact behaves like a non-enrolled one. The other two flags
     * come from the launch arguments.
     */
    private boolean isJiffyEnrolled = false, isExternalRecipient = false, isFastPayment = false;

    /**
     * Computed once in onCreate and passed to Utils.finishOrGoBack whenever this screen is closed.
     */
    private boolean isPreLogin = false;


    // Required empty public constructor
    public JiffyPagamentoEsitoFragment() {

    }


    /**
     * Returns a fragment with no arguments. The caller must set the arguments bundle before the
     * fragment is attached: onCreateView reads RESPONSE_SIMULATION outside any try block.
     */
    public static JiffyPagamentoEsitoFragment newInstance() {
        return new JiffyPagamentoEsitoFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this screen with the analytics helper under the Jiffy feature, the transfer
        // flow and the positive-outcome step names.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_jiffypay),
                    getString(R.string.tealium_flusso_name_jiffy_trasferiment),
                    getString(R.string.tealium_step_name_esito_positivo));
        }


        // All four reads share one try block, so the first failure skips the keys after it and
        // leaves them at their defaults. For example, null arguments leave every flag false and
        // both paymentId and paymentType null; a PAYMENT_TYPE of another class fails the cast
        // after the first three values are already read.
        try {
            isExternalRecipient = getArguments().getBoolean("DESTINATARIO_PAGAMENTO_ESTERNO");
            paymentId = getArguments().getString("PAYMENT_ID");
            isFastPayment = getArguments().getBoolean("IS_PAGAMENTO_RAPIDO");
            paymentType = (JiffyConstants.P2B_PAYMENT_TYPE) getArguments().getSerializable("PAYMENT_TYPE");
        } catch (Exception e) {

            LogUtils.logThrowable(e);
        }

        // Pre-login holds when the host activity reports pre-login mode or the repository marks
        // the user as coming from pre-login 2. The cast requires a JiffyActivity host.
        isPreLogin = ((JiffyActivity) getActivity()).isPreloginMode() || Repository.getInstance().isUserFromPreLogin2();
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // Stores the presenter through its concrete type. From this point the click handlers can
        // forward actions to it.
        actionsListener = (JiffyPagamentoEsitoPresenter) presenter;
    }

    @Override
    public void onResume() {
        // Clears any progress indicator left by the previous step each time the screen comes back
        // to the foreground.
        super.onResume();

        ((JiffyActivity) getActivity()).hideProgress();
    }

    @Override
    public void onPause() {
        super.onPause();

        LogUtils.logInfo(getClass().getSimpleName(), "onPause");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtils.logInfo(getClass().getSimpleName(), "onDestroy");
    }


    /**
     * Disables back so the user cannot return into the payment steps from the result;
     * onDestroyView turns it back on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((JiffyActivity) getActivity()).setBackEnabled(false);

        // The runtime class of this parcelable, not a separate flag, decides between the P2P and
        // P2B flows.
        final Parcelable simulationResponseParcelable = getArguments().getParcelable("RESPONSE_SIMULATION");

        if (simulationResponseParcelable instanceof ResponsePagamentoJiffySimulationNetwork) {
            this.simulationResponse = (ResponsePagamentoJiffySimulationNetwork) simulationResponseParcelable;
            // In P2P the contact comes from its own CONTACT argument, not from the payment
            // payload.
            payment = simulationResponse.getPayload().getPagamento();
            contatto = getArguments().getParcelable("CONTACT");
            isP2bPayment = false;
        } else if (simulationResponseParcelable instanceof ResponseBuyerPaymentSimulation) {
            this.buyerSimulationResponse = (ResponseBuyerPaymentSimulation) simulationResponseParcelable;
            // In P2B a Payment is assembled from the buyer payment and the merchant contact, and
            // the recipient contact is then read back from that Payment. The ternary yields the
            // same value either way.
            payment = new Payment(buyerSimulationResponse.getPayload().getPagamento(), buyerSimulationResponse.getPayload().getMerchantContatto());
            contatto = (payment.getContatto() != null) ? payment.getContatto() : null;
            isP2bPayment = true;
        }

        // Tells the activity's listener which contact was used, tagged JIFFYPAY. Enrollment is
        // read only when a contact exists.
        if (contatto != null) {
            ((JiffyActivity) getActivity()).getActionsListener().selectContact(contatto, "JIFFYPAY");
            isJiffyEnrolled = contatto.isJiffy();
        }

        View paymentEsitoView = inflater.inflate(R.layout.fragment_jiffy_esito_pagamento, container, false);

        ((JiffyActivity) getActivity()).hideProgress();

        // The view is filled before it is returned, so every lookup in populateView searches this
        // inflated tree, not the activity.
        populateView(paymentEsitoView);

        return paymentEsitoView;
    }

    // Populate the result view
    private void populateView(View rootView) {

        // The toolbar is set up first. Its container is part of the same root that the later
        // lookups search.
        setupToolbar(rootView);

        // Hide the "3 steps" layout for P2B payments
        JiffyUtils.hideThreeStepsLayout(rootView, rootView.findViewById(R.id.three_steps_layout), isP2bPayment);
        JiffyUtils.hideThreeStepsLayout(rootView, rootView.findViewById(R.id.three_steps_separator), isP2bPayment);

        // Three title cases: P2B shows the enrolled title with "paid at" texts whatever
        // isJiffyEnrolled holds; enrolled P2P shows the enrolled title with "sent to"; anything
        // else shows the non-enrolled title and description.
        if (isP2bPayment) {
            // P2B
            rootView.findViewById(R.id.jiffy_non_enrolled_title_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.jiffy_enrolled_title_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.jiffy_non_enrolled_description).setVisibility(View.GONE);

            ((TextView) rootView.findViewById(R.id.action_description)).setText(getString(R.string.hai_pagato));
            ((TextView) rootView.findViewById(R.id.to)).setText(getString(R.string.presso_il));

        } else if (isJiffyEnrolled) {
            // P2P enrolled
            rootView.findViewById(R.id.jiffy_non_enrolled_title_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.jiffy_enrolled_title_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.jiffy_non_enrolled_description).setVisibility(View.GONE);

            ((TextView) rootView.findViewById(R.id.action_description)).setText(getString(R.string.hai_inviato));
            ((TextView) rootView.findViewById(R.id.to)).setText(getString(R.string.a_lower));

        } else {
            // P2P non enrolled
            rootView.findViewById(R.id.jiffy_non_enrolled_title_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.jiffy_enrolled_title_container).setVisibility(View.GONE);

            ((TextView) rootView.findViewById(R.id.action_description)).setText(getString(R.string.hai_inviato));
            // In the non-enrolled branch the "to" label is not set, so it keeps the text from the
            // layout.
            rootView.findViewById(R.id.jiffy_non_enrolled_description).setVisibility(View.VISIBLE);
        }


        // SET AMOUNT AND COMMISSION
        if (payment != null) {
            // AMOUNT
            if (payment.getImporto() != null) {
                // The text is the formatted amount, a space and the euro symbol. A null amount or
                // commission leaves the layout's default text in place.
                String amount = CurrencyUtils.formatAmount(payment.getImporto()) + " " + CurrencyUtils.euroSymbol;
                ((TextView) rootView.findViewById(R.id.importo)).setText(amount);
            }

            // COMMISSION
            if (payment.getCommissioni() != null) {
                String commissioni = CurrencyUtils.formatAmount(payment.getCommissioni()) + " " + CurrencyUtils.euroSymbol;
                ((TextView) rootView.findViewById(R.id.commissioni)).setText(commissioni);
            }
        }


        // RECIPIENT
        if (isP2bPayment) {
            // Only one of the two recipient blocks is shown: bindP2bMerchant needs
            // buyerSimulationResponse, which is set only in the P2B flow.
            bindP2bMerchant(rootView);
        } else {
            bindP2pRecipient(rootView);
        }

        //CALL TO ACTIONS
        setupCallToActions(rootView);

        //MESSAGGI COMMERCIALI
        setupCommercialMessages(rootView);
    }

    // Setup toolbar based on payment type
    private void setupToolbar(View rootView){
        ViewGroup toolbarContainer = (ViewGroup) rootView.findViewById(R.id.toolbar_container);
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Only an ultrasound payment in pre-login gets the white toolbar with a standalone close
        // view. Every other case, including a null paymentType, gets the titled toolbar. Both
        // branches attach closeClickListener, so closing always goes through the same enrollment
        // check.
        if (paymentType != null && paymentType == JiffyConstants.P2B_PAYMENT_TYPE.ULTRASOUND && isPreLogin) {
            // Toolbar without header for ultrasound pre-login payment result
            toolbarContainer.addView(inflater.inflate(R.layout.layout_toolbar_white, null));

            // Both toolbar layouts expose the same view ids. They are looked up from rootView
            // after addView, and the toolbar's own controls are hidden because the separate close
            // view takes their place.
            rootView.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
            rootView.findViewById(R.id.toolbar_cancel_button).setVisibility(View.GONE);
            rootView.findViewById(R.id.toolbar_title).setVisibility(View.GONE);
            rootView.findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);

            rootView.findViewById(R.id.close).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.close).setOnClickListener(closeClickListener);

        } else {
            // Toolbar with header for all the other payment types
            toolbarContainer.addView(inflater.inflate(R.layout.layout_toolbar, null));

            // The titled toolbar hides back and cancel and turns its confirm button into a "close"
            // button wired to closeClickListener.
            rootView.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
            rootView.findViewById(R.id.toolbar_cancel_button).setVisibility(View.GONE);
            rootView.findViewById(R.id.toolbar_title).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.toolbar_confirm_button).setVisibility(View.VISIBLE);

            rootView.findViewById(R.id.close).setVisibility(View.GONE);

            ((TextView)rootView.findViewById(R.id.toolbar_title)).setText(getString(R.string.jiffy_title));
            ((TextView)rootView.findViewById(R.id.toolbar_confirm_button)).setText(getString(R.string.chiudi));

            rootView.findViewById(R.id.toolbar_confirm_button).setOnClickListener(closeClickListener);
        }
    }

    /**
     * Set up when the fragment is created but reads isJiffyEnrolled and isP2bPayment at click
     * time, so it sees the values set in onCreateView.
     */
    View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A P2B payment or an enrolled recipient closes at once. A non-enrolled P2P recipient
            // is first offered an SMS invitation, and both dialog buttons end in finishOrGoBack.
            if (isJiffyEnrolled || isP2bPayment) {
                // Non si manda neanche l'sms se e' P2B oppure se il contatto e' Jiffy

                Utils.finishOrGoBack(isPreLogin, (Activity) getActivity());
            } else {
                // Two-button dialog with hard-coded button labels: left cancels and right sends
                // the SMS.
                final GenericDialogFragment dialog = GenericDialogFragment.newInstance(R.drawable.icon_info_small,
                        null,
                        getString(R.string.jiffy_testo_dialog_sms),
                        "ANNULLA",
                        "INVIA SMS");

                dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);

                dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        dialog.dismiss();

                        Utils.finishOrGoBack(isPreLogin, (Activity) getActivity());
                    }
                });

                dialog.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        dialog.dismiss();

                        // The SMS intent is started before leaving, while the fragment is still
                        // attached and getContext() still returns the activity.
                        sendSms();

                        Utils.finishOrGoBack(isPreLogin, (Activity) getActivity());
                    }
                });
            }
        }
    };

    /**
     * Shows the person block, hides the merchant block, then sets a photo or initials and the
     * display name.
     */
    private void bindP2pRecipient(View rootView) {
        rootView.findViewById(R.id.utente_p2p).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.utente_p2b).setVisibility(View.GONE);

        ImageView userIcon = (ImageView) rootView.findViewById(R.id.user_img);
        ImageView imgBorder = (ImageView) rootView.findViewById(R.id.img_border);
        TextView userAil = (TextView) rootView.findViewById(R.id.iniziali_contatto);


        // When the contact has no photo URI but the address-book helper finds a photo file, a file
        // URI is written onto the contact itself. setContactPhoto and any later user of the same
        // object then see it.
        if (contatto != null && contatto.getPhotoUri() == null && RubricaUtils.hasPhotoFile(getActivity(), contatto)) {
            File f = new File(RubricaUtils.getContactPhotoPath(getActivity(), contatto));

            contatto.setPhotoUri(Uri.fromFile(f));
        }

        if(contatto != null){
            // Setting contact photo or initials
            JiffyUtils.setContactPhoto(getActivity(), contatto, userIcon, imgBorder, userAil);
        } else {
            userIcon.setVisibility(View.GONE);
            imgBorder.setVisibility(View.GONE);
            userAil.setVisibility(View.GONE);
        }


        // RECIPIENT NAME
        String recipientName = "";
        // The name joins first name and surname with a space and skips empty parts. For example,
        // first name "A" and surname "B" give "A B", and surname "B" alone gives "B".
        if (contatto != null && (!TextUtils.isEmpty(contatto.getNome()) || !TextUtils.isEmpty(contatto.getCognome()))) {
            if (!TextUtils.isEmpty(contatto.getNome())) {
                recipientName = contatto.getNome();
            }
            if (!TextUtils.isEmpty(contatto.getCognome())) {
                recipientName = (!TextUtils.isEmpty(recipientName)) ? recipientName + " " + contatto.getCognome() : contatto.getCognome();
            }
        } else {
            // NAME
            // 1. From phone number
            // 2. From payment beneficiary phone number
            String contattoPhoneNumber = JiffyUtils.getContattoPhoneNumber(contatto);
            // Fallback order for the phone number: the contact's number first, then the payment
            // contact's number, then normalization. The name view is set only when the result is
            // non-empty, otherwise it keeps its layout text.
            if (TextUtils.isEmpty(contattoPhoneNumber) && payment != null && payment.getContatto() != null) {
                contattoPhoneNumber = payment.getContatto().getNumeroTelefono();
            }
            recipientName = RubricaUtils.getNormalizedPhoneNumber(contattoPhoneNumber);
        }
        if (!TextUtils.isEmpty(recipientName)) {
            ((TextView) rootView.findViewById(R.id.destinatario_nome)).setText(recipientName);
        }
    }

    /**
     * Shows the merchant block instead of the person block. The merchant is read from
     * buyerSimulationResponse, so this may only run in the P2B flow.
     */
    private void bindP2bMerchant(View rootView) {
        rootView.findViewById(R.id.utente_p2p).setVisibility(View.GONE);
        rootView.findViewById(R.id.utente_p2b).setVisibility(View.VISIBLE);


        LMerchantContatto merchantContatto = buyerSimulationResponse.getPayload().getMerchantContatto();


        // MERCHANT NAME
        TextView merchantNameTextView = (TextView) rootView.findViewById(R.id.denominazione_merchant);
        // An empty merchant label hides the name view rather than showing an empty line.
        String merchantLabel = JiffyUtils.getMerchantLabel(merchantContatto);
        if (!TextUtils.isEmpty(merchantLabel)) {
            merchantNameTextView.setText(merchantLabel);
        } else {
            merchantNameTextView.setVisibility(View.GONE);
        }

        // MERCHANT ADDRESS
        TextView merchantAddressTextView = (TextView) rootView.findViewById(R.id.indirizzo_merchant);
        String merchantAddressLabel = JiffyUtils.getMerchantAddress(merchantContatto);

        if (!TextUtils.isEmpty(merchantAddressLabel)) {
            merchantAddressTextView.setVisibility(View.VISIBLE);
            merchantAddressTextView.setText(merchantAddressLabel);
            // The content description is a separately processed form of the address, so screen
            // readers get different text from what is displayed.
            merchantAddressTextView.setContentDescription(RubricaUtils.spaceOutCharacters(merchantAddressLabel));
        } else {
            merchantAddressTextView.setVisibility(View.GONE);
        }
    }


    /**
     * Exactly one section layout is inflated into the container, chosen in priority order. A fast
     * payment wins over everything, so a fast P2B payment gets the fast-payment section. Then come
     * non-enrolled P2P, then P2B, then enrolled P2P.
     */
    private void setupCallToActions(View rootView) {
        ViewGroup ctaContainer = (ViewGroup) rootView.findViewById(R.id.cta_container);
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        if (isFastPayment) {

            inflater.inflate(R.layout.jiffy_rapido_result_cta_section, ctaContainer);

        } else if (!isJiffyEnrolled && !isP2bPayment) {

            inflater.inflate(R.layout.jiffy_non_enrolled_recipient_result_cta_section, ctaContainer);

        } else if (isP2bPayment) {

            inflater.inflate(R.layout.jiffy_enrolled_p2b_recipient_result_cta_section, ctaContainer);

        } else {

            inflater.inflate(R.layout.jiffy_enrolled_p2p_recipient_result_cta_section, ctaContainer);

        }


        // Set listeners
        View newPaymentButton = rootView.findViewById(R.id.action_new);
        // Buttons are looked up after inflation. Each section holds only some of them, so every
        // setup method must accept null for a button its section lacks.
        setupNewPaymentButton(newPaymentButton);

        View shareButton = rootView.findViewById(R.id.action_share);
        setupShareButton(shareButton);

        View situationButton = rootView.findViewById(R.id.jiffy_situazione_pagamento);
        setupSituationButton(situationButton);

        View addBeneficiaryButton = rootView.findViewById(R.id.add_beneficiario);
        setupAddBeneficiaryButton(addBeneficiaryButton);

        View addFavoriteButton = rootView.findViewById(R.id.add_favorite);
        setupFavoriteButton(addFavoriteButton);

        View revocaButton = rootView.findViewById(R.id.action_revoca);
        setupRevokeButton(revocaButton);

        setupInfoButton(rootView);
    }


    /**
     * Restarts the Jiffy flow in address-book mode and then hides any progress shown by the host.
     */
    private void setupNewPaymentButton(View newPaymentButton) {
        if (newPaymentButton != null) {
            newPaymentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    returnToAddressbook();
                    ((JiffyActivity) getActivity()).hideProgress();

                }
            });
        }
    }


    private void setupShareButton(View shareButton) {
        if (shareButton != null) {
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the payment on this screen, using the fragment's context, which
                    // getContext overrides to return the hosting activity.
                    shareReceipt(payment,JiffyPagamentoEsitoFragment.this.getContext());
                }
            });
        }
    }


    private void setupSituationButton(View situationButton) {
        if (situationButton != null) {
            // The link to the home screen exists only outside pre-login 2. It starts HomeActivity
            // and finishes the Jiffy activity so the flow is not left on the back stack.
            if (!Repository.getInstance().isUserFromPreLogin2()) {
                situationButton.setVisibility(View.VISIBLE);
                situationButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent(getActivity(), HomeActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                });
            } else {
                situationButton.setVisibility(View.GONE);
            }
        }
    }

    private void setupAddBeneficiaryButton(View addBeneficiaryButton) {
        if (addBeneficiaryButton != null) {

            // Shown only for a contact with no first name, surname or id that is not internal,
            // that is, a recipient known only by a number. Every other case, including a null
            // contact, hides the button.
            if (contatto != null && contatto.getNome() == null && contatto.getCognome() == null && contatto.getIdContatto() == null && !contatto.isInterno()) {
                if (addBeneficiaryButton != null) {
                    addBeneficiaryButton.setVisibility(View.VISIBLE);
                    addBeneficiaryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Wraps the contact's phone number in a one-item list on the contact
                            // itself, so the address book receives it as the contact's number when
                            // opened in JIFFY mode with this contact as the pick field.
                            RicaricaCellulare ricaricaCellulare = new RicaricaCellulare();
                            ricaricaCellulare.setCellulare(contatto.getNumeroTelefono());
                            List<RicaricaCellulare> numeriDiTelefono = new ArrayList<>();
                            numeriDiTelefono.add(ricaricaCellulare);
                            contatto.setRicaricaCellulare(numeriDiTelefono);
                            if (contatto == null || contatto.getNome() == null && contatto.getCognome() == null) {
                                Intent indirizzoRubrica = new Intent(getActivity(), AddressbookActivity.class);
                                indirizzoRubrica.putExtra("ADDESSBOOK_MODE", AddressbookActivity.ADDRESSBOOK_MODE.JIFFY);
                                Bundle pickContactBundle = new Bundle();
                                pickContactBundle.putParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD", contatto);
                                indirizzoRubrica.putExtras(pickContactBundle);
                                startActivity(indirizzoRubrica);
                            }
                        }
                    });
                }
            } else {
                addBeneficiaryButton.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The listener is attached before the visibility decision. The button is visible only for a
     * Jiffy contact that is not yet a favourite, and the presenter receives the activity's current
     * session time.
     */
    private void setupFavoriteButton(final View addFavoriteButton) {
        if (addFavoriteButton != null) {
            addFavoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionsListener.sendPaymentToContact(getActivity(), contatto, ((JiffyActivity) getActivity()).getTimeSession());
                }
            });

            if (contatto != null && contatto.isJiffy() && !contatto.isPreferitoJiffy()) {
                addFavoriteButton.setVisibility(View.VISIBLE);
            } else {
                addFavoriteButton.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Shown only for a non-enrolled recipient. For an enrolled one this method leaves whatever
     * visibility the inflated layout gave the button.
     */
    private void setupRevokeButton(final View revocaButton) {
        if (revocaButton != null) {
            if (!isJiffyEnrolled) {
                revocaButton.setVisibility(View.VISIBLE);

                revocaButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Asks for confirmation first. The left button only closes the dialog; the
                        // right one sends the P2P simulation response, the payment id and the
                        // session time to the presenter.
                        final GenericDialogFragment dialog = GenericDialogFragment.newInstance(R.drawable.icon_info_small,
                                null,
                                "Sei sicuro di voler revocare questa operazione?",
                                getResources().getString(R.string.jiffy_dialog_no),
                                getResources().getString(R.string.jiffy_dialog_si_revoca));

                        dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);


                        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                            @Override
                            public void onActionClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        dialog.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                            @Override
                            public void onActionClick(View view) {
                                actionsListener.confirmPaymentSimulation(getActivity(), simulationResponse, paymentId, ((JiffyActivity) getActivity()).getTimeSession());
                                dialog.dismiss();
                                ((JiffyActivity) getActivity()).hideProgress();
                            }
                        });

                    }
                });
            }
        }
    }


    /**
     * Unlike closing, this button opens the SMS composer directly, with no confirmation dialog.
     */
    private void setupInfoButton(View rootView) {
        View infoButton = rootView.findViewById(R.id.action_informa);
        if (infoButton != null) {
            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSms();
                }
            });
        }
    }

    /**
     * The context always carries result "OK". The amount is added only when its string parses as a
     * double: for example "12.50" gives 12.5, while "12,50" throws. The exception is logged,
     * IMPORTO stays unset and the context data is still applied.
     */
    private void setupCommercialMessages(View rootView) {

        final MessaggiCommercialiView messaggiCommercialiView = (MessaggiCommercialiView) rootView.findViewById(R.id.messaggi_commerciali_webview);
        if (messaggiCommercialiView != null) {

            RTDMContextData contextData = new RTDMContextData();
            LogUtils.logInfo(getClass().getSimpleName(), "setting ContextData for Esito  OK");
            contextData.setESITO("OK");

            if (payment != null) {
                if (payment.getImporto() != null) {
                    LogUtils.logInfo(getClass().getSimpleName(), "setting ContextData for IMPORTO " + payment.getImporto());
                    try {
                        contextData.setIMPORTO(Double.parseDouble(payment.getImporto()));
                    } catch (NumberFormatException nfe) {
                        LogUtils.logError(getClass().getSimpleName(), nfe.getLocalizedMessage());
                    }
                }
            }

            messaggiCommercialiView.setContextData(contextData);
        }
    }

    // Ritorna alla rubrica
    private void returnToAddressbook() {
        // Reuses the current activity's own intent, switched to address-book mode with the
        // pre-login flag copied from the repository. The activity is finished and the intent
        // started again, with no transition animation on either step.
        Intent intent = getActivity().getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("JIFFY_MODE", JiffyActivity.JIFFY_MODE.ADDRESSBOOK);

        if (!Repository.getInstance().isUserFromPreLogin2()) {
            intent.putExtra("DA_PRELOGIN", false);
        } else {
            intent.putExtra("DA_PRELOGIN", true);
        }
        getActivity().overridePendingTransition(0, 0);
        getActivity().finish();

        getActivity().overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /**
     * Builds a plain-text receipt line by line, skipping null fields. For example, a surname "B"
     * with no first name gives "Beneficiario: B " and then a newline. The date is the raw value
     * returned by getDataRichiestaPagamento, added only when above zero. Any exception, such as a
     * null payment or contact, is logged and nothing is shared.
     */
    public  void shareReceipt(Payment payment, Context context) {

        String shareMessage = "";
        try {
            if (payment.getContatto().getCognome() != null || payment.getContatto().getNome() != null) {
                shareMessage = "Beneficiario: ";
                if (payment.getContatto().getCognome() != null) {
                    shareMessage = shareMessage + payment.getContatto().getCognome() + " ";
                }

                if (payment.getContatto().getNome() != null) {
                    shareMessage = shareMessage + payment.getContatto().getNome();
                }

                shareMessage = shareMessage + "\n";
            }

            if (payment.getContatto().getNumeroTelefono() != null) {
                shareMessage = shareMessage + "Numero: " + payment.getContatto().getNumeroTelefono();
            }

            if (payment.getDataRichiestaPagamento() > 0) {
                shareMessage = shareMessage + "\nData: " + payment.getDataRichiestaPagamento();
            }

            if (payment.getImportoTotale() != null) {
                shareMessage = shareMessage + "\nImporto: " + payment.getImportoTotale()+" €";
            }

            if (payment.getCausale() != null) {
                shareMessage = shareMessage + "\nCausale: " + payment.getCausale();
            }

            if (payment.getStatoPagamento() != null) {
                shareMessage = shareMessage + "\nStato: " + payment.getStatoPagamento();
            }

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            context.startActivity(sendIntent);
        } catch (Exception e) {

            LogUtils.logThrowable(e);
        }
    }

    /**
     * Builds an invitation text from the bank name and the total amount of the P2P simulation
     * payload, then opens the SMS app for the contact's number. The bank-name resource is picked
     * from the session token. Any exception is logged and no SMS screen opens, so this needs the
     * P2P simulation response and a contact with a number.
     */
    public void sendSms() {
        try {
            final String phoneNumber = contatto.getNumeroTelefono();

            int resId = MulticloneUtils.getBankNameRes(ApplicationInstance.getInstance().getSessionToken());
            final String nomeBanca = getContext().getResources().getString(resId);

            LogUtils.logInfo("JiffyPagamentoEsitoFragment", getClass().getSimpleName() + " , mandaSMS(), phoneNumber[" + phoneNumber + "], nomeBanca[" + nomeBanca + "]");

            final String testoSMS = getString(R.string.jiffy_testo_sms, nomeBanca, simulationResponse.getPayload().getPagamento().getImportoTotale());

            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            // The number goes into an sms: URI opened with ACTION_VIEW, and the message text
            // travels in the "sms_body" extra.
            smsIntent.setData(Uri.parse("sms:" + phoneNumber));
            smsIntent.putExtra("sms_body", testoSMS);
            startActivity(smsIntent);
        } catch (Exception e) {

            LogUtils.logThrowable(e);
        }

    }


    @Override
    public void onDestroyView() {
        // Restores back navigation turned off in onCreateView.
        super.onDestroyView();

        ((JiffyActivity) getActivity()).setBackEnabled(true);
    }


    /**
     * Hides progress and shows a one-button dialog with the given text, or the generic error
     * string when the text is blank.
     */
    @Override
    public void showError(String t) {

        ((JiffyActivity) getActivity()).hideProgress();

        final GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small,
                "",
                (StringUtils.isBlank(t)) ? getString(R.string.error_generic) : t,
                "Ok");

        dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);

        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public void showMessage(String message) {
        // Replaces the page container with the negative-result fragment for a generic revocation
        // failure. It is added to the back stack with the same slide animations used by
        // showCancelResult.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        JiffyEsitoNegativoFragment jiffyEsitoNegativoFragment = JiffyEsitoNegativoFragment.newInstance(JiffyEsitoNegativoFragment.CauseOfFailure.REVOCATION_GENERIC_FAILURE, true);

        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        transaction.replace(R.id.page_container, jiffyEsitoNegativoFragment).addToBackStack(null);
        transaction.commit();
    }


    @Override
    public void showCancelResult(ResponseAnnullaPagamentoJiffyNetwork response) {

        try {

            // Success needs a case-insensitive "OK" exit code. The session time is then updated
            // when a payload exists, and the positive-result fragment is shown.
            if (response != null && response.getExitCode() != null && response.getExitCode().equalsIgnoreCase("OK")) {
                if (response.getPayload() != null) {
                    ((JiffyActivity) getActivity()).setTimeSession(response.getPayload().getTimeSession());
                }
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                JiffyEsitoPositivoFragment jiffyEsitoPositivoFragment = JiffyEsitoPositivoFragment.newInstance();
                transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                transaction.replace(R.id.page_container, jiffyEsitoPositivoFragment).addToBackStack(null);
                transaction.commit();


            } else if (response.getReturnMessages() != null
                    && response.getReturnMessages().getERROR() != null
                    && response.getReturnMessages().getERROR().get(0) != null
                    && response.getReturnMessages().getERROR().get(0).getMessage() != null) {

                showMessage((response.getReturnMessages().getERROR().get(0)).getMessage());
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }


    @Override
    public void showFavoriteResult(ResponseSetPreferitiJiffyNetwork response) {

        // Hides progress and updates the session time when a payload exists. It then shows an info
        // dialog whose action hides the add-favourite button, so the user cannot add the same
        // favourite twice.
        LogUtils.logInfo("JiffyPagamentoEsitoFragment", "onFavoriteAdded called");
        ((JiffyActivity) getActivity()).hideProgress();

        if (response.getPayload() != null) {
            ((JiffyActivity) getActivity()).setTimeSession(response.getPayload().getTimeSession());
        }

        DialogUtils.showInfoDialog(getFragmentManager(), getActivity(), "", getString(R.string.jiffy_esito_favorite_added), new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                if (getView().findViewById(R.id.add_favorite) != null) {
                    getView().findViewById(R.id.add_favorite).setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void setLoading(boolean pullToRefresh) {
        ((JiffyActivity) getActivity()).setLoading(pullToRefresh);
    }

    @Override
    public void showRetry() {
        ((JiffyActivity) getActivity()).showRetry();
    }

    /**
     * Shows the block-app dialog through DialogUtils.
     */
    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Shows the update-app dialog through DialogUtils.
     */
    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Returns the hosting activity as this fragment's context. sendSms and the share button
     * therefore resolve resources and start activities through the activity.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

}
