/*
 * Presenter for a card's movement list. loadMovements can show a loading indicator, builds a
 * one-shot event-bus listener, and then asks the repository for the full movements of a card
 * between two timestamps. The listener passes the error or the aggregated response to the view,
 * hiding the indicator only if it was shown. It defers that update with runWhenResumed while the
 * screen is not resumed. hideProgress hides the indicator either now or once the screen is
 * resumed.
 */
package com.velvonia.applogic.presenters.carte;

import android.content.Context;

import com.velvonia.applogic.contracts.carte.CarteListaMovimentiContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.getMovimentiCarta.WrappedErrorGetMovimentiCarta;
import com.velvonia.model.networking.services.getMovimentiCarta.response.ResponseGetMovimentiCartaWithAggiuntiveAggregate;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;

import java.util.List;
import java.util.Map;

public class CarteListaMovimentiPresenter extends BasePresenter implements CarteListaMovimentiContracts.ActionsListener {

    /**
     * Package-private so that ShowMessageRunnable can reach the view directly. Set in attachView.
     */
    CarteListaMovimentiContracts.View view;


    @Override
    public void attachView(BaseView view) {
        this.view = (CarteListaMovimentiContracts.View) view;
    }

    @Override
    public void stopLoading(final boolean showParallax) {

        // After destruction no view call is made, not even a deferred one.
        if (isDestroyed()) return;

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

    @Override
    public void onReload() {

        if (isDestroyed()) return;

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


    public void loadMovements(final boolean showLoading, Context context, CarteDetail carta,
                              Map<String, InfoCartaOutput> boardedCards, List<String> accountList,
                              long startTimestamp, long endTimestamp,
                              String last4DigitsCardNumber) {
        // showLoading is final so the handlers can read it later. They hide the indicator only
        // when it was shown here, which keeps each show paired with one hide.
        if (showLoading)
            view.showLoading();


        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final WrappedErrorGetMovimentiCarta error) {
                // Unregistering first makes this listener handle just one reply, error or success.
                eventBus.unregister(this);

                if(isDestroyed())
                    return;

                // The error goes to the view at once when resumed, or is queued with
                // runWhenResumed otherwise. The response handler below works the same way.
                if(isResumed()) {
                    if (showLoading) view.hideLoading();
                    view.showMovementsError(error);
                }
                else{
                    runWhenResumed(new Runnable(){
                        @Override
                        public void run() {
                            if (showLoading) view.hideLoading();
                            view.showMovementsError(error);
                        }
                    }) ;
                }
            }

            public void onEventMainThread(final ResponseGetMovimentiCartaWithAggiuntiveAggregate response) {
                eventBus.unregister(this);

                if(isDestroyed())
                    return;

                if(isResumed()) {
                    if (showLoading) view.hideLoading();
                    view.showMovements(response);

                 }
                else{
                    runWhenResumed(new Runnable(){
                        @Override
                        public void run() {
                            if (showLoading) view.hideLoading();
                            view.showMovements(response);
                        }
                    }) ;
                }
            }

        };

        // The card, boarded-card map, account list, time range and last four digits are passed on
        // unchanged. The listener above is already built when this request goes out.
        Repository.getInstance().getCardMovementsFull(context, carta, boardedCards, accountList, startTimestamp, endTimestamp, last4DigitsCardNumber);
    }

    /*
     * Nasconde il progress
     */
    void hideProgress(final boolean deferred) {

        // The hide is wrapped in a Runnable so the same code serves both the immediate path and
        // the queued path.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                view.hideLoading();
            }
        };

        // With deferred true the hide waits in runWhenResumed. With false it runs at once on the
        // calling thread.
        if (deferred) {
            runWhenResumed(runnable);
        } else {
            runnable.run();
        }
    }


}
