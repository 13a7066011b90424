/*
 * Gathers the replies of three parallel device requests from the EventBus into one
 * WrapperStatoDispositivi and posts it once all three have answered. The constructor registers on
 * the bus and sets the counter to three. Each success or error event decrements the counter, and
 * success events also fill the wrapper. checkData unregisters and posts the wrapper when the count
 * hits zero. An instance therefore serves one round and must exist before the requests reply.
 */
package com.velvonia.model.networking.services.gestionedevice;

import com.velvonia.model.networking.services.listprofiles.ErrorListProfile;
import com.velvonia.model.networking.services.listprofiles.Profile;
import com.velvonia.model.networking.services.listprofiles.ResponseListProfiles;
import com.velvonia.model.networking.services.richiestalistadevice.ErrorRichiestaListaDevice;
import com.velvonia.model.networking.services.richiestalistadevice.ResponseRichiestaListaDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class StatoDispositiviRetriever {

    /**
     * One expected reply per service, whether it is a success or an error.
     */
    public static final int PARALLEL_SERVICE = 3;

    private final EventBus mBusNetwork;
    private final WrapperStatoDispositivi mWrapper;
    /**
     * Per instance, so each retriever counts its own replies. The constructor sets it to
     * PARALLEL_SERVICE.
     */
    private final AtomicInteger NUMBER_OF_PARALLEL_SERVICE = new AtomicInteger();

    public StatoDispositiviRetriever(EventBus busNetwork) {
        mBusNetwork = busNetwork;
        // Registering in the constructor is what makes the instance receive the replies, so it
        // must be built before the three calls are fired.
        mBusNetwork.register(this);

        mWrapper = new WrapperStatoDispositivi();
        NUMBER_OF_PARALLEL_SERVICE.set(PARALLEL_SERVICE);
    }

    @DebugLog
    public void onEvent(ResponseStatoImpostazioniDevice responseStatoImpostazioniDevice) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();

        mWrapper.setStatoImpostazioniDevice(responseStatoImpostazioniDevice);
        checkData();
    }

    @DebugLog
    public void onEvent(ErrorStatoImpostazioniDevice errorStatoImpostazioniDevice) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();

        checkData();
    }

    @DebugLog
    public void onEvent(ResponseRichiestaListaDevice response) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();

        mWrapper.setRichiestaListaDevice(response);
        checkData();
    }

    @DebugLog
    public void onEvent(ErrorRichiestaListaDevice errorNetwork) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        checkData();
    }

    @DebugLog
    public void onEvent(ResponseListProfiles response) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();

        // Defaults to false. It becomes true only when some profile has code ABIL_REC and a null
        // dataOff. For example, an ABIL_REC with dataOff set and then one without it gives true at
        // the second.
        mWrapper.setPushEnabled(false);
        List<Profile> profiles = response.getProfilature();
        for (Profile profile : profiles) {
            if ("ABIL_REC".equals(profile.getProfilo().getCodice())) {
                if (profile.getDataOff() == null) {
                    mWrapper.setPushEnabled(true);
                    break;
                }
            }
        }

        checkData();
    }

    @DebugLog
    public void onEvent(ErrorListProfile errorListProfile) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        // null marks that the push state could not be retrieved
        mWrapper.setPushEnabled(null);
        checkData();
    }

    private void checkData() {
        // Counts events, not distinct services, so any three events, including a repeated one,
        // trigger the post. Unregistering first stops later events from decrementing further.
        if (NUMBER_OF_PARALLEL_SERVICE.get() == 0) {
            mBusNetwork.unregister(this);
            mBusNetwork.post(mWrapper);
        }
    }

}
