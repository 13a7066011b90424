/*
 * Loads the split parts of one transaction for the operation-detail screen.
 * loadSplittedTransaction hides the details, sets up a one-shot listener, wraps the transaction id
 * in a request and sends it through the Repository singleton. Either the response or the network
 * error shows the details again with the matching content. View updates are applied at once when
 * resumed, queued with runWhenResumed when not, and skipped after destroy, the same pattern
 * stopLoading and onReload follow.
 */
package com.velvonia.applogic.presenters.pfm;

import com.velvonia.applogic.contracts.pfm.PfmDettaglioOperazioneContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.pfm.getsplittedtransaction.request.PfmGetSplittedTransactionRequest;
import com.velvonia.model.networking.services.pfm.getsplittedtransaction.request.PfmGetSplittedTransactionRequestPayload;
import com.velvonia.model.networking.services.pfm.getsplittedtransaction.response.PfmGetSplittedTransactionErrorNetwork;
import com.velvonia.model.networking.services.pfm.getsplittedtransaction.response.PfmGetSplittedTransactionResponse;

import hugo.weaving.DebugLog;

public class PfmDettaglioOperazionePresenter extends BasePresenter implements PfmDettaglioOperazioneContracts.ActionsListener {

    private static final String logTag = PfmDettaglioOperazionePresenter.class.getSimpleName();

    /**
     * Typed reference to the attached view, set in attachView; it must be set before
     * loadSplittedTransaction runs.
     */
    private PfmDettaglioOperazioneContracts.View view;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.view = (PfmDettaglioOperazioneContracts.View)view;
    }

    @Override
    public void loadSplittedTransaction(String transactionID) {
        LogUtils.logInfo(logTag, "getSplittedTransaction");
        // Details stay hidden until a reply; both handlers show them again unless the presenter
        // has been destroyed.
        this.view.hideOperationDetails();

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final PfmGetSplittedTransactionResponse response) {
                LogUtils.logInfo(logTag, "getSplittedTransaction response");
                // Unregistering first means one reply, success or error, is handled per call.
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showOperationDetails();
                        view.showSplittedTransaction(response);
                    }
                    else {
                        runWhenResumed(new Runnable() {
                                           @Override
                                           public void run() {
                                               view.showOperationDetails();
                                               view.showSplittedTransaction(response);
                                           }
                                       }
                        );
                    }
                }
            }

            @DebugLog
            public void onEventMainThread(final PfmGetSplittedTransactionErrorNetwork errorNetwork) {
                LogUtils.logInfo(logTag, "getSplittedTransaction error network");
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showOperationDetails();
                        view.showSplittedTransactionError(errorNetwork);
                    }
                    else {
                        runWhenResumed(new Runnable() {
                                           @Override
                                           public void run() {
                                               view.showOperationDetails();
                                               view.showSplittedTransactionError(errorNetwork);
                                           }
                                       }
                        );
                    }
                }
            }
        };

        // The transaction id is wrapped in a payload object inside the request type the Repository
        // call takes.
        PfmGetSplittedTransactionRequest request = new PfmGetSplittedTransactionRequest();
        PfmGetSplittedTransactionRequestPayload payload = new PfmGetSplittedTransactionRequestPayload();

        payload.setTransactionId(transactionID);
        request.setPayload(payload);

        Repository.getInstance().getSplittedTransaction(this.view.getContext(), request);
    }

    @Override
    public void stopLoading(boolean removeContent) {
        // removeContent is not used; only the loading indicator is turned off, now or when the
        // presenter resumes.
        if (!isDestroyed()) {
            if (isResumed()) {
                view.setLoading(false);
            }
            else {
                runWhenResumed(new Runnable() {
                                   @Override
                                   public void run() {
                                       view.setLoading(false);
                                   }
                               }
                );
            }
        }
    }

    @Override
    public void onReload() {
        // Shows the retry view under the same resume and destroy rules as stopLoading.
        if (!isDestroyed()) {
            if (isResumed()) {
                view.showRetry();
            }
            else {
                runWhenResumed(new Runnable() {
                                   @Override
                                   public void run() {
                                       view.showRetry();
                                   }
                               }
                );
            }
        }
    }
}
