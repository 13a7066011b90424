package com.velvonia.model.persistence.services.saveOperation;

import io.realm.ContactOperationRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * A Realm-stored record of the last operation done with one contact. The public setters and
 * getters go through the interface methods below.
 */
public class ContactOperation extends RealmObject implements ContactOperationRealmProxyInterface {

    private String contactId;
    private String lastOperation;
    private boolean internal;

    public ContactOperation() {
        // Realm proxy instances set up their managed state here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).f();
        }
    }

    public void setContactId(final String contactId){
        c(contactId);
    }

    public void setLastOperation(String lastOperation){
        d(lastOperation);
    }

    public String getLastOperation(){
        return d();
    }

    public String getContactId(){
        return c();
    }

    public void setInternal(boolean internal){
        b(internal);
    }


    /**
     * b writes internal and e reads it; c reads or writes contactId, and d does the same for
     * lastOperation.
     */
    @Override
    public void b(boolean internal) {
        this.internal = internal;
    }

    @Override
    public String c() {
        return contactId;
    }

    @Override
    public void c(String contactId) {
        this.contactId = contactId;
    }

    @Override
    public String d() {
        return lastOperation;
    }

    @Override
    public void d(String lastOperation) {
        this.lastOperation = lastOperation;
    }

    @Override
    public boolean e() {
        return internal;
    }
}
