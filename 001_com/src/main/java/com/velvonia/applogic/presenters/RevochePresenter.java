/*
 * Drives the screen that lists revocable orders: loadRevocable asks the shared Repository for the
 * list, and the answer comes back later as a ResponseGetRevocableListNetwork or ErrorNetwork event
 * handled by the matching onEventMainThread overload. Each outcome becomes a single view call. The
 * lifecycle callbacks onReload and stopLoading defer their view call through runWhenResumed while
 * the screen is paused, and drop it once the presenter is destroyed.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;

import com.velvonia.applogic.contracts.RevocheContracts;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getRevocableList.ElencoDisposizioniRevocabili;
import com.velvonia.model.networking.services.getRevocableList.RequestGetRevocableListNetwork;
import com.velvonia.model.networking.services.getRevocableList.ResponseGetRevocableListNetwork;
import com.velvonia.model.networking.services.getRevocableList.ResponseGetRevocableListPayload;

import java.util.ArrayList;

public class RevochePresenter extends BasePresenter implements RevocheContracts.ActionListener {


    /**
     * Set once in the constructor. The error handler uses it without a null check, while the list
     * handler skips the event when it is null.
     */
    private RevocheContracts.View view;

    public RevochePresenter(RevocheContracts.View view) {

        this.view = view;
    }


    /**
     * Mostra l'elemento da revocare.
     *
     * @param item elemento in revoca
     */
    @Override
    public void revoke(ElencoDisposizioniRevocabili item) {
        // A null item is ignored, so the view is never asked to show nothing.
        if (item != null) {
            view.showRevocable(item);
        }
    }

    /**
     * Richiede servizio getRevocableList.
     */
    @Override
    public void loadRevocable(Context context) {
        // Sends a request with an empty body. Nothing returns here; the result arrives later on
        // the event bus.
        Repository
                .getInstance()
                .getRevocableList(context, new RequestGetRevocableListNetwork());

    }

    public void onEventMainThread(ResponseGetRevocableListNetwork responseGetRevocableListNetwork) {

        if (responseGetRevocableListNetwork != null && view != null) {

            ResponseGetRevocableListPayload payload = responseGetRevocableListNetwork.getPayload();
            // Starts as an empty list so the view always receives a non-null list, even when the
            // payload or its list is missing.
            ArrayList<ElencoDisposizioniRevocabili> bonifici = new ArrayList<>();

            if (payload != null && payload.getElencoDisposizioniRevocabili() != null) {
                bonifici = (ArrayList<ElencoDisposizioniRevocabili>) payload.getElencoDisposizioniRevocabili();
            }

            view.showRevocableList(bonifici);
        }
    }


    @Override
    public void onReload() {

        // After destruction nothing is shown. When paused, the call waits for the next resume
        // instead of touching a hidden view.
        if (!isDestroyed()) {

            if (isResumed()) {
                view.showSessionDeleted();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {

                        view.showSessionDeleted();

                    }
                });
            }
        }
    }

    @Override
    public void stopLoading(boolean withException) {

        if (!isDestroyed()) {

            if (isResumed()) {
                view.showLoading();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {

                        view.showLoading();

                    }
                });
            }
        }
    }


    public void onEventMainThread(ErrorNetwork error) {

        // SESSION_DELETED shows the session dialog and SESSION_EXPIRED the network error. Anything
        // else, including a null error or null code, shows the empty state.
        if (error != null && error.getError() != null && error.getError().equals("SESSION_DELETED")) {

            this.view.showSessionDeleted();

        } else if (error != null && error.getError() != null && error.getError().equals("SESSION_EXPIRED")) {

            this.view.showNetworkError(error);

        } else {

            this.view.showEmpty();
        }
    }
}
