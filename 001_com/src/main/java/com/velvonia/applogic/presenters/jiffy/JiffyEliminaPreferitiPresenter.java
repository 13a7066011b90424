/*
 * Removes a single contact from the Jiffy favourites for the attached view. removeFavorite
 * registers a one-shot bus listener, wraps the contact's phone number in a one-element list and
 * asks Repository to delete it. A success event clears the contact's favourite flag in memory and
 * tells the view which position changed. An error event passes the error text to the view.
 * stopLoading and onReload run their view calls only while resumed, defer them while paused and
 * drop them after destruction.
 */
package com.velvonia.applogic.presenters.jiffy;

import android.content.Context;

import com.velvonia.applogic.contracts.jiffy.JiffyEliminaPreferitiContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.checkContattiJiffy.NumeroJiffy;
import com.velvonia.model.networking.services.eliminaPreferitiJiffy.ErrorEliminaPreferiti;
import com.velvonia.model.networking.services.eliminaPreferitiJiffy.RequestEliminaPreferitiJiffyPayload;
import com.velvonia.model.networking.services.eliminaPreferitiJiffy.ResponseEliminaPreferitiJiffyNetwork;

import hugo.weaving.DebugLog;

import java.util.ArrayList;

public class JiffyEliminaPreferitiPresenter extends BasePresenter implements JiffyEliminaPreferitiContracts.ActionsListener {


    /**
     * Assigned by cast in attachView; every view call assumes attachView ran first.
     */
    private JiffyEliminaPreferitiContracts.View view;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);

        this.view = (JiffyEliminaPreferitiContracts.View)view;
    }

    /**
     * position is not part of the request; it only travels through the closure so
     * showFavoriteRemoved gets back the same value, e.g. a call with position 3 reports position
     * 3.
     */
    public void removeFavorite(final Context context, final Contatto contatto, final int position) {
        // listen for response
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(ResponseEliminaPreferitiJiffyNetwork responseEliminaPreferitiJiffy) {
                LogUtils.logInfo("JiffyEliminaPreferitiPresenter", "ResponseEliminaPreferitiJiffyNetwork received");
                // Unregistering first makes this listener one-shot, so a later removal of another
                // contact does not reach this handler with the old contatto and position.
                eventBus.unregister(this);

                try{
                    // Only the local Contatto object is updated; if the setter throws, the error
                    // is logged and the view is still told the favourite was removed.
                    contatto.setIsPreferitoJiffy(false);
                }catch (Exception ex){
                    LogUtils.logThrowable(ex);
                }

                view.showFavoriteRemoved(contatto, position);

            }

            @DebugLog
            public void onEventMainThread(ErrorEliminaPreferiti errorEliminaPreferiti) {
                eventBus.unregister(this);

                LogUtils.logInfo("JiffyEliminaPreferitiPresenter", "ErrorEliminaPreferiti: " + errorEliminaPreferiti.getError() + " - exitCode: " + errorEliminaPreferiti.getExitCode());
                // The view receives only the error text; the exit code goes to the log.
                view.showError(errorEliminaPreferiti.getError());
            }
        };

        RequestEliminaPreferitiJiffyPayload elimiaPreferitiJiffyPayload = new RequestEliminaPreferitiJiffyPayload();

        // If contatto is null or its number cannot be read, the exception is logged and the
        // request below is still sent with a payload whose contact list was never set.
        try{
            NumeroJiffy num = new NumeroJiffy();
            num.setNumeroTelefono(contatto.getNumeroTelefono());
            ArrayList<NumeroJiffy> lContatti = new ArrayList<>();
            lContatti.add(num);

            elimiaPreferitiJiffyPayload.setLContatti(lContatti);
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }

        //faccio partire la request
        Repository.getInstance().deleteFavouriteJiffy(context, elimiaPreferitiJiffyPayload);
    }


    /**
     * result is ignored; after destruction the call is dropped, and while paused it is queued with
     * runWhenResumed.
     */
    @Override
    public void stopLoading(final boolean result) {
        if( isDestroyed() )
            return;

        if(isResumed())
            view.setLoading(false);
        else{
            runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    view.setLoading(false);
                }
            });
        }
    }

    /**
     * Same lifecycle gating as stopLoading, ending in showRetry.
     */
    @Override
    public void onReload() {
        if( isDestroyed() )
            return;

        if(isResumed())
            view.showRetry();
        else{
            runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    view.showRetry();
                }
            });
        }
    }
}
