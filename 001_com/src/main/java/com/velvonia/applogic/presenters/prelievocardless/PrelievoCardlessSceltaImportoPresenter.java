/*
 * Presenter for choosing a cardless withdrawal amount. On reload it shows a retry prompt, deferred
 * until resume when paused. For the OTS step it fetches the session context through
 * SessionDataManager and passes the customer's mobile number, always starting with "+", to the
 * view.
 */
package com.velvonia.applogic.presenters.prelievocardless;

import com.velvonia.applogic.contracts.prelievocardless.PrelievoCardlessSceltaImportoContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.session.SessionDataManager;

public class PrelievoCardlessSceltaImportoPresenter extends PrelievoCardlessPresenter implements PrelievoCardlessSceltaImportoContracts.ActionListener {

    private PrelievoCardlessSceltaImportoContracts.View sceltaImportoView;


    @Override
    public void attachView(BaseView v) {
        super.attachView(v);
        // The cast fails unless the view implements the amount-selection contract; every later
        // call goes through this field, so attachView must run first.
        this.sceltaImportoView = (PrelievoCardlessSceltaImportoContracts.View)v;
    }

    @Override
    public void onReload() {
        LogUtils.logInfo("Cardless", "AtmSmartImportoPrelievoPresenter - onDeletedSession()");
        // A destroyed presenter does nothing; a paused one queues showRetry with runWhenResumed so
        // the view is touched only while resumed.
        if (!isDestroyed()) {
            if (isResumed()) {
                sceltaImportoView.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                sceltaImportoView.showRetry();
            }
        });
    }
    }
    }

    @Override
    public void requestOts() {
        SessionDataManager.getInstance().fetchContext(sceltaImportoView.getActivityContext(), this, new SessionDataManager.OnContextReceivedListener() {
            @Override
            public void onContextRequested() {
                sceltaImportoView.hideLoading();
        }

            @Override
            public void onContextReceived() {
                sceltaImportoView.showLoading();
            ContextPojoPayload payload = SessionDataManager.getInstance().getContextPayload();
            // With no cached payload the view gets no number and nothing else is called here.
            if (payload != null) {
                String cellulare = payload.getUser().getCustomerProfile().getCellulare();
                // the '+' prefix is added to the mobile number when it is missing
                if(!cellulare.startsWith("+")) {
                    // For example "12345" becomes "+12345", while "+12345" is passed on unchanged.
                    cellulare = "+" + cellulare;
                }
                sceltaImportoView.showOtsCheck(cellulare);
            }
        }

            @Override
            public void onContextError() {
                sceltaImportoView.showLoading();
            // If the context cannot be loaded, the network error is shown.
            sceltaImportoView.showNetworkError();
        }
        });
    }
}
