package com.velvonia.model;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.session.RestCache;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.bank.BankServer;

/**
 * Base of the job tests that call the Repository the way the screens' presenters do, with the
 * bank-server stand-in started and the app's server setting pointed at it, and read what the
 * services post on the Repository's network bus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BankJobTest {

    private BankServer server;
    private final BlockingQueue<Object> posted = new LinkedBlockingQueue<>();
    protected Context context;
    protected Repository repository;

    /** Takes every event, on the posting thread, so no main looper is needed. */
    public class Subscriber {
        public void onEvent(Object event) {
            posted.add(event);
        }
    }

    private final Subscriber subscriber = new Subscriber();

    @Before
    public void startServer() throws Exception {
        server = BankServer.start(0);
        System.setProperty(NetworkConfigurator.SERVER_URL_PROPERTY, server.getUrl());
        RestCache.getInstance().reset().clear();
        context = RuntimeEnvironment.getApplication();
        repository = Repository.getInstance();
        // a logged-in customer: the Repository picks the prelogin paths from this flag, which outlives a test
        repository.setUserFromPreLogin(false);
        repository.getEventBus().register(subscriber);
    }

    @After
    public void stopServer() {
        repository.getEventBus().unregister(subscriber);
        System.clearProperty(NetworkConfigurator.SERVER_URL_PROPERTY);
        server.stop();
    }

    /**
     * The next event of the given type posted on the bus (the others are skipped).
     */
    protected <T> T await(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        for (Object event; (event = posted.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null; ) {
            if (type.isInstance(event)) {
                return type.cast(event);
            }
        }
        assertNotNull("no " + type.getSimpleName() + " was posted", null);
        return null;
    }

    protected static void assertContains(String text, String part) {
        assertTrue("\"" + part + "\" not in " + text, text.contains(part));
    }
}
