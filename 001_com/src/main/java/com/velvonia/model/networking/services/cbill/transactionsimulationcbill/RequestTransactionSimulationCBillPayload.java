package com.velvonia.model.networking.services.cbill.transactionsimulationcbill;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.common.Bolletta;

import java.util.List;

/**
 * The bills to pay, the account that pays them, the payment date and the key of the multiple
 * operation.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestTransactionSimulationCBillPayload {

    @JsonProperty("chiaveOperazioneMultipla")
    private String chiaveOperazioneMultipla;

    @JsonProperty("numeroRapporto")
    private String numeroRapporto;

    @JsonProperty("dataPagamento")
    private long dataPagamento;

    @JsonProperty("bollette")
    private List<Bolletta> bollette;

    public String getChiaveOperazioneMultipla() {
        return chiaveOperazioneMultipla;
    }

    public void setChiaveOperazioneMultipla(String chiaveOperazioneMultipla) {
        this.chiaveOperazioneMultipla = chiaveOperazioneMultipla;
    }

    public void setNumeroRapporto(String numeroRapporto) {
        this.numeroRapporto = numeroRapporto;
    }

    public void setDataPagamento(long dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    public void setBollette(List<Bolletta> bollette) {
        this.bollette = bollette;
    }
}
