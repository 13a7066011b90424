package com.velvonia.applogic.contracts.aroundme;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.model.AroundMePlace;
import com.velvonia.model.constants.AROUND_ME_TYPES;
import com.velvonia.presentation.activity.AroundMeActivity;

/**
 * Contracts for the around-me map screen. attachActivity here takes the concrete AroundMeActivity,
 * not an interface.
 */
public interface AroundMeContracts {
    /**
     * Bounds are passed as two LatLng values, northeast before southwest, in both zoomToBounds and
     * moveCamera. Swapping them still compiles, because both parameters have the same type.
     */
    interface View {
        /**
         * Pass the type and the coordinates to navigate to the right fragment
         *
         * @param type
         * @param coordinates
         */
        void showTypeAt(AROUND_ME_TYPES type, LatLng coordinates);

        /**
         * Show type markers for place search
         *
         * @param type
         * @param cameraCoordinates
         */
        void showTypeMarkers(AROUND_ME_TYPES type, LatLng cameraCoordinates);

        /**
         * Clean the map and the markers
         */
        void clearMap();

        /**
         * Show place data inside the place card
         *
         * @param place
         * @param position
         */
        void showPlaceDetails(AroundMePlace place, int position);

        /**
         * Hide place card from view
         */
        void hidePlaceCard();

        /**
         * Hide list of places unfold
         */
        void hideList();

        /**
         * Zoom map to fit all markers displayed
         *
         * @param mapBoundsNortheast
         * @param mapBoundsSouthwest
         */
        void zoomToBounds(LatLng mapBoundsNortheast, LatLng mapBoundsSouthwest);

        /**
         * Show a marker in the map
         *
         * @param place
         * @param position
         */
        void showPlaceMarker(AroundMePlace place, int position);

        /**
         * Remove place marker from the map
         *
         * @param place
         * @param position
         */
        void removePlaceMarker(AroundMePlace place, int position);

        /**
         * Show place marker in a special way (like the marker associated to the selected pager position in the list bottom sheet is)
         *
         * @param place
         * @param position
         */
        void highlightPlace(AroundMePlace place, int position);

        /**
         * Move the map camera in its bounds
         *
         * @param northeast
         * @param southwest
         */
        void moveCamera(LatLng northeast, LatLng southwest);


        /**
         * Show mandatory message if user input for List navigation may be wrong or no result for user input position and range
         */
        void showEmptyMessage();


        /**
         * The user position comes first, then the place.
         */
        void drawRoute(LatLng userCoordinates, LatLng placeCoordinates);

        /**
         * Takes no argument, so the view gets no error detail to show.
         */
        void showRetry();
    }

    /**
     * checkLocationPermission is the only method here that returns a value; everything else
     * reports back through View. loadNearbyPlaces takes no coordinates, unlike loadPlacesAt, so
     * any position it uses must already be held by the implementation.
     */
    interface ActionsListener extends InterfaceBusPresenter {

        /***
         * Listener for SearchView cleared
         */
        void onSearchCleared();

        /**
         * Respond to SearchManager query to match with one place for direct show
         *
         * @param context
         * @param matchStr
         */
        void searchPlaces(Context context, String matchStr);

        /**
         * Begin load all the places that are nearby user position
         */
        void loadNearbyPlaces();

        /**
         * Load places from network based on coordinates sent as argument
         *
         * @param coordinates of the place where we want to search places around
         * @param context
         */
        void loadPlacesAt(LatLng coordinates, Context context);

        /**
         * Set user location get from gps
         *
         * @param userLocation
         */
        void setUserLocation(LatLng userLocation);

        /**
         * Check for location permission status
         */
        boolean checkLocationPermission(Context context);

        /**
         * Tells to the bloc that map is ready to display
         */
        void onMapReady();

        /**
         * Fold or unfold the list of places
         */
        void toggleList();

        /**
         * Attach activity to access to MVP context layer
         *
         * @param activity
         */
        void attachActivity(AroundMeActivity activity);
    }
}
