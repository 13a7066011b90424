package io.realm;

import io.realm.internal.RealmObjectProxy;

/**
 * Stand-in for Realm's RealmObject (see {@link RealmModel}): the base of the stored classes. An
 * object is managed once a {@link Realm} stores it, and stays valid until it is deleted.
 */
public abstract class RealmObject implements RealmModel {

    /** The Realm that stores the object, null while unmanaged. */
    transient Realm realm;
    transient boolean deleted;

    /** Deletes the object from its Realm (in a write transaction). */
    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realm.delete(this);
    }

    /** Whether {@code model} is stored by a Realm. */
    public static boolean isManaged(RealmModel model) {
        if (model instanceof RealmObjectProxy) {
            return ((RealmObjectProxy) model).realmGet$proxyState().getRealm$realm() != null;
        }
        return model instanceof RealmObject && ((RealmObject) model).realm != null;
    }

    /** Whether {@code model} can be used: unmanaged, or managed and not deleted. */
    public static boolean isValid(RealmModel model) {
        if (model instanceof RealmObjectProxy) {
            return ((RealmObjectProxy) model).realmGet$proxyState().getRow$realm() != null;
        }
        return !(model instanceof RealmObject) || !((RealmObject) model).deleted;
    }
}
