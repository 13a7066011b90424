/*
 * Shows the outcome screen of a card activation, driven by the card detail, the operation id and
 * the success flag taken from the arguments. onViewCreated binds the views, sends tracking data
 * and feeds the commercial-messages view with the outcome and card type. onActivityCreated then
 * reports the outcome to the hosting card-flow activity and sets up the toolbar, the PIN and
 * archive labels and the result icon, and sends tracking for the positive or negative step. On
 * success the PIN label leads to the PIN request screen and the archive label gets clickable text.
 * On failure both labels are hidden.
 */
package com.velvonia.presentation.fragment.carte.carteattivazione;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.ArchiveUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.carte.CarteRichiediPinActivity;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.views.MessaggiCommercialiView;

public class CarteAttivazioneCompletedFragment extends Fragment {
    public static final String TAG = CarteAttivazioneCompletedFragment.class.getSimpleName();

    private String operationId;
    private boolean responseOk;
    private String pendingText;
    private CarteDetail cardDetail;
    private ImageView iconEsito;
    private TextView resultText;
    private View backButton;
    private TextView passLabel;
    private String archiveText;
    private SpannableString archiveSpannable;
    private TextView archiveLabel;


    /**
     * The card info is stored in the arguments but not copied into a field; it is only read back
     * when the PIN label is tapped.
     */
    public static CarteAttivazioneCompletedFragment newInstance(CarteDetail cardDetails, InfoCartaOutput InfoCartaOutput, String operationId, boolean responseOk) {
        final CarteAttivazioneCompletedFragment f = new CarteAttivazioneCompletedFragment();
        final Bundle args = new Bundle();
        args.putParcelable("KEY_CARD_DETAIL", cardDetails);
        args.putParcelable("KEY_INFO_CARTA", InfoCartaOutput);
        args.putString("KEY_ID_OPERAZIONE", operationId);
        args.putBoolean("KEY_IS_RESPONSE_OK", responseOk);
        f.setArguments(args);
        return f;

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        operationId = getArguments().getString("KEY_ID_OPERAZIONE");
        responseOk = getArguments().getBoolean("KEY_IS_RESPONSE_OK");
        cardDetail = getArguments().getParcelable("KEY_CARD_DETAIL");
        pendingText = "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_attivazione_completed, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTealium();
        iconEsito = (ImageView) view.findViewById(R.id.icon_esito);
        resultText = (TextView) view.findViewById(R.id.operazione_completata_textView);
        backButton = view.findViewById(R.id.back_to_la_mia_situazione);
        passLabel = (TextView) view.findViewById(R.id.pass_label);
        archiveLabel = (TextView) view.findViewById(R.id.archive_label);

        // The commercial-messages view may be absent from the layout, so it is configured only
        // when found.
        MessaggiCommercialiView commercialiContent = (MessaggiCommercialiView)  view.findViewById(R.id.messaggi_commerciali_webview);
        if (commercialiContent != null) {
            RTDMContextData contextData = new RTDMContextData();

            // ESITO is "OK" for a successful activation and "KO" otherwise. TIPOCARTA is set only
            // when a card detail was passed.
            String esito = responseOk == true ? "OK" : "KO";
            LogUtils.logInfo(TAG, "setting ContextData for Esito " + esito);

            if( cardDetail != null)
            {
                contextData.setTIPOCARTA(cardDetail.getTipologiaCarta());
            }

            contextData.setESITO(esito);

            commercialiContent.setContextData(contextData);
        }
    }

