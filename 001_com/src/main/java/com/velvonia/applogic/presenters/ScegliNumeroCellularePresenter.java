/*
 * Loads what a phone-number picker needs: the details of a chosen contact and the list of
 * operators, both fetched through the Repository singleton. Each request first sets up a one-shot
 * BusNetworkListener, which unregisters on its first success or error event and passes the payload
 * or the error text to the view. stopLoading and onReload update the view only while the presenter
 * is not destroyed, deferring the update with runWhenResumed when it is not resumed.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;

import com.velvonia.applogic.contracts.ScegliNumeroCellulareContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.listaOperatori.ErrorGetListaOperatori;
import com.velvonia.model.networking.services.listaOperatori.RequestGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetworkPayload;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ErrorGetDettagliContatto;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ResponseGetDettagliContattoNetwork;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ResponseGetDettagliConttattoPayload;

import java.util.ArrayList;

public class ScegliNumeroCellularePresenter extends BasePresenter implements ScegliNumeroCellulareContracts.ActionsListener {

    private ScegliNumeroCellulareContracts.View view;

    @Override
    public void attachView(BaseView view) {
        // The view must implement ScegliNumeroCellulareContracts.View; any other BaseView fails
        // this cast.
        this.view = (ScegliNumeroCellulareContracts.View) view;
    }


    @Override
    public void selectContactNumber(Context context, Contatto contact) {
        // The listener is created before the request so it is in place when the reply event is
        // posted.
        listenContactDetails();
        Repository.getInstance().getDettagliContatto(context, contact.getIdContatto());
    }


    private void listenContactDetails() {
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseGetDettagliContattoNetwork response) {
                LogUtils.debug("ScegliNumeroCellularePresenter", "ResponseGetDettagliContattoNetwork received");
                eventBus.unregister(this);

                ResponseGetDettagliConttattoPayload data = response.getPayload();
                // A reply that arrives with no view attached is dropped, but the listener has
                // already unregistered.
                if (null != view) {
                    view.showContactDetails(data);
                }
                LogUtils.debug("ScegliNumeroCellularePresenter", "download dettaglio contatto done!");
            }

            public void onEventMainThread(ErrorGetDettagliContatto error) {
                LogUtils.debug("ScegliNumeroCellularePresenter", "ErrorGetDettagliContatto received");
                eventBus.unregister(this);
                // Errors pass only their error text to the view.
                view.showMessage(error.getError());
            }
        };
    }


    @Override
    public void loadPhoneNumbers(Context context) {
        // Same order as selectContactNumber: listener first, then the request.
        listenOperators();
        Repository.getInstance().getListaOperatori(context, new RequestGetListaOperatoriNetwork());
    }

    private void listenOperators() {
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseGetListaOperatoriNetwork response) {
                LogUtils.debug("ScegliNumeroCellularePresenter", "ResponseGetListaOperatoriNetwork received");
                eventBus.unregister(this);

                ArrayList<ResponseGetListaOperatoriNetworkPayload> data = response.getPayload();
                if (null != view) {
                    view.showOperatorList(data);
                }
                LogUtils.debug("ScegliNumeroCellularePresenter", "download lista operatori done!");
            }

            public void onEventMainThread(ErrorGetListaOperatori error) {
                LogUtils.debug("ScegliNumeroCellularePresenter", "ErrorGetListaOperatori received");
                eventBus.unregister(this);
                view.showMessage(error.getError());
            }
        };
    }


    @Override
    public void stopLoading(boolean isSlideWithFingerOn) {
        // A destroyed presenter ignores the call, and one that is not resumed queues the update
        // until it resumes. The isSlideWithFingerOn flag is not read.
        if (!isDestroyed()) {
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
    }

    @Override
    public void onReload() {
        // Same guard as stopLoading, used to show the retry option.
        if (!isDestroyed()) {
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
    }

}
