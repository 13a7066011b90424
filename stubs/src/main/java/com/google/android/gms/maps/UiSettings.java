package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' UiSettings (play-services-maps, see model.LatLng): the switches of the
 * map's own on-screen controls, which the app turns off. The stand-in map draws no such controls;
 * it keeps the switches.
 */
public final class UiSettings {

    private boolean myLocationButtonEnabled = true;
    private boolean b = true;
    private boolean mapToolbarEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    /** One more switch, which the place details' map turns off; its shortened name doesn't tell which. */
    public void b(boolean enabled) {
        b = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
