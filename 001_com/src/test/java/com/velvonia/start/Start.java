package com.velvonia.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs the app in its host here, Robolectric, through {@link AppSession}, which runs the
 * stand-ins of the servers the app talks to on the loopback address (the bank, the O-Key provisioning
 * server, the card-PIN server and the contactless payments' provisioning server), points the app's
 * settings at them and reads its commands from standard input. Started by the README's start command.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        // the phone's time zone, the bank's, for the stand-ins' days too
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(Host.TIME_ZONE));
        // the phone's location, which the fused location stand-in answers: the Duomo of Milan
        if (System.getProperty(com.google.android.gms.location.LocationServices.LOCATION_PROPERTY) == null) {
            System.setProperty(com.google.android.gms.location.LocationServices.LOCATION_PROPERTY, "45.4642,9.1900");
        }
        Result result = JUnitCore.runClasses(AppSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
