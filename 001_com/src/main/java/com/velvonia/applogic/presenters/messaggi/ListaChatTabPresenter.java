/*
 * Presenter for a chat list tab that loads the user's managers, then their chats, and opens one
 * chat's detail, all through the Repository. Each request builds a BusNetworkListener whose
 * handlers unregister themselves on the first reply. A reply to loadChats leads to loadChatList,
 * which splits chats by the sign of their id, cleans HTML from message text, sorts newest first
 * and hands both lists to the view. openChat fetches the detail, cleans its messages, then
 * storeAndOpenChat parks the objects in the session and gives the activity only their keys. View
 * work is skipped once destroyed and queued with runWhenResumed while not resumed, and attachView
 * must run before any method that touches view.
 */
package com.velvonia.applogic.presenters.messaggi;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.MessaggiContract;
import com.velvonia.applogic.contracts.messaggi.ListaChatTabContract;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.UniqueIdGenerator;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.dettaglioChat.ErrorDettaglioChat;
import com.velvonia.model.networking.services.dettaglioChat.RequestDettaglioChat;
import com.velvonia.model.networking.services.dettaglioChat.RequestDettaglioChatPayload;
import com.velvonia.model.networking.services.dettaglioChat.ResponseDettaglioChat;
import com.velvonia.model.networking.services.elencochatperuser.ElencoChatPerUserPayload;
import com.velvonia.model.networking.services.elencochatperuser.ErrorElencoChatPerUser;
import com.velvonia.model.networking.services.elencochatperuser.Messaggi;
import com.velvonia.model.networking.services.elencochatperuser.ResponseElencoChatPerUser;
import com.velvonia.model.networking.services.eliminachat.ChatRemovedEvent;
import com.velvonia.model.networking.services.eliminachatmultiple.ResponseEliminaChatMultiple;
import com.velvonia.model.networking.services.gestorielencogestori.ErrorElencoGestori;
import com.velvonia.model.networking.services.gestorielencogestori.ResponseElencoGestori;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Registers itself on eventBus in restoreState and unregisters in onDestroy, so the two public
 * event handlers below only fire between those calls.
 */
