package com.velvonia.model.networking.services.detailCBILL;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The CBILL payment whose detail is asked for, named as the revocable list names it: operation
 * key, biller code, payment date (epoch milliseconds), bill number and payment type.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "chiaveOperazione",
        "codice",
        "dataPagamento",
        "numero",
        "tipoPagamento"
})
public class RequestDetailCBILLPayload {

    @JsonProperty("chiaveOperazione")
    private String chiaveOperazione;

    @JsonProperty("codice")
    private String codice;

    @JsonProperty("dataPagamento")
    private Long dataPagamento;

    @JsonProperty("numero")
    private String numero;

    @JsonProperty("tipoPagamento")
    private String tipoPagamento;

    public void setChiaveOperazione(String chiaveOperazione) {
        this.chiaveOperazione = chiaveOperazione;
    }

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public void setDataPagamento(Long dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setTipoPagamento(String tipoPagamento) {
        this.tipoPagamento = tipoPagamento;
    }
}
