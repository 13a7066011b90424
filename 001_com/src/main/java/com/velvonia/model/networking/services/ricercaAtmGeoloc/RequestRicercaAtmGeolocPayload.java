/*
 * Filter object for the ATM geolocation search, serialized by Jackson inside
 * RequestRicercaAtmGeolocNetwork. Every field is a boxed type that stays null until set, and
 * NON_NULL drops null fields, so only the filters a caller sets reach the JSON. The property order
 * fixes the key order of that text, which ServiceRicercaAtmGeoloc both signs and encrypts, so
 * adding or reordering fields changes the signed string.
 */
package com.velvonia.model.networking.services.ricercaAtmGeoloc;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "abi",
    "codiceProvincia",
    "comune",
    "cap",
    "latitudine",
    "longitudine",
    "raggio",
    "numeroRisultati",
    "ipovedenti",
    "funzionalita"
})
public class RequestRicercaAtmGeolocPayload {

    @JsonProperty("abi")
    private String abi;
    @JsonProperty("codiceProvincia")
    private String codiceProvincia;
    @JsonProperty("comune")
    private String comune;
    @JsonProperty("cap")
    private String cap;
    // Position is sent as Double, while the response rows in listaAtmGeoloc hold it as Float.
    @JsonProperty("latitudine")
    private Double latitudine;
    @JsonProperty("longitudine")
    private Double longitudine;
    // No unit is applied here; the number is sent as given, and leaving it null omits the "raggio"
    // key entirely.
    @JsonProperty("raggio")
    private Double raggio;
    // Integer rather than int, so an unset count is omitted instead of being sent as 0.
    @JsonProperty("numeroRisultati")
    private Integer numeroRisultati;
    // Boolean rather than boolean: null omits the key, while false is written as "ipovedenti":
    // false, so the two produce different JSON.
    @JsonProperty("ipovedenti")
    private Boolean ipovedenti;
    // A plain string passed through unchanged; the response rows carry a field of the same name.
    @JsonProperty("funzionalita")
    private String funzionalita;

    @JsonProperty("abi")
    public String getAbi() {
        return abi;
    }

    @JsonProperty("abi")
    public void setAbi(String abi) {
        this.abi = abi;
    }

    @JsonProperty("codiceProvincia")
    public String getCodiceProvincia() {
        return codiceProvincia;
    }

    @JsonProperty("codiceProvincia")
    public void setCodiceProvincia(String codiceProvincia) {
        this.codiceProvincia = codiceProvincia;
    }

    @JsonProperty("comune")
    public String getComune() {
        return comune;
    }

    @JsonProperty("comune")
    public void setComune(String comune) {
        this.comune = comune;
    }

    @JsonProperty("cap")
    public String getCap() {
        return cap;
    }

    @JsonProperty("cap")
    public void setCap(String cap) {
        this.cap = cap;
    }

    @JsonProperty("latitudine")
    public Double getLatitudine() {
        return latitudine;
    }

    @JsonProperty("latitudine")
    public void setLatitudine(Double latitudine) {
        this.latitudine = latitudine;
    }

    @JsonProperty("longitudine")
    public Double getLongitudine() {
        return longitudine;
    }

    @JsonProperty("longitudine")
    public void setLongitudine(Double longitudine) {
        this.longitudine = longitudine;
    }

    @JsonProperty("raggio")
    public Double getRaggio() {
        return raggio;
    }

    @JsonProperty("raggio")
    public void setRaggio(Double raggio) {
        this.raggio = raggio;
    }

    @JsonProperty("numeroRisultati")
    public Integer getNumeroRisultati() {
        return numeroRisultati;
    }

    @JsonProperty("numeroRisultati")
    public void setNumeroRisultati(Integer numeroRisultati) {
        this.numeroRisultati = numeroRisultati;
    }

    @JsonProperty("ipovedenti")
    public Boolean getIpovedenti() {
        return ipovedenti;
    }

    @JsonProperty("ipovedenti")
    public void setIpovedenti(Boolean ipovedenti) {
        this.ipovedenti = ipovedenti;
    }

    @JsonProperty("funzionalita")
    public String getFunzionalita() {
        return funzionalita;
    }

    @JsonProperty("funzionalita")
    public void setFunzionalita(String funzionalita) {
        this.funzionalita = funzionalita;
    }

}
