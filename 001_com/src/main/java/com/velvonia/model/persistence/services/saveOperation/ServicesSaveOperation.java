package com.velvonia.model.persistence.services.saveOperation;

import com.velvonia.model.Contatto;

import io.realm.Realm;

public class ServicesSaveOperation {

    private Realm realm;

    public ServicesSaveOperation(Realm realm){
        this.realm = realm;
    }


    /**
     * Stores op together with the contact's id and internal flag, in the contact's record when it
     * has one already. c must not be null.
     */
    public void saveOperation(Contatto c ,String op){

        realm.beginTransaction();
        ContactOperation cntOp = realm.where(ContactOperation.class).equalTo("contactId", c.getIdContatto()).findFirst();
        if (cntOp == null) {
            cntOp = realm.createObject(ContactOperation.class);
        }
        cntOp.setContactId(c.getIdContatto());
        cntOp.setInternal(c.isInterno());
        cntOp.setLastOperation(op);
        realm.commitTransaction();
    }

}
