/*
 * Extends the cardless flow contracts for the amount selection screen. The View adds a network
 * error, an OTS check and an activity context. It and the listener also re-declare inherited
 * methods with @Override, which leaves their signatures unchanged.
 */
package com.velvonia.applogic.contracts.prelievocardless;

import android.content.Context;

import com.velvonia.model.networking.services.annullaOperazioneATM.RequestAnnullaOperazioneATM;

public interface PrelievoCardlessSceltaImportoContracts {

    interface View extends PrelievoCardlessContracts.View {
        void showNetworkError();
        /**
         * Takes one string, cellulare, for the OTS check display.
         */
        void showOtsCheck(String cellulare);
        @Override
        void showLoading();
        @Override
        void hideLoading();
        Context getActivityContext();
    }

    interface ActionListener extends PrelievoCardlessContracts.ActionListener {
        /**
         * Takes no arguments; any data it needs must already be held by the presenter.
         */
        void requestOts();

        @Override
        void resetFlow();

        @Override
        boolean hasPendingOperation();

        @Override
        void cancelOperation(RequestAnnullaOperazioneATM parameters, Context context);
    }
}
