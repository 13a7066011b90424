/*
 * Drives the chat list: view updates that depend on the lifecycle wait until the presenter is
 * resumed. Opening a chat sends a chat-detail request and waits on the event bus for one reply,
 * either a response or an error. A response has its messages rewritten in place, then the list
 * payload, the manager and the response are stored in the repository session under freshly
 * generated ids. Only those ids are passed to the hosting activity, which must implement
 * MessaggiContract.View.
 */
package com.velvonia.applogic.presenters.messaggi;

import android.support.v4.app.FragmentActivity;
import android.text.Html;

import com.velvonia.applogic.contracts.MessaggiContract;
import com.velvonia.applogic.contracts.messaggi.ListaChatContract;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.UniqueIdGenerator;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.dettaglioChat.ErrorDettaglioChat;
import com.velvonia.model.networking.services.dettaglioChat.RequestDettaglioChat;
import com.velvonia.model.networking.services.dettaglioChat.RequestDettaglioChatPayload;
import com.velvonia.model.networking.services.dettaglioChat.ResponseDettaglioChat;
import com.velvonia.model.networking.services.elencochatperuser.ElencoChatPerUserPayload;
import com.velvonia.model.networking.services.elencochatperuser.Messaggi;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.model.session.SessionDataManager;

import hugo.weaving.DebugLog;

public class ListaChatPresenter extends BasePresenter implements ListaChatContract.ActionsListener {
    /*
    ATTRIBUTES
     */
    private ListaChatContract.View contractView;
    private boolean loaded = false;

    /*
    OVERRIDDEN METHODS
     */
    @Override
    public void attachView(BaseView v) {
        super.attachView(v);
        contractView = (ListaChatContract.View) v;
    }

