package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Maps utils' ClusterManager (android-maps-utils, see {@link ClusterItem}). It keeps
 * the items ({@code addItem} adds, {@code clearItems} removes all) and {@code cluster} groups
 * them: items in the same square of about 100 dp at the camera's zoom form one cluster, which the
 * renderer puts on the map. As the map's camera listener it groups again when the zoom changes; as
 * its marker listener it hands a tapped item to the item listener, and zooms in on a tapped
 * cluster.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener {

    /** Told when an item's marker is tapped; answers whether the tap was handled. */
    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    /** Side of a cluster's square, in map pixels (dp) at the current zoom. */
    private static final double CELL_DP = 100.0;

    private final GoogleMap map;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterItemClickListener<T> itemClickListener;
    private float clusteredZoom = -1f;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    /** Adds an item. */
    public void addItem(T item) {
        items.add(item);
    }

    /** Removes all items. */
    public void clearItems() {
        items.clear();
    }

    /** Groups the items at the camera's zoom and puts the clusters on the map. */
    public void cluster() {
        float zoom = map.getCameraPosition().zoom;
        double cellDegrees = CELL_DP / 256.0 * 360.0 / Math.pow(2.0, zoom);
        Map<String, List<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            long column = (long) Math.floor((item.getPosition().longitude + 180.0) / cellDegrees);
            long row = (long) Math.floor((item.getPosition().latitude + 90.0) / cellDegrees);
            String key = column + ":" + row;
            List<T> cell = cells.get(key);
            if (cell == null) {
                cell = new ArrayList<>();
                cells.put(key, cell);
            }
            cell.add(item);
        }
        List<Cluster<T>> clusters = new ArrayList<>();
        for (List<T> cell : cells.values()) {
            clusters.add(new Cluster<>(cell));
        }
        clusteredZoom = zoom;
        renderer.render(clusters);
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        if (position.zoom != clusteredZoom) {
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        T item = renderer.getClusterItem(marker);
        if (item != null) {
            return itemClickListener != null && itemClickListener.onClusterItemClick(item);
        }
        Cluster<T> cluster = renderer.getCluster(marker);
        if (cluster != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(cluster.getPosition(), map.getCameraPosition().zoom + 2f));
            return true;
        }
        return false;
    }
}
