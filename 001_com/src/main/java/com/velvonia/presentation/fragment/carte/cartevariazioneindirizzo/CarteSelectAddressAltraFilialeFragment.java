/*
 * Shows a chosen bank branch as the card's new delivery address, fills a details panel with its
 * contacts and hours, and lets the user continue to the summary step. newInstance packs the card
 * data, the branch and the notification flags into the arguments. onCreate reads them back, and
 * onViewCreated binds the views. onActivityCreated then fills everything in and attaches the map,
 * so it relies on the fields that onCreate and onViewCreated have already set. The SMS flag can
 * change through the checkbox, and goToRiepilogo forwards it with the other flags when the
 * toolbar's confirm button is pressed.
 */
package com.velvonia.presentation.fragment.carte.cartevariazioneindirizzo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velvonia.R;
import com.velvonia.applogic.utils.FilialeUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.response.FilialiServiceGeoloc;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.presentation.activity.carte.CarteBloccoConRiemissioneActivity;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.views.TrackStepsView;
import com.velvonia.presentation.views.utils.ViewUtils;

public class CarteSelectAddressAltraFilialeFragment extends Fragment {

    public static final String TAG = CarteSelectAddressAltraFilialeFragment.class.getSimpleName();

    /**
     * Argument keys shared by newInstance and onCreate; the two must use the same strings or the
     * values read back are null or false.
     */
    private static final String KEY_CARD_DETAIL = "KEY_CARD_DETAIL";
    private static final String KEY_INFO_CARTA = "KEY_INFO_CARTA";
    private static final String KEY_SHOULS_SEND_SMS = "KEY_SHOULS_SEND_SMS";
    private static final String KEY_SHOULS_SEND_EMAIL = "KEY_SHOULS_SEND_EMAIL";
    private static final String KEY_SHOULS_SEND_NOTIFICA = "KEY_SHOULS_SEND_NOTIFICA";
    private static final String KEY_IS_SPEDIZIONE_RACCOMANDATA = "KEY_IS_SPEDIZIONE_RACCOMANDATA";
    private static final String KEY_FILIALE_GEOLOC = "KEY_FILIALE_GEOLOC";

    private CarteDetail cardDetail;
    private InfoCartaOutput infoCarta;
    private FilialiServiceGeoloc filialeGeoloc;

    /**
     * Taken from the address-type string array in onCreate and passed unchanged to the summary
     * fragment.
     */
    private String addressType;

    private boolean shouldSendSms;
    private boolean shouldSendEmail;
    private boolean shouldSendNotifica;
    private boolean isSpedizioneRaccomandata;

    /**
     * True when the fragment is being recreated from saved state, in which case the child map
     * fragment already exists and must be looked up rather than added again.
     */
    private boolean isRestored;

    private View mapContainer;

    private TextView nomeFiliale;
    private TextView indirizzoFiliale;
    private View panelInfoFiliale;
    private View containerPanelToggle;
    private ImageButton toggleButton;

    // layout filiale info panel
    private TextView isOpened;
    private TextView filialeType;
    private TextView descrizione;

    private TextView telefono;
    private TextView fax;
    private TextView mail;
    private TextView abi;
    private View accessibileContainer;

    private TextView aperturaValue;
    private TextView aperturaOrariLunVen;
    private TextView aperturaOrariDaLunAVen;
    private TextView aperturaOrariSabato;
    private LinearLayout containerAperturaOrariSabato;

    private TextView cassaValue;
    private TextView cassaOrariLunVen;
    private TextView cassaOrariLunAVen;
    private TextView cassaOrariSabato;
    private LinearLayout containerCassaOrariSabato;

    private TextView smsLabel;
    private CheckBox smsCheckBox;

    /**
     * Either found in the child fragment manager on restore or created in onActivityCreated;
     * onActivityCreated only creates one while this is still null.
     */
    private SupportMapFragment mapFragment;

