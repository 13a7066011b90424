/*
 * Waits on the shared network bus for the country, province, city and postal code list replies,
 * then posts them together as a WrapperAddressInfo. The constructor registers this instance and
 * sets how many replies to expect: 4 when hasPrefix is true, otherwise 3. Each success handler
 * stores its list and logs the list size. Each error handler logs the error and, except for
 * countries, records it in the wrapper's error list. Every handler decrements the count and calls
 * checkData, which posts the wrapper once the count is zero.
 */
package com.velvonia.model.networking.services.ilmioprofilo;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.getcomuni.ErrorGetComuni;
import com.velvonia.model.networking.services.getcomuni.ResponseGetComuni;
import com.velvonia.model.networking.services.getcountries.ErrorGetCountries;
import com.velvonia.model.networking.services.getcountries.ResponseGetCountries;
import com.velvonia.model.networking.services.getelencocap.response.ElencoCapResponse;
import com.velvonia.model.networking.services.getelencocap.response.ErrorGetElencoCap;
import com.velvonia.model.networking.services.getprovinces.ErrorGetProvinces;
import com.velvonia.model.networking.services.getprovinces.ResponseGetProvinces;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.util.concurrent.atomic.AtomicInteger;

public class ServiceAddressInfoRetreiver {

    /**
     * Static, so every instance and every subclass share one count, and each constructor
     * overwrites it.
     */
    protected static AtomicInteger NUMBER_OF_PARALLEL_SERVICE = new AtomicInteger();

    protected final EventBus mBusNetwork;
    protected final WrapperAddressInfo mWrapper;

    public ServiceAddressInfoRetreiver(EventBus busNetwork, boolean hasPrefix) {
        mBusNetwork =  busNetwork;
        mBusNetwork.register(this);
        mWrapper = new WrapperAddressInfo();
        // Example: with hasPrefix false the count is 3, so the wrapper is posted after the third
        // reply of any handled type, whether success or error.
        NUMBER_OF_PARALLEL_SERVICE.set( hasPrefix ? 4 : 3);
    }

    @DebugLog
    public void onEvent(ResponseGetCountries pojo) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.setCountries(pojo);
        LogUtils.logInfo("ADDRESS INFO", "ADDRESS INFO Countries Received: size" + pojo.getPayload().size());
        checkData();
    }

    @DebugLog
    public void onEvent(ResponseGetComuni pojo) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.setCities(pojo);
        LogUtils.logInfo("ADDRESS INFO", "ADDRESS INFO Cities Received: size" + pojo.getPayload().getListaComuni().size());
        checkData();
    }

    @DebugLog
    public void onEvent(ResponseGetProvinces pojo) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.setProvinces(pojo);
        LogUtils.logInfo("ADDRESS INFO", "ADDRESS INFO Provinces Received: size" + pojo.getPayload().getListaProvince().size());
        checkData();
    }

    @DebugLog
    public void onEvent(ElencoCapResponse pojo) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.setCaps(pojo);
        LogUtils.logInfo("ADDRESS INFO", "ADDRESS INFO Caps Received: size" + pojo.getPayload().size());

        checkData();
    }

    /**
     * A country error is only logged, not added to the wrapper, so isError does not report it and
     * getCountries stays null.
     */
    @DebugLog
    public void onEvent(ErrorGetCountries pojo) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        LogUtils.logInfo("ADDRESS INFO", "ADDRESS INFO Countries ERROR: " + pojo.getError());
        checkData();

    }

    /**
     * Recorded in the wrapper's error list; the first error added is the one getMainError returns.
     */
    @DebugLog
    public void onEvent(ErrorGetProvinces pojo) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.addError(pojo);
        LogUtils.logInfo("ADDRESS INFO", "ADDRESS INFO Provinces ERROR: " + pojo.getError());

        checkData();

    }


    @DebugLog
    public void onEvent(ErrorGetComuni pojo) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.addError(pojo);
        LogUtils.logInfo("ADDRESS INFO", "ADDRESS INFO Cities ERROR: " + pojo.getError());
        checkData();

    }


    @DebugLog
    public void onEvent(ErrorGetElencoCap pojo) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.addError(pojo);
        LogUtils.logInfo("ADDRESS INFO", "ADDRESS INFO Cap ERROR: " + pojo.getError());
        checkData();
    }


    /**
     * Unregistering before posting stops further replies on the bus from reaching this instance,
     * so it posts the wrapper only once.
     */
    protected void checkData() {
        LogUtils.logInfo("ADDRESS INFO", "ADDRESS INFO checkData: " + NUMBER_OF_PARALLEL_SERVICE.get());

        if (NUMBER_OF_PARALLEL_SERVICE.get() == 0) {
            mBusNetwork.unregister(this);
            mBusNetwork.post(mWrapper);
        }

    }
}
