/*
 * Final screen of the address-change flow, showing whether the request succeeded or failed.
 * isResponseOk, read from the arguments, decides the outcome icon and text, whether the recap with
 * its clickable archive link appears, and which buttons stay visible. It also decides the outcome
 * sent to the commercial-messages view and the tracking step. onActivityCreated sets up the
 * toolbar, outcome, recap, button actions and tracking, using the views bound in onViewCreated.
 * The buttons lead to filing a report, a map search, or the home screen.
 */
package com.velvonia.presentation.fragment.carte.cartevariazioneindirizzo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.ArchiveUtils;
import com.velvonia.applogic.utils.ExternalIntentUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.carte.CarteAllegaDenunciaActivity;
import com.velvonia.presentation.activity.carte.CarteRichiestaDuplicatoActivity;
import com.velvonia.presentation.activity.carte.CarteVariazioneIndirizzoActivity;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.views.MessaggiCommercialiView;

public class CarteSelectAddressCompletedFragment extends Fragment {

    public static final String TAG = CarteSelectAddressCompletedFragment.class.getSimpleName();

    private static final String KEY_CARD_DETAIL = "KEY_CARD_DETAIL";
    private static final String KEY_INFO_CARTA = "KEY_INFO_CARTA";
    private static final String KEY_IS_RESPONSE_OK = "KEY_IS_RESPONSE_OK";
    private static final String KEY_OP_DETAIL = "KEY_OP_DETAIL";

    private CarteDetail cardDetail;
    private InfoCartaOutput infoCarta;

    private ImageView esitoIcon;
    private TextView esitoText;
    private View allegaDenunciaButton;
    private View puntiDenunciaButton;
    private View backToSituazioneButton;
    private TextView messaggioRiepilogo;

    private boolean isResponseOk;

    /**
     * Set only on success and kept so the clickable recap can be rebuilt from the same text.
     */
    private String riepilogoText;
    private SpannableString riepilogoSpannable;
    /**
     * Operation reference passed in by the caller; it is inserted into the recap text and handed
     * to ArchiveUtils to build the archive link.
     */
    private String operationDetail;

