/*
 * Shows the detail card for one place on the around-me screen: a bank branch, an ATM, a P2B
 * merchant, a deal or an NFC store, chosen by the poiType argument. onCreateView and
 * handleArguments read the fragment arguments. configureForType then fills the matching layout
 * section, and onMapReady pins the place on an embedded map. Deals go through the presenter held
 * in actionsListener, which answers through the View callbacks that set the activation button.
 * When the host activity is in from-filiale mode, onResume also connects a GoogleApiClient to take
 * a location fix and update the branch distance.
 */
package com.velvonia.presentation.fragment.aroundme;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velvonia.R;
import com.velvonia.applogic.contracts.aroundme.AroundMeListFragmentInterface;
import com.velvonia.applogic.contracts.aroundme.AroundMeShowDetailsContracts;
import com.velvonia.applogic.presenters.AroundMeDetailsPresenter;
import com.velvonia.applogic.services.PDFDownloaderActivity;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Filiale;
import com.velvonia.model.LMerchantContatto;
import com.velvonia.model.Negozio;
import com.velvonia.model.Repository;
import com.velvonia.model.constants.AROUND_ME_TYPES;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.attivaDeal.ErrorAttivaDeal;
import com.velvonia.model.networking.services.attivaDeal.response.ResponseAttivaDeal;
import com.velvonia.model.networking.services.dettaglioAtm.AtmGeoloc;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.model.networking.services.ricercaDeal.response.Deal;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.FilialeGeoloc;
import com.velvonia.model.networking.services.verificaDeal.ErrorVerificaDeal;
import com.velvonia.model.networking.services.verificaDeal.response.ResponseVerificaDeal;
import com.velvonia.presentation.activity.AppuntamentiActivity;
import com.velvonia.presentation.activity.AroundMeActivity;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.activity.PrelievoCardlessActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.tuafiliale.GestoreFilialeDettaglioFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.AroundMeUtils;
import com.velvonia.presentation.views.utils.JiffyPreLoginUtils;
import com.velvonia.presentation.views.utils.JiffyUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The host must be an AroundMeActivity, because onCreate casts getActivity() to it. Most methods
 * read shared state from it, such as the default position, location readiness and the received
 * FilialeGeoloc. The annotation lets PresenterHelperFragment create the AroundMeDetailsPresenter,
 * which arrives in onPresenterReady.
 */
