package com.velvonia.presentation.fragment.aroundme;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.velvonia.R;
import com.velvonia.applogic.contracts.aroundme.AroundMeMapContracts;
import com.velvonia.applogic.permissions.LocalPermissionsManager;
import com.velvonia.applogic.presenters.AroundMeMapPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.Filiale;
import com.velvonia.model.Negozio;
import com.velvonia.model.Repository;
import com.velvonia.model.constants.AROUND_ME_TYPES;
import com.velvonia.model.networking.services.dettaglioAtm.AtmGeoloc;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.model.networking.services.ricercaDeal.response.Deal;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.FilialeGeoloc;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.presentation.activity.AppuntamentiActivity;
import com.velvonia.presentation.activity.AroundMeActivity;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.activity.PrelievoCardlessActivity;
import com.velvonia.presentation.adapter.DealPreviewAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.indicator.PagerIndicator;
import com.velvonia.presentation.views.utils.AroundMeUtils;
import com.velvonia.presentation.views.utils.JiffyPreLoginUtils;
import com.velvonia.presentation.views.utils.JiffyUtils;

import java.util.ArrayList;

/**
 * Acts as its own GoogleApiClient connection and failure callback, fused LocationListener,
 * map-ready callback and presenter View, so all these callbacks reach this one instance and share
 * its fields.
 */
