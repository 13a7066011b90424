/*
 * Drives a two-step mobile number save: a simulation whose reply yields an operation id, then a
 * confirmation that sends that id with a one-time code. It also downloads the address book and
 * then looks up the personal contact's photo. Each call registers a one-shot bus listener before
 * calling the Repository singleton. Handlers unregister on their first response or error and
 * report to the view. The operationId field carries state between the two save steps, so a
 * confirmation sends a server-issued id only if a successful simulation came first. stopLoading
 * and onReload defer view updates until resume and do nothing after destruction.
 */
package com.velvonia.applogic.presenters.jiffy;

import android.content.Context;

import com.velvonia.applogic.contracts.jiffy.JiffyAttivaDatiContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.cercaFotoContatto.ErrorCercaFotoContatto;
import com.velvonia.model.networking.services.cercaFotoContatto.ResponseCercaFotoContattoNetwork;
import com.velvonia.model.networking.services.getRubrica.ErrorGetRubricaNet;
import com.velvonia.model.networking.services.getRubrica.RequestGetRubricaNetwork;
import com.velvonia.model.networking.services.getRubrica.ResponseGetRubricaNetwork;
import com.velvonia.model.networking.services.getRubrica.ResponseGetRubricaNetworkPayloadElement;
import com.velvonia.model.networking.services.getRubrica.RubricaUtilityWrapper;
import com.velvonia.model.networking.services.saveNumeroCellulareConfirmation.ErrorSaveNumeroCellulareConfirmation;
import com.velvonia.model.networking.services.saveNumeroCellulareConfirmation.RequestSaveNumeroCellulareConfirmationNetwork;
import com.velvonia.model.networking.services.saveNumeroCellulareConfirmation.RequestSaveNumeroCellulareConfirmationPayload;
import com.velvonia.model.networking.services.saveNumeroCellulareConfirmation.ResponseSaveNumeroCellulareConfirmationNetwork;
import com.velvonia.model.networking.services.saveNumeroCellulareSimulation.ErrorSaveNumeroCellulareSimulation;
import com.velvonia.model.networking.services.saveNumeroCellulareSimulation.RequestSaveNumeroCellulareSimulationNetwork;
import com.velvonia.model.networking.services.saveNumeroCellulareSimulation.RequestSaveNumeroCellulareSimulationPayload;
import com.velvonia.model.networking.services.saveNumeroCellulareSimulation.ResponseSaveNumeroCellulareSimulationNetwork;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.util.ArrayList;

