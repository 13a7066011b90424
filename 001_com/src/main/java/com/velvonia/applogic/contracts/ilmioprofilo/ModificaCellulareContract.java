/*
 * Pairs a View and an ActionsListener for a screen that edits the mobile number. The presenter
 * side formats and validates a number, loads prefixes and countries, and starts a verification
 * from an Activity and a Fragment. It then updates the number and sends a code. The View side
 * shows loading states, the code-sent notice, the verification outcome and errors. Unlike most
 * sibling contracts, this View does not extend BaseView.
 */
package com.velvonia.applogic.contracts.ilmioprofilo;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getcountries.PrefixCountryWrapper;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagrafica;

import java.util.List;

public interface ModificaCellulareContract {

    interface View {

        @UiThread
        void showLoading();

        @UiThread
        void showPrefixes(List<PrefixCountryWrapper> prefixesList, int pos);

        @UiThread
        void showMessage(String message);

        @UiThread
        void showFieldError(String message, int fieldType);

        @UiThread
        void hideLoading();


        @UiThread
        void showError(ErrorNetwork errorNetwork);

        @UiThread
        void showCodeSent(String tos);

        @UiThread
        void onVerified();

        void showVerifyError(ErrorNetwork error);

        @UiThread
        void showDialog();

        @UiThread
        void hideDialog();

        @UiThread
        void clearInput();

        @UiThread
        void finishScreen();

        void closeScreen();

        void refreshScreen();

        Context getContext();



        @UiThread
        void showNetworkError(ErrorNetwork networkError);

        DettaglioAnagrafica getDettaglio();
    }


    /**
     * Extends InterfaceBusPresenter, so an implementation must also provide that interface's
     * members; loadPrefixes, loadCountries and getCountries each take a Context named
     * applicationContext.
     */
    interface ActionsListener extends InterfaceBusPresenter {
        DettaglioAnagrafica getDettaglio();

        String formatNumber(String number);

        void loadPrefixes(Context applicationContext);

        void loadCountries(Context applicationContext);

        void openSettings(Context context);

        boolean isValid();

        void startVerification(Activity activity, Fragment fragment);

        void validateNumber(String s);

        boolean isSending();

        List<PrefixCountryWrapper> getCountries(Context applicationContext);

        void checkNumber(String s);


        void selectPrefix(String prefisso);

        void loadMobileData();

        void updateNumber(Context context, String number);

        void sendCode(Context context, String code);
    }
}
