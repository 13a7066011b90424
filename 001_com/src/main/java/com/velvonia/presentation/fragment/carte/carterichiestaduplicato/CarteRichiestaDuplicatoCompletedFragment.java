/*
 * Shows the final outcome screen of a card duplicate request, driven by a card, card info, an
 * OK/KO flag and an operation detail string that newInstance packs into the arguments and onCreate
 * reads back. onViewCreated looks up the views and passes the outcome to the commercial messages
 * view. onActivityCreated then uses those views to set up the host activity's flow options, the
 * toolbar, the outcome icon and text, the archive recap and the button listeners, and it records
 * an analytics step. The host must be both an AbstractCardFluxActivity and an AppCompatActivity,
 * or the casts throw ClassCastException. On a KO outcome the recap and both report buttons are
 * hidden, leaving the home button and the toolbar close button.
 */
package com.velvonia.presentation.fragment.carte.carterichiestaduplicato;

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
import com.velvonia.model.networking.services.messaggiCommerciali.MessaggiCommercialiConstants;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.carte.CarteAllegaDenunciaActivity;
import com.velvonia.presentation.activity.carte.CarteRichiestaDuplicatoActivity;
import com.velvonia.presentation.activity.carte.CarteVariazioneIndirizzoActivity;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.views.MessaggiCommercialiView;

public class CarteRichiestaDuplicatoCompletedFragment extends Fragment {

    /**
     * Used as the log tag and also passed to ArchiveUtils when the clickable recap text is built.
     */
    public static final String TAG = CarteRichiestaDuplicatoCompletedFragment.class.getSimpleName();

    /**
     * Argument keys written by newInstance and read by onCreate; the two sides must use the same
     * keys.
     */
    private static final String KEY_CARD_DETAIL = "KEY_CARD_DETAIL";
    private static final String KEY_INFO_CARTA = "KEY_INFO_CARTA";
    private static final String KEY_IS_RESPONSE_OK = "KEY_IS_RESPONSE_OK";
    private static final String KEY_OP_DETAIL = "KEY_OP_DETAIL";

    /**
     * Restored from the arguments in onCreate; cardDetail and infoCarta are only used again when
     * the report-attachment screen is opened.
     */
    private CarteDetail cardDetail;
    private InfoCartaOutput infoCarta;
    private boolean isResponseOk;
    private String operationDetail;

    private ImageView iconEsito;
    private TextView resultText;
    private View allegaDenunciaButton;
    private View puntiDenunciaButton;
    private View backToSituationButton;
    private TextView recapMessageView;
    /**
     * Only built on the success path of setupArchiveRecap; stays null on KO.
     */
    private String archiveText;
    private SpannableString archiveSpannable;


