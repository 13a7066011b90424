package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' OnMapReadyCallback (play-services-maps, see model.LatLng): told when a
 * map can be used.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap map);
}
