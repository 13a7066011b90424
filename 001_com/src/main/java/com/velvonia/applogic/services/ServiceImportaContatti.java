/*
 * Bound service that hands out an empty LocalBinder and returns START_NOT_STICKY for start
 * requests, so it is not restarted after being killed. On destruction, it unregisters its actions
 * listener from the bus when one is set.
 */
package com.velvonia.applogic.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.velvonia.applogic.contracts.adressbook.RubricaContracts;

public class ServiceImportaContatti extends Service {
//////Field/////
    private RubricaContracts.ActionsListener actionsListener;
    private IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {}


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (actionsListener != null) {
            actionsListener.unregisterBus();
        }
        super.onDestroy();
    }


}
