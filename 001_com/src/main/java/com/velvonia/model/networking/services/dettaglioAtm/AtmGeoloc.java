/*
 * Holds one location record read from a service response: coordinates, address parts, codes,
 * descriptive text, accessibility values and a distance, all as nullable references. Jackson fills
 * it through the no-argument constructor and the @JsonProperty-annotated fields and setters. When
 * serialized, it writes only the non-null values, in the order given by @JsonPropertyOrder. The
 * same object can also travel between Android components as a Parcelable: writeToParcel flattens
 * the fields in a fixed sequence, and the Parcel constructor, reached through CREATOR, reads them
 * back in that sequence. The JSON order and the parcel order are separate; only the two parcel
 * methods have to agree with each other.
 */
package com.velvonia.model.networking.services.dettaglioAtm;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Classe per la gestione dell'oggeto risposta del servizio ATM.
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "chiave"
        , "descrizioneAzienda"
        , "latitudine"
        , "longitudine"
        , "abi"
        , "indirizzo"
        , "comune"
        , "cap"
        , "codiceProvincia"
        , "dataAggiornamento"
        , "geolocException"
        , "geolocLevel"
        , "cab"
        , "funzionalita"
        , "descrizione"
        , "posizione"
        , "ipovedenti"
        , "frazione"
        , "distanza"
        , "accessibilitaAreaPrelievo"
        , "macchinaDedicataDisabili"
})
public class AtmGeoloc implements Parcelable
{

    // The constructors set nothing beyond what they read, so a key missing from the JSON leaves
    // this field, like every other field here, null.
    @JsonProperty("chiave")
    private String chiave;
    @JsonProperty("descrizioneAzienda")
    private String descrizioneAzienda;
    // Latitude and longitude are boxed Double, so a missing coordinate stays null rather than
    // becoming 0.0, and a caller that unboxes it must check for null first.
    @JsonProperty("latitudine")
    private Double latitudine;
    @JsonProperty("longitudine")
    private Double longitudine;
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
    // Kept as the raw Long taken from the JSON number, with no conversion here; it crosses the
    // parcel through writeValue, so a null survives.
    @JsonProperty("dataAggiornamento")
    private Long dataAggiornamento;
    @JsonProperty("geolocException")
    private String geolocException;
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
    @JsonProperty("frazione")
    private String frazione;
    // Boxed Boolean, so it has three states: true, false, or null when the key is absent.
    @JsonProperty("ipovedenti")
    private Boolean ipovedenti;
    // Set only from the response; nothing in this class computes it from the coordinates.
    @JsonProperty("distanza")
    private Double distanza;
    // These two values are Integers, not booleans, and are passed through unchanged in both JSON
    // and parcel.
    @JsonProperty("accessibilitaAreaPrelievo")
    private Integer accessibilitaAreaPrelievo;
    @JsonProperty("macchinaDedicataDisabili")
    private Integer macchinaDedicataDisabili;

    /**
     * Getters Setters
     */
    public Integer getMacchinaDedicataDisabili() {
        return macchinaDedicataDisabili;
    }

    // Like the frazione and accessibilitaAreaPrelievo accessors, this pair has no @JsonProperty of
    // its own. Jackson still links it to the property because its bean name matches the annotated
    // field.
    public void setMacchinaDedicataDisabili(Integer macchinaDedicataDisabili) {
        this.macchinaDedicataDisabili = macchinaDedicataDisabili;
    }

    public Integer getAccessibilitaAreaPrelievo() {
        return accessibilitaAreaPrelievo;
    }

    public void setAccessibilitaAreaPrelievo(Integer accessibilitaAreaPrelievo) {
        this.accessibilitaAreaPrelievo = accessibilitaAreaPrelievo;
    }

    public String getFrazione() {
        return frazione;
    }

    public void setFrazione(String frazione) {
        this.frazione = frazione;
    }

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

    @JsonProperty("geolocException")
    public String getGeolocException() {
        return geolocException;
    }

    @JsonProperty("geolocException")
    public void setGeolocException(String geolocException) {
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
    public Double getDistanza() {
        return distanza;
    }

    @JsonProperty("distanza")
    public void setDistanza(Double distanza) {
        this.distanza = distanza;
    }

    /**
     * Costruttore vuoto della classe.
     */
    public AtmGeoloc()
    {
    }

    // Returns 0 because none of the written values is a file descriptor, so the parcel needs no
    // special flags.
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go through writeString, which accepts null. The boxed numbers and the Boolean go
        // through writeValue, which writes a type tag before the value, so a null reads back as
        // null. The sequence is a contract with the Parcel constructor: swapping two writes here
        // without swapping the matching reads would make each read take the other field's data.
        dest.writeString(this.chiave);
        dest.writeString(this.descrizioneAzienda);
        dest.writeValue(this.latitudine);
        dest.writeValue(this.longitudine);
        dest.writeString(this.abi);
        dest.writeString(this.indirizzo);
        dest.writeString(this.comune);
        dest.writeString(this.cap);
        dest.writeString(this.codiceProvincia);
        dest.writeValue(this.dataAggiornamento);
        dest.writeString(this.geolocException);
        dest.writeString(this.geolocLevel);
        dest.writeString(this.cab);
        dest.writeString(this.funzionalita);
        dest.writeString(this.descrizione);
        dest.writeString(this.posizione);
        // Here frazione sits between posizione and ipovedenti, unlike in the JSON order, and the
        // constructor reads it at that same point.
        dest.writeString(this.frazione);
        dest.writeValue(this.ipovedenti);
        dest.writeValue(this.distanza);
        dest.writeValue(this.accessibilitaAreaPrelievo);
        dest.writeValue(this.macchinaDedicataDisabili);
    }

    // Reads the fields in exactly the order writeToParcel wrote them, and is reached from outside
    // through CREATOR.
    protected AtmGeoloc(Parcel in) {
        this.chiave = in.readString();
        this.descrizioneAzienda = in.readString();
        // readValue returns an Object, hence the cast. For a value written with writeValue, the
        // cast gives back the boxed Double, or null if null was written.
        this.latitudine = (Double) in.readValue(Double.class.getClassLoader());
        this.longitudine = (Double) in.readValue(Double.class.getClassLoader());
        this.abi = in.readString();
        this.indirizzo = in.readString();
        this.comune = in.readString();
        this.cap = in.readString();
        this.codiceProvincia = in.readString();
        this.dataAggiornamento = (Long) in.readValue(Long.class.getClassLoader());
        this.geolocException = in.readString();
        this.geolocLevel = in.readString();
        this.cab = in.readString();
        this.funzionalita = in.readString();
        this.descrizione = in.readString();
        this.posizione = in.readString();
        this.frazione = in.readString();
        this.ipovedenti = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.distanza = (Double) in.readValue(Double.class.getClassLoader());
        this.accessibilitaAreaPrelievo = (Integer) in.readValue(Integer.class.getClassLoader());
        this.macchinaDedicataDisabili = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    // Android looks up this public static field named CREATOR to rebuild an AtmGeoloc from a
    // parcel; createFromParcel simply delegates to the Parcel constructor.
    public static final Creator<AtmGeoloc> CREATOR = new Creator<AtmGeoloc>() {
        @Override
        public AtmGeoloc createFromParcel(Parcel source) {
            return new AtmGeoloc(source);
        }

        @Override
        public AtmGeoloc[] newArray(int size) {
            // Allocates an array of the requested size with every slot null, ready for the
            // platform to fill.
            return new AtmGeoloc[size];
        }
    };
}
