/*
 * Presenter for the loan detail screen: it requests a loan's PDF and sends the result or the error
 * to the view. It also forwards loading state and retry requests to the view. Every path to the
 * view checks isDestroyed first, then either calls the view at once when resumed or queues the
 * call with runWhenResumed.
 */
package com.velvonia.applogic.presenters.finanziamenti;

import android.content.Context;

import com.velvonia.applogic.contracts.finanziamenti.DettaglioFinanziamentoContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.generatePdfDettaglioPrestito.ErrorGetPdfDettaglioPrestito;
import com.velvonia.model.networking.services.generatePdfDettaglioPrestito.ResponseGetPdfDettaglioPrestito;

import hugo.weaving.DebugLog;

public class DettaglioFinanziamentoPresenter extends BasePresenter implements DettaglioFinanziamentoContracts.ActionListener {

    public static final String LOG_TAG = DettaglioFinanziamentoPresenter.class.getSimpleName();
    /**
     * Package-private so that DocumentResponseListener, in the same package, can call this view
     * through a presenter reference.
     */
    DettaglioFinanziamentoContracts.View view;

    @Override
    public void attachView(BaseView baseView) {
        this.view = (DettaglioFinanziamentoContracts.View) baseView;
        super.attachView(baseView);
    }

    @Override
    public void requestLoanPdf(Context context, long loanId, String snl) {

        // One-shot listener. The overloaded handlers tell the PDF response apart from the PDF
        // error by their event type.
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseGetPdfDettaglioPrestito response) {

                // one-shot listener: stop receiving events once the answer arrived
                eventBus.unregister(this);

                // Results that arrive after the presenter is destroyed are dropped. If the
                // presenter is only paused, the same response object is delivered later.
                if (!isDestroyed()) {

                    if (isResumed()) {

                        view.showPdfResponse(response);
                    }
                    else {

                        // The response is final so the deferred Runnable can capture it.
                        runWhenResumed(new Runnable() {

                            @Override
                            public void run() {

                                view.showPdfResponse(response);
                            }
                        });
                    }
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorGetPdfDettaglioPrestito response) {

                eventBus.unregister(this);

                if (!isDestroyed()) {

                    if (isResumed()) {

                        view.showPdfError(response);
                    }
                    else {

                        runWhenResumed(new Runnable() {

                            @Override
                            public void run() {

                                view.showPdfError(response);
                            }
                        });
                    }
                }
            }
        };

        // The log shows only the loan id, not the snl value.
        LogUtils.logInfo(LOG_TAG, "requesting pdf for Prestito with id: "
                + loanId);

        // Called after the listener is set up, so both handlers exist before the request goes out.
        Repository.getInstance().requestLoanPdf(context, loanId, snl);
    }

    @Override
    public void stopLoading(final boolean isLoading) {

        if (!isDestroyed()) {

            if (this.isResumed()) {

                // Passes the caller's flag through unchanged, whether the call happens now or is
                // deferred.
                this.view.setLoading(isLoading);
            }
            else {

                this.runWhenResumed(new Runnable() {

                    @Override
                    public void run() {

                        view.setLoading(isLoading);
                    }
                });
            }
        }
    }

    @Override
    public void onReload() {
        // Shows the retry control, either now or on the next resume.
        if (!this.isDestroyed()) {

            if (this.isResumed()) {

                this.view.showRetry();
            }
            else {

                this.runWhenResumed(new Runnable() {

                    @Override
                    public void run() {

                        view.showRetry();
                    }
                });
            }
        }
    }
}
