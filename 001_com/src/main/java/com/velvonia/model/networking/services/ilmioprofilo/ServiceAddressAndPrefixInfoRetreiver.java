/*
 * A variant of ServiceAddressInfoRetreiver whose number of expected replies is given by the
 * caller, instead of being fixed at 3 or 4. Its country handlers do the same work as the inherited
 * ones.
 */
package com.velvonia.model.networking.services.ilmioprofilo;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.getcountries.ErrorGetCountries;
import com.velvonia.model.networking.services.getcountries.ResponseGetCountries;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

public class ServiceAddressAndPrefixInfoRetreiver extends ServiceAddressInfoRetreiver {


    public ServiceAddressAndPrefixInfoRetreiver(EventBus busNetwork, int service) {
        super(busNetwork,false);
        // Replaces the 3 set by the super constructor. Example: a service value of 1 means the
        // wrapper is posted after the first reply of any handled type.
        ServiceAddressInfoRetreiver.NUMBER_OF_PARALLEL_SERVICE.set(service);
    }

    @Override
    @DebugLog
    public void onEvent(ResponseGetCountries pojo) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.setCountries(pojo);
        LogUtils.logInfo("ADDRESS INFO", "ADDRESS INFO Countries Received: size" + pojo.getPayload().size());
        checkData();
    }

    @Override
    @DebugLog
    public void onEvent(ErrorGetCountries pojo) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        LogUtils.logInfo("ADDRESS INFO", "ADDRESS INFO Countries ERROR: " + pojo.getError());
        checkData();

    }
}
