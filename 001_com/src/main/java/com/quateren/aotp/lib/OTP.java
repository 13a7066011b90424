/*
 * OTP binds the API to Android. Its constructor routes logging and crypto to Android
 * implementations, installs a DbStore on the given context as the account store, and installs a
 * SystemDeviceLock. It then builds a CommunicationProvider over this instance, so the store and
 * lock are already set when the provider receives it. The request methods forward to that
 * provider, and close releases the database store.
 */
package com.quateren.aotp.lib;

import android.content.Context;

import com.quateren.aotp.lib.network.QuaterenOTPCommException;
import com.quateren.aotp.lib.network.CommunicationProvider;
import com.quateren.aotp.lib.network.IQuaterenAppCallback;
import com.quateren.aotp.lib.store.DbStore;
import com.quateren.aotp.lib.store.SystemDeviceLock;

import java.util.Hashtable;

public class OTP extends API {

    /**
     * Kept in this field so that close can release the same store that was passed to setStore.
     */
    private DbStore dbStore = null;
    private CommunicationProvider communicationProvider = null;

    public OTP(Context context) {
        // Register log output
        com.quateren.base.log.Logger.setOutput(new com.quateren.base.log.LogOutput("QuaterenOTP"));
        // Register crypto implementation
        com.quateren.base.crypto.Crypto.setImplementation(new com.quateren.base.crypto.android.AndroidCrypto());
        // init account store
        dbStore = new DbStore(context);
        // The database store is handed to the inherited store manager, so every account job reads
        // and writes through it.
        this.setStore(dbStore);
        // init DeviceLock
        this.setDeviceLock(new SystemDeviceLock(context));
        // init Communication Provider
        setCommunicationProvider(new CommunicationProvider(this));
    }

    private void setCommunicationProvider(CommunicationProvider communicationProvider) {
        this.communicationProvider = communicationProvider;
    }

    /**
     * Call close once the instance is no longer used. The store manager still holds the closed
     * store afterwards.
     */
    public void close() {
        if (dbStore != null) {
            dbStore.close();
        }
    }

    public void provisionRequest(Hashtable params) throws QuaterenOTPCommException {        
        // Each request method throws QuaterenOTPCommException code 1 when no provider is set.
        if (communicationProvider == null) {
            throw new QuaterenOTPCommException(1, "No Communication layer implementation", null);
        }
        communicationProvider.provisionRequest(params);
    }   

    public void setCallback(IQuaterenAppCallback callback) throws QuaterenOTPCommException {        
        if (communicationProvider == null) {
            throw new QuaterenOTPCommException(1, "No Communication layer implementation", null);
        }
        communicationProvider.setCallback(callback);
    }

    public void syncRequest(Hashtable params) throws QuaterenOTPCommException {        
        if (communicationProvider == null) {
            throw new QuaterenOTPCommException(1, "No Communication layer implementation", null);
        }
        communicationProvider.syncRequest(params);
    }
}
