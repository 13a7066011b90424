package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.model.Contatto;

import java.util.ArrayList;

public interface JiffyContattiPreferitiContract {
    /**
     * Named Service rather than View, and it does not extend BaseView.
     */
    interface Service {
        Context getContext();

        void refreshContacts();
    }

    interface ActionsListener extends InterfaceBusPresenter {
        /**
         * Declared with ArrayList, not List, so callers must pass that concrete type.
         */
        void saveFavoriteContacts(String favoriteContacts, ArrayList<Contatto> contacts);

        /**
         * Called when the service goes away: answers still on their way are dropped.
         */
        void detach();
    }
}
