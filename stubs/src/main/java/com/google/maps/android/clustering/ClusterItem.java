package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Maps utils' ClusterItem (com.google.maps.android:android-maps-utils; its served
 * versions are built on Google Maps, which is a stand-in here too): something placed on the map
 * that a {@link ClusterManager} groups.
 */
public interface ClusterItem {

    LatLng getPosition();
}
