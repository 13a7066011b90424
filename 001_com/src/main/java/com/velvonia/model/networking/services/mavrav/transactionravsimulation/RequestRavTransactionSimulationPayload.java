/*
 * Plain Jackson bean for the request payload, holding idRapporto, importo, codiceMav and
 * dataPagamento, each mapped to the JSON key that matches its field name.
 */
package com.velvonia.model.networking.services.mavrav.transactionravsimulation;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class RequestRavTransactionSimulationPayload {

    @JsonProperty("idRapporto")
    private String idRapporto;
    /**
     * Held as BigDecimal, so the amount keeps its exact decimal digits. No JsonInclude rule is set
     * here, so whether a null amount is written depends on the mapper's configuration.
     */
    @JsonProperty("importo")
    private BigDecimal importo;
    @JsonProperty("codiceMav")
    private String codiceMav;
    /**
     * A primitive long, so an unset date is 0 rather than null and cannot be omitted as a null
     * value.
     */
    @JsonProperty("dataPagamento")
    private long dataPagamento;

    public RequestRavTransactionSimulationPayload() {
    }

    public String getIdRapporto() {
        return idRapporto;
    }

    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    public BigDecimal getImporto() {
        return importo;
    }

    public void setImporto(BigDecimal importo) {
        this.importo = importo;
    }

    public String getCodiceMav() {
        return codiceMav;
    }

    public void setCodiceMav(String codiceMav) {
        this.codiceMav = codiceMav;
    }

    public long getDataPagamento() {
        return dataPagamento;
    }

    public void setDataPagamento(long dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

}
