/*
 * Calendar window with start and end values in milliseconds, plus a list of excluded periods. One
 * helper computes the instant one day after the end.
 */
package com.velvonia.model.networking.services.getpaymentcalendar;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonPropertyOrder({

})
public class ResponseGetPaymentCalendarPayload {

    @JsonProperty("dataInizio")
    private long dataInizio;
    @JsonProperty("dataFine")
    private long dataFine;

    // Starts as an empty list, so a reply without this key leaves an empty list rather than null.
    @JsonProperty("listaGiorniEscludere")
     private List<GiornoDaEscludere> listaGiorniEscludere = new ArrayList<>();

    public long getDataInizio() {
        return dataInizio;
    }

    public void setDataInizio(long dataInizio) {
        this.dataInizio = dataInizio;
    }


    public long getDataFine() {
        return dataFine;
    }

    // Adds a fixed 86,400,000 ms, that is 24 hours. A dataFine of 1,000,000,000 gives
    // 1,086,400,000.
    public long getPrimoGiornoDopoDataFine() {
        return dataFine + 86400000L;

    }

    public void setDataFine(long dataFine) {
        this.dataFine = dataFine;
    }

    public List<GiornoDaEscludere> getListaGiorniEscludere() {
        return listaGiorniEscludere;
    }

    public void setListaGiorniEscludere(List<GiornoDaEscludere> listaGiorniEscludere) {
        this.listaGiorniEscludere = listaGiorniEscludere;
    }
}
