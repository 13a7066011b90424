package com.velvonia.applogic.contracts.aroundme;

import android.content.Context;
import android.text.Editable;

import com.google.android.gms.maps.model.LatLng;
import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.AroundMePlace;
import com.velvonia.model.Filiale;
import com.velvonia.model.Negozio;
import com.velvonia.model.constants.AROUND_ME_TYPES;
import com.velvonia.model.networking.services.dettaglioAtm.AtmGeoloc;
import com.velvonia.model.networking.services.ricercaAtmGeoloc.RequestRicercaAtmGeolocNetwork;
import com.velvonia.model.networking.services.ricercaDeal.ErrorRicercaDeal;
import com.velvonia.model.networking.services.ricercaDeal.request.RequestRicercaDeal;
import com.velvonia.model.networking.services.ricercaDeal.response.Deal;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.RequestGetFilialiNetwork;
import com.velvonia.model.networking.services.ricercaMerchant.request.RequestRicercaMerchantPayload;
import com.velvonia.presentation.activity.AroundMeActivity;

import java.util.ArrayList;

/**
 * Contracts for the list of places of each type: branches, deals, ATMs and shops.
 */
public interface AroundMeListContracts {

    /**
     * The show methods come in two families. showBranches, showDeals, showAtms and showShops take
     * the AroundMePlace list first and the typed model list second. The show*For methods take
     * results for one loaded place, with the results first and the place second.
     */
    interface View extends BaseView {

        /**
         * Show loaded branches for map and placelist
         *
         * @param list
         */
        void showBranches(ArrayList<AroundMePlace> placeList, ArrayList<Filiale> list);

        /**
         * Display all deals loaded into the list
         *
         * @param deals
         */
        void showDeals(ArrayList<AroundMePlace> placeList, ArrayList<Deal> deals);

        /**
         * Show all the loaded atms
         *
         * @param atms
         */
        void showAtms(ArrayList<AroundMePlace> placeList, ArrayList<AtmGeoloc> atms);

        /**
         * To show all shops we loaded
         */
        void showShops(ArrayList<AroundMePlace> placeList, ArrayList<Negozio> shops);

        /**
         * Inform user in case we need to
         *
         * @param genericErrorMessage
         */
        void showMessage(String genericErrorMessage);


        /**
         * Mirrors showDealsFor, showAtmsFor and showShopsFor. The argument order is the reverse of
         * showBranches, where the place list comes first.
         */
        void showBranchesFor(ArrayList<Filiale> results, AroundMePlace loadedPlace);

        /**
         * Show results for the place
         *
         * @param results
         * @param loadedPlace
         */
        void showDealsFor(ArrayList<Deal> results, AroundMePlace loadedPlace);

        /**
         * Show the ATMs inside placelist
         *
         * @param results     that needs to be visualized
         * @param loadedPlace
         */
        void showAtmsFor(ArrayList<AtmGeoloc> results, AroundMePlace loadedPlace);

        /**
         * Show results for the place
         *
         * @param results
         * @param loadedPlace
         */
        void showShopsFor(ArrayList<Negozio> results, AroundMePlace loadedPlace);

        /**
         * Center given position
         *
         * @param position
         */
        void centerMap(LatLng position);

        /**
         * Show deals error
         *
         * @param error
         */
        void showDealsError(ErrorRicercaDeal error);

        /**
         * Show empty result list
         */
        void showEmptyList();
    }

    /**
     * Each place type has a load method taking a typed request payload and a search method taking
     * the raw Editable. Each also has an on*Loaded callback taking the typed list without a
     * Context. The attached activity is the concrete AroundMeActivity.
     */
    interface ActionsListener extends InterfaceBusPresenter {
        /**
         * Search branches using text input
         *
         * @param inputText
         */
        void searchBranchesByText(Context context, Editable inputText);

        /**
         * Set listener that handle location bloc
         *
         * @param activity
         */
        void attachActivity(AroundMeActivity activity);

        /**
         * Open detail fragment for the text input
         *
         * @param place
         * @param typeDeal
         */
        void openPlaceType(AroundMePlace place, AROUND_ME_TYPES typeDeal);

        /**
         * When location changed ask for nearby branches
         *
         * @param context
         * @param payload
         */
        void loadBranches(Context context, RequestGetFilialiNetwork payload);

        /**
         * When location changed ask for nearby atms
         *
         * @param context
         * @param payload
         */
        void loadAtmsNearby(Context context, RequestRicercaAtmGeolocNetwork payload);

        /**
         * Search atms using text input
         *
         * @param inputText
         */
        void searchAtmsByText(Context context, Editable inputText);

        /**
         * Callback half of the branch flow. It receives only the Filiale list, while showBranches
         * also needs the AroundMePlace list, so building those places is left to the
         * implementation.
         */
        void onBranchesLoaded(ArrayList<Filiale> loadedFiliali);

        /**
         * Load deals from server, then send it to the view
         *
         * @param context
         * @param requestRicercaDeal built with data taken from user and geoloc
         */
        void loadDeals(Context context, RequestRicercaDeal requestRicercaDeal);

        /**
         * Same pattern for deals. Deals alone have a dedicated error method on the View,
         * showDealsError, taking ErrorRicercaDeal.
         */
        void onDealsLoaded(ArrayList<Deal> deals);

        /**
         * Search shops using text input
         *
         * @param context
         * @param inputText
         */
        void searchShopsByText(Context context, Editable inputText);

        /**
         * Used to check for nearby Shops and set list for view load
         *
         * @param context
         * @param requestGetNegozi
         */
        void loadShops(Context context, RequestRicercaMerchantPayload requestGetNegozi);

        /**
         * Handle the loaded atms
         *
         * @param loadedAtms
         */
        void onAtmsLoaded(ArrayList<AtmGeoloc> loadedAtms);

        /**
         * Same pattern for shops, whose load request is typed RequestRicercaMerchantPayload.
         */
        void onShopsLoaded(ArrayList<Negozio> negozi);

        /**
         * Send request for nearby deals
         *
         * @param inputText
         */
        void searchDealsByText(Context context, Editable inputText);
    }
}
