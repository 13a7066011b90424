/*
 * Holds eighteen values bound to JSON by Jackson and copied as a Parcelable: plain strings,
 * nullable Booleans, two nested Coordinate objects and two lists of Intestatario. The parcel order
 * differs from the JSON property order. Only writeToParcel and the Parcel constructor have to
 * agree with each other, and they must match entry for entry. Both list fields start as empty
 * lists, and the Parcel constructor always assigns fresh ones. Because of this, the lists are
 * non-null after Jackson fills an object from JSON that omits them, and after unparcelling.
 */
package com.velvonia.model.networking.services.getDetailTransfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Unknown JSON keys are ignored and null fields are left out of the output. NON_NULL does not drop
 * empty collections, so the two lists, which start empty, are still written as [] when nothing
 * fills them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"id", "codiceFiliale", "categoria", "numeroRapporto", "listaIntestatari", "statoRendicontazione", "statoRendicontazioneModificabile", "statoAbilitazioneMulticanale", "rapportoDiAddebito", "rapportoAbilitabileAdAddebito", "coordinate", "coordinateDaVisualizzare", "codiceTipoRapporto", "inDivisa", "rapportoEstero", "rendicontazioneAbilitata", "operativo", "listaIntestatariCompleta"})
public class Conto implements Parcelable {

    // These defaults keep the lists non-null for an object built by the no-argument constructor
    // when the incoming JSON has no such key. Callers can iterate them without a null check unless
    // a setter has stored null.
    @JsonProperty("listaIntestatari")
    private List<Intestatario> listaIntestatari = new ArrayList<Intestatario>();
    @JsonProperty("listaIntestatariCompleta")
    private List<Intestatario> listaIntestatariCompleta = new ArrayList<Intestatario>();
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
    // The flags are boxed Boolean, so each holds three states: true, false or null. Null means the
    // key was absent, and NON_NULL omits it from the output.
    @JsonProperty("statoRendicontazioneModificabile")
    private Boolean statoRendicontazioneModificabile;
    @JsonProperty("statoAbilitazioneMulticanale")
    private String statoAbilitazioneMulticanale;
    @JsonProperty("rapportoDiAddebito")
    private Boolean rapportoDiAddebito;
    @JsonProperty("rapportoAbilitabileAdAddebito")
    private Boolean rapportoAbilitabileAdAddebito;
    @JsonProperty("coordinate")
    private Coordinate coordinate;
    @JsonProperty("coordinateDaVisualizzare")
    private Coordinate coordinateDaVisualizzare;
    @JsonProperty("codiceTipoRapporto")
    private String codiceTipoRapporto;
    @JsonProperty("inDivisa")
    private Boolean inDivisa;
    @JsonProperty("rapportoEstero")
    private Boolean rapportoEstero;
    @JsonProperty("rendicontazioneAbilitata")
    private Boolean rendicontazioneAbilitata;
    @JsonProperty("operativo")
    private Boolean operativo;

    // CREATOR is the Android entry point for rebuilding a Conto. It delegates to the protected
    // Parcel constructor.
    public static final Creator<Conto> CREATOR = new Creator<Conto>() {
        @Override
        public Conto createFromParcel(Parcel in) {
            return new Conto(in);
        }

        @Override
        public Conto[] newArray(int size) {
            return new Conto[size];
        }
    };

    // Jackson needs this constructor. The list fields still get their empty-list defaults from the
    // field initializers.
    public Conto() {
    }