public class AroundMeMapFragment extends Fragment implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
        OnMapReadyCallback, AroundMeMapContracts.View {
    public static final String TAG = AroundMeMapFragment.class.getSimpleName();

    /**
     * Created in onActivityCreated on both paths. It stays null only when the normal path can't
     * read poiType and closes Around Me before the constructor runs. onLocationChanged is the only
     * callback here that checks it for null.
     */
    private AroundMeMapContracts.ActionsListener presenter;
    /**
     * Selects the behaviour of every per-type switch and if chain below. onCreate assigns it and
     * onActivityCreated assigns it again, and the second value wins. In skip-to-filiali mode it is
     * FILIALI regardless of the argument.
     */
    private AROUND_ME_TYPES poiType;
    /**
     * The host, cast in onActivityCreated. The fragment reads and writes shared Around Me state
     * through it, so the host must be an AroundMeActivity or that cast throws ClassCastException.
     */
    private AroundMeActivity activity;
    private View rootView;

    /**
     * Copied from activity.isFilialeReceived() on every onResume, so it records whether a
     * reference filiale arrived rather than any GPS state. It picks the FILIALI load in
     * onMapReady, hides the position and list icons in onResume, and gates the appointment button
     * in showBranchMarker.
     */
    private boolean locationReady = false;
    /**
     * Read from AroundMeUtils.isAtmFilterEnabled. On the normal path it is passed to the
     * presenter, and for ATM it is re-read in onResume to filter atmList.
     */
    private boolean locationAllowed = true;
    /**
     * True when the host intent carries from_atm_smart. On the normal path the back key then
     * finishes the whole activity instead of popping back stack entries, and around_me_map_back is
     * hidden.
     */
    private boolean fromAtmSmart = false;

    /**
     * Built once in onResume and kept afterwards. It is connected on each resume because onPause
     * and onDestroy disconnect it.
     */
    private GoogleApiClient apiClient;
    /**
     * Refreshed from activity.getFilialeGeoloc() in onResume. It supplies the query key for the
     * presenter, the coordinates for loading filiali near it in onMapReady, and the key compared
     * in showBranchMarker to enable the appointment button.
     */
    private FilialeGeoloc selectedFiliale = null;

    /**
     * The four lists start from the fragment arguments. Each is then overwritten by its
     * show...Markers callback, even with a null or empty result. The filiali, ATM and P2B lists
     * are passed back to the presenter from the details strip and forwarded to
     * AroundMeListFragment by moveMapTo.
     */
    private ArrayList<Filiale> filialiList;
    private ArrayList<AtmGeoloc> atmList;
    private ArrayList<Negozio> p2bList;
    private ArrayList<Deal> dealsList;

    /**
     * The input_search view. It is cast both to InputView and to EditText, so the layout must
     * supply a view of both types or those casts throw ClassCastException.
     */
    private View searchInput;
    /**
     * Found in initViews right after inflation. Only showDealList uses the pager and the
     * indicator.
     */
    private ViewPager dealsPager;
    private PagerIndicator pagerIndicator;




    // Metodi utilizzati per l'inizializzazione del Fragment
    public static AroundMeMapFragment newInstance() {
        // Sets no arguments, so callers must add "poiType" and the list entries with setArguments.
        // The normal path of onActivityCreated closes Around Me when poiType can't be read.
        return new AroundMeMapFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads poiType early only to attach tracking features; onActivityCreated reads it again
        // and builds the presenter. The argument must match a constant name exactly, because
        // valueOf throws IllegalArgumentException for any other string and nothing here catches
        // it.
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            String type = getArguments().getString("poiType");

            if (type != null) {
                poiType = AROUND_ME_TYPES.valueOf(type);



                if (poiType != null) {
                    // Every type passes the same near_me feature string and the same vista_mappa
                    // step string, plus a flow string of its own; OFFERTE uses
                    // tealium_flusso_name_inofferta. Any other type attaches nothing.
                    TealiumUtils tealiumUtils = new TealiumUtils(getActivity());

                    switch (poiType) {
                        case FILIALI:
                            if (tealiumUtils != null) {
                                tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_near_me),
                                        getString(R.string.tealium_flusso_name_filiali),
                                        getString(R.string.tealium_step_name_vista_mappa));
                            }
                            break;

                        case OFFERTE:
                            if (tealiumUtils != null) {
                                tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_near_me),
                                        getString(R.string.tealium_flusso_name_inofferta),
                                        getString(R.string.tealium_step_name_vista_mappa));
                            }
                            break;

                        case ATM:
                            if (tealiumUtils != null) {
                                tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_near_me),
                                        getString(R.string.tealium_flusso_name_atm),
                                        getString(R.string.tealium_step_name_vista_mappa));
                            }
                            break;

                        case P2B:
                            if (tealiumUtils != null) {
                                tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_near_me),
                                        getString(R.string.tealium_flusso_name_p2b),
                                        getString(R.string.tealium_step_name_vista_mappa));
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A rootView kept from an earlier creation may still be attached to its old container.
        // Removing it first detaches it before a fresh layout is inflated below and replaces the
        // field.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // An InflateException is swallowed. The method then skips initViews and returns the
        // previous rootView, which is null on the first call.
        try {
            rootView = inflater.inflate(R.layout.fragment_aroundme_map_layout, container, false);
            initViews(rootView);
        }
        catch (InflateException e) {

        }

        return rootView;
    }

    /**
     * Shared by list_icon, which calls presenter.loadMap, and around_me_map_back, which calls
     * presenter.onCameraIdle. In skip-to-filiali mode only list_icon gets this listener, and any
     * other id does nothing.
     */
    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.list_icon:
                    presenter.loadMap();
                    break;

                case R.id.around_me_map_back:
                    presenter.onCameraIdle();
                    break;

                default:
                    break;

            }

        }
    };

    /**
     * Set on the whole poi_details_strip. A tap hands the list currently held for the type back to
     * the presenter: filialiList to onBranchesSelected, p2bList to onShopsLoaded and atmList to
     * onAtmsLoaded. OFFERTE falls into default and does nothing.
     */
    private final View.OnClickListener detailsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (poiType) {
                case FILIALI:
                    presenter.onBranchesSelected(filialiList);
                    break;

                case P2B:
                    presenter.onShopsLoaded(p2bList);
                    break;

                case ATM:
                    presenter.onAtmsLoaded(atmList);
                    break;

                default:
                    break;
            }
        }
    };

    private final View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            activity.closeAroundMe(getView());
        }
    };

    /**
     * Called from onCreateView right after inflation, so dealsPager and pagerIndicator belong to
     * the rootView just inflated.
     */
    protected void initViews(View view) {
        LogUtils.logInfo(TAG, "initializing viewPager");

        dealsPager = (ViewPager) view.findViewById(R.id.pager_summary);
        pagerIndicator = (PagerIndicator) view.findViewById(R.id.titles);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The two paths below repeat similar wiring. The skip-to-filiali path forces FILIALI,
        // never calls setLocationEnabled, always searches with searchLocation and reads only the
        // filiali list. The other path reads poiType from the arguments and closes Around Me when
        // it is missing.
        fromAtmSmart = getActivity().getIntent().getBooleanExtra("from_atm_smart", false);
        activity = AroundMeActivity.class.cast(getActivity());

        if(activity.isSkipToFilialiMap()){
            // Overrides whatever onCreate read from the arguments, so every later switch in this
            // mode takes its FILIALI case.
            poiType = AROUND_ME_TYPES.valueOf("FILIALI");
            presenter = new AroundMeMapPresenter(Repository.getInstance(), this, poiType, activity);



            searchInput = getView().findViewById(R.id.input_search);

            // Making the root view focusable in touch mode and giving it focus lets it receive key
            // events. The OnKeyListener below needs that to see the back key.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();

            if (getView() != null) {
                getView().setOnKeyListener( new View.OnKeyListener() {
                    @Override
                    public boolean onKey( android.view.View v, int keyCode, android.view.KeyEvent event ) {
                        // Acting only on ACTION_UP handles each press once, and returning true
                        // consumes it so the default back handling does not also run.
                        if( (keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP )) {
                            hideKeyboard((EditText) searchInput);
                            activity.closeAroundMe(getView());
                            return true;
                        }
                        return false;
                    }
                } );

                // icona nell'input indica la possibilità di effettuare la ricerca
                ((InputView) searchInput).setIconEnabled(true);
                ((InputView) searchInput).setSingleLine(true);
                ((InputView) searchInput).setOnIconClickListener(new InputView.OnIconClickListener() {
                    @Override
                    public void onIconClick(View view) {
                        LogUtils.logInfo(TAG, "ricerca sportelli bancomat atm");

                        // In this mode the search icon and the IME action both call searchLocation
                        // directly instead of going through performSearch.
                        if (poiType != null) {
                            presenter.searchLocation(getContext(), ((InputView) searchInput).getText());
                        }
                    }
                });

                ((InputView) searchInput).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                        // DONE and NEXT are treated alike: the keyboard is hidden, the details
                        // strip is cleared and the typed text is searched. Returning true stops
                        // further IME handling.
                        if ((i == EditorInfo.IME_ACTION_DONE) || (i == EditorInfo.IME_ACTION_NEXT)) {
                            hideKeyboard((EditText) searchInput);

                            if (poiType != null) {
                                getView().findViewById(R.id.poi_details_strip).setVisibility(View.GONE);
                                presenter.searchLocation(getContext(), ((InputView) searchInput).getText());
                            }

                            return true;
                        }

                        return false;
                    }

                });
            }

            // In this mode around_me_map_back is only made INVISIBLE, keeping its layout space,
            // and gets no listener, so only list_icon calls the presenter.
            final View searchPosition = getView().findViewById(R.id.around_me_map_back);
            final View view = getView().findViewById(R.id.list_icon);
            final View poiDetailsLayout = getView().findViewById(R.id.poi_details_strip);

            poiDetailsLayout.setOnClickListener(detailsClickListener);
            view.setOnClickListener(backClickListener);
            searchPosition.setVisibility(View.INVISIBLE);


            // getMapAsync returns at once and calls onMapReady later, after the presenter above
            // already exists. The layout must hold a SupportMapFragment with id map.
            SupportMapFragment mapFragment = (SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);

            Bundle args = getArguments();
            // A missing bundle or a value of another type is only logged and leaves filialiList
            // null. The ATM, P2B and deal lists are not read in this mode.
            try {
                this.filialiList = (ArrayList<Filiale>) args.getSerializable("AroundMe.listFiliali");
            } catch (Exception e) {
                LogUtils.logInfo(TAG, "error get Argument getListFiliale");
            }

        }else {


            // A missing bundle or poiType makes getString or valueOf throw. The catch closes
            // Around Me and returns before the presenter is built, so none of the wiring below
            // happens.
            Bundle args = getArguments();

            try {
                String type = args.getString("poiType");
                this.poiType = AROUND_ME_TYPES.valueOf(type);
            }
            catch (Exception e) {
                LogUtils.logInfo(TAG, "error get poiType");
                activity.closeAroundMe(getView());
                return;
            }

            presenter = new AroundMeMapPresenter(Repository.getInstance(), this, poiType, activity);
            // The ATM filter preference reaches the presenter before any search or map load can
            // run.
            locationAllowed = AroundMeUtils.isAtmFilterEnabled(getContext());
            presenter.setLocationEnabled(locationAllowed);

            searchInput = getView().findViewById(R.id.input_search);

            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            if (getView() != null) {
                getView().setOnKeyListener( new View.OnKeyListener() {
                    @Override
                    public boolean onKey( android.view.View v, int keyCode, android.view.KeyEvent event ) {
                        if( (keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP )) {
                            // popBackStackImmediate with POP_BACK_STACK_INCLUSIVE removes the
                            // entry named homeFragment and every entry above it. With fromAtmSmart
                            // the host activity is finished instead.
                            if (fromAtmSmart) {
                                getActivity().finish();
                            }
                            else {
                                hideKeyboard((EditText) searchInput);
                                getActivity().getSupportFragmentManager().popBackStackImmediate("homeFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            }
                            return true;
                        }
                        return false;
                    }
                } );


                // icona nell'input indica la possibilità di effettuare la ricerca
                ((InputView) searchInput).setIconEnabled(true);
                ((InputView) searchInput).setSingleLine(true);

                ((InputView) searchInput).setOnIconClickListener(new InputView.OnIconClickListener() {
                    @Override
                    public void onIconClick(View view) {
                        LogUtils.logInfo(TAG, "ricerca sportelli bancomat atm");

                        // Unlike the skip-to-filiali path, searches here go through performSearch,
                        // which picks the presenter call by type.
                        performSearch();
                    }
                });

                ((InputView) searchInput).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                        if ((i == EditorInfo.IME_ACTION_DONE) || (i == EditorInfo.IME_ACTION_NEXT)) {
                            hideKeyboard((EditText) searchInput);

                            performSearch();
                            return true;
                        }

                        return false;
                    }

                });

            }


            final View searchPosition = getView().findViewById(R.id.around_me_map_back);
            final View view = getView().findViewById(R.id.list_icon);
            final View poiDetailsLayout = getView().findViewById(R.id.poi_details_strip);

            poiDetailsLayout.setOnClickListener(detailsClickListener);
            // Here around_me_map_back does get backClickListener, and it is removed from the
            // layout (GONE) only for the from_atm_smart entry.
            searchPosition.setOnClickListener(backClickListener);
            if(fromAtmSmart){
                searchPosition.setVisibility(View.GONE);
            }
            view.setOnClickListener(backClickListener);


            SupportMapFragment mapFragment = (SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);

            // ATM, P2B and deal lists are read as parcelable lists and filiali as a serializable
            // one; a missing key leaves the field null.
            this.atmList = args.getParcelableArrayList("AroundMe.listAtm");
            this.filialiList = (ArrayList<Filiale>) args.getSerializable("AroundMe.listFiliali");
            this.p2bList = args.getParcelableArrayList("AroundMe.listP2B");
            this.dealsList = args.getParcelableArrayList("AroundMe.listOfferte");

        }
    }

    private void performSearch() {
        // Hides the details strip first so the summary of a previous marker is not left showing.
        // It then sends the raw input text to the search call for the type: searchLocation,
        // searchAtms, searchShops or searchDeals. There is no check for empty text here.
        if (poiType != null) {
            getView().findViewById(R.id.poi_details_strip).setVisibility(View.GONE);

            switch (poiType) {
                case FILIALI:
                    presenter.searchLocation(getContext(), ((InputView) searchInput).getText());
                    break;

                case ATM:
                    presenter.searchAtms(getContext(), ((InputView) searchInput).getText());
                    break;

                case P2B:
                    presenter.searchShops(getContext(), ((InputView) searchInput).getText());
                    break;

                case OFFERTE:
                    presenter.searchDeals(getContext(), ((InputView) searchInput).getText());
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The client is built only on the first resume and reused afterwards. connect runs on
        // every resume because onPause disconnects it.
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(getContext()).addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                    .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                    .addApi(LocationServices.API).build();
        }

        if (!apiClient.isConnected()) {
            apiClient.connect();
        }

        // Re-read on each resume so state changed by other Around Me screens is picked up. A
        // received filiale key is sent to presenter.onQueryChanged.
        locationReady = activity.isFilialeReceived();
        selectedFiliale = activity.getFilialeGeoloc();

        if (selectedFiliale != null) {
            presenter.onQueryChanged(selectedFiliale.getChiave());
        }

        if(activity.isSkipToFilialiMap()) {
            final LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            // A provider check that throws leaves its flag false, which counts as a disabled
            // provider.
            boolean gps_enabled = false;
            boolean network_enabled = false;
            try {
                gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
            }
            try {
                network_enabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }

            // && binds tighter than ||, so this reads (no fine and no coarse permission) or (GPS
            // and network both off). Example: fine granted but both providers off still takes this
            // branch; coarse granted with network on goes to the else and marks location ready.
            if ((ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) || !gps_enabled && !network_enabled) {

                // Without usable location, the centre button re-centres on the activity's filiale
                // geoloc when the type is FILIALI, a filiale was received and location is not
                // ready; otherwise it uses the activity's current position. Either way it reloads
                // places there with loadPlacesNear and clears the activity address. A view holds
                // one click listener, so a setOnClickListener further down can replace this one.
                final View currentPosition = getView().findViewById(R.id.center_position_icon);

                currentPosition.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.setAddress(null);
                        activity.setUseMapPosition(false);
                        if(poiType == AROUND_ME_TYPES.FILIALI && activity.isFilialeReceived() && !activity.isLocationReady() && activity.getFilialeGeoloc()!=null){
                            activity.setMapPosition(new LatLng(activity.getFilialeGeoloc().getLatitudine(),activity.getFilialeGeoloc().getLongitudine()));
                            presenter.onLocationChanged(new LatLng(activity.getFilialeGeoloc().getLatitudine(),activity.getFilialeGeoloc().getLongitudine()));
                            presenter.loadPlacesNear(activity.getFilialeGeoloc().getLatitudine(), activity.getFilialeGeoloc().getLongitudine(), getContext());
                        }else {
                            presenter.onLocationChanged(activity.getCurrentPosition());
                            presenter.loadPlacesNear(activity.getCurrentPosition().latitude, activity.getCurrentPosition().longitude, getContext());
                            activity.setMapPosition(activity.getCurrentPosition());
                        }
                    }

                });

            } else {
                // Marks the shared location state ready. The checks below, onMapReady,
                // showBranchMarker and onConnected all read that flag.
                activity.setLocationReady(true);
            }
            if (getView() != null) {
                final View poiDetailsLayout = getView().findViewById(R.id.poi_details_strip);
                poiDetailsLayout.setVisibility(View.GONE);

                // The dialog shows only while listVisible is true. Clearing listVisible first
                // means a later resume does not show it again.
                if (!activity.isLocationReady() && activity.isListVisible()) {
                    activity.setListVisible(false);
                    GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "",
                            getString(R.string.dialog_impossibile_accedere_alla_posizione), "Ok");
                    dialog.setCancelable(false);
                    dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
                }

                // Three outcomes. With no location and no received filiale, both icons are hidden.
                // With no location and a non-FILIALI type, the centre icon is hidden, and so is
                // the list icon except for OFFERTE. Otherwise the centre button gets a listener.
                // In this mode poiType is FILIALI, so the middle case can't run.
                if (!activity.isLocationReady() && !locationReady) {
                    getView().findViewById(R.id.center_position_icon).setVisibility(View.GONE);
                    getView().findViewById(R.id.list_icon).setVisibility(View.GONE);
                } else if (!activity.isLocationReady() && !poiType.equals(AROUND_ME_TYPES.FILIALI)) {
                    getView().findViewById(R.id.center_position_icon).setVisibility(View.GONE);
                    if(!poiType.equals(AROUND_ME_TYPES.OFFERTE))
                        getView().findViewById(R.id.list_icon).setVisibility(View.GONE);
                } else {

                    final View currentPosition = getView().findViewById(R.id.center_position_icon);

                    currentPosition.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike the no-location listener above, this one leaves the activity
                            // address as it is.
                            activity.setUseMapPosition(false);
                            if (poiType == AROUND_ME_TYPES.FILIALI && activity.isFilialeReceived() && !activity.isLocationReady() && activity.getFilialeGeoloc() != null) {
                                activity.setMapPosition(new LatLng(activity.getFilialeGeoloc().getLatitudine(), activity.getFilialeGeoloc().getLongitudine()));
                                presenter.onLocationChanged(new LatLng(activity.getFilialeGeoloc().getLatitudine(), activity.getFilialeGeoloc().getLongitudine()));
                                presenter.loadPlacesNear(activity.getFilialeGeoloc().getLatitudine(), activity.getFilialeGeoloc().getLongitudine(), getContext());
                            } else {
                                presenter.onLocationChanged(activity.getCurrentPosition());
                                if (poiType == AROUND_ME_TYPES.FILIALI) {
                                    presenter.loadPlacesNear(activity.getCurrentPosition().latitude, activity.getCurrentPosition().longitude, getContext());
                                } else if (poiType == AROUND_ME_TYPES.ATM) {
                                    presenter.loadShopsNear(activity.getCurrentPosition().latitude, activity.getCurrentPosition().longitude, getContext());
                                } else if (poiType == AROUND_ME_TYPES.P2B) {
                                    presenter.loadAtmsNear(activity.getCurrentPosition().latitude, activity.getCurrentPosition().longitude, getContext());
                                }
                                activity.setMapPosition(activity.getCurrentPosition());
                            }
                        }

                    });

                }

                // Skip mode shows the parla_con_noi_aroundMe title and hides the filter icon.
                TextView title = (TextView) getView().findViewById(R.id.title_around_me);
                title.setText(this.getString(R.string.parla_con_noi_aroundMe));
                getView().findViewById(R.id.filter_icon).setVisibility(View.GONE);
            }

            AccessibilityUtils.announce(getContext(), (CharSequence) this.getString(R.string.parla_con_noi_aroundMe));

        }else {
            if (getView() != null) {
                final View poiDetailsLayout = getView().findViewById(R.id.poi_details_strip);
                poiDetailsLayout.setVisibility(View.GONE);

                Bundle args = getArguments();

                // Arriving from the list view clears listVisible before the check below, so the
                // no-location dialog is not shown on that return.
                if(args.getBoolean("AroundMe.fromListView")){
                    activity.setListVisible(false);
                }

                if(!activity.isLocationReady() && activity.isListVisible()){
                    activity.setListVisible(false);
                    GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "",
                            getString(R.string.dialog_impossibile_accedere_alla_posizione), "Ok");
                    dialog.setCancelable(false);
                    dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
                }

                // Same visibility rules as the skip path. Example: ATM with location not ready but
                // a filiale received hides both icons; the same case with OFFERTE keeps list_icon.
                if (!activity.isLocationReady() && !locationReady) {
                    getView().findViewById(R.id.center_position_icon).setVisibility(View.GONE);
                    getView().findViewById(R.id.list_icon).setVisibility(View.GONE);
                } else if (!activity.isLocationReady() && !poiType.equals(AROUND_ME_TYPES.FILIALI)) {
                    getView().findViewById(R.id.center_position_icon).setVisibility(View.GONE);
                    if(!poiType.equals(AROUND_ME_TYPES.OFFERTE))
                        getView().findViewById(R.id.list_icon).setVisibility(View.GONE);
                } else {

                    final View currentPosition = getView().findViewById(R.id.center_position_icon);

                    currentPosition.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // In the same FILIALI case as the skip path, the map centres on the
                            // activity's filiale geoloc. Otherwise it centres on getBasePosition
                            // and loads near it by type, OFFERTE included.
                            activity.setUseMapPosition(false);
                            if(poiType == AROUND_ME_TYPES.FILIALI && activity.isFilialeReceived() && !activity.isLocationReady() && activity.getFilialeGeoloc()!=null){
                                LogUtils.logInfo(TAG, "FILIALI: user not geo - centering position on reference branch coordinates");

                                activity.setMapPosition(new LatLng(activity.getFilialeGeoloc().getLatitudine(),activity.getFilialeGeoloc().getLongitudine()));
                                presenter.onLocationChanged(new LatLng(activity.getFilialeGeoloc().getLatitudine(),activity.getFilialeGeoloc().getLongitudine()));
                                presenter.loadPlacesNear(activity.getFilialeGeoloc().getLatitudine(), activity.getFilialeGeoloc().getLongitudine(), getContext());
                            }else {
                                LogUtils.logInfo(TAG, "user geo - centering position on user coordinates or residential address");
                                presenter.onLocationChanged(activity.getBasePosition());
                                if(poiType == AROUND_ME_TYPES.FILIALI){
                                    presenter.loadPlacesNear(activity.getBasePosition().latitude, activity.getBasePosition().longitude, getContext());
                                }else if (poiType == AROUND_ME_TYPES.ATM) {
                                    presenter.loadShopsNear(activity.getBasePosition().latitude, activity.getBasePosition().longitude, getContext());
                                }else if (poiType == AROUND_ME_TYPES.P2B) {
                                    presenter.loadAtmsNear(activity.getBasePosition().latitude, activity.getBasePosition().longitude, getContext());
                                }else if (poiType == AROUND_ME_TYPES.OFFERTE) {
                                    presenter.loadDealsNear(activity.getBasePosition().latitude, activity.getBasePosition().longitude, getContext());
                                }
                            }
                        }

                    });

                }
            }



            // Any exception while setting titles or filter icons, such as a missing view, is
            // logged and the rest of this switch is skipped. The accessibility announcement after
            // it still runs.
            try {
                switch (poiType) {
                    case FILIALI:
                        if (getView() != null) {
                            TextView title = (TextView) getView().findViewById(R.id.title_around_me);
                            title.setText(this.getString(R.string.filiali));

                            getView().findViewById(R.id.filter_icon).setVisibility(View.GONE);
                        }

                        break;

                    case OFFERTE: case P2B: case ATM:
                        if (poiType == AROUND_ME_TYPES.OFFERTE) {
                            TextView title = (TextView) getView().findViewById(R.id.title_around_me);
                            title.setText(this.getString(R.string.bonus_shopping));

                            // A stored search query means a deal filter is applied, so the icon
                            // shows the active state, whose tap clears that filter.
                            if (activity.getSearchQuery() != null) {
                                this.showActiveFilter();
                            } else {
                                this.showInactiveFilter();
                            }
                        }

                        else if (poiType == AROUND_ME_TYPES.ATM) {
                            TextView title = (TextView) getView().findViewById(R.id.title_around_me);
                            title.setText(this.getString(R.string.sportelli_bancomat_atm));

                            // Re-read on each resume and applied to atmList, so a filter choice
                            // made while the map was not resumed takes effect here before any new
                            // load.
                            this.locationAllowed = AroundMeUtils.isAtmFilterEnabled(this.getContext());

                            if (this.atmList != null) {
                                this.atmList = AroundMeUtils.filterAtmGeoloc(this.atmList, this.locationAllowed);
                            }

                            // Replaces the map with AroundMeFilterAtmFragment on the back stack.
                            // Back then returns to a recreated map view, whose onResume applies
                            // the filter again.
                            getView().findViewById(R.id.filter_icon).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AroundMeFilterAtmFragment searchFragment = AroundMeFilterAtmFragment.newInstance();
                                    FragmentTransaction transaction = AroundMeMapFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                                    transaction.addToBackStack(null);
                                    transaction.replace(R.id.around_me_container, searchFragment);
                                    transaction.commit();
                                }
                            });
                        }

                        else if (poiType == AROUND_ME_TYPES.P2B) {
                            TextView title = (TextView) getView().findViewById(R.id.title_around_me);
                            title.setText(this.getString(R.string.negozi_p2b));

                            if (this.p2bList != null) {
                                this.p2bList = AroundMeUtils.identityNegozi(p2bList);
                            }

                            // The P2B filter icon gets an empty listener and is hidden.
                            // goToJiffyPayment is shown here, and showShopDetails sets its click.
                            getView().findViewById(R.id.filter_icon).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            getView().findViewById(R.id.filter_icon).setVisibility(View.GONE);

                            getView().findViewById(R.id.goToJiffyPayment).setVisibility(View.VISIBLE);
                        }

                        break;

                    default:
                        break;
                }
            } catch (Exception ex) {
                LogUtils.logError(TAG, "impossibile recuperare argomenti - exception: " + ex.getMessage());
            }

            AccessibilityUtils.announce(getContext(), (CharSequence) (this.getString(R.string.vicino_a_me) + " " + this.getString(R.string.caricamento_coompletato_content_description)));
        }
    }

    // Permette di filtrare le offerte mostrate ricevendo il codice categoria come parametro della query
    public void filterDeals(String category) {
        // Filters only when deals exist and the category is not blank; otherwise the presenter is
        // not called. dealsList itself is not reassigned here, so refreshDeals can send the full
        // list again when the filter is cleared. The icon state is refreshed from
        // activity.getSearchQuery() in every case.
        if (this.dealsList != null && this.dealsList.size() > 0 && !StringUtils.isBlank(category)) {
            ArrayList<Deal> filteredDeals = AroundMeUtils.filterDealsByCategory(this.dealsList, category);
            this.presenter.onDealsLoaded(filteredDeals);
        }

        if (activity.getSearchQuery() != null) {
            this.showActiveFilter();
        }

        else {
            this.showInactiveFilter();
        }
    }

    /**
     * Pairs with showInactiveFilter. In the active state a tap clears the activity query, switches
     * the icon back and resends the unfiltered dealsList.
     */
    private void showActiveFilter() {
        ImageView filterIcon = (ImageView) getView().findViewById(R.id.filter_icon);
        filterIcon.setImageResource(R.drawable.icon_filtro_attivo);
        getView().findViewById(R.id.filter_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setSearchQuery(null);
                showInactiveFilter();
                refreshDeals();
            }
        });
    }

    /**
     * In the inactive state a tap opens the deals filter panel through openDealsFilter.
     */
    private void showInactiveFilter() {
        ImageView filterIcon = (ImageView) getView().findViewById(R.id.filter_icon);
        filterIcon.setImageResource(R.drawable.icon_filtro);
        getView().findViewById(R.id.filter_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDealsFilter();
            }
        });
    }

    private void refreshDeals() {
        // A null or empty list is skipped, so clearing the filter with no deals loaded leaves the
        // map unchanged.
        if (this.dealsList != null && this.dealsList.size() > 0) {
            this.presenter.onDealsLoaded(this.dealsList);
        }
    }

    private void openDealsFilter() {
        // The filter fragment is added on top rather than replacing the map. This fragment and its
        // dealsList therefore stay alive as the target passed with setFilterTarget, and the back
        // stack entry lets back remove the panel.
        AroundMeFilterDealsFragment searchFragment = AroundMeFilterDealsFragment.newInstance();
        searchFragment.setFilterTarget(this);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom, R.anim.fixed_animation, R.anim.slide_out_to_bottom);
        transaction.add(R.id.around_me_container, searchFragment);
        transaction.commit();

    }


    @Override
    public void onPause() {
        super.onPause();

        // Disconnects while paused, and onResume reconnects the same client. apiClient exists here
        // because onResume has already run.
        if (apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers a client that is still connected when the fragment is destroyed.
        if (apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }

    @Override
	public void clearMarkers(){
		// Hides the keyboard, then replaces the map with a new AroundMeFragment without a back
		// stack entry. hideDealsPanel then hides the progress indicator and restores
		// accessibility.
		hideKeyboard((EditText) searchInput);
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		AroundMeFragment aroundMeFragment = AroundMeFragment.newInstance();

		transaction.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		transaction.replace(R.id.around_me_container, aroundMeFragment);

		transaction.commit();
		hideDealsPanel();
	}

    // Metodi utilizzati per la gestione della mappa

    @Override
    public void onMapReady(GoogleMap map) {
        // setupMap runs first so the presenter holds the map before any load call. The code then
        // splits on location permission. With neither permission, the my-location layer stays off
        // and a stored search position, if any, decides the load. With a permission, the choice
        // also depends on activity.isLocationReady and the fromListView argument.
        presenter.setupMap(map, getContext(), poiType);

        if ((ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {

            // Without fine or coarse permission, the my-location button, the layer and the map
            // toolbar are all disabled.
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.setMyLocationEnabled(false);
            map.getUiSettings().setMapToolbarEnabled(false);

            if (poiType != null) {
                switch (poiType) {
                    case FILIALI:
                        // For FILIALI with no received filiale, filiali load at the search
                        // position, or checkPermissions runs when there is none. With a filiale
                        // received, filiali load near selectedFiliale if it is set.
                        // onLocationChanged gets the search position, which may be null.
                        if (!locationReady) {
                            if(activity.getSearchPosition() != null) {
                                presenter.loadPlacesAtLocation(getContext(), activity.getSearchPosition());
                            }
                            else {
                                presenter.checkPermissions(getContext());
                            }

                            presenter.onLocationChanged(activity.getSearchPosition());
                        } else if (selectedFiliale != null) {
                            presenter.loadPlacesNear(selectedFiliale.getLatitudine(), selectedFiliale.getLongitudine(),getContext());
                        }
                        break;

                    case ATM:
                        // When there is no search position, the fallback call differs by type:
                        // requestLocationUpdates for ATM, stopLocationUpdates for P2B and
                        // refreshMapData for OFFERTE.
                        if(activity.getSearchPosition() != null) {
                            presenter.loadAtmsAtLocation(getContext(), activity.getSearchPosition());
                        }
                        else {
                            presenter.requestLocationUpdates(getContext());
                        }

                        presenter.onLocationChanged(activity.getSearchPosition());
                        break;

                    case P2B:
                        if(activity.getSearchPosition() != null) {
                            presenter.loadShopsAtLocation(getContext(), activity.getSearchPosition());
                        }
                        else {
                            presenter.stopLocationUpdates(getContext());
                        }

                        presenter.onLocationChanged(activity.getSearchPosition());
                        break;

                    case OFFERTE:
                        if(activity.getSearchPosition() != null) {
                            presenter.loadDealsAtLocation(getContext(), activity.getSearchPosition());
                        }
                        else {
                            presenter.refreshMapData(getContext());
                        }

                        presenter.onLocationChanged(activity.getSearchPosition());
                        break;



                    default:
                        break;
                }
            }
        } else {
            // The layer is on when readPermission grants "position" or when the "position"
            // preference is unset (null). Example: permission not granted while the preference
            // holds any non-null value turns the layer off.
            boolean permitted = LocalPermissionsManager.getInstance().readPermission("position", getContext());
            SharedPreferencesService manager = SharedPreferencesService.newInstance();
            String position = manager.getValue("position", getContext());

            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.setMyLocationEnabled(permitted || position == null);
            map.getUiSettings().setMapToolbarEnabled(false);

            if (poiType != null) {
                switch (poiType) {
                    case FILIALI:
                        // FILIALI has four cases. With no filiale and no ready location, it loads
                        // at the search position only when coming from the list view, otherwise it
                        // calls checkPermissions. In skip mode with refresh still enabled, it
                        // loads near selectedFiliale and sets it as the default position. The two
                        // remaining cases redisplay filialiList through onBranchesFiltered.
                        if (!locationReady && !activity.isLocationReady()) {
                            if(activity.getSearchPosition() != null && getArguments().getBoolean("AroundMe.fromListView")){
                                presenter.loadPlacesAtLocation(getContext(), activity.getSearchPosition());
                            }else {
                                presenter.checkPermissions(getContext());
                            }
                        }else if (activity.isSkipToFilialiMap() && !activity.isLocationReady() && activity.isRefreshEnabled()){
                            // Turning refresh off first makes this a one-time load. Later map
                            // readies fall to the onBranchesFiltered cases, and onLocationChanged
                            // no longer reloads on the next fix.
                            activity.setRefreshEnabled(false);

                            if(selectedFiliale != null) {
                                presenter.loadPlacesNear(selectedFiliale.getLatitudine(), selectedFiliale.getLongitudine(),getContext());
                                activity.setDefaultPosition(new LatLng(selectedFiliale.getLatitudine(), selectedFiliale.getLongitudine()));
                                presenter.onLocationChanged(new LatLng(selectedFiliale.getLatitudine(), selectedFiliale.getLongitudine()));
                            }else {
                                presenter.checkPermissions(getContext());
                            }
                        }else if (activity.isSkipToFilialiMap() && !activity.isLocationReady() && !activity.isRefreshEnabled()){
                            presenter.onBranchesFiltered(filialiList);
                        } else {
                            presenter.onBranchesFiltered(filialiList);
                        }
                        break;

                    case ATM:
                        // For ATM, P2B and OFFERTE, a ready location passes the held list to the
                        // presenter. Otherwise the search position is used only after the list
                        // view, and the fallback calls match the no-permission branch.
                        if (!activity.isLocationReady()) {
                            if(activity.getSearchPosition() != null && getArguments().getBoolean("AroundMe.fromListView")){
                                presenter.loadAtmsAtLocation(getContext(), activity.getSearchPosition());
                            }else {
                                presenter.requestLocationUpdates(getContext());
                            }
                        } else {
                            presenter.onAtmsFiltered(atmList);
                        }
                        break;

                    case P2B:
                        if (!activity.isLocationReady()) {
                            if(activity.getSearchPosition() != null && getArguments().getBoolean("AroundMe.fromListView")){
                                presenter.loadShopsAtLocation(getContext(), activity.getSearchPosition());
                            }else {
                                presenter.stopLocationUpdates(getContext());
                            }
                        } else {
                            presenter.onShopsFiltered(p2bList);
                        }
                        break;

                    case OFFERTE:
                        if (!activity.isLocationReady()) {
                            if(activity.getSearchPosition() != null && getArguments().getBoolean("AroundMe.fromListView")){
                                presenter.loadDealsAtLocation(getContext(), activity.getSearchPosition());
                            }else {
                                presenter.refreshMapData(getContext());
                            }
                        } else {
                            presenter.onDealsLoaded(dealsList);
                        }
                        break;

                    default:
                        break;
                }
            }

            // The map finally centres on the activity's search position when it has one, else on
            // its current position.
            if (getActivity() != null) {
                if (activity.getSearchPosition() == null) {
                    presenter.onLocationChanged(activity.getCurrentPosition());
                }
                else {
                    presenter.onLocationChanged(activity.getSearchPosition());
                }
            }
        }
    }

    @Override
    public void showBranchMarker(final Filiale filiale) {
        // The appointment button is hidden first and shown below only for a matching key, so it is
        // not left visible from a previously shown filiale.
        getView().findViewById(R.id.prendi_appuntamento_mono_btn).setVisibility(View.GONE);

        final LinearLayout poiDetailsLayout = (LinearLayout) getView().findViewById(R.id.poi_details_strip);
        // label3 and label4 of the shared strip are hidden for filiali; label1, label2 and label5
        // carry the name, address and opening state.
        poiDetailsLayout.findViewById(R.id.poi_detail_label4).setVisibility(View.GONE);

        ((TextView)poiDetailsLayout.findViewById(R.id.poi_detail_label1)).setText(filiale.getNomeBanca());

        ((TextView)poiDetailsLayout.findViewById(R.id.poi_detail_label2)).setText(filiale.getIndirizzo() + " " +filiale.getComune()+ " (" + filiale.getCodiceProvincia() + ")");

        ((TextView)poiDetailsLayout.findViewById(R.id.poi_detail_label3)).setVisibility(View.GONE);

        // Example: aperta true and cassaAperta false gives filiale_aperta + " - " + cassa_chiusa.
        // aperta null and cassaAperta true gives only cassa_aperta, with no separator. Both null
        // leaves label5 empty.
        String distanceText = "";

        if(filiale.getAperta() != null){
            if (filiale.getAperta())
                distanceText+=this.getString(R.string.filiale_aperta);
            else
                distanceText+=this.getString(R.string.filiale_chiusa);
        }

        if(filiale.getCassaAperta() != null){
            if(!TextUtils.isEmpty(distanceText))
                distanceText+=" - ";
               if (filiale.getCassaAperta())
                    distanceText+=this.getString(R.string.cassa_aperta);
            else
                distanceText+=this.getString(R.string.cassa_chiusa);
        }



        ((TextView)poiDetailsLayout.findViewById(R.id.poi_detail_label5)).setText(distanceText);



        // Distance is measured from the activity's default position and shown only when location
        // is ready; otherwise the distance view turns INVISIBLE and keeps its space. Without a
        // default position, neither happens. A null formatDistance result shows as empty text.
        if (getActivity() != null && this.activity.getDefaultPosition() != null) {
            float distance = AroundMeUtils.distanceMeters(this.activity.getDefaultPosition(), new LatLng(filiale.getLatitudine(), filiale.getLongitudine()));


            if (this.activity.isLocationReady()) {
                ((TextView) poiDetailsLayout.findViewById(R.id.distance_text)).setText((AroundMeUtils.formatDistance(distance) == null) ? "" : AroundMeUtils.formatDistance(distance));
            } else {
                poiDetailsLayout.findViewById(R.id.distance_text).setVisibility(View.INVISIBLE);
            }
        }


        // The button becomes visible when the selected branch key equals this branch key, or
        // equals the key of any entry in its multiservice list. In both cases the click opens the
        // appointment.
        if (locationReady && selectedFiliale != null) {
            if (selectedFiliale.getChiave() != null && selectedFiliale.getChiave().equals(filiale.getChiave())) {
                getView().findViewById(R.id.prendi_appuntamento_mono_btn).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.prendi_appuntamento_mono_btn).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        openAppointment(selectedFiliale);
                    }
                });
            } else if (filiale.getListaFilialiPerMultiservizio() != null && filiale.getListaFilialiPerMultiservizio().size() > 0) {
                for (int i = 0; i < filiale.getListaFilialiPerMultiservizio().size(); i++) {
                    // Null entries and entries with a null key are skipped. Several matches just
                    // set the same visibility and listener again.
                    if (filiale.getListaFilialiPerMultiservizio().get(i) != null && filiale.getListaFilialiPerMultiservizio().get(i).getChiave() != null && filiale.getListaFilialiPerMultiservizio().get(i).getChiave().equals(selectedFiliale.getChiave())) {
                        View perndAppudtamento = getView().findViewById(R.id.prendi_appuntamento_mono_btn);
                        perndAppudtamento.setVisibility(View.VISIBLE);
                        perndAppudtamento.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                openAppointment(selectedFiliale);
                            }
                        });
                    }
                }

            }
        }


        // The route target depends on location state. Example: default position 45.0,9.0 with
        // location ready and the filiale at 45.1,9.2 gives saddr=45.0,9.0&daddr=45.1,9.2. With
        // location not ready and a reference geoloc received, only a daddr with that geoloc is
        // used, not this marker's coordinates. In every other case only this filiale is the daddr.
        final View showDetails = poiDetailsLayout.findViewById(R.id.show_path_button);


        showDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                AroundMeActivity activity = AroundMeMapFragment.this.activity;

                if (activity != null && activity.getDefaultPosition() != null) {
                    if (!activity.isLocationReady() && activity.isFilialeReceived() && activity.getFilialeGeoloc() != null) {
                        intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?daddr=" + activity.getFilialeGeoloc().getLatitudine() + "," + activity.getFilialeGeoloc().getLongitudine()));
                    }

                    else {
                        intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?saddr=" + activity.getDefaultPosition().latitude + "," + activity.getDefaultPosition().longitude + "&daddr=" + filiale.getLatitudine() + "," + filiale.getLongitudine()));
                    }
                }

                else if (activity != null && !activity.isLocationReady() && activity.isFilialeReceived() && activity.getFilialeGeoloc() != null) {
                    intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?daddr=" + activity.getFilialeGeoloc().getLatitudine() + "," + activity.getFilialeGeoloc().getLongitudine()));
                }

                else {
                    intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?daddr=" + filiale.getLatitudine() + "," + filiale.getLongitudine()));
                }

                getContext().startActivity(intent);
            }
        });

        // The strip is made visible before the focus event goes to poi_detail_accessibility, so
        // accessibility services are pointed at the new summary.
        poiDetailsLayout.setVisibility(View.VISIBLE);

        if(getView() != null){
            getView().findViewById(R.id.poi_detail_accessibility).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    private void openAppointment(FilialeGeoloc selectedFiliale) {
        // Wraps the selected FilialeGeoloc in a WrappedGestore and opens AppuntamentiActivity with
        // it, setting FlagFromExternalButton to true.
        WrappedElencoGestori.WrappedGestore gestore = new WrappedElencoGestori.WrappedGestore(selectedFiliale);
        Intent intent = new Intent(getActivity(), AppuntamentiActivity.class);
        intent.putExtra("com.velvonia.presentation.activity.AppuntamentiActivity-EXTRA_GESTORE", gestore);
        intent.putExtra("FlagFromExternalButton", true);
        startActivity(intent);
    }

    @Override
    public void showBranchDetails(Filiale filiale) {
        // Adds a details fragment over the container without a back stack entry. It passes the
        // type as text (String.valueOf turns a null type into "null"), the filiale, and fromMap
        // true.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        final AroundMeShowDetailsFragment detailsFragment = AroundMeShowDetailsFragment.newInstance();

        transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom, R.anim.fixed_animation, R.anim.slide_out_to_bottom);
        transaction.add(R.id.around_me_container, detailsFragment);

        Bundle args = new Bundle();
        args.putString("poiType", String.valueOf(this.poiType));
        args.putSerializable("AroundMe.filiale", filiale);
        args.putBoolean("AroundMe.fromMap", true);
        detailsFragment.setArguments(args);

        transaction.commit();
    }

    @Override
    public void showAtmMarker(AtmGeoloc atm) {
        // Same details overlay as showBranchDetails, carrying the ATM as a parcelable.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        final AroundMeShowDetailsFragment detailsFragment = AroundMeShowDetailsFragment.newInstance();

        transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom, R.anim.fixed_animation, R.anim.slide_out_to_bottom);
        transaction.add(R.id.around_me_container, detailsFragment);

        Bundle args = new Bundle();
        args.putString("poiType", String.valueOf(this.poiType));
        args.putParcelable("AroundMe.atm", atm);
        args.putBoolean("AroundMe.fromMap", true);
        detailsFragment.setArguments(args);

        transaction.commit();
    }

    @Override
    public void showAtmDetails(final AtmGeoloc atm) {
        LinearLayout details = (LinearLayout) getView().findViewById(R.id.poi_details_strip);
        ((TextView)details.findViewById(R.id.poi_detail_label1)).setText(atm.getDescrizioneAzienda());
        ((TextView)details.findViewById(R.id.poi_detail_label2)).setText(atm.getIndirizzo() + " " +atm.getComune()+ " (" + atm.getCodiceProvincia() + ")");

        // label3 shows prelievo_versamento when the funzionalita value contains VERSAMENTO, and
        // prelievo otherwise.
        if (atm.getFunzionalita().contains("VERSAMENTO")) {
            ((TextView)details.findViewById(R.id.poi_detail_label3)).setText(this.getString(R.string.prelievo_versamento));
        } else {
            ((TextView)details.findViewById(R.id.poi_detail_label3)).setText(this.getString(R.string.prelievo));
        }

        // Distance follows the same rule as in showBranchMarker: default position as origin, shown
        // only when location is ready.
        if (getActivity() != null && activity.getDefaultPosition() != null) {
            float distance = AroundMeUtils.distanceMeters(activity.getDefaultPosition(), new LatLng(atm.getLatitudine(), atm.getLongitudine()));

            if (activity.isLocationReady()) {
                ((TextView) details.findViewById(R.id.distance_text)).setText((AroundMeUtils.formatDistance(distance) == null) ? "" : AroundMeUtils.formatDistance(distance));
            }

            else {
                details.findViewById(R.id.distance_text).setVisibility(View.INVISIBLE);
            }
        }

        final View poiDetailsLayout = getView().findViewById(R.id.poi_details_strip);
        poiDetailsLayout.findViewById(R.id.show_path_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = null;

                // Whether a start point is added depends on the activity's current position, while
                // the start coordinates come from its default position.
                if (((AroundMeActivity)getActivity()).getCurrentPosition() != null) {
                    intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?saddr=" + activity.getDefaultPosition().latitude + "," + activity.getDefaultPosition().longitude + "&daddr=" + atm.getLatitudine() + "," + atm.getLongitudine()));
                }
                else {
                    intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?daddr=" + atm.getLatitudine() + "," + atm.getLongitudine()));
                }

                getContext().startActivity(intent);
            }
        });

        // These views belong to the filiale summary in the shared strip, so they are hidden for an
        // ATM.
        details.findViewById(R.id.poi_detail_label4).setVisibility(View.GONE);
        details.findViewById(R.id.poi_detail_label5).setVisibility(View.GONE);
        details.findViewById(R.id.prendi_appuntamento_mono_btn).setVisibility(View.GONE);

        details.setVisibility(View.VISIBLE);

        View cardlessBtn = getView().findViewById(R.id.cardless_withdrawal_btn);

        // The cardless button appears only when AroundMeUtils.isAtmVisible accepts this ATM
        // against AroundMeUtils.filialiByLocation. It opens PrelievoCardlessActivity marked with
        // the SECOND_LEVEL_MENU access point.
        if (AroundMeUtils.isAtmVisible(atm, AroundMeUtils.filialiByLocation)) {
            cardlessBtn.setVisibility(View.VISIBLE);

            cardlessBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PrelievoCardlessActivity.class);
                    intent.putExtra("PrelievoCardlessActivity_ACCESS_POINT", PrelievoCardlessActivity.CardlessFrom.SECOND_LEVEL_MENU);
                    startActivity(intent);
                }
            });
        }

        else {
            cardlessBtn.setVisibility(View.GONE);
        }

        if(getView() != null){
            getView().findViewById(R.id.poi_detail_accessibility).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }

    }

    @Override
    public void showBranchMarkers(ArrayList<Filiale> filialeList) {
        // A null or empty result shows the no-result dialog, but the list is stored anyway. Detail
        // taps and moveMapTo then pass that null or empty list on.
        if(filialeList == null || filialeList.size() <= 0) {
            this.showEmptyMap();
        }

        this.filialiList = filialeList;
    }

    @Override
    public void showAtmMarkers(ArrayList<AtmGeoloc> atmList) {
        if(atmList == null || atmList.size() <= 0) {
            this.showEmptyMap();
        }

        this.atmList = atmList;
    }

    @Override
    public void moveMapTo(LatLng moveTo) {
        // Stores moveTo as the activity search position and replaces the map with
        // AroundMeListFragment on the back stack. It passes the type and the filiali, ATM and P2B
        // lists, but not dealsList. onMapReady reads that search position when fromListView is
        // true.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        AroundMeListFragment aroundMeListFragment = AroundMeListFragment.newInstance();
        Bundle args = new Bundle();
        args.putString("poiType", poiType.toString());
        args.putSerializable("AroundMe.listFiliali", this.filialiList);
        args.putSerializable("AroundMe.listAtm", this.atmList);
        args.putSerializable("AroundMe.listP2B", this.p2bList);
        activity.setSearchPosition(moveTo);

        aroundMeListFragment.setArguments(args);

        transaction.addToBackStack(null);
        transaction.replace(R.id.around_me_container, aroundMeListFragment);
        transaction.commit();
    }

    @Override
    public void showShopMarkers(ArrayList<Negozio> merchants) {
        if(merchants == null || merchants.size() <= 0) {
            this.showEmptyMap();
        }

        this.p2bList = merchants;
    }

    @Override
    public void showShopMarker(Negozio merchant) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        final AroundMeShowDetailsFragment detailsFragment = AroundMeShowDetailsFragment.newInstance();

        transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom, R.anim.fixed_animation, R.anim.slide_out_to_bottom);
        transaction.add(R.id.around_me_container, detailsFragment);

        Bundle args = new Bundle();
        args.putString("poiType", String.valueOf(this.poiType));
        args.putParcelable("AroundMe.p2bMerchant", merchant);
        args.putBoolean("AroundMe.fromMap", true);
        detailsFragment.setArguments(args);

        transaction.commit();
    }

    @Override
    public void showShopDetails(final Negozio merchant) {
        LinearLayout details = (LinearLayout) getView().findViewById(R.id.poi_details_strip);

        // label3 is hidden. The address joins via and città with a space, and stays empty when the
        // merchant has no indirizzo.
        details.findViewById(R.id.poi_detail_label3).setVisibility(View.GONE);

        ((TextView)details.findViewById(R.id.poi_detail_label1)).setText(merchant.getDenominazioneMerchant());

        String addressText = "";

        if (merchant != null && merchant.getIndirizzo() != null) {
            addressText = merchant.getIndirizzo().getVia() + " " + merchant.getIndirizzo().getCitta();
        }

        ((TextView)details.findViewById(R.id.poi_detail_label2)).setText(addressText);

        if (getActivity() != null && this.activity.getDefaultPosition() != null) {
            float distance = AroundMeUtils.distanceMeters(this.activity.getDefaultPosition(), new LatLng(merchant.getLatitudine(), merchant.getLongitudine()));


            if (this.activity.isLocationReady()) {
                ((TextView) details.findViewById(R.id.distance_text)).setText((AroundMeUtils.formatDistance(distance) == null) ? "" : AroundMeUtils.formatDistance(distance));
            } else {
                details.findViewById(R.id.distance_text).setVisibility(View.INVISIBLE);
            }
        }

        getView().findViewById(R.id.goToJiffyPayment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the feature enabled, JiffyActivity starts in PAY_JIFFY_P2B mode with the
                // merchant contact and DA_PRELOGIN false, and any exception is only logged.
                // Otherwise JiffyUtils.startJiffyActivity is called.
                if (JiffyPreLoginUtils.isJiffyEnabled(Repository.getInstance(), getContext())) {
                    try {
                        Intent jiffyIntent = new Intent(getActivity(), JiffyActivity.class);
                        jiffyIntent.putExtra("LMERCHANT_FOR_PAYMENT", JiffyUtils.buildMerchantContatto(merchant));
                        jiffyIntent.putExtra("JIFFY_MODE", JiffyActivity.JIFFY_MODE.PAY_JIFFY_P2B);
                        jiffyIntent.putExtra("DA_PRELOGIN", false);
                        startActivity(jiffyIntent);
                    } catch (Exception ex) {
                        LogUtils.logThrowable(ex);
                    }
                } else {
                    JiffyUtils.startJiffyActivity(getActivity());
                }
            }
        });

        final View poiDetailsLayout = getView().findViewById(R.id.poi_details_strip);
        poiDetailsLayout.findViewById(R.id.show_path_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = null;

                // Same rule as for ATMs: the current position decides whether saddr is added, and
                // the default position supplies its coordinates.
                if (((AroundMeActivity)getActivity()).getCurrentPosition() != null) {
                    intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?saddr=" + activity.getDefaultPosition().latitude + "," + activity.getDefaultPosition().longitude + "&daddr=" + merchant.getLatitudine() + "," + merchant.getLongitudine()));
                }

                else {
                    intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?daddr=" + merchant.getLatitudine() + "," + merchant.getLongitudine()));
                }

                getContext().startActivity(intent);
            }
        });

        details.findViewById(R.id.poi_detail_label4).setVisibility(View.GONE);
        details.findViewById(R.id.poi_detail_label5).setVisibility(View.GONE);
        details.findViewById(R.id.prendi_appuntamento_mono_btn).setVisibility(View.GONE);
        details.setVisibility(View.VISIBLE);

        if(getView() != null){
            getView().findViewById(R.id.poi_detail_accessibility).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }

    }




    // Gestione dati offerte

    @Override
    public void showDealMarkers(ArrayList<Deal> dealList) {
        if(dealList == null || dealList.size() <= 0) {
            this.showEmptyMap();
        }

        this.dealsList = dealList;
    }

    @Override
    public void showDealList(ArrayList<Deal> dealsList) {
        // Each call sets a new DealPreviewAdapter on the pager. The indicator is bound only when
        // there is more than one page and is hidden otherwise.
        LogUtils.logInfo(TAG, "printDealsInfo() - number of deals: " + dealsList.size());

        if (getView() != null) {
            getView().findViewById(R.id.deals_preview_layout).setVisibility(View.VISIBLE);
            DealPreviewAdapter adapter = new DealPreviewAdapter(dealsList, (AroundMeActivity) getActivity(), this);
            dealsPager.setAdapter(adapter);

            if (dealsPager.getAdapter().getCount() > 1) {
                pagerIndicator.setViewPager(dealsPager);
            }
            else {
                pagerIndicator.setVisibility(View.GONE);
            }
        }
    }


    // Metodi forniti dai listener del controllo dei servizi GPS
    @Override
    public void onConnected(Bundle bundle) {
        // Requests high-accuracy fused updates every 10000 ms, accepting them as often as every
        // 3000 ms. The request is made only when a location permission is granted and the activity
        // reports location ready; otherwise no updates start from here.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(3000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        if ((ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            if(activity.isLocationReady())
                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, mLocationRequest, this);
        }
    }

    /**
     * Connection suspension and connection failure are ignored here.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {}

    @Override
    public void onLocationChanged(final Location location) {
        // Each fix becomes the activity's default position, which is the origin for distances and
        // route starts, and is passed to presenter.onMarkerTapped.
        LogUtils.logInfo(TAG, "current location -> lat: " + location.getLatitude() + " - lng: " + location.getLongitude() + " - provider: " + location.getProvider());
        if (getActivity() != null) {
            final LatLng position = new LatLng(location.getLatitude(), location.getLongitude());

            activity.setDefaultPosition(position);

            if (presenter != null) {
                presenter.onMarkerTapped(position);
                // In skip-to-branches mode with refresh enabled, the first fix turns refresh off
                // and reloads the nearby branches.
                if(activity.isRefreshEnabled() && activity.isSkipToFilialiMap()) {
                    activity.setRefreshEnabled(false);
                    presenter.loadPlacesNear(position.latitude, position.longitude, getContext());
                }
            }
        }

    }



    // Metodi di aggiornamento della vista
    @Override
    public void hideMarkers() {
        // Shows the activity's progress indicator; hideDealsPanel is the call that hides it.
        final AroundMeActivity parent = AroundMeActivity.class.cast(getActivity());
		parent.showProgress();
	}

    @Override
    public void hideDealsPanel() {
        AroundMeActivity parent = AroundMeActivity.class.cast(getActivity());
        parent.hideProgress();

        // rende di nuovo accessibili i contenuti se erano stati nascosti
        if(rootView.findViewById(R.id.main_container).getImportantForAccessibility()==View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS) {
            // main_container and around_me_close both become reachable again. The check leaves
            // things unchanged when main_container was not hiding its descendants.
            rootView.findViewById(R.id.main_container).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            rootView.findViewById(R.id.around_me_close).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Override
    public void showEmptyMap() {
        // The no-result dialog can't be dismissed by cancel. hideDealsPanel then hides the
        // progress indicator so it does not stay over the empty map.
        final GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "",
                getContext().getString(R.string.dialog_message_no_result), "Ok");
        dialog.setCancelable(false);
        dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);

        hideDealsPanel();
    }

    @Override
    public void showLoadingIndicator() {
        // Shows a dialog with the addressbook_generic_error text and, unlike the other dialogs
        // here, does not call setCancelable(false).
        final GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "",
                getString(R.string.addressbook_generic_error), "Ok");
        dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    @Override
    public void hideLoadingIndicator() {
        if(getView() != null){
            // list_icon is shown here and hidden by showMapError; both do nothing when the view is
            // gone.
            getView().findViewById(R.id.list_icon).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMapError() {
        if(getView() != null){
            getView().findViewById(R.id.list_icon).setVisibility(View.GONE);
        }
    }

    public void hideKeyboard(EditText editText) {
        // Uses the input's window token to close the soft keyboard of that window, with no extra
        // flags.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

}
