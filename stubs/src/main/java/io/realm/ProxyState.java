package io.realm;

import io.realm.internal.Row;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Realm's ProxyState (see {@link RealmModel}): what a generated proxy knows of itself,
 * its realm and row, and, while it is being made, whether default values are taken and which fields
 * are left out.
 */
public final class ProxyState<E extends RealmModel> {

    private BaseRealm realm;
    private Row row;
    private boolean acceptDefaultValue;
    private List<String> excludeFields = Collections.emptyList();
    private boolean underConstruction = true;

    public ProxyState(E model) {
    }

    /** The proxy's realm. */
    public BaseRealm a() {
        return realm;
    }

    /** The proxy's row. */
    public Row b() {
        return row;
    }

    public void a(BaseRealm realm) {
        this.realm = realm;
    }

    public void a(Row row) {
        this.row = row;
    }

    public void a(boolean acceptDefaultValue) {
        this.acceptDefaultValue = acceptDefaultValue;
    }

    public void a(List<String> excludeFields) {
        this.excludeFields = excludeFields;
    }

    /** Whether values set while the object is made are kept. */
    public boolean c() {
        return acceptDefaultValue;
    }

    /** Fields whose values set while the object is made are ignored. */
    public List<String> d() {
        return excludeFields;
    }

    /** Whether the object is still being made. */
    public boolean e() {
        return underConstruction;
    }

    /** The object is made. */
    public void f() {
        underConstruction = false;
    }
}
