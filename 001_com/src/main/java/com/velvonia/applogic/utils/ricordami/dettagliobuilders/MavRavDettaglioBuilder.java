/*
 * Builds the detail bean saved for a MAV or RAV payment slip, in two stages on the same object.
 * First, a create method fills in the payer and the transaction data taken from the simulation
 * request. Later, an apply method attaches confirmation data read from the simulation response and
 * returns the bean it was given. The MAV and RAV create methods set the same fixed type and flags,
 * and differ only in the slip label and the request class they read. The apply methods add only
 * the confirmation part, so the rest of the bean must already come from the matching create call.
 */
package com.velvonia.applogic.utils.ricordami.dettagliobuilders;

import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.mavrav.transactionmavsimulation.RequestMavTransactionSimulation;
import com.velvonia.model.networking.services.mavrav.transactionmavsimulation.ResponseMavTransactionSimulationPayload;
import com.velvonia.model.networking.services.mavrav.transactionravsimulation.RequestRavTransactionSimulation;
import com.velvonia.model.networking.services.mavrav.transactionravsimulation.ResponseRavTransactionSimulationPayload;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.mavrav.MavRavDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.mavrav.TransactionData;
import com.velvonia.model.networking.services.saveOperation.dettaglio.mavrav.TransactionDataConfirm;

import java.math.BigDecimal;

/**
 * Holds only static methods and no fields, so separate calls share no state; the bean passed
 * between a create call and an apply call is the only thing that links them.
 */
class MavRavDettaglioBuilder {

    /**
     * Returns a new bean on every call and never throws for missing input. A null rapporto leaves
     * the payer unset, and a request that fails its isSafeAccess check leaves the bean without
     * transaction data, so callers can receive a partial bean. The receipt email is stored as the
     * transaction description.
     */
    public static SaveOperationDettaglioBean createMavDettaglio(Rapporto rapportoSelected, RequestMavTransactionSimulation requestMavTransactionSimulation, String emailRicevuta) {
        MavRavDettaglioBean mavDettaglioBean = new MavRavDettaglioBean();
        mavDettaglioBean.setTipoMAVRAV("sepa");
        mavDettaglioBean.setGrandeBeneficiario(false);
        mavDettaglioBean.setContoTerzi(false);
        if (rapportoSelected != null) mavDettaglioBean.setPayer(new Payer(rapportoSelected));

        // This check guards the chained getPayload() calls below; what exactly it checks lives in
        // the request class.
        if (RequestMavTransactionSimulation.isSafeAccess(requestMavTransactionSimulation)) {
            TransactionData transactionData = new TransactionData();
            transactionData.setTipologiaBollettino("MAV");
            transactionData.setCodiceMavRav(requestMavTransactionSimulation.getPayload().getCodiceMav());
            transactionData.setDataPagamento(requestMavTransactionSimulation.getPayload().getDataPagamento());
            transactionData.setImporto(requestMavTransactionSimulation.getPayload().getImporto());
            transactionData.setDescrizione(emailRicevuta);
            mavDettaglioBean.setTransactionData(transactionData);
        }

        return mavDettaglioBean;
    }

    /**
     * Mirrors createMavDettaglio step for step, with "RAV" as the slip label and the RAV request
     * as the source. The slip code is still read through the payload's getCodiceMav() getter.
     */
    public static SaveOperationDettaglioBean createRavDettaglio(Rapporto rapportoSelected, RequestRavTransactionSimulation requestRavTransactionSimulation, String emailRicevuta) {
        MavRavDettaglioBean ravDettaglioBean = new MavRavDettaglioBean();
        ravDettaglioBean.setTipoMAVRAV("sepa");
        ravDettaglioBean.setGrandeBeneficiario(false);
        ravDettaglioBean.setContoTerzi(false);
        if (rapportoSelected != null) ravDettaglioBean.setPayer(new Payer(rapportoSelected));

        if (RequestRavTransactionSimulation.isSafeAccess(requestRavTransactionSimulation)) {
            TransactionData transactionData = new TransactionData();
            transactionData.setTipologiaBollettino("RAV");
            transactionData.setCodiceMavRav(requestRavTransactionSimulation.getPayload().getCodiceMav());
            transactionData.setDataPagamento(requestRavTransactionSimulation.getPayload().getDataPagamento());
            transactionData.setImporto(requestRavTransactionSimulation.getPayload().getImporto());
            transactionData.setDescrizione(emailRicevuta);
            ravDettaglioBean.setTransactionData(transactionData);
        }

        return ravDettaglioBean;
    }


