/*
 * Declares the view callbacks for a prelogin card screen that uses the card block list service: a
 * response, an error or an unavailable notice, all marked for the UI thread.
 */
package com.velvonia.applogic.contracts.carteprelogin;

import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;

/**
 * Contracts for the prelogin "allega denuncia" flows in carte.
 *
 */
public interface CarteAllegaDenunciaPreloginContracts {

    interface View extends BaseView {
        @UiThread
        void showCardBlockResponse(final ResponseGetListCardBlock response);
        @UiThread
        void showCardBlockError(final ErrorGetListCardBlock error);
        @UiThread
        void onCardBlockUnavailable();
    }

    /**
     * Declares no requests for this screen.
     */
    interface ActionsListener {
    }
}