public class JiffyAttivaDatiPresenter extends BasePresenter implements JiffyAttivaDatiContracts.ActionsListener {
    private JiffyAttivaDatiContracts.View view;
    /**
     * Holds the simulation's operation id for confirmCellNumberSave. It is overwritten only by an
     * OK simulation reply and never cleared, so a later confirmation reuses the last stored id.
     */
    private String operationId = "";

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.view = (JiffyAttivaDatiContracts.View)view;
    }


    @Override
    public void simulateCellNumberSave(final Context context, final String cellulareUtente) {

        LogUtils.logWarning("JiffyAttivaDatiPresenter", "saveNumberSimulation called");

        try {

            // Registration happens inside the try, before the request is built. If building or
            // sending throws, the listener stays registered and the exception is only logged.
            registerSaveSimulationListener();

            RequestSaveNumeroCellulareSimulationNetwork request = new RequestSaveNumeroCellulareSimulationNetwork();
            RequestSaveNumeroCellulareSimulationPayload payload = new RequestSaveNumeroCellulareSimulationPayload();
            payload.setNumeroJiffy(cellulareUtente);
            request.setPayload(payload);
            Repository.getInstance().saveMobileNumberSimulation(context, request);

        }catch (Exception e){
            LogUtils.logThrowable(e);
        }

    }



    private void registerSaveSimulationListener() {

        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseSaveNumeroCellulareSimulationNetwork netResponse) {
                LogUtils.logInfo("JiffyAttivaDatiPresenter", "Received a ResponseSaveNumeroCellulareSimulationNetwork response");
                eventBus.unregister(this);

                try {

                    // Every link is null-checked, and the exit code match ignores case, so "OK"
                    // and "ok" both store the id. Any other exit code keeps the previous
                    // operationId.
                    if(netResponse != null && netResponse.getExitCode() != null && netResponse.getExitCode().equalsIgnoreCase("OK") && netResponse.getPayload() != null && netResponse.getPayload().getIdOp() != null )  {
                        operationId = netResponse.getPayload().getIdOp();
                    }

                }catch (Exception e){
                    LogUtils.logThrowable(e);
                }

                // The view receives the reply whether or not it was OK, and even if it was null; a
                // null reply still goes to showCellNumberSimulation.
                view.showCellNumberSimulation(netResponse);

            }

            public void onEventMainThread(ErrorSaveNumeroCellulareSimulation error) {
                LogUtils.logInfo("JiffyAttivaDatiPresenter", "ErrorSaveNumeroCellulareSimulation - errorNetwork: " + error.getError() + " - exitCode: " + error.getExitCode());
                eventBus.unregister(this);
                // On a simulation error, operationId is left as it was and only the error text is
                // shown.
                view.showMessage(error.getError());
            }
        };
    }



    @Override
    public void confirmCellNumberSave(final Context context, final String codiceOTS) {

        LogUtils.logWarning("JiffyAttivaDatiPresenter", "saveNumberConfirmation called");

        try {

            registerSaveConfirmationListener();

            RequestSaveNumeroCellulareConfirmationNetwork request = new RequestSaveNumeroCellulareConfirmationNetwork();
            RequestSaveNumeroCellulareConfirmationPayload payload = new RequestSaveNumeroCellulareConfirmationPayload();
            // Sends whatever operationId holds now. If no OK simulation reply has arrived yet, it
            // is still the field's initial value.
            payload.setIdOp(operationId);
            payload.setOTS(codiceOTS);
            request.setPayload(payload);
            Repository.getInstance().saveMobileNumberConfirmation(context, request);

        }catch (Exception e){
            LogUtils.logThrowable(e);
        }

    }



    private void registerSaveConfirmationListener() {

        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseSaveNumeroCellulareConfirmationNetwork netResponse) {

                LogUtils.logInfo("JiffyAttivaDatiPresenter", "Received a ResponseSaveNumeroCellulareConfirmationNetwork response");
                eventBus.unregister(this);
                // The confirmation reply goes to the view as-is, with no exit-code check here and
                // no change to operationId.
                view.showCellNumberConfirmed(netResponse);
            }

            public void onEventMainThread(ErrorSaveNumeroCellulareConfirmation error) {
                LogUtils.logInfo("JiffyAttivaDatiPresenter", "ErrorSaveNumeroCellulareConfirmation - errorNetwork: " + error.getError() + " - exitCode: " + error.getExitCode());
                eventBus.unregister(this);
                view.showMessage(error.getError());
            }
        };
    }


    @Override
    public void loadAddressBook(final Context context, final RequestGetRubricaNetwork requestGetRubricaNetwork){

        registerAddressBookListener();
        // The caller builds the request; the presenter only registers the listener and forwards
        // it.
        Repository.getInstance().getRubrica(context, requestGetRubricaNetwork);
    }

    /**
     * Package-private field holding the last downloaded address book payload. It is replaced on
     * each successful reply, including with null.
     */
    ArrayList<ResponseGetRubricaNetworkPayloadElement> contacts;
    private void registerAddressBookListener(){

        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetRubricaNetwork netResponse) {
                // netResponse is dereferenced without a null check, so a null event would throw
                // inside the handler.
                LogUtils.logInfo("JiffyAttivaDatiPresenter", "Received a ResponseSaveNumeroCellulareConfirmationNetwork response");
                eventBus.unregister(this);

                contacts = netResponse.getPayload();

                // With a null payload nothing more happens: no photo lookup and no view call.
                if(contacts != null) {
                    LogUtils.logInfo("RUBRICA", "scaricati " + contacts.size() + " contatti da network");
                    // The photo lookup starts only while the presenter is alive and resumed.
                    // Otherwise the download is kept in contacts, but no photo is requested.
                    if (!isDestroyed() && isResumed()) {

                        RubricaUtilityWrapper rubricaUtilityWrapper = new RubricaUtilityWrapper(netResponse);
                        // The wrapper picks the personal contact from the reply. If it returns
                        // null, or the contact has no id, the toString call throws and the catch
                        // below only logs it.
                        ResponseGetRubricaNetworkPayloadElement personalContact = rubricaUtilityWrapper.getPersonalContact();

                        try {
                            // The id is passed on as a string, the form searchContactPhoto and the
                            // Repository photo call take.
                            searchContactPhoto(personalContact.getIdContatto().toString());
                        }catch (Exception e){
                            LogUtils.logThrowable(e);
                        }
                    }
                }
            }

            public void onEventMainThread(ErrorGetRubricaNet error) {

                LogUtils.logInfo("JiffyAttivaDatiPresenter", "ErrorGetRubricaNet - errorNetwork: " + error.getError() + " - exitCode: " + error.getExitCode());
                eventBus.unregister(this);
                // A download error leaves contacts unchanged and shows only the error text.
                view.showMessage(error.getError());
            }
        };
    }


    /**
     * Public, so callers outside the address book flow can start a lookup. It uses
     * view.getContext() rather than a passed Context, so a view must be attached.
     */
    public void searchContactPhoto(String contattoId){

        LogUtils.logWarning("JiffyAttivaDatiPresenter", "cerca foto contatto");
        // The listener is registered before showError and the Repository call, so a reply posted
        // during either still finds a subscriber.
        registerContactPhotoListener();
        // The contact id is handed to the view's showError before the photo is requested.
        view.showError(contattoId);
        Repository.getInstance().cercaFotoContattoDefault(view.getContext(), contattoId);
    }



    private void registerContactPhotoListener() {
        new BusNetworkListener(this, eventBus) {
            // Unlike the other presenter's photo listener, this handler saves the photo and
            // notifies the view.
            public void onEventMainThread(ResponseCercaFotoContattoNetwork netResponse) {
                LogUtils.logInfo("JiffyAttivaDatiPresenter", "Received a ResponseCercaFotoContattoNetwork response");
                eventBus.unregister(this);

                try {

                    LogUtils.logWarning("JiffyAttivaDatiPresenter", "ritorna foto contatto");

                    // The view check guards the handler if the reply arrives while no view is
                    // attached. In that case the photo is neither saved nor shown.
                    if(view != null) {
                        // A missing photo is only logged; a photo is saved for showProgress to
                        // draw. The view is still called below.
                        if(netResponse == null || netResponse.getPayload() == null || netResponse.getPayload().getFoto() == null){
                            LogUtils.logInfo("JiffyAttivaDatiPresenter", "download foto contatto failed, foto is null!");
                        } else {
                            RubricaUtils.savePhotoFromResponse(view.getContext(), netResponse);
                        }

                        view.showProgress();
                    }

                }catch (Exception e){
                    // Failures while saving the photo or calling the view are caught and logged,
                    // so the bus handler does not throw.
                    LogUtils.logThrowable(e);
                }
            }

            // On a photo error nothing reaches the view, so showProgress is called only after a
            // reply event.
            public void onEventMainThread(ErrorCercaFotoContatto error) {
                LogUtils.logInfo("JiffyAttivaDatiPresenter", "ErrorCercaFotoContatto - erroreFotoNetwork: " + error.getError() + " - exitCode: " + error.getExitCode());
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
