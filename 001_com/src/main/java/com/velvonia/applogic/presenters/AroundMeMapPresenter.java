/*
 * Shows nearby places of one kind on a Google map and keeps the markers, clustering and selection
 * in step with the view. The kind is the AROUND_ME_TYPES value given at construction: branches,
 * ATMs, merchants or deals. Each load method builds a payload, creates a one-shot bus listener
 * that unregisters itself on its first event, and asks the repository to send the request. The
 * listener passes the response to a handle method, which acts only when the presenter's type
 * matches and then rebuilds the cluster items. The networkIdle flag allows one gated request at a
 * time and is reopened by the response and error handlers. Marker taps return through
 * onClusterItemClick, which uses markerKeys to swap icons between the old and the new selection.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.text.Editable;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.velvonia.R;
import com.velvonia.applogic.contracts.aroundme.AroundMeMapContracts;
import com.velvonia.applogic.location.GeocoderTask;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Filiale;
import com.velvonia.model.Negozio;
import com.velvonia.model.Repository;
import com.velvonia.model.constants.AROUND_ME_TYPES;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.Residenza;
import com.velvonia.model.networking.services.dettaglioAtm.AtmGeoloc;
import com.velvonia.model.networking.services.ricercaAtmGeoloc.RequestRicercaAtmGeolocNetwork;
import com.velvonia.model.networking.services.ricercaAtmGeoloc.RequestRicercaAtmGeolocPayload;
import com.velvonia.model.networking.services.ricercaAtmGeoloc.ResponseRicercaAtmGeolocNetwork;
import com.velvonia.model.networking.services.ricercaDeal.ErrorRicercaDeal;
import com.velvonia.model.networking.services.ricercaDeal.request.RequestRicercaDeal;
import com.velvonia.model.networking.services.ricercaDeal.request.RequestRicercaDealPayload;
import com.velvonia.model.networking.services.ricercaDeal.response.Deal;
import com.velvonia.model.networking.services.ricercaDeal.response.ResponseRicercaDeal;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.FilialeGeoloc;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.PayloadGetFiliali;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.RequestGetFilialiNetwork;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.ResponseGetFilialiNetwork;
import com.velvonia.model.networking.services.ricercaMerchant.ErrorRicercaMerchant;
import com.velvonia.model.networking.services.ricercaMerchant.request.RequestRicercaMerchantPayload;
import com.velvonia.model.networking.services.ricercaMerchant.response.ResponseRicercaMerchant;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.AroundMeActivity;
import com.velvonia.presentation.fragment.aroundme.AroundMeMapFragment;
import com.velvonia.presentation.views.utils.AroundMeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Also acts as the item-click listener for its own MarkerForCM items, so taps on single pins drawn
 * by the cluster manager come back here. setupMap must run before any results are handled, because
 * the rebuild methods use the map, the cluster manager and the renderer that it creates.
 */
public class AroundMeMapPresenter extends BasePresenter implements ClusterManager.OnClusterItemClickListener<AroundMeMapPresenter.MarkerForCM>, AroundMeMapContracts.ActionsListener {

    /**
     * Gate for every request method except loadDealsAtLocation. A request goes out only while this
     * is true; sending sets it false, and the response and error handlers set it true again. A
     * call made while another request is pending is dropped, not queued.
     */
    private boolean networkIdle = true;
    /**
     * Maps each cluster item to the key of what it shows: a branch or ATM chiave, a merchant
     * unique id, or the position string for deals. MarkerForCM keeps Object's identity equals and
     * hashCode, so lookups only match the exact instances added to the cluster manager. Each
     * rebuild replaces the whole map.
     */
    private HashMap<MarkerForCM, String> markerKeys;
    /**
     * LatLng.toString() strings that already got a marker in the current rebuild. Branch and deal
     * rebuilds check it so that each coordinate gets one marker.
     */
    private HashMap<String, Boolean> visitedPositions;
    private ArrayList<Filiale> filiali;
    private ArrayList<AtmGeoloc> atms;
    private ArrayList<Negozio> negozi;
    private ArrayList<Deal> deals;
    private GoogleMap map;
    private AroundMeMapContracts.View view;
    /**
     * Deals grouped by position string. onDealsLoaded fills it, and deal selection reads it with
     * the key stored in markerKeys.
     */
    private HashMap<String, ArrayList<Deal>> dealsByPosition;
    private Repository repository;
    /**
     * Decides which response handler acts, which zoom reload runs and how taps are routed. A
     * response for any other type only reopens networkIdle.
     */
    private AROUND_ME_TYPES type;
    /**
     * Item whose icon was last highlighted. Its icon is restored before another item is
     * highlighted, and rebuilds do not reset it.
     */
    private MarkerForCM selectedMarker;
    /**
     * Camera position at the last reload trigger. New positions are compared against it to decide
     * whether to fetch again.
     */
    private CameraPosition lastCameraPosition;
    /**
     * Latest position reported by the map, which loadMap uses to recentre the view.
     */
    private CameraPosition currentCameraPosition;
    /**
     * Renderer attached to clusterManager. getMarker on it returns the drawn marker for an item,
     * and the null checks around it skip items that have no marker of their own.
     */
    private MarkerRenderer markerRenderer;
    /**
     * These pin bitmaps are decoded once in the constructor and used only when selection swaps
     * icons. First renders take the icon from each item's iconRes instead.
     */
    private Bitmap pinBitmap;
    private Bitmap pinGreenBitmap;
    private boolean initialLoad = true;
    /**
     * -1 means no camera change has been seen yet. The first change stores its zoom here so the
     * significance check has a baseline.
     */
    private float lastZoom = -1;
    private AroundMeActivity activity;
    private ClusterManager<MarkerForCM> clusterManager;
    /**
     * Set by setLocationEnabled and passed to AroundMeUtils.filterAtmGeoloc on the next ATM
     * rebuild.
     */
    private boolean sortByDistance;
    /**
     * Branch key from onQueryChanged. It changes no icon until the next branch rebuild or
     * selection reads it, and null turns the special branch pins off.
     */
    private String filterCode;
    private Bitmap pinVioletBitmap;
    private Bitmap pinBlueActiveBitmap;
    private Bitmap pinGreenActiveBitmap;
    private Bitmap pinFilialeBitmap;
    private Bitmap pinGreenFilialeBitmap;

