/*
 * Shows the detail of one authorization record (a Dispositiva) passed in as a Parcelable argument.
 * onCreate reads the record, and onViewCreated finds the views and fills them through bindHeader
 * and bindDetails. Both bind methods branch on the channel code. The web code "IB" and the app
 * codes "AND", "IOS" and "MWP" give different icons, labels, location visibility and
 * code-generation text. Toolbar navigation hands back handling to the activity's onBackPressed.
 */
package com.velvonia.presentation.fragment.gestionedispositiviimpostazioni;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.model.networking.services.recuperaultimedispositive.Dispositiva;

public class GestioneDispDettaglioAutorizzazioneFragment extends Fragment {

    public static final String TAG = GestioneDispDettaglioAutorizzazioneFragment.class.getSimpleName();

    private TextView headerText, middleText, footerText;
    private ImageView channelIcon;
    private TextView dateText, timeText;
    private TextView locationValue;
    private TextView destinationText;
    private TextView generationModeText;
    private View locationContainer;

    /**
     * This is set in onCreate only when arguments exist. Both bind methods dereference it, so the
     * fragment must be created through newInstance.
     */
    private Dispositiva dispositiva;

    public static GestioneDispDettaglioAutorizzazioneFragment newInstance(Dispositiva dispositiva) {
        Bundle args = new Bundle();
        args.putParcelable("DISPO_ITEM", dispositiva);

        GestioneDispDettaglioAutorizzazioneFragment fragment = new GestioneDispDettaglioAutorizzazioneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            dispositiva = getArguments().getParcelable("DISPO_ITEM");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gestione_dispositivi_dettaglio_autorizzazione, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Avoid the fragment to get the user interactions
        view.setOnClickListener(null);

        setupToolbar((Toolbar) view.findViewById(R.id.toolbar));

        channelIcon = view.findViewById(R.id.tipologia_icon);
        headerText = view.findViewById(R.id.header);
        middleText = view.findViewById(R.id.middle);
        footerText = view.findViewById(R.id.footer);

        dateText = view.findViewById(R.id.date);
        timeText = view.findViewById(R.id.time);

        locationValue = view.findViewById(R.id.localizzazione_accesso_value);
        locationContainer = view.findViewById(R.id.location_container);
        destinationText = view.findViewById(R.id.dispositivo_destinazione_value);
        generationModeText = view.findViewById(R.id.modalita_generazione_codice_value);

        // Bind data
        bindHeader();
        bindDetails();
    }

    /**
     * Maps the channel code to a header label and icon: "IB" gives SITO with the web icon, and the
     * three app codes give APP with the smartphone icon. Any other code matches no case, which
     * leaves the header empty and passes resource id 0 to the icon.
     */
    private void bindHeader() {
        String headerValue = "";
        int iconDrawableRes = 0;

        switch (dispositiva.getTipoCanale()) {
            case "IB":
                headerValue = "SITO";
                iconDrawableRes = R.drawable.web_icon;
                break;
            case "AND":
            case "IOS":
            case "MWP":
                headerValue = "APP";
                iconDrawableRes = R.drawable.smartphone_icon;
                break;
        }

        headerText.setText(headerValue);
        channelIcon.setImageResource(iconDrawableRes);

        middleText.setText(dispositiva.getDescrizioneCompleta());
        footerText.setText(dispositiva.getBrowser());

        // Date and time are formatted separately from the same insertion timestamp, in the default
        // time zone, using the DDMMYYYYDotSeparator and HHMM formats of DateUtils.
        dateText.setText(DateUtils.formatDateWithDefaultZone(dispositiva.getDataInserimento(), DateUtils.DateFormats.DDMMYYYYDotSeparator));
        timeText.setText(DateUtils.formatDateWithDefaultZone(dispositiva.getDataInserimento(), DateUtils.DateFormats.HHMM));
    }

    /**
     * Fills the detail rows, with the destination device name falling back to a dash. For "IB" the
     * location row is hidden and the generation mode comes from the record. For the app codes the
     * location row appears only when the geolocation is non-empty, and the mode always reads
     * "Online".
     */
    private void bindDetails() {
        destinationText.setText(valueOrDash(dispositiva.getNomeDevice()));

        switch (dispositiva.getTipoCanale()) {
            case "IB":
                locationContainer.setVisibility(View.GONE);
                generationModeText.setText(valueOrDash(dispositiva.getModalitaGenerazioneOTPSW()));

                break;

            case "AND":
            case "IOS":
            case "MWP":
                locationContainer.setVisibility(TextUtils.isEmpty(dispositiva.getGeolocDevice()) ? View.GONE : View.VISIBLE);
                locationValue.setText(valueOrDash(dispositiva.getGeolocDevice()));
                generationModeText.setText("Online");

                break;
        }
    }

    /**
     * Returns "-" for null or empty input. For example, "" becomes "-" and "Casa" stays "Casa".
     */
    private String valueOrDash(String originalValue) {
        return TextUtils.isEmpty(originalValue) ? "-" : originalValue;
    }

    /**
     * The back arrow calls the activity's onBackPressed, so returning is handled by the host. The
     * toolbar confirm button is hidden on this screen.
     */
    private void setupToolbar(Toolbar toolbar) {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        toolbar.setNavigationIcon(R.drawable.back_bianco);
        toolbar.setNavigationContentDescription(R.string.torna_indietro);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.gestione_dispositivi_impostazioni_dettaglio_autorizzazione_titolo));
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
    }
}
