/*
 * Holds one contacts-check result as read from JSON: an outcome object, a list of users under the
 * key "lContatti", an updated service-profile string and a session time. Unknown JSON keys are
 * ignored when reading, and null fields are left out when writing. append folds a later result
 * into this one, so several results can be merged into a single object in the order they arrive.
 */
package com.velvonia.model.networking.services.checkContattiJiffy;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.EsitoWS;
import com.velvonia.model.networking.services.checkJiffyProfile.Utente;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCheckContattiJiffyPayload {

    @JsonProperty("esitoWS")
    private EsitoWS esitoWS;
    @JsonProperty("lContatti")
    private ArrayList<Utente> utenti = new ArrayList<>();
    @JsonProperty("updatedServiceProfile")
    private String updatedServiceProfile;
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

    @JsonProperty("lContatti")
    public ArrayList<Utente> getUtenti() {
        return utenti;
    }

    @JsonProperty("lContatti")
    public void setUtenti(ArrayList<Utente> utenti) {
        this.utenti = utenti;
    }

    public long getTimeSession() {
        return timeSession;
    }

    public void setTimeSession(long timeSession) {
        this.timeSession = timeSession;
    }

    /**
     * Merges nextPayload into this object, and a null argument changes nothing. The outcome and
     * the service profile take the newer values, even when those are null, while timeSession keeps
     * the larger of the two. Users are appended without removing duplicates: this holding [A] plus
     * next holding [A, B] gives [A, A, B].
     */
    public void append(ResponseCheckContattiJiffyPayload nextPayload) {
        if (nextPayload != null) {
            this.esitoWS = nextPayload.getEsitoWS();
            // Keeps the maximum: a current 100 and a next 250 give 250, while a current 100 and a
            // next 50 stay at 100.
            if (this.timeSession < nextPayload.getTimeSession())
                this.timeSession = nextPayload.getTimeSession();
            if (nextPayload.getUtenti() != null) {
                // Recreates the list if setUtenti left it null, so addAll has a target.
                if (this.utenti == null)
                    this.utenti = new ArrayList<Utente>();
                this.utenti.addAll(nextPayload.getUtenti());
            }
            this.updatedServiceProfile = nextPayload.getUpdatedServiceProfile();
        }
    }

}
