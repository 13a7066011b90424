/*
 * Loads categorized operations for the view. loadOperations shows a placeholder, creates a bus
 * listener, cancels any tracked call and starts a new repository request; the listener passes the
 * payload, or null on error, to the view. Delivery happens at once if the presenter is resumed,
 * otherwise it is deferred until resume, and it is skipped once destroyed. attachView must run
 * before any load method, since the view is used without a null check.
 */
package com.velvonia.applogic.presenters.lamiasituazione;

import android.content.Context;

import com.velvonia.applogic.contracts.lamiasituazione.TutteLeOperazioniContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.categorizer.ErrorCategorizer;
import com.velvonia.model.networking.services.categorizer.ResponseCategorizerPayload;

import java.util.List;

import retrofit2.Call;

/**
 * Classe che implementa l'interfaccia dell'ActionsListener dei contract TutteLeOperazioniContracts,
 * che permette di attaccare e staccare la View associata (TutteLeOperazioniContracts.View)
 * ed effettua le chiamate ai servizi.
 */
public class TutteLeOperazioniPresenter extends BasePresenter implements TutteLeOperazioniContracts.ActionsListener {

    /**
     * Last call returned by categorizza, kept so a newer load or refreshCategorizer can cancel it;
     * null until the first load.
     */
    private Call pendingCall;

    /**
     * La View che questo Presenter gestisce
     */
    private TutteLeOperazioniContracts.View operationsView;

    @Override
    public void loadAllOperations() {
    	// Makes no request: it only asks the view to show the categorizer error.
    	operationsView.showCategorizerError();
    }

    @Override
    public void attachView(BaseView view) {
    	// Throws ClassCastException if the view does not implement the contract's View.
    	operationsView = (TutteLeOperazioniContracts.View) view;
	}

    @Override
    public void refreshCategorizer() {
        // annulla la chiamata in corso, se non è già stata annullata
        if(pendingCall != null && !pendingCall.isCanceled()){
            pendingCall.cancel();
        }
    }

    public void loadOperations(Context context, String idMovimento, int pageNumber, int pageSize, List<String> filtersArray) {
        operationsView.showOperationsPlaceholder();
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(final ResponseCategorizerPayload payload) {
                // Unregistering in each handler means this listener handles only the first success
                // or error it receives.
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                           operationsView.hideOperationsPlaceholder();
                    	   operationsView.showCategorizedOperations(payload);
                        }
                    };
                    if(isResumed()){
                        r.run();
                    }
                    else{
                        // While paused, the update is queued rather than touching the view.
                        runWhenResumed(r);
                    }
                }
            }

            public void onEventMainThread(ErrorCategorizer errorCategorizer) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
           					operationsView.hideOperationsPlaceholder();
                            // An error reaches the view as a null payload on the same path as a
                            // success.
                            operationsView.showCategorizedOperations(null);
                        }
                    };
                    if(isResumed()){
                        r.run();
                    }
                    else{
                        runWhenResumed(r);
                    }

                }
            }
        };
        // Only one call is tracked, so the previous one is canceled before its reference is
        // overwritten.
        if(pendingCall != null && !pendingCall.isCanceled()){
            pendingCall.cancel();
        }
        pendingCall = Repository.getInstance().categorizza(context, idMovimento, pageNumber, pageSize, filtersArray);
    }
}