    /**
     * Mutates and returns the bean it is given. When the response fails isMavSafeAccess, the bean
     * comes back unchanged and keeps any confirmation it already had. Most fields come from the
     * nested getMav() object, while the simulation date and notice id are read from the payload
     * itself.
     */
    public static SaveOperationDettaglioBean applyMavConfirm(MavRavDettaglioBean bean, ResponseMavTransactionSimulationPayload responseTranferTransactionSimulationPayload) {
        if (ResponseMavTransactionSimulationPayload.isMavSafeAccess(responseTranferTransactionSimulationPayload)) {
            TransactionDataConfirm transactionDataConfirm = new TransactionDataConfirm();
            transactionDataConfirm.setChiaveOperazione(responseTranferTransactionSimulationPayload.getMav().getChiaveOperazione());
            transactionDataConfirm.setDataSimulazione(responseTranferTransactionSimulationPayload.getDataSimulazione());
            transactionDataConfirm.setNoticeUniqueId(responseTranferTransactionSimulationPayload.getNoticeUniqueId());
            transactionDataConfirm.setDataRevocabilita(responseTranferTransactionSimulationPayload.getMav().getDataRevocabilita());
            transactionDataConfirm.setOraEsecuzione(responseTranferTransactionSimulationPayload.getMav().getOraRevocabilita());
            transactionDataConfirm.setDataEsecuzione(responseTranferTransactionSimulationPayload.getMav().getDataEsecuzione());
            transactionDataConfirm.setTipoPagamento(responseTranferTransactionSimulationPayload.getMav().getTipoPagamento());
            // Converting through the string form keeps the decimal digits as printed, so a value
            // printed as 12.5 becomes exactly 12.5.
            transactionDataConfirm.setImportoTotale(new BigDecimal(String.valueOf(responseTranferTransactionSimulationPayload.getMav().getImporto())));
            transactionDataConfirm.setOraEsecuzione(responseTranferTransactionSimulationPayload.getMav().getOraEsecuzione());
            // Commissions are fixed at zero, so the stored total is just the slip amount.
            transactionDataConfirm.setCommissioni(BigDecimal.ZERO);

            bean.setTransactionDataConfirm(transactionDataConfirm);
        }
        return bean;
    }

    /**
     * Returns the bean unchanged, including a null bean, when either the bean is null or the
     * response fails isSafeAccess. Unlike the MAV variant, every field is read directly from the
     * payload rather than from a nested object, and no operation key, payment type or simulation
     * date is set.
     */
    public static SaveOperationDettaglioBean applyRavConfirm(MavRavDettaglioBean bean, ResponseRavTransactionSimulationPayload responseRavTransactionSimulationPayload) {
        if (bean != null && ResponseRavTransactionSimulationPayload.isSafeAccess(responseRavTransactionSimulationPayload)) {
            TransactionDataConfirm transactionDataConfirm = new TransactionDataConfirm();
            transactionDataConfirm.setNoticeUniqueId(responseRavTransactionSimulationPayload.getNoticeUniqueId());
            transactionDataConfirm.setDataRevocabilita(responseRavTransactionSimulationPayload.getDataRevocabilita());
            transactionDataConfirm.setOraEsecuzione(responseRavTransactionSimulationPayload.getOraRevocabilita());
            transactionDataConfirm.setDataEsecuzione(responseRavTransactionSimulationPayload.getDataEsecuzione());
            // The amount is parsed from its toString() form, so it must print as a plain decimal
            // number. A null amount would throw at this point.
            transactionDataConfirm.setImportoTotale(new BigDecimal(responseRavTransactionSimulationPayload.getImporto().toString()));
            transactionDataConfirm.setOraEsecuzione(responseRavTransactionSimulationPayload.getOraEsecuzione());
            transactionDataConfirm.setCommissioni(BigDecimal.ZERO);

            bean.setTransactionDataConfirm(transactionDataConfirm);
        }
        return bean;
    }
}
