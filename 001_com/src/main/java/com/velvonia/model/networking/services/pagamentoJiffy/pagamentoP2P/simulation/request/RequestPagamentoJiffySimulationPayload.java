package com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.simulation.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.checkContattiJiffy.NumeroJiffy;
import com.velvonia.model.networking.services.checkJiffyProfile.RapportiJiffy;

/**
 * A payment to a Jiffy contact: amount, reason, the contact's number, the account charged and the
 * Jiffy session.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "importo",
        "causale",
        "contatto",
        "rapportoJiffy",
        "timeSession"
})
public class RequestPagamentoJiffySimulationPayload {

    @JsonProperty("importo")
    private String importo;

    @JsonProperty("causale")
    private String causale;

    @JsonProperty("contatto")
    private NumeroJiffy contatto;

    @JsonProperty("rapportoJiffy")
    private RapportiJiffy rapportoJiffy;

    @JsonProperty("timeSession")
    private long timeSession;

    public RequestPagamentoJiffySimulationPayload() {
    }

    @JsonProperty("importo")
    public void setImporto(String importo) {
        this.importo = importo;
    }

    @JsonProperty("causale")
    public void setCausale(String causale) {
        this.causale = causale;
    }

    @JsonProperty("contatto")
    public void setContatto(NumeroJiffy contatto) {
        this.contatto = contatto;
    }

    @JsonProperty("rapportoJiffy")
    public void setRapportoJiffy(RapportiJiffy rapportoJiffy) {
        this.rapportoJiffy = rapportoJiffy;
    }

    @JsonProperty("timeSession")
    public void setTimeSession(long timeSession) {
        this.timeSession = timeSession;
    }
}
