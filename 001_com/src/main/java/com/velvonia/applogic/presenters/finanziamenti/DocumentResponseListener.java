/*
 * Handles success and error events for a document fetch on behalf of a
 * DettaglioFinanziamentoPresenter. It reaches the presenter's eventBus, lifecycle state and view
 * through the presenter field. Like the presenter's own listeners, each handler unregisters first
 * and then calls the view at once or defers the call until resume.
 */
package com.velvonia.applogic.presenters.finanziamenti;

import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.model.networking.services.getDocument.ErrorGetDocument;
import com.velvonia.model.networking.services.getDocument.response.ResponseGetDocument;

import hugo.weaving.DebugLog;

class DocumentResponseListener extends BusNetworkListener {

    /**
     * Must be set before any event arrives, because both handlers dereference it with no null
     * check.
     */
    DettaglioFinanziamentoPresenter presenter;

    protected DocumentResponseListener() {
        // Passes null for both the presenter and the bus to the base class. Unregistering instead
        // goes through presenter.eventBus.
        super(null, null);
    }

    @DebugLog
    public void onEventMainThread(final ResponseGetDocument response) {

        presenter.eventBus.unregister(this);

        if (!presenter.isDestroyed()) {

            if (presenter.isResumed()) {

                // On success the unavailable notice is sent first and the document is shown after
                // it, in the same order in both branches.
                presenter.view.onLoanDetailUnavailable();
                presenter.view.showDocument(response);
            }
            else {

                presenter.runWhenResumed(new Runnable() {

                    @Override
                    public void run() {

                        presenter.view.onLoanDetailUnavailable();
                        presenter.view.showDocument(response);
                    }
                });
            }
        }
    }

    @DebugLog
    public void onEventMainThread(final ErrorGetDocument response) {

        presenter.eventBus.unregister(this);

        if (!presenter.isDestroyed()) {

            if (presenter.isResumed()) {

                // An error only sends the unavailable notice. Nothing from the error event is
                // passed on.
                presenter.view.onLoanDetailUnavailable();
            }
            else {

                presenter.runWhenResumed(new Runnable() {

                    @Override
                    public void run() {

                        presenter.view.onLoanDetailUnavailable();
                    }
                });
            }
        }
    }

}