public class ListaChatTabPresenter
        extends BasePresenter
        implements ListaChatTabContract.ActionsListener {

    /**
     * Set by attachView; every other method dereferences it without a null check.
     */
    private ListaChatTabContract.View view;
    /**
     * Read only by updateHeader, which passes all three to view.showMessage as they are.
     */
    private String headerText, subtitle, footerText;

    /**
     * The cast means the attached view must implement ListaChatTabContract.View, or a
     * ClassCastException is thrown here.
     */
    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.view = (ListaChatTabContract.View) view;
    }

    /**
     * When no login is persisted the view gets setLoading(false); otherwise hideLoading. The
     * loadMore flag does not change which branch runs.
     */
    @Override
    public void stopLoading(boolean loadMore) {
        if (isDestroyed())
            return;

        if (isResumed()) {
            if (!SessionDataManager.getInstance().isLoginPersisted()) {
                view.setLoading(false);
            } else {
                view.hideLoading();
            }
        } else {
            // While the host is not resumed, the same branching is queued to run on resume instead
            // of touching the view now.
            runWhenResumed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (!SessionDataManager.getInstance().isLoginPersisted()) {
                                view.setLoading(false);
                            } else {
                                view.hideLoading();
                            }
                        }
                    }
            );
        }
    }

    /**
     * Same resume handling as stopLoading, but a session without a persisted login gets a retry
     * prompt rather than just an end to the loading state.
     */
    @Override
    public void onReload() {
        if (isDestroyed())
            return;

        if (isResumed()) {
            if (!SessionDataManager.getInstance().isLoginPersisted()) {
                view.showRetry();
            } else {
                view.hideLoading();
            }
        } else {
            runWhenResumed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (!SessionDataManager.getInstance().isLoginPersisted()) {
                                view.showRetry();
                            } else {
                                view.hideLoading();
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void refreshChats() {
    }

    /**
     * More than one manager gets one tab each; otherwise only the first entry is shown, so the
     * list must hold at least one manager.
     */
    @Override
    public void loadChatsForGestori(WrappedElencoGestori wrappedGestori) {
        if (wrappedGestori.getList().size() > 1) {
            view.showGestoriTabs(wrappedGestori);
        } else {
            view.showGestore(
                    view.getContext(),
                    wrappedGestori.getList().get(0)
            );
        }
    }

    @Override
    public void restoreState(@Nullable PresenterBundle bundle) {
        super.restoreState(bundle);
        // The guard keeps a repeated restore from registering the presenter twice on the bus.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in restoreState; runs after super.onDestroy, after which
        // isDestroyed guards stop view updates.
        eventBus.unregister(this);
    }

    /**
     * After a multiple delete, only the chat list is fetched again; the managers already given to
     * the view stay.
     */
    public void onEventMainThread(ResponseEliminaChatMultiple event) {
        loadChatList();
    }

    /**
     * A single removed chat restarts the full chain, fetching managers first and then the chat
     * list.
     */
    public void onEventMainThread(ChatRemovedEvent event) {
        loadChats();
    }

    /**
     * Starts the two-step load: managers first, and only their reply triggers loadChatList.
     */
    @Override
    public void loadChats() {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(ResponseElencoGestori response) {
                // Unregistering first means a later reply of the same type is not handled again by
                // this one-shot listener.
                eventBus.unregister(this);
                // The builder wraps the service response and appends the branch entry before the
                // view receives the list.
                WrappedElencoGestori wrappedGestori =
                        new WrappedElencoGestori.Builder()
                                .loadServiceResponse(response)
                                .appendFiliale()
                                .getWrap();

                // This runs even if the presenter was destroyed meanwhile; only the chat list
                // request is guarded.
                view.setGestori(wrappedGestori);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        loadChatList();
                    } else {
                        runWhenResumed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        loadChatList();
                                        // Only the deferred path hides progress here; on the
                                        // resumed path updateHeader hides it once the chat list
                                        // arrives.
                                        view.hideProgress();
                                    }
                                }
                        );
                    }
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorElencoGestori error) {
                eventBus.unregister(this);
                if (isDestroyed())
                    return;
                if (isResumed()) {
                    view.hideProgress();
                    view.showDialog(
                            getErrorMessage(error),
                            new GenericDialogFragment.OnDialogActionClickListener() {
                                @Override
                                public void onActionClick(View view) {
                                    // The click parameter named view shadows the field, so the
                                    // presenter's view is reached through the outer instance.
                                    ListaChatTabPresenter.this.view.showProgress();
                                }
                            }
                    );
                } else {
                    runWhenResumed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    view.hideProgress();
                                    view.showDialog(
                                            getErrorMessage(error),
                                            new GenericDialogFragment.OnDialogActionClickListener() {
                                                @Override
                                                public void onActionClick(View view) {
                                                    ListaChatTabPresenter.this.view.showProgress();
                                                }
                                            }
                                    );
                                }
                            }
                    );
                }
            }
        };
        // Issued after the listener above is built, so its handlers are in place when the reply is
        // posted.
        Repository.getInstance().fetchGestori(view.getContext());
    }

    /**
     * Prefers the error's own message, then the first server error entry, and falls back to the
     * fixed generic text. For example, an empty message with two ERROR entries logs and returns
     * the first entry's message.
     */
    private static String getErrorMessage(ErrorNetwork error) {
        String msg = "Errore generico";
        if (error.getMessage() != null && error.getMessage().length() > 0) {
            msg = error.getMessage();
        } else if (
                error.getReturnMessages() != null &&
                        error.getReturnMessages().getERROR() != null &&
                        error.getReturnMessages().getERROR().length > 0) {
            // Only the first entry is used; any further entries are neither logged nor shown.
            ErrorNetwork.ERROR err = error.getReturnMessages().getERROR()[0];
            String sysId = "ELENCO GESTORI";
            LogUtils.logInfo(sysId, "Error:****************");
            LogUtils.logInfo(sysId, "code:    " + err.getErrorCode());
            LogUtils.logInfo(sysId, "severity:" + err.getMessageSeverity());
            LogUtils.logInfo(sysId, "title:   " + err.getMessageTitle());
            LogUtils.logInfo(sysId, "message: " + err.getMessage());
            LogUtils.logInfo(sysId, "key:     " + err.getMessageKey());
            LogUtils.logInfo(sysId, "**********************");
            msg = err.getMessage();
        }
        return msg;
    }

    /**
     * Fetches the user's chats and shows active and archived ones as separate sorted lists, then
     * refreshes the header.
     */
    private void loadChatList() {
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(ResponseElencoChatPerUser response) {
                // Same one-shot pattern as in loadChats: the listener drops off the bus before
                // doing any work.
                eventBus.unregister(this);
                List<ElencoChatPerUserPayload> chats = new ArrayList<>();
                List<ElencoChatPerUserPayload> archivedChats = new ArrayList<>();
                // A null response or payload leaves both lists empty, and they are still passed to
                // the view.
                if (response != null && response.getPayload() != null) {
                    for (ElencoChatPerUserPayload payload : response.getPayload()) {
                        // HTML is cleaned in place before sorting, so the view only receives plain
                        // text for the matched fragments.
                        stripHtmlPayload(payload);

                        // The id's sign picks the list: "12" goes to chats, "-12" to archived, and
                        // "0" to neither. The id must parse as an int.
                        if (Integer.parseInt(payload.getIdChat()) > 0) {
                            chats.add(payload);
                        } else if (Integer.parseInt(payload.getIdChat()) < 0) {
                            archivedChats.add(payload);
                        }
                    }
                }

                // Most recent message first, null entries last.
                Comparator<ElencoChatPerUserPayload> comparator =
                        new Comparator<ElencoChatPerUserPayload>() {
                            @Override
                            public int compare(ElencoChatPerUserPayload lhs, ElencoChatPerUserPayload rhs) {
                                int result;
                                if (lhs == null) {
                                    result = 1;
                                } else if (rhs == null) {
                                    result = -1;
                                } else {
                                    // The long difference is reduced to its sign instead of being
                                    // cast to int, so large timestamp gaps cannot overflow. With
                                    // lhs 100 and rhs 200, value is 100 and the result is 1, so
                                    // the chat at 200 sorts first.
                                    long value = rhs.getDataUltimoMsg() - lhs.getDataUltimoMsg();

                                    if (value > 0) {
                                        result = 1;
                                    } else if (value < 0) {
                                        result = -1;
                                    } else {
                                        result = 0;
                                    }
                                }
                                return result;
                            }
                        };

                Collections.sort(chats, comparator);
                Collections.sort(archivedChats, comparator);

                view.showChats(chats);
                view.showArchivedChats(archivedChats);
                // The header update is handed to the view as an action instead of being run here
                // after the lists are set.
                view.postAction(
                        new Runnable() {
                            @Override
                            public void run() {
                                updateHeader();
                            }
                        }
                );
            }

            @DebugLog
            public void onEventMainThread(ErrorElencoChatPerUser error) {
                eventBus.unregister(this);
                if (isDestroyed())
                    return;
                if (isResumed()) {
                    view.showDialog(
                            view.getContext().getString(R.string.generic_error_message),
                            new GenericDialogFragment.OnDialogActionClickListener() {
                                @Override
                                public void onActionClick(View view) {
                                    ListaChatTabPresenter.this.view.showProgress();
                                }
                            }
                    );
                    // On this path progress is hidden after the dialog is shown, the reverse of
                    // the order in the managers error handler.
                    view.hideProgress();
                } else {
                    runWhenResumed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    view.showDialog(
                                            view.getContext().getString(R.string.generic_error_message),
                                            new GenericDialogFragment.OnDialogActionClickListener() {
                                                @Override
                                                public void onActionClick(View view) {
                                                    ListaChatTabPresenter.this.view.showProgress();
                                                }
                                            }
                                    );
                                    view.hideProgress();
                                }
                            }
                    );
                }
            }
        };
        // As in loadChats, the request goes out only after its listener exists.
        Repository.getInstance().getElencoChatPerUser2(view.getContext());
    }

    /**
     * Cleans the chat's last-message preview and each of its messages in place. A chat with no
     * messages returns early, so its preview is left untouched as well.
     */
    private void stripHtmlPayload(ElencoChatPerUserPayload payload) {
        if (payload.getMessaggi() == null || payload.getMessaggi().length <= 0) {
            return;
        }
        // The three opening span forms that mark the readable body inside an HTML or XML message.
        String[] openTags =
                new String[]{
                        "<span id=\"body-cu\" valign=\"Middle\">",
                        "<span valign=\"Middle\">",
                        "<span id=\"body-cu\">"
                };
        if (!TextUtils.isEmpty(payload.getMessaggioUltimoMsg())) {
            // Only text that looks like a full HTML or XML document is processed; plain text and
            // other markup are left alone.
            if (payload.getMessaggioUltimoMsg().contains("<html") ||
                    payload.getMessaggioUltimoMsg().contains("<?xml")) {
                // Every tag is tried in turn against the current value, so a later tag is searched
                // in text already replaced by an earlier match.
                for (String openTag : openTags) {
                    int index = payload.getMessaggioUltimoMsg().indexOf(openTag);
                    if (index != -1) {
                        // Only the text between the matched opening span and the next "</span>" is
                        // kept, cut before any link, then Html.fromHtml turns tags and entities
                        // into text. For example, a span holding "Ciao &amp; buongiorno <a
                        // href=..." becomes "Ciao & buongiorno ".
                        int end =
                                payload.getMessaggioUltimoMsg().indexOf(
                                        "</span>", index
                                );
                        // Taglio il testo prendendo solo la parte che può essere convertita da html
                        String msg = truncateAtLink(
                                payload.getMessaggioUltimoMsg().substring(
                                        index + openTag.length(),
                                        end
                                )
                        );
                        payload.setMessaggioUltimoMsg(
                                Html.fromHtml(msg).toString()
                        );
                    }
                }
            }
        }

        // Each message in the chat gets the same span extraction, link cut and fromHtml conversion
        // as the preview above.
        for (Messaggi msg : payload.getMessaggi()) {
            if (!TextUtils.isEmpty(msg.getMessaggio())) {
                if (msg.getMessaggio().contains("<html") ||
                        msg.getMessaggio().contains("<?xml")) {
                    for (String openTag : openTags) {
                        int index = msg.getMessaggio().indexOf(openTag);
                        if (index != -1) {
                            int end =
                                    msg.getMessaggio().indexOf(
                                            "</span>", index
                                    );
                            // Taglio il testo prendendo solo la parte che può essere convertita da html
                            String m = truncateAtLink(
                                    msg.getMessaggio().substring(
                                            index + openTag.length(),
                                            end
                                    )
                            );
                            msg.setMessaggio(
                                    Html.fromHtml(m).toString()
                            );
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the text up to the first link tag, or the whole text if there is none. For example,
     * "ciao <a href=x>" gives "ciao ", and null or empty input gives "".
     */
    private String truncateAtLink(String chat) {
        String msg = "";
        if (!TextUtils.isEmpty(chat)) {
            msg = chat;
            int index = msg.indexOf("<a href=");
            if (index != -1) {
                msg = msg.substring(0, index);
            }
        }
        return msg;
    }

    /**
     * Final step of loadChatList: hides progress and shows the header fields, deferred until
     * resume if needed.
     */
    private void updateHeader() {
        if (isDestroyed())
            return;

        if (isResumed()) {
            view.hideProgress();
            view.showMessage(headerText, subtitle, footerText);
        } else {
            runWhenResumed(
                    new Runnable() {
                        @Override
                        public void run() {
                            view.hideProgress();
                            view.showMessage(headerText, subtitle, footerText);
                        }
                    }
            );
        }
    }

    /**
     * Fetches the detail of one chat; the three parameters are final because the listener's
     * handlers and deferred Runnables use them after this method returns.
     */
    @Override
    public void openChat(
            final ElencoChatPerUserPayload payload,
            final WrappedElencoGestori.WrappedGestore gestore,
            final FragmentActivity activity) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseDettaglioChat response) {
                // One-shot listener again; the destroyed check comes after unregistering so the
                // listener is removed either way.
                eventBus.unregister(this);
                if (isDestroyed())
                    return;
                if (isResumed()) {
                    view.hideProgress();
                    // Messages are cleaned before being stored, so the chat screen receives the
                    // same plain text the list shows.
                    stripHtmlMessages(response);
                    storeAndOpenChat(payload, gestore, activity, response);
                } else {
                    runWhenResumed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    view.hideProgress();
                                    stripHtmlMessages(response);
                                    storeAndOpenChat(payload, gestore, activity, response);
                                }
                            }
                    );
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorDettaglioChat error) {
                eventBus.unregister(this);
                if (isDestroyed())
                    return;
                if (isResumed()) {
                    view.hideProgress();
                    // The raw error message is passed to the view, with no fallback like the one
                    // in getErrorMessage.
                    view.showError(error.getMessage());
                } else {
                    runWhenResumed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    view.hideProgress();
                                    view.showError(error.getMessage());
                                }
                            }
                    );
                }
            }
        };
        // The request carries only the chat id taken from the list entry.
        RequestDettaglioChatPayload chatPayload = new RequestDettaglioChatPayload();
        chatPayload.setIdChat(payload.getIdChat());

        RequestDettaglioChat chatRequest = new RequestDettaglioChat();
        chatRequest.setPayload(chatPayload);
        Repository.getInstance().requestChatDetail(
                chatRequest,
                view.getContext()
        );
    }

    /**
     * Applies the same in-place HTML cleaning as stripHtmlPayload to every message of a chat
     * detail; a null or empty payload returns without changes.
     */
    private void stripHtmlMessages(ResponseDettaglioChat response) {
        if (response.getPayload() == null || response.getPayload().length <= 0) {
            return;
        }

        String[] openTags =
                new String[]{
                        "<span id=\"body-cu\" valign=\"Middle\">",
                        "<span valign=\"Middle\">",
                        "<span id=\"body-cu\">"
                };
        // Each message is checked on its own, so plain-text messages between HTML ones keep their
        // text.
        for (Messaggi msg : response.getPayload()) {
            if (!TextUtils.isEmpty(msg.getMessaggio())) {
                if (msg.getMessaggio().contains("<html") ||
                        msg.getMessaggio().contains("<?xml")) {
                    for (String openTag : openTags) {
                        int index = msg.getMessaggio().indexOf(openTag);
                        if (index != -1) {
                            int end =
                                    msg.getMessaggio().indexOf(
                                            "</span>", index
                                    );
                            // Taglio il testo prendendo solo la parte che può essere convertita da html
                            String m = truncateAtLink(
                                    msg.getMessaggio().substring(
                                            index + openTag.length(),
                                            end
                                    )
                            );
                            msg.setMessaggio(
                                    Html.fromHtml(m).toString()
                            );
                        }
                    }
                }
            }
        }
    }

    /**
     * Hands the chat to the activity by reference: the objects are stored in the session, and only
     * their keys are passed on.
     */
    public void storeAndOpenChat(
            ElencoChatPerUserPayload payload,
            WrappedElencoGestori.WrappedGestore gestore,
            FragmentActivity activity,
            ResponseDettaglioChat response) {
        // Three separate ids are drawn, so the three objects never share a session key.
        UniqueIdGenerator idGenerator = new UniqueIdGenerator(activity);
        String payloadKey = idGenerator.nextId();
        String gestoreKey = idGenerator.nextId();
        String responseKey = idGenerator.nextId();
        // The session holds these values under the keys, and the activity reads them back using
        // the keys it receives.
        Repository.getInstance().putSessionValue(payloadKey, payload);
        Repository.getInstance().putSessionValue(gestoreKey, gestore);
        Repository.getInstance().putSessionValue(responseKey, response);
        // The activity must implement MessaggiContract.View; otherwise Class.cast throws
        // ClassCastException and the chat does not open.
        MessaggiContract.View target = MessaggiContract.View.class.cast(activity);
        target.showChatMessage(payloadKey, gestoreKey, responseKey);

        // Opening a chat with unread messages drops the cached ELENCO_AVVISI entry; a null payload
        // or zero unread leaves it in place.
        if (payload != null && payload.getNumeroNonLetti() > 0) {
            SessionDataManager.getInstance().removeCached("ELENCO_AVVISI");
        }
    }
}
