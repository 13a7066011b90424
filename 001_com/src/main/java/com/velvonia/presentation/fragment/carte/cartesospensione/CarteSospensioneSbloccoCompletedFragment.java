/*
 * Shows the last screen of the card sospensione/sblocco flow, driven by flags that newInstance
 * puts in the arguments. KEY_IS_SUSPENSION picks the layout, the texts and which buttons show, and
 * KEY_IS_RESPONSE_OK picks a positive or negative outcome. onViewCreated passes an OK/KO value to
 * the commercial messages view when the layout has one. onActivityCreated gives the outcome to the
 * host, sets up the toolbar, fills the recap and outcome views, wires the buttons and sends
 * tracking. The host must be an AbstractCardFluxActivity, and in the suspension case also a
 * CarteSospensioneSbloccoActivity.
 */
package com.velvonia.presentation.fragment.carte.cartesospensione;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.ArchiveUtils;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.ExternalIntentUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.carte.CarteBloccoActivity;
import com.velvonia.presentation.activity.carte.CarteSospensioneSbloccoActivity;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.fragment.fab.CarteFabDialogFragment;
import com.velvonia.presentation.views.MessaggiCommercialiView;

public class CarteSospensioneSbloccoCompletedFragment extends Fragment {

    public static final String TAG = CarteSospensioneSbloccoCompletedFragment.class.getSimpleName();

    /**
     * Argument keys. Some are read once in onCreate, while the suspension and aggiuntiva flags are
     * read from the arguments each time they are needed.
     */
    private static final String KEY_IS_RESPONSE_OK = "KEY_IS_RESPONSE_OK";
    private static final String KEY_INFO_CARTA = "KEY_INFO_CARTA";
    private static final String KEY_CARD_DETAIL = "KEY_CARD_DETAIL";
    private static final String KEY_IS_SUSPENSION = "KEY_IS_SUSPENSION";
    private static final String KEY_IS_AGGIUNTIVA = "KEY_IS_AGGIUNTIVA";
    private static final String KEY_OP_DETAIL = "KEY_OP_DETAIL";

    private InfoCartaOutput infoCarta;
    private CarteDetail cardDetail;
    private boolean esitoPositivo;
    private String operationDetail;

    private ImageView iconEsito;
    private TextView esitoMessageView;

    private View puntiDenunciaButton;
    private View situazioneButton;
    private View bloccoButton;

    private TextView riepilogoView;
    private String archiveText;
    private SpannableString archiveSpannable;

    public CarteSospensioneSbloccoCompletedFragment() {
    }

