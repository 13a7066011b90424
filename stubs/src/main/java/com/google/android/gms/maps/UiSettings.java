package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' UiSettings (play-services-maps, see model.LatLng): the switches of the
 * map's own on-screen controls, which the app turns off. The stand-in map draws no such controls;
 * it keeps the switches.
 */
public final class UiSettings {

    private boolean a = true;
    private boolean b = true;
    private boolean c = true;

    public void a(boolean enabled) {
        a = enabled;
    }

    public void b(boolean enabled) {
        b = enabled;
    }

    public void c(boolean enabled) {
        c = enabled;
    }
}
