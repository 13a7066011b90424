package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.library.mvp.BaseView;

/**
 * Contract for the login screen.
 */
public interface EntraContracts {
    public interface View extends BaseView {

        void clearForm();

        void showMessage(String text);

        void showProgress();

        void hideProgress8();

        void showLoginMessage(String code, String message);

        /**
         * Separate error setters for username and password, so each field can be flagged on its
         * own.
         */
        void showUsernameError(String message);

        void showPasswordError(String message);

        void showErrorMessage(String text);

        void showWarning(String message);

        Context getViewContext();

        void finishScreen();
    }

    public interface ActionsListener {
        void loadEntryPoints();

        /**
         * The credentials are passed as plain Strings.
         */
        void submitLogin(String username, String password);
    }
}
