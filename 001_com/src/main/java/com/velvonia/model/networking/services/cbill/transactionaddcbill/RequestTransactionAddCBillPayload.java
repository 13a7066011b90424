package com.velvonia.model.networking.services.cbill.transactionaddcbill;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.cbill.getlistabiller.Biller;

import java.math.BigDecimal;

/**
 * The bill typed in by the customer: biller, biller code, the customer's code and bill number,
 * amount, payment date (epoch milliseconds) and the account that pays.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestTransactionAddCBillPayload {

    @JsonProperty("biller")
    private Biller biller;

    @JsonProperty("codice")
    private String codice;

    @JsonProperty("identificativoCliente")
    private String identificativoCliente;

    @JsonProperty("numero")
    private String numero;

    @JsonProperty("importoNetto")
    private BigDecimal importoNetto;

    @JsonProperty("dataPagamento")
    private long dataPagamento;

    @JsonProperty("idRapporto")
    private String idRapporto;

    public Biller getBiller() {
        return biller;
    }

    public void setBiller(Biller biller) {
        this.biller = biller;
    }

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public void setIdentificativoCliente(String identificativoCliente) {
        this.identificativoCliente = identificativoCliente;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setImportoNetto(BigDecimal importoNetto) {
        this.importoNetto = importoNetto;
    }

    public void setDataPagamento(long dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }
}
