/*
 * Links the tabbed chat list to its presenter. The presenter loads or refreshes chats, either
 * generally or for a given WrappedElencoGestori, and opens a chat. The View receives gestori,
 * active and archived chat lists, dialogs, messages, and two separate indicator pairs: progress
 * and loading.
 */
package com.velvonia.applogic.contracts.messaggi;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.elencochatperuser.ElencoChatPerUserPayload;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

import java.util.List;

public interface ListaChatTabContract {

    public interface View extends BaseView {



        void showProgress();
        void hideProgress();
        void showError(String error);
        /**
         * Hands the screen a Runnable to run, so the presenter does not schedule UI work itself.
         */
        void postAction(Runnable runnable);
        void showGestore(Context context, WrappedElencoGestori.WrappedGestore wrappedGestore);
        /**
         * setGestori only takes the data; showGestoriTabs is the call that displays it as tabs.
         */
        void setGestori(WrappedElencoGestori gestori);
        void showGestoriTabs(WrappedElencoGestori gestori);
        /**
         * Active and archived chats arrive through separate calls, each as a full list.
         */
        void showChats(List<ElencoChatPerUserPayload> elencoChatPerUserPayload);
        void showArchivedChats(List<ElencoChatPerUserPayload> elencoChatPerUserPayload);
        /**
         * User choices in the dialog come back through the given OnDialogActionClickListener.
         */
        void showDialog(String messaggio, GenericDialogFragment.OnDialogActionClickListener onDialogActionClickListener);
        void showMessage(String title, String message, String action);
        void showLoading();
        /**
         * Reverses showLoading. Pair the calls so the progress does not stay on screen after
         * chats load.
         */
        void hideLoading();

        Context getContext();
    }

    public interface ActionsListener {
        void refreshChats();
        void loadChats();
        void loadChatsForGestori(WrappedElencoGestori gestori);
        void openChat(ElencoChatPerUserPayload payload, WrappedElencoGestori.WrappedGestore wrappedGestore, FragmentActivity activity);
    }
}
