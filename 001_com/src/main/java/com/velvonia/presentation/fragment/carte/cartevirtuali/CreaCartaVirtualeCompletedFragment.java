/*
 * Shows the result of creating a virtual card, using the card, an operation description and an
 * outcome flag handed in through newInstance. onCreate reads the arguments; onViewCreated then
 * tracks the screen, sets up the toolbar, fills the views and feeds the outcome to the commercial
 * messages view; onActivityCreated reports the outcome to the host flow activity. On success it
 * shows the grouped virtual pan with a copy-only selection menu, the expiry date, the CVV and a
 * clickable archive summary, and on failure it hides those and shows a failure message. The host
 * must be an AbstractCardFluxActivity, since several steps cast to it.
 */
package com.velvonia.presentation.fragment.carte.cartevirtuali;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvonia.R;
import com.velvonia.applogic.utils.ArchiveUtils;
import com.velvonia.applogic.utils.ExternalIntentUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.context.CustomerProfile;
import com.velvonia.model.networking.services.getcardlistvirtuali.response.VirtualCard;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.views.MessaggiCommercialiView;

public class CreaCartaVirtualeCompletedFragment extends Fragment {

    private static final String KEY_VIRTUAL_CARD = "KEY_VIRTUAL_CARD";

    private static final String KEY_IS_RESPONSE_OK = "KEY_IS_RESPONSE_OK";
    private static final String KEY_OP_DETAIL = "KEY_OP_DETAIL";

    public static final String logTag = CreaCartaVirtualeCompletedFragment.class.getSimpleName();

    private VirtualCard virtualCard;
    private ViewGroup infoContainer;

    private boolean responseOk ;
    private String operationDetail;

    private SpannableString archiveText;
    private String archiveRecapText;

    /**
     * All three values go into the arguments bundle so they are restored if the fragment is
     * recreated.
     */
    public static CreaCartaVirtualeCompletedFragment newInstance(VirtualCard virtualCard, String operation, boolean isResponseOk) {
        CreaCartaVirtualeCompletedFragment fragment = new CreaCartaVirtualeCompletedFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_VIRTUAL_CARD, virtualCard);
        args.putString(KEY_OP_DETAIL, operation);
        args.putBoolean(KEY_IS_RESPONSE_OK, isResponseOk);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the error is only logged: virtualCard and operationDetail stay null
        // and responseOk stays false, so the screen takes the failure path.
        if (getArguments() != null) {
            virtualCard = getArguments().getParcelable(KEY_VIRTUAL_CARD);
            operationDetail = getArguments().getString(KEY_OP_DETAIL);
            responseOk = getArguments().getBoolean(KEY_IS_RESPONSE_OK);
        } else {
            LogUtils.logError(logTag, "Error: getArguments is null");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crea_carta_virtuale_completed, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreate, since the tracked flow step depends on responseOk.
        trackScreen();

        setupToolbar((Toolbar) view.findViewById(R.id.toolbar));

        setupViews(view);

        // The messages view is optional in the layout; when present it receives ESITO as OK or KO
        // from responseOk.
        MessaggiCommercialiView messagesView = (MessaggiCommercialiView) view.findViewById(R.id.messaggi_commerciali_webview);
        if (messagesView != null) {
            final RTDMContextData rtdmContextData = new RTDMContextData();
            final String esito = responseOk ? "OK" : "KO";

            LogUtils.logInfo(logTag, "setting ContextData for Esito " + esito);

            rtdmContextData.setESITO(esito);

            messagesView.setContextData(rtdmContextData);
        }
    }

