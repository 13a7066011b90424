/*
 * Builds the detail bean for an INPS voucher purchase in two calls. buildRequest creates the bean
 * with the payer and the transaction data taken from the simulation request. applyConfirm then
 * adds the amounts, date and transaction id from the simulation response to that same bean. Both
 * return the bean typed as the shared SaveOperationDettaglioBean.
 */
package com.velvonia.applogic.utils.ricordami.dettagliobuilders;

import com.velvonia.model.networking.services.buoniinpssimulation.Buono;
import com.velvonia.model.networking.services.buoniinpssimulation.RequestBuoniInpsSimulationPayload;
import com.velvonia.model.networking.services.buoniinpssimulation.ResponseBuoniInpsSimulationPayload;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.saveOperation.dettaglio.buoniinps.BuoniInpsDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.buoniinps.ListaBuoni;
import com.velvonia.model.networking.services.saveOperation.dettaglio.buoniinps.TransactionData;
import com.velvonia.model.networking.services.saveOperation.dettaglio.buoniinps.TransactionDataConfirm;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class BuoniInpsDettaglioBuilder {

    /**
     * The payer is always wrapped; a null request gives a bean that holds only the payer and no
     * transaction data.
     */
    public static SaveOperationDettaglioBean buildRequest(Rapporto payer,
                                                          RequestBuoniInpsSimulationPayload requestBuoniInpsSimulationPayload) {
        BuoniInpsDettaglioBean buoniInpsDettaglioBean = new BuoniInpsDettaglioBean();
        buoniInpsDettaglioBean.setPayer(new Payer(payer));

        if ( requestBuoniInpsSimulationPayload != null ) {
            TransactionData transactionData = new TransactionData();
            // PDF id, transaction id and tax code start as empty strings and the information flag
            // starts as true; only the mobile number and the vouchers come from the request.
            transactionData.setPdfId("");
            transactionData.setTrnId("");
            transactionData.setFlagInformativa(true);
            transactionData.setCodiceFiscale("");
            transactionData.setNumeroCellulare(requestBuoniInpsSimulationPayload.getNumeroCellulare());

            List<Buono> listaBuoni = requestBuoniInpsSimulationPayload.getListaBuoni();
            // A null or empty voucher list leaves listaBuoni unset. Otherwise each Buono becomes
            // one ListaBuoni in the same order, in a list sized up front to the source list.
            if (listaBuoni != null && listaBuoni.size() > 0) {
                List<ListaBuoni> listaBuoniBeans = new ArrayList<>(listaBuoni.size());
                for (Buono buono : listaBuoni) {
                    ListaBuoni item = new ListaBuoni();
                    item.setQuantita(buono.getQuantita());
                    // A null denomination leaves taglio unset. Other values are copied through
                    // their decimal string form, so 0.1 stays 0.1.
                    if (buono.getTaglio() != null)
                        item.setTaglio(new BigDecimal(buono.getTaglio().toString()));
                    item.setDescrizione(buono.getDescrizione());
                    listaBuoniBeans.add(item);
                }
                transactionData.setListaBuoni(listaBuoniBeans);
            }

            buoniInpsDettaglioBean.setTransactionData(transactionData);
        }
        return buoniInpsDettaglioBean;
    }

    /**
     * Returns the same bean it was given. A null response leaves the bean untouched; otherwise its
     * confirmation block is replaced by a new one. The bean must be non-null whenever the response
     * is non-null.
     */
    public static SaveOperationDettaglioBean applyConfirm(BuoniInpsDettaglioBean buoniInpsDettaglioBean,
                                                          ResponseBuoniInpsSimulationPayload
                                                                  responseBuoniInpsSimulationPayload) {
        if ( responseBuoniInpsSimulationPayload != null ) {
            // Each amount below is copied through its decimal string form, just like taglio.
            TransactionDataConfirm transactionDataConfirm = new TransactionDataConfirm();
            // A null amount is skipped and stays unset, so the confirmation never holds a zero
            // that the response didn't send.
            if (responseBuoniInpsSimulationPayload.getCommissioneBancaCliente() != null)
                transactionDataConfirm.setCommissioneBancaCliente(new BigDecimal(
                        responseBuoniInpsSimulationPayload.getCommissioneBancaCliente().toString()));
            if (responseBuoniInpsSimulationPayload.getCommissioneBancaSuImporto() != null)
                transactionDataConfirm.setCommissioneBancaSuImporto(new BigDecimal(
                        responseBuoniInpsSimulationPayload.getCommissioneBancaSuImporto().toString()));
            if (responseBuoniInpsSimulationPayload.getCommissioneItbCliente() != null)
                transactionDataConfirm.setCommissioneItbCliente(new BigDecimal(
                        responseBuoniInpsSimulationPayload.getCommissioneItbCliente().toString()));
            if (responseBuoniInpsSimulationPayload.getTotaleAddebitoFastBank() != null)
                transactionDataConfirm.setTotaleAddebitoFastBank(new BigDecimal(
                        responseBuoniInpsSimulationPayload.getTotaleAddebitoFastBank().toString()));
            if (responseBuoniInpsSimulationPayload.getCommissioniTotali() != null)
                transactionDataConfirm.setCommissioniTotali(new BigDecimal(
                        responseBuoniInpsSimulationPayload.getCommissioniTotali().toString()));
            // The operation date and transaction id are copied as they are, null included.
            transactionDataConfirm.setDataOperazione(responseBuoniInpsSimulationPayload.getDataOperazione());
            transactionDataConfirm.setIdTransazione(responseBuoniInpsSimulationPayload.getIdTransazione());

            buoniInpsDettaglioBean.setTransactionDataConfirm(transactionDataConfirm);
        }

        return buoniInpsDettaglioBean;
    }
}
