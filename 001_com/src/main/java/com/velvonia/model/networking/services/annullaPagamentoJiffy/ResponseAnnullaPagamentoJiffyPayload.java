/*
 * Payload of ResponseAnnullaPagamentoJiffyNetwork: updatedServiceProfile as a String, an EsitoWS
 * object and a timeSession number, with null objects skipped on writing.
 */
package com.velvonia.model.networking.services.annullaPagamentoJiffy;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.EsitoWS;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"updatedServiceProfile", "esitoWS", "timeSession"})
public class ResponseAnnullaPagamentoJiffyPayload {

    // Held as a plain String; nothing here parses it into a structured object.
    @JsonProperty("updatedServiceProfile")
    private String updatedServiceProfile;
    // The EsitoWS object is stored as mapped; nothing in this class checks its content.
    @JsonProperty("esitoWS")
    private EsitoWS esitoWS;
    // Primitive long with the same property name as the timeSession sent in
    // RequestAnnullaPagamentoJiffyPayload. If the reply lacks it, it stays 0, and it is always
    // written despite NON_NULL.
    @JsonProperty("timeSession")
    private long timeSession;

    /**
     * No args constructor for use in serialization
     *
     */
    public ResponseAnnullaPagamentoJiffyPayload() {
    }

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

    @JsonProperty("timeSession")
    public long getTimeSession() {
        return timeSession;
    }

    @JsonProperty("timeSession")
    public void setTimeSession(long timeSession) {
        this.timeSession = timeSession;
    }
}
