/*
 * Relays a card-block list result to a CarteDettaglioPreloginPresenter's view through that
 * presenter's event bus and lifecycle state. Both handlers unregister the listener first, then
 * call onUnblockCompleted followed by the error or response display. That pair runs immediately
 * when the presenter is resumed, deferred via runWhenResumed when paused, and not at all after
 * destroy.
 */
package com.velvonia.applogic.presenters.carteprelogin;

import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;

class CarteDettaglioCardBlockListener extends BusNetworkListener {
    /**
     * Has to be set before the first event, because each handler dereferences it immediately.
     */
    CarteDettaglioPreloginPresenter presenter;

    public void onEventMainThread(final ErrorGetListCardBlock error) {
        // One-shot: the listener leaves the bus on its first event, even if the presenter is
        // destroyed and nothing is shown.
        presenter.eventBus.unregister(this);

        if (!presenter.isDestroyed()) {
            if (presenter.isResumed()) {
                presenter.mvpView.onUnblockCompleted();
                presenter.mvpView.showCardBlockError(error);
            } else {
                presenter.runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.mvpView.onUnblockCompleted();
                        presenter.mvpView.showCardBlockError(error);
                    }
                });
            }
        }
    }

    /**
     * Success path: same gate, ending in showCardBlockResponse.
     */
    public void onEventMainThread(final ResponseGetListCardBlock response) {
        presenter.eventBus.unregister(this);

        if (!presenter.isDestroyed()) {
            if (presenter.isResumed()) {
                presenter.mvpView.onUnblockCompleted();
                presenter.mvpView.showCardBlockResponse(response);
            } else {
                presenter.runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.mvpView.onUnblockCompleted();
                        presenter.mvpView.showCardBlockResponse(response);
                    }
                });
            }
        }
    }

    /**
     * Takes no arguments; the presenter comes only through the presenter field.
     */
    protected CarteDettaglioCardBlockListener() {
        super(null, null);
    }
}
