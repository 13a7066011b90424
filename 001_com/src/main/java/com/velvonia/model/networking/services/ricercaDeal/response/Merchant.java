/*
 * Holds one merchant record from the deal search response as eleven optional strings. Jackson
 * fills it from JSON and it is copied between Android components through a Parcel. Jackson reads
 * and writes through the annotated accessors, skips unknown JSON keys on input and leaves null
 * fields out on output. A Parcel carries no field names, so writeToParcel and CREATOR must handle
 * the fields in the same fixed order. Any field added to one has to be added to the other at the
 * same position.
 */
package com.velvonia.model.networking.services.ricercaDeal.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Bean that represents a merchant
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "id",
        "denominazione",
        "descrizione",
        "contatti",
        "categoria",
        "categoriaDettaglio",
        "indirizzo",
        "immagineSchedina",
        "immaginePaginaDettaglio",
        "immagineLogo",
        "telefono"
})
public class Merchant implements Parcelable {

    /*#############################################
    #          ATTRIBUTES
    #############################################*/
    @JsonProperty("id")
    private String id;
    // Every field is a nullable String bound to the JSON key of the same name; nothing is
    // validated or defaulted, so a key absent from the JSON leaves its field null.
    @JsonProperty("denominazione")
    private String denominazione;
    @JsonProperty("descrizione")
    private String descrizione;
    @JsonProperty("contatti")
    private String contatti;
    @JsonProperty("categoria")
    private String categoria;
    @JsonProperty("categoriaDettaglio")
    private String categoriaDettaglio;
    @JsonProperty("indirizzo")
    private String indirizzo;
    @JsonProperty("immagineSchedina")
    private String immagineSchedina;
    @JsonProperty("immaginePaginaDettaglio")
    private String immaginePaginaDettaglio;
    @JsonProperty("immagineLogo")
    private String immagineLogo;
    @JsonProperty("telefono")
    private String telefono;

    /*#############################################
    #          GETTERS AND SETTERS
    #############################################*/
    @JsonProperty("id")
    public String getId() {
        return id;
    }

    // Each setter replaces the value as given, null included, and is the entry point Jackson uses
    // for the matching key when reading JSON.
    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("denominazione")
    public String getDenominazione() {
        return denominazione;
    }

    @JsonProperty("denominazione")
    public void setDenominazione(String denominazione) {
        this.denominazione = denominazione;
    }

    @JsonProperty("descrizione")
    public String getDescrizione() {
        return descrizione;
    }

    @JsonProperty("descrizione")
    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    @JsonProperty("contatti")
    public String getContatti() {
        return contatti;
    }

    @JsonProperty("contatti")
    public void setContatti(String contatti) {
        this.contatti = contatti;
    }

    @JsonProperty("categoria")
    public String getCategoria() {
        return categoria;
    }

    @JsonProperty("categoria")
    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    @JsonProperty("categoriaDettaglio")
    public String getCategoriaDettaglio() {
        return categoriaDettaglio;
    }

    @JsonProperty("categoriaDettaglio")
    public void setCategoriaDettaglio(String categoriaDettaglio) {
        this.categoriaDettaglio = categoriaDettaglio;
    }

    @JsonProperty("indirizzo")
    public String getIndirizzo() {
        return indirizzo;
    }

    @JsonProperty("indirizzo")
    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    @JsonProperty("immagineSchedina")
    public String getImmagineSchedina() {
        return immagineSchedina;
    }

    @JsonProperty("immagineSchedina")
    public void setImmagineSchedina(String immagineSchedina) {
        this.immagineSchedina = immagineSchedina;
    }

    @JsonProperty("immaginePaginaDettaglio")
    public String getImmaginePaginaDettaglio() {
        return immaginePaginaDettaglio;
    }

    @JsonProperty("immaginePaginaDettaglio")
    public void setImmaginePaginaDettaglio(String immaginePaginaDettaglio) {
        this.immaginePaginaDettaglio = immaginePaginaDettaglio;
    }

    @JsonProperty("immagineLogo")
    public String getImmagineLogo() {
        return immagineLogo;
    }

    @JsonProperty("immagineLogo")
    public void setImmagineLogo(String immagineLogo) {
        this.immagineLogo = immagineLogo;
    }

    @JsonProperty("telefono")
    public String getTelefono() {
        return telefono;
    }

    @JsonProperty("telefono")
    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    /*#############################################
    #          PARCELABLE
    #############################################*/
    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor; every value written is a plain string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each entry with its type, so a null field is written as a null marker
        // and read back as null instead of failing. A merchant with only id and telefono set still
        // writes eleven entries, nine of them null markers.
        dest.writeValue(id);
        dest.writeValue(denominazione);
        dest.writeValue(descrizione);
        dest.writeValue(contatti);
        dest.writeValue(categoria);
        dest.writeValue(categoriaDettaglio);
        dest.writeValue(indirizzo);
        dest.writeValue(immagineSchedina);
        dest.writeValue(immaginePaginaDettaglio);
        dest.writeValue(immagineLogo);
        dest.writeValue(telefono);
    }

    // Android looks up this static field by the exact name CREATOR to rebuild a Merchant from a
    // Parcel and to allocate typed arrays of it.
    public static final Parcelable.Creator<Merchant> CREATOR = new Parcelable.Creator<Merchant>() {
        @SuppressWarnings({"unchecked"})
        public Merchant createFromParcel(Parcel in) {
            // Starts from the implicit no-argument constructor and assigns the fields directly, so
            // the setters are not involved when unparcelling.
            Merchant instance = new Merchant();

            // Reads must follow the exact order of writeToParcel. Every entry is a String, so the
            // casts cannot catch a swap: exchanging two of these lines would silently put, for
            // example, the description text into denominazione.
            instance.id = ((String) in.readValue(String.class.getClassLoader()));
            instance.denominazione = ((String) in.readValue(String.class.getClassLoader()));
            instance.descrizione = ((String) in.readValue(String.class.getClassLoader()));
            instance.contatti = ((String) in.readValue(String.class.getClassLoader()));
            instance.categoria = ((String) in.readValue(String.class.getClassLoader()));
            instance.categoriaDettaglio = ((String) in.readValue(String.class.getClassLoader()));
            instance.indirizzo = ((String) in.readValue(String.class.getClassLoader()));
            instance.immagineSchedina = ((String) in.readValue(String.class.getClassLoader()));
            instance.immaginePaginaDettaglio = ((String) in.readValue(String.class.getClassLoader()));
            instance.immagineLogo = ((String) in.readValue(String.class.getClassLoader()));
            instance.telefono = ((String) in.readValue(String.class.getClassLoader()));

            return instance;
        }

        public Merchant[] newArray(int size) {
            // Returns an array of the requested size whose entries start as null.
            return new Merchant[size];
        }
    };
}
