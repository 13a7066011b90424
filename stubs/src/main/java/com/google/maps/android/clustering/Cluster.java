package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Maps utils' Cluster (android-maps-utils, see {@link ClusterItem}): items that lie
 * close together at the current zoom, placed at their mean position.
 */
public final class Cluster<T extends ClusterItem> {

    private final List<T> items;
    private final LatLng position;

    Cluster(List<T> items) {
        this.items = Collections.unmodifiableList(items);
        double lat = 0;
        double lng = 0;
        for (T item : items) {
            lat += item.getPosition().latitude;
            lng += item.getPosition().longitude;
        }
        this.position = new LatLng(lat / items.size(), lng / items.size());
    }

    public LatLng getPosition() {
        return position;
    }

    public List<T> getItems() {
        return items;
    }

    public int getSize() {
        return items.size();
    }
}
