/*
 * Jackson-mapped confirmation data holding chiaveOperazione, chiaveOperazioneConferma and
 * noticeUniqueId. RicaricaCellulareDettaglioBean reads noticeUniqueId to fill part 1 of its lite
 * detail. Null fields are omitted from the output, and unknown keys round-trip through
 * additionalProperties.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacellulare;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "chiaveOperazioneConferma",
        "noticeUniqueId"
})
public class TransactionDataConfirm {

    // Only the field carries the annotation, and it is left out of @JsonPropertyOrder, so it is
    // written after chiaveOperazioneConferma and noticeUniqueId.
    @JsonProperty("chiaveOperazione")
    private String chiaveOperazione;
    @JsonProperty("chiaveOperazioneConferma")
    private String chiaveOperazioneConferma;
    @JsonProperty("noticeUniqueId")
    private String noticeUniqueId;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public void setChiaveOperazione(String chiaveOperazione) {
        this.chiaveOperazione = chiaveOperazione;
    }

    public String getChiaveOperazione() {
        return this.chiaveOperazione;
    }

    @JsonProperty("chiaveOperazioneConferma")
    public String getChiaveOperazioneConferma() {
        return chiaveOperazioneConferma;
    }

    @JsonProperty("chiaveOperazioneConferma")
    public void setChiaveOperazioneConferma(String chiaveOperazioneConferma) {
        this.chiaveOperazioneConferma = chiaveOperazioneConferma;
    }

    @JsonProperty("noticeUniqueId")
    public String getNoticeUniqueId() {
        return noticeUniqueId;
    }

    @JsonProperty("noticeUniqueId")
    public void setNoticeUniqueId(String noticeUniqueId) {
        this.noticeUniqueId = noticeUniqueId;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
