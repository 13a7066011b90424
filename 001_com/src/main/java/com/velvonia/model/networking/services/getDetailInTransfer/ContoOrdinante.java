/*
 * Binds a JSON account object to a bean and also flattens it into an Android Parcel so it can be
 * passed between components. Jackson fills the fields through the annotated setters. writeToParcel
 * writes the same fifteen values in a fixed sequence, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in exactly that sequence. Strings use writeString and
 * readString, while the boxed Boolean flags use writeValue and readValue, so nulls survive the
 * round trip. A Parcel has no field names, so a new field must go at the same position in both
 * writeToParcel and the Parcel constructor; otherwise every later value lands in the wrong field.
 */
package com.velvonia.model.networking.services.getDetailInTransfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "id",
    "codiceFiliale",
    "categoria",
    "numeroRapporto",
    "statoRendicontazione",
    "statoRendicontazioneModificabile",
    "statoAbilitazioneMulticanale",
    "rapportoDiAddebito",
    "rapportoAbilitabileAdAddebito",
    "codiceTipoRapporto",
    "rapportoEstero",
    "inDivisa",
    "rendicontazioneAbilitata",
    "operativo",
    "listaIntestatariCompleta"
})
@JsonIgnoreProperties(ignoreUnknown=true)
public class ContoOrdinante implements Parcelable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("codiceFiliale")
    private String codiceFiliale;
    @JsonProperty("categoria")
    private String categoria;
    @JsonProperty("numeroRapporto")
    private String numeroRapporto;
    @JsonProperty("statoRendicontazione")
    private String statoRendicontazione;
    // Boxed so that null, meaning absent, is kept apart from false through both JSON and the
    // Parcel.
    @JsonProperty("statoRendicontazioneModificabile")
    private Boolean statoRendicontazioneModificabile;
    @JsonProperty("statoAbilitazioneMulticanale")
    private String statoAbilitazioneMulticanale;
    @JsonProperty("rapportoDiAddebito")
    private Boolean rapportoDiAddebito;
    @JsonProperty("rapportoAbilitabileAdAddebito")
    private Boolean rapportoAbilitabileAdAddebito;
    @JsonProperty("codiceTipoRapporto")
    private String codiceTipoRapporto;
    @JsonProperty("rapportoEstero")
    private Boolean rapportoEstero;
    @JsonProperty("inDivisa")
    private Boolean inDivisa;
    @JsonProperty("rendicontazioneAbilitata")
    private Boolean rendicontazioneAbilitata;
    @JsonProperty("operativo")
    private Boolean operativo;
    // Starts as an empty list, so a response without this key gives an empty list rather than
    // null, and serialization writes it as an empty array.
    @JsonProperty("listaIntestatariCompleta")
    private List<Object> listaIntestatariCompleta = new ArrayList<Object>();

    // Android finds this public static field by the name CREATOR when rebuilding instances, so
    // renaming or removing it makes unparceling fail. newArray supplies correctly typed arrays
    // when a parcel holds several of these objects.
    public static final Creator<ContoOrdinante> CREATOR = new Creator<ContoOrdinante>() {
        @Override
        public ContoOrdinante createFromParcel(Parcel parcel) {
            return new ContoOrdinante(parcel);
        }

        @Override
        public ContoOrdinante[] newArray(int size) {
            return new ContoOrdinante[size];
        }
    };

    // Jackson needs this no-argument constructor to create the bean before calling the setters.
    // Declaring the Parcel constructor removes the implicit default constructor, so this one must
    // stay.
    public ContoOrdinante() {}

    // Reads the values strictly in the order writeToParcel wrote them, because position is the
    // only key a Parcel has.
    protected ContoOrdinante(Parcel parcel) {

        id = parcel.readString();
        codiceFiliale = parcel.readString();
        categoria = parcel.readString();
        numeroRapporto = parcel.readString();
        statoRendicontazione = parcel.readString();
        // readValue returns the tagged value that writeValue stored, including null, and the cast
        // restores the Boolean. A plain boolean read could not bring back the null state.
        statoRendicontazioneModificabile = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        statoAbilitazioneMulticanale = parcel.readString();
        rapportoDiAddebito = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        rapportoAbilitabileAdAddebito = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        codiceTipoRapporto = parcel.readString();
        rapportoEstero = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        inDivisa = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        rendicontazioneAbilitata = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        operativo = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        // A fresh ArrayList replaces the field's initial list before readList fills it, so the
        // rebuilt object does not share a list with the instance that was written.
        listaIntestatariCompleta = new ArrayList<Object>();
        // When the written list was null, writeList stores a negative length, so readList adds
        // nothing. The rebuilt object then holds an empty list instead of null.
        parcel.readList(listaIntestatariCompleta, Object.class.getClassLoader());
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("codiceFiliale")
    public String getCodiceFiliale() {
        return codiceFiliale;
    }

    @JsonProperty("codiceFiliale")
    public void setCodiceFiliale(String codiceFiliale) {
        this.codiceFiliale = codiceFiliale;
    }

    @JsonProperty("categoria")
    public String getCategoria() {
        return categoria;
    }

    @JsonProperty("categoria")
    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    @JsonProperty("numeroRapporto")
    public String getNumeroRapporto() {
        return numeroRapporto;
    }

    @JsonProperty("numeroRapporto")
    public void setNumeroRapporto(String numeroRapporto) {
        this.numeroRapporto = numeroRapporto;
    }

    @JsonProperty("statoRendicontazione")
    public String getStatoRendicontazione() {
        return statoRendicontazione;
    }

    @JsonProperty("statoRendicontazione")
    public void setStatoRendicontazione(String statoRendicontazione) {
        this.statoRendicontazione = statoRendicontazione;
    }

    @JsonProperty("statoRendicontazioneModificabile")
    public Boolean getStatoRendicontazioneModificabile() {
        return statoRendicontazioneModificabile;
    }

    @JsonProperty("statoRendicontazioneModificabile")
    public void setStatoRendicontazioneModificabile(Boolean statoRendicontazioneModificabile) {
        this.statoRendicontazioneModificabile = statoRendicontazioneModificabile;
    }

    @JsonProperty("statoAbilitazioneMulticanale")
    public String getStatoAbilitazioneMulticanale() {
        return statoAbilitazioneMulticanale;
    }

    @JsonProperty("statoAbilitazioneMulticanale")
    public void setStatoAbilitazioneMulticanale(String statoAbilitazioneMulticanale) {
        this.statoAbilitazioneMulticanale = statoAbilitazioneMulticanale;
    }

    @JsonProperty("rapportoDiAddebito")
    public Boolean getRapportoDiAddebito() {
        return rapportoDiAddebito;
    }

    @JsonProperty("rapportoDiAddebito")
    public void setRapportoDiAddebito(Boolean rapportoDiAddebito) {
        this.rapportoDiAddebito = rapportoDiAddebito;
    }

    @JsonProperty("rapportoAbilitabileAdAddebito")
    public Boolean getRapportoAbilitabileAdAddebito() {
        return rapportoAbilitabileAdAddebito;
    }

    @JsonProperty("rapportoAbilitabileAdAddebito")
    public void setRapportoAbilitabileAdAddebito(Boolean rapportoAbilitabileAdAddebito) {
        this.rapportoAbilitabileAdAddebito = rapportoAbilitabileAdAddebito;
    }

    @JsonProperty("codiceTipoRapporto")
    public String getCodiceTipoRapporto() {
        return codiceTipoRapporto;
    }

    @JsonProperty("codiceTipoRapporto")
    public void setCodiceTipoRapporto(String codiceTipoRapporto) {
        this.codiceTipoRapporto = codiceTipoRapporto;
    }

    @JsonProperty("rapportoEstero")
    public Boolean getRapportoEstero() {
        return rapportoEstero;
    }

    @JsonProperty("rapportoEstero")
    public void setRapportoEstero(Boolean rapportoEstero) {
        this.rapportoEstero = rapportoEstero;
    }

    @JsonProperty("inDivisa")
    public Boolean getInDivisa() {
        return inDivisa;
    }

    @JsonProperty("inDivisa")
    public void setInDivisa(Boolean inDivisa) {
        this.inDivisa = inDivisa;
    }

    @JsonProperty("rendicontazioneAbilitata")
    public Boolean getRendicontazioneAbilitata() {
        return rendicontazioneAbilitata;
    }

    @JsonProperty("rendicontazioneAbilitata")
    public void setRendicontazioneAbilitata(Boolean rendicontazioneAbilitata) {
        this.rendicontazioneAbilitata = rendicontazioneAbilitata;
    }

    @JsonProperty("operativo")
    public Boolean getOperativo() {
        return operativo;
    }

    @JsonProperty("operativo")
    public void setOperativo(Boolean operativo) {
        this.operativo = operativo;
    }

    @JsonProperty("listaIntestatariCompleta")
    public List<Object> getListaIntestatariCompleta() {
        return listaIntestatariCompleta;
    }

    @JsonProperty("listaIntestatariCompleta")
    public void setListaIntestatariCompleta(List<Object> listaIntestatariCompleta) {
        this.listaIntestatariCompleta = listaIntestatariCompleta;
    }

    // Zero means the flattened form contains no file descriptors.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes in the exact sequence the Parcel constructor reads: five strings, then flags and
    // strings interleaved as listed, then the list. For example, statoAbilitazioneMulticanale sits
    // between the first two writeValue calls on both sides.
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(codiceFiliale);
        parcel.writeString(categoria);
        parcel.writeString(numeroRapporto);
        parcel.writeString(statoRendicontazione);
        parcel.writeValue(statoRendicontazioneModificabile);
        parcel.writeString(statoAbilitazioneMulticanale);
        parcel.writeValue(rapportoDiAddebito);
        parcel.writeValue(rapportoAbilitabileAdAddebito);
        parcel.writeString(codiceTipoRapporto);
        parcel.writeValue(rapportoEstero);
        parcel.writeValue(inDivisa);
        parcel.writeValue(rendicontazioneAbilitata);
        parcel.writeValue(operativo);
        // writeList writes each element with writeValue, so every element must be a type
        // writeValue supports, such as strings, boxed primitives, maps, lists, Parcelable or
        // Serializable objects. Any other element throws a RuntimeException here.
        parcel.writeList(listaIntestatariCompleta);

    }
}
