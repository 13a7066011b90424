/*
 * One ATM record from the geolocation search result, as a Jackson bean: each JSON key maps to a
 * same-named field through paired getters and setters, with no logic of its own. The keys abi,
 * comune, cap, codiceProvincia, funzionalita and ipovedenti share their names with filter fields
 * of RequestRicercaAtmGeolocPayload. On serialization, NON_NULL omits unset fields and the
 * property order fixes the key order.
 */
package com.velvonia.model.networking.services.ricercaAtmGeoloc;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "chiave",
        "descrizioneAzienda",
        "latitudine",
        "longitudine",
        "abi",
        "indirizzo",
        "comune",
        "cap",
        "codiceProvincia",
        "dataAggiornamento",
        "geolocException",
        "geolocLevel",
        "cab",
        "funzionalita",
        "descrizione",
        "posizione",
        "ipovedenti",
        "distanza"
})
public class listaAtmGeoloc {

    // A plain string key kept as received; nothing here checks that it is unique or non-empty.
    @JsonProperty("chiave")
    private String chiave;
    @JsonProperty("descrizioneAzienda")
    private String descrizioneAzienda;
    // Float keeps about seven significant digits, so a latitude such as 45.4642035 is held only to
    // within roughly 0.000002 degrees, coarser than the Double used in the request.
    @JsonProperty("latitudine")
    private Float latitudine;
    @JsonProperty("longitudine")
    private Float longitudine;
    @JsonProperty("abi")
    private String abi;
    @JsonProperty("indirizzo")
    private String indirizzo;
    @JsonProperty("comune")
    private String comune;
    @JsonProperty("cap")
    private String cap;
    @JsonProperty("codiceProvincia")
    private String codiceProvincia;
    // Held as a raw Long with no conversion to a date or time type; it is null when the key is
    // absent.
    @JsonProperty("dataAggiornamento")
    private Long dataAggiornamento;
    // Typed as Object, so Jackson fills it with whatever the JSON holds: null, a String, a Number,
    // a Boolean, a List, or a Map for a nested object. Callers must check the type before casting.
    @JsonProperty("geolocException")
    private Object geolocException;
    // Kept as text; no level values are interpreted here.
    @JsonProperty("geolocLevel")
    private String geolocLevel;
    @JsonProperty("cab")
    private String cab;
    @JsonProperty("funzionalita")
    private String funzionalita;
    @JsonProperty("descrizione")
    private String descrizione;
    @JsonProperty("posizione")
    private String posizione;
    // Boxed, so a missing key stays null and is distinct from false.
    @JsonProperty("ipovedenti")
    private Boolean ipovedenti;
    // Also Object: a JSON number arrives as a Number subclass and a quoted value as a String, so
    // no single type can be assumed when reading or sorting by it.
    @JsonProperty("distanza")
    private Object distanza;

    @JsonProperty("chiave")
    public String getChiave() {
        return chiave;
    }

    @JsonProperty("chiave")
    public void setChiave(String chiave) {
        this.chiave = chiave;
    }

    @JsonProperty("descrizioneAzienda")
    public String getDescrizioneAzienda() {
        return descrizioneAzienda;
    }

    @JsonProperty("descrizioneAzienda")
    public void setDescrizioneAzienda(String descrizioneAzienda) {
        this.descrizioneAzienda = descrizioneAzienda;
    }

    // Returns the stored Float, which may be null; unboxing it into a float throws
    // NullPointerException when the key was absent.
    @JsonProperty("latitudine")
    public Float getLatitudine() {
        return latitudine;
    }

    // Jackson calls this setter when the key is present, and a JSON null sets the field to null.
    @JsonProperty("latitudine")
    public void setLatitudine(Float latitudine) {
        this.latitudine = latitudine;
    }

    @JsonProperty("longitudine")
    public Float getLongitudine() {
        return longitudine;
    }

    @JsonProperty("longitudine")
    public void setLongitudine(Float longitudine) {
        this.longitudine = longitudine;
    }

    @JsonProperty("abi")
    public String getAbi() {
        return abi;
    }

    @JsonProperty("abi")
    public void setAbi(String abi) {
        this.abi = abi;
    }

    @JsonProperty("indirizzo")
    public String getIndirizzo() {
        return indirizzo;
    }

    @JsonProperty("indirizzo")
    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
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

    @JsonProperty("codiceProvincia")
    public String getCodiceProvincia() {
        return codiceProvincia;
    }

    @JsonProperty("codiceProvincia")
    public void setCodiceProvincia(String codiceProvincia) {
        this.codiceProvincia = codiceProvincia;
    }

    @JsonProperty("dataAggiornamento")
    public Long getDataAggiornamento() {
        return dataAggiornamento;
    }

    @JsonProperty("dataAggiornamento")
    public void setDataAggiornamento(Long dataAggiornamento) {
        this.dataAggiornamento = dataAggiornamento;
    }

    // Returns the untyped value as bound, without conversion.
    @JsonProperty("geolocException")
    public Object getGeolocException() {
        return geolocException;
    }

    @JsonProperty("geolocException")
    public void setGeolocException(Object geolocException) {
        this.geolocException = geolocException;
    }

    @JsonProperty("geolocLevel")
    public String getGeolocLevel() {
        return geolocLevel;
    }

    @JsonProperty("geolocLevel")
    public void setGeolocLevel(String geolocLevel) {
        this.geolocLevel = geolocLevel;
    }

    @JsonProperty("cab")
    public String getCab() {
        return cab;
    }

    @JsonProperty("cab")
    public void setCab(String cab) {
        this.cab = cab;
    }

    @JsonProperty("funzionalita")
    public String getFunzionalita() {
        return funzionalita;
    }

    @JsonProperty("funzionalita")
    public void setFunzionalita(String funzionalita) {
        this.funzionalita = funzionalita;
    }

    @JsonProperty("descrizione")
    public String getDescrizione() {
        return descrizione;
    }

    @JsonProperty("descrizione")
    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    @JsonProperty("posizione")
    public String getPosizione() {
        return posizione;
    }

    @JsonProperty("posizione")
    public void setPosizione(String posizione) {
        this.posizione = posizione;
    }

    @JsonProperty("ipovedenti")
    public Boolean getIpovedenti() {
        return ipovedenti;
    }

    @JsonProperty("ipovedenti")
    public void setIpovedenti(Boolean ipovedenti) {
        this.ipovedenti = ipovedenti;
    }

    @JsonProperty("distanza")
    public Object getDistanza() {
        return distanza;
    }

    // Accepts any object, and on serialization the value is written according to whatever type it
    // holds.
    @JsonProperty("distanza")
    public void setDistanza(Object distanza) {
        this.distanza = distanza;
    }

}
