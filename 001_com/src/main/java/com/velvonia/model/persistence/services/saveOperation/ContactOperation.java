/*
 * Realm record that links a contact id to the last operation stored for it, together with an
 * internal flag. The public getters and setters go through the realmGet$ and realmSet$ methods, so
 * a Realm proxy subclass that overrides those methods reads and writes the stored record instead
 * of the plain fields.
 */
package com.velvonia.model.persistence.services.saveOperation;

import io.realm.ContactOperationRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ContactOperation extends RealmObject implements ContactOperationRealmProxyInterface {

    /**
     * The name contactId matters: the save code queries records with equalTo("contactId", ...).
     */
    private String contactId;
    private String lastOperation;
    private boolean internal;

    public ContactOperation() {
        // Realm proxy instances set up their managed state here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setContactId(final String contactId){
        realmSet$id(contactId);
    }

    public void setLastOperation(String lastOperation){
        realmSet$operation(lastOperation);
    }

    public String getLastOperation(){
        return realmGet$operation();
    }

    public String getContactId(){
        return realmGet$id();
    }

    /**
     * No public getter exists for internal; it is read only through realmGet$isInterno.
     */
    public void setInternal(boolean internal){
        realmSet$isInterno(internal);
    }


    /**
     * realmSet$isInterno writes internal and realmGet$isInterno reads it; realmGet$id and
     * realmSet$id read or write contactId, and realmGet$operation and realmSet$operation do the same
     * for lastOperation.
     */
    @Override
    public void realmSet$isInterno(boolean internal) {
        this.internal = internal;
    }

    @Override
    public String realmGet$id() {
        return contactId;
    }

    @Override
    public void realmSet$id(String contactId) {
        this.contactId = contactId;
    }

    @Override
    public String realmGet$operation() {
        return lastOperation;
    }

    @Override
    public void realmSet$operation(String lastOperation) {
        this.lastOperation = lastOperation;
    }

    @Override
    public boolean realmGet$isInterno() {
        return internal;
    }
}
