/*
 * Payload of the set-preferiti response, holding the outcome (esitoWS), an updated profile string,
 * the contacts as Utente objects and a session time. The request sends NumeroJiffy elements, while
 * this side returns Utente.
 */
package com.velvonia.model.networking.services.setPreferitiJiffy;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.EsitoWS;
import com.velvonia.model.networking.services.checkJiffyProfile.Utente;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe che rappresenta il payload della risposta della richiesta di dei preferiti Jiffy.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "updatedServiceProfile",
        "esitoWS",
        "lContatti",
        "timeSession"
})
public class ResponseSetPreferitiJiffyPayload {

    // Kept as a raw string, which this class does not parse.
    @JsonProperty("updatedServiceProfile")
    private String updatedServiceProfile;
    @JsonProperty("esitoWS")
    private EsitoWS esitoWS;
    // The list is empty only when the key is absent, because an explicit JSON null goes through
    // the setter and leaves null, so callers should allow for both. The explicit name is needed
    // because the getter alone would map to "lcontatti".
    @JsonProperty("lContatti")
    private List<Utente> lContatti = new ArrayList<Utente>();
    // Reads as 0 when absent, and its unannotated accessors bind to the same "timeSession" name.
    @JsonProperty("timeSession")
    private long timeSession;

    /**
     * @return The updatedServiceProfile
     */
    @JsonProperty("updatedServiceProfile")
    public String getUpdatedServiceProfile() {
        return updatedServiceProfile;
    }

    /**
     * @param updatedServiceProfile The updatedServiceProfile
     */
    @JsonProperty("updatedServiceProfile")
    public void setUpdatedServiceProfile(String updatedServiceProfile) {
        this.updatedServiceProfile = updatedServiceProfile;
    }

    /**
     * @return The esitoWS
     */
    @JsonProperty("esitoWS")
    public EsitoWS getEsitoWS() {
        return esitoWS;
    }

    /**
     * @param esitoWS The esitoWS
     */
    @JsonProperty("esitoWS")
    public void setEsitoWS(EsitoWS esitoWS) {
        this.esitoWS = esitoWS;
    }

    /**
     * @return The lContatti
     */
    @JsonProperty("lContatti")
    public List<Utente> getLContatti() {
        return lContatti;
    }

    /**
     * @param lContatti The lContatti
     */
    @JsonProperty("lContatti")
    public void setLContatti(List<Utente> lContatti) {
        this.lContatti = lContatti;
    }

    public long getTimeSession() {
        return timeSession;
    }

    public void setTimeSession(long timeSession) {
        this.timeSession = timeSession;
    }
}
