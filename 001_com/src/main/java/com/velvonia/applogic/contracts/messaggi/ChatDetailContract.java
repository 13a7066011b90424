package com.velvonia.applogic.contracts.messaggi;

import android.content.Context;
import android.net.Uri;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.elencochatperuser.ElencoChatPerUserPayload;
import com.velvonia.model.networking.services.elencochatperuser.MessaggioAllegato;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnline.ResponseInviaNotificaFilialeOnline;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnlineNew.Request.AllegatoInviaNotificaFilialeOnlineNew;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnlineNew.Response.ResponseInviaNotificaFilialeOnlineNew;
import com.velvonia.model.networking.services.inviomessaggiochat.ResponseInviaMessaggioChat;
import com.velvonia.model.networking.services.rispondiMessaggioChat.ResponseRispondiMessaggioChat;

import java.util.List;

/**
 * Links the chat detail screen to its presenter. The listener sends a plain message, a message
 * with AllegatoImmagine attachments, or attachments to a branch, and can refresh. Results come
 * back through View callbacks for the loaded chat, a sent message, a reply or a branch
 * notification, together with errors, progress, an empty state and the end of a refresh.
 */
public class ChatDetailContract {
    public interface View extends BaseView {
        void showChat(ElencoChatPerUserPayload elencoChatPerUserPayload);
        void showMessageSent(ResponseInviaMessaggioChat res, ElencoChatPerUserPayload payload);
        /**
         * Two branch-notification callbacks exist. This one takes the older response and
         * MessaggioAllegato[]; the next takes the New response and
         * AllegatoInviaNotificaFilialeOnlineNew[].
         */
        void showBranchNotification(ResponseInviaNotificaFilialeOnline res, String filiale, MessaggioAllegato[] allegati);
        void showBranchNotificationNew(ResponseInviaNotificaFilialeOnlineNew res, String filiale,
                                       AllegatoInviaNotificaFilialeOnlineNew[] allegato);
        void showReplySent(ResponseRispondiMessaggioChat res);

        void showError(String error);

        void showProgress();

        void hideProgress();

        void refreshChat();

        /**
         * A query, not a command: the screen reports whether its current input can be sent.
         */
        boolean isInputValid();

        void clearInput();

        void hideKeyboard();

        void scrollToBottom();

        /**
         * Receives a Uri plus the attachment name, so the screen can open the file under that
         * name.
         */
        void openFile(Uri pathUri, String nomeAllega);

        void showEmptyState();

        void stopRefreshing();

        Context getContext();
    }

    public interface ActionsListener {
        void sendMessage(String customerId, String message, String target);

        void onRefresh();

        /**
         * Unlike sendMessage, this takes the whole chat payload and the WrappedGestore instead of
         * separate id strings.
         */
        void sendMessageWithAttachments(final String campoMessaggio, List<AllegatoImmagine> mAllegati,
                                        ElencoChatPerUserPayload elenco, WrappedElencoGestori.WrappedGestore wrappedGestore);


        /**
         * Beside the message, attachments and WrappedGestore, this takes a token and the boolean
         * metodoNuovo. The View offers matching old and New branch-notification callbacks.
         */
        void sendAttachmentsToBranch(final String campoMessaggio, List<AllegatoImmagine> mAllegati,
                                     WrappedElencoGestori.WrappedGestore wrappedGestore, String token, boolean metodoNuovo);
    }
}
