/*
 * Drives an around-me map screen: it loads the customer's context, geocodes their residence and
 * looks up their reference branch, then searches ATMs, branches, merchants and deals around a
 * centre point and passes the nearest result of each to the view. Each search creates a one-shot
 * BusNetworkListener on the shared eventBus, raises requestCounter and calls a Repository method.
 * The matching onEventMainThread handler unregisters itself, lowers the counter and updates
 * contractView. The usual chain is searchPlaces, then loadBranchDetails, then loadPlacesAt, with
 * userLocation as the shared centre that each handler reads when its answer arrives. The flags
 * filialeReceived and locationReceived decide which types showType treats as available.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.velvonia.applogic.contracts.aroundme.AroundMeActivityContracts;
import com.velvonia.applogic.contracts.aroundme.AroundMeContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.AroundMePlace;
import com.velvonia.model.Negozio;
import com.velvonia.model.Repository;
import com.velvonia.model.constants.AROUND_ME_TYPES;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.context.Residenza;
import com.velvonia.model.networking.services.context.User;
import com.velvonia.model.networking.services.dettaglioAtm.AtmGeoloc;
import com.velvonia.model.networking.services.dettaglioFilialeGeoloc.ErrorDettaglioFilialegeoloc;
import com.velvonia.model.networking.services.dettaglioFilialeGeoloc.RequestGetDettagliFilialeNetwork;
import com.velvonia.model.networking.services.dettaglioFilialeGeoloc.RequestGetDettagliFilialePayload;
import com.velvonia.model.networking.services.dettaglioFilialeGeoloc.ResponseGetDettagliFilialeNetwork;
import com.velvonia.model.networking.services.ricercaAtmGeoloc.ErrorRicercaAtmGeoloc;
import com.velvonia.model.networking.services.ricercaAtmGeoloc.RequestRicercaAtmGeolocNetwork;
import com.velvonia.model.networking.services.ricercaAtmGeoloc.RequestRicercaAtmGeolocPayload;
import com.velvonia.model.networking.services.ricercaAtmGeoloc.ResponseRicercaAtmGeolocNetwork;
import com.velvonia.model.networking.services.ricercaDeal.ErrorRicercaDeal;
import com.velvonia.model.networking.services.ricercaDeal.request.RequestRicercaDeal;
import com.velvonia.model.networking.services.ricercaDeal.request.RequestRicercaDealPayload;
import com.velvonia.model.networking.services.ricercaDeal.response.PuntiVenditum;
import com.velvonia.model.networking.services.ricercaDeal.response.ResponseRicercaDeal;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.ErrorRicercaFilialiGeoloc;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.FilialeGeoloc;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.PayloadGetFiliali;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.RequestGetFilialiNetwork;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.ResponseGetFilialiNetwork;
import com.velvonia.model.networking.services.ricercaMerchant.ErrorRicercaMerchant;
import com.velvonia.model.networking.services.ricercaMerchant.request.RequestRicercaMerchantPayload;
import com.velvonia.model.networking.services.ricercaMerchant.response.ResponseRicercaMerchant;
import com.velvonia.presentation.activity.AroundMeActivity;
import com.velvonia.presentation.views.utils.AroundMeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One instance serves both the activity-level contract and the map-view contract, so the flags and
 * the counter below are shared by every search it starts.
 */
public class AroundMePresenter extends BasePresenter implements AroundMeActivityContracts.ActionsListener, AroundMeContracts.ActionsListener {
    /**
     * Secondary view used by the branch-details answer and, when a fallback flag is set, by error
     * handlers; those handlers check it for null first.
     */
    private AroundMeActivityContracts.Activity activityView;
    /**
     * Centre of the searches. It is written by loadPlacesAt, setUserLocation, the geocoded
     * residence and the branch coordinates, and handlers read it when answers arrive, so distances
     * are measured from its value at that moment.
     */
    private LatLng userLocation;
    /**
     * Set only by attachActivity. searchPlaces, the geocoder and isTypeAvailable dereference it,
     * so it must be attached before them.
     */
    private AroundMeActivity activity;
    public String tag = AroundMePresenter.class.getSimpleName();
    /**
     * Chooses the path in the branch-details answer: false sets up the map and starts searches,
     * true shows the selected branch on activityView.
     */
    private boolean detailsRequested = false;
    /**
     * Becomes true once a branch with both coordinates has arrived; it makes FILIALI available in
     * isTypeAvailable.
     */
    private boolean filialeReceived = false;
    /**
     * Becomes true once the residence geocodes to a point; it makes P2B available in
     * isTypeAvailable.
     */
    private boolean locationReceived = false;
    /**
     * When set, a non-session ATM search error also clears activityView's map.
     */
    private boolean atmFallback = false;
    /**
     * When set, a non-session branch or branch-details error also clears activityView's map.
     */
    private boolean filialiFallback = false;
    /**
     * Number of requests sent but not yet answered. Session errors leave it raised, and error
     * handlers clear the map only when it has fallen to zero or below.
     */
    private int requestCounter = 0;

