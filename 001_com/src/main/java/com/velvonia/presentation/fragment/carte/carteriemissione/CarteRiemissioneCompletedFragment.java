/*
 * Shows the final outcome screen of a card reissue, driven by a card, card info, an OK/KO flag and
 * an operation detail string that newInstance packs into the arguments and onCreate reads back.
 * onViewCreated looks up the views, including an archive label, and passes the outcome to the
 * commercial messages view without an activation code. onActivityCreated then configures the host
 * flow options, the toolbar, the outcome icon and text, the archive recap and the buttons, and
 * records the reissue analytics step. The host must be both an AbstractCardFluxActivity and an
 * AppCompatActivity, or the casts throw. On KO the recap, its label and both report buttons are
 * hidden.
 */
package com.velvonia.presentation.fragment.carte.carteriemissione;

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

public class CarteRiemissioneCompletedFragment extends Fragment {

    /**
     * Serves as the log tag and as the tag passed to ArchiveUtils for the recap text.
     */
    public static final String TAG = CarteRiemissioneCompletedFragment.class.getSimpleName();

    /**
     * Keys shared by newInstance and onCreate; changing one side breaks restoring the arguments.
     */
    private static final String KEY_CARD_DETAIL = "KEY_CARD_DETAIL";
    private static final String KEY_INFO_CARTA = "KEY_INFO_CARTA";
    private static final String KEY_IS_RESPONSE_OK ="KEY_IS_RESPONSE_OK";
    private static final String KEY_OP_DETAIL ="KEY_OP_DETAIL";

    /**
     * Read from the arguments; cardDetail and infoCarta are only passed on to the
     * report-attachment screen.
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
     * Archive label shown above the recap; only hidden on the KO path.
     */
    private TextView archiveLabelView;
    private String archiveText;
    private SpannableString archiveSpannable;

