/*
 * Handles the event-bus results of fetching a split transaction's rows for the split-edit
 * presenter. On success it unregisters itself, hides loading and removes zero-amount rows from the
 * payload list in place. It then stores that same list on the presenter and shows it. On a network
 * error it unregisters, hides loading and shows the error. Both handlers dereference the presenter
 * field, so it must be assigned before any event arrives.
 */
package com.velvonia.applogic.presenters.pfm;

import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.pfm.getsplittedtransaction.response.PfmGetSplittedTransactionErrorNetwork;
import com.velvonia.model.networking.services.pfm.getsplittedtransaction.response.PfmGetSplittedTransactionResponse;
import com.velvonia.model.networking.services.pfm.getsplittedtransaction.response.PfmGetSplittedTransactionResponsePayload;

import hugo.weaving.DebugLog;

class PfmGetSplittedTransactionListener extends BusNetworkListener {
    PfmModificaOperazioneSuddivisaPresenter presenter;

    protected PfmGetSplittedTransactionListener() {
        super(null, null);
    }

    @DebugLog
    public void onEventMainThread(PfmGetSplittedTransactionResponse response) {
        LogUtils.logInfo(PfmModificaOperazioneSuddivisaPresenter.TAG, "eseguo il metodo getSplittedTransaction");
        // Unregistering first means only the first response or error is handled, even if more
        // arrive.
        this.presenter.eventBus.unregister(this);
        this.presenter.view.hideLoading();
        PfmGetSplittedTransactionResponsePayload payload = response.getPayload();
        // Drops the zero-amount transactions before showing the list
        for (int i = 0; i < payload.getTransactionList().size(); i++) {
            if (payload.getTransactionList().get(i).getAmount() == 0) {
                payload.getTransactionList().remove(i);
                // Removing shifts the next element into index i, so i steps back to check it too;
                // with amounts [0, 0, 5], i=0 removes, drops to -1 and returns to 0, removes the
                // second 0, then keeps 5.
                i--;
            }
        }
        // The presenter keeps the very list the view shows, so later index-based edits such as
        // parseSplitResponse address the same rows.
        this.presenter.transactions = payload.getTransactionList();
        this.presenter.view.showTransactionsUpdated(payload.getTransactionList());
    }

    @DebugLog
    public void onEventMainThread(PfmGetSplittedTransactionErrorNetwork response) {
        LogUtils.logInfo(PfmModificaOperazioneSuddivisaPresenter.TAG, "getSplittedTransaction response error network");
        this.presenter.eventBus.unregister(this);
        this.presenter.view.hideLoading();
        this.presenter.view.showSplittedTransactionError(response);
    }
}
