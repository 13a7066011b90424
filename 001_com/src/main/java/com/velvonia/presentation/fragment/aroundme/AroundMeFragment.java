/*
 * Shows the nearby-places home screen with four buttons (ATM, filiali, p2b, inOfferta), gets the
 * device position through a Play services GoogleApiClient and hands it to an AroundMePresenter,
 * which calls back through the AroundMeContracts.View methods to fill each button's card or to
 * open the list or map fragment. onActivityCreated reads the entry-mode extras and builds the
 * presenter. onResume resets the activity's search state, connects the client and, when permission
 * and a provider exist, arms a timeout. onConnected then requests updates, and onLocationChanged
 * or the timeout drives the presenter. State is shared with AroundMeActivity (location-ready flag,
 * default and search positions), and onPause cancels the timeout and disconnects.
 */
package com.velvonia.presentation.fragment.aroundme;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.velvonia.R;
import com.velvonia.applogic.contracts.aroundme.AroundMeContracts;
import com.velvonia.applogic.presenters.AroundMePresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.AroundMePlace;
import com.velvonia.model.Repository;
import com.velvonia.model.constants.AROUND_ME_TYPES;
import com.velvonia.model.networking.CookieHandler;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.NetworkRequestManager;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.FilialeGeoloc;
import com.velvonia.presentation.activity.AroundMeActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.MessaggiCommercialiView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.AroundMeUtils;

import java.util.List;

public class AroundMeFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, AroundMeContracts.View {

    /**
     * Set from the "from_atm_smart" intent extra. In this mode every location fix updates the
     * stored position and re-taps the ATM button, and hidePlaceCard taps the ATM button
     * automatically.
     */
    private boolean fromAtmSmart = false;
    /**
     * Guards showRetry so the session is cleared and the activity finished at most once, even if
     * the presenter reports the condition repeatedly.
     */
    private boolean sessionClosed = false;
    /**
     * Created on the first onResume and reused. It is connected on resume and disconnected on
     * pause, on destroy, on the first fix outside ATM mode, and by the timeout.
     */
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    /**
     * Only ever set to true in this file, by onLocationChanged. The timeout runnable checks it, so
     * once any fix has arrived, later timeouts stay silent too.
     */
    private boolean locationObtained = false;
    /**
     * One handler holds the timeout so onPause can drop every pending runnable with
     * removeCallbacksAndMessages(null).
     */
    private final Handler timeoutHandler = new Handler();
    private AroundMeActivity activity;
    /**
     * Re-read from the intent on each resume. When its payload has a non-blank access token,
     * several branches pass that token to presenter.searchPlaces instead of clearing the card
     * state.
     */
    private ResponseCheckRicordami ricordamiResponse;
    /**
     * Read from the "SkipToFilialiMap" extra. Like fromAtmSmart it shows the cover layout, makes
     * hidePlaceCard tap the filiali button, and turns off slide animations when the list or map
     * fragment replaces this one.
     */
    private boolean skipToFiliali;

    private AroundMeContracts.ActionsListener presenter;

    private MessaggiCommercialiView messaggiCommercialiView;

