/*
 * Loads the detail of one virtual target and shows it. loadTargetDetail asks the Repository
 * singleton for the detail and listens on eventBus for the detail response or its error; the view
 * is updated at once when resumed and through runWhenResumed otherwise.
 */
package com.velvonia.applogic.presenters.targetPFM;

import android.content.Context;

import com.velvonia.applogic.contracts.targetPFM.VirtualTargetDetailContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getVirtualTargetDetail.ErrorGetVirtualTargetDetail;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getVirtualTargetDetail.RequestGetVirtualTargetDetail;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getVirtualTargetDetail.ResponseGetVirtualTargetDetail;

public class VirtualTargetDetailPresenter extends BasePresenter implements VirtualTargetDetailContracts.ActionsListener {

    private Repository repository = Repository.getInstance();
    /**
     * Null until attachView runs; the cast there throws ClassCastException if the view does not
     * implement VirtualTargetDetailContracts.View.
     */
    private VirtualTargetDetailContracts.View detailView;

    @Override
    public void attachView(BaseView v) {
        super.attachView(v);
        this.detailView = (VirtualTargetDetailContracts.View)v;
    }

    @Override
    public void stopLoading(boolean deferredWhenPaused) {
        super.stopLoading(deferredWhenPaused);

    }

    @Override
    public void onReload() {
        // Only shows the view's retry state; the detail is not requested again here.
        this.detailView.showRetry();
    }

    /* ------------------------------------------------------------------ */
    /* Dettaglio target */
    /* ------------------------------------------------------------------ */

    @Override
    public void loadTargetDetail(final Context context, Integer targetId, RequestGetVirtualTargetDetail.OperationEnum operation, Integer fromAmount){
        this.detailView.showLoading();

        // Invio la richiesta
        Repository.getInstance().requestVirtualTargetDetail(context, targetId, operation, fromAmount);

        // Handles one detail response or one ErrorGetVirtualTargetDetail; either unregisters the
        // listener, so each call to loadTargetDetail gets a single outcome.
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseGetVirtualTargetDetail results) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    showVirtualTargetDetail(results, !isResumed());
                }
            }

            public void onEventMainThread(final ErrorGetVirtualTargetDetail error) {
                eventBus.unregister(this);
                if(!isDestroyed()) {
                    // Both branches do the same thing: whether or not the error has text, only
                    // loading is hidden and no error is passed to the view.
                    if(error != null && !StringUtils.isBlank(error.getError())){
                        hideLoading(!isResumed());
                    } else {
                        hideLoading(!isResumed());
                    }
                }
            }
        };
    }

    /**
     * Hides the view's loading indicator now, or once the screen resumes when stopLoading is true.
     */
    private void hideLoading(boolean stopLoading) {
        Runnable runner = new Runnable() {
            @Override
            public void run() {
                detailView.hideLoading();
            }
        };
        if(stopLoading) {
            runWhenResumed(runner);
        } else {
            runner.run();
        }
    }

    private void showVirtualTargetDetail(final ResponseGetVirtualTargetDetail results, boolean stopLoading) {
        Runnable runner = new Runnable() {
            public void run() {
                detailView.hideLoading();
                // A null response is replaced by EmptyPayload(), so showTargetDetail is called
                // with a payload even when no response came back.
                detailView.showTargetDetail(results != null ? results.getPayload() : ResponseGetVirtualTargetDetail.EmptyPayload());
            }
        };
        if(stopLoading) {
            runWhenResumed(runner);
        } else {
            runner.run();
        }
    }

}
