/*
 * Maps a JSON object holding a list of Tributo entries and three float totals, read and written by
 * Jackson through the annotated fields and plain accessors. NON_NULL drops only null references,
 * so the three primitive totals are always written, as 0.0 when never set.
 */
package com.velvonia.model.networking.services.f24;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Regioni {
    /**
     * Starts as an empty ArrayList, so a new instance writes an empty array; only an explicit null
     * passed to the setter makes NON_NULL leave the key out.
     */
    @JsonProperty("listaTributi")
    private List<Tributo> listaTributi = new ArrayList<Tributo>();

    @JsonProperty("totaleE")
    private float totaleE;

    @JsonProperty("totaleF")
    private float totaleF;

    @JsonProperty("SaldoEF")
    private float SaldoEF;


    public List<Tributo> getListaTributi() {
        return listaTributi;
    }

    public void setListaTributi(List<Tributo> listaTributi) {
        this.listaTributi = listaTributi;
    }

    public float getTotaleE() {
        return totaleE;
    }

    public void setTotaleE(float totaleE) {
        this.totaleE = totaleE;
    }

    public float getTotaleF() {
        return totaleF;
    }

    public void setTotaleF(float totaleF) {
        this.totaleF = totaleF;
    }

    public float getSaldoEF() {
        return SaldoEF;
    }

    public void setSaldoEF(float saldoEF) {
        SaldoEF = saldoEF;
    }
}
