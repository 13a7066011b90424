package com.quateren.aotp.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quateren.aotp.lib.network.IQuaterenOTPComm;

import java.util.Hashtable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.otp.OtpServer;

/**
 * The soft token end to end: two-part provisioning against the provisioning-server stand-in (the
 * server answers the key upload only when the token's first passcode is right), then passcodes
 * made with the PIN, which the server accepts, and with a wrong PIN, which it refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class OTPTest {

    private static final String USER = "12345678";
    private static final String ACTIVATION_CODE = "A7K2-99QX";

    private OtpServer server;
    private OTP otp;
    private final BlockingQueue<Hashtable> answers = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        server = OtpServer.start(0);
        otp = new OTP(RuntimeEnvironment.getApplication());
        otp.setCallback((status, data) -> {
            data.put("status", status);
            answers.add(data);
        });
    }

    @After
    public void tearDown() {
        otp.close();
        server.stop();
    }

    private Hashtable next() throws InterruptedException {
        Hashtable answer = answers.poll(20, TimeUnit.SECONDS);
        assertNotNull("the library did not call back", answer);
        assertEquals(answer.toString(), IQuaterenOTPComm.STATUS_SUCCESS, answer.get("status"));
        return answer;
    }

    @Test
    public void aProvisionedTokenMakesPasscodesOnlyWithItsPin() throws Exception {
        Hashtable request = new Hashtable();
        request.put(IQuaterenOTPComm.URL, server.getUrl());
        request.put(IQuaterenOTPComm.ACCOUNTID, USER);
        request.put(IQuaterenOTPComm.ACTCODE, ACTIVATION_CODE);
        otp.provisionRequest(request);
        Hashtable pinRequired = next();
        assertEquals(IQuaterenOTPComm.PINREQUIRED, pinRequired.get(IQuaterenOTPComm.STATE));

        pinRequired.put(IQuaterenOTPComm.PINVALUE, new StringBuffer("13579"));
        otp.provisionRequest(pinRequired);
        Hashtable done = next();
        assertEquals(IQuaterenOTPComm.DONE, done.get(IQuaterenOTPComm.STATE));
        String key = (String) done.get(IQuaterenOTPComm.ACCOUNTKEY);
        assertEquals(1, otp.getAllAccounts().length);

        String code = otp.generateOTP(key, "13579", null);
        assertTrue(code, OtpServer.verify(USER, ACTIVATION_CODE, code, System.currentTimeMillis()));
        String wrong = otp.generateOTP(key, "24680", null);
        assertFalse(wrong, OtpServer.verify(USER, ACTIVATION_CODE, wrong, System.currentTimeMillis()));

        otp.resetPin(key, "13579", "24680");
        String afterChange = otp.generateOTP(key, "24680", null);
        assertTrue(afterChange, OtpServer.verify(USER, ACTIVATION_CODE, afterChange, System.currentTimeMillis()));
    }
}
