/*
 * Defines the View and presenter contracts for viewing and changing limits held as ListaLimiti
 * entries. The presenter loads the limits and formats, checks and validates a single limit. It
 * both saves and confirms a whole list, each with a Context. The View shows the list, the selected
 * limit, errors, warnings and info, and can be asked to request authentication.
 */
package com.velvonia.applogic.contracts.ilmioprofilo;

import android.content.Context;
import android.support.annotation.UiThread;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.prelievolimiti.ListaLimiti;

import java.util.List;

public interface ModificaLimitiContract {

    interface View extends BaseView {

        @UiThread
        void showLoading();

        @UiThread
        void showFieldError(int fieldDaily, String message);

        @UiThread
        void showNetworkError(ErrorNetwork error);

        void showLimits(List<ListaLimiti> limiti);

        @UiThread
        void showMessage(String message);

        @UiThread
        void hideLoading();


        @UiThread
        void showError(ErrorNetwork error);

        @UiThread
        void showInfo(String string);


        @UiThread
        void setLoading(boolean b);

        @UiThread
        void onSaved();

        @UiThread
        void showSelected(String limit);

        @UiThread
        void showDialog();

        @UiThread
        void showWarning(String string);

        @UiThread
        void hideDialog();

        @UiThread
        void clearInput();

        void finishScreen();

        void refreshScreen();

        /**
         * The isSaving argument has the same name as the presenter's isSaving query below.
         */
        void requestAuthentication(boolean isSaving);

        Context getContext();

        void closeScreen();


    }

    interface ActionsListener extends InterfaceBusPresenter {

        boolean isLoading();

        String formatLimit(String limit);

        void loadLimits();

        /**
         * saveLimits and confirmLimits share one signature, a Context plus the whole list, so a
         * caller can hand the same list to either.
         */
        void saveLimits(Context context, List<ListaLimiti> ListaLimiti);

        void confirmLimits(Context context, List<ListaLimiti> ListaLimiti);

        void selectLimit(String formatLimit);

        void validateLimit(String s);

        boolean isValid();

        void checkLimit(String s);

        void openLimits(Context context);

        boolean isSaving();
    }
}
