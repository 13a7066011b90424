/*
 * Chat detail presenter: it sends replies, new chat messages and branch notifications with
 * optional attachments, downloads and saves received attachments, and loads a chat's messages for
 * display. When a send carries attachments, they are first converted to Base64 inside a runnable
 * handed to Repository.execute, and the network call is then posted back through a Handler. Each
 * network call follows one pattern: register a BusNetworkListener on the event bus, then fire the
 * Repository request. The matching response or error event then unregisters the listener and runs
 * its handler at once if the presenter is resumed, later via runWhenResumed if not, and not at all
 * if destroyed. The view must be attached before any other call, since every path uses it.
 */
package com.velvonia.applogic.presenters.messaggi;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.velvonia.R;
import com.velvonia.applogic.contracts.messaggi.AllegatoImmagine;
import com.velvonia.applogic.contracts.messaggi.ChatDetailContract;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.ImageUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.ChatType;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.dettaglioChat.ErrorDettaglioChat;
import com.velvonia.model.networking.services.dettaglioChat.RequestDettaglioChat;
import com.velvonia.model.networking.services.dettaglioChat.RequestDettaglioChatPayload;
import com.velvonia.model.networking.services.dettaglioChat.ResponseDettaglioChat;
import com.velvonia.model.networking.services.downloadallegatochat.ErrorDownloadAllegatoChat;
import com.velvonia.model.networking.services.downloadallegatochat.RequestDownloadAllegatoChat;
import com.velvonia.model.networking.services.downloadallegatochat.RequestDownloadAllegatoChatPayload;
import com.velvonia.model.networking.services.downloadallegatochat.ResponseDownloadAllegatoChat;
import com.velvonia.model.networking.services.elencochatperuser.ElencoChatPerUserPayload;
import com.velvonia.model.networking.services.elencochatperuser.ErrorElencoChatPerUser;
import com.velvonia.model.networking.services.elencochatperuser.Messaggi;
import com.velvonia.model.networking.services.elencochatperuser.MessaggioAllegato;
import com.velvonia.model.networking.services.elencochatperuser.ResponseElencoChatPerUser;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnline.ErrorInviaNotificaFilialeOnline;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnline.RequestInviaNotificaFilialeOnline;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnline.RequestInviaNotificaFilialeOnlinePayload;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnline.ResponseInviaNotificaFilialeOnline;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnlineNew.Request.AllegatoInviaNotificaFilialeOnlineNew;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnlineNew.Request.PayloadRequestInviaNotificaFilialeOnlineNew;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnlineNew.Request.RequestInviaNotificaFilialeOnlineNew;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnlineNew.Response.InviaNotificaFilialeOnlineNewErrorNetwork;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnlineNew.Response.ResponseInviaNotificaFilialeOnlineNew;
import com.velvonia.model.networking.services.inviomessaggiochat.ErrorInviaMessaggioChat;
import com.velvonia.model.networking.services.inviomessaggiochat.RequestInviaMessaggioChat;
import com.velvonia.model.networking.services.inviomessaggiochat.RequestInviaMessaggioChatPayload;
import com.velvonia.model.networking.services.inviomessaggiochat.ResponseInviaMessaggioChat;
import com.velvonia.model.networking.services.recuperaTipoCliente.ErrorRecuperaTipoCliente;
import com.velvonia.model.networking.services.recuperaTipoCliente.ResponseRecuperaTipoCliente;
import com.velvonia.model.networking.services.rispondiMessaggioChat.ErrorRispondiMessaggioChat;
import com.velvonia.model.networking.services.rispondiMessaggioChat.RequestRispondiMessaggioChat;
import com.velvonia.model.networking.services.rispondiMessaggioChat.RequestRispondiMessaggioChatPayload;
import com.velvonia.model.networking.services.rispondiMessaggioChat.ResponseRispondiMessaggioChat;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.utils.IOUtils;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ChatDetailPresenter extends BasePresenter implements ChatDetailContract.ActionsListener {

    /**
     * Set by attachView and read by every method, including from the attachment runnables, so it
     * must be attached first.
     */
    ChatDetailContract.View view;

    /**
     * Recipient of the last sendMessageWithAttachments or sendAttachmentsToBranch call; its online
     * flag picks the send route.
     */
    private WrappedElencoGestori.WrappedGestore gestore;

    /**
     * Subject of the last message sent by sendChatMessage or sendChatMessageNew; handleChatDetail
     * reuses it as the subject of the chat it shows.
     */
    private String subject;

    @Override
    public void attachView(BaseView v) {
        // The cast throws ClassCastException if the view does not implement
        // ChatDetailContract.View.
        this.view = (ChatDetailContract.View) v;
    }

    /**
     * Answers an existing chat. A non-null manager whose branch is not online gets a reply on the
     * chat id. A null manager or an online branch gets a branch notification addressed by the
     * no-shake symbolic id of the chat type named in the received message's subject. Attachments
     * are converted first only when the list is non-empty.
     */
    @Override
    public void sendMessageWithAttachments(final String text, final List<AllegatoImmagine> attachments, final ElencoChatPerUserPayload messaggioRicevuto, final WrappedElencoGestori.WrappedGestore gestore) {
        this.gestore = gestore;
        if (this.gestore != null && !gestore.isFilialeOnline()) {
            if (attachments != null && attachments.size() > 0) {
                prepareAttachmentsForReply(text, messaggioRicevuto, attachments);
            } else {
                sendReply(text, messaggioRicevuto.getIdChat(), null);
            }
        } else {
            if (attachments != null && attachments.size() > 0) {
                // The communication id and chat id of the received message travel with the
                // notification, as thread id and chat id.
                prepareAttachmentsForBranchNotification(text, ChatType.fromTypeIdentifier(messaggioRicevuto.getOggetto()).getSymbolicIdNoShake(), messaggioRicevuto.getIdComunicazione(), messaggioRicevuto.getIdChat(),attachments);
            } else {
                fetchClientTypeAndSendBranchNotificationNew(text, ChatType.fromTypeIdentifier(messaggioRicevuto.getOggetto()).getSymbolicIdNoShake(), messaggioRicevuto.getIdComunicazione(), messaggioRicevuto.getIdChat(), null);
            }
        }
    }

    /**
     * Sends a reply to chat idChat. Only element 0 of allegato supplies the attachment content,
     * MIME type and name, while the counter carries the array length. A null array sends no
     * attachment and a counter of 0.
     */
    private void sendReply(String text, String idChat, final MessaggioAllegato allegato[]) {
        view.hideKeyboard();
        view.showProgress();

        // Listener for this one request. Each handler unregisters itself first so it handles at
        // most one event, returns if the presenter is destroyed, and otherwise runs now or once
        // resumed.
        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            @DebugLog
            public void onEventMainThread(final ResponseRispondiMessaggioChat response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    handleReplySent(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleReplySent(response);
                        }
                    });
                }
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorRispondiMessaggioChat response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    handleReplyError(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleReplyError(response);
                        }
                    });
                }
            }
        };
        RequestRispondiMessaggioChatPayload payload = new RequestRispondiMessaggioChatPayload();
        payload.setIdChat(idChat);
        // Null or empty text is sent as a single space, so "" becomes " ".
        payload.setMessaggio(text == null || text.equalsIgnoreCase("") ? " " : text);
        // Line breaks in the Base64 text become \r\n. Base64.encodeToString with flag 0, which the
        // preparation step uses, wraps its output with \n.
        payload.setMailAttachments(allegato != null ? allegato[0].getAllegato().replaceAll("\n", "\r\n") : null);
        payload.setMailAttachmentsMimeType(allegato != null ? allegato[0].getTipoMime() : "image/*");
        String fileName = allegato != null ? allegato[0].getNome() : String.valueOf(new Date().getTime()) + ".jpg";
        if (allegato != null) {
            // Names longer than 10 characters keep their first 10 and get the extension appended:
            // quarterly_report.pdf (20 characters) becomes quarterly_.pdf, while photo.jpg is kept
            // as it is.
            if (fileName.length() > 10) {
                payload.setMailAttachmentsName(fileName.substring(0, 10) + "." + allegato[0].getEstensione());
            } else {
                payload.setMailAttachmentsName(fileName);
            }
        }
        payload.setMailAttachmentsCounter(allegato == null ? 0 : allegato.length);
        RequestRispondiMessaggioChat request = new RequestRispondiMessaggioChat();
        request.setPayload(payload);
        // The result comes back later as a ResponseRispondiMessaggioChat or
        // ErrorRispondiMessaggioChat event caught by the listener above.
        Repository.getInstance().replyToChatMessage(request, view.getContext());
    }

    /**
     * Starts a new message to a manager. gestore is dereferenced at once, so it must not be null.
     * An online branch gets a branch notification whose symbolic id comes from the subject type,
     * with or without the shake product. Otherwise a chat message goes to the manager's portfolio
     * code.
     */
    @Override
    public void sendAttachmentsToBranch(final String text, final List<AllegatoImmagine> attachments, final WrappedElencoGestori.WrappedGestore gestore, final String oggetto, final boolean useShakeProduct) {
        this.gestore = gestore;
        if (this.gestore.isFilialeOnline()) {
            if (attachments != null && attachments.size() > 0) {
                prepareAttachmentsForBranchNotification(text, getChatSymbolicId(oggetto, useShakeProduct), null, null, attachments);
            } else {
                fetchClientTypeAndSendBranchNotificationNew(text, getChatSymbolicId(oggetto, useShakeProduct), null, null, null);
            }
        } else {
            // A null or empty portfolio code falls back to "".
            String codicePortafoglio = gestore != null && !TextUtils.isEmpty(gestore.getCodicePortafoglio()) ? gestore.getCodicePortafoglio() : "";
            if (attachments != null && attachments.size() > 0) {
                prepareAttachmentsForChatMessage(text, codicePortafoglio, oggetto, attachments);
            } else {
                sendChatMessage(text, codicePortafoglio, oggetto, null);
            }
        }
    }

    /**
     * Sends a new chat message with MessaggioAllegato attachments; it is package-private because
     * ChatMessageAttachmentsRunnable calls it. As in sendReply, only the first attachment's
     * content, type and name reach the payload. The subject is stored before sending so a later
     * chat detail load can show it.
     */
    void sendChatMessage(String text, String codicePortafoglio, String oggetto, final MessaggioAllegato allegato[]) {
        view.hideKeyboard();
        this.subject = oggetto;
        view.showProgress();

        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            @DebugLog
            public void onEventMainThread(final ResponseInviaMessaggioChat response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    handleMessageSent(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleMessageSent(response);
                        }
                    });
                }
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorInviaMessaggioChat response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    handleMessageError(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleMessageError(response);
                        }
                    });
                }
            }
        };
        RequestInviaMessaggioChatPayload payload = new RequestInviaMessaggioChatPayload();
        // Same rule as in sendReply: null or empty text goes out as a single space.
        payload.setMessaggio(text == null || text.equalsIgnoreCase("") ? " " : text);
        payload.setCodicePortafoglio(codicePortafoglio);
        payload.setOggetto(oggetto);
        payload.setMailAttachments(allegato != null ? allegato[0].getAllegato().replaceAll("\n", "\r\n") : null);
        payload.setMailAttachmentsMimeType(allegato != null ? allegato[0].getTipoMime() : "image/*");
        String fileName = allegato != null ? allegato[0].getNome() : String.valueOf(new Date().getTime()) + ".jpg";
        if (allegato != null) {
            if (fileName.length() > 10) {
                payload.setMailAttachmentsName(fileName.substring(0, 10) + "." + allegato[0].getEstensione());
            } else {
                payload.setMailAttachmentsName(fileName);
            }
        }
        payload.setMailAttachmentsCounter(allegato == null ? 0 : allegato.length);
        RequestInviaMessaggioChat request = new RequestInviaMessaggioChat();
        request.setPayload(payload);
        // Success goes to handleMessageSent, which may go on to look up the chat holding the new
        // message.
        Repository.getInstance().inviaMessaggioChat2(request, view.getContext());
    }

    /**
     * Same request as sendChatMessage, built from AllegatoInviaNotificaFilialeOnlineNew entries
     * produced by prepareAttachmentsForChatMessage. Again only element 0 supplies the attachment
     * data, and the counter is the array length.
     */
    private void sendChatMessageNew(String text, String codicePortafoglio, String oggetto, final AllegatoInviaNotificaFilialeOnlineNew[] ainfons) {
        view.hideKeyboard();
        this.subject = oggetto;
        view.showProgress();

        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            @DebugLog
            public void onEventMainThread(final ResponseInviaMessaggioChat response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    handleMessageSent(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleMessageSent(response);
                        }
                    });
                }
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorInviaMessaggioChat response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    handleMessageError(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleMessageError(response);
                        }
                    });
                }
            }
        };
        RequestInviaMessaggioChatPayload payload = new RequestInviaMessaggioChatPayload();
        payload.setMessaggio(text == null || text.equalsIgnoreCase("") ? " " : text);
        payload.setCodicePortafoglio(codicePortafoglio);
        payload.setOggetto(oggetto);
        // \n becomes \r\n here as in the other send methods.
        payload.setMailAttachments(ainfons != null ? ainfons[0].getAllegato().replaceAll("\n", "\r\n") : null);
        payload.setMailAttachmentsMimeType(ainfons != null ? ainfons[0].getTipoMime() : "image/*");
        String fileName = ainfons != null ? ainfons[0].getNome() : String.valueOf(new Date().getTime())+ ".jpg";
        if (ainfons != null) {
            if (fileName.length() > 10) {
                payload.setMailAttachmentsName(fileName.substring(0, 10) + "." + ainfons[0].getEstensione());
            } else {
                payload.setMailAttachmentsName(fileName);
            }
        }
        payload.setMailAttachmentsCounter(ainfons == null ? 0 : ainfons.length);
        RequestInviaMessaggioChat request = new RequestInviaMessaggioChat();
        request.setPayload(payload);
        Repository.getInstance().inviaMessaggioChat2(request, view.getContext());
    }

    /**
     * Looks up the client type and then sends a notification through sendBranchNotification; it is
     * package-private because BranchNotificationAttachmentsRunnable calls it. On the error event
     * the send still goes ahead, with a null client type that sendBranchNotification turns into an
     * empty string.
     */
    void fetchClientTypeAndSendBranchNotification(final String mailText, final String symbolicReceiverId, final String idThread, final String idChat, final MessaggioAllegato[] allegati) {
        view.showProgress();

        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            @DebugLog
            public void onEventMainThread(final ResponseRecuperaTipoCliente response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    // The success event must carry a payload, since getTipoCliente is read from it
                    // directly.
                    sendBranchNotification(mailText, symbolicReceiverId, idThread, idChat, allegati, response.getPayload().getTipoCliente());
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            sendBranchNotification(mailText, symbolicReceiverId, idThread, idChat, allegati, response.getPayload().getTipoCliente());
                        }
                    });
                }
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorRecuperaTipoCliente response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    sendBranchNotification(mailText, symbolicReceiverId, idThread, idChat, allegati, null);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            sendBranchNotification(mailText, symbolicReceiverId, idThread, idChat, allegati, null);
                        }
                    });
                }
            }
        };
        // The lookup takes no arguments from this flow; its result reaches the listener above as
        // an event.
        Repository.getInstance().recuperaTipoCliente2(view.getContext());
    }

    /**
     * The same two-step flow as fetchClientTypeAndSendBranchNotification, ending in
     * sendBranchNotificationNew. It serves both the attachment-free path and the send after
     * prepareAttachmentsForBranchNotification.
     */
    private void fetchClientTypeAndSendBranchNotificationNew(final String mailText, final String symbolicReceiverId, final String idThread, final String idChat, final AllegatoInviaNotificaFilialeOnlineNew[] ainfons) {
        view.showProgress();

        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            @DebugLog
            public void onEventMainThread(final ResponseRecuperaTipoCliente response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    sendBranchNotificationNew(mailText, symbolicReceiverId, idThread, idChat, ainfons, response.getPayload().getTipoCliente());
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            sendBranchNotificationNew(mailText, symbolicReceiverId, idThread, idChat, ainfons, response.getPayload().getTipoCliente());
                        }
                    });
                }
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorRecuperaTipoCliente response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    sendBranchNotificationNew(mailText, symbolicReceiverId, idThread, idChat, ainfons,null);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            sendBranchNotificationNew(mailText, symbolicReceiverId, idThread, idChat, ainfons, null);
                        }
                    });
                }
            }
        };
        Repository.getInstance().recuperaTipoCliente2(view.getContext());
    }

    /**
     * Builds and sends the notification payload that carries at most one attachment. The progress
     * indicator stays as the caller left it until one of the result handlers hides it.
     */
    private void sendBranchNotification(final String mailText, final String symbolicReceiverId, final String idThread, final String idChat, final MessaggioAllegato[] allegati, final String tipoCliente) {
        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            @DebugLog
            public void onEventMainThread(final ResponseInviaNotificaFilialeOnline response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    handleBranchNotificationResponse(response, mailText, allegati, idChat);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleBranchNotificationResponse(response, mailText, allegati, idChat);
                        }
                    });
                }
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorInviaNotificaFilialeOnline response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    handleBranchNotificationError(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleBranchNotificationError(response);
                        }
                    });
                }
            }
        };
        RequestInviaNotificaFilialeOnlinePayload payload = new RequestInviaNotificaFilialeOnlinePayload();
        payload.setSymbolicReceiverID(symbolicReceiverId);
        // Text precedence: a non-empty caption on the first attachment is sent unchanged.
        // Otherwise non-empty mailText is sent HTML-escaped, and otherwise a single space.
        payload.setMailText(allegati != null && allegati[0].getCaption() != null && !allegati[0].getCaption().equalsIgnoreCase("") ? allegati[0].getCaption() : (mailText != null && !mailText.equalsIgnoreCase("")) ? Utils.escapeHtmlEntities(mailText) : " ");
        payload.setMailAttachments(allegati != null ? allegati[0].getAllegato().replaceAll("\n", "\r\n") : null);
        payload.setMailAttachmentsMimeType(allegati != null ? allegati[0].getTipoMime() : "image/*");
        // A missing client type, as after the lookup error, is sent as an empty string.
        payload.setTipoCliente(tipoCliente == null ? "" : tipoCliente);
        String fileName = allegati != null ? allegati[0].getNome() : String.valueOf(new Date().getTime()) + ".jpg";
        if (allegati != null) {
            if (fileName.length() > 10) {
                // Same 10-character name cut as in sendReply, using the first attachment's
                // extension.
                payload.setMailAttachmentsName(fileName.substring(0, 10) + "." + allegati[0].getEstensione());
            } else {
                payload.setMailAttachmentsName(fileName);
            }
        }
        payload.setMailAttachmentsCounter(allegati == null ? 0 : allegati.length);
        payload.setIdThread(idThread);
        RequestInviaNotificaFilialeOnline newOnline = new RequestInviaNotificaFilialeOnline();
        newOnline.setPayload(payload);
        Repository.getInstance().inviaNotificaFilialeOnline2(newOnline, view.getContext());
    }

    /**
     * Builds the notification that carries every attachment in a list instead of only the first.
     * Only the payload object is passed to the repository.
     */
    private void sendBranchNotificationNew(final String mailText, final String symbolicReceiverId, final String idThread, final String idChat, final AllegatoInviaNotificaFilialeOnlineNew[] ainfons, final String tipoCliente) {
        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            @DebugLog
            public void onEventMainThread(final ResponseInviaNotificaFilialeOnlineNew rinfon) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    handleBranchNotificationNewResponse(rinfon, mailText, ainfons, idChat);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleBranchNotificationNewResponse(rinfon, mailText, ainfons, idChat);
                        }
                    });
                }
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(final InviaNotificaFilialeOnlineNewErrorNetwork response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    handleBranchNotificationNewError(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleBranchNotificationNewError(response);
                        }
                    });
                }
            }
        };
        PayloadRequestInviaNotificaFilialeOnlineNew prinfon = new PayloadRequestInviaNotificaFilialeOnlineNew();
        prinfon.setSimbolicReceiverID(symbolicReceiverId);
        // There is no caption lookup here: non-empty text is HTML-escaped, and null or empty text
        // becomes a single space.
        prinfon.setMailText( (mailText != null && !mailText.equals("")) ? Utils.escapeHtmlEntities(mailText) : " ");
        if (ainfons != null) {
            // Arrays.asList returns a list backed by the same array, so the in-place edits in the
            // loop below are what the list sends.
            prinfon.setListaAllegati(Arrays.asList(ainfons));
            // Each attachment is changed in place: Base64 line breaks become \r\n, and names over
            // 10 characters are cut to 10 plus the extension, so a_long_filename.png becomes
            // a_long_fil.png.
            for (int i = 0; i < ainfons.length; i++) {
                String fileName = ainfons != null ? ainfons[i].getNome() : String.valueOf(new Date().getTime()) + ".jpg";
                AllegatoInviaNotificaFilialeOnlineNew ainfon = ainfons[i];
                ainfon.setAllegato(ainfons != null ? ainfons[i].getAllegato().replaceAll("\n", "\r\n") : null);
                ainfon.setTipoMime(ainfons != null ? ainfons[i].getTipoMime() : "image/*");
                if (fileName.length() > 10) {
                    ainfon.setNome(fileName.substring(0, 10) + "." + ainfons[i].getEstensione());
                } else {
                    ainfon.setNome(fileName);
                }
            }
        }
        prinfon.setTipoCliente(tipoCliente == null ? "" : tipoCliente);
        // The counter matches the list size, or 0 without attachments.
        prinfon.setMailAttachmentsCounter(ainfons != null? ainfons.length : 0);
        prinfon.setIdThread(idThread);
        RequestInviaNotificaFilialeOnlineNew newOnchenew = new RequestInviaNotificaFilialeOnlineNew();
        newOnchenew.setPayload(prinfon);
        Repository.getInstance().inviaNotificaFilialeOnlineNew(view.getContext(), prinfon);
    }

    /**
     * Converts picked attachments for a new chat message, then posts sendChatMessageNew through a
     * Handler. new Handler() binds to the calling thread's Looper and throws if that thread has
     * none, so the caller needs a Looper, and the send runs back on that thread. The only caller
     * passes a non-empty list.
     */
    private void prepareAttachmentsForChatMessage(final String mailText, final String codicePortafoglio, final String oggetto ,final List<AllegatoImmagine> attachments) {
        view.showProgress();

        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (attachments != null && attachments.size() > 0) {
                    // One slot per picked attachment, in list order.
                    AllegatoInviaNotificaFilialeOnlineNew[] allegatiP = new AllegatoInviaNotificaFilialeOnlineNew[attachments.size()];
                    for (int i = 0; i < attachments.size(); i++) {
                        try {
                            allegatiP[i] = new AllegatoInviaNotificaFilialeOnlineNew();
                            String uriString = attachments.get(i).getUriString();
                            MimeTypeMap mime = MimeTypeMap.getSingleton();
                            String attachmentMime = mime.getMimeTypeFromExtension(getFileExtension(uriString));
                            String allegato;
                            // The whole MIME string must match: image/png and image/jpeg take the
                            // image branch, while image/svg+xml and application/pdf are read as
                            // raw bytes. A null type, from an unknown or missing extension, also
                            // takes the image branch after a second lookup.
                            if (attachmentMime == null || attachmentMime.matches("image\\/[a-z]+")) {
                                // When the extension gave no type, the URI is resolved to a file
                                // path and the type is looked up again from that path's extension.
                                // Looper.prepare is called only when the thread has none, because
                                // a second call on one thread throws.
                                if (attachmentMime == null) {
                                    if (Looper.myLooper() == null) {
                                        Looper.prepare();
                                    }
                                    uriString = AndroidUtils.getPathFromUri(view.getContext(), Uri.parse(uriString));
                                    attachmentMime = mime.getMimeTypeFromExtension(getFileExtension(uriString));
                                }
                                // Image content comes from ImageUtils.getScaledJpegBase64 on the
                                // resolved file, not from the raw file bytes.
                                allegato = ImageUtils.getScaledJpegBase64(view.getContext(), Uri.fromFile(new File(uriString)), 50, 200, 200);
                            } else {
                                // Other files are read whole and encoded with flag 0
                                // (Base64.DEFAULT), whose \n line breaks the send methods later
                                // turn into \r\n.
                                allegato = Base64.encodeToString(readFileBytes(uriString), 0);
                            }

                            allegatiP[i].setAllegato(allegato);
                            allegatiP[i].setNome(attachments.get(i).getNome());
                            allegatiP[i].setTipoMime(attachmentMime);
                            allegatiP[i].setEstensione(getFileExtension(uriString));
                            System.gc();
                        } catch (Exception e) {
                            // A failing attachment is logged and the send is not run; the error
                            // is shown on the handler's thread.
                            LogUtils.logThrowable(e);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.hideProgress();
                                    view.showError(view.getContext().getString(R.string.generic_error_message));
                                }
                            });
                            return;
                        }
                    }
                    // The finished array goes back to the Handler's thread, where
                    // sendChatMessageNew works with the view.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendChatMessageNew(mailText, codicePortafoglio, oggetto ,allegatiP);
                        }
                    });
                }
            }
        };
        // The conversion runs in the runnable given to Repository.execute. The progress shown
        // above stays visible until a send result or the error post hides it.
        Repository.getInstance().execute(runnable);
    }

    /**
     * Reply variant: it builds MessaggioAllegato entries with their positions and, when every
     * entry converts, posts sendReply on the received message's chat id. Any failure logs the
     * error, shows the generic error through the handler and stops without sending. Its Handler
     * also binds to the calling thread's Looper.
     */
    private void prepareAttachmentsForReply(final String mailText, final ElencoChatPerUserPayload messaggioRicevuto,  final List<AllegatoImmagine> attachments) {
        view.showProgress();

        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (attachments != null && attachments.size() > 0) {
                    MessaggioAllegato[] allegatiP = new MessaggioAllegato[attachments.size()];
                    for (int i = 0; i < attachments.size(); i++) {
                        try {
                            allegatiP[i] = new MessaggioAllegato();
                            // The position is the attachment's index in the picked list, starting
                            // at 0.
                            allegatiP[i].setPosizione(i);
                            String uriString = attachments.get(i).getUriString();
                            MimeTypeMap mime = MimeTypeMap.getSingleton();
                            String attachmentMime = mime.getMimeTypeFromExtension(getFileExtension(uriString));
                            String allegato;
                            if (attachmentMime == null || attachmentMime.matches("image\\/[a-z]+")) {
                                if (attachmentMime == null) {
                                    if (Looper.myLooper() == null) {
                                        Looper.prepare();
                                    }
                                    uriString = AndroidUtils.getPathFromUri(view.getContext(), Uri.parse(uriString));
                                    attachmentMime = mime.getMimeTypeFromExtension(getFileExtension(uriString));
                                }
                                allegato = ImageUtils.getScaledJpegBase64(view.getContext(), Uri.fromFile(new File(uriString)), 50, 200, 200);
                            } else {
                                allegato = Base64.encodeToString(readFileBytes(uriString), 0);
                            }

                            allegatiP[i].setAllegato(allegato);
                            allegatiP[i].setNome(attachments.get(i).getNome());
                            allegatiP[i].setTipoMime(attachmentMime);
                            allegatiP[i].setEstensione(getFileExtension(uriString));
                        } catch (Exception e) {
                            LogUtils.logThrowable(e);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.hideProgress();
                                    view.showError(view.getContext().getString(R.string.generic_error_message));
                                }
                            });
                            return;
                        }
                    }
                    // Only reached when all attachments converted, since a failure returns from
                    // run() first.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendReply(mailText, messaggioRicevuto.getIdChat(), allegatiP);
                        }
                    });
                }
            }
        };

        Repository.getInstance().execute(runnable);
    }

    /**
     * Branch notification variant. The Handler is bound to the main Looper explicitly, so the send
     * lands on the main thread whatever thread calls this. A failing attachment shows the error
     * and nothing is sent.
     */
    private void prepareAttachmentsForBranchNotification(final String mailText, final String symbolicReceiverId, final String idThread, final String idChat, final List<AllegatoImmagine> attachments) {
        view.showProgress();
        Handler handler = new Handler(Looper.getMainLooper());

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (attachments != null && attachments.size() > 0) {
                    AllegatoInviaNotificaFilialeOnlineNew[] allegatiP = new AllegatoInviaNotificaFilialeOnlineNew[attachments.size()];
                    for (int i = 0; i < attachments.size(); i++) {
                        try {
                            allegatiP[i] = new AllegatoInviaNotificaFilialeOnlineNew();
                            String uriString = attachments.get(i).getUriString();
                            MimeTypeMap mime = MimeTypeMap.getSingleton();
                            String attachmentMime = mime.getMimeTypeFromExtension(getFileExtension(uriString));
                            String allegato;
                            if (attachmentMime == null || attachmentMime.matches("image\\/[a-z]+")) {
                                if (attachmentMime == null) {
                                    if (Looper.myLooper() == null) {
                                        Looper.prepare();
                                    }
                                    uriString = AndroidUtils.getPathFromUri(view.getContext(), Uri.parse(uriString));
                                    attachmentMime = mime.getMimeTypeFromExtension(getFileExtension(uriString));
                                }
                                allegato = ImageUtils.getScaledJpegBase64(view.getContext(), Uri.fromFile(new File(uriString)), 50, 200, 200);
                            } else {
                                allegato = Base64.encodeToString(readFileBytes(uriString), 0);
                            }

                            allegatiP[i].setAllegato(allegato);
                            allegatiP[i].setNome(attachments.get(i).getNome());
                            allegatiP[i].setTipoMime(attachmentMime);
                            allegatiP[i].setEstensione(getFileExtension(uriString));
                            System.gc();
                        } catch (Exception e) {
                            LogUtils.logThrowable(e);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.hideProgress();
                                    view.showError(view.getContext().getString(R.string.generic_error_message));
                                }
                            });
                            return;
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The converted attachments go through the client-type lookup before
                            // sendBranchNotificationNew sends them.
                            fetchClientTypeAndSendBranchNotificationNew(mailText, symbolicReceiverId, idThread, idChat, allegatiP);
                        }
                    });
                }
            }
        };
        Repository.getInstance().execute(runnable);
    }

    private void handleReplySent(ResponseRispondiMessaggioChat response) {
        view.hideProgress();
        view.showReplySent(response);
    }

    private void handleReplyError(ErrorRispondiMessaggioChat response) {
        view.hideProgress();
        view.showError(extractErrorMessage(response));
    }

    /**
     * A returned message id starts a chat list lookup to find and open the chat holding the new
     * message. Without an id, the input is cleared and progress hidden.
     */
    private void handleMessageSent(ResponseInviaMessaggioChat response) {
        if (response.getPayload().getIdMessaggio() != null) {
           findChatForMessage(response);
        } else {
            view.clearInput();
            view.hideProgress();
        }
    }

    private void handleMessageError(ErrorInviaMessaggioChat response) {
        view.hideProgress();
        view.showError(extractErrorMessage(response));
    }

    private void handleBranchNotificationResponse(ResponseInviaNotificaFilialeOnline response, String mailText, MessaggioAllegato[] allegati, String idChat) {
        // When the view reports valid input it only scrolls to the bottom; otherwise it is given
        // the response, text and attachments to show the notification.
        if (view.isInputValid()) {
            view.hideProgress();
            view.scrollToBottom();
        } else {
            view.hideProgress();
            view.showBranchNotification(response, mailText, allegati);
        }
    }

    private void handleBranchNotificationError(ErrorInviaNotificaFilialeOnline response) {
        view.hideProgress();
        view.showError(extractErrorMessage(response));
    }

    private void handleBranchNotificationNewResponse(ResponseInviaNotificaFilialeOnlineNew rinfon, String mailText, AllegatoInviaNotificaFilialeOnlineNew[] ainfons, String idChat) {
        // Same split as handleBranchNotificationResponse, for the list-based notification.
        if (view.isInputValid()) {
            view.hideProgress();
            view.scrollToBottom();
        } else {
            view.hideProgress();
            view.showBranchNotificationNew(rinfon, mailText, ainfons);
        }
    }

    private void handleBranchNotificationNewError(InviaNotificaFilialeOnlineNewErrorNetwork response) {
        view.hideProgress();
        view.showError(extractErrorMessage(response));
    }

    /**
     * Downloads attachment number attachmentIndex of idAttachment. On success it saves and opens
     * the file under fileName; on failure it shows the generic error.
     */
    @Override
    public void sendMessage(String idAttachment, String attachmentIndex, String fileName) {
        view.showProgress();

        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            @DebugLog
            public void onEventMainThread(final ResponseDownloadAllegatoChat response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    saveDownloadedAttachment(response, fileName);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            saveDownloadedAttachment(response, fileName);
                        }
                    });
                }
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorDownloadAllegatoChat response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    handleDownloadError(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleDownloadError(response);
                        }
                    });
                }
            }
        };
        // The index is passed through as a string, unchanged.
        RequestDownloadAllegatoChatPayload payload = new RequestDownloadAllegatoChatPayload();
        payload.setIdAllegato(idAttachment);
        payload.setProgressivoAllegato(attachmentIndex);
        RequestDownloadAllegatoChat request = new RequestDownloadAllegatoChat();
        request.setPayload(payload);
        Repository.getInstance().downloadAllegatoChat2(view.getContext(), request);
    }

    /**
     * Ends a pull-to-refresh by hiding progress and stopping the refresh indicator, now or once
     * resumed; after destroy nothing happens.
     */
    @Override
    public void onRefresh() {
        if (isDestroyed()) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                view.hideProgress();
                view.stopRefreshing();
            }
        };
        if (isResumed()) {
            runnable.run();
        } else {
            runWhenResumed(runnable);
        }
    }

    /**
     * The error content is not used here: the generic message is always shown.
     */
    private void handleDownloadError(ErrorDownloadAllegatoChat response) {
        view.hideProgress();
        view.showError(view.getContext().getString(R.string.generic_error_message));
    }

    /**
     * Writes the downloaded Base64 payload under the external storage root and asks the view to
     * open it. Any IOException, including a path that escapes the root, hides progress and shows
     * the generic error.
     */
    private void saveDownloadedAttachment(ResponseDownloadAllegatoChat response, String fileName) {
        int i = 0;
        File baseDir = Environment.getExternalStorageDirectory();
        File file = new File(baseDir, fileName);
        // prefix a counter until the file name is free
        while (file.exists()) {
            i++;
            // For report.pdf, with report.pdf and (1) report.pdf already present, the loop stops
            // at (2) report.pdf.
            file = new File(baseDir, "(" + i + ") " + fileName);
        }
        try {
            // Canonical paths resolve .. segments, so a fileName such as ../x.pdf resolves outside
            // the storage root and is rejected.
            String basePath = baseDir.getCanonicalPath();
            // The trailing separator stops a sibling such as /sdcard0 from passing the prefix
            // check against /sdcard.
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            if (!file.getCanonicalPath().startsWith(basePath)) {
                throw new IOException("Attachment path outside storage directory");
            }
            file.createNewFile();
            // The payload is decoded with Base64.DEFAULT before being written to the new file.
            IOUtils.writeToFile(Base64.decode(response.getPayload(), Base64.DEFAULT), file.getAbsolutePath());
            // The type comes from the saved file's extension and is null when that extension is
            // missing or unknown.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(file.getAbsolutePath()));
            view.openFile(Uri.fromFile(file), mimeType);
            view.hideProgress();
        } catch (IOException e) {
            view.hideProgress();
            view.showError(view.getContext().getString(R.string.generic_error_message));
        }
    }

    /**
     * Loads every message of chat idChat and hands them to handleChatDetail, which attaches them
     * to messaggioRicevuto when one is given.
     */
    private void requestChatDetail(final String idChat, final ElencoChatPerUserPayload messaggioRicevuto) {
        view.showProgress();

        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            @DebugLog
            public void onEventMainThread(final ResponseDettaglioChat response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    handleChatDetail(response, messaggioRicevuto);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleChatDetail(response, messaggioRicevuto);
                        }
                    });
                }
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorDettaglioChat response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    handleChatDetailError(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleChatDetailError(response);
                        }
                    });
                }
            }
        };
        RequestDettaglioChatPayload payload = new RequestDettaglioChatPayload();
        payload.setIdChat(idChat);
        RequestDettaglioChat request = new RequestDettaglioChat();
        request.setPayload(payload);
        // The result arrives as ResponseDettaglioChat or ErrorDettaglioChat through the listener
        // above.
        Repository.getInstance().requestChatDetail(request, view.getContext());
    }

    private void handleChatDetail(ResponseDettaglioChat response, ElencoChatPerUserPayload messaggioRicevuto) {
        // Sanitising first means the unescaping below works on plain message text instead of HTML
        // or XML envelopes.
        sanitizeMessages(response);
        ElencoChatPerUserPayload messages = new ElencoChatPerUserPayload();
        // Without a received message, a fresh payload is filled instead.
        ElencoChatPerUserPayload messaggioRicevuto1 = (messaggioRicevuto == null) ? messages : messaggioRicevuto;
        // The subject comes from the last sent message, not from the response.
        messaggioRicevuto1.setOggetto(Utils.unescapeHtmlEntities(subject));
        messaggioRicevuto1.setMessaggi(response.getPayload());
        for (int i = 0; i < messaggioRicevuto1.getMessaggi().length; i++) {
            messaggioRicevuto1.getMessaggi()[i].setMessaggio(Utils.unescapeHtmlEntities(messaggioRicevuto1.getMessaggi()[i].getMessaggio()));
            // The last message in response order becomes the chat's preview text.
            if (i == messaggioRicevuto1.getMessaggi().length - 1) {
                messaggioRicevuto1.setMessaggioUltimoMsg(Utils.unescapeHtmlEntities(messaggioRicevuto1.getMessaggi()[i].getMessaggio()));
            }
            // While the chat has unread messages, the cached list is dropped on each pass of the
            // loop; the check does not depend on i.
            if (messaggioRicevuto1.getNumeroNonLetti() > 0) {
                SessionDataManager.getInstance().removeCached("ELENCO_AVVISI");
            }
        }

        view.showChat(messaggioRicevuto1);
        view.hideProgress();
    }

    private void handleChatDetailError(ErrorDettaglioChat response) {
        view.hideProgress();
        view.showError(extractErrorMessage(response));
    }


    /**
     * After a new message is sent, fetches the user's chat list and finds the thread that contains
     * it. If found, the view shows the sent message and the full chat detail is loaded; otherwise
     * the input is just cleared.
     */
    private void findChatForMessage(final ResponseInviaMessaggioChat response) {
        view.showProgress();

        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            @DebugLog
            public void onEventMainThread(final ResponseElencoChatPerUser chats) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                Runnable handleChats = new Runnable() {
                    @Override
                    public void run() {
                        // The message id is compared as text, case-insensitively, with each
                        // message's id.
                        final String idMessage = String.valueOf(response.getPayload().getIdMessaggio());
                        ElencoChatPerUserPayload mGestorePi = new ElencoChatPerUserPayload();
                        String idChat = "";
                        if (chats != null && chats.getPayload() != null) {
                            ElencoChatPerUserPayload[] threads = chats.getPayload();
                            for (ElencoChatPerUserPayload thread : threads) {
                                for (Messaggi msg : thread.getMessaggi()) {
                                    if (idMessage.equalsIgnoreCase(msg.getIdMessaggio())) {
                                        idChat = thread.getIdChat();
                                        break;
                                    }
                                }
                                // The inner break only leaves the message loop; this check then
                                // stops the thread loop, so the first matching thread wins.
                                if (!TextUtils.isEmpty(idChat)) {
                                    mGestorePi = thread;
                                    break;
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(idChat)) {
                            view.showMessageSent(response, mGestorePi);
                            view.hideProgress();
                            // requestChatDetail shows progress again right after it was hidden,
                            // until the detail arrives.
                            requestChatDetail(idChat, mGestorePi);
                        } else {
                            // With no match, or with an empty or missing list, the input is just
                            // cleared.
                            view.clearInput();
                            view.hideProgress();
                        }
                    }
                };
                if (isResumed()) {
                    handleChats.run();
                } else {
                    runWhenResumed(handleChats);
                }
            }

            @SuppressWarnings("unused")
            @DebugLog
            public void onEventMainThread(final ErrorElencoChatPerUser error) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                // A failed chat list lookup shows the generic error, not the server's message.
                if (isResumed()) {
                    view.showError(view.getContext().getString(R.string.generic_error_message));
                    view.hideProgress();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showError(view.getContext().getString(R.string.generic_error_message));
                            view.hideProgress();
                        }
                    });
                }
            }
        };
        Repository.getInstance().getElencoChatPerUser2(view.getContext());
    }

    /**
     * Cuts the text at the first anchor tag and drops everything from there on: "Hi <a
     * href='x'>go</a> bye" becomes "Hi ". Text without an anchor is returned unchanged.
     */
    private String stripLinks(String mMessage) {
        final String ANCHOR = "<a href=";
        int anchorPosition = mMessage.indexOf(ANCHOR);
        if (anchorPosition != -1) {
            mMessage = mMessage.substring(0, anchorPosition);
        }
        return mMessage;
    }

    /**
     * Marks each message as sent or received and reduces HTML or XML bodies to the plain text
     * inside known span wrappers. A null or empty payload is left untouched.
     */
    private void sanitizeMessages(ResponseDettaglioChat response) {
        if (response.getPayload() != null && response.getPayload().length > 0) {
            String TAGS[] = new String[]{
                    "<span id=\"body-cu\" valign=\"Middle\">",
                    "<span valign=\"Middle\">",
                    "<span id=\"body-cu\">"};
            for (Messaggi message : response.getPayload()) {
                // A message counts as sent when its channel is INTERNET_BANKING and its text lacks
                // the 999_RisposteCU marker; every other message is treated as received.
                message.setSent(!message.getMessaggio().contains("999_RisposteCU") && "INTERNET_BANKING".equals(message.getCanale()));
                // Only HTML or XML bodies are reduced; plain text is left as it is.
                if (message.getMessaggio().contains("<html")
                        || message.getMessaggio().contains("<?xml")) {
                    int tag;
                    for (String TAG : TAGS) {
                        // For each wrapper tag found, the text between the tag's end and the next
                        // </span> is kept, cut at any link and turned from HTML into plain text.
                        // The message is replaced in place, so later tags are searched in the
                        // already reduced text.
                        if ((tag = message.getMessaggio().indexOf(TAG)) != -1) {
                            message.setMessaggio(Html.fromHtml(stripLinks(message.getMessaggio().substring(tag + TAG.length(), message.getMessaggio().indexOf("</span>", tag)))).toString());
                        }
                    }
                }
            }
        }
    }

    final String getFileExtension(String f) {
        String ext = null;

        if (f.indexOf("?") > -1) {
            f = f.substring(0, f.indexOf("?"));
        }

        String s = f;

        if (s.lastIndexOf(".") != -1) {
            ext = s.substring(s.lastIndexOf(".") + 1);
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            ext = ext.toLowerCase();
        }
        return ext;
    }

    /**
     * useShakeProduct picks between the two symbolic ids of the chat type named by chatType.
     */
    private String getChatSymbolicId(String chatType, boolean useShakeProduct) {
        return useShakeProduct ? ChatType.fromTypeIdentifier(chatType).getSymbolicIdShake() :
                ChatType.fromTypeIdentifier(chatType).getSymbolicIdNoShake();
    }

    /**
     * Reads a whole file into memory: the buffer is sized from File.length() cast to int and
     * filled by a single read call. Any I/O failure goes up to the caller, where the attachment
     * loops catch it.
     */
    public static byte[] readFileBytes(String filePath) throws Exception {
        File file = new File(filePath);
        int length = (int) file.length();
        BufferedInputStream reader = new BufferedInputStream(new FileInputStream(file));
        byte[] bytes = new byte[length];
        reader.read(bytes, 0, length);
        reader.close();
        return bytes;
    }

    /**
     * Picks the text to show for a failed call. A non-empty top-level message comes first, then
     * the message of the first ERROR entry, and otherwise the generic error string. Before it is
     * used, that first ERROR entry is logged field by field under the APPOINTMENT tag.
     */
    private String extractErrorMessage(ErrorNetwork response) {
        String message;
        if ((response.getMessage() != null) && (!response.getMessage().isEmpty())) {
            message = response.getMessage();
        } else if ((response.getReturnMessages() != null) &&
                (response.getReturnMessages().getERROR() != null) &&
                (response.getReturnMessages().getERROR().length > 0)) {
            ErrorNetwork.ERROR error = response.getReturnMessages().getERROR()[0];
            LogUtils.logInfo("APPOINTMENT", "Error:****************");
            LogUtils.logInfo("APPOINTMENT", "code:    " + error.getErrorCode());
            LogUtils.logInfo("APPOINTMENT", "severity:" + error.getMessageSeverity());
            LogUtils.logInfo("APPOINTMENT", "title:   " + error.getMessageTitle());
            LogUtils.logInfo("APPOINTMENT", "message: " + error.getMessage());
            LogUtils.logInfo("APPOINTMENT", "key:     " + error.getMessageKey());
            LogUtils.logInfo("APPOINTMENT", "**********************");
            message = error.getMessage();
        } else {
            message = view.getContext().getString(R.string.generic_error_message);
        }

        return message;
    }

    /**
     * Called when loading ends: with a persisted login the chat is reloaded, otherwise the view
     * leaves its loading state. It runs now or once resumed, and not at all after destroy.
     */
    @Override
    public void stopLoading(final boolean isLoading) {
        if (isDestroyed()) {
            return;
        }
        if (isResumed()) {
            if (SessionDataManager.getInstance().isLoginPersisted()) {
                view.refreshChat();
            } else {
                view.setLoading(false);
            }
        } else {
            runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    if (SessionDataManager.getInstance().isLoginPersisted()) {
                        view.refreshChat();
                    } else {
                        view.setLoading(false);
                    }
                }
            });
        }
    }

    /**
     * Same flow as stopLoading, except that without a persisted login the view shows its retry
     * state.
     */
    @Override
    public void onReload() {
        if (isDestroyed()) {
            return;
        }
        if (isResumed()) {
            if (SessionDataManager.getInstance().isLoginPersisted()) {
                view.refreshChat();
            } else {
                view.showRetry();
            }
        } else {
            runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    if (SessionDataManager.getInstance().isLoginPersisted()) {
                        view.refreshChat();
                    } else {
                        view.showRetry();
                    }
                }
            });
        }
    }

}