    public static CarteSelectAddressCompletedFragment newInstance
            (CarteDetail cardDetail, InfoCartaOutput infoCarta,
             boolean isResponseOk, String operationDetail) {

        CarteSelectAddressCompletedFragment fragment = new CarteSelectAddressCompletedFragment();

        Bundle args = new Bundle();
        args.putParcelable(KEY_CARD_DETAIL, cardDetail);
        args.putParcelable(KEY_INFO_CARTA, infoCarta);
        args.putBoolean(KEY_IS_RESPONSE_OK, isResponseOk);
        args.putString(KEY_OP_DETAIL, operationDetail);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cardDetail = getArguments().getParcelable(KEY_CARD_DETAIL);
        infoCarta = getArguments().getParcelable(KEY_INFO_CARTA);
        isResponseOk = getArguments().getBoolean(KEY_IS_RESPONSE_OK);
        operationDetail = getArguments().getString(KEY_OP_DETAIL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_variazione_indirizzo_completed, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        esitoIcon = (ImageView) view.findViewById(R.id.icon_esito);
        esitoText = (TextView) view.findViewById(R.id.operazione_completata_textView);
        allegaDenunciaButton = view.findViewById(R.id.btn_allega_denuncia);
        puntiDenunciaButton = view.findViewById(R.id.btn_punti_denuncia);
        backToSituazioneButton = view.findViewById(R.id.back_to_la_mia_situazione);
        messaggioRiepilogo = (TextView) view.findViewById(R.id.tv_messaggio_riepilogo);

        MessaggiCommercialiView messaggiCommercialiView = (MessaggiCommercialiView) view.findViewById(R.id.messaggi_commerciali_webview);
        // The commercial-messages view is optional in this layout, so it gets a context only when
        // present; its outcome is "OK" on success and "KO" on failure.
        if (messaggiCommercialiView != null) {
            RTDMContextData rtdmContextData = new RTDMContextData();
            String esito = isResponseOk ? "OK" : "KO";
            LogUtils.logInfo(TAG, "setting ContextData for Esito " + esito);
            rtdmContextData.setESITO(esito);
            messaggiCommercialiView.setContextData(rtdmContextData);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Tells the hosting flow activity that the flow has ended and passes on the outcome; the
        // cast requires an AbstractCardFluxActivity host.
        AbstractCardFluxActivity.class.cast(getActivity()).setFlowOptions(true, isResponseOk);

        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));

        showEsito(isResponseOk);
        showRiepilogo();

        allegaDenunciaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAllegaDenuncia();
            }
        });

        puntiDenunciaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPuntiDenuncia();
            }
        });

        backToSituazioneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goHome();
            }
        });

        // Tracking records the card section, the address-change flow and a step name chosen by the
        // outcome, so success and failure are counted as separate steps.
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        String tracciamentoStep = isResponseOk ? getString(R.string.card_tracciamenti_variazione_indirizzo_step_esito_positivo) : getString(R.string.card_tracciamenti_variazione_indirizzo_step_esito_negativo);
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_carte), getString(R.string.tealium_flusso_name_variazione_indirizzo_spedizione), tracciamentoStep);
    }

    private void showEsito(boolean isResponseOk) {
        if (isResponseOk) {
            esitoIcon.setImageResource(R.drawable.esito_positivo);
            esitoText.setText(R.string.card_variazione_indirizzo_completed_label_1_ok);
        } else {
            esitoIcon.setImageResource(R.drawable.icon_esito_negativo);
            esitoText.setText(R.string.card_variazione_indirizzo_completed_label_1_ko);
        }
    }

    private void showRiepilogo() {
        if (isResponseOk) {
            // The recap format is filled with the operation reference and the word "ARCHIVIO",
            // HTML line breaks become newlines, and a trailing space is added before ArchiveUtils
            // turns the text into a span that can be tapped.
            riepilogoText = String.format(getString(R.string.card_label_recap_archive_completed), operationDetail, "ARCHIVIO").replaceAll("<br />", "\n") + " ";
            riepilogoSpannable = ArchiveUtils.createArchiveClickableText(TAG, getActivity(), riepilogoText, operationDetail);
            // Without LinkMovementMethod the TextView would draw the clickable span but never pass
            // taps to it.
            messaggioRiepilogo.setMovementMethod(LinkMovementMethod.getInstance());
            messaggioRiepilogo.setText(riepilogoSpannable);

            // On success the two report buttons are hidden only in the address-change and
            // duplicate-request activities; in any other host activity they keep the layout's
            // visibility.
            if (getActivity() instanceof CarteVariazioneIndirizzoActivity || getActivity() instanceof CarteRichiestaDuplicatoActivity) {
                allegaDenunciaButton.setVisibility(View.GONE);
                puntiDenunciaButton.setVisibility(View.GONE);
            }
        } else {
            // On failure there is no recap or report option, so the message and both report
            // buttons are hidden together.
            messaggioRiepilogo.setVisibility(View.GONE);
            allegaDenunciaButton.setVisibility(View.GONE);
            puntiDenunciaButton.setVisibility(View.GONE);
        }
    }

    public void setupToolbar(Toolbar toolbar) {
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());

        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // There is nothing to cancel on the result screen, so only the close action is shown.
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.GONE);

        TextView confirmButton = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setText(R.string.chiudi_finale);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
    }

    private void openPuntiDenuncia() {
        ExternalIntentUtils.openMapsSearch(getActivity(), getString(R.string.carte_punti_denuncia_search_field));
    }

    private void openAllegaDenuncia() {
        // finish() only schedules the activity for destruction, so it can still serve as the
        // context for starting the report activity on the next line.
        getActivity().finish();
        CarteAllegaDenunciaActivity.start(getActivity(), cardDetail, infoCarta);
    }

    private void goHome() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // CLEAR_TOP removes the activities above an existing HomeActivity in the task, so
        // returning home does not leave the finished flow on the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void goBack() {
        getActivity().onBackPressed();
    }
}
