package com.velvonia.model.networking.services.cbill.transactionsimulationcbill;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;
import com.velvonia.model.networking.services.common.Bolletta;

import java.util.List;

/**
 * Request of the CBILL payment simulation, built by makeRequest from the selected bills.
 */
public class RequestTransactionSimulationCBill extends AbstractCommonPayloadRequest<RequestTransactionSimulationCBillPayload> {

    /**
     * chiaveOperazioneMultipla keys this payment of several bills (the save-operation cache uses it
     * too); numeroRapporto is the paying account and dataPagamento the chosen date in epoch
     * milliseconds.
     */
    public static RequestTransactionSimulationCBill makeRequest(String chiaveOperazioneMultipla, String numeroRapporto,
            long dataPagamento, List<Bolletta> bollette) {
        RequestTransactionSimulationCBillPayload payload = new RequestTransactionSimulationCBillPayload();
        payload.setChiaveOperazioneMultipla(chiaveOperazioneMultipla);
        payload.setNumeroRapporto(numeroRapporto);
        payload.setDataPagamento(dataPagamento);
        payload.setBollette(bollette);
        RequestTransactionSimulationCBill request = new RequestTransactionSimulationCBill();
        request.setPayload(payload);
        return request;
    }
}