    /**
     * Attaches the cards feature, the create-virtual-card flow and a step name to the Tealium
     * tracking, with the step chosen by the outcome as positive or negative.
     */
    protected void trackScreen() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        String tealiumFlowStep = (responseOk) ?
                getString(R.string.card_tracciamenti_crea_carta_virtuale_step_esito_positivo) :
                getString(R.string.card_tracciamenti_crea_carta_virtuale_step_esito_negativo);
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_carte),
                getString(R.string.tealium_flusso_name_crea_carta_virtuale),
                tealiumFlowStep);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Tells the host flow activity the outcome; the cast throws ClassCastException if the
        // fragment is placed in any other activity.
        AbstractCardFluxActivity.class.cast(getActivity()).setFlowOptions(true, responseOk);
    }

    public void setupToolbar(Toolbar toolbar) {
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // The title comes from the host flow activity. The toolbar then becomes the action bar
        // without its default title, cancel and back arrow are hidden, and the confirm button is
        // relabelled as close and bound to back navigation.
        title.setText(AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.GONE);
        TextView chiudiButton = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
        chiudiButton.setText(R.string.chiudi_finale);
        chiudiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
    }

    private void goBack(){
        getActivity().onBackPressed();
    }

    @SuppressWarnings("deprecation")
    public void setupViews(View view) {
        infoContainer = (ViewGroup) view.findViewById(R.id.info_container);
        final View sendSmsButton = view.findViewById(R.id.card_send_sms);
        final View laMiaSituazioneButton = view.findViewById(R.id.card_la_mia_situazione);
        final TextView riepilogoCompletato = (TextView) view.findViewById(R.id.riepilogo_completato);
        final ImageView esitoIcon = (ImageView) view.findViewById(R.id.icon_esito);
        final TextView smsText = (TextView) view.findViewById(R.id.card_completed_sms);
        final EditText operazionePan = (EditText) view.findViewById(R.id.operazione_completata_carta_virtuale_pan);
        final TextView operazioneScadenzaLabel = (TextView) view.findViewById(R.id.operazione_completata_carta_virtuale_scadenza_lbl);
        final TextView operazioneScadenza = (TextView) view.findViewById(R.id.operazione_completata_carta_virtuale_scadenza);

        // Reads the mobile number from the session at tap time and passes it through emptyIfBlank,
        // then opens an SMS with the CVV formatted into the message text.
        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String cellulare = StringUtils.emptyIfBlank(SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile().getAnagrafica().getCellulare());

                ExternalIntentUtils.sendSms(getActivity(),
                        cellulare,
                        String.format(getString(R.string.carta_virtuale_sms_text), virtualCard.getCvv2()));
            }
        });

        laMiaSituazioneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHome();
            }
        });

        TextView cvv = (TextView)view.findViewById(R.id.card_codice_cvv);
        // The CVV is filled only when a card is present; otherwise the view keeps the text from
        // the layout.
        if (virtualCard != null) {
            cvv.setText(virtualCard.getCvv2());
        }

        if (responseOk) {
            operazionePan.setText(StringUtils.groupCardNumber(virtualCard.getVirtualPan(), false));
            operazionePan.clearFocus();

            //permette di copiare in appunti solo il campo pan
            operazionePan.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                    operazionePan.selectAll();
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                    menu.clear();
                    menu.add(0, android.R.id.copy, 0, getResources().getString(R.string.copia));
                    return true;
                }

                @Override
                public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case android.R.id.copy:
                            // Gets a handle to the clipboard service.
                            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the shown text trimmed and with every space removed, so any
                            // grouping spaces are left out of the copied number, then closes the
                            // menu. Any other item returns false.
                            clipboard.setPrimaryClip(ClipData.newPlainText("", operazionePan.getText().toString().trim().replace(" ","")));
                            Toast.makeText(getActivity(), getResources().getString(R.string.virtual_pan_to_clipboard), Toast.LENGTH_SHORT).show();

                            actionMode.finish();
                            return true;
                        default:
                            return false;
                    }
                }

                @Override
                public void onDestroyActionMode(ActionMode actionMode) {

                }
            });

            // A 4-character value is read as a two-digit year followed by the month and shown as
            // month.20year, so "2507" gives "07.2025"; null or any other length shows an empty
            // string.
            String expiryDate = virtualCard.getExpiryDate();
            expiryDate = (expiryDate != null && expiryDate.length() == 4)
                    ? (expiryDate.substring(2,4) + ".20" + expiryDate.substring(0,2))
                    : "";
            operazioneScadenza.setText(expiryDate);

            // Phone number
            CustomerProfile customerProfile = ((AbstractCardFluxActivity) getActivity()).getPrimaryCustomerProfile();
            String phoneNumber = "";
            if ((customerProfile != null) && (customerProfile.getAnagrafica() != null) && (customerProfile.getAnagrafica().getCellulare() != null))
                phoneNumber = customerProfile.getAnagrafica().getCellulare();

            // a leading "00" is shown as "+" for better readability
            final String phoneNumberRegex = "00";
            // For example "0044" becomes "+44"; only the first two characters are replaced.
            if (phoneNumber.startsWith(phoneNumberRegex)) {
                phoneNumber = "+" + phoneNumber.substring(phoneNumberRegex.length(), phoneNumber.length());
            }

            smsText.setText(String.format(getString(R.string.vuoi_ricevere_cvv_via_sms), phoneNumber));

            sendSmsButton.setVisibility(View.GONE);
            smsText.setVisibility(View.GONE);

            // The recap string is formatted with the operation detail and the word ARCHIVIO, its
            // <br /> tags become newlines, and a trailing space is added. ArchiveUtils then turns
            // it into clickable text.
            archiveRecapText = String.format(
                    getString(R.string.card_label_recap_archive_completed),
                    operationDetail,
                    "ARCHIVIO"
            ).replaceAll("<br />", "\n") + " ";

            // archive clickable text
            archiveText = ArchiveUtils.createArchiveClickableText(logTag, getActivity(), archiveRecapText, operationDetail);
            // LinkMovementMethod lets clickable spans in the TextView respond to taps.
            riepilogoCompletato.setMovementMethod(LinkMovementMethod.getInstance());
            riepilogoCompletato.setText(archiveText);

            esitoIcon.setImageResource(R.drawable.esito_positivo);

        } else {
            // On failure every success element is hidden, including the SMS controls and the
            // recap, and the headline is replaced with the failure message.
            operazionePan.setVisibility(View.GONE);
            operazioneScadenzaLabel.setVisibility(View.GONE);
            operazioneScadenza.setVisibility(View.GONE);
            view.findViewById(R.id.card_completed_success_container).setVisibility(View.GONE);

            sendSmsButton.setVisibility(View.GONE);
            smsText.setVisibility(View.GONE);
            view.findViewById(R.id.riepilogo_completato).setVisibility(View.GONE);

            TextView operazioneDaCompletare = (TextView) view.findViewById(R.id.operazione_completata_textview);
            operazioneDaCompletare.setText(getResources().getString(R.string.riepilogo_operazione_fallita_crea_carta_virtuale));

            esitoIcon.setImageResource(R.drawable.icon_esito_negativo);
        }
    }

    private void openHome() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // CLEAR_TOP finishes the activities above an existing HomeActivity, which removes this
        // flow from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