    /**
     * Every value goes into the arguments Bundle rather than straight into fields, so it survives
     * the fragment being recreated by the system.
     */
    public static CarteSelectAddressAltraFilialeFragment newInstance
            (CarteDetail cardDetail, InfoCartaOutput infoCarta, FilialiServiceGeoloc filialeGeoloc,
             boolean shouldSendSms, boolean shouldSendEmail, boolean shouldSendNotifica,
             boolean isSpedizioneRaccomandata) {

        CarteSelectAddressAltraFilialeFragment fragment = new CarteSelectAddressAltraFilialeFragment();

        Bundle args = new Bundle();
        args.putParcelable(KEY_CARD_DETAIL, cardDetail);
        args.putParcelable(KEY_INFO_CARTA, infoCarta);
        args.putParcelable(KEY_FILIALE_GEOLOC, filialeGeoloc);
        args.putBoolean(KEY_SHOULS_SEND_SMS, shouldSendSms);
        args.putBoolean(KEY_SHOULS_SEND_EMAIL, shouldSendEmail);
        args.putBoolean(KEY_SHOULS_SEND_NOTIFICA, shouldSendNotifica);
        args.putBoolean(KEY_IS_SPEDIZIONE_RACCOMANDATA, isSpedizioneRaccomandata);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Index 2 picks the third entry of the address-type array, so the array must hold at least
        // three items or this throws.
        addressType = getResources().getStringArray(R.array.carte_select_address_types)[2];
        cardDetail = getArguments().getParcelable(KEY_CARD_DETAIL);
        infoCarta = getArguments().getParcelable(KEY_INFO_CARTA);
        filialeGeoloc = getArguments().getParcelable(KEY_FILIALE_GEOLOC);

        shouldSendSms = getArguments().getBoolean(KEY_SHOULS_SEND_SMS);
        shouldSendEmail = getArguments().getBoolean(KEY_SHOULS_SEND_EMAIL);
        shouldSendNotifica = getArguments().getBoolean(KEY_SHOULS_SEND_NOTIFICA);
        isSpedizioneRaccomandata = getArguments().getBoolean(KEY_IS_SPEDIZIONE_RACCOMANDATA);

        // savedInstanceState is null on a first creation and non-null when the fragment is
        // restored, which is what onCreateView checks.
        isRestored = savedInstanceState != null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carte_select_address_altra_filiale, container, false);

        if (isRestored) {
            // On restore the child fragment manager has already re-added the map fragment in this
            // container, so it is looked up by container id.
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_map_container_carte_select_address);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mapContainer = view.findViewById(R.id.fragment_map_container_carte_select_address);

        nomeFiliale = (TextView) view.findViewById(R.id.tv_nome_filiale);
        indirizzoFiliale = (TextView) view.findViewById(R.id.tv_filiale_indirizzo);
        panelInfoFiliale = view.findViewById(R.id.panel_container_info_filiale);
        containerPanelToggle = view.findViewById(R.id.container_filiale_panel_toogle);
        toggleButton = (ImageButton) view.findViewById(R.id.checkbox_filiale_panel_toogle);

        isOpened = (TextView) view.findViewById(R.id.tv_is_opened);
        filialeType = (TextView) view.findViewById(R.id.tv_filiale_type);
        descrizione = (TextView) view.findViewById(R.id.tv_filiale_description);
        telefono = (TextView) view.findViewById(R.id.tv_filiale_telefono);
        fax = (TextView) view.findViewById(R.id.tv_filiale_fax);
        mail = (TextView) view.findViewById(R.id.tv_filiale_mail);
        abi = (TextView) view.findViewById(R.id.tv_filiale_abi);
        accessibileContainer = view.findViewById(R.id.container_filiale_accessibile);

        aperturaValue = (TextView) view.findViewById(R.id.tv_apertura_value);
        // This field and aperturaOrariDaLunAVen are bound to the same view id, and the same holds
        // for the two cassa fields bound a few lines below.
        aperturaOrariLunVen = (TextView) view.findViewById(R.id.tv_apertura_orari_da_lun_a_ven_value);

        cassaValue = (TextView) view.findViewById(R.id.tv_cassa_value);
        cassaOrariLunVen = (TextView) view.findViewById(R.id.tv_cassa_orari_lun_a_ven_value);

        aperturaOrariDaLunAVen = (TextView) view.findViewById(R.id.tv_apertura_orari_da_lun_a_ven_value);
        aperturaOrariSabato = (TextView) view.findViewById(R.id.tv_apertura_orari_sabato_value);
        cassaOrariLunAVen = (TextView) view.findViewById(R.id.tv_cassa_orari_lun_a_ven_value);
        cassaOrariSabato = (TextView) view.findViewById(R.id.tv_cassa_orari_sabato_value);

