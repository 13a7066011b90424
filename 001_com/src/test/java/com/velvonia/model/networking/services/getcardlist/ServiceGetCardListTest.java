package com.velvonia.model.networking.services.getcardlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.session.RestCache;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;
import standin.bank.BankServer;

/**
 * The network core end to end: a real service call, signed and encrypted by CryptNetworkUtils,
 * sent by Retrofit and OkHttp to the bank-server stand-in, read back by AbstractCallback and posted
 * on the bus as the Response class, or as the Error class when the server refuses it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceGetCardListTest {

    private BankServer server;
    private EventBus bus;
    private final BlockingQueue<Object> posted = new LinkedBlockingQueue<>();

    /** Subscribes on the posting thread, so the events arrive without the main looper. */
    public class Subscriber {
        public void onEvent(ResponseGetCardList response) {
            posted.add(response);
        }

        public void onEvent(ErrorGetCardList error) {
            posted.add(error);
        }
    }

    @Before
    public void startServer() throws Exception {
        server = BankServer.start(0);
        System.setProperty(NetworkConfigurator.SERVER_URL_PROPERTY, server.getUrl());
        RestCache.getInstance().reset().clear();
        bus = new EventBus();
        bus.register(new Subscriber());
    }

    @After
    public void stopServer() {
        System.clearProperty(NetworkConfigurator.SERVER_URL_PROPERTY);
        server.stop();
    }

    private Object call(String codiceFiscale) throws InterruptedException {
        RequestGetCardListPayload payload = new RequestGetCardListPayload();
        payload.setCodiceFiscale(codiceFiscale);
        RequestGetCardList request = new RequestGetCardList();
        request.setPayload(payload);
        new ServiceGetCardList(bus, NetworkConfigurator.getInstance().getClient()).requestGetCardList("token", request);
        Object event = posted.poll(10, TimeUnit.SECONDS);
        assertNotNull("nothing was posted", event);
        return event;
    }

    @Test
    public void theCustomersCardsArePostedSplitByState() throws Exception {
        ResponseGetCardList response = (ResponseGetCardList) call("BNCGLI85M52F205Z");

        assertEquals("OK", response.getExitCode());
        assertEquals(1, response.getPayload().getCarteDaAttivare().size());
        assertEquals("DA_ATTIVARE", response.getPayload().getCarteDaAttivare().get(0).getStato());
        assertEquals(2, response.getPayload().getCarteAttiveOBloccate().size());
        assertEquals("4999990000000101", response.getPayload().getCarteAttiveOBloccate().get(0).getNumeroCarta());
    }

    @Test
    public void aRefusedCallIsPostedAsTheErrorClassWithItsStatus() throws Exception {
        Object event = call("RSSMRA80A01H501U");

        assertTrue("expected the error, got " + event, event instanceof ErrorGetCardList);
        ErrorGetCardList error = (ErrorGetCardList) event;
        assertEquals(403, error.getCode());
        assertEquals("CODICE_FISCALE_NON_VALIDO", error.getMessage());
        assertEquals("KO", error.getExitCode());
    }
}
