/*
 * Jackson holder for three result strings, esito, noticeUnique and idOperazione, each mapped to
 * the JSON key of the same name. Unknown keys are ignored on read and null members are omitted on
 * write.
 */
package com.velvonia.model.networking.services.duplicatecard.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseDuplicateCardSimulationPayload {

    /**
     * All three are plain Strings with no validation or defaults, so each one is null when the
     * JSON leaves it out, and callers must check before use.
     */
    @JsonProperty("esito")
    private String esito;
    @JsonProperty("noticeUnique")
    private String noticeUnique;
    @JsonProperty("idOperazione")
    private String idOperazione;

    /**
     * No args constructor for use in serialization
     */
    public ResponseDuplicateCardSimulationPayload() {
    }

    /**
     * @return The esito
     */
    @JsonProperty("esito")
    public String getEsito() {
        return esito;
    }

    /**
     * @param esito The esito
     */
    @JsonProperty("esito")
    public void setEsito(String esito) {
        this.esito = esito;
    }

    /**
     * @return The noticeUnique
     */
    @JsonProperty("noticeUnique")
    public String getNoticeUnique() {
        return noticeUnique;
    }

    /**
     * @param noticeUnique The noticeUnique
     */
    @JsonProperty("noticeUnique")
    public void setNoticeUnique(String noticeUnique) {
        this.noticeUnique = noticeUnique;
    }

    /**
     * @return The idOperazione
     */
    @JsonProperty("idOperazione")
    public String getIdOperazione() {
        return idOperazione;
    }

    /**
     * @param idOperazione The idOperazione
     */
    @JsonProperty("idOperazione")
    public void setIdOperazione(String idOperazione) {
        this.idOperazione = idOperazione;
    }

}
