/*
 * Relays the result of a card-block list request to the view of a
 * CarteAllegaDenunciaPreloginPresenter, reaching into that presenter for its event bus, lifecycle
 * state and view. Each of the three handlers removes the listener from the bus on its first event.
 * It then updates the view at once when the presenter is resumed, defers the same two calls with
 * runWhenResumed when it is paused, or drops them once the presenter is destroyed. Both error
 * kinds end in showCardBlockError and a response ends in showCardBlockResponse, each after
 * onCardBlockUnavailable.
 */
package com.velvonia.applogic.presenters.carteprelogin;

import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblockprelogin.ErrorGetListCardBlockPrelogin;

class CarteAllegaCardBlockListener extends BusNetworkListener {
    /**
     * Must be assigned before any event is delivered, since every handler dereferences it on its
     * first line.
     */
    CarteAllegaDenunciaPreloginPresenter presenter;

    /**
     * Error from the prelogin variant of the list service; handled exactly like the plain
     * ErrorGetListCardBlock below.
     */
    public void onEventMainThread(final ErrorGetListCardBlockPrelogin error) {
        // Unregistering before the lifecycle check means the listener leaves the bus even when the
        // presenter is already destroyed and the event is ignored.
        presenter.eventBus.unregister(this);

        if (!presenter.isDestroyed()) {
            if (presenter.isResumed()) {
                presenter.mvpView.onCardBlockUnavailable();
                presenter.mvpView.showCardBlockError(error);
            } else {
                // Deferring keeps the view untouched while the screen is paused; the parameter is
                // final so the Runnable can capture it.
                presenter.runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.mvpView.onCardBlockUnavailable();
                        presenter.mvpView.showCardBlockError(error);
                    }
                });
            }
        }
    }

    public void onEventMainThread(final ErrorGetListCardBlock error) {
        presenter.eventBus.unregister(this);

        if (!presenter.isDestroyed()) {
            if (presenter.isResumed()) {
                presenter.mvpView.onCardBlockUnavailable();
                presenter.mvpView.showCardBlockError(error);
            } else {
                presenter.runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.mvpView.onCardBlockUnavailable();
                        presenter.mvpView.showCardBlockError(error);
                    }
                });
            }
        }
    }

    /**
     * Success path: same lifecycle gate, ending in showCardBlockResponse instead of an error
     * display.
     */
    public void onEventMainThread(final ResponseGetListCardBlock response) {
        presenter.eventBus.unregister(this);

        if (!presenter.isDestroyed()) {
            if (presenter.isResumed()) {
                presenter.mvpView.onCardBlockUnavailable();
                presenter.mvpView.showCardBlockResponse(response);
            } else {
                presenter.runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.mvpView.onCardBlockUnavailable();
                        presenter.mvpView.showCardBlockResponse(response);
                    }
                });
            }
        }
    }

    /**
     * Protected and argument-free; the presenter this listener works on is set through the
     * presenter field, not here.
     */
    protected CarteAllegaCardBlockListener() {
        super(null, null);
    }
}
