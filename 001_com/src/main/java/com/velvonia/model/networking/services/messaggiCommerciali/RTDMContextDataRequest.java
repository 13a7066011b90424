/*
 * Carries only the eight campaign tracking values that also appear in RTDMContextData, under the
 * same JSON keys and in the same relative order, so this set can be sent without the account, card
 * and contact fields. Every field is a String, and the class-level NON_NULL setting drops each
 * unset one, so a fresh instance serialises to an empty object. Each getter carries its key, while
 * the setters carry none and simply store their argument.
 */
package com.velvonia.model.networking.services.messaggiCommerciali;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The order list fixes how keys are written. Since any field may be null, only the keys present
 * appear, still in this sequence.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "NOTE_ANDATA",
    "RESPONSE_TRACKING_CD",
    "COD_CAMPAGNA",
    "TREATMENT_TRACKING_CD",
    "FLAG_MULTIWAVE",
    "COD_CLUSTER",
    "SURR_NDG_REFERENTE",
    "COD_TREATMENT"
})
public class RTDMContextDataRequest {

    // Each field names its key directly, so the field and getter bindings agree on a single name.
    @JsonProperty("NOTE_ANDATA")
    private String NOTE_ANDATA;
    @JsonProperty("RESPONSE_TRACKING_CD")
    private String RESPONSE_TRACKING_CD;
    @JsonProperty("COD_CAMPAGNA")
    private String COD_CAMPAGNA;
    @JsonProperty("TREATMENT_TRACKING_CD")
    private String TREATMENT_TRACKING_CD;
    @JsonProperty("FLAG_MULTIWAVE")
    private String FLAG_MULTIWAVE;
    @JsonProperty("COD_CLUSTER")
    private String COD_CLUSTER;
    @JsonProperty("SURR_NDG_REFERENTE")
    private String SURR_NDG_REFERENTE;
    @JsonProperty("COD_TREATMENT")
    private String COD_TREATMENT;

    @JsonProperty("COD_TREATMENT")
    public String getCOD_TREATMENT() {
        return COD_TREATMENT;
    }

    public void setCOD_TREATMENT(String COD_TREATMENT) {
        this.COD_TREATMENT = COD_TREATMENT;
    }

    @JsonProperty("SURR_NDG_REFERENTE")
    public String getSURR_NDG_REFERENTE() {
        return SURR_NDG_REFERENTE;
    }

    public void setSURR_NDG_REFERENTE(String SURR_NDG_REFERENTE) {
        this.SURR_NDG_REFERENTE = SURR_NDG_REFERENTE;
    }

    @JsonProperty("COD_CLUSTER")
    public String getCOD_CLUSTER() {
        return COD_CLUSTER;
    }

    public void setCOD_CLUSTER(String COD_CLUSTER) {
        this.COD_CLUSTER = COD_CLUSTER;
    }

    @JsonProperty("FLAG_MULTIWAVE")
    public String getFLAG_MULTIWAVE() {
        return FLAG_MULTIWAVE;
    }

    public void setFLAG_MULTIWAVE(String FLAG_MULTIWAVE) {
        this.FLAG_MULTIWAVE = FLAG_MULTIWAVE;
    }

    @JsonProperty("TREATMENT_TRACKING_CD")
    public String getTREATMENT_TRACKING_CD() {
        return TREATMENT_TRACKING_CD;
    }

    public void setTREATMENT_TRACKING_CD(String TREATMENT_TRACKING_CD) {
        this.TREATMENT_TRACKING_CD = TREATMENT_TRACKING_CD;
    }

    @JsonProperty("COD_CAMPAGNA")
    public String getCOD_CAMPAGNA() {
        return COD_CAMPAGNA;
    }

    public void setCOD_CAMPAGNA(String COD_CAMPAGNA) {
        this.COD_CAMPAGNA = COD_CAMPAGNA;
    }

    @JsonProperty("RESPONSE_TRACKING_CD")
    public String getRESPONSE_TRACKING_CD() {
        return RESPONSE_TRACKING_CD;
    }

    // The parameter name is lower-case, but the value goes into the upper-case field exactly as in
    // the other setters.
    public void setRESPONSE_TRACKING_CD(String response_tracking_cd) {
        this.RESPONSE_TRACKING_CD = response_tracking_cd;
    }

    @JsonProperty("NOTE_ANDATA")
    public String getNOTE_ANDATA() {
        return NOTE_ANDATA;
    }

    public void setNOTE_ANDATA(String note_andata) {
        this.NOTE_ANDATA = note_andata;
    }
}
