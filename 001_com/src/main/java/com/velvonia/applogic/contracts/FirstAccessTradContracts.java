/*
 * Declares the View and ActionsListener of a form-based first access. The listener builds the
 * form, checks a username and password, reports the selected country and submits the form in a
 * short and a full variant. The View lists PrefixCountryWrapper countries, shows the cell check
 * result and errors, and exposes its Context as getViewContext rather than getContext.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checknumcell.ResponseCheckNumCell;
import com.velvonia.model.networking.services.getcountries.PrefixCountryWrapper;

import java.util.List;

public interface FirstAccessTradContracts {
    interface View extends BaseView {

        void requestFocus();

        void confirmActivation();

        void showProgress();

        void hideProgress();

        void clearFields();

        Context getViewContext();

        void dismissDialog();

        void showCountries(List<PrefixCountryWrapper> list);

        void showMessage(String body);

        void showPrefixDialog(String prefix, String description);

        void openUri(Uri intent);

        /**
         * Receives the cell and requestPrefix of the failed request beside the ErrorNetwork.
         */
        void showError(ErrorNetwork request, String cell, String requestPrefix);

        void showCellResult(String checkRaw, String checkLov, String loggedUserRaw, ResponseCheckNumCell loggedUser);

        void showDialog(String header, String body);
    }

    interface ActionsListener {

        void onCreateForm();

        void checkCredentials(String username, String password);

        String getSelectedCountry();

        void submitForm(@NonNull String name, @NonNull String surname, @NonNull String email, String prefix);

        void submitFullForm(@NonNull String loggedUserRaw, @NonNull String cell, String checkRaw, String name, String email, String prefix, String surname);
    }
}
