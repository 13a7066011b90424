/*
 * Pairs a screen with the logic that changes a PIN: the listener gets the request, and the view
 * shows loading, then success or an ErrorNetwork.
 */
package com.velvonia.applogic.contracts.sicurezza;

import android.content.Context;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;

public interface AggiornaPinContract {

    interface View extends BaseView {

        void showLoading();
        void hideLoading();
        void showPinUpdated();
        void showError(ErrorNetwork errorNetworkUpdatePin);
        Context getContext();

    }


    interface ActionsListener {
        void updatePin(String currentPin, String newPin, String accountId, String tcToken);


    }

}
