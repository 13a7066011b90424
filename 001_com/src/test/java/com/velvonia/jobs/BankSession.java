package com.velvonia.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.provider.Settings;

import com.velvonia.applogic.OTPManager;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkotp.PayloadCheckOtp;
import com.velvonia.model.networking.services.checkotp.RequestCheckOtp;
import com.velvonia.model.networking.services.checkotp.ResponseCheckOtp;
import com.velvonia.model.networking.services.checkpin.PayloadCheckPin;
import com.velvonia.model.networking.services.checkpin.RequestCheckPin;
import com.velvonia.model.networking.services.checkpin.ResponseCheckPin;
import com.velvonia.model.networking.services.confermaprimoaccesso.ResponseConfermaPrimoAccesso;
import com.velvonia.model.networking.services.enroll.EnrollDevice;
import com.velvonia.model.networking.services.enroll.ResponseEnroll;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

import standin.bank.BankServer;
import standin.otp.OtpServer;

/**
 * What the jobs' tests share: the bank-server and O-Key server stand-ins started and set as the
 * app's servers, a device id (ANDROID_ID, which a phone has), and the results the app's services
 * post on the network bus (Repository's), caught on the posting thread.
 */
public class BankSession {

    /** The stand-in's customer (stubs/src/main/resources/standin/bank/customer.json). */
    public static final String USER_CODE = "12345678";
    public static final String PIN = "12345";
    /** The code of the customer's physical O-Key and of the SMS the stand-in "sends". */
    public static final String OKEY_CODE = "246810";
    public static final String SMS_CODE = "135790";
    public static final String DEVICE_ID = "robolectric-device-1";
    /** The activation code the bank mailed to the customer. */
    public static final String MAILED_CODE = "ATT-4821-9037";

    public final Application app = RuntimeEnvironment.getApplication();
    public final Repository repository;
    private final BankServer server;
    private final OtpServer okeyServer;
    private final BlockingQueue<Object> posted = new LinkedBlockingQueue<>();

    public BankSession() throws Exception {
        server = BankServer.start(0);
        System.setProperty(NetworkConfigurator.SERVER_URL_PROPERTY, server.getUrl());
        okeyServer = OtpServer.start(0);
        System.setProperty(OTPManager.OTP_URL_PROPERTY, okeyServer.getUrl());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        repository = Repository.getInstance();
        repository.getEventBus().register(this);
    }

    public void close() {
        repository.getEventBus().unregister(this);
        System.clearProperty(NetworkConfigurator.SERVER_URL_PROPERTY);
        System.clearProperty(OTPManager.OTP_URL_PROPERTY);
        server.stop();
        okeyServer.stop();
    }

    /**
     * The login's two checks as the PIN screen makes them (PIN, then the O-Key's code), leaving
     * the session's tokens where the app keeps them; the session's access token.
     */
    public String login(String pin, String otp) throws InterruptedException {
        checkPin(pin);

        PayloadCheckOtp otpPayload = new PayloadCheckOtp();
        otpPayload.setBt(USER_CODE);
        otpPayload.setOtp(otp);
        otpPayload.setAuthType("PIN");
        RequestCheckOtp otpRequest = new RequestCheckOtp();
        otpRequest.setPayload(otpPayload);
        repository.checkOtp(otpRequest, app);
        String accessToken = next(ResponseCheckOtp.class).getPayload().getAccessToken();
        repository.setAccessTokenSecondLevel(accessToken, app);
        return accessToken;
    }

    /**
     * The PIN check alone, as the smart access makes it; its token becomes the session's user
     * token, which the next calls show.
     */
    public void checkPin(String pin) throws InterruptedException {
        PayloadCheckPin pinPayload = new PayloadCheckPin();
        pinPayload.setBt(USER_CODE);
        pinPayload.setPin(pin);
        pinPayload.setChannel("02");
        RequestCheckPin pinRequest = new RequestCheckPin();
        pinRequest.setPayload(pinPayload);
        repository.checkPin(pinRequest);
        repository.setUsername(next(ResponseCheckPin.class).getPayload().getAccessToken(), app);
    }

    /**
     * Provisions a seed the bank handed out on the device's O-Key (OTPManager), as the activation
     * screens do, and gives its first OTP.
     */
    public static String provision(OTPManager okey, String seed, String activationCode, String pin) {
        final String[] otp = new String[1];
        okey.resyncAndGenerateOtp(seed, activationCode, pin, String.valueOf(System.currentTimeMillis() / 1000),
                new OTPManager.OtpListener() {
                    @Override
                    public void onOtpGenerated(String generated) {
                        otp[0] = generated;
                    }
                });
        assertNotNull("the O-Key did not take the seed", otp[0]);
        return otp[0];
    }

    /**
     * Binds this device to the O-Key Smart with the activation code the bank mailed, as the access
     * settings do; the device's remember-me token.
     */
    public String activateOkeySmart(OTPManager okey) throws InterruptedException {
        repository.enroll(USER_CODE, MAILED_CODE, DEVICE_ID);
        EnrollDevice enroll = next(ResponseEnroll.class).getEnrollDevice();
        repository.confirmFirstAccess(provision(okey, enroll.getXml(), MAILED_CODE, PIN), DEVICE_ID, USER_CODE, PIN, MAILED_CODE);
        return next(ResponseConfermaPrimoAccesso.class).getPayload().getRicordami();
    }

    public void onEvent(Object event) {
        posted.add(event);
    }

    /**
     * The next result of that type; fails on a service error (an ErrorNetwork) posted first.
     */
    public <T> T next(Class<T> type) throws InterruptedException {
        Object event = nextOf(type);
        if (!type.isInstance(event)) {
            fail("expected " + type.getSimpleName() + ", the app got the error " + ErrorNetwork.findErrorKey((ErrorNetwork) event)
                    + " (" + ((ErrorNetwork) event).getCode() + ")");
        }
        return type.cast(event);
    }

    /**
     * The next service error, which must be of that type.
     */
    public <E extends ErrorNetwork> E error(Class<E> type) throws InterruptedException {
        Object event = nextOf(type);
        assertTrue("expected the error " + type.getSimpleName() + ", got " + event, type.isInstance(event));
        return type.cast(event);
    }

    private Object nextOf(Class<?> type) throws InterruptedException {
        while (true) {
            Object event = posted.poll(15, TimeUnit.SECONDS);
            assertNotNull("nothing was posted for " + type.getSimpleName(), event);
            if (type.isInstance(event) || event instanceof ErrorNetwork) {
                return event;
            }
        }
    }
}
