/*
 * Carries four float amounts and a list of Tributo entries for Jackson JSON binding; null values
 * are omitted on output, but the primitive floats are never null.
 */
package com.velvonia.model.networking.services.f24;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Imu {
    /**
     * Absent JSON values leave the floats at 0, which cannot be told apart from a zero that was
     * sent.
     */
    @JsonProperty("detrazione")
    private float detrazione;

    @JsonProperty("saldoGH")
    private float saldoGH;

    @JsonProperty("totaleG")
    private float totaleG;

    @JsonProperty("totaleH")
    private float totaleH;

    /**
     * Starts as an empty list, so the getter returns a non-null list unless the setter is handed
     * null; the setter keeps the given list itself, not a copy.
     */
    @JsonProperty("listaTributi")
    private List<Tributo> listaTributi = new ArrayList<>();

    public List<Tributo> getListaTributi() {
        return listaTributi;
    }

    public void setListaTributi(List<Tributo> listaTributi) {
        this.listaTributi = listaTributi;
    }

    public float getDetrazione() {
        return detrazione;
    }

    public void setDetrazione(float detrazione) {
        this.detrazione = detrazione;
    }

    public float getTotaleG() {
        return totaleG;
    }

    public void setTotaleG(float totaleG) {
        this.totaleG = totaleG;
    }

    public float getTotaleH() {
        return totaleH;
    }

    public void setTotaleH(float totaleH) {
        this.totaleH = totaleH;
    }

    public float getSaldoGH() {
        return saldoGH;
    }

    public void setSaldoGH(float saldoGH) {
        this.saldoGH = saldoGH;
    }
}
