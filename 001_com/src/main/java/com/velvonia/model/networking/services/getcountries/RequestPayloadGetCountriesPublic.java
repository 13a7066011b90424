/*
 * Payload of the public countries request, written by Jackson under the keys bt, bankCode and
 * aderenteSepa. All three are strings, so aderenteSepa goes out as a JSON string, not as the
 * boolean used in Country. This class has no JsonInclude, so null fields are written as null under
 * Jackson's default.
 */
package com.velvonia.model.networking.services.getcountries;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestPayloadGetCountriesPublic {

    @JsonProperty("bt")
    private String bt;
    @JsonProperty("bankCode")
    private String bankCode;
    @JsonProperty("aderenteSepa")
    private String aderenteSepa;

    /**
     *
     * @return
     *     The bt
     */
    @JsonProperty("bt")
    public String getBt() {
        return bt;
    }

    /**
     *
     * @param bt
     *     The bt
     */
    @JsonProperty("bt")
    public void setBt(String bt) {
        this.bt = bt;
    }


    /**
     *
     * @return
     *     The bankCode
     */
    @JsonProperty("bankCode")
    public String getBankCode() {
        return bankCode;
    }

    /**
     *
     * @param bankCode
     *     The bankCode
     */
    @JsonProperty("bankCode")
    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    /**
     *
     * @return
     *     The aderenteSepa
     */
    @JsonProperty("aderenteSepa")
    public String isAderenteSepa() {
        // This getter returns a String despite its is-prefix. Jackson's default naming treats
        // is-getters as properties only when they return boolean, so the JsonProperty annotation
        // is what ties it to the aderenteSepa key.
        return aderenteSepa;
    }

    /**
     *
     * @param aderenteSepa
     *     The aderenteSepa
     */
    @JsonProperty("aderenteSepa")
    public void setAderenteSepa(String aderenteSepa) {
        this.aderenteSepa = aderenteSepa;
    }
}
