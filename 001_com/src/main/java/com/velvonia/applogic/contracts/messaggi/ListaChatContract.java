/*
 * Links the chat list screen to its presenter. The listener opens a chat from its payload and
 * WrappedGestore, and the View shows progress, errors and the landing page.
 */
package com.velvonia.applogic.contracts.messaggi;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.elencochatperuser.ElencoChatPerUserPayload;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;

public interface ListaChatContract {

    public interface View extends BaseView {

        void showProgress();

        void hideProgress();

        void showError(String error);

        void openLandingPage();

        Context getContext();
    }

    public interface ActionsListener {
        /**
         * The caller passes the hosting FragmentActivity with every openChat call.
         */
        void openChat(ElencoChatPerUserPayload elencoChatPerUserPayload,
                      WrappedElencoGestori.WrappedGestore wrappedGestore, FragmentActivity activity);
    }
}
