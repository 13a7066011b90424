/*
 * Declares the contract for a contact book editing screen. The presenter side issues lookups for
 * institutions, aziende, operators, provinces, comuni and countries, makes a requestFilialeData
 * call keyed by IBAN, sends simulation requests for adding and modifying a Contatto, and deletes a
 * contact by id. The view side has one display method for each response type, plus loading, empty,
 * saved, deleted and error states.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.certifyContactSimulation.ResponseCertificaSimulationNetwork;
import com.velvonia.model.networking.services.checkIban.ErrorCheckIban;
import com.velvonia.model.networking.services.checkIban.ResponseCheckIbanByIban;
import com.velvonia.model.networking.services.getcomuni.ResponseGetComuniByProvincia;
import com.velvonia.model.networking.services.getcountries.ResponseGetCountries;
import com.velvonia.model.networking.services.getinstitutions.ResponseGetInstitutions;
import com.velvonia.model.networking.services.getprovinces.ResponseGetProvinces;
import com.velvonia.model.networking.services.listaAziende.ResponseListaAziendeNetwork;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetwork;

public interface RubricaElementsContracts {

    interface View {
        void showMessage(String message);

        void showContact(Contatto contatto);

        /**
         * IBAN results arrive through two methods: showIbanCheck for a ResponseCheckIbanByIban and
         * showIbanError for an ErrorCheckIban.
         */
        void showIbanCheck(ResponseCheckIbanByIban body);

        void showCountries(ResponseGetCountries countriesNetwork);

        void showComuni(ResponseGetComuniByProvincia comuniByProvincia);

        void showInstitutions(ResponseGetInstitutions institutions);

        void hideLoading();

        void showAziende(ResponseListaAziendeNetwork aziendeNetwork);

        void showOperatori(ResponseGetListaOperatoriNetwork operatori);

        void showIbanError(ErrorCheckIban error);

        void showLoading();

        void showProvinces(ResponseGetProvinces provinces);

        void showEmptyState();

        /**
         * Receives the simulation response, while the ActionsListener's simulation requests take a
         * whole Contatto.
         */
        void showCertifySimulation(ResponseCertificaSimulationNetwork responseCertificaSimulationNetwork);

        void showSaved();

        void showDeleted();

        void showGenericError();
    }

    /**
     * Every method here takes a Context as its first argument and returns void.
     */
    interface ActionsListener extends InterfaceBusPresenter {

        void requestInstitutions(Context context);

        void requestListaAziende(Context context);

        void requestAggiungiContattoSimulation(Context context, Contatto contatto);

        /**
         * Besides the Context it takes a province code, unlike the other list lookups.
         */
        void requestComuni(Context context, String codProvincia);

        /**
         * A contact is deleted here by its long id, while the add and modify requests take the
         * whole Contatto.
         */
        void requestEliminaContatto(Context context, long idContatto);

        void requestListaOperatori(Context context);

        void requestProvinces(Context context);

        void requestCountries(Context context);

        /**
         * Keyed by an IBAN string rather than by a Contatto.
         */
        void requestFilialeData(Context context, String iban);

        void requestModificaSimulation(Context context, Contatto contatto);
    }
}
