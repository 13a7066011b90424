/*
 * Declares the startup screen contract. The presenter checks the session status, or checks
 * credentials with or without a token. The view shows one of several destination screens or
 * warnings, supplies a Context and the last known Location, and receives startup data in one call.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;
import android.location.Location;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.fakeSaldi.ResponseFakeSaldi;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;

public interface SplashContracts {

    interface View extends BaseView {
        void showUpdateRequired();

        void showNoConnection();

        void showDisclaimer();

        void showMaintenance();

        void showLoginScreen();

        void showSecurityWarning();

        void showHomeScreen();

        Context getContext();

        Location getLastLocation();

        void showNetworkError(ErrorNetwork error);

        /**
         * The two ResponseGetMoneyBoxInfoPayload arguments share a type, so only their position
         * tells them apart, and swapping them still compiles.
         */
        void showStartupData(ResponseCheckRicordami checkRicordamiBody, ResponseFakeSaldi fakeSaldi, ResponseGetMoneyBoxInfoPayload setupPFMDigitoPayload, ResponseGetMoneyBoxInfoPayload setupPFMAutoSavePayload);
    }

    interface ActionsListener {

        void checkSessionStatus();

        void checkCredentials(String phone, String mail, String pin);

        /**
         * Same as checkCredentials, plus a token string.
         */
        void checkSessionWithToken(String phone, String mail, String pin, String token);

    }

}
