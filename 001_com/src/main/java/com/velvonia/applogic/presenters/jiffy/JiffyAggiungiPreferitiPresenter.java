/*
 * Sends a list of contacts to the Repository to be saved as Jiffy favourites and reports the
 * outcome to the view. It can also ask for a contact's default photo. Each request first creates a
 * one-shot bus listener and then calls the Repository singleton. The listener's onEventMainThread
 * handlers unregister themselves on the first matching response or error, so a listener handles
 * one reply. stopLoading and onReload update the view at once when the presenter is resumed, defer
 * the update until resume otherwise, and do nothing once it is destroyed.
 */
package com.velvonia.applogic.presenters.jiffy;

import android.content.Context;

import com.velvonia.applogic.contracts.jiffy.JiffyAggiungiPreferitiContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.cercaFotoContatto.ErrorCercaFotoContatto;
import com.velvonia.model.networking.services.cercaFotoContatto.ResponseCercaFotoContattoNetwork;
import com.velvonia.model.networking.services.checkContattiJiffy.NumeroJiffy;
import com.velvonia.model.networking.services.setPreferitiJiffy.ErrorSetPreferitiJiffySimulation;
import com.velvonia.model.networking.services.setPreferitiJiffy.RequestSetPreferitiJiffyPayload;
import com.velvonia.model.networking.services.setPreferitiJiffy.ResponseSetPreferitiJiffyNetwork;

import java.util.ArrayList;

public class JiffyAggiungiPreferitiPresenter extends BasePresenter implements JiffyAggiungiPreferitiContracts.ActionsListener {
    /**
     * Typed copy of the attached view, set in attachView; the bus handlers and view-status methods
     * call it without a null check, so attachView must run before any of them.
     */
    private JiffyAggiungiPreferitiContracts.View view;


    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // The cast throws ClassCastException if the attached view does not implement the
        // contract's View.
        this.view = (JiffyAggiungiPreferitiContracts.View)view;
    }


    @Override
    public void addFavorites(final Context context, final ArrayList<Contatto> lContatti, final long sessionTimeout) {

        // Each Contatto is copied into a NumeroJiffy holding only name, surname and phone number;
        // other fields are not sent.
        ArrayList<NumeroJiffy> listaContattiJiffy = new ArrayList<>();
        RequestSetPreferitiJiffyPayload payload = new RequestSetPreferitiJiffyPayload();

        try {
            // For an empty list the payload still gets the timeout and an empty contact list. A
            // null list throws here; the exception is caught, and the request below is still sent.
            for(Contatto contatto : lContatti){
                NumeroJiffy numeroJiffy = new NumeroJiffy();
                numeroJiffy.setNome(contatto.getNome());
                numeroJiffy.setCognome(contatto.getCognome());
                numeroJiffy.setNumeroTelefono(contatto.getNumeroTelefono());
                listaContattiJiffy.add(numeroJiffy);
            }
            // Timeout and list are set only after the whole loop succeeds, so a failure in any
            // contact leaves both unset in the payload.
            payload.setTimeSession(sessionTimeout);
            payload.setLContatti(listaContattiJiffy);

        }catch (Exception e){
            LogUtils.logThrowable(e);
        }

        // The listener is registered before the request is sent, so a reply posted right away
        // still finds a subscriber.
        registerSetFavoritesListener();
        Repository.getInstance().setPreferitiJiffy(context, payload);
    }

    /**************************************************
     /*************** Listener Network *****************
     /**************************************************/

    private void registerSetFavoritesListener(){
        new BusNetworkListener(this, eventBus) {

            // A successful reply is passed to the view unchanged; the view decides how to read its
            // result.
            public void onEventMainThread(ResponseSetPreferitiJiffyNetwork response) {
                LogUtils.logInfo("JiffyAggiungiPreferitiPresenter", "ResponseSetPreferitiJiffyNetwork received");
                // Unregistering first makes this a one-shot listener, so a later reply for another
                // call goes to the listener that call created.
                eventBus.unregister(this);
                view.showSetFavoritesResponse(response);
            }

            // An error event ends the listener as well, and only the error text reaches the view;
            // the exit code is just logged.
            public void onEventMainThread(ErrorSetPreferitiJiffySimulation response){
                LogUtils.logInfo("JiffyAggiungiPreferitiPresenter", "ErrorSetPreferitiJiffySimulation - errorNetwork: " + response.getError() + " - exitCode: " + response.getExitCode());
                eventBus.unregister(this);
                view.showErrorMessage(response.getError());
            }
        };
    }



    @Override
    public void saveFavoriteNumber(Context context, String contattoId){

        LogUtils.logWarning("JiffyAggiungiPreferitiPresenter", "cerca foto contatto");
        registerContactPhotoListener();
        // The photo lookup runs without a view callback. Its listener below only logs and
        // unregisters, so neither outcome reaches the view.
        Repository.getInstance().cercaFotoContattoDefault(context, contattoId);
    }



    private void registerContactPhotoListener() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseCercaFotoContattoNetwork netResponse) {
                LogUtils.logInfo("JiffyAggiungiPreferitiPresenter", "ResponseCercaFotoContattoNetwork received");
                eventBus.unregister(this);

            }

            public void onEventMainThread(ErrorCercaFotoContatto error) {
                LogUtils.logInfo("JiffyAggiungiPreferitiPresenter", "Jiffy - erroreFotoNetwork: " + error.getError() + " - exitCode: " + error.getExitCode());
                eventBus.unregister(this);
            }
        };
    }


    /**************************************************
     ***************** Set View Status ****************
     **************************************************/


    /**
     * Stop view loading page.
     */
    @Override
    public void stopLoading(final boolean success){
        // After destruction the view may be gone, so no update is attempted or queued.
        if(isDestroyed())return;

        if(isResumed()){
            view.setLoading(false);
        } else {
            // When not resumed, the update is queued and runs once the presenter resumes. The
            // success flag is not used on either path.
            runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    view.setLoading(false);
                }
            });
        }
    }


    /**
     * Notify the view a problem is arisen and it has to show the retry button.
     */
    @Override
    public void onReload(){
        // Same pattern as stopLoading: skip when destroyed, show now when resumed, otherwise
        // defer.
        if(isDestroyed())return;
        if(isResumed()){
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
