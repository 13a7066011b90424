package com.velvonia.model;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.session.RestCache;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

import standin.bank.BankServer;

/**
 * Test helper for the jobs that go through the Repository: starts the bank-server stand-in with a
 * fresh copy of the customer's data, points the app's server setting at it, and collects what the
 * Repository's services post on its network bus, as the screens' presenters receive it.
 */
public class BankStandin {

    // The stand-in customer's OTP (stubs/src/main/resources/standin/bank/customer.json).
    public static final String OTP = "246810";
    public static final String CODICE_FISCALE = "BNCGLI85M52F205Z";

    public final Repository repository;
    public final Context context = RuntimeEnvironment.getApplication();
    private final BankServer server;
    private final BlockingQueue<Object> posted = new LinkedBlockingQueue<>();
    private final Subscriber subscriber = new Subscriber();

    /** Receives every event on the posting thread, so no looper is needed. */
    public class Subscriber {
        public void onEvent(Object event) {
            posted.add(event);
        }
    }

    public BankStandin() throws IOException {
        server = BankServer.start(0);
        System.setProperty(NetworkConfigurator.SERVER_URL_PROPERTY, server.getUrl());
        repository = Repository.getInstance();
        repository.setUserFromPreLogin(false);
        freshLists();
        repository.getEventBus().register(subscriber);
    }

    /**
     * The card list, card info and block list services keep answers by payload; this drops them,
     * so the next call asks the server again.
     */
    public void freshLists() {
        RestCache.getInstance().reset().clear();
    }

    /**
     * The first event of the given type posted since the last await, waiting up to 10 seconds;
     * other events are skipped.
     */
    public <T> T await(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        for (Object event; (event = posted.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null; ) {
            if (type.isInstance(event)) {
                return type.cast(event);
            }
            if (event instanceof ErrorNetwork && !ErrorNetwork.class.isAssignableFrom(type)) {
                fail("posted " + event.getClass().getSimpleName() + ": " + ((ErrorNetwork) event).getMessage());
            }
        }
        assertNotNull("nothing of type " + type.getSimpleName() + " was posted", null);
        return null;
    }

    public void stop() {
        repository.getEventBus().unregister(subscriber);
        repository.setUserFromPreLogin(false);
        System.clearProperty(NetworkConfigurator.SERVER_URL_PROPERTY);
        server.stop();
    }
}
