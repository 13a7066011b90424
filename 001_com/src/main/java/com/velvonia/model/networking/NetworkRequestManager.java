package com.velvonia.model.networking;

/**
 * Stops the server calls in flight on the shared client, so that answers meant for a session that
 * has ended (logout, a new login, a closed screen) never reach the bus. A cancelled call reports
 * nothing: AbstractCallback drops it.
 */
public class NetworkRequestManager {

    private NetworkRequestManager() {
    }

    public static void cancelAllRequests() {
        NetworkConfigurator.getInstance().getClient().dispatcher().cancelAll();
    }

    /**
     * Cancels every call and closes the idle connections, so the next session starts on new ones.
     */
    public static void reset() {
        cancelAllRequests();
        NetworkConfigurator.getInstance().getClient().connectionPool().evictAll();
    }
}
