package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Marker (play-services-maps, see {@link LatLng}): a marker on a map,
 * with its position, title and image. Changes are drawn through the listener the map gives it.
 */
public final class Marker {

    /** The map that holds a marker: redraws it, and takes it off. */
    public interface Owner {
        void onMarkerChanged(Marker marker);

        void removeMarker(Marker marker);
    }

    private final Owner owner;
    private final LatLng position;
    private final String title;
    private BitmapDescriptor icon;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        owner.onMarkerChanged(this);
    }

    /** Takes the marker off its map. */
    public void remove() {
        owner.removeMarker(this);
    }
}