    private AroundMeContracts.View contractView;

    /**
     * The fallback flags are fixed here and never change afterwards in this class.
     */
    public AroundMePresenter(AroundMeContracts.View contractView, boolean atmFallBack, boolean filialiFallback) {
        this.contractView = contractView;
        this.atmFallback = atmFallBack;
        this.filialiFallback = filialiFallback;
    }

    /**
     * OFFERTE is always available, and any type is available while the activity reports a ready
     * location. Without one, FILIALI needs filialeReceived and P2B needs locationReceived; for
     * example, ATM with no ready location is unavailable. OFFERTE short-circuits before activity
     * is read.
     */
    private boolean isTypeAvailable(AROUND_ME_TYPES type) {
        return type.equals(AROUND_ME_TYPES.OFFERTE)
                || activity.isLocationReady()
                || (type.equals(AROUND_ME_TYPES.FILIALI) && filialeReceived)
                || (type.equals(AROUND_ME_TYPES.P2B) && locationReceived);
    }

    @Override
    public void searchPlaces(final Context context, String address) {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ContextPojo response) {
                eventBus.unregister(this);
                // The counter is lowered before the payload is checked, so an answer without a
                // user still ends the request, but nothing further happens then.
                decrementRequests();
                if (response != null && response.getPayload() != null && response.getPayload().getUser() != null) {
                    final User user = response.getPayload().getUser();
                    // Privacy consents are passed on only when both the profile and its consent
                    // block exist.
                    if (user.getCustomerProfile() != null && user.getCustomerProfile().getConsensiPrivacy() != null)
                        activity.setPrivacyConsents(user.getCustomerProfile().getConsensiPrivacy().getListaConsensiPrivacy());

                    // The geocoder waits on the network, so the residence is looked up on a
                    // thread of the pool, where a slow answer holds up none of the app's other
                    // background tasks; what rests on it goes on on the main thread afterwards.
                    new AsyncTask<Void, Void, LatLng>() {
                        @Override
                        protected LatLng doInBackground(Void... params) {
                            // geocodeUserAddress uses activity as the Geocoder context from this
                            // worker thread.
                            return geocodeUserAddress(user);
                        }

                        @Override
                        protected void onPostExecute(LatLng latLng) {
                            boolean noPlacesAvailable = false;
                            String abi = user.getAbiCode();
                            String filiale = "";

                            // The flag is set even when the activity already has a ready location,
                            // so P2B is then available through both conditions.
                            if (latLng != null) {
                                locationReceived = true;
                            }

                            // A geocoded residence becomes the map's default position and the
                            // search centre only when the activity reports no ready location.
                            if (latLng != null && !activity.isLocationReady()) {
                                activity.setDefaultPosition(latLng);
                                userLocation = latLng;
                            }

                            if (user.getBranchCode() != null) {
                                filiale = user.getBranchCode();
                            }

                            // Both the ABI and the branch code must be non-blank to ask for branch
                            // details. Otherwise the card and map are cleared and the chain stops
                            // here.
                            if (AroundMeUtils.isBlank(abi) || AroundMeUtils.isBlank(filiale)) {
                                noPlacesAvailable = true;
                            }

                            if (noPlacesAvailable) {
                                contractView.hidePlaceCard();
                                contractView.clearMap();
                            } else {
                                LogUtils.debug(tag, "sto richiedendo le info tramite i dati della filiale di riferimento");
                                loadBranchDetails(context, abi, filiale);
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            public void onEventMainThread(ErrorGetContext error) {
                eventBus.unregister(this);

                // INVALID_SESSION offers a retry and leaves the counter raised. Any other error
                // ends the request and clears the card and map at once, whatever else is pending.
                if (error != null && error.getMessage() != null && error.getMessage().equalsIgnoreCase("INVALID_SESSION")) {
                    contractView.showRetry();
                } else {
                    decrementRequests();
                    contractView.hidePlaceCard();
                    contractView.clearMap();
                }
            }

        };

        // The listener is created before the request goes out, and the counter is raised just
        // before the call.
        incrementRequests();
        Repository.getInstance().loadContext(context, address);
    }

    /**
     * Returns null when the profile, registry data or residence is missing, when geocoding throws
     * IOException, or when no result is in Italy.
     */
    private LatLng geocodeUserAddress(User user) {
        LatLng latLng = null;
        String address = "";

        if (user.getCustomerProfile() != null
                && user.getCustomerProfile().getAnagrafica() != null
                && user.getCustomerProfile().getAnagrafica().getResidenza() != null) {
            Residenza atm = user.getCustomerProfile().getAnagrafica().getResidenza();

            // Null fields become empty strings and the parts are joined with single spaces. For
            // example, parts "A", null, "C", "D" give "A  C D", and the collapse below turns that
            // into "A C D"; a leading space would remain because nothing trims it.
            address += StringUtils.nullToEmptyString(atm.getIndirizzo()) + " ";
            address += StringUtils.nullToEmptyString(atm.getCap()) + " ";
            address += StringUtils.nullToEmptyString(atm.getComune()) + " ";
            address += StringUtils.nullToEmptyString(atm.getProvincia());

            address = address.replaceAll("\\s+", " ");


            try {
                // Up to 100 candidates are requested. The first one with country code "IT" wins,
                // and a null list leaves latLng null.
                List<Address> addressList = new Geocoder(activity, Locale.getDefault()).getFromLocationName(address, 100);

                for (int x = 0; addressList != null && x < addressList.size(); x++) {
                    if ("IT".equals(addressList.get(x).getCountryCode())) {
                        latLng = new LatLng(addressList.get(x).getLatitude(), addressList.get(x).getLongitude());
                        break;
                    }
                }
            } catch (IOException e) {
                // geocoding unavailable: no location
            }
        }

        return latLng;
    }

    /**
     * Asks for one branch's details by ABI and branch code. On the first load, its coordinates
     * become the centre for loadPlacesAt unless the activity already has a ready location.
     */
    private void loadBranchDetails(final Context context, final String abi, final String branchCode) {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetDettagliFilialeNetwork response) {
                eventBus.unregister(this);
                decrementRequests();

                LogUtils.debug(tag, "ricevuta risposta da getDettaglioFiliale");

                // If the geoloc is present but a coordinate is missing, neither branch below
                // changes the view; only the counter was lowered.
                if (!detailsRequested) {

                    if (response != null && response.getPayload() != null && response.getPayload().getFilialeGeoloc() != null) {
                        FilialeGeoloc filiale = response.getPayload().getFilialeGeoloc();

                        if (filiale.getLongitudine() != null && filiale.getLatitudine() != null) {
                            activity.setFilialeGeoloc(filiale);
                            activity.setFilialeReceived(true);
                            filialeReceived = true;
                            LatLng latLng = new LatLng(filiale.getLatitudine(), filiale.getLongitudine());

                            LogUtils.debug(tag, "richiedo i dati tramite le coordinate della filiale di riferimento");
                            // Searches start from the branch only without a ready activity
                            // location. Assigning userLocation afterwards repeats what
                            // loadPlacesAt already set.
                            if (!activity.isLocationReady()) {
                                loadPlacesAt(latLng, context);
                                userLocation = latLng;
                            }

                            // The card and map are cleared whether or not searches were started.
                            contractView.hidePlaceCard();
                            contractView.clearMap();

                        }

                    } else {
                        contractView.hidePlaceCard();
                        contractView.clearMap();
                    }

                } else {

                    // In the selected-branch path, activityView shows the branch when it is
                    // present, and the map is cleared in both cases.
                    if (response != null && response.getPayload() != null
                            && response.getPayload().getFilialeGeoloc() != null) {
                        activityView.showSelectedBranch(response.getPayload().getFilialeGeoloc());
                        activityView.clearMap();
                    } else activityView.clearMap();
                }


            }

            public void onEventMainThread(ErrorDettaglioFilialegeoloc error) {
                eventBus.unregister(this);

                if (error != null && error.getMessage() != null && error.getMessage().equalsIgnoreCase("INVALID_SESSION")) {
                    contractView.showRetry();
                } else {
                    decrementRequests();
                    LogUtils.debug(tag, "error network");
                    // For example, after loadPlacesAt sends four requests and three succeed, the
                    // counter is 1; this error brings it to 0, and the map is cleared.
                    if (requestCounter <= 0)
                        contractView.clearMap();

                    if (filialiFallback && activityView != null)
                        activityView.clearMap();

                }

            }
        };

        // The payload carries only the ABI and branch code; the counter is raised before the
        // repository call.
        RequestGetDettagliFilialeNetwork request = new RequestGetDettagliFilialeNetwork();
        RequestGetDettagliFilialePayload payload = new RequestGetDettagliFilialePayload();

        payload.setAbi(abi);
        payload.setCodiceFiliale(branchCode);
        request.setPayload(payload);
        incrementRequests();

        Repository.getInstance().getDettagliFiliale(context, request);
    }

    /**
     * These four entry points only pick the type passed to showType: a cleared search gives
     * OFFERTE, nearby places gives ATM, a ready map gives P2B and toggling the list gives FILIALI.
     */
    @Override
    public void onSearchCleared() {
        showType(AROUND_ME_TYPES.OFFERTE);
    }

    @Override
    public boolean checkLocationPermission(Context context) {
        return Repository.getInstance().getAccessTokenSecondLevel(context) != null;
    }

    @Override
    public void loadNearbyPlaces() {
        showType(AROUND_ME_TYPES.ATM);
    }

    @Override
    public void onMapReady() {
        showType(AROUND_ME_TYPES.P2B);
    }

    @Override
    public void toggleList() {
        showType(AROUND_ME_TYPES.FILIALI);
    }

    /**
     * An available type is shown at userLocation, and any other type is shown as markers.
     * userLocation may still be null here.
     */
    private void showType(AROUND_ME_TYPES type) {

        if (isTypeAvailable(type)) {
            contractView.showTypeAt(type, userLocation);
        } else {
            contractView.showTypeMarkers(type, userLocation);
        }

    }

    @Override
    public void loadPlacesAt(final LatLng location, Context context) {
        userLocation = location;
        loadAtm(context, location);
        loadFiliali(context, location);
        loadMerchants(context, location);
        loadDeals(context, location);
    }

    @Override
    public void attachActivity(AroundMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setUserLocation(LatLng location) {
        userLocation = location;
    }

    @Override
    public void stopLoading(boolean nearByEnabled) {
        contractView.hideList();
    }

    @Override
    public void onReload() {
        contractView.showEmptyMessage();
    }

    /**
     * Looks for ATMs around location. The handler picks the nearest one, zooms to fit it together
     * with userLocation and highlights it at index 0.
     */
    private void loadAtm(Context context, final LatLng location) {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseRicercaAtmGeolocNetwork response) {
                eventBus.unregister(this);
                decrementRequests();
                AtmGeoloc atm = null;

                if (response != null && response.getPayload() != null && response.getPayload().getlistaAtmGeoloc() != null) {
                    // The nearest ATM is chosen relative to userLocation at answer time, not to
                    // the location the request used.
                    atm = AroundMeUtils.findNearestAtm(userLocation, response.getPayload().getlistaAtmGeoloc());
                }

                if (atm != null) {
                    LatLng pos = new LatLng(atm.getLatitudine(), atm.getLongitudine());
                    // Only the address and the distance, turned into a string, are filled; the
                    // other three text fields are empty.
                    AroundMePlace atmPlace = new AroundMePlace("", atm.getIndirizzo(), AroundMeUtils.distanceMeters(userLocation, pos) + "", "", "");

                    contractView.zoomToBounds(userLocation, pos);
                    contractView.highlightPlace(atmPlace, 0);
                }
            }

            public void onEventMainThread(ErrorRicercaAtmGeoloc error) {
                eventBus.unregister(this);
                if (error != null && error.getMessage() != null && error.getMessage().equalsIgnoreCase("INVALID_SESSION")) {
                    contractView.showRetry();
                } else {
                    LogUtils.debug(tag, "error network");
                    decrementRequests();
                    if (requestCounter <= 0)
                        contractView.clearMap();

                    // When atmFallback is set, activityView's map is cleared as well, regardless
                    // of the counter.
                    if (atmFallback && activityView != null)
                        activityView.clearMap();
                }
            }
        };
        // Without a centre no request is sent and the counter is not raised.
        if (userLocation != null) {
            RequestRicercaAtmGeolocNetwork request = new RequestRicercaAtmGeolocNetwork();
            RequestRicercaAtmGeolocPayload payload = new RequestRicercaAtmGeolocPayload();

            payload.setLatitudine(location.latitude);
            payload.setLongitudine(location.longitude);
            // The ATM, branch and merchant searches all send 5000 here.
            payload.setRaggio(Double.valueOf(5000));
            request.setPayload(payload);
            incrementRequests();

            Repository.getInstance().searchAtmGeoloc(context, request);
        }

    }

