/*
 * Contract for the branch screen: the listener loads branches or searches them by text or by
 * coordinates, and the view shows a loading state, a branch, an error, an empty result, or a
 * managers list.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.FilialeGeoloc;

public interface TuaFilialeContract {

    interface View extends BaseView {

        void showManagersList(final WrappedElencoGestori wrappedElencoGestori);

        void showBranchLoading();

        void showBranch(FilialeGeoloc filialeGeoloc);

        void showBranchError(String message);

        void hideBranchList();

        void showEmptyBranches();
    }

    interface ActionsListener {

        void loadBranches(final Context context);

        /**
         * Latitude and longitude arrive as Strings, not numbers, so any parsing or formatting is
         * the caller's or implementer's job.
         */
        void searchBranchesNearby(
                final Context context,
                final String latitude,
                final String longitude);

        void searchBranches(final Context context,
                            final String query);
    }
}
