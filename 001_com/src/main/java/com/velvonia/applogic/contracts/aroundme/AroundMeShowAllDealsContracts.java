package com.velvonia.applogic.contracts.aroundme;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.AroundMePlace;
import com.velvonia.model.networking.services.ricercaDeal.response.Deal;
import com.velvonia.presentation.activity.AroundMeActivity;

import java.util.ArrayList;

public interface AroundMeShowAllDealsContracts {
    /**
     * The second parameter of showDealsByPlace is named requestListener but holds the Deal list.
     * getHostActivity returns the concrete AroundMeActivity.
     */
    interface View extends BaseView {
        /**
         * Show deal title for the category loaded
         *
         * @param type
         */
        void showDealsTitle(String type);

        /**
         * Show deals inside the list
         *
         * @param nearbyDeals
         * @param requestListener
         */
        void showDealsByPlace(ArrayList<AroundMePlace> nearbyDeals, ArrayList<Deal> requestListener);

        /**
         * Inform user that an error has occurred
         */
        void showAllDealsError(String errore_generico);

        /**
         * Get the hosting activity
         *
         * @return
         */
        AroundMeActivity getHostActivity();
    }

    /**
     * The place is chosen by an int index, selectedPlace, rather than an AroundMePlace; requestID
     * is passed as a String.
     */
    interface ActionsListener extends InterfaceBusPresenter {

        /**
         * Send request for geo deals
         *
         * @param context
         * @param selectedPlace
         * @param requestID
         */
        void loadAllDeals(Context context, int selectedPlace, String requestID);
    }
}
