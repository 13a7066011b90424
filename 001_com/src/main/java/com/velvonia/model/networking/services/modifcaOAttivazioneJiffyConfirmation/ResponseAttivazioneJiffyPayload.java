/*
 * Result payload carrying a PDF code, an updated service profile string and an EsitoWS outcome. It
 * has getters only, so Jackson fills the private fields directly through their @JsonProperty
 * annotations during deserialization.
 */
package com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.EsitoWS;

public class ResponseAttivazioneJiffyPayload {

    public String getCodicePDF() {
        return codicePDF;
    }
    @JsonProperty("codicePDF")
    private String codicePDF;


    public String getUpdatedServiceProfile() {
        return updatedServiceProfile;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonProperty("updatedServiceProfile")
    @JsonPropertyOrder({ "updatedServiceProfile", "esitoWS", "codicePDF" })
    private String updatedServiceProfile ;

    /**
     * Nested object that Jackson builds as an EsitoWS from the "esitoWS" key.
     */
    @JsonProperty("esitoWS")
    private EsitoWS esitoWS ;

    public EsitoWS getEsitoWS() {
        return esitoWS;
    }
}
