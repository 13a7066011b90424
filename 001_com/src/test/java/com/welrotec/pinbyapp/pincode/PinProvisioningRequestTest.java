package com.welrotec.pinbyapp.pincode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.pin.PinServer;

/**
 * The card PIN through the PIN-by-app library against the PIN-server stand-in: the PIN image comes
 * back decrypted with the app's keys, and the session it opened is closed by the notify call, once.
 */
@RunWith(RobolectricTestRunner.class)
public class PinProvisioningRequestTest {

    private PinServer server;

    @Before
    public void startServer() throws Exception {
        server = PinServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theCardPinArrivesAsAnImageAndItsSessionIsClosed() {
        Context context = RuntimeEnvironment.getApplication();
        PinProvisioningRequest request = new PinProvisioningRequest();

        PinProvisioningResponse pin = request.postDataForGetPin(context, "03069", "CARD-0001", "AUTH-1234", server.getUrl());
        assertEquals(pin.getErrorMessage(), "0", pin.getErrorCode());
        assertNotNull(pin.getCaptcha());
        assertTrue(pin.getCaptcha().getWidth() > pin.getCaptcha().getHeight());

        PinNotifyResponse notified = request.postDataForNotifyRequest(context, pin.getSessionId(), "03069", "CARD-0001", 0, server.getUrl());
        assertEquals(notified.getErrorMessage(), "0", notified.getErrorCode());
        PinNotifyResponse again = request.postDataForNotifyRequest(context, pin.getSessionId(), "03069", "CARD-0001", 0, server.getUrl());
        assertNotEquals("0", again.getErrorCode());
    }
}