    /**
     * Values go into the arguments Bundle, not into fields, so Android can restore them when it
     * recreates the fragment; create the fragment only through this method.
     */
    public static CarteRichiestaDuplicatoCompletedFragment newInstance(CarteDetail carteDetail, InfoCartaOutput infoCarta, boolean isResponseOk, String operationDetail) {
        CarteRichiestaDuplicatoCompletedFragment fragment = new CarteRichiestaDuplicatoCompletedFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_CARD_DETAIL, carteDetail);
        args.putParcelable(KEY_INFO_CARTA, infoCarta);
        args.putBoolean(KEY_IS_RESPONSE_OK, isResponseOk);
        args.putString(KEY_OP_DETAIL, operationDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is assumed non-null, so creating the fragment without newInstance fails
        // here with a NullPointerException; a missing boolean key reads as false and leads to the
        // KO path.
        cardDetail       = getArguments().getParcelable(KEY_CARD_DETAIL);
        infoCarta        = getArguments().getParcelable(KEY_INFO_CARTA);
        isResponseOk     = getArguments().getBoolean(KEY_IS_RESPONSE_OK);
        operationDetail  = getArguments().getString(KEY_OP_DETAIL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_richiesta_duplicato_completed, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every later step uses these fields; an id missing from the layout leaves a null field
        // and fails in onActivityCreated.
        iconEsito               =  view.findViewById(R.id.icon_esito);
        resultText              =  view.findViewById(R.id.operazione_completata_textView);
        allegaDenunciaButton    =  view.findViewById(R.id.btn_allega_denuncia);
        puntiDenunciaButton     =  view.findViewById(R.id.btn_punti_denuncia);
        backToSituationButton   =  view.findViewById(R.id.back_to_la_mia_situazione);
        recapMessageView        =  view.findViewById(R.id.tv_messaggio_riepilogo);

        MessaggiCommercialiView messaggiCommercialiView = (MessaggiCommercialiView) view.findViewById(R.id.messaggi_commerciali_webview);
        // The commercial messages view is optional in the layout, so the context data is only set
        // when it is present.
        if (messaggiCommercialiView != null) {
            RTDMContextData rtdmContextData = new RTDMContextData();
            // For example, isResponseOk true gives "OK", which is logged and stored as the ESITO
            // value.
            String esito = isResponseOk ? "OK" : "KO";
            LogUtils.logInfo(TAG, "setting ContextData for Esito " + esito);
            rtdmContextData.setESITO(esito);
            // This overload also passes an activation code specific to the duplicate request flow.
            messaggiCommercialiView.setContextData(rtdmContextData, MessaggiCommercialiConstants.ActivationCode.MOB_TKY_PRDT_GSTN_RCSTDPLCT);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast throws ClassCastException if the host is not an AbstractCardFluxActivity; it
        // receives a fixed true and the outcome flag.
        AbstractCardFluxActivity.class.cast(getActivity()).
                setFlowOptions(true, isResponseOk);

        // getView() is non-null here because onCreateView always returns the inflated layout.
        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));

        showEsito(isResponseOk);

        setupArchiveRecap();

        // Listeners are attached even when setupArchiveRecap hid the button; a GONE view gets no
        // taps, so this is harmless.
        allegaDenunciaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAllegaDenuncia();
            }
        });

        puntiDenunciaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPuntiDenuncia();
            }
        });

        backToSituationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHome();
            }
        });

        //Analytics tracking
        TealiumUtils tealiumUtils  = new TealiumUtils(getContext());
        // The step label depends on the outcome: OK picks the positive step string and KO the
        // negative one.
        String step = isResponseOk ? getString(R.string.card_tracciamenti_richiesta_duplicato_step_esito_positivo)
                : getString(R.string.card_tracciamenti_richiesta_duplicato_step_esito_negativo);
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_carte),
                getString(R.string.tealium_flusso_name_richiesta_duplicato),step);


    }

    /**
     * The parameter hides the field of the same name; the only caller passes that field.
     */
    private void showEsito(boolean isResponseOk) {
        if (isResponseOk){
            iconEsito.setImageResource(R.drawable.esito_positivo);
            resultText.setText(R.string.card_duplicato_completed_label_1_ok);

        } else {
            iconEsito.setImageResource(R.drawable.icon_esito_negativo);
            resultText.setText(R.string.card_duplicato_completed_label_1_ko);
        }

    }

    /**
     * On success, fills the recap template with operationDetail and the fixed type "ARCHIVIO" in
     * argument order.
     */
    private void setupArchiveRecap () {
        if (isResponseOk){
            String operationType = "ARCHIVIO";
            archiveText = String.format(getString(R.string.card_label_recap_archive_completed), operationDetail, operationType);
            // The pattern has no regex metacharacters, so each literal "<br />" becomes a newline
            // and a space is appended, e.g. "A<br />B" becomes "A\nB ".
            archiveText = archiveText.replaceAll("<br />", "\n")+" ";

            archiveSpannable = ArchiveUtils.createArchiveClickableText(TAG,getActivity(),archiveText,operationDetail);
            // Without LinkMovementMethod the TextView would not send taps to the clickable spans.
            recapMessageView.setMovementMethod(LinkMovementMethod.getInstance());
            recapMessageView.setText(archiveSpannable);

            // When the host is one of these two activities the report buttons are hidden even on
            // success; other hosts keep them.
            if (getActivity() instanceof CarteVariazioneIndirizzoActivity
                    || getActivity() instanceof CarteRichiestaDuplicatoActivity) {
                allegaDenunciaButton.setVisibility(View.GONE);
                puntiDenunciaButton.setVisibility(View.GONE);
            }

        } else {
            // On KO the recap and both report buttons are hidden.
            recapMessageView.setVisibility(View.GONE);
            allegaDenunciaButton.setVisibility(View.GONE);
            puntiDenunciaButton.setVisibility(View.GONE);
        }
    }

    /**
     * Public and called from onActivityCreated; getScreenTitle needs the AbstractCardFluxActivity
     * host, and setSupportActionBar needs an AppCompatActivity.
     */
    public void setupToolbar(Toolbar toolbar) {
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);

        toolbarTitle.setText(AbstractCardFluxActivity.class.cast(getActivity()).
                getScreenTitle());

        // Loading a color resource through getDrawable yields a plain color drawable for the
        // background.
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(),R.color.green_main_258900));
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The completion screen hides cancel and the back arrow and reuses the confirm button as a
        // close button.
        View cancelButton = toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setVisibility(View.GONE);

        TextView closeButton = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
        closeButton.setText(R.string.chiudi_finale);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        View backArrow = toolbar.findViewById(R.id.toolbar_back_arrow);
        backArrow.setVisibility(View.GONE);

    }

    /**
     * Opens a maps search using the query from the string resource.
     */
    private void openPuntiDenuncia() {
        ExternalIntentUtils.openMapsSearch(getActivity(), getString(R.string.carte_punti_denuncia_search_field));
    }

    private void openAllegaDenuncia() {
        // finish() only takes effect after this callback returns, so getActivity() is still usable
        // as the context that starts the next screen.
        getActivity().finish();
        CarteAllegaDenunciaActivity.start(getActivity(), cardDetail, infoCarta);
    }

    private void goToHome() {
        Intent i = new Intent(getActivity(),HomeActivity.class);
        // CLEAR_TOP removes activities above an existing HomeActivity in the task, so the flow
        // screens are not left on the back stack.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    private void goBack() {
        // Leaves the screen through the activity's own back handling, so any override in the host
        // applies.
        getActivity().onBackPressed();
    }

}
