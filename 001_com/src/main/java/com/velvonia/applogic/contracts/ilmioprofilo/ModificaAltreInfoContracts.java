/*
 * Defines the two sides of an MVP screen for editing personal details. View lists the UI
 * operations a presenter can call, and ActionsListener lists what the View can ask of its
 * presenter. Both sides expose getDettaglio, so each can read the DettaglioAnagrafica being
 * edited. The View covers provinces, comuni and CAP lists with their paged variants, phone
 * prefixes, field validation errors and network errors. The presenter side loads those lists,
 * validates fields and saves them.
 */
package com.velvonia.applogic.contracts.ilmioprofilo;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.common.TelefonoJiffy;
import com.velvonia.model.networking.services.getcomuni.Comune;
import com.velvonia.model.networking.services.getcountries.PrefixCountryWrapper;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagrafica;
import com.velvonia.model.networking.services.getelencocap.response.Cap;
import com.velvonia.model.networking.services.getprovinces.Provincia;

import java.util.List;

/**
 * Contratti MVP per la modifica dei dati anagrafici: {@link BaseView} per la View,
 * {@link InterfaceBusPresenter} per il presenter.
 */
public interface ModificaAltreInfoContracts {


    /**
     * Nested in an interface, so it is implicitly public and static, and it also inherits whatever
     * BaseView declares.
     */
    interface View extends BaseView {
        DettaglioAnagrafica getDettaglio();

        @UiThread
        void showSuccess(String text);

        @UiThread
        void showFieldError(int fieldType, String message);

        @UiThread
        void showNetworkError(ErrorNetwork error);

        @UiThread
        void showPhone(TelefonoJiffy data);

        @UiThread
        void showMessage(String text);

        @UiThread
        void showCaps(List<com.velvonia.model.networking.services.getelencocap.response.Cap> cap);

        @UiThread
        void showProvinces(List<Provincia> value, int selectedIndex);

        @UiThread
        void showPrefixes(List<PrefixCountryWrapper> prefixes, int selectedIndex, int currentPage, int maxMatches);

        @UiThread
        void hideLoading();

        @UiThread
        void finishScreen();

        @UiThread
        void showError(ErrorNetwork error);

        @UiThread
        void showToast(String s);

        @UiThread
        void showComuni(List<Comune> comuni);

        /**
         * Receives one page of comuni and, as a separate int, the overall count, so the page's
         * size and totalComuni need not match; showCapsPage has the same shape.
         */
        @UiThread
        void showComuniPage(List<Comune> comuniPage, int totalComuni);

        @UiThread
        void showShow(boolean b);

        @UiThread
        void showProgress();

        @UiThread
        void showCapsPage(List<com.velvonia.model.networking.services.getelencocap.response.Cap> caps, int totalCaps);


        @UiThread
        void setPrefix(String prefix);


        @UiThread
        void dismissDialog();

        @UiThread
        void showTitle(String s);

        @UiThread
        void onSaved();

        @UiThread
        void clearFields();

        @UiThread
        void showHint(String s);


        @UiThread
        void hideKeyboard();

        void closeScreen();

        void refreshScreen();

        @UiThread
        void showWarning(String s);

        @UiThread
        void showInfo(String string);

        Context getContext();

    }

    /**
     * An implementation must also provide the members of InterfaceBusPresenter.
     */
    interface ActionsListener extends InterfaceBusPresenter {

        boolean isEditable();

        boolean isLoading();

        String formatValue(String s);


        void loadCaps(Context context);

        boolean isValid();

        void validateField(String s);

        void loadPersonalData();

        void saveField(Context context, String mail);

        DettaglioAnagrafica getDettaglio();

        void loadProvinces(String s);

        void openDatePicker(Context context);

        void loadComuni(Context aContext, String provinceCode);

        void selectComune(String s);

        List<PrefixCountryWrapper> getPrefixes(Context context);

        void saveData(Context context);

        void setCode(String code);
    }
}
