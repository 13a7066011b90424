/*
 * Reverse-geocodes a Location on a new background thread and hands the resulting text to a
 * listener on the main thread. Each get call starts its own thread. Results are posted back
 * through a Handler bound to the main Looper.
 */
package com.velvonia.model.networking.services.aggiornaaccessodevice;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Class that includes logic for getting an address associated with a given location
 */

public class ServiceGetAddress {

    private Handler mHandler;
    private final GetAddressListener mListener;

    public ServiceGetAddress(GetAddressListener listener) {
        mHandler = new Handler(Looper.getMainLooper());
        mListener = listener;
    }

    public void get(Context context, Location location) {
        final Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        Thread getLocationThread = new Thread() {
            @Override
            public void run() {
                final String address;
                List<Address> addresses = null;
                try {
                    // Asks for at most one result; an IOException or IllegalArgumentException
                    // leaves addresses null, which falls through to the empty-string case.
                    addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                } catch (IOException | IllegalArgumentException e) {
                }
                if (addresses == null || addresses.size() == 0) {
                    address = "";
                } else {
                    Address addr = addresses.get(0);
                    // Example: locality "Milano", thoroughfare "Via Roma" and sub-thoroughfare
                    // "10" give "Milano, Via Roma 10 ", with a trailing space.
                    address = addr.getLocality() + ", " + addr.getThoroughfare() + " " + addr.getSubThoroughfare() + " ";
                }
                // Posting through mHandler makes the listener run on the main thread, even though
                // the lookup ran on the worker thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onAddressReceived(address);
                    }
                });
            }
        };
        getLocationThread.start();
    }

    public interface GetAddressListener {
        void onAddressReceived(String address);
    }
}
