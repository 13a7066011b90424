/*
 * Delivery options for a duplicate card, serialised as a JSON object keyed by the field names.
 * Flags use Boolean rather than boolean, so each has three states: true, false or null. Null ones
 * are left out of the output while false is written. Contact strings and the two nested objects
 * filialeConsegna and indirizzoSpedizione complete the object.
 */
package com.velvonia.model.networking.services.duplicatecard.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class DuplicateCardDatiDuplicato {

    /**
     * A plain boolean would always be written, whereas this wrapper lets the key be dropped when
     * unset.
     */
    @JsonProperty("spedizioneDomicilio")
    private Boolean spedizioneDomicilio;
    @JsonProperty("richiestaRaccomandata")
    private Boolean richiestaRaccomandata;
    /**
     * Stored and sent as given, with no check on the number's format here.
     */
    @JsonProperty("cellulare")
    private String cellulare;
    @JsonProperty("smsCortesia")
    private Boolean smsCortesia;
    @JsonProperty("mail")
    private String mail;
    /**
     * Nested DuplicateCardFilialeConsegna, omitted entirely when null.
     */
    @JsonProperty("filialeConsegna")
    private DuplicateCardFilialeConsegna filialeConsegna;
    @JsonProperty("indirizzoSpedizione")
    private DuplicateCardIndirizzoSpedizione indirizzoSpedizione;
    @JsonProperty("aggiornaIndirizzoSpedizione")
    private Boolean aggiornaIndirizzoSpedizione;

    /**
     * May return null, and unboxing null into a boolean throws NullPointerException, so check
     * before using it in a condition.
     */
    @JsonProperty("spedizioneDomicilio")
    public Boolean getSpedizioneDomicilio() {
        return spedizioneDomicilio;
    }

    @JsonProperty("spedizioneDomicilio")
    public void setSpedizioneDomicilio(Boolean spedizioneDomicilio) {
        this.spedizioneDomicilio = spedizioneDomicilio;
    }

    @JsonProperty("richiestaRaccomandata")
    public Boolean getRichiestaRaccomandata() {
        return richiestaRaccomandata;
    }

    @JsonProperty("richiestaRaccomandata")
    public void setRichiestaRaccomandata(Boolean richiestaRaccomandata) {
        this.richiestaRaccomandata = richiestaRaccomandata;
    }

    @JsonProperty("cellulare")
    public String getCellulare() {
        return cellulare;
    }

    @JsonProperty("cellulare")
    public void setCellulare(String cellulare) {
        this.cellulare = cellulare;
    }

    @JsonProperty("smsCortesia")
    public Boolean getSmsCortesia() {
        return smsCortesia;
    }

    @JsonProperty("smsCortesia")
    public void setSmsCortesia(Boolean smsCortesia) {
        this.smsCortesia = smsCortesia;
    }

    @JsonProperty("mail")
    public String getMail() {
        return mail;
    }

    @JsonProperty("mail")
    public void setMail(String mail) {
        this.mail = mail;
    }

    @JsonProperty("filialeConsegna")
    public DuplicateCardFilialeConsegna getFilialeConsegna() {
        return filialeConsegna;
    }

    /**
     * Keeps the given reference, so edits to that object after this call still reach the JSON.
     */
    @JsonProperty("filialeConsegna")
    public void setFilialeConsegna(DuplicateCardFilialeConsegna filialeConsegna) {
        this.filialeConsegna = filialeConsegna;
    }

    @JsonProperty("indirizzoSpedizione")
    public DuplicateCardIndirizzoSpedizione getIndirizzoSpedizione() {
        return indirizzoSpedizione;
    }

    @JsonProperty("indirizzoSpedizione")
    public void setIndirizzoSpedizione(DuplicateCardIndirizzoSpedizione indirizzoSpedizione) {
        this.indirizzoSpedizione = indirizzoSpedizione;
    }

    /**
     * Same three-state rule as the other flags: null leaves aggiornaIndirizzoSpedizione out of the
     * body.
     */
    @JsonProperty("aggiornaIndirizzoSpedizione")
    public Boolean getAggiornaIndirizzoSpedizione() {
        return aggiornaIndirizzoSpedizione;
    }

    @JsonProperty("aggiornaIndirizzoSpedizione")
    public void setAggiornaIndirizzoSpedizione(Boolean aggiornaIndirizzoSpedizione) {
        this.aggiornaIndirizzoSpedizione = aggiornaIndirizzoSpedizione;
    }

}
