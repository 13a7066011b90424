/*
 * Declares the view side of a card movements list: callbacks to show or hide loading, to display a
 * ResponseGetMovimentiCartaWithAggiuntiveAggregate or its WrappedErrorGetMovimentiCarta, and to
 * show a message, each marked @UiThread.
 */
package com.velvonia.applogic.contracts.carte;

import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.getMovimentiCarta.WrappedErrorGetMovimentiCarta;
import com.velvonia.model.networking.services.getMovimentiCarta.response.ResponseGetMovimentiCartaWithAggiuntiveAggregate;

public interface CarteListaMovimentiContracts
{
    interface View extends BaseView
    {
        @UiThread
        void showLoading();

        @UiThread
        void showMovementsError(WrappedErrorGetMovimentiCarta error);

        @UiThread
        void showMovements(ResponseGetMovimentiCartaWithAggiuntiveAggregate response);

        @UiThread
        void showMessage(String message);

        @UiThread
        void hideLoading();
    }

    interface ActionsListener
    {
    }
}
