/*
 * Declares the View and ActionsListener of a first-access flow that checks a mobile number and
 * then submits registration data. The listener asks for the number check, and the View receives
 * the outcome through showCellCheckResult as the checkRaw and checkLov strings with a
 * ResponseCheckNumCell. A ResponseCheckRicordami reaches the View through showReminderCheck. The
 * listener also exposes isTermsAccepted and next and back steps.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.checknumcell.ResponseCheckNumCell;

public interface FirstAccessContracts {
    interface View extends BaseView {
        void requestFocus();

        void showProgress();

        void hideProgress();

        void hideKeyboard();

        void clearFields();

        boolean hasPermission();

        Context getContext();

        Location getLocation();

        void dismissDialog();

        void showTitle(String strInserisciIlTuoNumeroDiCellulare);

        void showKeyboard();

        void showCellError(String arg);

        void showSubtitle(String title, String subtitle);

        void showFieldError(String field, String error, boolean show);

        void showMessage(String body);

        void openUri(Uri intent);

        void showCellCheckResult(String cell, String checkRaw, String checkLov, ResponseCheckNumCell ndgNumber);

        void showReminderCheck(ResponseCheckRicordami value);

        void showDialog(String header, String body);
    }

    interface ActionsListener {

        /**
         * Takes a single String, named prefix; no separate cell parameter is declared.
         */
        void checkCellNumber(String prefix);

        void onNextStep();

        void onBack();

        boolean isTermsAccepted();

        void submitRegistration(@NonNull String cell, @NonNull String prefix, @Nullable String email, @Nullable String name, @Nullable String surname, String aliasUserName);

        void submitRegistrationData(String cell, @NonNull  String prefix, @NonNull String name, String surname, String email, String alias);
    }
}