    /**
     * isCartaAggiuntiva is read only when isSuspension is true.
     */
    public static CarteSospensioneSbloccoCompletedFragment newInstance(CarteDetail cardDetail, InfoCartaOutput infoCarta, String operationDetail, final boolean isResponseOk, boolean isSuspension, boolean isCartaAggiuntiva) {
        CarteSospensioneSbloccoCompletedFragment fragment = new CarteSospensioneSbloccoCompletedFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_CARD_DETAIL, cardDetail);
        args.putParcelable(KEY_INFO_CARTA, infoCarta);
        args.putBoolean(KEY_IS_RESPONSE_OK, isResponseOk);
        args.putBoolean(KEY_IS_SUSPENSION, isSuspension);
        args.putBoolean(KEY_IS_AGGIUNTIVA, isCartaAggiuntiva);
        args.putString(KEY_OP_DETAIL, operationDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardDetail = getArguments().getParcelable(KEY_CARD_DETAIL);
        infoCarta = getArguments().getParcelable(KEY_INFO_CARTA);
        // A missing key reads as false, so a fragment built without this flag shows the negative
        // outcome.
        esitoPositivo = getArguments().getBoolean(KEY_IS_RESPONSE_OK);
        operationDetail = getArguments().getString(KEY_OP_DETAIL);
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both layouts must contain the three buttons, the icon and the message views.
        // onViewCreated and onActivityCreated use them without null checks in both branches.
        int layout = getArguments().getBoolean(KEY_IS_SUSPENSION) ? R.layout.fragment_carte_suspend_completed : R.layout.fragment_carte_sblocco_completed;
        return inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        iconEsito = (ImageView) view.findViewById(R.id.icon_esito);
        esitoMessageView = (TextView) view.findViewById(R.id.operazione_completata_textView);

        puntiDenunciaButton = view.findViewById(R.id.btn_punti_denuncia);
        situazioneButton = view.findViewById(R.id.btn_la_mia_situazione);
        bloccoButton = view.findViewById(R.id.btn_blocco_carta);

        riepilogoView = (TextView) view.findViewById(R.id.tv_messaggio_riepilogo);

        MessaggiCommercialiView messaggiCommercialiView = (MessaggiCommercialiView) view.findViewById(R.id.messaggi_commerciali_webview);
        // This view is the only one checked for null, so a layout may leave it out.
        if(messaggiCommercialiView != null) {
            RTDMContextData contextData = new RTDMContextData();
            // For example, a positive outcome sends "OK" and a negative one sends "KO".
            String esito = esitoPositivo ? "OK" : "KO";
            LogUtils.logInfo(TAG, "setting ContextData for Esito " + esito);
            contextData.setESITO(esito);
            messaggiCommercialiView.setContextData(contextData);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Passes true and the outcome flag to the host before the toolbar and contents are set up.
        AbstractCardFluxActivity.class.cast(getActivity()).setFlowOptions(true, esitoPositivo);

        Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        // The two calls do not overwrite each other. showRecap writes the message only on a
        // positive outcome, and showOutcome writes it only on a negative one.
        showRecap(esitoPositivo);
        showOutcome(esitoPositivo);

        boolean isSuspension = getArguments().getBoolean(KEY_IS_SUSPENSION);

        // For a suspension, the situazione button is hidden. blocco stays visible only for a
        // non-aggiuntiva card whose BLOCCO function is enabled, and only a non-aggiuntiva card
        // gets the punti denuncia listener. For an sblocco, only the situazione button remains,
        // and it opens the home screen.
        if(isSuspension) {
            if(getArguments().getBoolean(KEY_IS_AGGIUNTIVA)) { // se è una carta aggiuntiva
                bloccoButton.setVisibility(View.GONE);
            } else {
                puntiDenunciaButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPuntiDenuncia();
                    }
                });
            }
            situazioneButton.setVisibility(View.GONE);
            bloccoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBlocco();
                }
            });
            // The host's showLoading() result is passed to CarteUtils.isFunctionEnabled with the
            // BLOCCO item. This cast throws if the host is not a CarteSospensioneSbloccoActivity.
            if(!CarteUtils.isFunctionEnabled(((CarteSospensioneSbloccoActivity)getActivity()).showLoading(), CarteFabDialogFragment.FAB_ITEM.BLOCCO)) {
                bloccoButton.setVisibility(View.GONE);
            }
        } else {
            puntiDenunciaButton.setVisibility(View.GONE);
            situazioneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openHome();
                }
            });
            bloccoButton.setVisibility(View.GONE);
        }

        // tealium tracking
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        // The tracked step name is the positive or negative outcome string, so the analytics step
        // follows esitoPositivo.
        String esito = esitoPositivo ? getString(R.string.card_tracciamenti_sospensione_sblocco_step_esito_positivo) : getString(R.string.card_tracciamenti_sospensione_sblocco_step_esito_negativo);
        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_carte),
                getString(R.string.tealium_flusso_name_sospensione_attivazione),
                esito
        );
    }

    /**
     * Always sets the icon. A negative outcome also writes a message that depends on whether the
     * flow was a suspension, while the positive message comes from showRecap.
     */
    private void showOutcome(boolean esitoPositivo) {
        final int iconResourceId;
        if(esitoPositivo) {
            iconResourceId = R.drawable.esito_positivo;
        } else {
            iconResourceId = R.drawable.icon_esito_negativo;
            boolean isSuspension = getArguments().getBoolean(KEY_IS_SUSPENSION);
            int descriptionResId = isSuspension ? R.string.card_suspend_completed_label_1_ko_not_suspended : R.string.card_suspend_completed_label_1_ko_not_actived;
            esitoMessageView.setText(getString(descriptionResId));
        }
        iconEsito.setImageResource(iconResourceId);
    }

    // mostra il riepilogo dell'operazione completata
    private void showRecap(boolean esitoPositivo) {
        // On success, the title is the trimmed product description followed by the formatted card
        // number. It goes into the suspended or activated message, and only the title part is made
        // bold.
        if(esitoPositivo) {
            boolean isSuspension = getArguments().getBoolean(KEY_IS_SUSPENSION);
            String title = cardDetail.getDescrizioneProdotto().trim();
            // Both the stato and the description are trimmed before use, so a null value in either
            // throws a NullPointerException here.
            String number = String.format(getResources().getString(R.string.card_completed_card_format), StringUtils.formatCardNumber(cardDetail.getPan(), infoCarta.getStato().trim()));
            title += number;
            String formatResource = getString(isSuspension ? R.string.card_suspend_completed_label_1_ok_suspended : R.string.card_suspend_completed_label_1_ok_actived);
            String formattedDescription = String.format(formatResource, title);
            SpannableString boldDescription = new SpannableString(formattedDescription);
            // indexOf finds the first match, so the bold range is correct only if the format text
            // does not contain the title before the placeholder. For example, a title found at
            // offset 12 with length 25 is bold from 12 to 37.
            boldDescription.setSpan(new StyleSpan(Typeface.BOLD), formattedDescription.indexOf(title), formattedDescription.indexOf(title) + title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            esitoMessageView.setText(boldDescription);

            // The resource holds HTML line breaks, but the text is shown as plain text, so each
            // "<br />" is changed to a newline before the archive link is added.
            archiveText = String.format(getString(R.string.card_label_recap_archive_completed), operationDetail, "ARCHIVIO").replaceAll("<br />", "\n");

            archiveText = archiveText + " ";
            archiveSpannable = ArchiveUtils.createArchiveClickableText(TAG, getActivity(), archiveText, operationDetail);
            // Without LinkMovementMethod, the clickable span built by ArchiveUtils would show but
            // not react to taps.
            riepilogoView.setMovementMethod(LinkMovementMethod.getInstance());
            riepilogoView.setText(archiveSpannable);
        } else {
            // gestione pagina di errore
            riepilogoView.setVisibility(View.GONE);
        }
    }

    /**
     * Cancel and the back arrow are hidden, and the confirm button becomes a close button. That
     * leaves close as the only toolbar way out of the flow.
     */
    public void setupToolbar(Toolbar toolbar){
        TextView title = ((TextView) toolbar.findViewById(R.id.toolbar_title));
        title.setText(AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());

        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.color.green_main_258900);
        toolbar.setBackground(drawable);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        View cancelButton = toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setVisibility(View.GONE);

        TextView okButton = ((TextView) toolbar.findViewById(R.id.toolbar_confirm_button));
        okButton.setText(R.string.chiudi_finale);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFlow();
            }
        });

        // hide the back key
        View backArrow = toolbar.findViewById(R.id.toolbar_back_arrow);
        backArrow.setVisibility(View.GONE);
    }

    private void openPuntiDenuncia() {
        ExternalIntentUtils.openMapsSearch(getActivity(), getString(R.string.carte_punti_denuncia_search_field));
    }

    /**
     * finish() only schedules the activity's end, so getActivity() still returns the host when the
     * next line starts CarteBloccoActivity with the same card objects.
     */
    private void openBlocco() {
        // go to the blocco
        getActivity().finish();
        CarteBloccoActivity.start(getActivity(), cardDetail, infoCarta, null, ((CarteSospensioneSbloccoActivity)getActivity()).showLoading());
    }

    private void closeFlow() {
        // Leaves the flow through the host's normal back handling.
        getActivity().onBackPressed();
    }

    private void openHome() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // CLEAR_TOP brings an existing HomeActivity in the task to the front and removes the
        // activities above it, including this flow.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
