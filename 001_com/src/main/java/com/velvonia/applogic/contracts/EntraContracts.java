/*
 * Declares the entry-screen contract. The view shows progress and messages, clears the selected
 * ABI and routes to one of several destinations depending on the user kind and first access. The
 * listener loads entry points and submits credentials.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.library.mvp.BaseView;

public interface EntraContracts {
    public interface View extends BaseView {

        void openMulticloneList();

        void showMessage(String text);

        void showProgress();

        void hideProgress();

        /**
         * The only navigation target that also takes an abi string.
         */
        void goToUtenteTradizionalePrimoAccesso(String username, String abi);

        void goToUtenteSmartPrimoAccesso(String username);

        /**
         * Receives a userId rather than a username.
         */
        void goToUtenteProspect(String userId);

        void goToUtenteTradizionaleLogin(String username);

        void goToUtenteSmartLogin(String username);

        Context getViewContext();

        void clearSelectedAbi();
    }

    public interface ActionsListener {
        void loadEntryPoints();

        /**
         * Takes the username and password as plain Strings.
         */
        void submitLogin(String username, String password);
    }
}
