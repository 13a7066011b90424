/*
 * Carries the result of the activation or modification call: the updated service profile as a
 * string, the outcome object EsitoWS and the operation id idOp. Unknown keys are ignored when
 * reading, and null fields are skipped when writing.
 */
package com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.EsitoWS;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "updatedServiceProfile",
        "esitoWS",
        "idOp"
})
public class ResponseAttivazioneJiffySimulPayload {

    // Null when the reply omits the key, as are the other two fields.
    @JsonProperty("updatedServiceProfile")
    private String updatedServiceProfile;

    @JsonProperty("esitoWS")
    private EsitoWS esitoWS;

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("updatedServiceProfile")
    public String getUpdatedServiceProfile() {
        return updatedServiceProfile;
    }

    @JsonProperty("updatedServiceProfile")
    public void setUpdatedServiceProfile(String updatedServiceProfile) {
        this.updatedServiceProfile = updatedServiceProfile;
    }

    @JsonProperty("esitoWS")
    public EsitoWS getEsitoWS() {
        return esitoWS;
    }

    @JsonProperty("esitoWS")
    public void setEsitoWS(EsitoWS esitoWS) {
        this.esitoWS = esitoWS;
    }

    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

}
