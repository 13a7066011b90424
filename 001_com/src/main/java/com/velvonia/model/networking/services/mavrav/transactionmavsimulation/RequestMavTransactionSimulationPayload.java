/*
 * Fields of a MAV simulation request, each mapped to the JSON name in its annotation.
 */
package com.velvonia.model.networking.services.mavrav.transactionmavsimulation;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class RequestMavTransactionSimulationPayload {

    @JsonProperty("codiceMav")
    private String codiceMav;
    @JsonProperty("dataPagamento")
    private long dataPagamento;

    @JsonProperty("idRapporto")
    private String idRapporto;

    /**
     * BigDecimal keeps the amount's decimal digits exactly as set, with no binary floating-point
     * rounding.
     */
    @JsonProperty("importo")
    private BigDecimal importo;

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

    public void setCodiceMav(final String codiceMav) {
        this.codiceMav = codiceMav;
    }

    public long getDataPagamento() {
        return dataPagamento;
    }

    public void setDataPagamento(long dataPagamento) {
        this.dataPagamento = dataPagamento;
    }
}
