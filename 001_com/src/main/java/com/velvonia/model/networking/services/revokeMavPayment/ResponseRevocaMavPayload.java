package com.velvonia.model.networking.services.revokeMavPayment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown keys in the response are skipped instead of failing deserialization, so fields the
 * server adds later do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "timestamp",
        "chiaveOperazione",
        "noticeUniqueId",
        "tipoAnnullo",
        "dataAnnullo",
        "importo"
})
public class ResponseRevocaMavPayload {

    // timestamp, dataAnnullo and importo are primitives. A key missing from the response leaves 0
    // or 0.0, which cannot be told apart from a real zero.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("chiaveOperazione")
    private String chiaveOperazione;
    @JsonProperty("noticeUniqueId")
    private String noticeUniqueId;
    @JsonProperty("tipoAnnullo")
    private String tipoAnnullo;
    @JsonProperty("dataAnnullo")
    private long dataAnnullo;
    // Primitive double here but a nullable Double in the request payload, so a null can never
    // reach callers from this class.
    @JsonProperty("importo")
    private double importo;


    /**
     * Ritorna timestamp
     *
     * @return timestamp
     */
    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Imposta timestamp
     *
     * @param timestamp timestamp da impostare
     */
    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    /**
     * Ritorna chiaveOperazione
     *
     * @return chiaveOperazione
     */
    @JsonProperty("chiaveOperazione")
    public String getChiaveOperazione() {
        return chiaveOperazione;
    }

    /**
     * Imposta chiaveOperazione
     *
     * @param chiaveOperazione chiaveOperazione da impostare
     */
    @JsonProperty("chiaveOperazione")
    public void setChiaveOperazione(String chiaveOperazione) {
        this.chiaveOperazione = chiaveOperazione;
    }

    /**
     * Ritorna noticeUniqueId
     *
     * @return noticeUniqueId
     */
    @JsonProperty("noticeUniqueId")
    public String getNoticeUniqueId() {
        return noticeUniqueId;
    }

    /**
     * Imposta noticeUniqueId
     *
     * @param noticeUniqueId noticeUniqueId da impostare
     */
    @JsonProperty("noticeUniqueId")
    public void setNoticeUniqueId(String noticeUniqueId) {
        this.noticeUniqueId = noticeUniqueId;
    }

    /**
     * Ritorna tipoAnnullo
     *
     * @return tipoAnnullo
     */
    @JsonProperty("tipoAnnullo")
    public String getTipoAnnullo() {
        return tipoAnnullo;
    }

    /**
     * Imposta tipoAnnullo
     *
     * @param tipoAnnullo tipoAnnullo da impostare
     */
    @JsonProperty("tipoAnnullo")
    public void setTipoAnnullo(String tipoAnnullo) {
        this.tipoAnnullo = tipoAnnullo;
    }

    /**
     * Ritorna dataAnnullo
     *
     * @return dataAnnullo
     */
    @JsonProperty("dataAnnullo")
    public long getDataAnnullo() {
        return dataAnnullo;
    }

    /**
     * Imposta dataAnnullo
     *
     * @param dataAnnullo dataAnnullo da impostare
     */
    @JsonProperty("dataAnnullo")
    public void setDataAnnullo(long dataAnnullo) {
        this.dataAnnullo = dataAnnullo;
    }

    /**
     * Ritorna importo
     *
     * @return importo
     */
    @JsonProperty("importo")
    public double getImporto() {
        return importo;
    }

    /**
     * Imposta importo
     *
     * @param importo importo da impostare
     */
    @JsonProperty("importo")
    public void setImporto(double importo) {
        this.importo = importo;
    }
}
