package com.velvonia.applogic.contracts.aroundme;

import android.content.Context;
import android.text.Editable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.model.Filiale;
import com.velvonia.model.Negozio;
import com.velvonia.model.constants.AROUND_ME_TYPES;
import com.velvonia.model.networking.services.dettaglioAtm.AtmGeoloc;
import com.velvonia.model.networking.services.ricercaDeal.response.Deal;

import java.util.ArrayList;


/**
 * Contracts for the map fragment. Neither View here extends BaseView, unlike the list contracts,
 * so the map view has only the methods declared below.
 */
public interface AroundMeMapContracts {

    /**
     * Markers come in a bulk form (show*Markers, taking a list) and a single form (show*Marker,
     * used for location search). Deals have neither a single-marker nor a details method; they go
     * through showDealList and hideDealsPanel. hideMarkers and clearMarkers are separate calls,
     * and so are showLoadingIndicator and hideLoadingIndicator.
     */
    interface View {
        /**
         * Update map camera position
         *
         * @param coordinates
         */
        void moveMapTo(LatLng coordinates);

        /**
         * Show branch markers on the map
         *
         * @param branches
         */
        void showBranchMarkers(ArrayList<Filiale> branches);

        /**
         * Show shop markers on the map
         *
         * @param shops
         */
        void showShopMarkers(ArrayList<Negozio> shops);

        /**
         * Hide all markers
         */
        void hideMarkers();

        /**
         * Clear markers
         */
        void clearMarkers();

        /**
         * Show markers of Deals
         *
         * @param deals
         */
        void showDealMarkers(ArrayList<Deal> deals);

        /**
         * Show ATM markers
         *
         * @param atms
         */
        void showAtmMarkers(ArrayList<AtmGeoloc> atms);

        /**
         * Single branch marker for location search
         *
         * @param filiale
         */
        void showBranchMarker(Filiale filiale);

        /**
         * Single shop marker for location search
         *
         * @param negozio
         */
        void showShopMarker(Negozio negozio);

        /**
         * Single ATM marker for location search
         *
         * @param atmGeoloc
         */
        void showAtmMarker(AtmGeoloc atmGeoloc);

        /**
         * Show branch info when marker is clicked
         *
         * @param filiale
         */
        void showBranchDetails(Filiale filiale);

        /**
         * Show shop info when marker is clicked
         *
         * @param negozio
         */
        void showShopDetails(Negozio negozio);

        /**
         * Show ATM info when marker is clicked
         *
         * @param atm
         */
        void showAtmDetails(AtmGeoloc atm);

        /**
         * List of deals to show
         *
         * @param deals
         */
        void showDealList(ArrayList<Deal> deals);

        /**
         * Show error message if something goes wrong
         */
        void showMapError();

        /**
         * Empty map message
         */
        void showEmptyMap();

        /**
         * Hide deals panel if map is tapped
         */
        void hideDealsPanel();

        /**
         * Show loading spinner while fetching data
         */
        void showLoadingIndicator();

        /**
         * Hide loading spinner when done
         */
        void hideLoadingIndicator();
    }

    /**
     * Each place type has two load paths with different argument orders. *Near takes raw latitude
     * and longitude doubles with the Context last, and a swapped latitude and longitude still
     * compiles. *AtLocation takes the Context first and a LatLng. Branches, ATMs and shops report
     * through both on*Loaded and on*Filtered; deals have only onDealsLoaded.
     * requestLocationUpdates and stopLocationUpdates form a start and stop pair, each taking a
     * Context. setLocationEnabled takes a single boolean named isAuthenticated.
     */
    interface ActionsListener extends InterfaceBusPresenter {
        /**
         * Load initial map data
         *
         * @param context
         */
        void refreshMapData(Context context);

        /**
         * Load placed nearby position
         */
        void loadMap();

        /**
         * Check if location permissions are at requested level
         *
         * @param context
         */
        void checkPermissions(Context context);

        /**
         * Start requesting location updates
         *
         * @param context
         */
        void requestLocationUpdates(Context context);

        /**
         * Setup google map settings and request data
         *
         * @param map
         * @param context
         * @param placeType
         */
        void setupMap(GoogleMap map, Context context, AROUND_ME_TYPES placeType);

        /**
         * Stop gps location callback
         *
         * @param context
         */
        void stopLocationUpdates(Context context);

        /**
         * Handle branches loaded response
         *
         * @param branches
         */
        void onBranchesSelected(ArrayList<Filiale> branches);

        /**
         * Filter branches
         *
         * @param branches
         */
        void onBranchesFiltered(ArrayList<Filiale> branches);

        /**
         * Handle ATM data loaded
         *
         * @param atms
         */
        void onAtmsLoaded(ArrayList<AtmGeoloc> atms);

        /**
         * Filter ATMs
         *
         * @param atms
         */
        void onAtmsFiltered(ArrayList<AtmGeoloc> atms);

        /**
         * Handle loaded shops
         *
         * @param nNegozi
         */
        void onShopsLoaded(ArrayList<Negozio> nNegozi);

        /**
         * Filter shops
         *
         * @param negozi
         */
        void onShopsFiltered(ArrayList<Negozio> negozi);

        /**
         * Handle deals loaded
         *
         * @param deals
         */
        void onDealsLoaded(ArrayList<Deal> deals);

        /**
         * Load branches near user location
         *
         * @param latitude
         * @param longitude
         * @param context
         */
        void loadPlacesNear(double latitude, double longitude, Context context);

        /**
         * Load branches near specific location
         *
         * @param location
         * @param context
         */
        void loadPlacesAtLocation(Context context, LatLng location);

        /**
         * Load shops near user location
         *
         * @param latitude
         * @param longitude
         * @param context
         */
        void loadShopsNear(double latitude, double longitude, Context context);

        /**
         * Load shops near specific location
         *
         * @param location
         * @param context
         */
        void loadShopsAtLocation(Context context, LatLng location);

        /**
         * Load deals near user location
         *
         * @param latitude
         * @param longitude
         * @param context
         */
        void loadDealsNear(double latitude, double longitude, Context context);

        /**
         * Load deals near specific location
         *
         * @param location
         * @param context
         */
        void loadDealsAtLocation(Context context, LatLng location);

        /**
         * Load ATMs near user location
         *
         * @param latitude
         * @param longitude
         * @param context
         */
        void loadAtmsNear(double latitude, double longitude, Context context);

        /**
         * Load ATMs near specific location
         *
         * @param location
         * @param context
         */
        void loadAtmsAtLocation(Context context, LatLng location);

        /**
         * Handle map camera idle
         */
        void onCameraIdle();

        /**
         * Set authentication status
         *
         * @param isAuthenticated
         */
        void setLocationEnabled(boolean isAuthenticated);

        /**
         * Search branches by query
         *
         * @param context
         * @param query
         */
        void searchLocation(Context context, Editable query);

        /**
         * Search shops by query
         *
         * @param context
         * @param query
         */
        void searchShops(Context context, Editable query);

        /**
         * Search deals by query
         *
         * @param context
         * @param query
         */
        void searchDeals(Context context, Editable query);

        /**
         * Search ATMs by query
         *
         * @param context
         * @param query
         */
        void searchAtms(Context context, Editable query);

        /**
         * Handle location change
         *
         * @param location
         */
        void onLocationChanged(LatLng location);

        /**
         * Handle marker tap
         *
         * @param position
         */
        void onMarkerTapped(LatLng position);

        /**
         * Handle query change
         *
         * @param query
         */
        void onQueryChanged(String query);
    }
}
