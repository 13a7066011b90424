/*
 * Declares the View and presenter contracts for editing the e-mail address. The View receives
 * field and network errors, an e-mail-sent notice, save results, dialog and loading toggles, and a
 * request for authentication that may use a fingerprint. The presenter contract adds no methods of
 * its own.
 */
package com.velvonia.applogic.contracts.ilmioprofilo;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagrafica;

public interface ModificaEmailContract {
    interface View extends BaseView {

        DettaglioAnagrafica getDettaglio();

        @UiThread
        void showFieldError(int fieldMail, String message);

        @UiThread
        void showNetworkError(ErrorNetwork error);

        @UiThread
        void showMessage(String title);

        @UiThread
        void hideLoading();


        @UiThread
        void showError(ErrorNetwork error);


        @UiThread
        void showEmailSent(String reason);

        @UiThread
        void setLoading(boolean b);

        @UiThread
        void onSaved();

        @UiThread
        void showSaveError(ErrorNetwork error);

        @UiThread
        void showDialog();

        @UiThread
        void hideDialog();

        @UiThread
        void clearInput();

        @UiThread
        void finishScreen();

        void closeScreen();

        void refreshScreen();

        void showAuthentication(boolean useFingerprint);

        Context getContext();

    }

    /**
     * Declares no members, so its whole shape comes from InterfaceBusPresenter.
     */
    interface ActionsListener extends InterfaceBusPresenter {
    }
}
