/*
 * Drives the address-book screen. It forwards lookups (countries, provinces, municipalities,
 * operators, institutions, companies and IBAN branch data) to the repository and hands each typed
 * reply to the view. It also runs the multi-step add, edit and delete flows for a contact. Replies
 * arrive through onEventMainThread handlers, either on the presenter itself or on one-shot
 * BusNetworkListener objects that unregister after their first matching event. The edit and add
 * flows store the context and contact in fields when they start and read them back in later reply
 * handlers, so a new flow started before the previous one ends overwrites that shared state.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;

import com.velvonia.applogic.contracts.RubricaElementsContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.error.ErrorType;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.addContactSimulation.RequestAggiungiContattoSimulNetwork;
import com.velvonia.model.networking.services.addContactSimulation.ResponseAggiungiContattoSimulNetwork;
import com.velvonia.model.networking.services.aggiungiContatto.RequestAggiungiContattoNetwork;
import com.velvonia.model.networking.services.aggiungiContatto.RequestAggiungiContattoPayload;
import com.velvonia.model.networking.services.aggiungiContatto.ResponseAggiungiContattoExeNetwork;
import com.velvonia.model.networking.services.certifyContactExecution.ResponseCertificaExecNetwork;
import com.velvonia.model.networking.services.certifyContactExecution.WrapperErrorCertificaExecution;
import com.velvonia.model.networking.services.certifyContactSimulation.ResponseCertificaSimulationNetwork;
import com.velvonia.model.networking.services.certifyContactSimulation.WrapperErrorCertificaSimulation;
import com.velvonia.model.networking.services.checkIban.ErrorCheckIban;
import com.velvonia.model.networking.services.checkIban.ResponseCheckIbanByIban;
import com.velvonia.model.networking.services.eliminaContatto.RequestEliminaContattoNetwork;
import com.velvonia.model.networking.services.eliminaContatto.RequestEliminaContattoPayload;
import com.velvonia.model.networking.services.eliminaContatto.ResponseEliminaContattoNetwork;
import com.velvonia.model.networking.services.getcomuni.ResponseGetComuniByProvincia;
import com.velvonia.model.networking.services.getcountries.ResponseGetCountries;
import com.velvonia.model.networking.services.getinstitutions.RequestGetInstitutions;
import com.velvonia.model.networking.services.getinstitutions.ResponseGetInstitutions;
import com.velvonia.model.networking.services.getprovinces.ResponseGetProvinces;
import com.velvonia.model.networking.services.listaAziende.RequestListaAziendeNetwork;
import com.velvonia.model.networking.services.listaAziende.ResponseListaAziendeNetwork;
import com.velvonia.model.networking.services.listaOperatori.RequestGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.modificaContatto.ContattoForNetwork;
import com.velvonia.model.networking.services.modificaContatto.ResponseModificaContattoExeNetwork;
import com.velvonia.presentation.fragment.addressbook.AddressbookNewModifyFragment;
import com.velvonia.presentation.views.utils.RubricaUtils;

public class RubricaElementsPresenter extends BasePresenter implements RubricaElementsContracts.ActionsListener {

    /**
     * Tag used by the debug logs of the edit and add flows.
     */
    private static final String logTag = RubricaElementsPresenter.class.getSimpleName();

    private final Repository repository;

    private RubricaElementsContracts.View view;

    /**
     * Context saved when the edit or add flow starts, for the follow-up repository calls made from
     * reply handlers, which receive no context of their own.
     */
    private Context context;

    /**
     * Contact being edited or added. It is read after the network round trip to build the add
     * request and to show the saved contact.
     */
    private Contatto contatto;

    public RubricaElementsPresenter(Repository repository, RubricaElementsContracts.View view) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void requestCountries(Context context) {
        repository.loadCountries(context);
    }

    @Override
    public void requestProvinces(Context context) {
        repository.loadProvinces(context);
    }

    @Override
    public void requestComuni(Context context, String codProvincia) {
        LogUtils.info("RUBRICA", "richiedo " + codProvincia);
        // Null or empty province codes send no request, so no municipalities reply follows; the
        // code is logged before this check either way.
        if (codProvincia != null && !codProvincia.equals("")) {
            repository.loadComuniByProvincia(context, codProvincia);
        }
    }

    @Override
    public void requestListaOperatori(Context context) {
        repository.getListaOperatori(context,
                new RequestGetListaOperatoriNetwork());
    }

    @Override
    public void requestInstitutions(Context context) {
        RequestGetInstitutions requestGetInstitutions = new RequestGetInstitutions();
        repository.getInstitutions(context, requestGetInstitutions);
    }

    @Override
    public void requestListaAziende(Context context) {
        repository.getListaAziende(context,
                new RequestListaAziendeNetwork());
    }

    //Iban & Filiale

    @Override
    public void requestFilialeData(Context context, String iban) {
        LogUtils.debug("RUBRICA", "RubricaElementsPresenter - requestFilialeData: mRepository.checkIbanByIban(context, iban) -> iban:[" + iban + "]");
        repository.checkIbanByIban(context, iban);
    }




    /**
     * First step of editing: certifies a simulation of the change, then either lets the view show
     * a certification step or goes straight to execution.
     */
    @Override
    public void requestModificaSimulation(Context context, Contatto contattoParam) {
        LogUtils.debug(logTag, "requestModificaSimulation");

        // Stored before anything is sent because requestModificaExecution and the reply handlers
        // read these fields later instead of taking parameters.
        this.context = context;
        this.contatto = contattoParam;

        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseCertificaSimulationNetwork responseCertificaSimulationNetwork) {
                eventBus.unregister(this);
                // An isOTS value that is non-blank and not exactly "false" sends the user to the
                // certification step. Otherwise a non-blank idOp executes the change at once, and
                // anything else only stops the loader. For example, isOTS "true" shows
                // certification, isOTS "false" with idOp "A1" executes, and "FALSE" counts as
                // certification because equals is case-sensitive.
                if (responseCertificaSimulationNetwork != null
                        && responseCertificaSimulationNetwork.getTechPayload() != null
                        && !RubricaUtils.isBlank(responseCertificaSimulationNetwork.
                        getTechPayload().isOTS())
                        && !responseCertificaSimulationNetwork.
                        getTechPayload().isOTS().equals("false")) {
                    view.showCertifySimulation(responseCertificaSimulationNetwork);
                } else if (responseCertificaSimulationNetwork
                        != null
                        && responseCertificaSimulationNetwork.getPayload() != null && !RubricaUtils.isBlank(responseCertificaSimulationNetwork.getPayload().getIdOp())) {
                    requestModificaExecution(responseCertificaSimulationNetwork);
                } else {
                    view.hideLoading();
                }
            }

            // A failed simulation only hides the loader; no error message is shown on this path.
            public void onEventMainThread(WrapperErrorCertificaSimulation wrapperErrorCertificaSimulation) {
                eventBus.unregister(this);
                view.hideLoading();
            }

            public void onEventMainThread(ErrorNetwork errorNetwork) {
                eventBus.unregister(this);
                view.hideLoading();

            }
        };

        // The request body is built from the stored contact, converted with the stored context.
        ContattoForNetwork contattoForNetwork = contatto.
                newInstanceContattoForNetwork(context);

        repository.certificaSimulazione(context, contattoForNetwork);
    }



    /**
     * Second step of editing, reached only from the simulation reply when no certification is
     * needed; it depends on the context and contatto set by requestModificaSimulation.
     */
    private void requestModificaExecution(ResponseCertificaSimulationNetwork certificaSimulationNetwork) {

        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseCertificaExecNetwork responseCertificaExecNetwork) {
                eventBus.unregister(this);
                // Success shows the locally held contact rather than data from the reply, then
                // clears cached address-book data so later reads fetch it again.
                view.showContact(contatto);
                RubricaUtils.clearCache();
            }

            public void onEventMainThread(WrapperErrorCertificaExecution
                                                  wrapperErrorCertificaExecution) {
                eventBus.unregister(this);
                view.hideLoading();
                view.showGenericError();

            }

            public void onEventMainThread(ErrorNetwork errorNetwork) {
                eventBus.unregister(this);
                view.hideLoading();
                view.showGenericError();

            }
        };

        // Only the operation id from the simulation reply is passed on; the two other arguments
        // are null here.
        repository.certificaEsecuzione(context, null, null,
                certificaSimulationNetwork.getPayload().getIdOp());

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ResponseModificaContattoExeNetwork responseModificaContattoExeNetwork) {
        // Edit-execution replies posted to the presenter show the stored contact and clear the
        // cache only when the payload is present.
        if (responseModificaContattoExeNetwork != null && responseModificaContattoExeNetwork.getPayload() != null) {
            LogUtils.debug("RUBRICA", "modificaContatto response: " + responseModificaContattoExeNetwork.getPayload());
            view.showContact(contatto);
            RubricaUtils.clearCache();
        }
    }

    /*

// *** Cancella Contatto **** //
*/
    @Override
    public void requestEliminaContatto(Context context, long idContatto) {
        // The delete request carries only the contact id, wrapped in a payload.
        RequestEliminaContattoNetwork requestEliminaContattoNetwork = new RequestEliminaContattoNetwork();
        RequestEliminaContattoPayload requestEliminaContattoPayload = new RequestEliminaContattoPayload();
        requestEliminaContattoPayload.setIdContatto(idContatto);
        requestEliminaContattoNetwork.setPayload(requestEliminaContattoPayload);

        repository.eliminaContatto(context, requestEliminaContattoNetwork);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ResponseEliminaContattoNetwork responseEliminaContattoNetwork) {
        // Any delete reply is treated as success; its content is not inspected.
        view.showDeleted();
        RubricaUtils.clearCache();
    }