        containerAperturaOrariSabato = (LinearLayout) view.findViewById(R.id.container_apertura_orari_sabato);
        containerCassaOrariSabato = (LinearLayout) view.findViewById(R.id.container_cassa_orari_sabato);

        smsLabel = (TextView) view.findViewById(R.id.sms_label);
        smsCheckBox = (CheckBox) view.findViewById(R.id.checkbox_avviso_ritiro_sms);

        // The checkbox starts from the flag passed in, and the listener keeps the field in step so
        // goToRiepilogo sends the user's latest choice.
        smsCheckBox.setChecked(shouldSendSms);
        smsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                shouldSendSms = isChecked;
            }
        });

        // Only in the block-and-reissue flow is the step indicator told it has 2 steps; other
        // flows keep the count set by the layout.
        if (getActivity() instanceof CarteBloccoConRiemissioneActivity) {
            TrackStepsView trackStepsView = (TrackStepsView) view.findViewById(R.id.step_1);
            trackStepsView.setStepsNumber(2);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The toolbar must be set up here rather than earlier, because setupToolbar casts
        // getActivity() and installs the toolbar as the activity's action bar.
        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));

        nomeFiliale.setText(filialeGeoloc.getDescrizioneAzienda());
        indirizzoFiliale.setText(filialeGeoloc.getIndirizzo());

        // The button's icon and accessibility text are matched to the panel's starting visibility,
        // so the arrow points up when the panel is open and down when it is closed.
        if (panelInfoFiliale.getVisibility() == View.VISIBLE) {
            toggleButton.setContentDescription(getString(R.string.card_select_address_info_toogle_close_content_description_label));
            toggleButton.setImageResource(R.drawable.icon_arrow_up);
        } else {
            toggleButton.setContentDescription(getString(R.string.card_select_address_info_toogle_open_content_description_label));
            toggleButton.setImageResource(R.drawable.icon_arrow_down);
        }

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (panelInfoFiliale.getVisibility() == View.VISIBLE) {
                    ViewUtils.collapse(panelInfoFiliale, 400);
                    toggleButton.setContentDescription(getString(R.string.card_select_address_info_toogle_open_content_description_label));
                    toggleButton.setImageResource(R.drawable.icon_arrow_down);
                } else {
                    // The panel grows from 0 to the map's height minus the toggle strip's height
                    // over 400 ms, so it fills the map area. For example, an 800 px map with a 120
                    // px strip gives a 680 px panel.
                    ViewUtils.animateHeight(panelInfoFiliale, 0, mapContainer.getHeight() - containerPanelToggle.getHeight(), 400L);
                    toggleButton.setContentDescription(getString(R.string.card_select_address_info_toogle_close_content_description_label));
                    toggleButton.setImageResource(R.drawable.icon_arrow_up);
                }
            }
        });

        // The open or closed label is worked out from the branch's hours at the moment this runs
        // and is not refreshed later.
        isOpened.setText(FilialeUtils.isOpenNow(filialeGeoloc.getOrari()) ? "APERTA" : "CHIUSA");
        filialeType.setText(FilialeUtils.getFilialeTypeName(getActivity(), filialeGeoloc.getCodiceSocieta()));
        descrizione.setText(FilialeUtils.getFilialeDescription(getActivity(), filialeGeoloc.getCodiceSocieta()));

        telefono.setText(String.format(getActivity().getString(R.string.card_select_address_part_la_mia_filiale_telefono), filialeGeoloc.getNumeroTelefono()));
        fax.setText(String.format(getActivity().getString(R.string.card_select_address_part_la_mia_filiale_fax), filialeGeoloc.getNumeroFax()));
        mail.setText(String.format(getActivity().getString(R.string.card_select_address_part_la_mia_filiale_email), filialeGeoloc.getMailDirettore()));
        // The ABI line fills two placeholders in the format string, one with the ABI code and one
        // with the CAB code.
        abi.setText(String.format(getActivity().getString(R.string.card_select_address_part_la_mia_filiale_abi), filialeGeoloc.getAbi(), filialeGeoloc.getCab()));

        accessibileContainer.setVisibility(View.VISIBLE);

        aperturaValue.setVisibility(View.GONE);
        aperturaOrariLunVen.setText(FilialeUtils.getOpenStatus(filialeGeoloc.getOrari()));
        aperturaOrariDaLunAVen.setText(FilialeUtils.getOpeningHoursText(filialeGeoloc.getOrari(), false));

        // The Saturday row is only made visible when the hours show a Saturday opening; otherwise
        // it keeps the visibility set in the layout.
        if (FilialeUtils.isOpenSaturday(filialeGeoloc.getOrari())) {
            containerAperturaOrariSabato.setVisibility(View.VISIBLE);
            aperturaOrariSabato.setText(FilialeUtils.getOpeningHoursText(filialeGeoloc.getOrari(), true));
        }

        cassaValue.setVisibility(View.GONE);
        cassaOrariLunVen.setText(FilialeUtils.getOpenStatus(filialeGeoloc.getOrariCassa()));
        cassaOrariLunAVen.setText(FilialeUtils.getOpeningHoursText(filialeGeoloc.getOrariCassa(), false));

        if (FilialeUtils.isOpenSaturday(filialeGeoloc.getOrariCassa())) {
            containerCassaOrariSabato.setVisibility(View.VISIBLE);
            cassaOrariSabato.setText(FilialeUtils.getOpeningHoursText(filialeGeoloc.getOrariCassa(), true));
        }

        // The map fragment is added only when none was recovered on restore.
        // commitAllowingStateLoss lets the transaction go through even if the activity's state has
        // already been saved, where a plain commit would throw.
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_map_container_carte_select_address, mapFragment).commitAllowingStateLoss();
        }

        // Returning true consumes every touch event that reaches this view, so those events are
        // not passed on to the views beneath it.
        getView().findViewById(R.id.no_touch).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // The map can become ready after the fragment has been detached, and without this
                // check the code below would use getActivity-bound resources on a fragment that is
                // no longer attached.
                if (!isAdded()) {
                    return;
                }

                LatLng latLng = new LatLng(filialeGeoloc.getLatitudine(), filialeGeoloc.getLongitudine());

                googleMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_pinmarker))
                        .position(latLng));

                // Zoom level 16 centres the camera closely on the single branch marker.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            }
        });

        // The number is shown in international form, so a leading "00" becomes "+". For example,
        // "0039333…" turns into "+39333…", and a number without that prefix is shown as it is.
        String cellulare = ((AbstractCardFluxActivity) getActivity()).getPrimaryCustomerProfile().getCellulare();
        if (cellulare.startsWith("00")) {
            cellulare = "+" + cellulare.substring(2, cellulare.length());
        }
        smsLabel.setText(String.format(getString(R.string.card_select_address_avviso_ritiro_sms_label), cellulare));
    }

    /**
     * Needs the host to be both an AbstractCardFluxActivity and an AppCompatActivity, because it
     * casts getActivity() to each.
     */
    public void setupToolbar(Toolbar toolbar) {
        toolbar.setNavigationContentDescription(getResources().getString(R.string.cancel));

        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());

        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        if (toolbar.findViewById(R.id.toolbar_cancel_button) != null) {
            toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the activity's back stack is empty this is its first screen, so the
                    // whole activity finishes; otherwise only the top fragment is popped through
                    // onBackPressed.
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        getActivity().supportFinishAfterTransition();
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            });
        }

        Button confirmButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setText(R.string.continua_lower_case);
        // Continuing does not validate anything on screen; all checks happen in goToRiepilogo.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToRiepilogo();
            }
        });

        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);

        ((TextView) toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.indietro);
    }

    /**
     * The summary fragment is pushed only when the branch has a non-blank address; otherwise
     * pressing continue does nothing. The three null arguments come between the notification flags
     * and the branch, which is passed along unchanged.
     */
    private void goToRiepilogo() {
        String indirizzo = filialeGeoloc.getIndirizzo();
        if (!StringUtils.isBlank(indirizzo)) {
            AbstractCardFluxActivity.class.cast(getActivity())
                    .pushFragment(CarteSelectAddressRiepilogoFragment.newInstance(cardDetail, infoCarta, addressType, indirizzo, shouldSendSms, shouldSendEmail, shouldSendNotifica, isSpedizioneRaccomandata, null, null, null, filialeGeoloc), CarteSelectAddressRiepilogoFragment.TAG);
        }
    }
}
