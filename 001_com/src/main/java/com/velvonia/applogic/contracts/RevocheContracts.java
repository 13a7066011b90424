/*
 * Declares a View and an ActionListener. The View shows one revocable item or a list, loading, an
 * empty state, a deleted session and network errors, and does not extend BaseView. The
 * ActionListener loads the list with a Context and revokes an item.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getRevocableList.ElencoDisposizioniRevocabili;

import java.util.ArrayList;

public interface RevocheContracts {
    interface View {
        void showNetworkError(ErrorNetwork errorNetwork);

        void showRevocable(ElencoDisposizioniRevocabili revocable);

        void showRevocableList(ArrayList<ElencoDisposizioniRevocabili> payloadItemArrayList);

        void showLoading();

        void showSessionDeleted();

        void showEmpty();
    }

    interface ActionListener extends InterfaceBusPresenter{
        void loadRevocable(Context context);

        /**
         * Takes the same ElencoDisposizioniRevocabili type that the View shows, so any displayed
         * item can be passed straight back here.
         */
        void revoke(ElencoDisposizioniRevocabili item);
    }
}
