/*
 * Handles deleting the emergency withdrawal from its summary screen: deleteEmergency sends an
 * empty payload through callDeletePE2, which registers a one-shot bus listener and then asks the
 * Repository to delete. The listener passes the response payload or the error to the attached view
 * and unregisters itself on the first event. stopLoading and onReload update the view immediately
 * or after resume, and do nothing once the presenter is destroyed.
 */
package com.velvonia.applogic.presenters.atmsmart;

import android.content.Context;

import com.velvonia.applogic.contracts.atmsmart.PrelievoEmergenzaRiepilogoContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.deletepe.ErrorDeletePE;
import com.velvonia.model.networking.services.deletepe.RequestDeletePE;
import com.velvonia.model.networking.services.deletepe.RequestDeletePEPayload;
import com.velvonia.model.networking.services.deletepe.ResponseDeletePE;
import com.velvonia.model.networking.services.deletepe.ResponseDeletePEPayload;

public class PrelievoEmergenzaRiepilogoPresenter extends BasePresenter implements PrelievoEmergenzaRiepilogoContracts.ActionListener {

    /**
     * Set by attachView; the error handler uses it without a null check, so it must be attached
     * before a delete is sent.
     */
    private PrelievoEmergenzaRiepilogoContracts.View view;

    @Override
    public void attachView(BaseView view) {
        this.view = (PrelievoEmergenzaRiepilogoContracts.View) view;
    }

    @Override
    public void deleteEmergency(Context context) {
        LogUtils.logInfo("Cardless", "PrelievoEmergenzaRiepilogoPresenter - deletePE()");
        // A new payload is sent without any field set here.
        callDeletePE2(context, new RequestDeletePEPayload());
    }

    public void callDeletePE2(Context context, RequestDeletePEPayload requestDeletePEPayload) {
        try {
            LogUtils.logInfo("Cardless", "PrelievoEmergenzaRiepilogoPresenter - callDeletePE()");

            // Listener first, then request, so the reply finds a subscriber; exceptions are only
            // logged and the view then gets no callback.
            registerDeletePEListener();

            final RequestDeletePE requestDeletePE = new RequestDeletePE();

            requestDeletePE.setPayload(requestDeletePEPayload);

            Repository.getInstance().deletePE(context, requestDeletePE);
        } catch (Exception e) {
            LogUtils.logError("Cardless", "PrelievoEmergenzaRiepilogoPresenter - callDeletePE()");
        }
    }

    private void registerDeletePEListener() {
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(final ResponseDeletePE responseDeletePE) {
                LogUtils.logInfo("Cardless", "PrelievoEmergenzaRiepilogoPresenter - onEventMainThread() - responseDeletePE");
                eventBus.unregister(this);
                if (responseDeletePE != null && view != null) {
                    final ResponseDeletePEPayload payload = responseDeletePE.getPayload();
                    view.showDeleteResult(payload);
                }
            }

            public void onEventMainThread(final ErrorDeletePE errorDeletePE) {
                LogUtils.logInfo("Cardless", "PrelievoEmergenzaRiepilogoPresenter - onEventMainThread() - ErrorCheckPEStatus");
                eventBus.unregister(this);
                // On error the loading indicator is turned off before the error is shown.
                view.setLoading(false);
                view.showError(errorDeletePE);
            }
        };
    }

    /**
     * Metodo per fermare il loading
     */
    @Override
    public void stopLoading(boolean isSessionExpired) {
        LogUtils.logInfo("Cardless", "PrelievoEmergenzaRiepilogoPresenter - onExpiredSession()");

        // isSessionExpired is ignored; a destroyed presenter does nothing and a non-resumed one
        // defers the change until resume.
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

    /**
     * Callback chiamata in caso di sessione cancellata
     **/
    @Override
    public void onReload() {
        LogUtils.logInfo("Cardless", "PrelievoEmergenzaRiepilogoPresenter - onDeletedSession()");
        // Same guard as stopLoading, showing the retry state instead.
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
