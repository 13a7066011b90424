package com.velvonia.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import standin.bank.BankServer;
import standin.hce.HceServer;
import standin.otp.OtpServer;
import standin.pin.PinServer;

/**
 * The start: runs the stand-ins of the servers the app talks to on the loopback address (the bank,
 * the O-Key provisioning server, the card-PIN server and the contactless payments' provisioning
 * server), points the app's settings at them, and runs the app in its host here, Robolectric,
 * through {@link AppSession}, which reads its commands from standard input. Started by the README's
 * start command.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        // the phone's time zone, the bank's, for the stand-ins' days too
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(Host.TIME_ZONE));
        OtpServer otp = OtpServer.start(0);
        System.setProperty(OtpServer.URL_PROPERTY, otp.getUrl());
        PinServer pin = PinServer.start(0);
        System.setProperty(PinServer.URL_PROPERTY, pin.getUrl());
        HceServer hce = HceServer.start(0);
        System.setProperty(HceServer.URL_PROPERTY, hce.getUrl());
        // the phone's location, which the fused location stand-in answers: the Duomo of Milan
        if (System.getProperty(com.google.android.gms.location.LocationServices.LOCATION_PROPERTY) == null) {
            System.setProperty(com.google.android.gms.location.LocationServices.LOCATION_PROPERTY, "45.4642,9.1900");
        }
        BankServer server = BankServer.start(0);
        System.setProperty("velvonia.server.url", server.getUrl());
        System.out.println("bank stand-in on " + server.getUrl());
        Result result = JUnitCore.runClasses(AppSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        hce.stop();
        pin.stop();
        otp.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
