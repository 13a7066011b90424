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

/**
 * Maps an INPS voucher simulation request, and later its response, onto the save-operation detail
 * bean.
 */
class BuoniInpsDettaglioBuilder {

    public static SaveOperationDettaglioBean buildRequest(Rapporto payer,
                                                          RequestBuoniInpsSimulationPayload requestBuoniInpsSimulationPayload) {
        BuoniInpsDettaglioBean buoniInpsDettaglioBean = new BuoniInpsDettaglioBean();
        buoniInpsDettaglioBean.setPayer(new Payer(payer));

        // A null request yields a bean with a payer but no transaction data.
        if ( requestBuoniInpsSimulationPayload != null ) {
            TransactionData transactionData = new TransactionData();
            // PDF id, transaction id and fiscal code are stored blank, and the disclosure flag is
            // always true.
            transactionData.setPdfId("");
            transactionData.setTrnId("");
            transactionData.setFlagInformativa(true);
            transactionData.setCodiceFiscale("");
            transactionData.setNumeroCellulare(requestBuoniInpsSimulationPayload.getNumeroCellulare());

            List<Buono> listaBuoni = requestBuoniInpsSimulationPayload.getListaBuoni();
            // A null or empty voucher list leaves listaBuoni unset rather than empty.
            if (listaBuoni != null && listaBuoni.size() > 0) {
                List<ListaBuoni> listaBuoniBeans = new ArrayList<>(listaBuoni.size());
                for (Buono buono : listaBuoni) {
                    ListaBuoni item = new ListaBuoni();
                    item.setQuantita(buono.getQuantita());
                    // A null denomination leaves taglio unset. Other values pass through
                    // floatValue, so 0.1 becomes 0.100000001490116119384765625.
                    if (buono.getTaglio() != null)
                        item.setTaglio(new BigDecimal(buono.getTaglio().floatValue()));
                    item.setDescrizione(buono.getDescrizione());
                    listaBuoniBeans.add(item);
                }
                transactionData.setListaBuoni(listaBuoniBeans);
            }

            buoniInpsDettaglioBean.setTransactionData(transactionData);
        }
        return buoniInpsDettaglioBean;
    }

    public static SaveOperationDettaglioBean applyConfirm(BuoniInpsDettaglioBean buoniInpsDettaglioBean,
                                                          ResponseBuoniInpsSimulationPayload
                                                                  responseBuoniInpsSimulationPayload) {
        // A null response returns the bean unchanged. A null bean with a non-null response throws.
        if ( responseBuoniInpsSimulationPayload != null ) {
            // Each amount below is converted through floatValue, so it has float precision, just
            // like taglio.
            TransactionDataConfirm transactionDataConfirm = new TransactionDataConfirm();
            if (ResponseBuoniInpsSimulationPayload.isSafeCommissioneBanca(transactionDataConfirm))
                transactionDataConfirm.setCommissioneBancaCliente(new BigDecimal(
                        responseBuoniInpsSimulationPayload.getCommissioneBancaCliente().floatValue()));
            if (ResponseBuoniInpsSimulationPayload.isSafeCommissioneBancaSuImporto(transactionDataConfirm))
                transactionDataConfirm.setCommissioneBancaSuImporto(new BigDecimal(
                        responseBuoniInpsSimulationPayload.getCommissioneBancaSuImporto().floatValue()));
            if (ResponseBuoniInpsSimulationPayload.isSafeCommissionItbCliente(transactionDataConfirm))
                transactionDataConfirm.setCommissioneItbCliente(new BigDecimal(
                        responseBuoniInpsSimulationPayload.getCommissioneItbCliente().floatValue()));
            if (ResponseBuoniInpsSimulationPayload.isSafeTotaleAddebitoFastBank(transactionDataConfirm))
                transactionDataConfirm.setTotaleAddebitoFastBank(new BigDecimal(
                        responseBuoniInpsSimulationPayload.getTotaleAddebitoFastBank().floatValue()));
            if (ResponseBuoniInpsSimulationPayload.isSafeCommissioniTotali(transactionDataConfirm))
                transactionDataConfirm.setCommissioniTotali(new BigDecimal(
                        responseBuoniInpsSimulationPayload.getCommissioniTotali().floatValue()));
            // Date and transaction id are copied without checks, so they may be null.
            transactionDataConfirm.setDataOperazione(responseBuoniInpsSimulationPayload.getDataOperazione());
            transactionDataConfirm.setIdTransazione(responseBuoniInpsSimulationPayload.getIdTransazione());

            buoniInpsDettaglioBean.setTransactionDataConfirm(transactionDataConfirm);
        }

        return buoniInpsDettaglioBean;
    }
}
