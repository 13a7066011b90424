package com.velvonia.model.persistence.services.saveOperation;

import com.velvonia.model.Contatto;

import io.realm.Realm;

public class ServicesSaveOperation {

    private Realm realm;

    public ServicesSaveOperation(Realm realm){
        this.realm = realm;
    }


    /**
     * Stores op together with the contact's id and internal flag. c must not be null.
     */
    public void saveOperation(Contatto c ,String op){

        realm.beginTransaction();
        ContactOperation cntOp = realm.createObject(ContactOperation.class);
        cntOp.setContactId(c.getIdContatto());
        cntOp.setInternal(c.isInterno());
        cntOp.setLastOperation(op);
        realm.commitTransaction();
    }

}