    /**
     * Looks for branches around location. The handler saves the whole list, draws a route to the
     * nearest one and shows its marker.
     */
    private void loadFiliali(Context context, final LatLng location) {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetFilialiNetwork response) {
                decrementRequests();
                eventBus.unregister(this);
                FilialeGeoloc filiale = null;
                if (response != null && response.getPayload() != null && response.getPayload().getListaFilialiGeoloc() != null) {
                    filiale = AroundMeUtils.findNearestFiliale(userLocation, response.getPayload().getListaFilialiGeoloc());
                    // The list is saved only when it is non-null, and this happens even if no
                    // nearest branch is found.
                    AroundMeUtils.saveFiliali(response.getPayload().getListaFilialiGeoloc());
                }

                if (filiale != null) {
                    LatLng pos = new LatLng(filiale.getLatitudine(), filiale.getLongitudine());

                    AroundMePlace branchPlace = new AroundMePlace("", filiale.getIndirizzo(), AroundMeUtils.distanceMeters(userLocation, pos) + "", "", "");

                    contractView.drawRoute(userLocation, pos);
                    contractView.showPlaceMarker(branchPlace, 0);

                }
            }

            public void onEventMainThread(ErrorRicercaFilialiGeoloc error) {
                eventBus.unregister(this);

                if (error != null && error.getMessage() != null && error.getMessage().equalsIgnoreCase("INVALID_SESSION")) {
                    contractView.showRetry();
                } else {
                    LogUtils.debug(tag, "error network");
                    decrementRequests();
                    if (requestCounter <= 0)
                        contractView.clearMap();

                    if (filialiFallback && activityView != null)
                        activityView.clearMap();
                }

            }
        };
        if (userLocation != null) {
            RequestGetFilialiNetwork request = new RequestGetFilialiNetwork();
            PayloadGetFiliali payload = new PayloadGetFiliali();

            payload.setLatitudine(location.latitude);
            payload.setLongitudine(location.longitude);
            payload.setRaggio(5000);
            // At most 100 branches are asked for.
            payload.setNumeroRisultati(100);

            request.setPayload(payload);
            incrementRequests();
            Repository.getInstance().getFiliali(context, request);
        }
    }

    /**
     * Looks for merchants around location. The handler moves the camera between userLocation and
     * the nearest merchant and shows its details.
     */
    private void loadMerchants(Context context, final LatLng location) {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseRicercaMerchant response) {
                decrementRequests();
                eventBus.unregister(this);
                Negozio merchant = null;
                if (response != null && response.getPayload() != null
                        && response.getPayload().getLMerchantContatto() != null &&
                        response.getPayload().getLMerchantContatto() != null) {
                    merchant = AroundMeUtils.findNearestMerchant(userLocation, response.getPayload().getLMerchantContatto());
                }

                if (merchant != null) {
                    LatLng pos = new LatLng(merchant.getLatitudine(), merchant.getLongitudine());
                    // The place's address is the merchant's street, taken from its address object.
                    AroundMePlace merchantPlace = new AroundMePlace("", merchant.getIndirizzo().getVia(), AroundMeUtils.distanceMeters(userLocation, pos) + "", "", "");

                    contractView.moveCamera(userLocation, pos);
                    contractView.showPlaceDetails(merchantPlace, 0);
                }
            }

            public void onEventMainThread(ErrorRicercaMerchant error) {
                eventBus.unregister(this);
                if (error != null && error.getMessage() != null && error.getMessage().equalsIgnoreCase("INVALID_SESSION")) {
                    contractView.showRetry();
                } else {
                    LogUtils.debug(tag, "ErrorRicercaMerchant");
                    decrementRequests();
                    if (requestCounter <= 0)
                        contractView.clearMap();
                }

            }
        };
        if (userLocation != null) {
            // The merchant search is sent as a bare payload, without a request wrapper.
            RequestRicercaMerchantPayload payload = new RequestRicercaMerchantPayload();
            payload.setLatitudine(location.latitude);
            payload.setLongitudine(location.longitude);
            payload.setDistance(5000L);

            incrementRequests();
            Repository.getInstance().searchMerchant(context, payload);
        }
    }

    /**
     * Looks for deals around location, but only when a second-level access token exists. The
     * nearest point of sale is passed to removePlaceMarker.
     */
    private void loadDeals(Context context, final LatLng location) {
        BusNetworkListener dealsListener = new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseRicercaDeal response) {
                decrementRequests();
                eventBus.unregister(this);

                ArrayList<PuntiVenditum> deals = AroundMeUtils.getPuntiVendita(response);
                // The nearest point of sale is chosen relative to the captured location, while the
                // distance below is measured from userLocation; the two differ only if
                // userLocation changed meanwhile.
                PuntiVenditum deal = AroundMeUtils.findNearestPuntoVendita(location, deals);
                // The deals count from the response goes to removePlaceMarker as its second
                // argument.
                int responseCode = AroundMeUtils.getDealsCount(response);
                if (deal != null) {
                    LatLng pos = new LatLng(deal.getCoordinate().getLat(), deal.getCoordinate().getLong());
                    AroundMePlace place = new AroundMePlace("", deal.getDescrizione() + " - "
                            + deal.getIndirizzo(), AroundMeUtils.distanceMeters(userLocation, pos) + "", "", "");

                    contractView.removePlaceMarker(place, responseCode);
                }
            }

            public void onEventMainThread(ErrorRicercaDeal error) {
                eventBus.unregister(this);
                if (error != null && error.getMessage() != null && error.getMessage().equalsIgnoreCase("INVALID_SESSION")) {
                    contractView.showRetry();
                } else {
                    LogUtils.debug(tag, "ErrorRicercaMerchant");
                    decrementRequests();
                    if (requestCounter <= 0)
                        contractView.clearMap();
                }

            }
        };

        // Deals also require a second-level access token, the same check used by
        // checkLocationPermission.
        if (userLocation != null && Repository.getInstance().getAccessTokenSecondLevel(context) != null) {
            RequestRicercaDeal request = new RequestRicercaDeal();
            RequestRicercaDealPayload payload = new RequestRicercaDealPayload();

            payload.setPosizioneCliente(new RequestRicercaDealPayload.PosizioneCliente());
            payload.getPosizioneCliente().setLat(location.latitude);
            payload.getPosizioneCliente().setLong(location.longitude);
            // Asks for the first page of results, with 10 results per page.
            payload.setDimensionePagina(10);
            payload.setNumeroPagina(0);
            request.setPayload(payload);

            incrementRequests();
            Repository.getInstance().ricercaDeal2(context, request);
        } else {
            // When no request goes out, the listener is unregistered at once so it does not wait
            // for an answer.
            eventBus.unregister(dealsListener);
        }
    }

    /**
     * Called just before each Repository call. Logging the value lets pending requests be traced.
     */
    private void incrementRequests() {
        requestCounter++;
        LogUtils.debug(tag, "requestCounter: " + requestCounter);
    }

    /**
     * Called on each answer and on each non-session error, so INVALID_SESSION errors leave the
     * count one higher per failed request.
     */
    private void decrementRequests() {
        requestCounter--;
        LogUtils.debug(tag, "requestCounter: " + requestCounter);
    }
}
