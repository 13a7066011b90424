/*
 * Shows the detail screen for one payment passed in as a Parcelable, and offers repeat, share, SMS
 * and revoke actions on it. onCreateView reads the payment and sets isCompleted, then bindViews
 * fills the views from it and wires the buttons. The payment field and the three photo views are
 * shared by those click handlers and by loadContactPhoto. Revocation goes through the presenter's
 * cancelPayment; showCancelResult then sends an OK exit code to the positive outcome screen and
 * anything else to an error dialog whose Ok pops the back stack. The host must be a JiffyActivity,
 * since several methods cast getActivity() to it.
 */
package com.velvonia.presentation.fragment.jiffypay.definizionedestinatario;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.contracts.jiffy.JiffyDettaglioOperazioneContracts;
import com.velvonia.applogic.presenters.jiffy.JiffyDettaglioOperazionePresenter;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.MulticloneUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Contatto;
import com.velvonia.model.LMerchantContatto;
import com.velvonia.model.networking.services.annullaPagamentoJiffy.ResponseAnnullaPagamentoJiffyNetwork;
import com.velvonia.model.networking.services.checkPaymentStatus.response.ResponseCheckPaymentStatusPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.Payment;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.jiffypay.pagamento.JiffyDestinatarioFragment;
import com.velvonia.presentation.views.utils.JiffyUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.io.File;

/**
 * The annotation names the presenter class; the instance this fragment talks to is the one handed
 * to onPresenterReady.
 */
