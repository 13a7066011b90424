/*
 * Ordering party of a SEPA execution, mapped to and from JSON by Jackson and passed through a
 * Parcel. Null fields are omitted from the JSON output, and every field, including the numeric
 * category, may be null.
 */
package com.velvonia.model.networking.services.transactionsepaexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"idRapporto", "nominativo", "conto", "filiale", "categoriaOrdinante", "indirizzo"})
public class Ordinante implements Parcelable {

    // Serialized as idRapporto, whereas the SEPA execution payload has a field of the same name
    // that it keeps out of JSON.
    @JsonProperty("idRapporto")
    private String idRapporto;
    @JsonProperty("nominativo")
    private String nominativo;
    // The account is a plain string here, unlike the Rapporto object used by Beneficiario.
    @JsonProperty("conto")
    private String conto;
    @JsonProperty("filiale")
    private String filiale;
    // A boxed Long, so an absent category stays null instead of defaulting to zero.
    @JsonProperty("categoriaOrdinante")
    private Long categoriaOrdinante;
    @JsonProperty("indirizzo")
    private String indirizzo;

    /**
     * @return The idRapporto
     */
    @JsonProperty("idRapporto")
    public String getIdRapporto() {
        return idRapporto;
    }

    /**
     * @param idRapporto The idRapporto
     */
    @JsonProperty("idRapporto")
    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    /**
     * @return The nominativo
     */
    @JsonProperty("nominativo")
    public String getNominativo() {
        return nominativo;
    }

    /**
     * @param nominativo The nominativo
     */
    @JsonProperty("nominativo")
    public void setNominativo(String nominativo) {
        this.nominativo = nominativo;
    }

    /**
     * @return The conto
     */
    @JsonProperty("conto")
    public String getConto() {
        return conto;
    }

    /**
     * @param conto The conto
     */
    @JsonProperty("conto")
    public void setConto(String conto) {
        this.conto = conto;
    }

    /**
     * @return The filiale
     */
    @JsonProperty("filiale")
    public String getFiliale() {
        return filiale;
    }

    /**
     * @param filiale The filiale
     */
    @JsonProperty("filiale")
    public void setFiliale(String filiale) {
        this.filiale = filiale;
    }

    /**
     * @return The categoriaOrdinante
     */
    @JsonProperty("categoriaOrdinante")
    public Long getCategoriaOrdinante() {
        return categoriaOrdinante;
    }

    /**
     * @param categoriaOrdinante The categoriaOrdinante
     */
    @JsonProperty("categoriaOrdinante")
    public void setCategoriaOrdinante(Long categoriaOrdinante) {
        this.categoriaOrdinante = categoriaOrdinante;
    }

    /**
     * @return The indirizzo
     */
    @JsonProperty("indirizzo")
    public String getIndirizzo() {
        return indirizzo;
    }

    /**
     * @param indirizzo The indirizzo
     */
    @JsonProperty("indirizzo")
    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order, field by field.
        dest.writeString(this.idRapporto);
        dest.writeString(this.nominativo);
        dest.writeString(this.conto);
        dest.writeString(this.filiale);
        // writeValue is used instead of writeLong because it stores a type tag and accepts null;
        // passing a null Long to writeLong would throw a NullPointerException when it is unboxed.
        dest.writeValue(this.categoriaOrdinante);
        dest.writeString(this.indirizzo);
    }

    // Jackson needs this constructor, because the Parcel constructor removes the implicit default
    // one.
    public Ordinante() {
    }

    protected Ordinante(Parcel in) {
        this.idRapporto = in.readString();
        this.nominativo = in.readString();
        this.conto = in.readString();
        this.filiale = in.readString();
        // readValue returns the stored Long or null, so a written 3 comes back as 3L and a written
        // null comes back as null; the cast is needed because readValue returns Object.
        this.categoriaOrdinante = (Long) in.readValue(Long.class.getClassLoader());
        this.indirizzo = in.readString();
    }

    // Android uses this to recreate Ordinante objects and arrays from a Parcel.
    public static final Parcelable.Creator<Ordinante> CREATOR = new Parcelable.Creator<Ordinante>() {
        @Override
        public Ordinante createFromParcel(Parcel source) {
            return new Ordinante(source);
        }

        @Override
        public Ordinante[] newArray(int size) {
            return new Ordinante[size];
        }
    };
}