    /**
     * Stores everything in the arguments Bundle so the values survive fragment recreation.
     */
    public static CarteRiemissioneCompletedFragment newInstance(CarteDetail carteDetail, InfoCartaOutput infoCarta, boolean isResponseOk, String operationDetail) {
        CarteRiemissioneCompletedFragment fragment = new CarteRiemissioneCompletedFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_CARD_DETAIL, carteDetail);
        args.putParcelable(KEY_INFO_CARTA, infoCarta);
        args.putBoolean(KEY_IS_RESPONSE_OK, isResponseOk);
        args.putString(KEY_OP_DETAIL,operationDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails with a NullPointerException if the fragment was built without arguments; a missing
        // flag reads as false, giving the KO screen.
        cardDetail = getArguments().getParcelable(KEY_CARD_DETAIL);
        infoCarta = getArguments().getParcelable(KEY_INFO_CARTA);
        isResponseOk = getArguments().getBoolean(KEY_IS_RESPONSE_OK);
        operationDetail = getArguments().getString(KEY_OP_DETAIL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_riemissione_completed, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields used later by onActivityCreated and setupArchiveRecap; a missing id in this
        // layout leaves null and fails there.
        iconEsito                       =   view.findViewById(R.id.icon_esito);
        resultText                      =   view.findViewById(R.id.operazione_completata_textView);
        allegaDenunciaButton            =   view.findViewById(R.id.btn_allega_denuncia);
        puntiDenunciaButton             =   view.findViewById(R.id.btn_punti_denuncia);
        backToSituationButton           =   view.findViewById(R.id.back_to_la_mia_situazione);
        recapMessageView                =   view.findViewById(R.id.tv_messaggio_riepilogo);
        archiveLabelView                =   view.findViewById(R.id.riepilogo_carte_variazione_archive_label);

        MessaggiCommercialiView messaggiCommercialiView = (MessaggiCommercialiView) view.findViewById(R.id.messaggi_commerciali_webview);
        // Context data is only set when the layout contains the commercial messages view.
        if (messaggiCommercialiView != null) {
            RTDMContextData rtdmContextData = new RTDMContextData();
            String esito = isResponseOk ? "OK" : "KO";
            LogUtils.logInfo(TAG, "setting ContextData for Esito " + esito);
            rtdmContextData.setESITO(esito);
            // Unlike the duplicate request screen, this call passes no activation code.
            messaggiCommercialiView.setContextData(rtdmContextData);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Throws ClassCastException if the host is not an AbstractCardFluxActivity; receives a
        // fixed true plus the outcome.
        AbstractCardFluxActivity.class.cast(getActivity()).
                setFlowOptions(true, isResponseOk);

        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));

        showEsito(isResponseOk);

        setupArchiveRecap();

        // Hidden buttons still get listeners, but GONE views cannot be tapped.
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
        // KO selects the negative reissue step string, OK the positive one.
        String step = isResponseOk ? getString(R.string.card_tracciamenti_riemissione_step_esito_positivo)
                : getString(R.string.card_tracciamenti_riemissione_step_esito_negativo);
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_carte),
                getString(R.string.tealium_flusso_name_riemissione),step);

    }

    /**
     * The parameter shadows the field; the caller passes the field value.
     */
    private void showEsito(boolean isResponseOk) {
        if (isResponseOk){
            iconEsito.setImageResource(R.drawable.esito_positivo);
            resultText.setText(R.string.card_riemissione_completed_label_1_ok);
        } else {
            iconEsito.setImageResource(R.drawable.icon_esito_negativo);
            resultText.setText(R.string.card_riemissione_completed_label_1_ko);
        }
    }

    /**
     * The success path builds the recap from the template, with operationDetail first and
     * "ARCHIVIO" second.
     */
    private void setupArchiveRecap () {
        if (isResponseOk){
            String operationType = "ARCHIVIO";
            archiveText = String.format(getString(R.string.card_label_recap_archive_completed), operationDetail, operationType);
            // Each literal "<br />" becomes a newline and a trailing space is added, e.g. "X<br
            // />Y" becomes "X\nY ".
            archiveText = archiveText.replaceAll("<br />", "\n")+" ";

            archiveSpannable = ArchiveUtils.createArchiveClickableText(TAG,getActivity(),archiveText,operationDetail);
            // Needed for the clickable spans from ArchiveUtils to receive taps.
            recapMessageView.setMovementMethod(LinkMovementMethod.getInstance());
            recapMessageView.setText(archiveSpannable);

            // These host checks can hide the report buttons even on success, depending on which
            // activity shows the fragment.
            if (getActivity() instanceof CarteVariazioneIndirizzoActivity
                    || getActivity() instanceof CarteRichiestaDuplicatoActivity) {
                allegaDenunciaButton.setVisibility(View.GONE);
                puntiDenunciaButton.setVisibility(View.GONE);
            }
        } else {
            // On KO this screen also hides the archive label, which the duplicate request screen
            // lacks.
            recapMessageView.setVisibility(View.GONE);
            archiveLabelView.setVisibility(View.GONE);
            allegaDenunciaButton.setVisibility(View.GONE);
            puntiDenunciaButton.setVisibility(View.GONE);
        }
    }

    /**
     * Relies on the host being an AppCompatActivity; after setSupportActionBar the action bar is
     * non-null, so disabling the title is safe.
     */
    public void setupToolbar(Toolbar toolbar) {
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);

        toolbarTitle.setText(AbstractCardFluxActivity.class.cast(getActivity()).
                getScreenTitle());

        toolbar.setBackground(ContextCompat.getDrawable(getActivity(),R.color.green_main_258900));
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The cancel button and back arrow are hidden; the confirm button becomes close.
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
     * Opens a maps search with the search text from resources.
     */
    private void openPuntiDenuncia() {
        ExternalIntentUtils.openMapsSearch(getActivity(), getString(R.string.carte_punti_denuncia_search_field));
    }

    private void openAllegaDenuncia() {
        // The activity is marked finishing but stays attached until this callback returns, so it
        // can still start the next screen.
        getActivity().finish();
        CarteAllegaDenunciaActivity.start(getActivity(), cardDetail, infoCarta);
    }

    private void goToHome() {
        Intent i = new Intent(getActivity(),HomeActivity.class);
        // Brings HomeActivity forward and clears the flow screens above it in the task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    private void goBack() {
        // Delegates to the host's back handling rather than finishing directly.
        getActivity().onBackPressed();
    }
}