@WithPresenter(presenterClass = AroundMeDetailsPresenter.class)
public class AroundMeShowDetailsFragment extends PresenterHelperFragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        GoogleMap.OnMyLocationChangeListener,
        OnMapReadyCallback,
        AroundMeShowDetailsContracts.View {
    /**
     * Formats the deal expiry as a two-digit day, a two-digit month and a four-digit year,
     * separated by dots. The field is static, so all instances of the fragment share one
     * formatter.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    public static final String TAG = AroundMeShowDetailsFragment.class.getSimpleName();
    /**
     * The kind of place shown. It is parsed in onCreate and set to FILIALI in from-filiale mode.
     * configureForType and onMapReady read it to pick the layout section and the marker.
     */
    private AROUND_ME_TYPES poiType;
    /**
     * The branch being shown. In from-filiale mode it is built from filialeGeoloc in onCreateView;
     * otherwise setupFilialeDetails reads it from the AroundMe.filiale argument. The distance and
     * route helpers measure to this field.
     */
    private Filiale filiale;
    private FilialeGeoloc filialeGeoloc;
    /**
     * The advisor passed as GestoreForDetail. It is only set in from-filiale mode, where
     * setupHeader calls isPortafogliato() on it, so it must be non-null in that mode.
     */
    private WrappedElencoGestori.WrappedGestore gestore;
    private AtmGeoloc atm;
    private Negozio negozio;
    /**
     * The deal shown for OFFERTE. For an incomplete deal, the verified deal replaces it. Otherwise
     * only its sottoscrivibile value is updated from the verification.
     */
    private Deal deal;
    private AroundMeActivity aroundMeActivity;
    /**
     * An optional list screen that is told through onDealSelected after an activation result. It
     * may stay null, and then nothing is notified.
     */
    private AroundMeListFragmentInterface listFragment;
    /**
     * True when the detail was opened from the map. closeDetails then removes this fragment with a
     * slide-out instead of popping the back stack.
     */
    private boolean fromMap = false;
    /**
     * Makes sure only the first location fix changes the default position and the distance text;
     * later fixes are only logged.
     */
    private boolean firstLocation = true;
    /**
     * Set by markDownloadFailed. onResume turns it into an error dialog once the fragment is
     * visible again, then clears it.
     */
    private boolean downloadFailed = false;
    private AroundMeShowDetailsContracts.ActionsListener actionsListener;
    /**
     * Created lazily in onResume, and only in from-filiale mode. In every other mode it stays
     * null, which is why onPause and onDestroy check it before disconnecting.
     */
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;

    /**
     * Creates the fragment without data. Callers must set arguments such as poiType before adding
     * it, because onCreate, handleArguments and the setup methods read getArguments().
     */
    public static AroundMeShowDetailsFragment newInstance() {
        return new AroundMeShowDetailsFragment();
    }

    /**
     * Set by the caller after newInstance rather than through the arguments bundle.
     */
    public void setListFragment(AroundMeListFragmentInterface listFragment) {
        this.listFragment = listFragment;
    }

    /**
     * PresenterHelperFragment calls this once the presenter exists. The cast requires the
     * presenter to be an AroundMeDetailsPresenter.
     */
    @Override
    protected void onPresenterReady(Presenter presenter) {
        this.actionsListener = (AroundMeDetailsPresenter) presenter;
    }

    /**
     * Parses poiType with valueOf, which throws IllegalArgumentException for a name that is not an
     * AROUND_ME_TYPES constant. It then records one analytics step for ATM, FILIALI, P2B or
     * OFFERTE; NFC_STORE and any other type record nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if another activity hosts the fragment. The result is kept and
        // used for all later calls to the activity.
        aroundMeActivity = AroundMeActivity.class.cast(getActivity());
        if (getArguments() != null && getArguments().getString("poiType") != null) {
            poiType = AROUND_ME_TYPES.valueOf(getArguments().getString("poiType"));
            TealiumUtils tealiumUtils;
            if (poiType != null) {
                tealiumUtils = new TealiumUtils(getActivity());
                switch (poiType) {
                    case ATM:
                        if (tealiumUtils != null) {
                            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_near_me), getString(R.string.tealium_flusso_name_atm), getString(R.string.tealium_step_name_vista_dettaglio));
                        }
                        break;
                    case FILIALI:
                        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_near_me), getString(R.string.tealium_flusso_name_filiali), getString(R.string.tealium_step_name_vista_dettaglio));
                        break;
                    case P2B:
                        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_near_me), getString(R.string.tealium_flusso_name_p2b), getString(R.string.tealium_step_name_vista_dettaglio));
                        break;
                    case OFFERTE:
                        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_near_me), getString(R.string.tealium_flusso_name_inofferta), getString(R.string.tealium_step_name_vista_dettaglio));
                        break;
                }
            }
        }
    }

    /**
     * Inflates the detail layout with the share row hidden. In from-filiale mode it also sets
     * poiType to FILIALI, builds filiale from the FilialeForDetail argument and adds the advisor
     * fragment for GestoreForDetail. handleArguments runs later, from onViewCreated, and relies on
     * filiale being set here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aroundme_details, container, false);
        View lShare = view.findViewById(R.id.ll_condividi);
        lShare.setVisibility(View.GONE);
        if (aroundMeActivity.isFromFiliale()) {
            poiType = AROUND_ME_TYPES.FILIALI;
            filialeGeoloc = getArguments().getParcelable("FilialeForDetail");
            filiale = new Filiale(filialeGeoloc);
            View containerGestoreLayout = view.findViewById(R.id.container_gestore);
            gestore = getArguments().getParcelable("GestoreForDetail");
            // This uses the fragment manager that holds this fragment, not the child manager,
            // while container_gestore lives inside this fragment's own view.
            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.container_gestore, GestoreFilialeDettaglioFragment.newInstance(gestore))
                    .commit();

            // The mono branch section gets a white background in this mode only.
            view.findViewById(R.id.details_filiali_mono).setBackgroundColor(getContext().getResources().getColor(R.color.white_main_FFFFFF));
            containerGestoreLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    /**
     * Setup runs here rather than in onCreateView because handleArguments and the setup methods
     * find views through getView(), which is non-null only after onCreateView has returned.
     */
    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handleArguments(getArguments());
    }

    /**
     * Shows either a close button (for an incomplete deal) or a back arrow, never both. Both lead
     * to closeDetails through closeClickListener. The method needs a view and non-null arguments.
     */
    private void setupToolbarButtons() {
        getView().findViewById(R.id.toolbar_cancel_button).setVisibility(View.GONE);
        getView().findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
        View backButton = getView().findViewById(R.id.toolbar_back_arrow);
        View closeButton = getView().findViewById(R.id.close);
        if (getArguments().getBoolean("AroundMe.incompleteDeal", false)) {
            backButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(closeClickListener);
        } else {
            backButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            backButton.setOnClickListener(closeClickListener);
        }
    }

    /**
     * Runs the whole setup in order: the type and origin flags, back-key handling, the
     * type-specific layout, the presenter link on the activity, the asynchronous map and the
     * toolbar buttons. An exception at any step is logged and skips the remaining steps. For
     * example, a failure in configureForType leaves the map and the toolbar buttons unset.
     */
    public void handleArguments(Bundle arguments) {
        try {
            if (aroundMeActivity.isFromFiliale()) {
                poiType = AROUND_ME_TYPES.FILIALI;
                fromMap = false;
                // In this mode, distance calculations start from the branch itself until
                // onLocationChanged replaces the position with a real fix.
                aroundMeActivity.setDefaultPosition(new LatLng(filiale.getLatitudine(), filiale.getLongitudine()));
                float density = getResources().getDisplayMetrics().density;
                // Bottom padding of 150 dp converted to pixels. With a density of 2.0 this is 300
                // px, truncated to int when applied.
                float mLastPadding = 150 * density;
                getView().findViewById(R.id.container_detail_general).setPadding(0, 0, 0, (int) mLastPadding);
            } else {
                // Outside from-filiale mode the type is parsed again from the arguments. A missing
                // poiType makes valueOf throw NullPointerException, which the catch below logs.
                poiType = AROUND_ME_TYPES.valueOf(arguments.getString("poiType"));
                fromMap = arguments.getBoolean("AroundMe.fromMap");
            }
            // The root view must be focusable and focused to receive key events. Without this, the
            // back-key listener below would not fire.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            if (getView() != null) {
                getView().setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        boolean back = false;
                        // Only the key release is handled, so one back press calls closeDetails
                        // once rather than on both down and up. Returning true consumes the event.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            closeDetails();
                            back = true;
                        }
                        return back;
                    }
                });
            }
            configureForType();
            // Gives the host activity the same presenter reference that this fragment uses.
            aroundMeActivity.setDetailsActionsListener(actionsListener);
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            // The map arrives later through onMapReady, after the layout sections are already
            // filled.
            mapFragment.getMapAsync(this);
            setupToolbarButtons();
        } catch (Exception e) {
            LogUtils.logError(TAG, "handleArguments(Bundle arguments) - Exception: " + e.getMessage());
            LogUtils.logException(e);
        }
    }

    /**
     * Shows any pending download error first. In from-filiale mode it then sets up the header and
     * connects the location client if needed. It marks location as ready only when a location
     * permission is granted and the GPS or network provider is on; onConnected checks that flag
     * before asking for updates.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (downloadFailed) {
            downloadFailed = false;
            ((AroundMeActivity) getActivity()).hideProgress();
            DialogUtils.showErrorDialog(getFragmentManager(), (AppCompatActivity) getActivity(), "Impossibile scaricare il coupon");
        }

        // The toolbar is shown in both modes; only from-filiale mode gets the custom header and
        // close action.
        final View toolbar = getView().findViewById(R.id.details_toolbar);
        if (!aroundMeActivity.isFromFiliale()) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            setupHeader(toolbar);
            toolbar.setVisibility(View.VISIBLE);
            // The client is built once and reused. onPause disconnects it, so it is reconnected
            // here on each resume.
            if (googleApiClient == null) {
                googleApiClient = new GoogleApiClient.Builder(getContext())
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
            }
            if (!googleApiClient.isConnected()) {
                googleApiClient.connect();
            }
            LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            boolean network_enabled = false;
            // Each provider check has its own guard, so a failure on one still lets the other
            // decide. A failed check counts as disabled.
            try {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
            }
            try {
                network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
            }
            // Either fine or coarse permission is enough. This method only ever sets the flag to
            // true, so a flag set earlier stays set even if the providers are later off.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (gps_enabled || network_enabled) {
                    aroundMeActivity.setLocationReady(true);
                }
            }
        }
    }


    /**
     * Disconnecting stops location updates while the fragment is paused; onResume reconnects.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    /**
     * Disconnects here too if the client is still connected when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    /**
     * Dispatches on poiType to fill one section of the layout. For OFFERTE it shows progress and
     * starts the deal call at once. A complete deal fills the card now and returns. An incomplete
     * deal is filled only when showVerificationResult receives the full deal.
     */
    private void configureForType() {
        View contentView = null;
        TextView toolbarTitle = (TextView) getView().findViewById(R.id.toolbar_title);
        switch (poiType) {
            case FILIALI:
                // Poi Filiali
                setupFilialeDetails();
                break;

            case ATM:
                // Poi Atm
                setupAtmDetails();
                break;


            case OFFERTE:
                // Progress is shown before the presenter call, and the View callbacks hide it
                // again.
                toolbarTitle.setText(getString(R.string.toolbar_text_bonus_details));
                ((AroundMeActivity) getActivity()).showProgress();
                // The deal must be present for OFFERTE, because the presenter and
                // fillBonusStoreDetails use it right away.
                deal = getArguments().getParcelable("AroundMe.offerta");
                actionsListener.activateDeal(getContext(), deal);
                if (!isIncompleteDeal()) {
                    fillBonusStoreDetails();
                    return;
                }
                break;

            case NFC_STORE:
                toolbarTitle.setText(getString(R.string.toolbar_text_nfc_details));
                contentView = getView().findViewById(R.id.details_nfc_stores);
                break;

            case P2B:
                // Poi P2B
                setupP2bDetails();
                break;

            default:
                break;
        }
        // Only NFC_STORE sets contentView. The other types make their own section visible inside
        // their setup methods.
        if (contentView != null)
            contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the deal card from the field deal. Online deals and incomplete deals hide the address
     * and show the map cover instead. Distance, and a route with a start point, need a physical
     * deal with coordinates and a known default position.
     */
    private void fillBonusStoreDetails() {
        if (getView() != null) {
            View bonusStore = getView().findViewById(R.id.details_bonus_stores);
            bonusStore.setVisibility(View.VISIBLE);
            TextView bonusName = ((TextView) bonusStore.findViewById(R.id.bonus_store_name_text));

            bonusName.setText(deal.getMerchant().getDenominazione());

            TextView address = ((TextView) bonusStore.findViewById(R.id.bonus_store_address_text));

            if (!deal.isOnlineDeal() && !getArguments().getBoolean("AroundMe.incompleteDeal", false)) {
                address.setText(deal.getPuntoVendita().getIndirizzo());
            } else {
                getView().findViewById(R.id.map_cover_layout).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.bonus_store_address_text).setVisibility(View.GONE);
            }

            ((TextView) bonusStore.findViewById(R.id.bonus_store_offer_text)).setText(deal.getTitolo());

            ((TextView) bonusStore.findViewById(R.id.bonus_store_phone_number_text)).setText(String.format(getString(R.string.tuafiliale_telefono), deal.getMerchant().getTelefono()));

            ((TextView) bonusStore.findViewById(R.id.bonus_store_derciption_text)).setText(deal.getDescrizioneBreve());

            ((TextView) bonusStore.findViewById(R.id.bonus_store_expiration_date_text)).setText(dateFormat.format(new Date(deal.getDataScadenza())));

            // The remaining-coupon count can be absent; then the count line is hidden instead of
            // being shown empty.
            if (deal.getPezziRimanenti() != null) {
                ((TextView) bonusStore.findViewById(R.id.bonus_store_cupon_text)).setText(String.format(getString(R.string.coupon_ancora_disponibili), deal.getPezziRimanenti()));
            } else {
                bonusStore.findViewById(R.id.bonus_store_cupon_text).setVisibility(View.GONE);
            }
            ImageView bonus_img = (ImageView) bonusStore.findViewById(R.id.bonus_img);
            // Trailing slashes are stripped from the server address before the image path is
            // appended, so joining does not produce a double slash when the path starts with one.
            loadImage(getContext(), bonus_img, NetworkConfigurator.getInstance().getServerUrl().replaceAll("/+$", "").concat(deal.getImmagineSchedina()));

            if (!deal.isOnlineDeal()) {
                // Both the origin and the store coordinates must exist to compute a distance and
                // to build a route with a start point.
                if (getActivity() != null && aroundMeActivity.getDefaultPosition() != null && deal.getPuntoVendita() != null && deal.getPuntoVendita().getCoordinate() != null) {
                    final LatLng origin = aroundMeActivity.getDefaultPosition();
                    float distance = AroundMeUtils.distanceMeters(origin, new LatLng(deal.getPuntoVendita().getCoordinate().getLat(), deal.getPuntoVendita().getCoordinate().getLong()));
                    // The distance is shown only once the activity reports location as ready;
                    // otherwise the view keeps its space but is invisible. A null from
                    // formatDistance is shown as empty text.
                    if (aroundMeActivity.isLocationReady()) {
                        ((TextView) bonusStore.findViewById(R.id.details_deal_distance_text)).setText(AroundMeUtils.formatDistance(distance) == null ? "" : AroundMeUtils.formatDistance(distance));
                    } else {
                        bonusStore.findViewById(R.id.details_deal_distance_text).setVisibility(View.INVISIBLE);
                    }
                    bonusStore.findViewById(R.id.show_path_deals_button).setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens a Google Maps directions address through ACTION_VIEW, with the
                            // origin as start (saddr) and the store as destination (daddr). The
                            // origin was captured when the card was filled.
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.com/maps?saddr=" + origin.latitude + "," + origin.longitude + "&daddr=" + deal.getPuntoVendita().getCoordinate().getLat() + "," + deal.getPuntoVendita().getCoordinate().getLong()));
                            getContext().startActivity(intent);
                        }
                    });
                } else {
                    bonusStore.findViewById(R.id.show_path_deals_button).setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The coordinates are checked again at click time, because this branch
                            // is also taken when they are missing. In that case the tap does
                            // nothing.
                            if (deal.getPuntoVendita() == null || deal.getPuntoVendita().getCoordinate() == null) {
                                return;
                            }
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.com/maps?daddr=" + deal.getPuntoVendita().getCoordinate().getLat() + "," + deal.getPuntoVendita().getCoordinate().getLong()));
                            getContext().startActivity(intent);
                        }
                    });
                }

            } else {
                // Online deals have no place to measure or route to, so the distance and the
                // directions button are hidden.
                bonusStore.findViewById(R.id.details_deal_distance_text).setVisibility(View.INVISIBLE);
                bonusStore.findViewById(R.id.show_path_deals_button).setVisibility(View.GONE);
            }
        }
    }

    /**
     * A deal counts as reprintable only when its type string equals "3". getTipo() must be
     * non-null.
     */
    private boolean isReprintableDeal(Deal deal) {
        return deal.getTipo().equals("3");
    }

    /**
     * Shows progress and asks the presenter to verify the deal. The View callbacks below hide the
     * progress again when the answer arrives.
     */
    private void downloadDeal(boolean isReprintable) {
        ((AroundMeActivity) getActivity()).showProgress();
        actionsListener.verifyDeal(getContext(), deal, isReprintable);
    }

    /**
     * Loads the image asynchronously with Picasso and only logs success or failure. A null context
     * or target skips the load and logs which one was null.
     */
    private void loadImage(Context context, ImageView destImageView, final String url) {
        if (context != null && destImageView != null) {
            Picasso.with(context)
                    .load(url)
                    .into(destImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            LogUtils.log(TAG, "Load image at url: " + url);
                        }

                        @Override
                        public void onError() {
                            LogUtils.log(TAG, "Image download error");
                        }
                    });
        } else {
            LogUtils.log(TAG, "qualcosa è null!!" +
                    "\ncontext=" + context +
                    "\ndestImageView=" + destImageView);
        }
    }

    /**
     * Locks the card after activation. A reprintable deal relabels the button to reprint, reopens
     * the PDF on click and opens it immediately; any other deal shows the activated label and
     * becomes unclickable. In both cases the terms checkbox is disabled and the list fragment, if
     * set, is told about the deal.
     */
    @Override
    public void showActivationResult(ResponseAttivaDeal responseAttivaDeal, boolean isReprintable) {
        ((AroundMeActivity) getActivity()).hideProgress();
        Toast.makeText(getContext(), "ACTIVATED", Toast.LENGTH_SHORT);
        if (getView() != null) {
            final Button okButton = (Button) getView().findViewById(R.id.btn_attiva_okey);
            final AppCompatCheckBox confirmAcceptCheckBox = (AppCompatCheckBox) getView().findViewById(R.id.checkbox_dialog_fragment);
            if (isReprintable) {
                okButton.setText(getString(R.string.ristampa));
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPdf();
                    }
                });
                openPdf();
            } else {
                okButton.setText(getString(R.string.attivato));
                okButton.setOnClickListener(null);
                okButton.setClickable(false);
            }
            // Disabling the checkbox keeps the accepted terms from being unchecked after
            // activation.
            confirmAcceptCheckBox.setClickable(false);
            confirmAcceptCheckBox.setEnabled(false);
            okButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_landing_page_primo_accesso));
            okButton.setTextColor(ContextCompat.getColor(getContext(), R.drawable.selector_text_landing_page_primo_accesso));
            if (listFragment != null) {
                listFragment.onDealSelected(deal);
            }
        }

    }

    /**
     * Starts PDFDownloaderActivity with the field deal under KEY_BUNDLE_DEAL. After an
     * incomplete-deal verification, that field holds the verified deal.
     */
    public void openPdf() {
        Intent intent = new Intent(getActivity(), PDFDownloaderActivity.class);
        intent.putExtra("KEY_BUNDLE_DEAL", deal);
        startActivity(intent);
    }

    /**
     * An activation failure only hides the progress and shows a generic error; the button keeps
     * its previous state.
     */
    @Override
    public void showActivationError(ErrorAttivaDeal errorAttivaDeal) {
        ((AroundMeActivity) getActivity()).hideProgress();
        DialogUtils.showErrorDialog(getFragmentManager(), (AppCompatActivity) getActivity(), getString(R.string.generic_error_message));
    }

    /**
     * A response that carries a deal decides what is shown. For an incomplete deal, the card is
     * rebuilt from the returned deal; otherwise only its sottoscrivibile value is copied into the
     * deal already shown. The button is then set from the returned deal. A null response, payload
     * or deal hides the button.
     */
    @Override
    public void showVerificationResult(ResponseVerificaDeal responseVerificaDeal) {
        ((AroundMeActivity) getActivity()).hideProgress();
        if (responseVerificaDeal != null && responseVerificaDeal.getPayload() != null && responseVerificaDeal.getPayload().getDeal() != null) {
            Deal deal = responseVerificaDeal.getPayload().getDeal();
            if (getArguments().getBoolean("AroundMe.incompleteDeal", false)) {
                this.deal = deal;
                fillBonusStoreDetails();
            } else {
                // The local deal keeps all its other fields and takes only the subscribable state,
                // so later calls such as openPdf still send it.
                this.deal.setSottoscrivibile(deal.getSottoscrivibile());
            }
            setupActivateButton(deal);
        } else {
            final Button activationButton = (Button) getView().findViewById(R.id.btn_attiva_okey);
            activationButton.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the button in one of four states. If the deal is not subscribed and sottoscrivibile is
     * "0", the button is green and downloads (reprintable) or activates, but only once the terms
     * checkbox is checked. A subscribed deal shows a reprint button that opens the PDF, or a
     * disabled activated label. Anything else shows an unclickable, upper-case not-available
     * label.
     */
    private void setupActivateButton(final Deal dealModel) {
        final AppCompatCheckBox cb_confirmAccept = (AppCompatCheckBox) getView().findViewById(R.id.checkbox_dialog_fragment);
        getView().findViewById(R.id.label_termini_condizioni).setOnClickListener(termsClickListener);
        final Button activationButton = (Button) getView().findViewById(R.id.btn_attiva_okey);
        activationButton.setClickable(true);
        if (!dealModel.getSottoscritto() && dealModel.getSottoscrivibile() != null && dealModel.getSottoscrivibile().equals("0")) {
            if (isReprintableDeal(dealModel)) {
                activationButton.setText(getString(R.string.scarica_coupon));
                activationButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the terms are unchecked, a one-button dialog asks the user to read
                        // them, and no call starts.
                        if (!cb_confirmAccept.isChecked()) {
                            DialogUtils.showSingleButtonDialog(getFragmentManager(), "", getString(R.string.visiona_documento_termini_condizioni), getString(R.string.chiudi), null);
                        } else {
                            downloadDeal(true);
                        }
                    }

                });
            } else {
                activationButton.setText(getString(R.string.attiva));
                activationButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!cb_confirmAccept.isChecked()) {
                            DialogUtils.showSingleButtonDialog(getFragmentManager(), "", getString(R.string.visiona_documento_termini_condizioni), getString(R.string.chiudi), null);
                        } else {
                            downloadDeal(false);
                        }
                    }
                });
            }
            activationButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_rect_full_green));
            activationButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white_main_FFFFFF));
        } else if (dealModel.getSottoscritto()) {
            if (isReprintableDeal(dealModel)) {
                activationButton.setText(getString(R.string.ristampa));
                activationButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_landing_page_primo_accesso));
                activationButton.setTextColor(ContextCompat.getColor(getContext(), R.drawable.selector_text_landing_page_primo_accesso));
                // The checkbox is shown checked and disabled, and its state no longer gates the
                // reprint.
                cb_confirmAccept.setChecked(true);
                cb_confirmAccept.setClickable(true);
                cb_confirmAccept.setEnabled(false);
                activationButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPdf();
                    }
                });
            } else {
                activationButton.setText(getString(R.string.attivato));
                activationButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_landing_page_primo_accesso));
                activationButton.setTextColor(ContextCompat.getColor(getContext(), R.drawable.selector_text_landing_page_primo_accesso));
                cb_confirmAccept.setChecked(true);
                cb_confirmAccept.setClickable(false);
                cb_confirmAccept.setEnabled(false);
            }
        } else {
            activationButton.setText(getString(R.string.non_disponibile_bancocard).toUpperCase());
            activationButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_rect_full_green));
            activationButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white_main_FFFFFF));
            activationButton.setClickable(false);
        }
        activationButton.setVisibility(View.VISIBLE);
    }

    /**
     * A dialog is shown whose action pops the back stack at once, and the activation button is
     * hidden so no further call can start from this card.
     */
    @Override
    public void showVerificationError(ErrorVerificaDeal errorVerificaDeal) {
        ((AroundMeActivity) getActivity()).hideProgress();
        DialogUtils.showDialogWithListener(getFragmentManager(), getString(R.string.generic_error_message), getString(R.string.chiudi), new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View v) {
                getFragmentManager().popBackStackImmediate();
            }
        });
        final Button activationButton = (Button) getView().findViewById(R.id.btn_attiva_okey);
        activationButton.setVisibility(View.GONE);
    }


    /**
     * Reads the merchant from AroundMe.p2bMerchant and fills the P2B section. The name and address
     * need a non-null address. The distance and the route start need the default position. A null
     * merchant leaves the section visible but unfilled.
     */
    private void setupP2bDetails() {
        negozio = getArguments().getParcelable("AroundMe.p2bMerchant");
        View content = getView();
        content.findViewById(R.id.details_p2b).setVisibility(View.VISIBLE);
        final TextView toolbartTitle = (TextView) content.findViewById(R.id.toolbar_title);
        toolbartTitle.setText(getString(R.string.toolbar_text_P2B_details));

        if (negozio != null) {
            if (negozio.getIndirizzo() != null) {
                ((TextView) content.findViewById(R.id.details_p2b_name_text)).setText(negozio.getDenominazioneMerchant());
                ((TextView) content.findViewById(R.id.details_p2b_address_text)).setText(negozio.getIndirizzo().getVia() + " " + negozio.getIndirizzo().getCitta());
            }
            if (getActivity() != null && aroundMeActivity.getDefaultPosition() != null) {
                final LatLng origin = aroundMeActivity.getDefaultPosition();
                float distance = AroundMeUtils.distanceMeters(origin, new LatLng(negozio.getLatitudine(), negozio.getLongitudine()));
                if (aroundMeActivity.isLocationReady()) {
                    ((TextView) content.findViewById(R.id.text_p2b_details_distance)).setText(AroundMeUtils.formatDistance(distance) == null ? "" : AroundMeUtils.formatDistance(distance));
                } else {
                    content.findViewById(R.id.text_p2b_details_distance).setVisibility(View.INVISIBLE);
                }

                // Routes from the default position to the merchant. The origin is captured now, so
                // later position changes do not affect this button.
                content.findViewById(R.id.show_path_button_p2b).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?saddr=" + origin.latitude + "," + origin.longitude + "&daddr=" + negozio.getLatitudine() + "," + negozio.getLongitudine()));
                        getContext().startActivity(intent);
                    }
                });

            } else {
                // Without a default position, the route has only a destination and the maps app
                // chooses the start.
                content.findViewById(R.id.show_path_button_p2b).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?daddr=" + negozio.getLatitudine() + "," + negozio.getLongitudine()));
                        getContext().startActivity(intent);
                    }
                });
            }
            // When the pre-login check allows it, the payment screen opens directly in P2B mode
            // for this merchant; otherwise JiffyUtils starts its own flow. An exception while
            // building the merchant contact is only logged, and no screen opens.
            View.OnClickListener buyJiffyClick = new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isJiffyEnabledPreLogin = JiffyPreLoginUtils.isJiffyEnabled(Repository.getInstance(), getContext());
                    if (isJiffyEnabledPreLogin) {
                        try {
                            LMerchantContatto merchantToShow = JiffyUtils.buildMerchantContatto(negozio);
                            Intent jiffyIntent = new Intent(getActivity(), JiffyActivity.class);
                            jiffyIntent.putExtra("LMERCHANT_FOR_PAYMENT", merchantToShow);
                            jiffyIntent.putExtra("JIFFY_MODE", JiffyActivity.JIFFY_MODE.PAY_JIFFY_P2B);
                            jiffyIntent.putExtra("DA_PRELOGIN", false);
                            startActivity(jiffyIntent);
                        } catch (Exception e) {
                            LogUtils.logException(e);
                        }
                    } else {
                        JiffyUtils.startJiffyActivity(getActivity());
                    }
                }
            };
            content.findViewById(R.id.jiffy_purchase_btn).setOnClickListener(buyJiffyClick);
            // Three announcements for screen readers: a wait message, the screen title and a
            // loading-complete message, padded with spaces.
            AccessibilityUtils.announce(getContext(), getString(R.string.attendere_prego) + " ");
            AccessibilityUtils.announce(getContext(), getString(R.string.toolbar_text_P2B_details));
            AccessibilityUtils.announce(getContext(), " " +getString(R.string.caricamento_completato));
            if (content != null) {
                refreshView(content);
            }
        }
    }

    /**
     * Fills the ATM section from AroundMe.atm. The ATM must be present, because its getters are
     * called without a null check. The distance and description texts are cleared first and filled
     * only when the data allows.
     */
    private void setupAtmDetails() {
        //show details with ATM information
        atm = getArguments().getParcelable("AroundMe.atm");

        View content = getView();
        if (content != null) {
            content.findViewById(R.id.details_atm).setVisibility(View.VISIBLE);
            TextView toolbartTitle = (TextView) content.findViewById(R.id.toolbar_title);
            toolbartTitle.setText(getString(R.string.toolbar_text_atm_details));
            ((TextView) content.findViewById(R.id.atm_details_name_text)).setText(atm.getDescrizioneAzienda());
            ((TextView) content.findViewById(R.id.atm_details_address_text)).setText(atm.getIndirizzo() + " " + atm.getComune() + " (" + atm.getCodiceProvincia() + ")");
            ((TextView) content.findViewById(R.id.atm_details_type_text)).setText(atm.getFunzionalita());
            ((TextView) content.findViewById(R.id.text_atm_details_distance)).setText("");
            ((TextView) content.findViewById(R.id.details_filiale_description_text)).setText("");

            setupAtmLocation(content, atm);
            setupAtmAccessibility(content, atm);

            TextView availabilityTextview = (TextView) content.findViewById(R.id.atm_details_availability_text);
            String availabilityText = "";
            // Chooses at most one availability message from the two function checks. For example,
            // an ATM for which isPrelievoFunction is true and isVersamentoFunction is false skips
            // the first two branches and gets versamento_disponibilita. An ATM for which both are
            // true gets no text, and the view is hidden.
            if (!AroundMeUtils.isPrelievoFunction(atm.getFunzionalita()) && !AroundMeUtils.isVersamentoFunction(atm.getFunzionalita())) {
                availabilityText += getString(R.string.versamento_prelievo_disponibilita);
            } else if (!AroundMeUtils.isPrelievoFunction(atm.getFunzionalita())) {
                availabilityText += getString(R.string.prelievo_disponibilita);
            } else if (!AroundMeUtils.isVersamentoFunction(atm.getFunzionalita())) {
                availabilityText += getString(R.string.versamento_disponibilita);
            }

            if (availabilityText.equals("")) {
                availabilityTextview.setVisibility(View.GONE);
            } else {
                availabilityTextview.setText(availabilityText);
            }

            // Uses the same distance and route rules as the P2B section, with the ATM coordinates.
            if (getActivity() != null && aroundMeActivity.getDefaultPosition() != null) {
                final LatLng origin = aroundMeActivity.getDefaultPosition();
                float distance = AroundMeUtils.distanceMeters(origin, new LatLng(atm.getLatitudine(), atm.getLongitudine()));
                if (aroundMeActivity.isLocationReady()) {
                    ((TextView) content.findViewById(R.id.text_atm_details_distance)).setText(AroundMeUtils.formatDistance(distance) == null ? "" : AroundMeUtils.formatDistance(distance));
                } else {
                    content.findViewById(R.id.text_atm_details_distance).setVisibility(View.INVISIBLE);
                }

                content.findViewById(R.id.show_path_button_atm).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?saddr=" + origin.latitude + "," + origin.longitude + "&daddr=" + atm.getLatitudine() + "," + atm.getLongitudine()));
                        getContext().startActivity(intent);
                    }
                });
            } else {

                content.findViewById(R.id.show_path_button_atm).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?daddr=" + atm.getLatitudine() + "," + atm.getLongitudine()));
                        getContext().startActivity(intent);
                    }
                });
            }

            AccessibilityUtils.announce(getContext(), getString(R.string.attendere_prego) + " ");
            AccessibilityUtils.announce(getContext(), getString(R.string.toolbar_text_atm_details));
            AccessibilityUtils.announce(getContext(), " " + getString(R.string.caricamento_completato));
            refreshView(content);
            setupCardlessWithdrawal(content, atm);
        }
    }

    /**
     * Shows the cardless button only when AroundMeUtils.isAtmVisible accepts this ATM against
     * AroundMeUtils.filialiByLocation. A tap opens PrelievoCardlessActivity, marked as entered
     * from the second-level menu.
     */
    private void setupCardlessWithdrawal(final View content, AtmGeoloc atm) {
        View cardlessWithdrawalBtn = content.findViewById(R.id.cardless_withdrawal_btn);
        if (AroundMeUtils.isAtmVisible(atm, AroundMeUtils.filialiByLocation)) {
            cardlessWithdrawalBtn.setVisibility(View.VISIBLE);
            cardlessWithdrawalBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PrelievoCardlessActivity.class);
                    intent.putExtra("PrelievoCardlessActivity_ACCESS_POINT", PrelievoCardlessActivity.CardlessFrom.SECOND_LEVEL_MENU);
                    startActivity(intent);
                }
            });
        } else {
            cardlessWithdrawalBtn.setVisibility(View.GONE);
        }
    }

    /**
     * A positive accessibility value shows a yes label, its description and a tappable row that
     * opens the accessibility detail. A null, zero or negative value hides both the row and the
     * section.
     */
    private void setupAtmAccessibility(View content, final AtmGeoloc atm) {
        if (atm.getAccessibilitaAreaPrelievo() != null && atm.getAccessibilitaAreaPrelievo() > 0) {
            ((TextView) content.findViewById(R.id.accessibilita_area_self_tv)).setText(getResources().getString(R.string.si));
            ((TextView) content.findViewById(R.id.accessibilita_area_self_decription_tv)).setText(AroundMeUtils.getAtmAccessibilityDescription(getContext(), atm.getAccessibilitaAreaPrelievo()));

            content.findViewById(R.id.dettaglio_accessibilita_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail is added over around_me_container, not swapped in, and goes on
                    // the back stack, so back returns to this card.
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                    transaction.add(R.id.around_me_container, AroundMeAccessibilityDetailsFragment.newInstanceForAtm(atm))
                            .addToBackStack(null)
                            .commit();
                }
            });
            content.findViewById(R.id.atm_accessibility).setVisibility(View.VISIBLE);

        } else {
            content.findViewById(R.id.accessibilita_area_self_ll).setVisibility(View.GONE);
            content.findViewById(R.id.atm_accessibility).setVisibility(View.GONE);
        }
    }

    /**
     * The location block appears if either posizione or frazione is non-empty. Each line inside it
     * is shown only for its own non-empty value, with words capitalized. When both are null or
     * empty, nothing here is changed.
     */
    private void setupAtmLocation(View content, AtmGeoloc atm) {
        if ((atm.getPosizione() != null && !atm.getPosizione().equals("")) || (atm.getFrazione() != null && !atm.getFrazione().equals(""))) {
            content.findViewById(R.id.atm_luogo_layout).setVisibility(View.VISIBLE);
            if (atm.getPosizione() != null && !atm.getPosizione().equals("")) {
                content.findViewById(R.id.atm_tipologia_luogo_tv).setVisibility(View.VISIBLE);
                ((TextView) content.findViewById(R.id.atm_tipologia_luogo_tv)).setText(StringUtils.capitalizeWords(atm.getPosizione()));
            }
            if (atm.getFrazione() != null && !atm.getFrazione().equals("")) {
                content.findViewById(R.id.atm_descrizione_luogo_tv).setVisibility(View.VISIBLE);
                ((TextView) content.findViewById(R.id.atm_descrizione_luogo_tv)).setText(StringUtils.capitalizeWords(atm.getFrazione()));
            }
        }
    }

    /**
     * Picks the branch and its layout. In from-filiale mode, filiale was already built; otherwise
     * it comes from the AroundMe.filiale argument. Branches that are part of a multiservizio get
     * the tabbed multi layout, others the mono layout. A null branch changes neither layout.
     */
    private void setupFilialeDetails() {
        if (!aroundMeActivity.isFromFiliale()) {
            filiale = (Filiale) getArguments().getSerializable("AroundMe.filiale");
        }
        if (getView() != null) {
            TextView toolbarTitle = (TextView) getView().findViewById(R.id.toolbar_title);
            // The title depends on whether the activity went straight to the branch map.
            if (aroundMeActivity.isSkipToFilialiMap()) {
                toolbarTitle.setText(getString(R.string.parla_con_noi_aroundMe));
            } else {
                toolbarTitle.setText(getString(R.string.toolbar_text_filiali_details));
            }
            if (filiale != null) {
                View content;
                if (filiale.isPartOfMultiservizio()) {
                    content = getView().findViewById(R.id.details_filiali_multi);
                    setupMultiFiliale();
                } else {
                    content = getView().findViewById(R.id.details_filiali_mono);
                    setupMonoFiliale();
                }
                if (content != null) {
                    content.setVisibility(View.VISIBLE);
                    refreshView(content);
                }
            }
        }
    }

    /**
     * Fills the single-branch layout. The appointment button starts hidden. An opening state of
     * null hides the status; open shows the open-now text; closed shows the time until opening, or
     * a closed text when that is unknown. The cash desk follows the same rules, except that a null
     * state shows the no-cash-service text.
     */
    private void setupMonoFiliale() {
        if (filiale != null) {
            if (getView() != null) {
                getView().findViewById(R.id.prendi_appuntamento_mono_btn).setVisibility(View.GONE);
                View content = getView().findViewById(R.id.details_filiali_mono);
                setupMonoAccessibility(content, filiale);
                ((TextView) content.findViewById(R.id.details_filiale_type_text)).setText(AroundMeUtils.getFilialeTypeLabel(filiale.getCtf(),getContext()));
                //Aperta/Chiusa
                if (filiale.getAperta() != null) {
                    content.findViewById(R.id.details_filiale_isopen).setVisibility(View.VISIBLE);
                    if (filiale.getAperta()) {
                        ((TextView) content.findViewById(R.id.details_filiale_isopen)).setText(getString(R.string.aperta_ora));
                    } else {
                        ((TextView) content.findViewById(R.id.details_filiale_isopen)).setText(getString(R.string.chiusa));
                    }
                } else {
                    content.findViewById(R.id.details_filiale_isopen).setVisibility(View.GONE);
                }
                ((TextView) content.findViewById(R.id.details_filiale_description_text)).setText(getFilialeDescription(filiale));

                ((TextView) content.findViewById(R.id.details_filiale_name_text)).setText(filiale.getNomeBanca());
                ((TextView) content.findViewById(R.id.details_filiale_address_text)).setText(filiale.getIndirizzo() + " " + filiale.getComune() + " (" + filiale.getCodiceProvincia() + ")");
                ((TextView) content.findViewById(R.id.details_filiale_phone_text)).setText(AroundMeUtils.formatPhoneNumber(filiale.getNumeroTelefono()));
                ((TextView) content.findViewById(R.id.details_filiale_fax_text)).setText(AroundMeUtils.formatPhoneNumber(filiale.getNumeroFax()));
                ((TextView) content.findViewById(R.id.details_filiale_abi_text)).setText(filiale.getAbi());
                ((TextView) content.findViewById(R.id.details_filiale_cab_text)).setText(filiale.getCab());
                ((TextView) content.findViewById(R.id.details_filiale_mail_text)).setText(filiale.getEmail());

                // Everything below needs the activity; without it, only the basic fields above are
                // filled.
                if (getActivity() != null) {
                    content.findViewById(R.id.text_filiale_open_mono).setVisibility(View.VISIBLE);
                    selectFilialeTabDistance(content.findViewById(R.id.details_filiale_distance_text), content.findViewById(R.id.show_path_button));
                    if (filiale.getAperta() != null) {
                        if (filiale.getAperta()) {
                            ((TextView) content.findViewById(R.id.text_filiale_open_mono)).setText(getString(R.string.aperta_ora));
                        } else {
                            String timeUntilOpening = AroundMeUtils.getTimeUntilOpening(filiale.getOrari());
                            if (timeUntilOpening != null) {
                                ((TextView) content.findViewById(R.id.text_filiale_open_mono)).setText(getString(R.string.apre_tra) + " " + timeUntilOpening);
                            } else {
                                ((TextView) content.findViewById(R.id.text_filiale_open_mono)).setText(getString(R.string.filiale_chiusa));
                            }
                        }
                    } else {
                        content.findViewById(R.id.text_filiale_open_mono).setVisibility(View.GONE);
                    }
                    String openingHours = AroundMeUtils.formatOpeningHours(filiale.getOrari());
                    if (openingHours != null) {
                        content.findViewById(R.id.text_details_filiale_mono_hour_opening).setVisibility(View.VISIBLE);
                        ((TextView) content.findViewById(R.id.text_details_filiale_mono_hour_opening)).setText(openingHours);
                    } else {
                        content.findViewById(R.id.text_details_filiale_mono_hour_opening).setVisibility(View.INVISIBLE);
                    }

                    String saturdayOpeningHours = AroundMeUtils.formatSaturdayHours(filiale.getOrari());
                    if (saturdayOpeningHours != null) {
                        ((TextView) content.findViewById(R.id.text_details_filiale_mono_hour_opening_sabato)).setText(saturdayOpeningHours);
                    } else {
                        content.findViewById(R.id.section_details_filiale_mono_hour_opening_sabato).setVisibility(View.GONE);
                    }

                    if (filiale.getCassaAperta() != null) {
                        if (filiale.getCassaAperta()) {
                            ((TextView) content.findViewById(R.id.text_cassa_open_cassa_mono)).setText(getString(R.string.aperta_ora));
                        } else {
                            String timeUntilOpening = AroundMeUtils.getTimeUntilOpening(filiale.getOrariCassa());
                            if (timeUntilOpening != null) {
                                ((TextView) content.findViewById(R.id.text_cassa_open_cassa_mono)).setText(getString(R.string.apre_tra) + " " + timeUntilOpening);
                            } else {
                                ((TextView) content.findViewById(R.id.text_cassa_open_cassa_mono)).setText(getString(R.string.cassa_chiusa));
                            }
                        }
                    } else {
                        ((TextView) content.findViewById(R.id.text_cassa_open_cassa_mono)).setText(getString(R.string.servizio_cassa_non_disponibile));
                    }

                    // Cash desk hours are shown only for a non-empty list; a null or empty list
                    // hides the whole cash hours section.
                    if (filiale.getOrariCassa() != null && filiale.getOrariCassa().size() > 0) {
                        String openingHoursCassa = AroundMeUtils.formatOpeningHours(filiale.getOrariCassa());
                        if (openingHoursCassa != null) {
                            content.findViewById(R.id.section_orari_cassa_day_mono).setVisibility(View.VISIBLE);
                            ((TextView) content.findViewById(R.id.text_details_cassa_mono_hour_opening)).setText(openingHoursCassa);
                        } else {
                            content.findViewById(R.id.text_details_cassa_mono_hour_opening).setVisibility(View.INVISIBLE);
                            content.findViewById(R.id.section_orari_cassa_day_mono).setVisibility(View.INVISIBLE);
                        }

                        String saturdayOpeningHoursCassa = AroundMeUtils.formatSaturdayHours(filiale.getOrariCassa());
                        if (saturdayOpeningHoursCassa != null) {
                            ((TextView) content.findViewById(R.id.text_details_cassa_mono_hour_opening_sabato)).setText(saturdayOpeningHoursCassa);
                        } else {
                            content.findViewById(R.id.section_details_cassa_mono_hour_opening_sabato).setVisibility(View.GONE);
                        }
                    } else {
                        content.findViewById(R.id.section_orari_cassa_mono).setVisibility(View.GONE);
                    }

                    final FilialeGeoloc filialeGeolocForBooking = aroundMeActivity.getFilialeGeoloc();
                    content.findViewById(R.id.prendi_appuntamento_mono_btn).setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openAppointment(filialeGeolocForBooking);
                        }
                    });
                    // Booking is offered only for the branch the activity received, matched by
                    // key. With a different or missing key, the button stays hidden.
                    if (aroundMeActivity.isFilialeReceived() && filialeGeolocForBooking != null && filialeGeolocForBooking.getChiave() != null && filialeGeolocForBooking.getChiave().equals(this.filiale.getChiave())) {
                        getView().findViewById(R.id.prendi_appuntamento_mono_btn).setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.prendi_appuntamento_mono_btn).setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openAppointment(filialeGeolocForBooking);
                            }
                        });
                    }
                }
            }
            // Screen-reader announcements are skipped in from-filiale mode, where setupHeader
            // makes its own.
            if (!aroundMeActivity.isFromFiliale()) {
                AccessibilityUtils.announce(getContext(), getString(R.string.attendere_prego) + " ");
                if (aroundMeActivity.isSkipToFilialiMap()) {
                    AccessibilityUtils.announce(getContext(), getString(R.string.parla_con_noi_aroundMe));
                } else {
                    AccessibilityUtils.announce(getContext(), getString(R.string.toolbar_text_filiali_details));
                }
                AccessibilityUtils.announce(getContext(), " " + getString(R.string.caricamento_completato));
            }
        }
    }

    /**
     * Follows the same rules as setupAtmAccessibility, using the branch's value and the mono view
     * ids. The detail opens for this branch.
     */
    private void setupMonoAccessibility(View content, final Filiale filiale) {
        if (filiale.getAccessibilita() != null && filiale.getAccessibilita() > 0) {
            ((TextView) content.findViewById(R.id.accessibilita_area_self_filiale_mono_tv)).setText(getResources().getString(R.string.si));
            ((TextView) content.findViewById(R.id.accessibilita_filiale_mono_decription_tv)).setText(AroundMeUtils.getFilialeAccessibilityDescription(getContext(), filiale.getAccessibilita()));

            content.findViewById(R.id.dettaglio_accessibilita_filiale_mono_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                    transaction.add(R.id.around_me_container, AroundMeAccessibilityDetailsFragment.newInstanceForFiliale(filiale))
                            .addToBackStack(null)
                            .commit();
                }
            });
            content.findViewById(R.id.filiale_mono_accessibility).setVisibility(View.VISIBLE);
        } else {
            content.findViewById(R.id.accessibilita_area_self_filiale_mono_ll).setVisibility(View.GONE);
            content.findViewById(R.id.filiale_mono_accessibility).setVisibility(View.GONE);
        }
    }

    /**
     * Twin of setupMonoAccessibility for the multi layout, using the multi view ids.
     */
    private void setupMultiAccessibility(View content, final Filiale filiale) {
        if (filiale.getAccessibilita() != null && filiale.getAccessibilita() > 0) {
            ((TextView) content.findViewById(R.id.accessibilita_area_self_filiale_multi_tv)).setText(getResources().getString(R.string.si));
            ((TextView) content.findViewById(R.id.accessibilita_filiale_multi_decription_tv)).setText(AroundMeUtils.getFilialeAccessibilityDescription(getContext(), filiale.getAccessibilita()));

            content.findViewById(R.id.dettaglio_accessibilita_filiale_multi_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                    transaction.add(R.id.around_me_container, AroundMeAccessibilityDetailsFragment.newInstanceForFiliale(filiale))
                            .addToBackStack(null)
                            .commit();
                }
            });
            content.findViewById(R.id.filiale_multi_accessibility).setVisibility(View.VISIBLE);
        } else {
            content.findViewById(R.id.accessibilita_area_self_filiale_multi_ll).setVisibility(View.GONE);
            content.findViewById(R.id.filiale_multi_accessibility).setVisibility(View.GONE);
        }
    }

    /**
     * Passes the branch to AppuntamentiActivity as a WrappedGestore extra, with
     * FlagFromExternalButton set to true.
     */
    public void openAppointment(FilialeGeoloc gestore) {
        WrappedElencoGestori.WrappedGestore wrappedGestore = new WrappedElencoGestori.WrappedGestore(gestore);
        Intent appIntent = new Intent(getActivity(), AppuntamentiActivity.class);
        appIntent.putExtra("com.velvonia.presentation.activity.AppuntamentiActivity-EXTRA_GESTORE", wrappedGestore);
        appIntent.putExtra("FlagFromExternalButton", true);
        startActivity(appIntent);
    }

    /**
     * Builds the tabbed layout: it highlights the current branch's tab, fills the card and routes
     * the appointment button to the activity's FilialeGeoloc. fillMultiFiliale decides the
     * button's visibility again each time a tab is filled.
     */
    private void setupMultiFiliale() {
        if (filiale != null && getView() != null) {
            View content = getView().findViewById(R.id.details_filiali_multi);
            highlightFilialeTabs();
            fillMultiFiliale(filiale);
            content.setVisibility(View.VISIBLE);
            // Captured once, so tabs chosen later still book against the same FilialeGeoloc.
            final FilialeGeoloc filialeGeolocForBooking = aroundMeActivity.getFilialeGeoloc();
            getView().findViewById(R.id.prendi_appuntamento_multi_btn).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAppointment(filialeGeolocForBooking);
                }
            });
        }
    }

    /**
     * Bolds and underlines the tab for this branch's ctf code. It then shows a header for each
     * code found in the multiservizio list and makes that header switch tabs. By view id, 01 maps
     * to filiale_hub, 02 to filiale, 03 to punto_consulenza and 04 to filiale_imprese; other codes
     * are ignored. getCtf() must be non-null, because a switch on a null String throws
     * NullPointerException. A null list leaves all tabs unchanged.
     */
    private void highlightFilialeTabs() {
        if (filiale.getListaFilialiPerMultiservizio() != null) {
            switch (filiale.getCtf()) {
                case "01":
                    ((TextView) getView().findViewById(R.id.filiale_hub_text)).setTypeface(null, Typeface.BOLD);
                    getView().findViewById(R.id.filiale_hub_underline).setVisibility(View.VISIBLE);
                    break;
                case "03":
                    ((TextView) getView().findViewById(R.id.punto_consulenza_text)).setTypeface(null, Typeface.BOLD);
                    getView().findViewById(R.id.punto_consulenza_underline).setVisibility(View.VISIBLE);
                    break;
                case "04":
                    ((TextView) getView().findViewById(R.id.filiale_imprese_text)).setTypeface(null, Typeface.BOLD);
                    getView().findViewById(R.id.filiale_imprese_underline).setVisibility(View.VISIBLE);
                    break;
                case "02":
                    ((TextView) getView().findViewById(R.id.filiale_text)).setTypeface(null, Typeface.BOLD);
                    getView().findViewById(R.id.filiale_underline).setVisibility(View.VISIBLE);
                    break;
            }

            // If two entries share a code, the later entry replaces the earlier one's click
            // listener on the same header.
            for (int i = 0; i < filiale.getListaFilialiPerMultiservizio().size(); i++) {
                final Filiale filialeFromList = filiale.getListaFilialiPerMultiservizio().get(i);
                if (filialeFromList != null && getView() != null) {
                    switch (filialeFromList.getCtf()) {
                        case "01":
                            getView().findViewById(R.id.header_filiale_hub).setVisibility(View.VISIBLE);
                            getView().findViewById(R.id.header_filiale_hub).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    View tabTV = getView().findViewById(R.id.filiale_hub_text);
                                    View underlineView = getView().findViewById(R.id.filiale_hub_underline);
                                    selectFilialeTab(tabTV, underlineView, filialeFromList);
                                }
                            });
                            break;
                        case "03":
                            getView().findViewById(R.id.header_punto_consulenza).setVisibility(View.VISIBLE);
                            getView().findViewById(R.id.header_punto_consulenza).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    View tabTV = getView().findViewById(R.id.punto_consulenza_text);
                                    View underlineView = getView().findViewById(R.id.punto_consulenza_underline);
                                    selectFilialeTab(tabTV, underlineView, filialeFromList);
                                }
                            });
                            break;
                        case "04":
                            getView().findViewById(R.id.header_filiale_imprese).setVisibility(View.VISIBLE);
                            getView().findViewById(R.id.header_filiale_imprese).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    View tabTV = getView().findViewById(R.id.filiale_imprese_text);
                                    View underlineView = getView().findViewById(R.id.filiale_imprese_underline);
                                    selectFilialeTab(tabTV, underlineView, filialeFromList);
                                }
                            });
                            break;
                        case "02":
                            getView().findViewById(R.id.header_filiale).setVisibility(View.VISIBLE);
                            getView().findViewById(R.id.header_filiale).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    View tabTV = getView().findViewById(R.id.filiale_text);
                                    View underlineView = getView().findViewById(R.id.filiale_underline);
                                    selectFilialeTab(tabTV, underlineView, filialeFromList);
                                }
                            });
                            break;
                    }
                }
            }
        }
    }

    /**
     * Resets all four tabs to normal weight with hidden underlines, then marks the chosen one and
     * refills the card from that tab's branch. For example, tapping header_filiale while the hub
     * tab is marked clears the hub's bold and underline and fills the card from the 02 entry.
     */
    private void selectFilialeTab(View tabTV, View underlineView, Filiale filiale) {
        if (getView() != null) {
            ((TextView) getView().findViewById(R.id.filiale_hub_text)).setTypeface(null, Typeface.NORMAL);
            getView().findViewById(R.id.filiale_hub_underline).setVisibility(View.GONE);
            ((TextView) getView().findViewById(R.id.filiale_imprese_text)).setTypeface(null, Typeface.NORMAL);
            getView().findViewById(R.id.filiale_imprese_underline).setVisibility(View.GONE);
            ((TextView) getView().findViewById(R.id.filiale_text)).setTypeface(null, Typeface.NORMAL);
            getView().findViewById(R.id.filiale_underline).setVisibility(View.GONE);
            ((TextView) getView().findViewById(R.id.punto_consulenza_text)).setTypeface(null, Typeface.NORMAL);
            getView().findViewById(R.id.punto_consulenza_underline).setVisibility(View.GONE);

            ((TextView) tabTV).setTypeface(null, Typeface.BOLD);
            underlineView.setVisibility(View.VISIBLE);

            fillMultiFiliale(filiale);
        }
    }

    /**
     * Fills the multi layout from the given branch, which differs from the field filiale once
     * another tab is chosen. The open and cash desk states follow the same rules as
     * setupMonoFiliale. Sections are made visible again when the new branch has data, so switching
     * tabs does not leave them hidden from a previous branch.
     */
    private void fillMultiFiliale(final Filiale filiale) {
        getView().findViewById(R.id.prendi_appuntamento_multi_btn).setVisibility(View.GONE);
        final FilialeGeoloc filialeGeolocForBooking = aroundMeActivity.getFilialeGeoloc();
        // The booking button is hidden first and shown only when the tab's branch key equals the
        // received FilialeGeoloc key.
        if (aroundMeActivity.isFilialeReceived() && filialeGeolocForBooking != null && filialeGeolocForBooking.getChiave() != null && filialeGeolocForBooking.getChiave().equals(filiale.getChiave())) {
            getView().findViewById(R.id.prendi_appuntamento_multi_btn).setVisibility(View.VISIBLE);
        }
        View content = getView().findViewById(R.id.details_filiali_multi);
        setupMultiAccessibility(content, filiale);
        ((TextView) content.findViewById(R.id.details_filiale_multi_name_text)).setText(filiale.getNomeBanca());
        ((TextView) content.findViewById(R.id.details_filiale_multi_address_text)).setText(filiale.getIndirizzo() + " " + filiale.getComune() + " (" + filiale.getCodiceProvincia() + ")");
        ((TextView) content.findViewById(R.id.text_details_description_filiale_multi)).setText(getFilialeDescription(filiale));

        ((TextView) content.findViewById(R.id.details_filiale_multi_phone_text)).setText(AroundMeUtils.formatPhoneNumber(filiale.getNumeroTelefono()));
        ((TextView) content.findViewById(R.id.details_filiale_multi_fax_text)).setText(AroundMeUtils.formatPhoneNumber(filiale.getNumeroFax()));
        ((TextView) content.findViewById(R.id.details_filiale_multi_abi_text)).setText(filiale.getAbi());
        ((TextView) content.findViewById(R.id.details_filiale_multi_cab_text)).setText(filiale.getCab());
        ((TextView) content.findViewById(R.id.details_filiale_multi_mail_text)).setText(filiale.getEmail());

        String openingHours = AroundMeUtils.formatOpeningHours(filiale.getOrari());
        if (openingHours != null) {
            ((TextView) content.findViewById(R.id.text_details_filiale_multi_hour_opening)).setVisibility(View.VISIBLE);
            ((TextView) content.findViewById(R.id.text_details_filiale_multi_hour_opening)).setText(openingHours);
        } else {
            ((TextView) content.findViewById(R.id.text_details_filiale_multi_hour_opening)).setVisibility(View.INVISIBLE);
        }

        if (filiale.getAperta() != null) {
            content.findViewById(R.id.text_filiale_open_multi).setVisibility(View.VISIBLE);
            if (filiale.getAperta()) {
                ((TextView) content.findViewById(R.id.text_filiale_open_multi)).setText(getString(R.string.aperta_ora));
            } else {
                String timeUntilOpening = AroundMeUtils.getTimeUntilOpening(filiale.getOrari());
                if (timeUntilOpening != null) {
                    ((TextView) content.findViewById(R.id.text_filiale_open_multi)).setText(getString(R.string.apre_tra) + " " + timeUntilOpening);
                } else {
                    ((TextView) content.findViewById(R.id.text_filiale_open_multi)).setText(getString(R.string.filiale_chiusa));
                }
            }
        } else {
            content.findViewById(R.id.text_filiale_open_multi).setVisibility(View.GONE);
        }

        String saturdayOpeningHours = AroundMeUtils.formatSaturdayHours(filiale.getOrari());
        if (saturdayOpeningHours != null) {
            content.findViewById(R.id.section_details_filiale_multi_hour_opening_sabato).setVisibility(View.VISIBLE);
            ((TextView) content.findViewById(R.id.text_details_filiale_multi_hour_opening_sabato)).setText(saturdayOpeningHours);
        } else {
            content.findViewById(R.id.section_details_filiale_multi_hour_opening_sabato).setVisibility(View.GONE);
        }

        if (filiale.getCassaAperta() != null) {
            if (filiale.getCassaAperta()) {
                ((TextView) content.findViewById(R.id.text_cassa_open_multi)).setText(getString(R.string.aperta_ora));
            } else {
                String timeUntilOpening = AroundMeUtils.getTimeUntilOpening(filiale.getOrariCassa());
                if (timeUntilOpening != null) {
                    ((TextView) content.findViewById(R.id.text_cassa_open_multi)).setText(getString(R.string.apre_tra) + " " + timeUntilOpening);
                } else {
                    ((TextView) content.findViewById(R.id.text_cassa_open_multi)).setText(getString(R.string.cassa_chiusa));
                }
            }
        } else {
            ((TextView) content.findViewById(R.id.text_cassa_open_multi)).setText(getString(R.string.servizio_cassa_non_disponibile));
        }

        if (filiale.getOrariCassa() != null && filiale.getOrariCassa().size() > 0) {
            content.findViewById(R.id.section_orari_cassa_multi).setVisibility(View.VISIBLE);
            String openingHoursCassa = AroundMeUtils.formatOpeningHours(filiale.getOrariCassa());
            if (openingHoursCassa != null) {
                content.findViewById(R.id.section_orari_cassa_day_multi).setVisibility(View.VISIBLE);
                content.findViewById(R.id.text_details_cassa_multi_hour_opening).setVisibility(View.VISIBLE);
                ((TextView) content.findViewById(R.id.text_details_cassa_multi_hour_opening)).setText(openingHoursCassa);
            } else {
                content.findViewById(R.id.text_details_cassa_multi_hour_opening).setVisibility(View.INVISIBLE);
                content.findViewById(R.id.section_orari_cassa_day_multi).setVisibility(View.INVISIBLE);
            }

            String saturdayOpeningHoursCassa = AroundMeUtils.formatSaturdayHours(filiale.getOrariCassa());
            if (saturdayOpeningHoursCassa != null) {
                content.findViewById(R.id.section_details_cassa_multi_hour_opening_sabato).setVisibility(View.VISIBLE);
                ((TextView) content.findViewById(R.id.text_details_cassa_multi_hour_opening_sabato)).setText(saturdayOpeningHoursCassa);
            } else {
                content.findViewById(R.id.section_details_cassa_multi_hour_opening_sabato).setVisibility(View.GONE);
            }
        } else {
            content.findViewById(R.id.section_orari_cassa_multi).setVisibility(View.GONE);
        }
        // Distance and route come from selectFilialeTabDistance, which uses the field filiale.
        selectFilialeTabDistance(content.findViewById(R.id.details_filiale_multi_distance_text), content.findViewById(R.id.show_path_multiservizio_button));
        if (!aroundMeActivity.isFromFiliale()) {
            AccessibilityUtils.announce(getContext(), getString(R.string.attendere_prego) + " ");
            if (aroundMeActivity.isSkipToFilialiMap()) {
                AccessibilityUtils.announce(getContext(), getString(R.string.parla_con_noi_aroundMe));
            } else {
                AccessibilityUtils.announce(getContext(), getString(R.string.toolbar_text_filiali_details));
            }
            AccessibilityUtils.announce(getContext(), " " + getString(R.string.caricamento_completato));
        }
    }

    /**
     * Chooses how to leave. An incomplete deal, or from-filiale mode, closes the whole AroundMe
     * flow through the activity. Opened from the map, this fragment is removed with a bottom
     * slide. Otherwise the back stack is popped at once. The transaction is committed only in the
     * map case.
     */
    public void closeDetails() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (isIncompleteDeal()) {
            aroundMeActivity.closeAroundMe(getView());
        } else if (fromMap) {
            transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom, R.anim.fixed_animation, R.anim.slide_out_to_bottom);
            transaction.remove(this);
            transaction.commit();
        } else {
            if (aroundMeActivity.isFromFiliale()) {
                aroundMeActivity.closeAroundMe(getView());
            } else {
                getFragmentManager().popBackStackImmediate();
            }
        }
    }

    /**
     * Reads AroundMe.incompleteDeal, which is false when absent; the arguments must be set.
     */
    public boolean isIncompleteDeal() {
        return getArguments().getBoolean("AroundMe.incompleteDeal", false);
    }


    /**
     * Shared by the close button and the back arrow; any other view id is ignored.
     */
    private final View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.close:
                case R.id.toolbar_back_arrow:
                    closeDetails();
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Consumes marker taps so the map's default marker behaviour does not run, then pins the place
     * for the current type. The camera is centred 0.007 degrees of latitude north of the pin at
     * zoom 15, which puts the pin below the centre. 0.007 degrees is about 780 m, since one degree
     * of latitude is about 111 km.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            googleMap.getUiSettings().b(false);
            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    return true;
                }

            });
            switch (poiType) {
                case FILIALI:
                    Filiale filiale;
                    // In from-filiale mode the branch built in onCreateView is used; otherwise the
                    // argument is read again.
                    if (aroundMeActivity.isFromFiliale()) {
                        filiale = this.filiale;
                    } else {
                        filiale = (Filiale) getArguments().getSerializable("AroundMe.filiale");
                    }
                    if (filiale != null) {
                        MarkerOptions optModifica = new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_pinmarker_green))
                                .position(new LatLng(filiale.getLatitudine(), filiale.getLongitudine()));
                        googleMap.addMarker(optModifica);
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(filiale.getLatitudine() + 0.007, filiale.getLongitudine()), 15));
                    }
                    break;

                case ATM:
                    AtmGeoloc atm = getArguments().getParcelable("AroundMe.atm");
                    if (atm != null) {
                        MarkerOptions optModifica = new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_pinmarker_green))
                                .position(new LatLng(atm.getLatitudine(), atm.getLongitudine()));
                        googleMap.addMarker(optModifica);
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(atm.getLatitudine() + 0.007, atm.getLongitudine()), 15));
                    }
                    break;


                // NFC stores get no marker, and the camera stays where it is.
                case NFC_STORE:
                    break;
                case P2B:
                    Negozio negozio = getArguments().getParcelable("AroundMe.p2bMerchant");
                    if (negozio != null) {
                        MarkerOptions optModifica = new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_pinmarker_green))
                                .position(new LatLng(negozio.getLatitudine(), negozio.getLongitudine()));
                        googleMap.addMarker(optModifica);
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(negozio.getLatitudine() + 0.007, negozio.getLongitudine()), 15));
                    }
                    break;
                case OFFERTE:
                    Deal deal = getArguments().getParcelable("AroundMe.offerta");
                    // Only physical deals with coordinates get a marker; for online deals the map
                    // shows no pin.
                    if (deal != null && !deal.isOnlineDeal() && deal.getPuntoVendita() != null && deal.getPuntoVendita().getCoordinate() != null) {
                        MarkerOptions optModifica = new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_pinmarker_green))
                                .position(new LatLng(deal.getPuntoVendita().getCoordinate().getLat(), deal.getPuntoVendita().getCoordinate().getLong()));
                        googleMap.addMarker(optModifica);
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(deal.getPuntoVendita().getCoordinate().getLat() + 0.007, deal.getPuntoVendita().getCoordinate().getLong()), 15));
                    }
                    break;
                default:
                    break;

            }
        }
    }


    /**
     * Maps the ctf code to a description text. A null branch, a null code or an unknown code
     * returns an empty string.
     */
    private String getFilialeDescription(Filiale filiale) {
        String ret = "";
        if (filiale != null && filiale.getCtf() != null) {
            switch (filiale.getCtf()) {
                case "01":
                    ret = getString(R.string.descrizione_filiale_hub);
                    break;
                case "02":
                    ret = getString(R.string.descrizione_filiale);
                    break;
                case "04":
                    ret = getString(R.string.descrizione_filiale_imprese);
                    break;
                case "03":
                    ret = getString(R.string.descrizione_filiale_punto_consulenza);
                    break;
            }
        }
        return ret;
    }

    /**
     * Only logs the position; distances are updated from onLocationChanged instead.
     */
    @Override
    public void onMyLocationChange(Location location) {
        LogUtils.log(TAG, "lat: " + location.getLatitude() + ", lng: " + location.getLongitude() + ", provider: " + location.getProvider());
    }

    /**
     * Opens the terms fragment over around_me_container with a bottom slide and on the back stack,
     * so back returns to the deal card.
     */
    private View.OnClickListener termsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            DealTerminiCondizioniFragment termsFragment = new DealTerminiCondizioniFragment();
            transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom, R.anim.fixed_animation, R.anim.slide_out_to_bottom);
            transaction.add(R.id.around_me_container, termsFragment).addToBackStack(null).commit();
        }
    };

    /**
     * Sets the toolbar for from-filiale mode. The title is the advisor-detail title when the
     * gestore is portafogliato and the branch-detail title otherwise, with the same three-step
     * announcement pattern. Close ends the whole AroundMe flow.
     */
    public void setupHeader(View view) {
        TextView titleTv = (TextView) view.findViewById(R.id.toolbar_title);
        AccessibilityUtils.announce(getContext(), getString(R.string.attendere_prego) + " ");
        if (gestore.isPortafogliato()) {
            titleTv.setText(R.string.pcn_tuafiliale_title_gestore_detail);
            AccessibilityUtils.announce(getContext(), getString(R.string.pcn_tuafiliale_title_gestore_detail));
        } else {
            titleTv.setText(R.string.pcn_tuafiliale_title_filiale_detail);

            AccessibilityUtils.announce(getContext(), getString(R.string.pcn_tuafiliale_title_filiale_detail));
        }
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aroundMeActivity.closeAroundMe(v);
            }
        });
        AccessibilityUtils.announce(getContext(), " " + getString(R.string.caricamento_completato) + " ");
    }

    /**
     * Handles a fix. The first fix sets the activity's default position and recomputes the
     * distance and route for the mono or multi layout. Because onResume reconnects, more fixes can
     * arrive later, but firstLocation stays false, so they are only logged.
     */
    @Override
    public void onLocationChanged(Location location) {
        LogUtils.log(TAG, "current location -> lat: " + location.getLatitude() + " - lng: " + location.getLongitude() + " - provider: " + location.getProvider());
        if (getActivity() != null && firstLocation) {
            firstLocation = false;
            LatLng currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
            aroundMeActivity.setDefaultPosition(currentLocation);

            View filialeContentView = getView();
            // A null branch falls back to the mono views.
            if (filiale == null || !filiale.isPartOfMultiservizio()) {
                selectFilialeTabDistance(filialeContentView.findViewById(R.id.details_filiale_distance_text), filialeContentView.findViewById(R.id.show_path_button));
            } else {
                selectFilialeTabDistance(filialeContentView.findViewById(R.id.details_filiale_multi_distance_text), filialeContentView.findViewById(R.id.show_path_multiservizio_button));
            }
        }
        // Disconnects after each fix, which also stops the updates requested in onConnected.
        googleApiClient.disconnect();
    }

    /**
     * Shows the Play Services error dialog for the failure code. Cancelling the dialog finishes
     * the whole host activity.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        GooglePlayServicesUtil.showErrorDialogFragment(connectionResult.getErrorCode(),
                getActivity(), this, 6549,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        getActivity().finish();
                    }
                });
    }

    /**
     * Requests high-accuracy updates every 10 s, but no more often than every 3 s. It does so only
     * if a location permission is granted and onResume marked location as ready; otherwise the
     * client stays connected without updates.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(3 * 1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);


        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (aroundMeActivity.isLocationReady()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // nothing to do
    }


    /**
     * Shows the distance from the default position to the field filiale when location is ready,
     * and sets up the route button. Normally the route starts at the default position. If location
     * is not ready and the activity received a FilialeGeoloc, the route goes to that geoloc with
     * no start. Without a default position, the route has no start and goes to the received geoloc
     * under the same condition, otherwise to the branch.
     */
    private void selectFilialeTabDistance(View distanceTextView, View showPathButton) {
        float distance = AroundMeUtils.distanceMeters(aroundMeActivity.getDefaultPosition(), new LatLng(filiale.getLatitudine(), filiale.getLongitudine()));
        if (aroundMeActivity.isLocationReady()) {
            distanceTextView.setVisibility(View.VISIBLE);
            ((TextView) distanceTextView).setText(AroundMeUtils.formatDistance(distance) == null ? "" : AroundMeUtils.formatDistance(distance));
        } else {
            distanceTextView.setVisibility(View.INVISIBLE);
        }
        showPathButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                AroundMeActivity parent = aroundMeActivity;
                // The default position is read at click time, so a fix that arrived after setup is
                // used.
                if (parent != null && aroundMeActivity.getDefaultPosition() != null) {
                    if (!parent.isLocationReady() && parent.isFilialeReceived() && parent.getFilialeGeoloc() != null) {
                        intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?daddr=" + parent.getFilialeGeoloc().getLatitudine() + "," + parent.getFilialeGeoloc().getLongitudine()));
                    } else {
                        intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?saddr=" + aroundMeActivity.getDefaultPosition().latitude + "," + aroundMeActivity.getDefaultPosition().longitude + "&daddr=" + filiale.getLatitudine() + "," + filiale.getLongitudine()));
                    }
                } else {
                    if (parent != null && !parent.isLocationReady() && parent.isFilialeReceived() && parent.getFilialeGeoloc() != null) {
                        intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?daddr=" + parent.getFilialeGeoloc().getLatitudine() + "," + parent.getFilialeGeoloc().getLongitudine()));
                    } else {
                        intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?daddr=" + filiale.getLatitudine() + "," + filiale.getLongitudine()));
                    }
                }
                getContext().startActivity(intent);
            }
        });
    }

    private void refreshView(View content) {
    }

    /**
     * Only records the failure; the dialog waits for onResume.
     */
    public void markDownloadFailed() {
        downloadFailed = true;
    }

    @Override
    public void setLoading(final boolean loading) {

    }

    /**
     * Shows the session-deleted dialog through DialogUtils.
     */
    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getFragmentManager(), (Context) getActivity());
    }

    /**
     * Shows the block-app dialog through DialogUtils.
     */
    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getFragmentManager(), getActivity());
    }

    /**
     * Shows the update-app dialog through DialogUtils.
     */
    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getFragmentManager(), getActivity());
    }

}