    /**
     * Takes no arguments; the entry mode comes from the host activity's intent, not from fragment
     * arguments.
     */
    public static AroundMeFragment newInstance() {
        return new AroundMeFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_near_me),
                "",
                getString(R.string.tealium_step_name_vista_seleziona_tipologia));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_around_me, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Defaults to false when the extra is missing, so a plain launch keeps the four visible
        // buttons.
        fromAtmSmart = getActivity().getIntent().getBooleanExtra("from_atm_smart", false);

        // getExtras() returns null for an intent with no extras; getBooleanExtra above already
        // handles that case on its own.
        if (getActivity().getIntent().getExtras() != null) {
            skipToFiliali = getActivity().getIntent().getExtras().getBoolean("SkipToFilialiMap", false);
        }
        // Must run before the touch listeners below, which use the view fields it fills.
        bindViews();

        // Both auto-navigating modes show the cover layout and drop the toolbar. hidePlaceCard
        // later taps the matching button for them.
        if (fromAtmSmart || skipToFiliali) {
            getView().findViewById(R.id.cover_layout).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.around_me_toolbar).setVisibility(View.GONE);
        }
        // Throws ClassCastException if the host is not an AroundMeActivity. Every later use of the
        // activity field depends on this host type.
        activity = AroundMeActivity.class.cast(getActivity());

        // The presenter receives this fragment as its view plus both mode flags. It is built after
        // bindViews, so the listeners below can reach it.
        presenter = new AroundMePresenter(this, fromAtmSmart, skipToFiliali);

        presenter.attachActivity((AroundMeActivity) getActivity());

        // Each button gets a touch listener that shows its dark overlay while pressed. Returning
        // false lets the click listener set in onResume still fire.
        atmView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return updateTouchOverlay(event, getView().findViewById(R.id.black_layout_atm_btn));
            }
        });
        filialiView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return updateTouchOverlay(event, getView().findViewById(R.id.black_layout_filiali_btn));
            }
        });
        p2bView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return updateTouchOverlay(event, getView().findViewById(R.id.black_layout_p2b_btn));
            }
        });
        inOffertaView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return updateTouchOverlay(event, getView().findViewById(R.id.black_layout_inOfferta_btn));
            }
        });
    }

    /**
     * ACTION_DOWN makes the overlay visible and ACTION_UP hides it; other actions such as MOVE or
     * CANCEL leave it unchanged, and a null overlay is ignored. It always returns false so the
     * event is not consumed and normal click handling continues.
     */
    private boolean updateTouchOverlay(MotionEvent event, View viewToBeChanged) {
        if (viewToBeChanged != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                viewToBeChanged.setVisibility(View.VISIBLE);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                viewToBeChanged.setVisibility(View.GONE);
            }
        }
        return false;
    }

    private View atmView;
    private View filialiView;
    private View p2bView;
    private View inOffertaView;

    /**
     * getView() is non-null here because onActivityCreated runs after onCreateView has returned
     * the inflated layout.
     */
    private void bindViews() {
        atmView = getView().findViewById(R.id.around_me_show_ATM);
        filialiView = getView().findViewById(R.id.around_me_show_filiali);
        p2bView = getView().findViewById(R.id.around_me_show_p2b);
        inOffertaView = getView().findViewById(R.id.around_me_show_inOfferta);
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen. The activity's address, map-position flag, search
        // position and selected position are cleared before any location work, so each visit
        // starts a fresh search.
        super.onResume();
        ((AroundMeActivity) getActivity()).resetState();

        // When present, the token from this extra replaces the repository's session token, so
        // later presenter searches run with it.
        ricordamiResponse = getActivity().getIntent().getParcelableExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI");
        if (ricordamiResponse != null && ricordamiResponse.getPayload() != null) {
            Repository.getInstance().setSessionToken(ricordamiResponse.getPayload().getAccessToken());
        }
        activity.setAddress((Address) null);
        activity.setUseMapPosition(false);
        activity.setSearchPosition((LatLng) null);
        activity.setSelectedPosition(null);
        // The client is built once and reused across resumes; later resumes only repeat the
        // isConnected()/connect() step.
        if (googleApiClient == null)
            googleApiClient = new GoogleApiClient.Builder(getContext()).addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                    .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this).addApi(LocationServices.API).build();

        if (!googleApiClient.isConnected())
            googleApiClient.connect();

        // Each provider check is wrapped separately. If one throws, its flag stays false and the
        // other is still checked, so location counts as off only when both end false.
        LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // clearMap calls the host's hideProgress and hideLoader right after calls showProgress. So
        // in every mode the progress indicator ends up shown at this point.
        if (!(skipToFiliali || fromAtmSmart))
            clearMap();

        hideLoader();

        // The no-location branch runs when neither fine nor coarse permission is granted, or when
        // both providers are off. Example: coarse granted, GPS off, network on leads to the
        // timeout branch.
        if ((ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) || (!gps_enabled && !network_enabled)) {
            // Without a usable location, a stored non-blank token still lets the presenter search.
            // With no token, hidePlaceCard auto-taps the mode's button and clearMap hides the
            // progress.
            if (ricordamiResponse != null && ricordamiResponse.getPayload() != null && !AroundMeUtils.isBlank(ricordamiResponse.getPayload().getAccessToken()))
                presenter.searchPlaces(getContext(), ricordamiResponse.getPayload().getAccessToken());
            else {
                hidePlaceCard();
                clearMap();
            }
        } else {
            // Give up waiting for a location fix after 15 seconds
            final Handler handler = timeoutHandler;
            // A new delayed runnable is posted on every resume that reaches this branch; onPause
            // removes the pending one.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With no fix yet, it disconnects so no late update arrives, shows the info
                    // dialog only while a context is attached, and then falls back to the token
                    // search when a token exists.
                    if (!locationObtained) {
                        if (googleApiClient != null)
                            googleApiClient.disconnect();
                        if (getContext() != null)
                            DialogUtils.showInfoDialog(getFragmentManager(), getContext(), "", "Non è stato possibile rilevare la tua posizione, verifica le impostazioni di geolocalizzazione del telefono", null);
                        if (ricordamiResponse != null && ricordamiResponse.getPayload() != null && !AroundMeUtils.isBlank(ricordamiResponse.getPayload().getAccessToken()))
                            presenter.searchPlaces(getContext(), ricordamiResponse.getPayload().getAccessToken());
                    }
                }
            }, 15 * 1000);
            // In this file the flag is set here and nowhere else. onConnected needs it to request
            // updates, and the card-filling and swipe-setup methods need it to show distances.
            activity.setLocationReady(true);
        }
        messaggiCommercialiView = (MessaggiCommercialiView) getView().findViewById(R.id.messaggi_commerciali_webview);

        final View atm = getView().findViewById(R.id.around_me_show_ATM);
        final View p2b = getView().findViewById(R.id.around_me_show_p2b);
        final View filiali = getView().findViewById(R.id.around_me_show_filiali);
        final View inOfferta = getView().findViewById(R.id.around_me_show_inOfferta);

        // Click listeners are re-set on every resume; the touch listeners from onActivityCreated
        // stay in place.
        filiali.setOnClickListener(onPoiClickListener);
        atm.setOnClickListener(onPoiClickListener);
        p2b.setOnClickListener(onPoiClickListener);
        inOfferta.setOnClickListener(onPoiClickListener);

        SwipeLayout swipeAtm = (SwipeLayout) getView().findViewById(R.id.around_me_atm);
        SwipeLayout swipeP2b = (SwipeLayout) getView().findViewById(R.id.around_me_p2b);
        SwipeLayout swipeFiliali = (SwipeLayout) getView().findViewById(R.id.around_me_filiali);
        SwipeLayout swipeInOfferta = (SwipeLayout) getView().findViewById(R.id.around_me_inOfferta);

        // Swiping stays off until zoomToBounds, moveCamera or drawRoute enable it for the ATM, p2b
        // and filiali cards, and each resume turns it off again. In this file the inOfferta card
        // is never enabled.
        swipeAtm.setSwipeEnabled(false);
        swipeP2b.setSwipeEnabled(false);
        swipeFiliali.setSwipeEnabled(false);
        swipeInOfferta.setSwipeEnabled(false);

        // Spoken through accessibility services on each resume, after the screen is set up.
        AccessibilityUtils.announce(getContext(), getString(R.string.vicino_a_me));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the pending timeout keeps it from firing while paused. googleApiClient is
        // non-null here because onResume always creates it first.
        timeoutHandler.removeCallbacksAndMessages(null);
        if (googleApiClient.isConnected())
            googleApiClient.disconnect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before any onResume created the client.
        if (googleApiClient != null && googleApiClient.isConnected())
            googleApiClient.disconnect();
    }

    /**
     * Shared by the ATM, p2b and filiali swipe cards. onUpdate makes the card unclickable while it
     * is dragged. onOpen and onClose make it clickable again and hide the ATM and filiali press
     * overlays.
     */
    private final SwipeLayout.SwipeListener swipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onHandRelease(SwipeLayout layout, float leftOffset, float topOffset) {

        }

        @Override
        public void onClose(SwipeLayout layout) {
            if (getView() != null) {
                getView().findViewById(layout.getId()).setClickable(true);
                getView().findViewById(R.id.black_layout_atm_btn).setVisibility(View.INVISIBLE);
                getView().findViewById(R.id.black_layout_filiali_btn).setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (getView() != null) {
                getView().findViewById(layout.getId()).setClickable(true);
                getView().findViewById(R.id.black_layout_atm_btn).setVisibility(View.INVISIBLE);
                getView().findViewById(R.id.black_layout_filiali_btn).setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }

        @Override
        public void onUpdate(SwipeLayout layout, int left, int top) {
            if (getView() != null) {
                getView().findViewById(layout.getId()).setClickable(false);
            }
        }
    };

    /**
     * Routes a button tap to the presenter by view id. hidePlaceCard and onLocationChanged also
     * call it directly with the ATM or filiali view to act as a tap.
     */
    private final View.OnClickListener onPoiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.around_me_show_ATM:
                    presenter.loadNearbyPlaces();
                    break;
                case R.id.around_me_show_filiali:
                    presenter.toggleList();
                    break;
                case R.id.around_me_show_p2b:
                    presenter.onMapReady();
                    break;
                case R.id.around_me_show_inOfferta:

                    // When the presenter's permission check returns false,
                    // AroundMeCantShowDealsFragment replaces this one and no dialog is shown.
                    if(!presenter.checkLocationPermission(getContext())){
                        showCantShowDealsFragment();
                    } else {
                        // With the privacy consents given, no dialog is shown.
                        if (AroundMeUtils.hasPrivacyConsents(activity.getPrivacyConsents())) {
                            presenter.onSearchCleared();
                        } else {
                            // Without consents and without either permission, the settings dialog
                            // is requested and the consent dialog right after it, so both appear.
                            // With a permission granted, only the consent dialog appears.
                            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                DialogUtils.showTwoButtonDialog(getFragmentManager(), "",
                                        getString(R.string.offerte_no_location_permissions_error),
                                        getString(R.string.permission_dialog_right_btn),
                                        getString(R.string.chiudi_all_caps),
                                        new GenericDialogFragment.OnDialogActionClickListener() {
                                            @Override
                                            public void onActionClick(View view) {
                                                // Opens this app's system details screen through a
                                                // "package:" URI built from the view's context.
                                                // FLAG_ACTIVITY_NEW_TASK lets startActivity work
                                                // from a non-activity context.
                                                Context mContext = view.getContext();
                                                Intent intent = new Intent();
                                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                                intent.addCategory("android.intent.category.DEFAULT");
                                                intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mContext.startActivity(intent);
                                            }
                                        }, null);
                            }
                            DialogUtils.showTwoButtonDialog(getFragmentManager(), "",
                                    getString(R.string.in_offerta_missing_privacy_acceptance_error),
                                    getString(R.string.vai_al_sito),
                                    getString(R.string.chiudi_all_caps),
                                    new GenericDialogFragment.OnDialogActionClickListener() {
                                        @Override
                                        public void onActionClick(View view) {
                                            // The action button opens a web login page through
                                            // ACTION_VIEW, leaving the choice of handler to the
                                            // system.
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bank.example/ib/public/login/login.html#/loginpage"));
                                            startActivity(intent);
                                        }
                                    }, null);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void highlightPlace(AroundMePlace place, int totalResult) {
        try {
            if (activity.isLocationReady()) {
                TextView title = (TextView) getView().findViewById(R.id.closest_atm_text);
                float distFromCurrent = 0f;
                try {
                    // If the distance does not parse, the value stays 0f, the distance is not
                    // set, and the card shows the formatted zero.
                    distFromCurrent = Float.parseFloat(place.getCity());
                    place.setDistance(distFromCurrent);
                } catch (Exception e) {
                    LogUtils.logInfo("AroundMeFragment", "errore nel parsing a float della distanza");
                }
                // The city field is overwritten with the formatted text, so the place object no
                // longer holds the raw distance string after this call.
                place.setCity(AroundMeUtils.formatDistance(distFromCurrent));
                title.setText(getString(R.string.il_piu_vicino) + " " + place.getCity() + " - ");
                ((TextView) getView().findViewById(R.id.closest_atm_address_text)).setText(place.getAddress());
                if (totalResult > 0) {
                    getView().findViewById(R.id.notification_atm_view).setVisibility(View.VISIBLE);
                    ((TextView) getView().findViewById(R.id.notification_atm)).setText(String.valueOf(totalResult));
                }
            } else {
                getView().findViewById(R.id.closest_atm_text).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.logError("AroundMeFragment", "view non disponibile: " + e.getMessage());
        }
    }

    @Override
    public void zoomToBounds(final LatLng ourRef, final LatLng target) {
        if (getView() != null) {
            if (activity.isLocationReady()) {
                SwipeLayout swipe = (SwipeLayout) getView().findViewById(R.id.around_me_atm);
                swipe.addSwipeListener(swipeListener);
                swipe.setSwipeEnabled(true);
                getView().findViewById(R.id.show_path_atm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openDirections(ourRef, target);
                    }
                });
            }
        }
    }

    @Override
    public void showPlaceDetails(AroundMePlace place, int totalResult) {
        try {
            if (activity.isLocationReady()) {
                TextView title = (TextView) getView().findViewById(R.id.closest_p2b_text);
                float distFromCurrent = 0f;
                try {
                    distFromCurrent = Float.parseFloat(place.getCity());
                    place.setDistance(distFromCurrent);
                } catch (Exception e) {
                    LogUtils.logInfo("AroundMeFragment", "errore nel parsing a float della distanza");
                }
                place.setCity(AroundMeUtils.formatDistance(distFromCurrent));
                title.setText(getString(R.string.il_piu_vicino) + " " + place.getCity() + " - ");
                ((TextView) getView().findViewById(R.id.closest_p2b_address_text)).setText(place.getAddress());
                if (totalResult > 0) {
                    getView().findViewById(R.id.notification_p2b_view).setVisibility(View.VISIBLE);
                    ((TextView) getView().findViewById(R.id.notification_p2b)).setText(String.valueOf(totalResult));
                }
            } else {
                getView().findViewById(R.id.closest_p2b_text).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.logError("AroundMeFragment", "view non disponibile: " + e.getMessage());
        }
    }

    @Override
    public void moveCamera(final LatLng ourRef, final LatLng target) {
        if (getView() != null) {
            if (activity.isLocationReady()) {
                SwipeLayout swipe = (SwipeLayout) getView().findViewById(R.id.around_me_p2b);
                swipe.addSwipeListener(swipeListener);
                swipe.setSwipeEnabled(true);
                getView().findViewById(R.id.show_path_p2b).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openDirections(ourRef, target);
                    }
                });
            }
        }
    }

    @Override
    public void showPlaceMarker(AroundMePlace place, int totalResult) {
        try {
            if (activity.isLocationReady()) {
                TextView title = (TextView) getView().findViewById(R.id.closest_filiale_text);
                float distFromCurrent = 0f;
                try {
                    distFromCurrent = Float.parseFloat(place.getCity());
                    place.setDistance(distFromCurrent);
                } catch (Exception e) {
                    LogUtils.logInfo("AroundMeFragment", "errore nel parsing a float della distanza");
                }
                place.setCity(AroundMeUtils.formatDistance(distFromCurrent));
                title.setText(getString(R.string.la_piu_vicina) + " " + place.getCity() + " - ");
                ((TextView) getView().findViewById(R.id.closest_filile_address_text)).setText(place.getAddress());
                if (totalResult > 0) {
                    getView().findViewById(R.id.notification_filiali_view).setVisibility(View.VISIBLE);
                    ((TextView) getView().findViewById(R.id.notification_filiali)).setText(String.valueOf(totalResult));
                }
            } else {
                getView().findViewById(R.id.closest_filiale_text).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.logError("AroundMeFragment", "view non disponibile: " + e.getMessage());
        }
    }

    @Override
    public void drawRoute(final LatLng ourRef, final LatLng target) {
        if (getView() != null) {
            if (activity.isLocationReady()) {
                SwipeLayout swipe = (SwipeLayout) getView().findViewById(R.id.around_me_filiali);
                swipe.addSwipeListener(swipeListener);
                swipe.setSwipeEnabled(true);
                getView().findViewById(R.id.show_path_filiali).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openDirections(ourRef, target);
                    }
                });
            }
        }
    }

    @Override
    public void removePlaceMarker(AroundMePlace place, int totalResult) {
        try {
            if (activity.isLocationReady()) {
                TextView title = (TextView) getView().findViewById(R.id.closest_inOfferta_text);
                float distFromCurrent = 0f;
                try {
                    distFromCurrent = Float.parseFloat(place.getCity());
                    place.setDistance(distFromCurrent);
                } catch (Exception e) {
                    LogUtils.logInfo("AroundMeFragment", "errore nel parsing a float della distanza");
                }
                place.setCity(AroundMeUtils.formatDistance(distFromCurrent));
                title.setText(getString(R.string.il_piu_vicino) + " " + place.getCity() + " - ");
                ((TextView) getView().findViewById(R.id.closest_inOfferta_address_text)).setText(place.getAddress());
                if (totalResult > 0) {
                    getView().findViewById(R.id.notification_inOfferta_view).setVisibility(View.VISIBLE);
                    ((TextView) getView().findViewById(R.id.notification_inOfferta)).setText(String.valueOf(totalResult));
                }
            } else {
                getView().findViewById(R.id.closest_inOfferta_text).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.logError("AroundMeFragment", "view non disponibile: " + e.getMessage());
        }
    }

    private void showCantShowDealsFragment(){
        // Uses slide animations and adds the replacement to the back stack, so pressing back
        // returns to this fragment.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        fragmentTransaction.replace(R.id.around_me_container, new AroundMeCantShowDealsFragment(), null).addToBackStack(null).commit();
    }

    private void openDirections(LatLng startPosition, LatLng endPosition) {
        // Joins latitude and longitude with a comma using Java's double text, so a start of 45.0,
        // 9.0 yields "saddr=45.0,9.0"; the destination goes in daddr. ACTION_VIEW leaves the
        // handler to the system, and an attached context is required.
        String uri = "http://maps.google.com/maps?saddr=" + startPosition.latitude + "," + startPosition.longitude + "&daddr=" + endPosition.latitude + "," + endPosition.longitude;
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(uri));
        getContext().startActivity(intent);
    }

    @Override
    public void showTypeAt(AROUND_ME_TYPES type, LatLng position) {
        // Opens the list fragment for the type, pushed under the "homeFragment" back-stack name,
        // with the type's toString() as the "poiType" argument.
        final FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        AroundMeListFragment aroundMeListFragment = AroundMeListFragment.newInstance();
        if (!skipToFiliali) {
            transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
        transaction.addToBackStack("homeFragment");
        transaction.replace(R.id.around_me_container, aroundMeListFragment);
        Bundle bundle = new Bundle();
        bundle.putString("poiType", type.toString());
        // The position becomes the default when location is ready, or for FILIALI when
        // isFilialeReceived() is true, or for OFFERTE or P2B when a search position exists.
        // Otherwise the default position is cleared.
        if (activity.isLocationReady() || (type.equals(AROUND_ME_TYPES.FILIALI) && activity.isFilialeReceived())
                || ((type.equals(AROUND_ME_TYPES.OFFERTE) || type.equals(AROUND_ME_TYPES.P2B)) && activity.getSearchPosition() != null)) {
            activity.setDefaultPosition(position);
        } else
            activity.setDefaultPosition((LatLng) null);
        aroundMeListFragment.setArguments(bundle);
        transaction.commit();
    }

    @Override
    public void showTypeMarkers(AROUND_ME_TYPES type, LatLng position) {
        // Opens the map fragment the same way as showTypeAt, but first clears the search position
        // and the stored FilialeGeoloc. The default position is kept only when location is ready.
        final FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        AroundMeMapFragment aroundMeMapFragment = AroundMeMapFragment.newInstance();
        if (!skipToFiliali) {
            transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
        transaction.addToBackStack("homeFragment");
        transaction.replace(R.id.around_me_container, aroundMeMapFragment);
        Bundle bundle = new Bundle();
        bundle.putString("poiType", type.toString());
        activity.setSearchPosition((LatLng) null);
        if (activity.isLocationReady()) {
            activity.setDefaultPosition(position);
        } else
            activity.setDefaultPosition(null);
        activity.setFilialeGeoloc((FilialeGeoloc) null);
        aroundMeMapFragment.setArguments(bundle);
        transaction.commit();
    }

    public void hideLoader() {
        // Does nothing once the view is gone; otherwise it calls the host's showProgress.
        if (getView() != null)
            AroundMeActivity.class.cast(getActivity()).showProgress();
    }

    @Override
    public void clearMap() {
        // Does nothing once the view is gone; otherwise it calls the host's hideProgress, with no
        // map work here.
        if (getView() != null)
            AroundMeActivity.class.cast(getActivity()).hideProgress();
    }

    @Override
    public void hidePlaceCard() {
        // ATM mode acts as an ATM tap and filiali mode as a filiali tap. fromAtmSmart wins when
        // both are set, and a plain launch does nothing.
        if (getView() != null) {
            if (fromAtmSmart)
                onPoiClickListener.onClick(getView().findViewById(R.id.around_me_show_ATM));
            else if (skipToFiliali)
                onPoiClickListener.onClick(getView().findViewById(R.id.around_me_show_filiali));
        }
    }

    @Override
    public void onConnected(final Bundle bundle) {
        // A high-accuracy request every 2000 ms, accepting updates as often as every 1000 ms.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(2000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Activity.checkSelfPermission exists only from API 23, so the SDK test must come first in
        // the || chain. Below M, install-time permissions are enough.
        if (activity.isLocationReady()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            if (activity.isLocationReady()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            } else
                hidePlaceCard();
        } else {
            // Without the ready flag or a granted permission, it falls back to the token search.
            // Without a token, clearMap hides the progress.
            if (ricordamiResponse != null && ricordamiResponse.getPayload() != null && !AroundMeUtils.isBlank(ricordamiResponse.getPayload().getAccessToken()))
                presenter.searchPlaces(getContext(), ricordamiResponse.getPayload().getAccessToken());
            else
                clearMap();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Shows Play services' error dialog for the failure code. Cancelling it finishes the host
        // activity.
        GooglePlayServicesUtil.showErrorDialogFragment(connectionResult.getErrorCode(), getActivity(), this, 6549, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onLocationChanged(Location location) {
        LogUtils.logInfo("AroundMeFragment", "current location -> lat: " + location.getLatitude() + " - lng: " + location.getLongitude() + " - provider: " + location.getProvider());
        // From the ATM entry point, updates keep coming and each fix updates the stored position
        // and clicks the ATM button again. Any other case takes only the first fix. In both, the
        // flag stops the timeout dialog.
        if (getView() != null && fromAtmSmart && activity != null && location != null) {
            locationObtained = true;
            activity.setDefaultPosition(new LatLng(location.getLatitude(), location.getLongitude()));
            this.presenter.setUserLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            onPoiClickListener.onClick(getView().findViewById(R.id.around_me_show_ATM));
        } else {

            googleApiClient.disconnect();
            locationObtained = true;
            // After loading places at the fix, a token search follows when a token exists.
            // Otherwise the mode's button is auto-tapped and the progress hidden.
            this.presenter.loadPlacesAt(new LatLng(location.getLatitude(), location.getLongitude()), getContext());
            if (ricordamiResponse != null && ricordamiResponse.getPayload() != null && !AroundMeUtils.isBlank(ricordamiResponse.getPayload().getAccessToken()))
                presenter.searchPlaces(getContext(), ricordamiResponse.getPayload().getAccessToken());
            else {
                hidePlaceCard();
                clearMap();
            }
        }
    }

    @Override
    public void hideList() {
    }

    @Override
    public void showEmptyMessage() {
        // Shows the generic error message through the activity's support fragment manager.
        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getContext(), getString(R.string.generic_error_message));
    }

    @Override
    public void showRetry() {
        // Logs on every call, but only the first call clears the session and finishes the
        // activity.
        LogUtils.logInfo("AroundMeFragment", "closing Activity after INVALID_SESSION received!");

        if (!sessionClosed) {
            sessionClosed = true;
            clearSession();
            getActivity().finish();
        }
    }
    private void clearSession() {
        // Cancels every pending network request, then empties the cookie store. The cast requires
        // the configured client's cookie jar to be a CookieHandler, or it throws
        // ClassCastException.
        NetworkRequestManager.cancelAllRequests();
        CookieHandler cookieHandler = CookieHandler.class.cast(NetworkConfigurator.getInstance().getClient().cookieJar());
        cookieHandler.clearCookies();
    }
}
