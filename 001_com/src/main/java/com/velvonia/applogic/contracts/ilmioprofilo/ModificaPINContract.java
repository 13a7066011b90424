/*
 * Declares the contracts for changing the PIN. Here ActionsListener stands alone rather than
 * extending InterfaceBusPresenter, while View still extends BaseView.
 */
package com.velvonia.applogic.contracts.ilmioprofilo;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;

public interface ModificaPINContract {

    interface View extends BaseView {

        @UiThread
        void showLoading();

        @UiThread
        void showNetworkError(ErrorNetwork networkError);

        @UiThread
        void showMessage(String message);

        @UiThread
        void hideLoading();


        @UiThread
        void showError(ErrorNetwork error);

        @UiThread
        void onSaved();

        @UiThread
        void hideDialog();

        @UiThread
        Context getContext();

    }

    interface ActionsListener  {

        boolean isPinValid();


        String hashPin(Context context, String oldPin);

        /**
         * Takes the old PIN both as typed and as a hashed String, the type hashPin returns, plus
         * the new PIN and its repetition.
         */
        void changePin(Context context, String oldPin, String newPin, String repeatNewPin, String hashedOldPin);
    }

}