@WithPresenter(value = JiffyDettaglioOperazionePresenter.class)
public class JiffyDettaglioOperazioneFragment extends PresenterHelperFragment
        implements JiffyDettaglioOperazioneContracts.View, JiffyActivity.OnBackClickListener {


    /**
     * Set only in onPresenterReady; the bus unregistering in onPause and onDestroy and the revoke
     * confirmation both call through it.
     */
    private JiffyDettaglioOperazioneContracts.ActionsListener actionsListener;


    /**
     * These three photo views are filled by bindViews and used by loadContactPhoto and the
     * JiffyUtils photo helper it calls.
     */
    ImageView userImage;

    ImageView imgBorder;

    TextView iniziali;

    /**
     * False only when the payment status is exactly "PND"; it decides whether the inform and
     * revoke actions are offered.
     */
    private boolean isCompleted;
    /**
     * The payment read from the "OPERAZIONE" argument; every label and every action on the screen
     * reads from it.
     */
    private Payment payment;


    /**
     * Creates the fragment with no arguments, while onCreateView needs the "OPERAZIONE" argument
     * that newInstance(Payment) stores.
     */
    public static JiffyDettaglioOperazioneFragment newInstance() {
        return new JiffyDettaglioOperazioneFragment();
    }

    /**
     * Keeping the payment in the arguments bundle under "OPERAZIONE" lets onCreateView read it
     * back, also when the fragment is re-created from its arguments.
     */
    public static JiffyDettaglioOperazioneFragment newInstance(Payment payment) {
        JiffyDettaglioOperazioneFragment jiffyDettaglioOperazioneFragment = new JiffyDettaglioOperazioneFragment();
        Bundle args = new Bundle();
        args.putParcelable("OPERAZIONE", payment);
        jiffyDettaglioOperazioneFragment.setArguments(args);
        return jiffyDettaglioOperazioneFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passes the feature, flow and step names, all taken from string resources, to the Tealium
        // helper for this detail step.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_jiffypay),
                    getString(R.string.tealium_flusso_name_jiffy_contatti), getString(R.string.tealium_step_name_dettaglio_operazione));
        }
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // Cast to the concrete presenter class named in @WithPresenter; a presenter of any other
        // type would throw ClassCastException here.
        actionsListener = (JiffyDettaglioOperazionePresenter) presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jiffy_dettaglio_operazione, container, false);

        // Read before bindViews, which dereferences payment throughout; a missing argument or a
        // null status throws a NullPointerException at this point.
        payment = getArguments().getParcelable("OPERAZIONE");

        // Any status other than exactly "PND", including one the enum does not know, counts as
        // completed.
        if (payment.getStatoPagamento().equals("PND")) {
            isCompleted = false;
        } else {
            isCompleted = true;
        }
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();

        LogUtils.logInfo("RUBRICA", "onPause");
        try {
            // Unregistering runs in both onPause and onDestroy; any exception is caught and
            // logged, so the repeated call cannot propagate out of the lifecycle callback.
            getActionsListener().unregisterBus();
        } catch (Exception ex) {
            LogUtils.logError("RUBRICA", "JiffyPreferitiFragment - onPause excpetion: il bus è stato probabilmente già de-registrato");
        }
    }

    @Override
    public void onDestroy() {
        // Clears the host's progress indicator, which the repeat and revoke actions turn on, then
        // unregisters the bus a second time.
        super.onDestroy();
        ((JiffyActivity) getActivity()).hideProgress();
        LogUtils.logInfo("RUBRICA", "onDestroy");
        try {

            getActionsListener().unregisterBus();
        } catch (Exception ex) {
            LogUtils.logError("RUBRICA", "JiffyPreferitiFragment - onDestroy excpetion: il bus è stato probabilmente già de-registrato");

        }
    }


    public JiffyDettaglioOperazioneContracts.ActionsListener getActionsListener() {
        return actionsListener;
    }


    /**
     * Fills the status icon, date, beneficiary, contact, reason and amount from the payment, and
     * wires the back, repeat and share buttons plus, for a "PND" payment, inform and revoke.
     */
    private void bindViews(View view) {
        userImage = (ImageView) view.findViewById(R.id.user_img);
        imgBorder = (ImageView) view.findViewById(R.id.img_border);
        ImageView imgOperationDetail = (ImageView) view.findViewById(R.id.img_operation_detail);
        iniziali = (TextView) view.findViewById(R.id.iniziali_contatto);

        view.findViewById(R.id.back_operazioni).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });


        TextView txtValue = (TextView) view.findViewById(R.id.payment_data_inserimento);
        TextView txtCash = (TextView) view.findViewById(R.id.payment_importo);
        TextView txtBeneficiary = (TextView) view.findViewById(R.id.contact_name_surname);
        TextView txtContact = (TextView) view.findViewById(R.id.contact_number);
        TextView txtCausale = (TextView) view.findViewById(R.id.payment_description);
        TextView txtAttesa = (TextView) view.findViewById(R.id.payment_in_attesa);
        // A status string that fromValue rejects with IllegalArgumentException becomes UNKNOWN, so
        // it falls into the default branch below instead of throwing.
        ResponseCheckPaymentStatusPayload.StatoPagamento stato;
        try {
            stato = ResponseCheckPaymentStatusPayload.StatoPagamento.fromValue(payment.getStatoPagamento());
        } catch (IllegalArgumentException ex) {
            stato = ResponseCheckPaymentStatusPayload.StatoPagamento.UNKNOWN;
        }

        // INV, DA_CONF and PND share the icon_hoour drawable and show the waiting label; EFF picks
        // an arrow by direction; every other status gets icn_close.
        switch (stato) {
            case INV:
            case DA_CONF:
            case PND:
                imgOperationDetail.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_hoour));
                txtAttesa.setVisibility(View.VISIBLE);
                break;
            // Type "IN" gets icon_arrow_down_circle and "OUT" gets icon_arrow_circle; any other
            // type sets no drawable, so the layout's own image stays.
            case EFF:
                if (payment.getTipoPagamento().equals("IN")) {

                    imgOperationDetail.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_arrow_down_circle));


                } else if (payment.getTipoPagamento().equals("OUT")) {

                    imgOperationDetail.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_arrow_circle));


                }
                break;
            default:
                imgOperationDetail.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icn_close));
        }

        // May write a photo file URI onto the payment's own contact object when a stored photo is
        // found for it.
        loadContactPhoto(payment.getContatto());
        // The request date is formatted in the default time zone with the short-month pattern and
        // then upper-cased.
        txtValue.setText(DateUtils.formatDateWithDefaultZone(payment
                .getDataRichiestaPagamento(), DateUtils.DateFormats.DDMMMMYYYYSHORTMONTH).toUpperCase());

        // A P2B contact with a non-empty alias shows the alias; otherwise nome and cognome must
        // both be non-empty to show "nome cognome", and with either missing the label is hidden.
        if (payment.getContatto().getTipoAffiliazione() != null && payment.getContatto().getTipoAffiliazione() == Contatto.TipoAffiliazione.P2B && !TextUtils.isEmpty(payment.getContatto().getAlias()))
            txtBeneficiary.setText(payment.getContatto().getAlias());
        else if (!TextUtils.isEmpty(payment.getContatto().getNome()) && !TextUtils.isEmpty(payment.getContatto().getCognome()))
            txtBeneficiary.setText(payment.getContatto().getNome() + " " + payment.getContatto().getCognome());
        else
            txtBeneficiary.setVisibility(View.GONE);

        // Only null hides the reason; an empty string leaves a visible, empty label.
        if (payment.getCausale() != null) {
            txtCausale.setText(payment.getCausale());
        } else {
            txtCausale.setVisibility(View.GONE);
        }
        if (payment.getContatto().getNumeroTelefono() != null) {
            txtContact.setText(payment.getContatto().getNumeroTelefono());
            // The spaced-out copy of the number becomes the content description read by
            // accessibility services, while the plain number is displayed.
            txtContact.setContentDescription(RubricaUtils.spaceOutCharacters(payment.getContatto().getNumeroTelefono()));
        } else {
            txtContact.setVisibility(View.GONE);
        }
        // Repeats the "PND" case already handled by the switch above, which made the same label
        // visible.
        if (payment.getStatoPagamento().equals("PND")) {
            txtAttesa.setVisibility(View.VISIBLE);
        }

        // The label is hidden only when both amounts are null. Otherwise "IN" uses importo, "OUT"
        // uses importoTotale, and a "PND" payment that matched neither falls back to
        // importoTotale. For example, type "OUT" with importoTotale "25,00" shows "25,00 €", while
        // type "IN" with only importoTotale set and a status other than "PND" matches no branch
        // and shows " €".
        if (payment.getImportoTotale() == null && payment.getImporto() == null) {
            txtCash.setVisibility(View.GONE);
        } else {
            String amount = "";
            if (payment.getTipoPagamento().equals("IN") && payment.getImporto() != null) {
                amount = payment.getImporto();
            } else if (payment.getTipoPagamento().equals("OUT") && payment.getImportoTotale() != null) {
                amount = payment.getImportoTotale();
            } else if (payment.getStatoPagamento().equals("PND") && payment.getImportoTotale() != null) {
                amount = payment.getImportoTotale();
            }
            txtCash.setText(amount + " €");
        }

        TextView actionRepeat = (TextView) view.findViewById(R.id.action_duplica);
        actionRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction transaction = getActivity()
                        .getSupportFragmentManager().beginTransaction();
                Fragment fragment;


                // A merchant beneficiary restarts the flow through the merchant factory. Otherwise
                // the contact and its phone number travel as the "CONTACT" and "NUMERO_MANUALE"
                // arguments to a plain JiffyDestinatarioFragment.
                if (payment.getUtenteMerchantBeneficiario() != null) {

                    fragment = JiffyDestinatarioFragment.newInstanceForMerchant(new LMerchantContatto(payment.getUtenteMerchantBeneficiario()));

                } else {
                    Bundle args = new Bundle();

                    args.putParcelable("CONTACT", payment.getContatto());
                    args.putString("NUMERO_MANUALE", payment.getContatto().getNumeroTelefono());

                    fragment = JiffyDestinatarioFragment.newInstance();
                    fragment.setArguments(args);

                }


                transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right);
                // Added to the back stack, so back returns to this detail screen; the progress
                // shown right after the commit is cleared again by this fragment's onResume on
                // return.
                transaction.replace(R.id.page_container, fragment).addToBackStack(null);
                transaction.commit();
                ((JiffyActivity) getActivity()).showProgress();


            }
        });


        TextView actionCondividi = (TextView) view.findViewById(R.id.action_condividi);
        actionCondividi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOperation(payment, getContext());
            }
        });

        // Inform and revoke are offered only when the status is "PND"; for any other status
        // layout_informa_revoca keeps the visibility set in the layout.
        if (!isCompleted) {
            view.findViewById(R.id.layout_informa_revoca).setVisibility(View.VISIBLE);
            TextView actionInforma = (TextView) view.findViewById(R.id.action_informa);
            actionInforma.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    sendSms();

                }

            });

            TextView actionRevoca = (TextView) view.findViewById(R.id.action_revoca);
            actionRevoca.setVisibility(View.VISIBLE);
            // Revoke asks for confirmation first: the left button only dismisses, the right one
            // calls cancelPayment with the current payment and shows progress, which showError
            // hides again.
            actionRevoca.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final GenericDialogFragment dialog = GenericDialogFragment
                            .newInstance(R.drawable.icon_info_small, null,
                                    "Sei sicuro di voler revocare questa operazione?",
                                    getResources().getString(R.string.jiffy_dialog_no),
                                    getResources().getString(R.string.jiffy_dialog_si_revoca));
                    dialog.show(getActivity().getSupportFragmentManager(),
                            GenericDialogFragment.TAG);
                    dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View v) {
                            actionsListener.cancelPayment(getActivity(), payment);
                            dialog.dismiss();
                            ((JiffyActivity) getActivity()).showProgress();
                        }
                    });
                }
            });

        }

    }


    /**
     * Builds a plain-text summary with one line per non-null field and opens the system chooser
     * titled "Condividi". The name line puts cognome before nome, so a cognome "X" with a null
     * nome gives "Beneficiario: X " plus a newline. The date is appended as its raw numeric value
     * and only when greater than zero. Any exception, such as a null contact or context, is only
     * logged.
     */
    public void shareOperation(Payment payment, Context context) {
        try {
            String infoOperazione = "";
            if (payment.getContatto().getCognome() != null || payment.getContatto().getNome() != null) {
                infoOperazione = "Beneficiario: ";
                if (payment.getContatto().getCognome() != null) {
                    infoOperazione += payment.getContatto().getCognome() + " ";
                }
                if (payment.getContatto().getNome() != null) {
                    infoOperazione += payment.getContatto().getNome();
                }
                infoOperazione += "\n";
            }

            if (payment.getContatto().getNumeroTelefono() != null) {
                infoOperazione += "Numero: " + payment.getContatto().getNumeroTelefono();
            }
            if (payment.getDataRichiestaPagamento() > 0) {
                infoOperazione += "\nData: " + payment.getDataRichiestaPagamento();
            }
            if (payment.getImportoTotale() != null) {
                infoOperazione += "\nImporto: " + payment.getImportoTotale() + " €";
            }

            if (payment.getCausale() != null) {
                infoOperazione += "\nCausale: " + payment.getCausale();
            }
            if (payment.getStatoPagamento() != null) {
                infoOperazione += "\nStato: " + payment.getStatoPagamento();
            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // From Lollipop on the share opens as a new document; older versions get a new task
            // that is cleared when the task is reset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            } else {
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            shareIntent.putExtra(Intent.EXTRA_TEXT, infoOperazione);
            context.startActivity(Intent.createChooser(shareIntent, "Condividi"));
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }


    /**
     * Opens an SMS app addressed to the contact's number with prefilled text; the bank name comes
     * from a string resource that MulticloneUtils picks from the session token.
     */
    public void sendSms() {
        try {
            String phoneNumber = payment.getContatto().getNumeroTelefono();
            String nomeBanca = getContext().getResources().getString(MulticloneUtils.getBankNameRes(ApplicationInstance.getInstance().getSessionToken()));
            LogUtils.logInfo("JiffyEsitoAnnullaPagamento", getClass().getSimpleName() + " , mandaSMS(), phoneNumber[" + phoneNumber + "], nomeBanca[" + nomeBanca + "]");
            // The jiffy_testo_sms format takes the bank name and the total amount as its two
            // arguments, in that order.
            String smsBody = getString(R.string.jiffy_testo_sms, nomeBanca, payment.getImportoTotale());

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The "sms:" URI carries the recipient and the "sms_body" extra carries the text; any
            // failure, including having no app to handle the intent, is logged instead of thrown.
            intent.setData(Uri.parse("sms:" + phoneNumber));
            intent.putExtra("sms_body", smsBody);


            startActivity(intent);
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }

    }


    /**
     * A contact with a photo URI is drawn by JiffyUtils. An external contact with an id but no URI
     * first checks RubricaUtils for a stored photo file and, if found, records its file URI on the
     * contact before drawing. Any other contact shows its initials, and with none the border view
     * shows a company icon for P2B or a generic avatar otherwise.
     */
    private void loadContactPhoto(Contatto contact) {
        // Se il contatto possiede una foto la visualizzo
        if (contact.getPhotoUri() != null) {
            try {

                JiffyUtils.setContactPhoto(getActivity(), contact, userImage, imgBorder, iniziali);

            } catch (Exception ex) {
                LogUtils.logError("RubricaAdapter", "Catch eccezione nella gestione immagine: " + ex.getMessage());
                LogUtils.logThrowable(ex);
            }

        } else if (!contact.isInterno() && contact.getPhotoUri() == null && contact.getIdContatto() != null) {

            // Both outcomes call the same helper; only a found file changes the contact's photo
            // URI beforehand.
            if (RubricaUtils.hasPhotoFile(getActivity(), contact)) {
                contact.setPhotoUri(Uri.fromFile(new File(RubricaUtils.getContactPhotoPath(getActivity(), contact))));
                JiffyUtils.setContactPhoto(getActivity(), contact, userImage, imgBorder, iniziali);
            } else {
                JiffyUtils.setContactPhoto(getActivity(), contact, userImage, imgBorder, iniziali);
            }
        } else {

            try {
                String ini = RubricaUtils.getInitials(contact);

                // Both branches set the initials text and show the border; only null or empty
                // initials also swap the border's image for a placeholder.
                if (ini != null && !ini.equals("")) {
                    iniziali.setText(RubricaUtils.getInitials(contact));
                    imgBorder.setVisibility(View.VISIBLE);

                } else {
                    iniziali.setText(RubricaUtils.getInitials(contact));
                    imgBorder.setVisibility(View.VISIBLE);
                    imgBorder.setImageResource(contact.getTipoAffiliazione() == Contatto.TipoAffiliazione.P2B ? R.drawable.icon_azienda_conv : R.drawable.icon_avatar_no_rubrica);
                }
            } catch (Exception ex) {
                LogUtils.logThrowable(ex);
            }
        }
    }

    /**
     * Hides the host's progress, then shows a one-button dialog with the given message or, when it
     * is null or blank, R.string.error_generic; pressing Ok pops the back stack immediately and
     * leaves this screen.
     */
    public void showError(String message) {
        ((JiffyActivity) getActivity()).hideProgress();
        GenericDialogFragment leftOnlyDialog = GenericDialogFragment
                .newInstanceLeftOnly(R.drawable.icon_info_small, "",
                        StringUtils.isBlank(message) ? getString(R.string.error_generic)
                                : message,

                        "Ok");
        leftOnlyDialog.show(getActivity().getSupportFragmentManager(),
                GenericDialogFragment.TAG);
        leftOnlyDialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View v) {
                getFragmentManager().popBackStackImmediate();
            }
        });

    }

    /**
     * Navigates to JiffyEsitoNegativoFragment with REVOCATION_GENERIC_FAILURE, keeping this screen
     * on the back stack beneath it.
     */
    @Override
    public void showLoading() {


        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = JiffyEsitoNegativoFragment.newInstance(JiffyEsitoNegativoFragment.CauseOfFailure.REVOCATION_GENERIC_FAILURE);

        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);
        transaction.replace(R.id.page_container, fragment).addToBackStack(null);
        transaction.commit();
    }

    /**
     * Success requires a non-null response whose exit code equals "OK" ignoring case. The
     * payload's session time goes to the host when a payload exists, then the positive outcome
     * screen replaces this one. Any exception thrown here is only logged.
     */
    @Override
    public void showCancelResult(ResponseAnnullaPagamentoJiffyNetwork responseAnnullaPagamentoJiffyNetwork) {
        try {

            if (responseAnnullaPagamentoJiffyNetwork != null && responseAnnullaPagamentoJiffyNetwork.getExitCode() != null && responseAnnullaPagamentoJiffyNetwork.getExitCode().equalsIgnoreCase("OK")) {
                if (responseAnnullaPagamentoJiffyNetwork.getPayload() != null) {
                    ((JiffyActivity) getActivity()).setTimeSession(responseAnnullaPagamentoJiffyNetwork.getPayload().getTimeSession());
                }

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment fragment = JiffyEsitoPositivoFragment.newInstance();

                transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right);
                transaction.replace(R.id.page_container, fragment).addToBackStack(null);
                transaction.commit();
            } else {
                // Only the first ERROR entry's message is shown. With no such message, the generic
                // error text is shown.
                if (responseAnnullaPagamentoJiffyNetwork != null && responseAnnullaPagamentoJiffyNetwork.getReturnMessages() != null && responseAnnullaPagamentoJiffyNetwork.getReturnMessages().getERROR() != null && !responseAnnullaPagamentoJiffyNetwork.getReturnMessages().getERROR().isEmpty() && responseAnnullaPagamentoJiffyNetwork.getReturnMessages().getERROR().get(0) != null && responseAnnullaPagamentoJiffyNetwork.getReturnMessages().getERROR().get(0).getMessage() != null) {

                    showError(responseAnnullaPagamentoJiffyNetwork.getReturnMessages().getERROR().get(0).getMessage());
                } else {
                    showError(null);
                }
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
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
     * Shows the block-app dialog from DialogUtils on the host's fragment manager.
     */
    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(),
                getActivity());
    }


    /**
     * Shows the update-app dialog from DialogUtils on the host's fragment manager.
     */
    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity()
                        .getSupportFragmentManager(),
                getActivity());
    }

    /**
     * Returns the host activity, which shareOperation and sendSms then use as their Context; it is
     * null while the fragment is not attached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Clears the host's progress indicator each time this screen resumes, including after coming
     * back from the repeat flow.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((JiffyActivity) getActivity()).hideProgress();
    }

    /**
     * Serves as the OnBackClickListener callback and as the back_operazioni button handler; both
     * pop the back stack immediately.
     */
    @Override
    public void onBackClicked() {
        LogUtils.logInfo("JiffyEsitoAnnullaPagamento", "onBackPressed");
        getFragmentManager().popBackStackImmediate();

    }

}