    @Override
    public void stopLoading(boolean layoutPulitoPerLoading) {
        // Deferred until resumed. With a persisted login the landing page is opened; otherwise loading
        // is just turned off.
        if (isDestroyed()) {
            return;
        }

        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (SessionDataManager.getInstance().isLoginPersisted()) {
                    contractView.openLandingPage();
                } else {
                    contractView.setLoading(false);
                }
            }
        };
        if (isResumed()) {
            r.run();
        } else {
            runWhenResumed(r);
        }
    }

    @Override
    public void onReload() {
        // With a persisted login the landing page is opened instead of a retry prompt; the work is
        // deferred until resume like stopLoading.
        if (isDestroyed()) {
            return;
        }

        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (SessionDataManager.getInstance().isLoginPersisted()) {
                    contractView.openLandingPage();
                } else {
                    contractView.showRetry();
                }
            }
        };
        if (isResumed()) {
            r.run();
        } else {
            runWhenResumed(r);
        }
    }

    @Override
    public void openChat(final ElencoChatPerUserPayload payload, final WrappedElencoGestori.WrappedGestore gestore, final FragmentActivity activity) {
        contractView.showProgress();
        // Both handlers unregister this listener before anything else, so it handles a single
        // reply, response or error, even when the presenter is already destroyed.
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseDettaglioChat response) {
                ListaChatPresenter.this.eventBus.unregister(this);
                if (ListaChatPresenter.this.isDestroyed()) {
                    return;
                }

                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // Messages are rewritten before openChatView stores the response, so the
                        // chat screen receives the cleaned bodies.
                        contractView.hideProgress();
                        prepareMessages(response);
                        openChatView(payload, gestore, activity, response);
                    }
                };
                if (ListaChatPresenter.this.isResumed()) {
                    r.run();
                } else {
                    ListaChatPresenter.this.runWhenResumed(r);
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorDettaglioChat error) {
                ListaChatPresenter.this.eventBus.unregister(this);
                if (ListaChatPresenter.this.isDestroyed()) {
                    return;
                }

                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        contractView.hideProgress();
                        contractView.showError(error.getMessage());
                    }
                };
                if (ListaChatPresenter.this.isResumed()) {
                    r.run();
                } else {
                    ListaChatPresenter.this.runWhenResumed(r);
                }
            }
        };
        // The detail request carries only the chat id taken from the list entry.
        RequestDettaglioChatPayload pl = new RequestDettaglioChatPayload();
        pl.setIdChat(payload.getIdChat());
        RequestDettaglioChat req = new RequestDettaglioChat();
        req.setPayload(pl);
        Repository.getInstance().requestChatDetail(req, contractView.getContext());
    }

    /**
     * Mutates each message of the response in place; a null or empty payload leaves the response
     * untouched.
     */
    private void prepareMessages(ResponseDettaglioChat response) {
        if (response.getPayload() != null && response.getPayload().length > 0) {
            for (Messaggi m : response.getPayload()) {
                // Sent flag trace: a body containing the "999_RisposteCU" marker keeps sent at 1
                // and gets setSent(false); otherwise channel "INTERNET_BANKING" gives sent 0 and
                // setSent(true), and any other channel gives setSent(false).
                int sent = 1;
                if (!m.getMessaggio().contains("999_RisposteCU")) {
                    if ("INTERNET_BANKING".equals(m.getCanale())) {
                        sent = 0;
                    } else {
                        sent = 1;
                    }
                }
                m.setSent(sent == 0);

                // For HTML or XML bodies, each of the three span openings is tried in turn, and a
                // found one replaces the body with its inner text; later openings are searched in
                // the already shortened text. A matched opening must have a "</span>" after it.
                // Trace: "<html>…<span id=\"body-cu\">Hi <a href=x>y</a></span>" becomes "Hi ".
                if (m.getMessaggio().contains("<html") || m.getMessaggio().contains("<?xml")) {
                    String[] start = new String[] {
                            "<span id=\"body-cu\" valign=\"Middle\">",
                            "<span valign=\"Middle\">",
                            "<span id=\"body-cu\">"
                    };
                    for (String s : start) {
                        int spanStart = m.getMessaggio().indexOf(s);
                        if (spanStart == -1) {
                            continue;
                        }
                        int spanEnd = m.getMessaggio().indexOf("</span>", spanStart);
                        m.setMessaggio(Html.fromHtml(stripLinks(m.getMessaggio().substring(spanStart + s.length(), spanEnd))).toString());
                    }
                }
            }
        }
    }

    /**
     * Everything from the first "<a href=" to the end is dropped, not just the link: "Ciao <a
     * href=x>qui</a> grazie" becomes "Ciao ".
     */
    private String stripLinks(String html) {
        int linkStart = html.indexOf("<a href=");
        if (linkStart != -1) {
            html = html.substring(0, linkStart);
        }
        return html;
    }

    /**
     * Generates three ids in a fixed order (payload, manager, response), stores each object under
     * its id in the repository session, and passes the ids to the activity. A host that does not
     * implement MessaggiContract.View makes the cast throw ClassCastException.
     */
    public void openChatView(ElencoChatPerUserPayload payload, WrappedElencoGestori.WrappedGestore gestore, FragmentActivity activity, ResponseDettaglioChat response) {
        UniqueIdGenerator ids = new UniqueIdGenerator(activity);
        String payloadUUID = ids.nextId();
        String gestoreUUID = ids.nextId();
        String responseDettaglioChatUUID = ids.nextId();
        Repository.getInstance().putSessionValue(payloadUUID, payload);
        Repository.getInstance().putSessionValue(gestoreUUID, gestore);
        Repository.getInstance().putSessionValue(responseDettaglioChatUUID, response);
        MessaggiContract.View.class.cast(activity).showChatMessage(payloadUUID, gestoreUUID, responseDettaglioChatUUID);
        // When the opened chat had unread messages, the cached entry keyed "ELENCO_AVVISI" is
        // removed.
        if (payload != null && payload.getNumeroNonLetti() > 0) {
            SessionDataManager.getInstance().removeCached("ELENCO_AVVISI");
        }
    }
}
