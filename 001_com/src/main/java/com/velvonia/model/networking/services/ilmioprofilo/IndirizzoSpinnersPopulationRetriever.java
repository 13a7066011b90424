/*
 * Collects the lists needed to fill the country, province, city and postal code pickers, and hands
 * them over together once several asynchronous replies have arrived. The constructor works out how
 * many replies to expect from the preset country, province and city. It subscribes this instance
 * to a private EventBus, which callers obtain through getLocalBusNetwork and give to the list
 * services. Every success or error handler decrements the pending count, and success handlers also
 * store their list in a WrapperIndirizzoSpinnersPopulation. When the count reaches zero, that
 * wrapper and the preset values are posted on the main bus.
 */
package com.velvonia.model.networking.services.ilmioprofilo;

import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getcomuni.ErrorGetComuni;
import com.velvonia.model.networking.services.getcomuni.ResponseGetComuni;
import com.velvonia.model.networking.services.getcountries.ErrorGetCountries;
import com.velvonia.model.networking.services.getcountries.ResponseGetCountries;
import com.velvonia.model.networking.services.getelencocap.response.ElencoCapResponse;
import com.velvonia.model.networking.services.getelencocap.response.ErrorGetElencoCap;
import com.velvonia.model.networking.services.getprovinces.ErrorGetProvinces;
import com.velvonia.model.networking.services.getprovinces.ResponseGetProvinces;
import com.velvonia.presentation.views.utils.IlMioProfiloUtils;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

public class IndirizzoSpinnersPopulationRetriever {

    /**
     * Replies still awaited. Each instance has its own counter, unlike the static one shared by
     * the address retrievers.
     */
    private AtomicInteger NUMBER_OF_PARALLEL_SERVICE = new AtomicInteger();
    private final EventBus mMainBusNetwork;
    /**
     * A private bus built for each instance, so replies meant for this retriever are not mixed
     * with those of other retrievers on the main bus.
     */
    private final EventBus mLocalBusNetwork = EventBus.builder().build();
    private final WrapperIndirizzoSpinnersPopulation mWrapper;

    public IndirizzoSpinnersPopulationRetriever(EventBus busNetwork, String country, String province, String city, String cap) {
        mMainBusNetwork = busNetwork;
        mLocalBusNetwork.register(this);
        mWrapper = new WrapperIndirizzoSpinnersPopulation(country, province, city, cap);
        // Count is 1 when the country is not Italian. For Italy it is 2, plus one for a non-null
        // province and one for a non-null city. Example: Italy with a province but a null city
        // gives 3. It must equal the number of replies posted to the local bus, or the wrapper is
        // either never posted or posted before all lists are in.
        int numberOfServices = 1;
        if (IlMioProfiloUtils.isItalian(country)) {
            numberOfServices = 2;
            if (province != null) {
                numberOfServices++;
            }
            if (city != null) {
                numberOfServices++;
            }
        }

        NUMBER_OF_PARALLEL_SERVICE.set(numberOfServices);
    }


    /**
     * Error handlers only decrement the count, so the matching list in the wrapper stays null and
     * the consumer must cope with a missing list.
     */
    public void onEvent(ErrorNetwork networkError) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        checkData();
    }

    public void onEvent(ResponseGetCountries response) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.setCountriesList(response);
        checkData();
    }

    public void onEvent(ResponseGetComuni response) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.setComuniList(response);
        checkData();
    }

    public void onEvent(ResponseGetProvinces response) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.setProvinceList(response);
        checkData();
    }

    public void onEvent(ElencoCapResponse response) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mWrapper.setCapList(response);
        checkData();
    }


    public void onEvent(ErrorGetCountries mCountriesList) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        checkData();
    }

    public void onEvent(ErrorGetProvinces response) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        checkData();
    }

    public void onEvent(ErrorGetElencoCap response) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        checkData();
    }

    public void onEvent(ErrorGetComuni response) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        checkData();
    }


    /**
     * Runs after every reply. Unregistering before posting means later replies cannot reach this
     * instance, so the wrapper is posted only once.
     */
    private void checkData() {
        if (NUMBER_OF_PARALLEL_SERVICE.get() == 0) {
            mLocalBusNetwork.unregister(this);
            mMainBusNetwork.post(mWrapper);
        }

    }

    /**
     * Callers pass this bus to the list services so that their replies reach the handlers above.
     * Replies posted after the wrapper has been sent are ignored, because this instance has
     * already unregistered.
     */
    public EventBus getLocalBusNetwork() {
        return mLocalBusNetwork;
    }

}
