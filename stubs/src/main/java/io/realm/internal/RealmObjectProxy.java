package io.realm.internal;

import io.realm.ProxyState;

/**
 * Stand-in for Realm's RealmObjectProxy (see io.realm.RealmModel): a managed object whose fields
 * are read from and written to its row, as the generated proxies are.
 */
public interface RealmObjectProxy {

    /** Takes the realm, row and column info of the object being made from the thread's context. */
    void realm$injectObjectContext();

    /** The proxy's state: its realm and row. */
    ProxyState<?> realmGet$proxyState();
}
