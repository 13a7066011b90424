/*
 * Payload of the recuperaStatoUtente response. Jackson fills it with the updatedServiceProfile
 * string, an EsitoWS, lists of Payment, RapportiJiffy and Contatto entries, and a timeSession
 * value. The list fields start empty, and timeSession as a long defaults to 0. A reply that lacks
 * these keys therefore leaves empty lists and zero rather than nulls.
 */
package com.velvonia.model.networking.services.recuperaStatoUtente;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.Contatto;
import com.velvonia.model.EsitoWS;
import com.velvonia.model.networking.services.checkJiffyProfile.RapportiJiffy;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.Payment;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "updatedServiceProfile",
        "esitoWS",
        "lPagamenti",
        "lRapporti",
        "lContattiRecenti",
        "timeSession"
})

public class ResponseRecuperaStatoUtentePayload {

    @JsonProperty("updatedServiceProfile")
    private String updatedServiceProfile;

    @JsonProperty("esitoWS")
    private EsitoWS esitoWS;

    // Each list starts as an empty ArrayList. A JSON null or a setter call with null still
    // replaces it, so readers cannot count on a non-null list.
    @JsonProperty("lPagamenti")
    private List<Payment> lPagamenti = new ArrayList<>();

    @JsonProperty("lRapporti")
    private List<RapportiJiffy> lRapporti = new ArrayList<>();

    // A primitive long, so NON_NULL never omits it, and a missing key reads as 0.
    @JsonProperty("timeSession")
    private long timeSession;

    @JsonProperty("lContattiRecenti")
    private List<Contatto> lContattiRecenti = new ArrayList<>();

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

    // The explicit key is needed here. Jackson's default naming would turn getLPagamenti into
    // lpagamenti, which does not match the lPagamenti key in the JSON.
    @JsonProperty("lPagamenti")
    public List<Payment> getLPagamenti() {
        return lPagamenti;
    }

    @JsonProperty("lPagamenti")
    public void setLPagamenti(List<Payment> lPagamenti) {
        this.lPagamenti = lPagamenti;
    }

    // As with lPagamenti, the annotation keeps the key as lRapporti instead of the lrapporti that
    // the method name would yield.
    @JsonProperty("lRapporti")
    public List<RapportiJiffy> getLRapporti() {
        return lRapporti;
    }

    @JsonProperty("lRapporti")
    public void setLRapporti(List<RapportiJiffy> lRapporti) {
        this.lRapporti = lRapporti;
    }

    @JsonProperty("timeSession")
    public long getTimeSession() {
        return timeSession;
    }

    @JsonProperty("timeSession")
    public void setTimeSession(long timeSession) {
        this.timeSession = timeSession;
    }

    @JsonProperty("lContatti")
    public List<Contatto> getUtenti() {
        return lContattiRecenti;
    }

    @JsonProperty("lContatti")
    public void setUtenti(List<Contatto> lContattiRecenti) {
        this.lContattiRecenti = lContattiRecenti;
    }

}
