/*
 * Waits for two results on a shared EventBus, the subcategory detail and the monitored limits, and
 * collects them into one PFMDetailResponseBundle. Each result arrives as either a response or an
 * error event. The constructor registers the retriever, and its four onEvent handlers are picked
 * by the event's type. Each handler stores its event in the bundle and counts down. When the
 * second event arrives, the bundle unregisters the retriever and posts itself, so one retriever
 * serves one pair of results.
 */
package com.velvonia.model.networking.services.monitoredLimits;

import com.velvonia.model.networking.services.subcategoryDetailMacroCategory.ErrorSubcategoryDetailMacroCategories;
import com.velvonia.model.networking.services.subcategoryDetailMacroCategory.ResponseSubcategoryDetailMacroCategories;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

public class PFMDetailRetriever {
    private final EventBus mBusNetwork;
    private final PFMDetailResponseBundle mBundle;


    public PFMDetailRetriever(EventBus busNetwork) {
        mBusNetwork = busNetwork;
        mBusNetwork.register(this);
        mBundle = new PFMDetailResponseBundle();
    }

    /**
     * The retriever takes every event of this type posted on the bus while it is registered, no
     * matter who posted it.
     */
    public void onEvent(ResponseSubcategoryDetailMacroCategories subResponseSuccess) {
        mBundle.sub = subResponseSuccess;
        mBundle.decreaseAndNotify(mBusNetwork, this);
    }
    public void onEvent(ResponseGetMonitoredLimits monResponseSuccess) {
        mBundle.mon = monResponseSuccess;
        mBundle.decreaseAndNotify(mBusNetwork, this);
    }
    public void onEvent(ErrorGetMonitoredLimits errorGetMonitoredLimits) {
        mBundle.errorGetMonitoredLimits = errorGetMonitoredLimits;
        mBundle.decreaseAndNotify(mBusNetwork, this);
    }

    public void onEvent(ErrorSubcategoryDetailMacroCategories errorSubcategoryDetailMacroCategories) {
        mBundle.errorSubcategoryDetailMacroCategories = errorSubcategoryDetailMacroCategories;
        mBundle.decreaseAndNotify(mBusNetwork, this);
    }


    public static class PFMDetailResponseBundle {
        /**
         * Starts at 2, one per expected result. The count only ever decreases, so decrementAndGet
         * returns 0 exactly once, and only that call posts the bundle.
         */
        final AtomicInteger mCount = new AtomicInteger(2);
        ResponseSubcategoryDetailMacroCategories sub;
        ResponseGetMonitoredLimits mon;
        ErrorGetMonitoredLimits errorGetMonitoredLimits;
        ErrorSubcategoryDetailMacroCategories errorSubcategoryDetailMacroCategories;

        /**
         * When only the error event arrived, the matching response field is null, so check this
         * before reading getSubcategoryResponse.
         */
        public boolean hasFailedSubCategory(){
            return errorSubcategoryDetailMacroCategories != null;
        }

        public boolean hasFailedMonitoredLimits(){
            return errorGetMonitoredLimits != null;
        }

        public ResponseSubcategoryDetailMacroCategories getSubcategoryResponse() {
            return sub;
        }

        public com.velvonia.model.networking.services.monitoredLimits.ResponseGetMonitoredLimits getMonitoredLimits() {
            return mon;
        }

        // Once both responses (success or error) arrived, unregister the retriever and post the bundle
        void decreaseAndNotify(EventBus bus, PFMDetailRetriever pfmDetailRetriever) {
            if(mCount.decrementAndGet() == 0) {
                bus.unregister(pfmDetailRetriever);
                bus.post(this);
            }
        }
    }
}
