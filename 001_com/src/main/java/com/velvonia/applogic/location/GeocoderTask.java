package com.velvonia.applogic.location;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

/**
 * This task takes a String as argument an performs the translation to coordinates based on a given
 * {@link Geocoder}. The result will be passed via listener to the caller.
 *
 */
public final class GeocoderTask extends AsyncTask<String, Void, LatLng> {

    /**
     * Released in deliverResult once the result has been handed over, so the task no longer holds
     * the Geocoder.
     */
    private Geocoder geocoder;
    private Listener listener;

    /**
     * @param geocoder can not be null
     * @param listener can be null
     */
    public GeocoderTask(@NonNull final Geocoder geocoder, @Nullable final Listener listener) {
        this.geocoder = geocoder;
        this.listener = listener;
    }

    @Override
    protected LatLng doInBackground(String... address) {
        // Runs on a background thread, because Geocoder lookups block.
        return geocodeLocation(address);
    }

    @Override
    protected void onPostExecute(LatLng location) {
        // Runs on the main thread, so listener callbacks always arrive on the UI thread.
        deliverResult(location);
    }

    /**
     * Geocodes a single address.
     *
     * @param addressArray only the first element is used.
     * @return <code>null</code> if no address was given or if the Geocoder was not able to
     * translate the given address.
     */
    @Nullable
    protected LatLng geocodeLocation(String... addressArray) {
        LatLng location = null;
        if (addressArray != null && addressArray.length != 0) {
            try {
                // Asks for at most one match; only the best candidate is ever used.
                final List<Address> addressList = geocoder.getFromLocationName(addressArray[0], 1);
                if (addressList != null && !addressList.isEmpty()) {
                    Address address = addressList.get(0);
                    // An Address can lack coordinates; a result missing either one counts as not
                    // found.
                    if (address.hasLatitude() && address.hasLongitude()) {
                        location = new LatLng(address.getLatitude(), address.getLongitude());
                    }
                }
            } catch (IOException e) {
                // The IOException is swallowed, so the listener gets onLocationNotFound instead of
                // an error.
                e.printStackTrace();
            }
        }
        return location;
    }

    /**
     * @param location can be <code>null</code>
     */
    protected void deliverResult(LatLng location) {
        super.onPostExecute(location);

        final Listener listener = this.listener;
        if (listener != null) {
            if (location != null){
                listener.onLocationFound(location);
            }else{
                listener.onLocationNotFound();
            }

        }

        // The task can run only once, so the Geocoder is dropped after delivery.
        geocoder = null;
    }

    /**
     * For each run, exactly one of these is called, and only when a listener was given.
     */
    public interface Listener {

        void onLocationFound(LatLng location);

        void onLocationNotFound();
    }

}
