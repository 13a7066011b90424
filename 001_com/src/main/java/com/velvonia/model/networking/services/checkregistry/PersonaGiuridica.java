/*
 * Holds the data of a legal entity for a registry check request, read and written by Jackson
 * through the annotated accessors. Null fields are left out of the JSON.
 */
package com.velvonia.model.networking.services.checkregistry;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Dati Persona Giuridica
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PersonaGiuridica {

    @JsonProperty("ragioneSociale")
    private String ragioneSociale;
    @JsonProperty("partitaIva")
    private String partitaIva;
    /**
     * Primitive, so it is never null and is always serialized despite NON_NULL. An unset value
     * goes out as 0.
     */
    @JsonProperty("dataCostituzione")
    private long dataCostituzione;
    /**
     * Also primitive, so it is always sent, as false by default.
     */
    @JsonProperty("dittaIndividuale")
    private boolean dittaIndividuale;
    /**
     * Boxed, unlike dittaIndividuale, so leaving it null drops the key from the JSON instead of
     * sending false.
     */
    @JsonProperty("estero")
    private Boolean estero;

    /***** Getter and Setter ******/

    @JsonProperty("ragioneSociale")
    public String getRagioneSociale() {
        return ragioneSociale;
    }

    @JsonProperty("ragioneSociale")
    public void setRagioneSociale(String ragioneSociale) {
        this.ragioneSociale = ragioneSociale;
    }

    @JsonProperty("partitaIva")
    public String getPartitaIva() {
        return partitaIva;
    }

    @JsonProperty("partitaIva")
    public void setPartitaIva(String partitaIva) {
        this.partitaIva = partitaIva;
    }

    @JsonProperty("dataCostituzione")
    public long getDataCostituzione() {
        return dataCostituzione;
    }

    @JsonProperty("dataCostituzione")
    public void setDataCostituzione(long dataCostituzione) {
        this.dataCostituzione = dataCostituzione;
    }

    @JsonProperty("dittaIndividuale")
    public boolean isDittaIndividuale() {
        return dittaIndividuale;
    }

    @JsonProperty("dittaIndividuale")
    public void setDittaIndividuale(boolean dittaIndividuale) {
        this.dittaIndividuale = dittaIndividuale;
    }

    /**
     * The explicit JsonProperty makes Jackson use this as the estero getter even though it returns
     * a Boolean object rather than a primitive.
     */
    @JsonProperty("estero")
    public Boolean isEstero() {
        return estero;
    }

    @JsonProperty("estero")
    public void setEstero(Boolean estero) {
        this.estero = estero;
    }
}
