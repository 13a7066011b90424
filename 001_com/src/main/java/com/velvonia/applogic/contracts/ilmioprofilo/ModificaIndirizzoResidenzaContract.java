/*
 * Describes the View and presenter sides of a screen for editing the residence address. The
 * presenter loads provinces, comuni and CAP lists, validates and formats the street, takes
 * province and comune selections, and saves. The View shows those lists whole or paged, the
 * selected province, city and CAP, errors and warnings, and whether an OTS step is required. None
 * of the methods here carries @UiThread, so lint places no thread rule on them.
 */
package com.velvonia.applogic.contracts.ilmioprofilo;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getcomuni.Comune;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagrafica;
import com.velvonia.model.networking.services.getelencocap.response.Cap;
import com.velvonia.model.networking.services.getprovinces.Provincia;

import java.util.List;

public interface ModificaIndirizzoResidenzaContract {


    interface View extends BaseView {


        DettaglioAnagrafica getDettaglio();

        void showNetworkError(ErrorNetwork error);

        void showComuni(List<Comune> comuni);

        void showProvinces(List<Provincia> value, int selectedIndex);

        void showMessage(String s);

        void showFieldError(int fieldTypeStreet, String s);

        void hideLoading();

        void showError(ErrorNetwork error);


        void showCaps(List<Cap> caps);

        void showComuniPage(List<Comune> comuniPage, int i);

        void showSelectedCity(String name);

        void setLoading(boolean b);

        void onSaved();

        void showCapsPage(List<Cap> capsPage, int i);

        void showCapSelected(String cap);

        void showDialog();

        void showProvinceSelected(String provinceSelected);


        void hideDialog();

        void showWarning(String string);

        void clearInput();

        void finishScreen();

        Context getContext();

        void closeScreen();

        void refreshScreen();

        void reload();

        /**
         * Takes a flag instead of separate show and hide calls, so this one method both raises and
         * clears the OTS prompt.
         */
        void onOtsRequired(boolean show);

    }

    interface ActionsListener extends InterfaceBusPresenter {


        DettaglioAnagrafica getDettaglio();

        boolean isEditable();

        boolean isLoading();

        String formatAddress(String address);

        void loadCaps(Context context);

        boolean isValid();

        void loadProvinces(String s);

        void validateAddress(String s);

        void openCapPicker(Context context);

        void selectProvince(String provinceCode);

        void loadAddress();

        void loadComuni(Context aContext, String provinceCode);

        void saveAddress(Context context);

        /**
         * loadComuni and selectComune both take a Context, while selectProvince needs only a
         * province code.
         */
        void selectComune(Context context, String comune);

    }
}