    /**
     * Decodes all seven pin bitmaps up front from the activity's resources, so a tap only wraps an
     * existing bitmap when it swaps icons.
     */
    public AroundMeMapPresenter(Repository repository, AroundMeMapFragment view, AROUND_ME_TYPES type, AroundMeActivity activity) {
        this.view = view;
        this.repository = repository;
        this.type = type;
        this.activity = activity;
        pinBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_pinmarker);
        pinBlueActiveBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_pinmarker_blue_active);
        pinGreenBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_pinmarker_green);
        pinGreenActiveBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_pinmarker_green_active);
        pinVioletBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pinmarker_filiale_viola);
        pinFilialeBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pinmarker_filiale);
        pinGreenFilialeBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pinmarker_verde_filiale);
    }

    @Override
    public void onCameraIdle() {
        // Passes each camera stop to the view. The cluster items, markerKeys and selectedMarker
        // stay as they are.
        view.clearMarkers();
    }

    @Override
    public void loadMap() {
        // Only onCameraChanged sets currentCameraPosition, so it stays null until the map has
        // reported a camera change. In that case an error is logged and the map does not move.
        if(currentCameraPosition != null) {
            view.moveMapTo(currentCameraPosition.target);
        } else {
            LogUtils.logError(AroundMeMapPresenter.class.getSimpleName(), "cannot go to list fragment, actualCameraPosition is NULL!");
        }
    }

    @Override
    public void onBranchesSelected(ArrayList<Filiale> branches) {
        // When nothing is selected the key is null, which no chiave equals, so nothing is shown.
        // Every branch with a matching key is passed to the view, not just the first.
        String key = markerKeys.get(selectedMarker);
        if (branches != null) {
            for (int i = 0; i < branches.size(); i++) {
                if (branches.get(i).getChiave().equals(key)) {
                    view.showBranchDetails(branches.get(i));
                }
            }
        }
    }

    @Override
    public void onBranchesFiltered(ArrayList<Filiale> branches) {
        if (branches != null) {
            // Removes both the clustered items and everything else drawn on the map, so the new
            // list fully replaces the old markers.
            clusterManager.clearItems();
            map.clear();
            filiali = branches;
            // Fresh maps for each rebuild, so keys and positions from an earlier list cannot carry
            // over into this one.
            visitedPositions = new HashMap<>();
            markerKeys = new HashMap<>();
            for (int i = 0; i < branches.size(); i++) {
                if (branches.get(i).getLatitudine() != null && branches.get(i).getLongitudine() != null) {
                    LatLng position = new LatLng(branches.get(i).getLatitudine(), branches.get(i).getLongitudine());
                    // Only the first branch at a coordinate gets a marker. Later branches with the
                    // same LatLng string are skipped and never enter markerKeys. For example, two
                    // entries at the same point give one marker keyed by the first one's chiave.
                    if (!visitedPositions.containsKey(position.toString())) {
                        // The filiale pin goes to a branch whose multiservice list holds a branch
                        // with the filterCode key. With filterCode null, containsFiliale returns
                        // false and every branch gets the default pin.
                        if(containsFiliale(filterCode, (ArrayList<Filiale>)branches.get(i).getListaFilialiPerMultiservizio())) {
                            MarkerForCM markerForCM = new MarkerForCM(position.latitude, position.longitude, R.drawable.pinmarker_filiale, branches.get(i).getChiave());
                            clusterManager.addItem(markerForCM);
                            markerKeys.put(markerForCM, branches.get(i).getChiave());
                            visitedPositions.put(position.toString(), true);
                        } else {
                            MarkerForCM markerForCM = new MarkerForCM(position.latitude, position.longitude, R.drawable.icon_pinmarker, branches.get(i).getChiave());
                            clusterManager.addItem(markerForCM);
                            markerKeys.put(markerForCM, branches.get(i).getChiave());
                            visitedPositions.put(position.toString(), true);
                        }
                    }
                }
            }
        }
        // Runs even for a null list; in that case it only reclusters the items already held.
        clusterManager.cluster();
        view.hideDealsPanel();
    }

    /**
     * Returns true when a branch in the list has exactly the given key, compared with equals on
     * getChiave. A null code returns false without reading the list. For example, code "B2" with
     * keys ["B1","B2"] gives true.
     */
    public boolean containsFiliale(String code, ArrayList<Filiale> filiali) {
        if(code != null) {
            for (Filiale filiale: filiali) {
                if(filiale.getChiave().equals(code)) return true;
            }
        }
        return false;
    }

    /**
     * Highlights a tapped branch marker and restores the previous one. When filterCode is set, the
     * restore gives the filiale pin to a branch that matches both the old key and filterCode, and
     * the default pin to one that matches only the old key. Without filterCode the old marker
     * always gets the default pin.
     */
    public void selectFilialeMarker(MarkerForCM markerForCM, ArrayList<Filiale> branches) {
        String key = markerKeys.get(markerForCM);
        if (selectedMarker != null) {
            String unselectKey = markerKeys.get(selectedMarker);
            if(filterCode != null) {
                if (branches != null) {
                    for (int i = 0; i < branches.size(); i++) {
                        if (branches.get(i) != null && branches.get(i).matchesChiave(unselectKey) && branches.get(i).matchesChiave(filterCode)
                                && markerRenderer != null && markerRenderer.getMarker(selectedMarker) != null) {
                            markerRenderer.getMarker(selectedMarker).setIcon(BitmapDescriptorFactory.fromBitmap(pinFilialeBitmap));
                        } else if (branches.get(i) != null && branches.get(i).matchesChiave(unselectKey) && markerRenderer != null && markerRenderer.getMarker(selectedMarker) != null) {
                            markerRenderer.getMarker(selectedMarker).setIcon(BitmapDescriptorFactory.fromBitmap(pinBitmap));
                        }

                    }
                }
            } else if(markerRenderer != null && markerRenderer.getMarker(selectedMarker) != null) {
                markerRenderer.getMarker(selectedMarker).setIcon(BitmapDescriptorFactory.fromBitmap(pinBitmap));
            }
        }
        // The tapped marker gets the green filiale pin when its branch also matches filterCode,
        // and plain green otherwise. Each matching branch sets selectedMarker again and calls
        // showBranchMarker, so duplicate keys cause one view call per match.
        for (int i = 0; i < branches.size(); i++) {
            if (branches.get(i).matchesChiave(key)) {
                if(filterCode != null && branches.get(i).matchesChiave(filterCode) && markerRenderer != null && markerRenderer.getMarker(markerForCM) != null) {
                    markerRenderer.getMarker(markerForCM).setIcon(BitmapDescriptorFactory.fromBitmap(pinGreenFilialeBitmap));
                } else if(markerRenderer != null && markerRenderer.getMarker(markerForCM) != null) {
                    markerRenderer.getMarker(markerForCM).setIcon(BitmapDescriptorFactory.fromBitmap(pinGreenBitmap));
                }
                selectedMarker = markerForCM;
                view.showBranchMarker(branches.get(i));
            }
        }
    }

    @Override
    public void checkPermissions(Context ctx) {
        // Despite its name, this sends a branch search around AroundMeUtils.ROME_LOCATION for up
        // to 500 results, with no radius set.
        initialLoad = false;
        RequestGetFilialiNetwork requestFiliale = new RequestGetFilialiNetwork();
        PayloadGetFiliali payload = new PayloadGetFiliali();
        payload.setNumeroRisultati(500);
        requestFiliale.setPayload(payload);
        payload.setLongitudine(AroundMeUtils.ROME_LOCATION.longitude);
        payload.setLatitudine(AroundMeUtils.ROME_LOCATION.latitude);
        // While another request is pending, the call ends here and the payload built above is
        // discarded.
        if (networkIdle) {
            // One-shot listener: it unregisters on the first branch response, so each request's
            // response is handled by the listener created for it.
            new BusNetworkListener(this, eventBus) {
                @SuppressWarnings({ "unused", "UnusedParameters" })
                public void onEventMainThread(ResponseGetFilialiNetwork event) {
                    // Unregistering before handling means that a second branch response is ignored
                    // by this listener even if handling fails.
                    eventBus.unregister(this);
                    handleFilialiResponse(event);
                }
            };
            networkIdle = false;
            view.hideMarkers();
            repository.getFiliali(ctx, requestFiliale);
        }
    }

    @Override
    public void loadPlacesAtLocation(Context ctx, LatLng position) {
        initialLoad = false;
        RequestGetFilialiNetwork requestFiliale = new RequestGetFilialiNetwork();
        PayloadGetFiliali payload = new PayloadGetFiliali();
        payload.setNumeroRisultati(1500);
        payload.setRaggio(5000);
        requestFiliale.setPayload(payload);
        payload.setLongitudine(position.longitude);
        payload.setLatitudine(position.latitude);
        animateCameraTo(position.latitude, position.longitude);
        if (networkIdle) {
            new BusNetworkListener(this, eventBus) {
                @SuppressWarnings({ "unused", "UnusedParameters" })
                public void onEventMainThread(ResponseGetFilialiNetwork event) {
                    eventBus.unregister(this);
                    handleFilialiResponse(event);
                }
            };
            networkIdle = false;
            view.hideMarkers();
            repository.getFiliali(ctx, requestFiliale);
        }
    }

    /**
     * Picks the radius from the zoom. 8.5 to 9.5 gives 300000, above 9.5 up to 11 gives 50000, and
     * above 11 gives 10000; 9.5 lands in the first band because that band is tested first. Below
     * 8.5 no radius is set. For example, zoom 10 gives 50000. Unlike the other branch loaders, it
     * leaves the markers visible while the request runs.
     */
    private void loadFilialiForZoom(Context ctx, double lat, double lag, float zoom) {
        RequestGetFilialiNetwork requestFiliale = new RequestGetFilialiNetwork();
        PayloadGetFiliali payload = new PayloadGetFiliali();
        if (zoom <= 9.5 && zoom >= 8.5) {
            payload.setRaggio(300000);
        } else if (zoom <= 11 && zoom >= 9.5) {
            payload.setRaggio(50000);
        } else if (zoom > 11) {
            payload.setRaggio(10000);
        }
        payload.setNumeroRisultati(500);
        payload.setLongitudine(lag);
        payload.setLatitudine(lat);
        requestFiliale.setPayload(payload);
        if (networkIdle) {
            new BusNetworkListener(this, eventBus) {
                @SuppressWarnings({ "unused", "UnusedParameters" })
                public void onEventMainThread(ResponseGetFilialiNetwork event) {
                    eventBus.unregister(this);
                    handleFilialiResponse(event);
                }
            };
            networkIdle = false;
            repository.getFiliali(ctx, requestFiliale);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ResponseGetFilialiNetwork event) {
        networkIdle = true;
        if (AROUND_ME_TYPES.FILIALI.equals(type) && event != null) {
            if(event.getPayload() != null) {
                ArrayList<FilialeGeoloc> filialiFromServer = (ArrayList<FilialeGeoloc>) (event.getPayload().getListaFilialiGeoloc());
                ArrayList<Filiale> list = new ArrayList<>();
                for (FilialeGeoloc filialeGeoloc : filialiFromServer) {
                    list.add(new Filiale(filialeGeoloc));
                }
                filiali = AroundMeUtils.groupFilialiByCoordinates(list);
                view.showBranchMarkers(filiali);
                onBranchesFiltered(filiali);

                LogUtils.logInfo("AROUNDME", "download filiali done!");
            }
        }
    }

    @Override
    public void loadPlacesNear(double lat, double lag, Context ctx) {
        RequestGetFilialiNetwork requestFiliale = new RequestGetFilialiNetwork();
        PayloadGetFiliali payload = new PayloadGetFiliali();
        payload.setLatitudine(lat);
        payload.setLongitudine(lag);
        payload.setNumeroRisultati(100);
        payload.setRaggio(5000);
        requestFiliale.setPayload(payload);

        if (networkIdle) {
            new BusNetworkListener(this, eventBus) {
                @SuppressWarnings({ "unused", "UnusedParameters" })
                public void onEventMainThread(ResponseGetFilialiNetwork event) {
                    eventBus.unregister(this);
                    handleFilialiResponse(event);
                }
            };
            networkIdle = false;
            view.hideMarkers();
            animateCameraTo(lat, lag);
            repository.getFiliali(ctx, requestFiliale);
        }
    }

    private void handleFilialiResponse(ResponseGetFilialiNetwork event) {
        // Opens the gate before anything else, so the next request can go out even when this
        // response is ignored for another type or an empty payload.
        networkIdle = true;
        if (AROUND_ME_TYPES.FILIALI.equals(type) && event != null) {
            if(event.getPayload() != null) {
                ArrayList<FilialeGeoloc> filialiFromServer = (ArrayList<FilialeGeoloc>) (event.getPayload().getListaFilialiGeoloc());
                ArrayList<Filiale> list = new ArrayList<>();
                for (FilialeGeoloc filialeGeoloc : filialiFromServer) {
                    list.add(new Filiale(filialeGeoloc));
                }
                // AroundMeUtils.groupFilialiByCoordinates groups the converted list, and the
                // rebuild below still keeps one branch per coordinate.
                filiali = AroundMeUtils.groupFilialiByCoordinates(list);
                // The view gets the list before the cluster items are rebuilt from it, and both
                // work from the same filiali list.
                view.showBranchMarkers(filiali);
                onBranchesFiltered(filiali);

                LogUtils.logInfo("AROUNDME", "download filiali done!");
            }
        }
    }

    @Override
    public void searchLocation(final Context ctx, Editable mQuery) {
        if (mQuery != null && !AroundMeUtils.isBlank(mQuery.toString())) {
            String location = mQuery.toString().trim();
            List<Address> addressList;
            try {
                Geocoder gc = new Geocoder(ctx, Locale.getDefault());
                addressList = gc.getFromLocationName(location, 100);
                boolean itFound = false;
                Address itAddress;
                for (int i = 0; addressList != null && i < addressList.size(); i++) {
                    if ("IT".equals(addressList.get(i).getCountryCode())) {
                        itAddress = addressList.get(i);
                        // The stored address lets getDefaultZoom choose the camera zoom for the
                        // load below from its line count.
                        activity.setAddress(itAddress);
                        activity.setUseMapPosition(true);
                        activity.setMapPosition(new LatLng(itAddress.getLatitude(), itAddress.getLongitude()));
                        loadPlacesNear(itAddress.getLatitude(), itAddress.getLongitude(), ctx);
                        itFound = true;
                        break;
                    }
                }
                if (!itFound) view.showEmptyMap();
            } catch (IOException e) {
                LogUtils.logThrowable(e);
            }
        } else {
            activity.setUseMapPosition(true);
            if (activity != null && activity.getCurrentPosition() != null) {
                activity.setAddress(null);
                loadPlacesNear(activity.getCurrentPosition().latitude, activity.getCurrentPosition().longitude, ctx);
            }
        }
    }

    @Override
    public void onAtmsLoaded(ArrayList<AtmGeoloc> atms) {
        String key = markerKeys.get(selectedMarker);
        if (atms != null) {
            for (int i = 0; i < atms.size(); i++) {
                if (atms.get(i).getChiave().equals(key)) {
                    view.showAtmMarker(atms.get(i));
                }
            }
        }
    }

    @Override
    public void requestLocationUpdates(Context ctx) {
        initialLoad = false;

        RequestRicercaAtmGeolocNetwork requestAtm = new RequestRicercaAtmGeolocNetwork();
        RequestRicercaAtmGeolocPayload payload = new RequestRicercaAtmGeolocPayload();
        requestAtm.setPayload(payload);

        payload.setNumeroRisultati(500);
        requestAtm.setPayload(payload);
        payload.setLongitudine(AroundMeUtils.ROME_LOCATION.longitude);
        payload.setLatitudine(AroundMeUtils.ROME_LOCATION.latitude);
        if (networkIdle) {
            networkIdle = false;
            view.hideMarkers();
            new BusNetworkListener(this, eventBus) {
                @SuppressWarnings({ "unused", "UnusedParameters" })
                public void onEventMainThread(ResponseRicercaAtmGeolocNetwork event) {
                    eventBus.unregister(this);
                    handleAtmResponse(event);
                }
            };
            repository.searchAtmGeoloc(ctx, requestAtm);
        }
    }

    @Override
    public void loadAtmsAtLocation(Context ctx, LatLng position) {
        initialLoad = false;
        RequestRicercaAtmGeolocNetwork requestAtm = new RequestRicercaAtmGeolocNetwork();
        RequestRicercaAtmGeolocPayload payload = new RequestRicercaAtmGeolocPayload();
        requestAtm.setPayload(payload);
        payload.setNumeroRisultati(500);
        payload.setRaggio(5000d);
        requestAtm.setPayload(payload);
        payload.setLongitudine(position.longitude);
        payload.setLatitudine(position.latitude);
        animateCameraTo(position.latitude, position.longitude);
        if (networkIdle) {
            networkIdle = false;
            new BusNetworkListener(this, eventBus) {
                @SuppressWarnings({ "unused", "UnusedParameters" })
                public void onEventMainThread(ResponseRicercaAtmGeolocNetwork event) {
                    eventBus.unregister(this);
                    handleAtmResponse(event);
                }
            };
            repository.searchAtmGeoloc(ctx, requestAtm);
        }
    }

    private void handleAtmResponse(ResponseRicercaAtmGeolocNetwork event) {
        // Opens the gate first. The raw ATM list is stored and shown to the view, then
        // onAtmsFiltered replaces atms with the filtered copy.
        networkIdle = true;
        if (AROUND_ME_TYPES.ATM.equals(type) && event != null) {
            if(event.getPayload() != null) {
                atms = (ArrayList<AtmGeoloc>) (event.getPayload().getlistaAtmGeoloc());
                view.showAtmMarkers(atms);
                onAtmsFiltered(atms);
                LogUtils.logInfo("AROUNDME", "download atm done!");
            }
        }
    }

    @Override
    public void onAtmsFiltered(ArrayList<AtmGeoloc> atmsFromServer) {
        if (atmsFromServer != null) {
            clusterManager.clearItems();
            map.clear();
            visitedPositions = new HashMap<>();

            // The filtered list replaces atms, and selectAtmMarker later restores icons from this
            // stored list.
            atms = AroundMeUtils.filterAtmGeoloc(atmsFromServer, sortByDistance);
            markerKeys = new HashMap<>();
            for (int i = 0; i < atms.size(); i++) {
                if (atms.get(i).getLatitudine() != null && atms.get(i).getLongitudine() != null) {
                    LatLng position = new LatLng(atms.get(i).getLatitudine(), atms.get(i).getLongitudine());
                    // An ATM whose feature list contains "VERSAMENTO" gets the violet pin and any
                    // other gets the default pin. Selection restores the same choice with the
                    // matching bitmap.
                    int icon = atms.get(i).getFunzionalita().contains("VERSAMENTO") ? R.drawable.pinmarker_filiale_viola : R.drawable.icon_pinmarker;
                    MarkerForCM markerForCM = new MarkerForCM(position.latitude, position.longitude, icon, atms.get(i).getChiave());
                    clusterManager.addItem(markerForCM);
                    markerKeys.put(markerForCM, atms.get(i).getChiave());
                    visitedPositions.put(position.toString(), true);
                }
            }
        }
        clusterManager.cluster();
        view.hideDealsPanel();
    }

    @Override
    public void loadShopsNear(double lat, double lag, Context ctx) {
        RequestRicercaAtmGeolocNetwork requestAtm = new RequestRicercaAtmGeolocNetwork();
        RequestRicercaAtmGeolocPayload payload = new RequestRicercaAtmGeolocPayload();
        payload.setLatitudine(lat);
        payload.setLongitudine(lag);
        payload.setNumeroRisultati(100);
        payload.setRaggio(5000d);
        requestAtm.setPayload(payload);
        if (networkIdle) {
            new BusNetworkListener(this, eventBus) {
                @SuppressWarnings({ "unused", "UnusedParameters" })
                public void onEventMainThread(ResponseRicercaAtmGeolocNetwork event) {
                    eventBus.unregister(this);
                    handleAtmResponse(event);
                }
            };
            networkIdle = false;
            view.hideMarkers();
            animateCameraTo(lat, lag);
            repository.searchAtmGeoloc(ctx, requestAtm);
        }
    }

    @Override
    public void searchAtms(Context ctx, Editable mQuery) {
        if (mQuery != null && !AroundMeUtils.isBlank(mQuery.toString())) {
            String location = mQuery.toString().trim();
            List<Address> addressList;
            try {
                Geocoder gc = new Geocoder(ctx, Locale.getDefault());
                addressList = gc.getFromLocationName(location, 100);
                boolean itFound = false;
                Address itAddress;
                for (int i = 0; addressList != null && i < addressList.size(); i++) {
                    if ("IT".equals(addressList.get(i).getCountryCode())) {
                        itAddress = addressList.get(i);
                        activity.setAddress(itAddress);
                        activity.setUseMapPosition(true);
                        activity.setMapPosition(new LatLng(itAddress.getLatitude(), itAddress.getLongitude()));
                        loadShopsNear(itAddress.getLatitude(), itAddress.getLongitude(), ctx);
                        itFound = true;
                        break;
                    }
                }
                if (!itFound) view.showEmptyMap();
            } catch (IOException e) {
                LogUtils.logThrowable(e);
            }
        } else {
            activity.setUseMapPosition(false);
            if (activity != null && activity.getCurrentPosition() != null) {
                activity.setAddress(null);
                loadShopsNear(activity.getCurrentPosition().latitude, activity.getCurrentPosition().longitude, ctx);
            }
        }
    }

    /**
     * Restores the old marker from the stored atms list, violet for VERSAMENTO and default
     * otherwise, and stops at the first key match. The tapped marker turns green whatever its
     * kind, and each ATM in branches with the tapped key is passed to showAtmDetails.
     */
    public void selectAtmMarker(MarkerForCM markerForCM, ArrayList<AtmGeoloc> branches) {
        String key = markerKeys.get(markerForCM);
        if (selectedMarker != null) {
            String unselectKey = markerKeys.get(selectedMarker);
            if (markerRenderer != null && markerRenderer.getMarker(selectedMarker) != null && atms != null) {
                for (int i = 0; i < atms.size(); i++) {
                    if (atms.get(i) != null && atms.get(i).getChiave() != null && atms.get(i).getChiave().equals(unselectKey)) {
                        if (atms.get(i).getFunzionalita() != null && atms.get(i).getFunzionalita().contains("VERSAMENTO")) {
                            markerRenderer.getMarker(selectedMarker).setIcon(BitmapDescriptorFactory.fromBitmap(pinVioletBitmap));
                        } else {
                            markerRenderer.getMarker(selectedMarker).setIcon(BitmapDescriptorFactory.fromBitmap(pinBitmap));
                        }
                        break;
                    }
                }
            }
        }
        for (int i = 0; i < branches.size(); i++) {
            if (branches.get(i).getChiave().equals(key)) {
                if (markerRenderer != null && markerRenderer.getMarker(markerForCM) != null) {
                    markerRenderer.getMarker(markerForCM).setIcon(BitmapDescriptorFactory.fromBitmap(pinGreenBitmap));
                }
                selectedMarker = markerForCM;
                view.showAtmDetails(branches.get(i));
            }
        }
    }

    /**
     * Same zoom bands as loadFilialiForZoom, with radii as doubles: zoom 8.5 to 9.5 gives 300000,
     * up to 11 gives 50000, above 11 gives 10000, and below 8.5 none.
     */
    private void loadAtmsForZoom(Context ctx, double lat, double lag, float zoom) {
        RequestRicercaAtmGeolocNetwork requestAtm = new RequestRicercaAtmGeolocNetwork();
        RequestRicercaAtmGeolocPayload payload = new RequestRicercaAtmGeolocPayload();
        if (zoom <= 9.5 && zoom >= 8.5) {
            payload.setRaggio(300000d);
        } else if (zoom <= 11 && zoom >= 9.5) {
            payload.setRaggio(50000d);
        } else if (zoom > 11) {
            payload.setRaggio(10000d);
        }
        payload.setNumeroRisultati(500);
        payload.setLongitudine(lag);
        payload.setLatitudine(lat);
        requestAtm.setPayload(payload);
        if (networkIdle) {
            new BusNetworkListener(this, eventBus) {
                @SuppressWarnings({ "unused", "UnusedParameters" })
                public void onEventMainThread(ResponseRicercaAtmGeolocNetwork event) {
                    eventBus.unregister(this);
                    handleAtmResponse(event);
                }
            };
            networkIdle = false;
            repository.searchAtmGeoloc(ctx, requestAtm);
        }
    }

    @Override
    public void searchShops(Context ctx, Editable mQuery) {
        if (mQuery != null && !AroundMeUtils.isBlank(mQuery.toString())) {
            String location = mQuery.toString().trim();
            List<Address> addressList;
            try {
                Geocoder gc = new Geocoder(ctx, Locale.getDefault());
                addressList = gc.getFromLocationName(location, 100);
                boolean itFound = false;
                Address itAddress;
                for (int i = 0; addressList != null && i < addressList.size(); i++) {
                    if ("IT".equals(addressList.get(i).getCountryCode())) {
                        itAddress = addressList.get(i);
                        activity.setAddress(itAddress);
                        activity.setUseMapPosition(true);
                        activity.setMapPosition(new LatLng(itAddress.getLatitude(), itAddress.getLongitude()));
                        loadAtmsNear(itAddress.getLatitude(), itAddress.getLongitude(), ctx);
                        itFound = true;
                        break;
                    }
                }
                if (!itFound) view.showEmptyMap();
            } catch (IOException e) {
                LogUtils.logThrowable(e);
            }
        } else {
            activity.setUseMapPosition(false);
            if (activity != null && activity.getCurrentPosition() != null) {
                activity.setAddress(null);
                loadAtmsNear(activity.getCurrentPosition().latitude, activity.getCurrentPosition().longitude, ctx);
            }
        }
    }

    @Override
    public void loadAtmsNear(double lat, double lag, Context ctx) {
        RequestRicercaMerchantPayload payload = new RequestRicercaMerchantPayload();
        payload.setLatitudine(lat);
        payload.setLongitudine(lag);
        payload.setDistance(5000l);
        if (networkIdle) {
            new BusNetworkListener(this, eventBus) {
                @SuppressWarnings({ "unused", "UnusedParameters" })
                public void onEventMainThread(ResponseRicercaMerchant event) {
                    eventBus.unregister(this);
                    handleMerchantResponse(event);
                }

                @SuppressWarnings({ "unused", "UnusedParameters" })
                public void onEventMainThread(ErrorRicercaMerchant networkError) {
                    LogUtils.logInfo(AroundMeMapPresenter.class.getSimpleName(), "An ErrorRicercaMerchant is received");
                    eventBus.unregister(this);
                    networkIdle = true;
                    view.showLoadingIndicator();
                    view.hideDealsPanel();
                    LogUtils.logError("AROUNDME", "errore di rete");
                }
            };
            networkIdle = false;
            view.hideMarkers();
            animateCameraTo(lat, lag);
            repository.searchMerchant(ctx, payload);
        }
    }

    private void handleMerchantResponse(ResponseRicercaMerchant event) {
        // Acts only for the P2B type. AroundMeUtils.extractNegozi builds the merchant list, which
        // is shown and then rebuilt into cluster items.
        networkIdle = true;
        if (AROUND_ME_TYPES.P2B.equals(type) && event != null) {
            if(event.getPayload() != null) {
                negozi = AroundMeUtils.extractNegozi(event);
                view.showShopMarkers(negozi);
                onShopsFiltered(negozi);

                LogUtils.logInfo("AROUNDME", "download p2b merchants done!");
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ErrorRicercaMerchant networkError) {
        LogUtils.logInfo(AroundMeMapPresenter.class.getSimpleName(), "An ErrorRicercaMerchant is received");
        networkIdle = true;
        view.showLoadingIndicator();
        view.hideDealsPanel();
        LogUtils.logError("AROUNDME", "errore di rete");
    }

    @Override
    public void onShopsLoaded(ArrayList<Negozio> negozi) {
        // Unlike the branch and ATM lookups, this shows only the first merchant whose unique id
        // equals the selected marker's key.
        String key = markerKeys.get(selectedMarker);
        if (negozi != null) {
            for (Negozio potentialNegozio : negozi) {
                if (potentialNegozio.getUniqueId().equals(key)) {
                    view.showShopMarker(potentialNegozio);
                    break;
                }
            }
        }
    }

    @Override
    public void stopLocationUpdates(Context c) {
        initialLoad = false;
        RequestRicercaMerchantPayload payload = new RequestRicercaMerchantPayload();
        payload.setLongitudine(AroundMeUtils.MILAN_LOCATION.longitude);
        payload.setLatitudine(AroundMeUtils.MILAN_LOCATION.latitude);
        payload.setDistance(600000l);
        if (networkIdle) {
            networkIdle = false;
            view.hideMarkers();
            new BusNetworkListener(this, eventBus) {
                @SuppressWarnings({ "unused", "UnusedParameters" })
                public void onEventMainThread(ResponseRicercaMerchant event) {
                    eventBus.unregister(this);
                    handleMerchantResponse(event);
                }

                @SuppressWarnings({ "unused", "UnusedParameters" })
                public void onEventMainThread(ErrorRicercaMerchant networkError) {
                    LogUtils.logInfo(AroundMeMapPresenter.class.getSimpleName(), "An ErrorRicercaMerchant is received");
                    eventBus.unregister(this);
                    networkIdle = true;
                    view.showLoadingIndicator();
                    view.hideDealsPanel();
                    LogUtils.logError("AROUNDME", "errore di rete");
                }
            };
            repository.searchMerchant(c, payload);
        }
    }

    @Override
    public void loadShopsAtLocation(Context c, LatLng position) {
        initialLoad = false;
        RequestRicercaMerchantPayload payload = new RequestRicercaMerchantPayload();
        payload.setDistance(5000l);
        payload.setLongitudine(position.longitude);
        payload.setLatitudine(position.latitude);
        animateCameraTo(position.latitude, position.longitude);
        if (networkIdle) {
            networkIdle = false;
            new BusNetworkListener(this, eventBus) {
                @SuppressWarnings({ "unused", "UnusedParameters" })
                public void onEventMainThread(ResponseRicercaMerchant event) {
                    eventBus.unregister(this);
                    handleMerchantResponse(event);
                }

                @SuppressWarnings({ "unused", "UnusedParameters" })
                public void onEventMainThread(ErrorRicercaMerchant networkError) {
                    LogUtils.logInfo(AroundMeMapPresenter.class.getSimpleName(), "An ErrorRicercaMerchant is received");
                    eventBus.unregister(this);
                    networkIdle = true;
                    view.showLoadingIndicator();
                    view.hideDealsPanel();
                    LogUtils.logError("AROUNDME", "errore di rete");
                }
            };
            repository.searchMerchant(c, payload);
        }
    }

    @Override
    public void onShopsFiltered(ArrayList<Negozio> negozi) {
        if (negozi != null) {
            clusterManager.clearItems();
            map.clear();
            visitedPositions = new HashMap<>();
            // The stored list is the result of AroundMeUtils.identityNegozi. Taps pass this field
            // to selectMerchantMarker, so selection searches this list, not the argument.
            this.negozi = AroundMeUtils.identityNegozi(negozi);
            markerKeys = new HashMap<>();
            for (int i = 0; i < this.negozi.size(); i++) {
                if (this.negozi.get(i) != null) {
                    LatLng position = new LatLng(this.negozi.get(i).getLatitudine(), this.negozi.get(i).getLongitudine());
                    String markerKey = String.valueOf(this.negozi.get(i).getUniqueId());
                    MarkerForCM markerForCM = new MarkerForCM(position.latitude, position.longitude, R.drawable.icon_pinmarker, markerKey);
                    clusterManager.addItem(markerForCM);
                    markerKeys.put(markerForCM, markerKey);
                    visitedPositions.put(position.toString(), true);
                }
            }
        }
        clusterManager.cluster();
        view.hideDealsPanel();
    }

    /**
     * Unlike the branch and ATM versions, the first band has no lower bound. Any zoom up to 9.5
     * gives 300000, above 9.5 up to 11 gives 50000, and above 11 gives 10000. For example, zoom 7
     * gives 300000 here, while the ATM loader sets no radius at that zoom.
     */
    private void loadMerchantsForZoom(Context ctx, double lat, double lag, float zoom) {
        RequestRicercaMerchantPayload payload = new RequestRicercaMerchantPayload();
        if (zoom <= 9.5) {
            payload.setDistance(300000l);
        } else if (zoom <= 11 && zoom >= 9.5) {
            payload.setDistance(50000l);
        } else if (zoom > 11) {
            payload.setDistance(10000l);
        }
        payload.setLongitudine(lag);
        payload.setLatitudine(lat);
        if (networkIdle) {
            new BusNetworkListener(this, eventBus) {
                @SuppressWarnings({ "unused", "UnusedParameters" })
                public void onEventMainThread(ResponseRicercaMerchant event) {
                    eventBus.unregister(this);
                    handleMerchantResponse(event);
                }

                @SuppressWarnings({ "unused", "UnusedParameters" })
                public void onEventMainThread(ErrorRicercaMerchant networkError) {
                    LogUtils.logInfo(AroundMeMapPresenter.class.getSimpleName(), "An ErrorRicercaMerchant is received");
                    eventBus.unregister(this);
                    networkIdle = true;
                    view.showLoadingIndicator();
                    view.hideDealsPanel();
                    LogUtils.logError("AROUNDME", "errore di rete");
                }
            };
            networkIdle = false;
            repository.searchMerchant(ctx, payload);
        }
    }

    /**
     * Merchants have one pin kind, so the old marker always goes back to the default pin and the
     * new one turns plain green. Each merchant with the tapped id is passed to showShopDetails.
     */
    private void selectMerchantMarker(MarkerForCM markerForCM, ArrayList<Negozio> negozi) {
        String key = markerKeys.get(markerForCM);
        if (selectedMarker != null) {
            String unselectKey = markerKeys.get(selectedMarker);
            if (markerRenderer != null && markerRenderer.getMarker(selectedMarker) != null && this.negozi != null) {
                for (Negozio negozio : this.negozi) {
                    if (negozio != null && negozio.hasUniqueId(unselectKey)) {
                        markerRenderer.getMarker(selectedMarker).setIcon(BitmapDescriptorFactory.fromBitmap(pinBitmap));
                        break;
                    }
                }
            }
        }
        for (Negozio negozio : negozi) {
            if (negozio.hasUniqueId(key)) {
                if (markerRenderer != null && markerRenderer.getMarker(markerForCM) != null) {
                    markerRenderer.getMarker(markerForCM).setIcon(BitmapDescriptorFactory.fromBitmap(pinGreenBitmap));
                }
                selectedMarker = markerForCM;
                view.showShopDetails(negozio);
            }
        }
    }

    @Override
    public void searchDeals(Context ctx, Editable mQuery) {
        if (mQuery != null && !AroundMeUtils.isBlank(mQuery.toString())) {
            String location = mQuery.toString().trim();
            List<Address> addressList;
            try {
                Geocoder gc = new Geocoder(ctx, Locale.getDefault());
                addressList = gc.getFromLocationName(location, 100);
                boolean itFound = false;
                Address itAddress;
                for (int i = 0; addressList != null && i < addressList.size(); i++) {
                    if ("IT".equals(addressList.get(i).getCountryCode())) {
                        itAddress = addressList.get(i);
                        activity.setAddress(itAddress);
                        activity.setUseMapPosition(true);
                        activity.setMapPosition(new LatLng(itAddress.getLatitude(), itAddress.getLongitude()));
                        loadDealsNear2(itAddress.getLatitude(), itAddress.getLongitude(), ctx);
                        itFound = true;
                        break;
                    }
                }
                if (!itFound) view.showEmptyMap();
            } catch (IOException e) {
                LogUtils.logThrowable(e);
            }
        } else {
            activity.setUseMapPosition(false);
            if (activity != null && activity.getCurrentPosition() != null) {
                activity.setAddress(null);
                loadDealsNear2(activity.getCurrentPosition().latitude, activity.getCurrentPosition().longitude, ctx);
            }
        }
    }

    @Override
    public void loadDealsNear(double lat, double lag, Context ctx) {
        if (networkIdle) {
            new BusNetworkListener(this,eventBus) {
                @SuppressWarnings({ "unused", "UnusedParameters" })
                public void onEventMainThread(ResponseRicercaDeal event) {
                    eventBus.unregister(this);
                    handleDealResponse(event);
                }

                @SuppressWarnings({ "unused", "UnusedParameters" })
                public void onEventMainThread(ErrorRicercaDeal errore) {
                    eventBus.unregister(this);
                    LogUtils.logInfo(AroundMeMapPresenter.class.getSimpleName(), "An ErrorRicercaDeal is received");
                    eventBus.unregister(this);
                    networkIdle = true;
                    view.showLoadingIndicator();
                    view.hideDealsPanel();
                    LogUtils.logError("AROUNDME", "errore di rete");
                }
            };
            networkIdle = false;
            view.hideMarkers();
            RequestRicercaDeal deal = new RequestRicercaDeal();
            RequestRicercaDealPayload payload = new RequestRicercaDealPayload();
            // PosizioneCliente is attached before its coordinates are set, because the next two
            // lines write through getPosizioneCliente().
            payload.setPosizioneCliente(new RequestRicercaDealPayload.PosizioneCliente());
            payload.getPosizioneCliente().setLat(lat);
            payload.getPosizioneCliente().setLong(lag);
            payload.setDimensionePagina(100);
            payload.setNumeroPagina(0);
            if(activity.getSearchQuery() != null) {
                ArrayList<String> categories = new ArrayList<>();
                categories.add(activity.getSearchQuery());
                payload.setFiltriCategoria(categories);
            }
            deal.setPayload(payload);

            Repository.getInstance().ricercaDeal2(ctx, deal);

        }
    }

    /**
     * Same request as loadDealsNear, but it also animates the camera to the point before sending.
     */
    public void loadDealsNear2(double lat, double lag, Context ctx) {
        if (networkIdle) {
            new BusNetworkListener(this,eventBus) {
                @SuppressWarnings({ "unused", "UnusedParameters" })
                public void onEventMainThread(ResponseRicercaDeal event) {
                    eventBus.unregister(this);
                    handleDealResponse(event);
                }

                @SuppressWarnings({ "unused", "UnusedParameters" })
                public void onEventMainThread(ErrorRicercaDeal networkError) {
                    LogUtils.logInfo(AroundMeMapPresenter.class.getSimpleName(), "An ErrorRicercaMerchant is received");
                    eventBus.unregister(this);
                    networkIdle = true;
                    view.showLoadingIndicator();
                    view.hideDealsPanel();
                    LogUtils.logError("AROUNDME", "errore di rete");
                }
            };
            networkIdle = false;
            view.hideMarkers();
            animateCameraTo(lat, lag);
            RequestRicercaDeal deal = new RequestRicercaDeal();
            RequestRicercaDealPayload payload = new RequestRicercaDealPayload();
            payload.setPosizioneCliente(new RequestRicercaDealPayload.PosizioneCliente());
            payload.getPosizioneCliente().setLat(lat);
            payload.getPosizioneCliente().setLong(lag);
            payload.setDimensionePagina(100);
            payload.setNumeroPagina(0);
            if(activity.getSearchQuery() != null) {
                ArrayList<String> categories = new ArrayList<>();
                categories.add(activity.getSearchQuery());
                payload.setFiltriCategoria(categories);
            }
            deal.setPayload(payload);

            Repository.getInstance().ricercaDeal2(ctx, deal);

        }
    }

    @Override
    public void loadDealsAtLocation(Context c, LatLng position) {
        view.hideMarkers();
        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings({ "unused", "UnusedParameters" })
            public void onEventMainThread(ResponseRicercaDeal event) {
                eventBus.unregister(this);
                view.hideDealsPanel();
                handleDealResponse(event);
            }

            @SuppressWarnings({ "unused", "UnusedParameters" })
            public void onEventMainThread(ErrorRicercaDeal networkError) {
                LogUtils.logInfo(AroundMeMapPresenter.class.getSimpleName(), "An ErrorRicercaMerchant is received");
                eventBus.unregister(this);
                networkIdle = true;
                view.hideDealsPanel();
                view.showLoadingIndicator();
                LogUtils.logError("AROUNDME", "errore di rete");
            }
        };
        RequestRicercaDeal deal = new RequestRicercaDeal();
        RequestRicercaDealPayload payload = new RequestRicercaDealPayload();
        payload.setPosizioneCliente(new RequestRicercaDealPayload.PosizioneCliente());
        payload.getPosizioneCliente().setLat(position.latitude);
        payload.getPosizioneCliente().setLong(position.longitude);
        payload.setDimensionePagina(100);
        payload.setNumeroPagina(0);
        if(activity.getSearchQuery() != null) {
            ArrayList<String> categories = new ArrayList<>();
            categories.add(activity.getSearchQuery());
            payload.setFiltriCategoria(categories);
        }
        deal.setPayload(payload);

        Repository.getInstance().ricercaDeal2(c, deal);
    }

    @Override
    public void refreshMapData(final Context ctx) {
        view.hideMarkers();
        ContextPojoPayload deserializedContext = SessionDataManager.getInstance().getPendingContextPayload();
        if (deserializedContext != null) {
            Residenza residenza = deserializedContext.getUser().getCustomerProfile().getAnagrafica().getResidenza();
            if (residenza != null) {
                String address = buildAddress(residenza);
                Geocoder gc = new Geocoder(ctx, Locale.getDefault());
                new GeocoderTask(gc, new GeocoderTask.Listener() {
                    @Override
                    public void onLocationFound(LatLng position) {
                        loadDealsAtLocation(ctx, position);
                    }
                    @Override
                    public void onLocationNotFound() {
                        loadDealsAtLocation(ctx, AroundMeUtils.MILAN_CENTER_LOCATION);
                    }
                }).execute(address);
            } else {
                loadDealsAtLocation(ctx, AroundMeUtils.MILAN_CENTER_LOCATION);
            }
        } else {
            loadDealsAtLocation(ctx, AroundMeUtils.MILAN_CENTER_LOCATION);
        }
    }

    /**
     * Joins address, town and country with ", " and skips null parts. For example, address "A",
     * town null and country "C" give "A, C"; if all three are null the result is an empty string.
     */
    private String buildAddress(Residenza residenza) {
        StringBuilder stringBuilder = new StringBuilder();
        String address = residenza.getIndirizzo();
        if (address != null) {
            stringBuilder.append(address);
        }
        String city = residenza.getComune();
        if (city != null) {
            if (address != null) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(city);
        }
        String nation = residenza.getNazione();
        if (nation != null) {
            if (address != null || city != null) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(nation);
        }
        return stringBuilder.toString();
    }

    @Override
    public void onDealsLoaded(ArrayList<Deal> dealsFromServer) {
        if (dealsFromServer != null) {
            clusterManager.clearItems();
            map.clear();
            visitedPositions = new HashMap<>();
            dealsByPosition = AroundMeUtils.groupDealsByCoordinates(dealsFromServer);
            markerKeys = new HashMap<>();
            for (int i = 0; i < dealsFromServer.size(); i++) {
                if (dealsFromServer.get(i) != null) {
                    LatLng position = new LatLng(dealsFromServer.get(i).getPuntoVendita().getCoordinate().getLat(), dealsFromServer.get(i).getPuntoVendita().getCoordinate().getLong());
                    if (!visitedPositions.containsKey(position.toString())) {
                        // The lookup uses position.toString(), so it only finds a group when
                        // groupDealsByCoordinates keys by that same string. A position with any
                        // subscribed deal gets the blue-active pin.
                        int icon = hasSubscribedDeal(dealsByPosition.get(position.toString())) ? R.drawable.icon_pinmarker_blue_active : R.drawable.icon_pinmarker;
                        MarkerForCM markerForCM = new MarkerForCM(position.latitude, position.longitude, icon, "");
                        clusterManager.addItem(markerForCM);
                        markerKeys.put(markerForCM, position.toString());
                        visitedPositions.put(position.toString(), true);
                    }
                }
            }
        }
        clusterManager.cluster();
        view.hideDealsPanel();
    }

    /**
     * True when any deal in the group is subscribed. A null or empty group gives false, so a
     * position key with no group gets the plain pin.
     */
    private boolean hasSubscribedDeal(ArrayList<Deal> deals) {
        if (deals != null && deals.size() > 0) {
            for (Deal deal : deals) {
                if (deal.getSottoscritto()) return true;
            }
        }
        return false;
    }

    /**
     * The previous marker goes back to blue-active if its position has a subscribed deal, and to
     * the default pin otherwise. The tapped marker becomes green-active or plain green by the same
     * test. The view then gets the whole group for the tapped position, which is null when the key
     * has no group.
     */
    private void selectDealMarker(MarkerForCM markerForCM) {
        String key = markerKeys.get(markerForCM);
        boolean subscribed = hasSubscribedDeal(dealsByPosition.get(key));
        if (selectedMarker != null) {
            if (markerRenderer != null && markerRenderer.getMarker(selectedMarker) != null) {
                if (hasSubscribedDeal(dealsByPosition.get(markerKeys.get(selectedMarker)))) {
                    markerRenderer.getMarker(selectedMarker).setIcon(BitmapDescriptorFactory.fromBitmap(pinBlueActiveBitmap));
                } else {
                    markerRenderer.getMarker(selectedMarker).setIcon(BitmapDescriptorFactory.fromBitmap(pinBitmap));
                }
            }
        }
        if (markerRenderer != null && markerRenderer.getMarker(markerForCM) != null) {
            if (subscribed) {
                markerRenderer.getMarker(markerForCM).setIcon(BitmapDescriptorFactory.fromBitmap(pinGreenActiveBitmap));
            } else {
                markerRenderer.getMarker(markerForCM).setIcon(BitmapDescriptorFactory.fromBitmap(pinGreenBitmap));
            }
        }
        selectedMarker = markerForCM;
        view.showDealList(dealsByPosition.get(key));
    }

    private void handleDealResponse(ResponseRicercaDeal event) {
        // Opens the gate, then acts only for OFFERTE. AroundMeUtils.expandDealsPerPuntoVendita
        // builds the list that the view and the rebuild both use.
        networkIdle = true;
        if (AROUND_ME_TYPES.OFFERTE.equals(type) && event != null) {
            if(event.getPayload() != null) {
                deals = AroundMeUtils.expandDealsPerPuntoVendita(event);
                view.showDealMarkers(deals);
                onDealsLoaded(deals);
            }
        }
    }

    @Override
    public void onMarkerTapped(LatLng pos) {
    }

    @Override
    public void onQueryChanged(String filterCode) {
        this.filterCode = filterCode;
    }

    @Override
    public void setLocationEnabled(boolean enabled) {
        this.sortByDistance = enabled;
    }

    /**
     * Called on every camera change. Below zoom 12 the view shows its map error; otherwise the
     * loading indicator is hidden. The first call stores its own position as the baseline. When
     * AroundMeUtils.hasCameraMovedSignificantly reports a move from that baseline and lastZoom,
     * the type's zoom-based reload runs. The type parameter is not read: the switch uses the
     * field, and OFFERTE reloads nothing on camera moves.
     */
    private void onCameraChanged(CameraPosition position, AROUND_ME_TYPES type, Context context) {
        LogUtils.logInfo("AROUNDME", "onCameraChange - new zoom " +position.zoom);
        // This threshold is separate from the reload bands. For example, at zoom 11.5 the view
        // shows its map error, yet a branch or ATM reload with radius 10000 still runs.
        if(position.zoom < 12) {
            view.showMapError();
        } else {
            view.hideLoadingIndicator();
        }

        // Updated on every change, so loadMap always recentres on the latest position and not on
        // the last reload point.
        currentCameraPosition = position;
        if (lastCameraPosition == null) {
            lastCameraPosition = position;
        }
        if (position != null && AroundMeUtils.hasCameraMovedSignificantly(position, lastCameraPosition, lastZoom) && position.target != null && activity != null) {
            lastCameraPosition = position;
            if(activity != null) activity.setUseMapPosition(false);
            // The baseline only moves when a reload is triggered, so small moves add up until
            // together they count as significant.
            lastZoom = position.zoom;
            lastCameraPosition = position;
            switch (this.type) {
                case FILIALI:
                    loadFilialiForZoom(context, position.target.latitude, position.target.longitude, position.zoom);
                    break;
                case ATM:
                    loadAtmsForZoom(context, position.target.latitude, position.target.longitude, position.zoom);
                    break;
                case P2B:
                    loadMerchantsForZoom(context, position.target.latitude, position.target.longitude, position.zoom);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uses getDefaultZoom, so the zoom depends on the address stored by the last search. Before
     * setupMap this does nothing.
     */
    private void animateCameraTo(double latitude, double longitude) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), getDefaultZoom());
        if (map != null) map.animateCamera(cameraUpdate);
    }

    @Override
    public void setupMap(final GoogleMap map, final Context context, final AROUND_ME_TYPES type) {
        this.map = map;
        setupClusterManager(context, map);
        this.map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Fills the -1 sentinel with the first zoom seen, before onCameraChanged compares
                // against it.
                if (lastZoom < 0) {
                    lastZoom = cameraPosition.zoom;
                }
                onCameraChanged(cameraPosition, type, context);
                clusterManager.onCameraChange(cameraPosition);
            }
        });
    }

    @Override
    public void onLocationChanged(LatLng position) {
        if(map != null) {
            CameraUpdate cameraUpdate;
            if (position != null) {
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(position.latitude, position.longitude), getDefaultZoom());
                map.animateCamera(cameraUpdate);
            } else {
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(AroundMeUtils.ROME_LOCATION, 5.5f);
                map.animateCamera(cameraUpdate);
            }
        }
    }

    /**
     * Returns 13.5 when no address is stored. With an address, getMaxAddressLineIndex of 1 or less
     * gives 12, including -1 for an address with no lines, and 2 or more gives 15. For example, an
     * address with three lines has max index 2 and zooms to 15.
     */
    private float getDefaultZoom() {
        return (activity.getAddress() != null)
                ? (activity.getAddress().getMaxAddressLineIndex() <= 1)
                    ? 12f
                    : 15f
                : 13.5f;
    }

    @Override
    public boolean onClusterItemClick(MarkerForCM markerForCM) {
        if(type != null) {
            switch (type) {
                case ATM:
                    selectAtmMarker(markerForCM, atms);
                    break;
                case OFFERTE:
                    selectDealMarker(markerForCM);
                    break;
                case P2B:
                    selectMerchantMarker(markerForCM, negozi);
                    break;
                case FILIALI:
                    selectFilialeMarker(markerForCM, filiali);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    private void setupClusterManager(final Context context, GoogleMap map) {
        // Clears the map first so nothing drawn before setup stays outside the clustering.
        map.clear();
        clusterManager = new ClusterManager<>(context, map);
        // Created after clusterManager is assigned, because MarkerRenderer's constructor passes
        // that field to its super constructor; in the other order it would get null.
        markerRenderer = new MarkerRenderer(context, map);
        clusterManager.setRenderer(markerRenderer);
        clusterManager.setOnClusterItemClickListener(this);
        // Sends marker taps into clusterManager, which calls onClusterItemClick for taps on single
        // items.
        map.setOnMarkerClickListener(clusterManager);
        // The listener that setupMap installs right after this method returns takes this one's
        // place.
        map.setOnCameraChangeListener(clusterManager);
    }

    /**
     * Cluster item for one place, holding its position and the icon resource used when it is first
     * drawn. The key is stored but lookups read markerKeys instead. As an inner class, each
     * instance also holds a reference to the presenter.
     */
    public class MarkerForCM implements ClusterItem {

        private final LatLng position;
        private int iconRes;
        private String key;

        public MarkerForCM(double x, double y, int iconRes, String key) {
            this.iconRes = iconRes;
            this.key = key;
            position = new LatLng(x, y);
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        public int getIconRes() {
            return this.iconRes;
        }

    }

    /**
     * Applies the per-type title and per-item icon when items are drawn, and sets how many items
     * make a cluster bubble.
     */
    private class MarkerRenderer extends DefaultClusterRenderer<MarkerForCM> {

        Context c;

        public MarkerRenderer(Context context, GoogleMap map) {
            super(context, map, clusterManager);
            c = context;
        }

        @Override
        protected void onBeforeClusterItemRendered(MarkerForCM markerForCM, MarkerOptions markerOptions) {
            // Sets a title for each type, with none for OFFERTE, and builds the icon from the
            // item's iconRes. The resource is decoded again on every render, not taken from the
            // presenter's cached bitmaps.
            if(type != null) {
                if(type == AROUND_ME_TYPES.FILIALI) {
                    markerOptions.title("filiale");
                } else if(type == AROUND_ME_TYPES.ATM) {
                    markerOptions.title("sportello ATM");
                } else if(type == AROUND_ME_TYPES.P2B) {
                    markerOptions.title("Negozio");
                }
            }

            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                    .decodeResource(c.getResources(), markerForCM.getIconRes())));
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster<MarkerForCM> cluster) {
            // Six or more items are drawn as one cluster bubble; five or fewer are drawn as
            // separate pins. For example, three nearby branches stay three pins that can be tapped
            // and highlighted.
            return cluster.getSize() > 5;
        }
    }

    /**
     *
     * [!] NETWORK LISTENERS
     *
     */

    @SuppressWarnings("unused")
    public void onEventMainThread(ErrorNetwork error) {
        // Generic network error: opens the gate so later requests can go out, then shows the
        // loading indicator and hides the deals panel, as the specific error handlers do.
        networkIdle = true;
        view.showLoadingIndicator();
        view.hideDealsPanel();
        LogUtils.logError("AROUNDME", "errore di rete");
    }

}