/*

// *** Aggiungi Contatto **** //
*/

    @Override
    public void requestAggiungiContattoSimulation(Context context, Contatto contatto) {
        // First step of adding: stores the context and contact, then sends a simulation request
        // with no payload. The contact itself is sent only after the simulation reply arrives.
        LogUtils.debug(logTag, "requestAggiungiContattoSimulation");
        this.context = context;
        this.contatto = contatto;
        RequestAggiungiContattoSimulNetwork request = new RequestAggiungiContattoSimulNetwork();
        request.setPayload(null);
        repository.aggiungiContattoSimulazione(context, request);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ResponseAggiungiContattoSimulNetwork responseAggiungiContattoSimulNetwork) {
        // Second step of adding. Any simulation reply, whatever its content, triggers the real add
        // request built from the stored contact.
        RequestAggiungiContattoNetwork request = new RequestAggiungiContattoNetwork();
        RequestAggiungiContattoPayload payload = new RequestAggiungiContattoPayload();
        ContattoForNetwork contattoForNetwork = contatto.newInstanceContattoForNetwork(context, false);
        // Both ids are cleared so the add request carries no contact or holder id, whatever the
        // stored contact held.
        contattoForNetwork.setIdContatto(null);
        contattoForNetwork.setIdContattoTitolare(null);
        payload.setContatto(contattoForNetwork);
        request.setPayload(payload);
        repository.aggiungiContatto(context, request);
    }


    @SuppressWarnings("unused")
    public void onEventMainThread(ResponseAggiungiContattoExeNetwork responseAggiungiContattoExeNetwork) {
        // The new id is shown and returned only when exitCode is exactly "OK", while the cache is
        // cleared for any reply with a payload. The view is cast to AddressbookNewModifyFragment,
        // so this path needs the attached view to be that fragment.
        if (responseAggiungiContattoExeNetwork != null && responseAggiungiContattoExeNetwork.getPayload() != null) {
            LogUtils.debug("RUBRICA", "idContatto: " + responseAggiungiContattoExeNetwork.getPayload().getIdContatto());
            if (responseAggiungiContattoExeNetwork.getExitCode() != null &&
                    responseAggiungiContattoExeNetwork.getExitCode().equals("OK")) {
                view.showMessage(responseAggiungiContattoExeNetwork.getPayload().getIdContatto());
                ((AddressbookNewModifyFragment) view).returnSelectedContact(responseAggiungiContattoExeNetwork.getPayload().getIdContatto());
            }
            RubricaUtils.clearCache();
        }
    }

