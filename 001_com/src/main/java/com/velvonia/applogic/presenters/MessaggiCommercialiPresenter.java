/*
 * Fetches remote banner content and sends feedback about it. fetchContent requests content tagged
 * with a callerId and keeps the context data of the first returned item. notifyOrchestratore
 * copies that stored data into the feedback request. Each request uses its own one-shot bus
 * listener that forwards success or errors to the view. stopLoading and onReload defer their view
 * calls until the presenter is resumed.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;

import com.velvonia.applogic.contracts.MessaggiCommercialiContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.messaggiCommerciali.Content;
import com.velvonia.model.networking.services.messaggiCommerciali.ErrorGetContentOrchestratore;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextDataRequest;
import com.velvonia.model.networking.services.messaggiCommerciali.RequestGetRTDMContent;
import com.velvonia.model.networking.services.messaggiCommerciali.RequestGetRTDMContentPayload;
import com.velvonia.model.networking.services.messaggiCommerciali.RequestNotificaOrchestratore;
import com.velvonia.model.networking.services.messaggiCommerciali.RequestNotificaOrchestratorePayload;
import com.velvonia.model.networking.services.messaggiCommerciali.ResponseContentOrchestratoreWrapper;
import com.velvonia.model.networking.services.messaggiCommerciali.ResponseNotificaOrchestratore;

import java.util.List;

public class MessaggiCommercialiPresenter extends BasePresenter implements MessaggiCommercialiContracts.ActionsListener {

    private MessaggiCommercialiContracts.View view;

    /**
     * Written only by fetchContent's success handler. It stays null until a non-null first content
     * arrives, and notifyOrchestratore reads it.
     */
    private RTDMContextData contextData;

    @Override
    public void attachView(BaseView view) {
        // The view is assigned before super.attachView, so it is already set while the base class
        // attaches.
        this.view = (MessaggiCommercialiContracts.View) view;
        super.attachView(view);
    }

    public void unsubscribe() {
        // Unregisters the presenter object itself. The anonymous listeners created below are
        // separate subscribers.
        if (eventBus != null)
            eventBus.unregister(this);
    }

    /**
     * The contextData parameter shadows the field; the handler below writes the field through
     * MessaggiCommercialiPresenter.this.
     */
    public void fetchContent(final String callerId, final Context context, String activationId, List<String> spaceNames,
                                    RTDMContextData contextData, Object extraData, String sessionId) {
        LogUtils.logInfo("MessaggiCommercialiPresenter", "getContentOrchestratore called");
        //Bus event catchers
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseContentOrchestratoreWrapper responseGetRTDMContent) {
                LogUtils.logInfo("MessaggiCommercialiPresenter", "onEventMainThread called for ResponseContentOrchestratore");
                // Responses whose callerId differs are ignored, and the listener stays registered
                // for a later match. With a null callerId, no response ever matches.
                if (responseGetRTDMContent != null && callerId != null && callerId.equals(responseGetRTDMContent.getCallerId())) {
                    eventBus.unregister(this);
                    // A null payload, null response, null list or empty list all count as no
                    // content and go to showError.
                    if (responseGetRTDMContent.getPayload() == null || responseGetRTDMContent.getPayload().getMostraContenutiResponse() == null ||
                        responseGetRTDMContent.getPayload().getMostraContenutiResponse().getContents() == null ||
                        responseGetRTDMContent.getPayload().getMostraContenutiResponse().getContents().size() <= 0) {

                        LogUtils.logInfo("MessaggiCommercialiPresenter", "Received an empty ResponseContentOrchestratore");
                        LogUtils.logInfo("MessaggiCommercialiPresenter", "propagating data to view");
                        view.showError(new ErrorNetwork("No content received."));
                    } else {
                        // Only the first content item is shown; any further items are ignored.
                        Content contents = responseGetRTDMContent.getPayload().getMostraContenutiResponse().getContents().get(0);

                        if (contents != null) {
                            LogUtils.logInfo("MessaggiCommercialiPresenter", "propagating data to view");
                            // Kept so that a later notifyOrchestratore can echo this campaign data
                            // back.
                            MessaggiCommercialiPresenter.this.contextData = contents.getContextDatas();
                            view.showBanner(contents.getContent(), contents.getTemplate(), contents.getAttributes());
                        } else {
                            LogUtils.logInfo("MessaggiCommercialiPresenter", "Received an empty ResponseContentOrchestratore");
                            LogUtils.logInfo("MessaggiCommercialiPresenter", "propagating data to view");
                            view.showError(new ErrorNetwork("No content received."));
                        }
                    }
                }
            }

            public void onEventMainThread(ErrorGetContentOrchestratore errorGetRTDMContent) {
                LogUtils.logInfo("MessaggiCommercialiPresenter", "onEventMainThread called for ErrorGetContentOrchestratore");
                // Error handlers do not compare callerId, so any such error event ends this
                // listener.
                eventBus.unregister(this);
                if (view != null) {
                    LogUtils.logInfo("MessaggiCommercialiPresenter", "propagating data to view");
                    view.showError(errorGetRTDMContent);
                } else {
                    LogUtils.logInfo("MessaggiCommercialiPresenter", "No view found for propagating data");
                }
            }

            public void onEventMainThread(ErrorNetwork errorNetwork) {
                LogUtils.logInfo("MessaggiCommercialiPresenter", "onEventMainThread called for ErrorNetwork");
                // An ErrorNetwork event also ends this listener, again without a callerId check.
                eventBus.unregister(this);
                if (view != null) {
                    LogUtils.logInfo("MessaggiCommercialiPresenter", "propagating data to view");
                    view.showError(errorNetwork);
                } else {
                    LogUtils.logInfo("MessaggiCommercialiPresenter", "No view found for propagating data");
                }
            }
        };

        RequestGetRTDMContent requestGetRTDMContent = new RequestGetRTDMContent();
        RequestGetRTDMContentPayload payload = new RequestGetRTDMContentPayload();
        payload.setActivationCode(activationId);
        payload.setSpaceNames(spaceNames);
        payload.setContextData(contextData);
        // The call time is in epoch milliseconds, taken when the request is built.
        payload.setDateCallRtdm(System.currentTimeMillis());
        payload.setSessionId(sessionId);
        requestGetRTDMContent.setPayload(payload);

        // The callerId travels with the request; the handler above compares it with getCallerId()
        // on the response.
        Repository.getInstance().fetchRtdmContent(context, requestGetRTDMContent, callerId);
    }

    public void notifyOrchestratore(Context context, String resultCode) {
        LogUtils.logInfo("MessaggiCommercialiPresenter", "notificaOrchestratore called");
        //Bus event catchers
        BusNetworkListener notificaListener = new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseNotificaOrchestratore notificaOrchestratore) {
                LogUtils.logInfo("MessaggiCommercialiPresenter", "onEventMainThread called for ResponseNotificaOrchestratore");
                eventBus.unregister(this);

                // A null event gives no view feedback, but the listener is still unregistered
                // above.
                if (notificaOrchestratore != null) {
                    if (view != null) {
                        LogUtils.logInfo("MessaggiCommercialiPresenter", "propagating data to view");
                        view.showProgress();
                    } else {
                        LogUtils.logInfo("MessaggiCommercialiPresenter", "No view found for propagating data");
                    }
                }
            }

            public void onEventMainThread(ErrorNetwork errorNetwork) {
                LogUtils.logInfo("MessaggiCommercialiPresenter", "onEventMainThread called for ErrorNetwork");
                eventBus.unregister(this);
                if (view != null) {
                    LogUtils.logInfo("MessaggiCommercialiPresenter", "propagating data to view");
                    view.showError(errorNetwork);
                } else {
                    LogUtils.logInfo("MessaggiCommercialiPresenter", "No view found for propagating data");
                }
            }
        };

        if (resultCode != null) {
            RequestNotificaOrchestratore request = new RequestNotificaOrchestratore();
            RequestNotificaOrchestratorePayload payload = new RequestNotificaOrchestratorePayload();
            payload.setResultCode(resultCode);
            payload.setDateCallRtdm(System.currentTimeMillis());
            // A fresh context object is always attached. Its fields are filled only if an earlier
            // fetch stored context data; otherwise they are sent as they come from the
            // constructor.
            payload.setContextData(new RTDMContextDataRequest());

            if (contextData != null) {
                payload.getContextData().setCOD_CAMPAGNA(contextData.getCOD_CAMPAGNA());
                payload.getContextData().setCOD_CLUSTER(contextData.getCOD_CLUSTER());
                payload.getContextData().setCOD_TREATMENT(contextData.getCOD_TREATMENT());
                payload.getContextData().setFLAG_MULTIWAVE(contextData.getFLAG_MULTIWAVE());
                payload.getContextData().setNOTE_ANDATA(contextData.getNOTE_ANDATA());
                payload.getContextData().setRESPONSE_TRACKING_CD(contextData.getRESPONSE_TRACKING_CD());
                payload.getContextData().setSURR_NDG_REFERENTE(contextData.getSURR_NDG_REFERENTE());
                payload.getContextData().setTREATMENT_TRACKING_CD(contextData.getTREATMENT_TRACKING_CD());
            }
            request.setPayload(payload);

            Repository.getInstance().sendRtdmFeedback(context, request);
        } else {
            // With no result code, no request is sent; the listener is dropped and the view is
            // updated directly.
            eventBus.unregister(notificaListener);
            // This branch does not null-check the view, unlike the bus handlers.
            view.showProgress();
        }
    }

    @Override
    public void stopLoading(boolean success) {
        // Nothing happens once destroyed. While paused, setLoading(false) is queued through
        // runWhenResumed.
        if (!isDestroyed()) {
            if (isResumed()) {
                view.setLoading(false);
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.setLoading(false);
                    }
                });
            }
        }
    }

    @Override
    public void onReload() {
        // Same guard as stopLoading: retry is shown now if resumed, deferred while paused, and
        // skipped once destroyed.
        if (!isDestroyed()) {
            if (isResumed()) {
                view.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.showRetry();
                    }
                });
            }
        }
    }
}
