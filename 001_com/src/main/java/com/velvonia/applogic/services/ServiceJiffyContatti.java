/*
 * Saves favourite contacts for a named service in the background. onCreate creates a
 * JiffyContattiPreferitiPresenter bound to this service, and onStartCommand passes it the service
 * name and contact list from the intent extras. The presenter stops the service through
 * refreshContacts, and onDestroy detaches the presenter.
 */
package com.velvonia.applogic.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.velvonia.applogic.contracts.JiffyContattiPreferitiContract;
import com.velvonia.applogic.presenters.jiffy.JiffyContattiPreferitiPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Contatto;

import java.util.ArrayList;

public class ServiceJiffyContatti extends Service implements JiffyContattiPreferitiContract.Service {
    ////////Field ///////
    private JiffyContattiPreferitiContract.ActionsListener actionsListener;
    private IBinder binder = new LocalBinder();
    private String serviceName;
    private ArrayList <Contatto> contacts;


    public class LocalBinder extends Binder {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        LogUtils.d("ServiceJiffyContatti", " onStartComand");
        try {
            // If the extras cannot be read, the error is only logged. The fields keep their
            // previous values, null on a first start, and are still passed to
            // saveFavoriteContacts.
            serviceName = intent.getExtras().getString("jiffyservice");
            contacts = intent.getExtras().getParcelableArrayList("jiffyservicecontact");
        }
        catch (Exception e){
            LogUtils.d("ServiceJiffyContatti", " onStartComand - error intent");
        }
        actionsListener.saveFavoriteContacts(serviceName,contacts);

        return Service.START_NOT_STICKY;
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        actionsListener.detach();
    }

    @Override
    public void onCreate() {
        LogUtils.d("ServiceJiffyContatti", "onCreate service");
        super.onCreate();
        // Created here so it exists before onStartCommand and onDestroy use it.
        actionsListener = new JiffyContattiPreferitiPresenter(this);

    }


    @Override
    public void refreshContacts() {
        LogUtils.d("ServiceJiffyContatti", "stopServiceFromPresenter: stopSelf");
        stopSelf();
    }

    @Override
    public Context getContext() {
        // Hands the presenter this service as its context.
        return this;
    }
}