// *** Response *** //

    @SuppressWarnings("unused")
    public void onEventMainThread(ResponseGetCountries obj) {
        view.showCountries(obj);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ResponseGetProvinces obj) {
        view.showProvinces(obj);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ResponseGetComuniByProvincia obj) {
        LogUtils.info("RUBRICA", "responseGet " +
                obj.getCodProvincia());
        // The view is updated only when the nested municipality list exists; other replies are
        // dropped without hiding any loader.
        if (obj != null && obj.getResponseGetComuni().getPayload() != null
                && obj.getResponseGetComuni().getPayload().getListaComuni() != null) {
            view.showComuni(obj);
        }
    }


    @SuppressWarnings("unused")
    public void onEventMainThread(ResponseGetListaOperatoriNetwork response) {
        view.showOperatori(response);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ResponseGetInstitutions response) {
        view.showInstitutions(response);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ResponseListaAziendeNetwork response) {
        view.showAziende(response);
    }


    @SuppressWarnings("unused")
    public void onEventMainThread(ResponseCheckIbanByIban responseCheckIbanbyIban) {
        view.showIbanCheck(responseCheckIbanbyIban);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ErrorNetwork error) {
        // IBAN errors are handled by the dedicated ErrorCheckIban handler
        if (!(error instanceof ErrorCheckIban)) {
            // Every non-IBAN network error is logged with its exit code and then reported as a
            // generic error, with the loader hidden.
            LogUtils.debug("RUBRICA", "RubricaElementsPresenter - errorNetwork: " + error.getError() + " - exitCode: " + error.getExitCode());
            view.showGenericError();
            view.hideLoading();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ErrorCheckIban error) {
        LogUtils.debug("RUBRICA", "RubricaElementsPresenter - errorCheckIban: " + error.getError() + " - exitCode: " + error.getExitCode());
        // IBAN check failures reach the view through showIbanError with the whole error object.
        view.showIbanError(error);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ErrorType errorType) {
        // Error code 1 only hides the loader and 0 shows the saved state; any other code, or a
        // null event, does nothing.
        if (errorType != null) {
            if (errorType.getErrorCode() == 1)
                view.hideLoading();
            else if (errorType.getErrorCode() == 0)
                view.showSaved();
        }
    }

}
