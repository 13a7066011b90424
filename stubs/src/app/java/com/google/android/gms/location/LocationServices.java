package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the part of the location services that the Google Play services app does, a host
 * this machine lacks (the served play-services-location client only binds to it): the served
 * GoogleApiClient connects {@link #API}'s client here, which needs no Play services, and the fused
 * location answers the phone's location, the system property {@code velvonia.location}
 * ("latitude,longitude", which the start sets), or none while it is not set. The phone stays where
 * it is: each request for updates gets that one location. Compiled with the app (the served client's
 * classes are on its class path only); the build leaves the served LocationServices out.
 */
public class LocationServices {

    /** The phone's location: "latitude,longitude". */
    public static final String LOCATION_PROPERTY = "velvonia.location";

    private static final Api.ClientKey<PhoneLocation> KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API",
            new Api.AbstractClientBuilder<PhoneLocation, Api.ApiOptions.NoOptions>() {
                @Override
                public PhoneLocation buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks connected,
                        GoogleApiClient.OnConnectionFailedListener failed) {
                    return new PhoneLocation(looper, connected);
                }
            }, KEY);

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocation();

    /** The phone's location from its setting; null while it has none. */
    static Location phoneLocation() {
        String setting = System.getProperty(LOCATION_PROPERTY);
        if (setting == null || !setting.contains(",")) {
            return null;
        }
        Location location = new Location("fused");
        location.setLatitude(Double.parseDouble(setting.substring(0, setting.indexOf(',')).trim()));
        location.setLongitude(Double.parseDouble(setting.substring(setting.indexOf(',') + 1).trim()));
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The client that the served GoogleApiClient connects: it answers on the client's looper. */
    static class PhoneLocation implements Api.Client {

        final Handler handler;
        final List<LocationListener> listening = new ArrayList<>();
        private final GoogleApiClient.ConnectionCallbacks callbacks;
        private boolean connected;

        PhoneLocation(Looper looper, GoogleApiClient.ConnectionCallbacks callbacks) {
            handler = new Handler(looper);
            this.callbacks = callbacks;
        }

        @Override
        public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            connected = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
                }
            });
        }

        @Override
        public void disconnect() {
            connected = false;
            listening.clear();
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
            // the location service is there at once: the client tells the GoogleApiClient
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.onConnected(null);
                }
            });
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }

        @Override
        public String getEndpointPackageName() {
            return null;
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }
    }

    /** The fused location provider: the last location, and updates to a listener. */
    static class FusedLocation implements FusedLocationProviderApi {

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            return client.getClient(KEY).isConnected() ? phoneLocation() : null;
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                final LocationListener listener) {
            final PhoneLocation phone = client.getClient(KEY);
            phone.listening.add(listener);
            phone.handler.post(new Runnable() {
                @Override
                public void run() {
                    Location location = phoneLocation();
                    if (location != null && phone.listening.remove(listener)) {
                        listener.onLocationChanged(location);
                    }
                }
            });
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            client.getClient(KEY).listening.remove(listener);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public LocationAvailability getLocationAvailability(GoogleApiClient client) {
            throw new UnsupportedOperationException("not in this stand-in");
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                LocationListener listener, Looper looper) {
            throw new UnsupportedOperationException("not in this stand-in");
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                LocationCallback callback, Looper looper) {
            throw new UnsupportedOperationException("not in this stand-in");
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                PendingIntent intent) {
            throw new UnsupportedOperationException("not in this stand-in");
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, PendingIntent intent) {
            throw new UnsupportedOperationException("not in this stand-in");
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationCallback callback) {
            throw new UnsupportedOperationException("not in this stand-in");
        }

        @Override
        public PendingResult<Status> setMockMode(GoogleApiClient client, boolean mockMode) {
            throw new UnsupportedOperationException("not in this stand-in");
        }

        @Override
        public PendingResult<Status> setMockLocation(GoogleApiClient client, Location location) {
            throw new UnsupportedOperationException("not in this stand-in");
        }

        @Override
        public PendingResult<Status> flushLocations(GoogleApiClient client) {
            throw new UnsupportedOperationException("not in this stand-in");
        }
    }
}
