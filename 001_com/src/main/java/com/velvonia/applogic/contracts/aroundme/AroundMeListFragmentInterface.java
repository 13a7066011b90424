package com.velvonia.applogic.contracts.aroundme;

import com.velvonia.model.networking.services.ricercaDeal.response.Deal;

/**
 * Container fragment has to know when a deal is selected from the list
 */
public interface AroundMeListFragmentInterface {

    /**
     * Handle deal selection
     *
     * @param data
     */
    void onDealSelected(Deal data);
}
