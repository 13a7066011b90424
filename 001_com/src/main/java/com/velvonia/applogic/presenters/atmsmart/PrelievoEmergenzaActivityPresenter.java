/*
 * Requests the PE status through the Repository and passes the outcome to the view. checkStatus
 * builds a payload constructed with true and hands it to callCheckPeStatus, which registers a
 * one-shot event bus listener and then sends the request. The listener passes a response payload
 * to showPEStatus. For an error, it shows the first server error message, or calls showLoading
 * when there is none. stopLoading and onReload update the view directly when resumed, defer
 * through runWhenResumed otherwise, and do nothing once destroyed.
 */
package com.velvonia.applogic.presenters.atmsmart;

import android.content.Context;

import com.velvonia.applogic.contracts.atmsmart.PrelievoEmergenzaActivityContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.checkPEStatus.ErrorCheckPEStatus;
import com.velvonia.model.networking.services.checkPEStatus.RequestCheckPEStatus;
import com.velvonia.model.networking.services.checkPEStatus.RequestCheckPEStatusPayload;
import com.velvonia.model.networking.services.checkPEStatus.ResponseCheckPEStatus;
import com.velvonia.model.networking.services.checkPEStatus.ResponseCheckPEStatusPayload;

public class PrelievoEmergenzaActivityPresenter extends BasePresenter implements PrelievoEmergenzaActivityContracts.ActionListener {

    private PrelievoEmergenzaActivityContracts.View view;
    /**
     * This is the runtime class's simple name, used as the log tag for the error branches.
     */
    private final String className = getClass().getSimpleName();


    @Override
    public void attachView(BaseView view) {
        // The cast requires a PrelievoEmergenzaActivityContracts.View. Only this field is set, and
        // super.attachView is not called here.
        this.view = (PrelievoEmergenzaActivityContracts.View) view;
    }

    @Override
    public void checkStatus(Context context) {
        LogUtils.logInfo("Cardless", "PrelievoEmergenzaPresenter - checkPEStatus()");
        // The payload is always built with the constructor flag true. A caller needing another
        // payload can call callCheckPeStatus directly.
        RequestCheckPEStatusPayload requestCheckPEStatusPayload = new RequestCheckPEStatusPayload(true);
        callCheckPeStatus(context, requestCheckPEStatusPayload);

    }


    public void callCheckPeStatus(Context context, RequestCheckPEStatusPayload requestCheckPEStatusPayload) {

        try {
            LogUtils.logInfo("Cardless", "PrelievoEmergenzaPresenter - callCheckPEStatus()");

            // Registering before the request is sent lets the listener exist when the reply event
            // is posted.
            registerResponseListener();
            RequestCheckPEStatus requestCheckPEStatus = new RequestCheckPEStatus();
            requestCheckPEStatus.setPayload(requestCheckPEStatusPayload);
            Repository.getInstance().checkPeStatus(context, requestCheckPEStatus);


        } catch (Exception ex) {
            // Failures while building or sending are only logged, and the view is not told.
            LogUtils.logError("Cardless", "Errore imprevisto in PrelievoEmergenzaPresenter - callCheckPEStatus()");
        }
    }

    private void registerResponseListener() {

        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            public void onEventMainThread(ResponseCheckPEStatus response) {

                LogUtils.logInfo("Cardless", "PrelievoEmergenzaPresenter - onEventMainThread() - responseCheckPEStatus");


                // Unregistering first makes the listener handle at most one event, whichever
                // arrives first.
                eventBus.unregister(this);

                // A null response or a missing view drops the result silently.
                if (response == null || view == null)
                    return;

                ResponseCheckPEStatusPayload responseCheckPEStatusPayload = response.getPayload();

                view.showPEStatus(responseCheckPEStatusPayload);
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(ErrorCheckPEStatus errorCheckPEStatus) {

                LogUtils.logInfo("Cardless", "PrelievoEmergenzaPresenter - onEventMainThread() - ErrorCheckPEStatus");
                eventBus.unregister(this);

                // The try block catches exceptions thrown by the chained getters or the view calls
                // and logs them instead of letting them propagate.
                try {

                    // Both a null error and a detached view skip all handling.
                    if (errorCheckPEStatus != null)

                        if (view != null) {

                            // A server message is shown only when the first ERROR entry has a
                            // non-empty message. Otherwise the case is treated as a network error
                            // and showLoading is called. An empty ERROR array or a null message
                            // is treated the same way.
                            if (errorCheckPEStatus.getReturnMessages() != null && errorCheckPEStatus.getReturnMessages().getERROR() != null && errorCheckPEStatus.getReturnMessages().getERROR().length > 0 && errorCheckPEStatus.getReturnMessages().getERROR()[0].getMessage() != null && !errorCheckPEStatus.getReturnMessages().getERROR()[0].getMessage().equals("")) {
                                // Only the first entry is read. For example, ERROR entries with
                                // messages "A" then "B" show just "A".
                                String messageServerError = errorCheckPEStatus.getReturnMessages().getERROR()[0].getMessage();
                                LogUtils.logInfo(className, "PRELIEVOSOS, Errorcheckpestatus, Message found: " + messageServerError);
                                view.showMessage(messageServerError);
                            } else {
                                // qui intercetto l'errore di rete
                                LogUtils.logInfo(className, "PRELIEVOSOS, Errorcheckpestatus, Message NOT found, showing network error");
                                view.showLoading();
                            }
                        }

                } catch (Exception e) {
                    // Inside the anonymous listener, this.getClass() is the anonymous class, whose
                    // getSimpleName() is an empty string, so this tag differs from className.
                    LogUtils.logError(this.getClass().getSimpleName(), "ERRORE: " + e.getMessage());
                    LogUtils.logThrowable(e);
                }


            }
        };


    }

    @Override
    public void stopLoading(boolean resultTimeout) {
        LogUtils.logInfo("Cardless", "PrelievoEmergenzaPresenter - onExpiredSession()");

        // Clearing the loading state follows the same rule: skip when destroyed, apply now when
        // resumed, and otherwise defer until resume.
        if (isDestroyed())
            return;
        if (isResumed()) {
            view.setLoading(false);
            return;
        }

        runWhenResumed(new Runnable() {
            @Override
            public void run() {
                view.setLoading(false);
            }
        });


    }

    @Override
    public void onReload() {

        LogUtils.logInfo("Cardless", "PrelievoEmergenzaPresenter - onDeletedSession()");

        // The retry prompt is likewise dropped after destruction and deferred until the view
        // resumes.
        if (isDestroyed())
            return;
        if (isResumed()) {
            view.showRetry();
            return;
        }

        runWhenResumed(new Runnable() {
            @Override
            public void run() {
                view.showRetry();
            }
        });
    }

}