    // Reads the eighteen entries in the order writeToParcel writes them. The first list is read in
    // the fifth position and the complete list last. Moving a field in one method but not the
    // other misaligns every value after it.
    protected Conto(Parcel in) {
        id = in.readString();
        codiceFiliale = in.readString();
        categoria = in.readString();
        numeroRapporto = in.readString();
        // readList adds into the list it is given and does not create one, so a new ArrayList is
        // assigned first. The Intestatario class loader lets the stored elements be recreated.
        listaIntestatari = new ArrayList<Intestatario>();
        in.readList(listaIntestatari, Intestatario.class.getClassLoader());
        statoRendicontazione = in.readString();
        // readValue returns Object, so the cast restores the Boolean. Because writeValue tags a
        // null separately, a null written out comes back as null, not as false.
        statoRendicontazioneModificabile = (Boolean) in.readValue(Boolean.class.getClassLoader());
        statoAbilitazioneMulticanale = in.readString();
        rapportoDiAddebito = (Boolean) in.readValue(Boolean.class.getClassLoader());
        rapportoAbilitabileAdAddebito = (Boolean) in.readValue(Boolean.class.getClassLoader());
        coordinate = in.readParcelable(Coordinate.class.getClassLoader());
        coordinateDaVisualizzare = in.readParcelable(Coordinate.class.getClassLoader());
        codiceTipoRapporto = in.readString();
        inDivisa = (Boolean) in.readValue(Boolean.class.getClassLoader());
        rapportoEstero = (Boolean) in.readValue(Boolean.class.getClassLoader());
        rendicontazioneAbilitata = (Boolean) in.readValue(Boolean.class.getClassLoader());
        operativo = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // The complete list is read last, mirroring its last place in writeToParcel.
        listaIntestatariCompleta = new ArrayList<Intestatario>();
        in.readList(listaIntestatariCompleta, Intestatario.class.getClassLoader());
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

    // Returns the live list, not a copy, so changes made by a caller show up in this object, in
    // its JSON and in its next parcel.
    @JsonProperty("listaIntestatari")
    public List<Intestatario> getListaIntestatari() {
        return listaIntestatari;
    }

    // Stores the caller's reference as given. Passing null replaces the empty default, and
    // NON_NULL then drops the key from the JSON.
    @JsonProperty("listaIntestatari")
    public void setListaIntestatari(List<Intestatario> listaIntestatari) {
        this.listaIntestatari = listaIntestatari;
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

    @JsonProperty("coordinate")
    public Coordinate getCoordinate() {
        return coordinate;
    }

    @JsonProperty("coordinate")
    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    @JsonProperty("coordinateDaVisualizzare")
    public Coordinate getCoordinateDaVisualizzare() {
        return coordinateDaVisualizzare;
    }

    @JsonProperty("coordinateDaVisualizzare")
    public void setCoordinateDaVisualizzare(Coordinate coordinateDaVisualizzare) {
        this.coordinateDaVisualizzare = coordinateDaVisualizzare;
    }

    @JsonProperty("codiceTipoRapporto")
    public String getCodiceTipoRapporto() {
        return codiceTipoRapporto;
    }

    @JsonProperty("codiceTipoRapporto")
    public void setCodiceTipoRapporto(String codiceTipoRapporto) {
        this.codiceTipoRapporto = codiceTipoRapporto;
    }

    @JsonProperty("inDivisa")
    public Boolean getInDivisa() {
        return inDivisa;
    }

    @JsonProperty("inDivisa")
    public void setInDivisa(Boolean inDivisa) {
        this.inDivisa = inDivisa;
    }

    @JsonProperty("rapportoEstero")
    public Boolean getRapportoEstero() {
        return rapportoEstero;
    }

    @JsonProperty("rapportoEstero")
    public void setRapportoEstero(Boolean rapportoEstero) {
        this.rapportoEstero = rapportoEstero;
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
    public List<Intestatario> getListaIntestatariCompleta() {
        return listaIntestatariCompleta;
    }

    @JsonProperty("listaIntestatariCompleta")
    public void setListaIntestatariCompleta(List<Intestatario> listaIntestatariCompleta) {
        this.listaIntestatariCompleta = listaIntestatariCompleta;
    }

    // Returning 0 declares that no file descriptors are written into the parcel.
    @Override
    public int describeContents() {
        return 0;
    }

    // Strings use writeString, the Booleans use writeValue so null is kept, the lists use
    // writeList, and the Coordinate fields use writeParcelable. Every entry is written even when
    // it is null, which keeps the count and positions fixed at eighteen.
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(codiceFiliale);
        parcel.writeString(categoria);
        parcel.writeString(numeroRapporto);
        parcel.writeList(listaIntestatari);
        parcel.writeString(statoRendicontazione);
        parcel.writeValue(statoRendicontazioneModificabile);
        parcel.writeString(statoAbilitazioneMulticanale);
        parcel.writeValue(rapportoDiAddebito);
        parcel.writeValue(rapportoAbilitabileAdAddebito);
        // The flags value i goes on to the nested Coordinate writers, matching the two
        // readParcelable calls in the constructor.
        parcel.writeParcelable(coordinate, i);
        parcel.writeParcelable(coordinateDaVisualizzare, i);
        parcel.writeString(codiceTipoRapporto);
        parcel.writeValue(inDivisa);
        parcel.writeValue(rapportoEstero);
        parcel.writeValue(rendicontazioneAbilitata);
        parcel.writeValue(operativo);
        parcel.writeList(listaIntestatariCompleta);
    }
}
