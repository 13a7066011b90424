/*
 * Body of the card-block response as Jackson maps it: an outcome, a notice value and an operation
 * id, each a plain string that its accessors store and return unchanged.
 */
package com.velvonia.model.networking.services.bloccocarta.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseBloccoCartaPayload {

    /**
     * Because of the class-level NON_NULL rule, any of these strings that is still null is left
     * out when the object is written back to JSON.
     */
    @JsonProperty("esito")
    private String esito;

    @JsonProperty("noticeUnique")
    private String noticeUnique;
    @JsonProperty("idOp")
    private String idOperazione;

    @JsonProperty("esito")
    public String getEsito() {
        return esito;
    }

    @JsonProperty("esito")
    public void setEsito(String esito) {
        this.esito = esito;
    }

    @JsonProperty("noticeUnique")
    public String getNoticeUnique() {
        return noticeUnique;
    }

    @JsonProperty("noticeUnique")
    public void setNoticeUnique(String noticeUnique) {
        this.noticeUnique = noticeUnique;
    }

    @JsonProperty("idOperazione")
    public String getIdOperazione() {
        return idOperazione;
    }

    @JsonProperty("idOperazione")
    public void setIdOperazione(String idOperazione) {
        this.idOperazione = idOperazione;
    }

}
