/*
 * Builds the bollo auto detail bean that is saved for an operation from the vehicle licence fee
 * simulation request, and later replaces its confirmation part with data from the simulation
 * response. The build step fills the payer, a beneficiary with ente, riduzione and single-element
 * type lists, and the plate. It then sets an empty TransactionDataConfirm, which
 * applyVehicleLicenceFeeResponse swaps for a populated one.
 */
package com.velvonia.applogic.utils.ricordami.dettagliobuilders;

import android.support.annotation.NonNull;

import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.getinstitutions.TipoPagamento;
import com.velvonia.model.networking.services.getinstitutions.TipoVeicolo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bolloauto.Beneficiary;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bolloauto.BolloAutoDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bolloauto.Tmpveicolo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bolloauto.TransactionData;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bolloauto.TransactionDataConfirm;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.RequestVehicleLicenceFeeSimulationPayload;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.ResponseVehicleLicenceFeeSimulationPayload;

import java.util.LinkedList;
import java.util.List;

class BolloAutoDettaglioBuilder {
    public static SaveOperationDettaglioBean buildBolloAutoDettaglio(@NonNull Rapporto rapporto, @NonNull RequestVehicleLicenceFeeSimulationPayload params) {
        BolloAutoDettaglioBean result = new BolloAutoDettaglioBean();
        result.setPayer(new Payer(rapporto));
        Beneficiary beneficiary = new Beneficiary();
        beneficiary.setEnte(params.getEnte());
        beneficiary.setRiduzione(params.getRiduzione());
        // The payment type goes in a one-element list. When it is null, listaTipiPagamento is not
        // set at all, rather than set to an empty list.
        if (params.getTipoPagamento() != null) {
            List<TipoPagamento> tipoPagamentoList = new LinkedList<>();
            tipoPagamentoList.add(params.getTipoPagamento());
            beneficiary.setListaTipiPagamento(tipoPagamentoList);
        }
        // The vehicle type list is set only when both veicolo and its tipo are non-null. A vehicle
        // with a null tipo still has its targa recorded below.
        if (params.getVeicolo() != null) if (params.getVeicolo().getTipo() != null) {
            List<TipoVeicolo> tipoVeicoloList = new LinkedList<>();
            tipoVeicoloList.add(params.getVeicolo().getTipo());
            beneficiary.setListaTipiVeicolo(tipoVeicoloList);
        }
        result.setBeneficiary(beneficiary);
        // TransactionData is attached only when a vehicle is present, so without one the bean's
        // transactionData is not set.
        if (params.getVeicolo() != null) {
            TransactionData transactionData = new TransactionData();
            transactionData.setTarga(params.getVeicolo().getTarga());
            result.setTransactionData(transactionData);
        }
        // Starts with an empty confirm object. The response step builds a new object and sets that
        // one instead of filling this one in.
        result.setTransactionDataConfirm(new TransactionDataConfirm());
        return result;
    }

    /**
     * Builds a fresh confirm object from the simulation response and overwrites whatever the bean
     * held. transactionData must be non-null. The response's identificativoFiscale is stored as
     * codiceFiscaleProprietario.
     */
    public static void applyVehicleLicenceFeeResponse(BolloAutoDettaglioBean bean, ResponseVehicleLicenceFeeSimulationPayload transactionData) {
        TransactionDataConfirm confirm = new TransactionDataConfirm();
        confirm.setVeicolo(transactionData.getVeicolo());
        confirm.setRiduzione(transactionData.getRiduzione());
        confirm.setPagamento(transactionData.getPagamento());
        confirm.setAnnoScadenza(transactionData.getAnnoScadenza());
        confirm.setCodiceFiscaleProprietario(transactionData.getIdentificativoFiscale());
        confirm.setMeseScadenza(transactionData.getMeseScadenza());
        // Tmpveicolo, holding targa and tipo, is added only when the response vehicle and its tipo
        // are both non-null. Otherwise the confirm object has no tmpveicolo.
        if (transactionData.getVeicolo() != null) if (transactionData.getVeicolo().getTipo() != null) {
            Tmpveicolo tmpveicolo = new Tmpveicolo();
            tmpveicolo.setTarga(transactionData.getVeicolo().getTarga());
            tmpveicolo.setTipo(transactionData.getVeicolo().getTipo());
            confirm.setTmpveicolo(tmpveicolo);
        }
        confirm.setVeicolo(transactionData.getVeicolo());
        bean.setTransactionDataConfirm(confirm);

    }
}
