package ams.moveandpaymodule.hce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ams.moveandpaymodule.hce.bean.Card;
import ams.moveandpaymodule.hce.bean.TransactionInfo;
import ams.moveandpaymodule.hce.utils.TlvUtils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.hce.DeviceKeyStore;
import standin.hce.HceServer;
import standin.hce.PaymentTerminal;

/**
 * The contactless payment module's jobs against the provisioning-server stand-in: a card is
 * provisioned (HCE enrollment, then the remote management the server's push starts, with the
 * choice of the mobile PIN), paid with at the terminal stand-in (HCESetefiService answers, the
 * transaction listener hears the outcome), and its payment keys are replenished afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class HceModuleTest {

    private static final String REMOTE_ID = "12345678";
    private static final String MOBILE_PIN = "13579";

    /** The app's fingerprint hook: no fingerprint was read. */
    public static class NoFingerprint {
        public static String isFingerprintAuthentcated(Context context) {
            return null;
        }
    }

    private HceServer server;
    private Application app;
    private final List<Object> events = new ArrayList<>();

    private final IRemoteMangementCallback management = new IRemoteMangementCallback() {
        @Override
        public void insertPin() {
            events.add("insertPin");
        }

        @Override
        public void notifyFinish(int code) {
            events.add("finish " + code);
        }

        @Override
        public void putAndroidNotification(String msg, boolean id) {
            events.add("notification");
        }

        @Override
        public void showInformativeNotification(String msg) {
            events.add("informative");
        }
    };

    @Before
    public void setUp() throws Exception {
        DeviceKeyStore.install();
        server = HceServer.start(0);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        assertTrue(ProximityModuleInterface.getInstance().initializeEnvironment(server.getUrl(), 300000, 30000, 1000, 3, true,
                Activity.class.getName(), NoFingerprint.class.getName(), app));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Lets the main looper run until the condition holds. */
    private void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        throw new AssertionError("timed out; events so far: " + events);
    }

    private Card provision() throws Exception {
        final List<Integer> results = new ArrayList<>();
        assertEquals(7, SecurityUtil.getInstance().hceInitialize(server.getPublicKeyPem(), REMOTE_ID, "ACT-2024",
                new IHCEInitializeCallback() {
                    @Override
                    public void notifyResult(int result) {
                        results.add(result);
                    }
                }, app));
        await(() -> !results.isEmpty());
        assertEquals("initialize succeeded", Integer.valueOf(4), results.get(0));
        assertEquals(ProximityState.HCE_INITIALIZED, ProximityModuleInterface.getInstance().getProximityState(app));

        String push = server.takePushMessage();
        assertNotNull(push);
        assertEquals(8, ProximityModuleInterface.getInstance().managePushMessage(push, true, false, management, app));
        await(() -> events.contains("insertPin"));
        assertEquals(8, ProximityModuleInterface.getInstance().notifyPinInserted(app, MOBILE_PIN, management));
        await(() -> events.contains("finish 4"));
        assertEquals(ProximityState.HCE_PROFILE_CREATED, ProximityModuleInterface.getInstance().getProximityState(app));

        ArrayList cards = ProximityModuleInterface.getInstance().getListOfCards(app).getCards();
        assertEquals(1, cards.size());
        return (Card) cards.get(0);
    }

    @Test
    public void enrollmentProvisionsACardWithItsMobilePin() throws Exception {
        Card card = provision();
        assertEquals("Visa", card.getCircuit());
        assertEquals(16, card.getVirtualPan().length());
    }

    /** A two-byte tag (0x9F..), a one-byte tag (0x5A), a length in two more bytes (0x82), and the tag in hex. */
    @Test
    public void theTlvHelpersReadATagsAndALengthsFirstByte() {
        assertEquals(2, TlvUtils.getHeaderLength((byte) 0x9F));
        assertEquals(1, TlvUtils.getHeaderLength((byte) 0x5A));
        assertEquals(3, TlvUtils.getLengthFieldSize((byte) 0x82));
        assertEquals("9F02", TlvUtils.toHexString(new byte[] {(byte) 0x9F, 0x02}));
    }

    @Test
    public void aTerminalIsAnsweredAndTheSpentKeysAreReplenished() throws Exception {
        Card card = provision();
        final List<TransactionInfo> executed = new ArrayList<>();
        ITransactionListener listener = new ITransactionListener() {
            @Override
            public void pinRequired(TransactionInfo info) {
                events.add("pinRequired");
            }

            @Override
            public void transactionExecuted(TransactionInfo info) {
                executed.add(info);
            }

            @Override
            public void transactionLinkLoss() {
                events.add("linkLoss");
            }

            @Override
            public void transactionNotExecuted() {
                events.add("notExecuted");
            }
        };
        assertEquals(ReturnCode.OK, ProximityModuleInterface.getInstance().startPayment(card, MOBILE_PIN, app, listener));

        PaymentTerminal.Result tap = new PaymentTerminal(Robolectric.setupService(HCESetefiService.class), System.out).pay(1500, 978);
        assertTrue("the card gave a cryptogram", tap.isApproved());
        assertEquals(1, tap.atc);
        assertEquals("events: " + events, 1, executed.size());
        assertEquals("15,00", executed.get(0).getAmount());

        Intent replenish = shadowOf(app).getNextStartedService();
        assertEquals(ReplenishService.class.getName(), replenish.getComponent().getClassName());
        Robolectric.buildIntentService(ReplenishService.class, replenish).create().startCommand(0, 1);
        await(() -> server.getReplenishRequests() == 1);
        assertNotNull("the new keys are on their way", server.takePushMessage());
    }
}
