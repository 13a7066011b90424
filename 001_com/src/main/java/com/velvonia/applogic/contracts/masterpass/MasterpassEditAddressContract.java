/*
 * Drives an address form step by step: countries, then provinces by country code, then CAP entries
 * by comune code. Each list reaches the view with an int position to preselect, and the address is
 * then saved or the form submitted. A save ends in showAddressSaved or in showSaveError, which
 * carries a title and a text.
 */
package com.velvonia.applogic.contracts.masterpass;

import android.content.Context;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.getcomuni.Comune;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.getelencocap.response.Cap;
import com.velvonia.model.networking.services.getprovinces.Provincia;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoAddressData;

import java.util.List;

public interface MasterpassEditAddressContract {

    public interface ActionsListener{

        void saveAddress(DtoAddressData addressData);

        void loadCountries();

        void loadProvinces(String countryCode);

        void loadCaps(String comuneCode);

        void submitAddressForm();
    }

    public interface View extends BaseView{

        void showAddressSaved();

        void showSaveError(String errorTitle, String errorText);

        /**
         * The int names the entry to preselect in the shown list; the other list methods take the
         * same kind of position.
         */
        void showCountries(List<Country> countries, int globalPreselectedPosition);

        void showProvinces(List<Provincia> provinces, int globalPreselectedPosition);

        void clearAddressFields();

        void showComuni(List<Comune> comuni, int globalPreselectedPosition);

        void showCaps(List<Cap> list, int globalPreselectedPosition);

        void hideLoading();

        Context getContext();
    }
}
