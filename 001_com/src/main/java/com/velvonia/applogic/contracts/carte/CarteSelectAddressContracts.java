/*
 * Declares the contract for a screen that gathers location data. ActionsListener loads provinces,
 * cities for a province, countries, postal codes for a short province String, and branch search
 * and branch detail through request objects. View has a callback for each result and for most of
 * their errors, plus showCardBlocks and showCardBlocksError. Both sides expose a Context:
 * getContext on View and provideContext on ActionsListener.
 */
package com.velvonia.applogic.contracts.carte;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.ErrorFilialiServiceDettaglioFilialeGeoloc;
import com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.request.RequestFilialiServiceDettaglioFilialeGeoloc;
import com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.response.ResponseFilialiServiceDettaglioFilialeGeoloc;
import com.velvonia.model.networking.services.filialiservicericercafilialigeoloc.ErrorFilialiServiceRicercaFilialiGeoloc;
import com.velvonia.model.networking.services.filialiservicericercafilialigeoloc.request.RequestFilialiServiceRicercaFilialiGeoloc;
import com.velvonia.model.networking.services.filialiservicericercafilialigeoloc.response.ResponseFilialiServiceRicercaFilialiGeoloc;
import com.velvonia.model.networking.services.getcomuni.ErrorGetComuni;
import com.velvonia.model.networking.services.getcomuni.ResponseGetComuni;
import com.velvonia.model.networking.services.getcountries.ErrorGetCountries;
import com.velvonia.model.networking.services.getcountries.ResponseGetCountries;
import com.velvonia.model.networking.services.getelencocap.response.ElencoCapResponse;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.getprovinces.ErrorGetProvinces;
import com.velvonia.model.networking.services.getprovinces.ResponseGetProvinces;

public interface CarteSelectAddressContracts
{
    interface View extends BaseView
    {
        @UiThread
        void showLoading();

        @UiThread
        void hideLoading();

        /**
         * The argument is named output and typed ElencoCapResponse, while the other result
         * callbacks take a Response type named response.
         */
        @UiThread
        void showPostalCodes(ElencoCapResponse output);

        @UiThread
        void showBranchDetailError(ErrorFilialiServiceDettaglioFilialeGeoloc error);

        @UiThread
        void showBranchSearchError(ErrorFilialiServiceRicercaFilialiGeoloc error);

        @UiThread
        void showCitiesError(ErrorGetComuni error);

        @UiThread
        void showCountriesError(ErrorGetCountries error);

        @UiThread
        void showCardBlocksError(ErrorGetListCardBlock error);

        @UiThread
        void showProvincesError(ErrorGetProvinces error);

        /**
         * Branch detail and branch search each have their own response and error types, so each
         * outcome lands on a separate callback.
         */
        @UiThread
        void showBranchDetail(ResponseFilialiServiceDettaglioFilialeGeoloc response);

        @UiThread
        void showBranchSearch(ResponseFilialiServiceRicercaFilialiGeoloc response);

        @UiThread
        void showCities(ResponseGetComuni response);

        @UiThread
        void showCountries(ResponseGetCountries response);

        @UiThread
        void showCardBlocks(ResponseGetListCardBlock response);

        @UiThread
        void showProvinces(ResponseGetProvinces response);

        Context getContext();
    }

    interface ActionsListener
    {
        /**
         * loadProvinces and loadCountries take only a Context and so carry no filter; the other
         * loads narrow by a String or by a request object.
         */
        void loadProvinces(Context context);

        void loadBranchDetail(Context context, RequestFilialiServiceDettaglioFilialeGeoloc request);

        void searchBranches(Context context, RequestFilialiServiceRicercaFilialiGeoloc request);

        /**
         * Takes the province as a plain String, while loadPostalCodes names its String
         * shortProvince; the contract fixes no format for either.
         */
        void loadCitiesByProvince(Context context, String province);

        void loadCountries(Context context);

        void loadPostalCodes(Context context, String shortProvince);

        /**
         * Returns a Context from the listener itself, although every other method here already
         * receives one as an argument.
         */
        Context provideContext();
    }
}
