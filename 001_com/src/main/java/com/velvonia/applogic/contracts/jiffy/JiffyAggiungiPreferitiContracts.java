/*
 * Pairs a view that receives the result of setting favourites, as a
 * ResponseSetPreferitiJiffyNetwork or an error string, with a listener that takes a Context and
 * either one favourite code or the selected contacts.
 */
package com.velvonia.applogic.contracts.jiffy;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.setPreferitiJiffy.ResponseSetPreferitiJiffyNetwork;

import java.util.ArrayList;

public interface JiffyAggiungiPreferitiContracts {

    interface View extends BaseView {

        void showSetFavoritesResponse(ResponseSetPreferitiJiffyNetwork response);

        void showErrorMessage(String message);
    }

    interface ActionsListener extends InterfaceBusPresenter {

        void saveFavoriteNumber(Context context, String codiceFavorite);

        /**
         * Takes the selected contacts as an ArrayList, not a List, so callers must pass that
         * concrete type, together with a primitive long account id.
         */
        void addFavorites(Context context, ArrayList<Contatto> selectedItems, long accountId);

    }

}
