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
    public BaseRealm getRealm$realm() {
        return realm;
    }

    /** The proxy's row. */
    public Row getRow$realm() {
        return row;
    }

    public void setRealm$realm(BaseRealm realm) {
        this.realm = realm;
    }

    public void setRow$realm(Row row) {
        this.row = row;
    }

    public void setAcceptDefaultValue$realm(boolean acceptDefaultValue) {
        this.acceptDefaultValue = acceptDefaultValue;
    }

    public void setExcludeFields$realm(List<String> excludeFields) {
        this.excludeFields = excludeFields;
    }

    /** Whether values set while the object is made are kept. */
    public boolean getAcceptDefaultValue$realm() {
        return acceptDefaultValue;
    }

    /** Fields whose values set while the object is made are ignored. */
    public List<String> getExcludeFields$realm() {
        return excludeFields;
    }

    /** Whether the object is still being made. */
    public boolean isUnderConstruction() {
        return underConstruction;
    }

    /** The object is made. */
    public void setConstructionFinished() {
        underConstruction = false;
    }
}