    protected void setupTealium() {
        TealiumUtils tealiumUtils = new TealiumUtils(this.getContext());
        String funzionalitaName = getString(R.string.tealium_funzionalita_name_carte);
        String flussoName = getString(R.string.tealium_flusso_name_attivazione);
        String stepName = getString(R.string.tealium_step_name_carte_esito);
        tealiumUtils.attachTealiumFeatures(funzionalitaName, flussoName, stepName);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Casting throws unless the host is an AbstractCardFluxActivity; responseOk is passed to
        // it as the second flow option.
        AbstractCardFluxActivity.class.cast(
                getActivity()).setFlowOptions(true, responseOk);

        Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        // These two calls use the views bound in onViewCreated, which always runs before
        // onActivityCreated.
        setupPinAndArchive(responseOk);
        showResultIcon(responseOk);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goHome();
            }
        });

        // The tracking step sent here is the positive or negative outcome step, chosen by
        // responseOk.
        TealiumUtils tealiumUtils = new TealiumUtils(this.getContext());
        String flowName;
        if(responseOk){
            flowName = getString(R.string.card_tracciamenti_attivazione_step_esito_positivo);
        }else{
            flowName = getString(R.string.card_tracciamenti_attivazione_step_esito_negativo);
        }
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_carte), getString(R.string.tealium_flusso_name_attivazione),
                flowName);
    }

    private void showResultIcon(boolean responseOk) {
        if (responseOk) {
            iconEsito.setImageResource(R.drawable.esito_positivo);
            resultText.setText(getString(R.string.card_attivazione_completed_label_ok));
        } else {
            iconEsito.setImageResource(R.drawable.icon_esito_negativo);
            resultText.setText(R.string.card_attivazione_completed_label_ko);
        }
    }

    private void setupPinAndArchive(boolean responseOk) {
        // The PIN and archive labels are only meaningful after a successful activation; on failure
        // they are hidden.
        if (responseOk) {
            // PIN
            String passText = getString(R.string.card_attivazione_completed_label_ok_richiedi_pin);
            SpannableString passTextSpannable = new SpannableString(passText);
            String highlight = getString(R.string.card_attivazione_completed_label_ok_richiedi_pin_highlight);
            // The highlight string must occur inside passText, because indexOf returns -1
            // otherwise and setSpan rejects that start. For example, a 15-character passText
            // ending in a 3-character highlight gets bold green spans from 12 to 15.
            passTextSpannable.setSpan(new StyleSpan(Typeface.BOLD), passText.indexOf(highlight), passText.indexOf(highlight) + (highlight.length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            passTextSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_main_258900)), passText.indexOf(highlight), passText.indexOf(highlight) + (highlight.length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            passLabel.setText(passTextSpannable);

            passLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {                    CarteAttivazioneCompletedFragment.this.getActivity().onBackPressed();
                    CarteRichiediPinActivity.start(CarteAttivazioneCompletedFragment.this.getActivity(), (CarteDetail) getArguments().getParcelable("KEY_CARD_DETAIL"),
                            (InfoCartaOutput) getArguments().getParcelable("KEY_INFO_CARTA"), null);
                }
            });

            // The format string receives the operation id and "ARCHIVIO". Each "<br />" is turned
            // into a newline and a trailing space is appended before ArchiveUtils builds the
            // clickable spannable.
            archiveText = String.format(getString(R.string.card_label_recap_archive_completed), operationId,
                    "ARCHIVIO").replaceAll("<br />", "\n") + " ";
            archiveSpannable = ArchiveUtils.createArchiveClickableText(TAG, getActivity(),
                    archiveText,
                    operationId);
            // LinkMovementMethod is required for clickable spans in a TextView to receive taps.
            archiveLabel.setMovementMethod(LinkMovementMethod.getInstance());
            archiveLabel.setText(archiveSpannable);

        } else {
            // Failure leaves only the result icon, the text and the back button visible.
            passLabel.setVisibility(View.GONE);
            archiveLabel.setVisibility(View.GONE);
        }
    }

    public void setupToolbar(Toolbar toolbar) {
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());

        // The toolbar becomes the support action bar with its built-in title hidden, so only the
        // custom toolbar_title TextView shows the screen title.
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // With the cancel button and the back arrow hidden, the only exits are the close button
        // (goBack) and the back_to_la_mia_situazione button (goHome).
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.GONE);

        TextView confirmButton = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setText(R.string.chiudi_finale);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);

    }

    private void goHome() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // CLEAR_TOP finishes any activities above an existing HomeActivity in its task and brings
        // that HomeActivity forward, rather than stacking a new one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void goBack() {
        // Closing delegates to the activity's back handling, the same path used by the PIN label
        // before it opens the PIN screen.
        getActivity().onBackPressed();
    }

}
