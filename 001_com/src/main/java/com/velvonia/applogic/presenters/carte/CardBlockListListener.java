/*
 * Delivers the card-block list outcome to a CarteSelectAddressPresenter's view: each handler hides
 * the loading indicator and then shows the list or the error. The event is dropped if the
 * presenter is destroyed, and handed to runWhenResumed if it is not resumed.
 */
package com.velvonia.applogic.presenters.carte;

import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;

// Unregisters itself on the first event and forwards the result to the presenter's view.
class CardBlockListListener extends BusNetworkListener {
    /**
     * Must be assigned before any event arrives, since both handlers use it without a null check
     * to reach its package-visible eventBus and view.
     */
    CarteSelectAddressPresenter presenter;

    public void onEventMainThread(final ErrorGetListCardBlock error) {
        presenter.eventBus.unregister(this);
        if (!presenter.isDestroyed()) {
            if (presenter.isResumed()){
                presenter.view.hideLoading();
                presenter.view.showCardBlocksError(error);
            }
            else {
                // The error is final so this deferred Runnable can still show it after resume.
                presenter.runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.view.hideLoading();
                        presenter.view.showCardBlocksError(error);
                    }
                });
            }
        }
    }

    public void onEventMainThread(final ResponseGetListCardBlock response) {
        presenter.eventBus.unregister(this);
        if (!presenter.isDestroyed()) {
            if (presenter.isResumed()) {
                presenter.view.hideLoading();
                presenter.view.showCardBlocks(response);
            } else {
                presenter.runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.view.hideLoading();
                        presenter.view.showCardBlocks(response);
                    }
                });
            }
        }
    }

    protected CardBlockListListener() {
        // Both base-class arguments are null, so the presenter field is this listener's only link
        // to the presenter.
        super(null, null);
    }
}
