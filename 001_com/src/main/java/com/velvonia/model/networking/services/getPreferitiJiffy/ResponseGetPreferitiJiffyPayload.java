/*
 * Inner payload of the preferiti response: the contact list under the key lContatti, an EsitoWS
 * result, an updatedServiceProfile string and timeSession. Jackson fills it through the annotated
 * setters, and NON_NULL leaves out null fields when it is written back.
 */
package com.velvonia.model.networking.services.getPreferitiJiffy;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.Contatto;
import com.velvonia.model.EsitoWS;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "updatedServiceProfile",
        "esitoWS",
        "lContatti",
        "timeSession"
})

public class ResponseGetPreferitiJiffyPayload {

    @JsonProperty("updatedServiceProfile")
    private String updatedServiceProfile;

    @JsonProperty("esitoWS")
    private EsitoWS esitoWS;

    // The Java name utenti differs from the JSON key lContatti; starting with an empty ArrayList
    // means a reply without the key yields an empty list, though an explicit JSON null is passed
    // to setUtenti and stored.
    @JsonProperty("lContatti")
    private List<Contatto> utenti = new ArrayList<>();

    // Uses the same timeSession key as PayloadJiffyPreferiti; as a long it stays 0 when the reply
    // omits it.
    @JsonProperty("timeSession")
    private long timeSession;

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

    // Returns the stored list itself, so a caller that changes it changes this payload too.
    @JsonProperty("lContatti")
    public List<Contatto> getUtenti() {
        return utenti;
    }

    @JsonProperty("lContatti")
    public void setUtenti(List<Contatto> utenti) {
        this.utenti = utenti;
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
