/*
 * Copies stored last-operation values from Realm ContactOperation records onto the matching
 * non-internal contacts in a list, using the Realm instance given at construction.
 */
package com.velvonia.model.persistence.services.saveOperation;

import com.velvonia.model.Contatto;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class ServicesReadOperation {

    private Realm realm;


   public ServicesReadOperation(Realm realm){
       this.realm = realm;
   }


   public void applyLastOperations(ArrayList<Contatto> list){
       RealmResults<ContactOperation> all = realm.where(ContactOperation.class).findAll();
       // When the table is empty, the contacts are left untouched.
       if(all.size() > 0){
           for(Contatto c : list){
               if (c != null) {
                   // Internal contacts are skipped even if a record exists for their id.
                   if(!c.isInterno()){
                       for(ContactOperation operation : all){
                           // The first record whose id matches wins and the inner loop stops
                           // there; contacts with no match keep their current value.
                           if(c.getIdContatto().equals(operation.getContactId())){
                               c.setLastOperation(operation.getLastOperation());
                               break;
                           }
                       }
                   }
               }
           }
       }
   }
}
