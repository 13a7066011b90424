package com.velvonia.model.networking.services.push;

import com.velvonia.model.networking.services.getprofile.ErrorGetProfile;
import com.velvonia.model.networking.services.getprofile.ResponseGetProfile;
import com.velvonia.model.networking.services.listprofiles.ErrorListProfile;
import com.velvonia.model.networking.services.listprofiles.ResponseListProfiles;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Servizio che gestisce l'insieme dei Servizi di caricamento dati per la
 * compilazione della struttura Profiles
 */
public class ServiceProfileRetriever {
    /* Numero di Servizi in parallelo */
    public static final int PARALLEL_SERVICE = 2;
    /* Numero Servizi in esecuzione, che deve essere controllato da piu thread (callback) */
    private AtomicInteger NUMBER_OF_PARALLEL_SERVICE = new AtomicInteger();
    /* Bus per la ricezione degli eventi */
    private final EventBus mBusNetwork;
    /* Wrapper degli Ojbect Profiles */
    private final WrapperProfilesData mWrapper;

    /**
     * Each instance has its own counter, set to 2 when the retriever is built.
     */
    public ServiceProfileRetriever(EventBus busNetwork) {
        mBusNetwork = busNetwork;
        mBusNetwork.register(this);
        mWrapper = new WrapperProfilesData();
        NUMBER_OF_PARALLEL_SERVICE.set(PARALLEL_SERVICE);
    }

    @DebugLog
    public void onEvent(ResponseGetProfile response) {
        // Success and error both count as finished, so one failed service cannot hold back the
        // result.
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.setAvvisiProfiles(response);
        checkData();
    }

    @DebugLog
    public void onEvent(ErrorGetProfile error) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        checkData();
    }

    @DebugLog
    public void onEvent(ResponseListProfiles response) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.setPushProfiles(response);
        checkData();
    }

    @DebugLog
    public void onEvent(ErrorListProfile error) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        checkData();
    }

    /**
     * Se tutti i dati sono scaricati comunico con il Bus
     */
    private void checkData() {
        // Only the event that brings the count to exactly zero passes. Example: ResponseGetProfile
        // then ErrorListProfile gives 2, 1, 0, and the wrapper is posted with getPushProfiles()
        // null. Any later event takes it below zero and is ignored.
        if (NUMBER_OF_PARALLEL_SERVICE.get() == 0) {
            mBusNetwork.unregister(this);
            mBusNetwork.post(mWrapper);
        }
    }
}
