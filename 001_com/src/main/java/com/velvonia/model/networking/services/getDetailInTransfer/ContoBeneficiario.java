/*
 * Maps a JSON account object with fifteen keys to a plain Jackson bean. The keys cover strings,
 * boxed Boolean flags, two nested objects typed Coordinate and CoordinateDaVisualizzare, and an
 * untyped list. Jackson fills the bean by calling the annotated setters and reads it back through
 * the getters, and no method checks or converts a value. The flags are boxed Boolean, so a key
 * missing from the JSON stays null and, under the NON_NULL rule, is left out again on output,
 * which a primitive false could not express. The class does not implement Parcelable, so unlike
 * ContoOrdinante it cannot go into a Bundle or Intent as a Parcelable.
 */
package com.velvonia.model.networking.services.getDetailInTransfer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * The listed order fixes the key order on output. It includes coordinate and
 * coordinateDaVisualizzare, which ContoOrdinante's list lacks, while codiceFiliale and categoria
 * appear only there.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "id",
    "numeroRapporto",
    "statoRendicontazione",
    "statoRendicontazioneModificabile",
    "statoAbilitazioneMulticanale",
    "rapportoDiAddebito",
    "rapportoAbilitabileAdAddebito",
    "coordinate",
    "coordinateDaVisualizzare",
    "codiceTipoRapporto",
    "rapportoEstero",
    "inDivisa",
    "rendicontazioneAbilitata",
    "operativo",
    "listaIntestatariCompleta"
})
@JsonIgnoreProperties(ignoreUnknown=true)
public class ContoBeneficiario {

    // Identifiers and codes are kept as Strings, so a JSON string value is stored exactly as sent,
    // with no numeric parsing.
    @JsonProperty("id")
    private String id;
    @JsonProperty("numeroRapporto")
    private String numeroRapporto;
    @JsonProperty("statoRendicontazione")
    private String statoRendicontazione;
    // Boxed flags have three states: true, false, and null when the key was absent or JSON null. A
    // caller that unboxes with if (getX()) gets a NullPointerException on null, so compare with
    // Boolean.TRUE.equals instead.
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
    private CoordinateDaVisualizzare coordinateDaVisualizzare;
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
    // The list starts empty, so a response without this key gives an empty list from the getter
    // instead of null. NON_NULL does not suppress an empty list, so serializing writes an empty
    // array. An explicit JSON null goes through the setter and replaces the list with null. The
    // elements are untyped, so Jackson fills them with maps, lists, strings, numbers or booleans
    // as the JSON dictates.
    @JsonProperty("listaIntestatariCompleta")
    private List<Object> listaIntestatariCompleta = new ArrayList<Object>();

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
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

    @JsonProperty("coordinate")
    public Coordinate getCoordinate() {
        return coordinate;
    }

    @JsonProperty("coordinate")
    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    @JsonProperty("coordinateDaVisualizzare")
    public CoordinateDaVisualizzare getCoordinateDaVisualizzare() {
        return coordinateDaVisualizzare;
    }

    @JsonProperty("coordinateDaVisualizzare")
    public void setCoordinateDaVisualizzare(CoordinateDaVisualizzare coordinateDaVisualizzare) {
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

    // Returns the stored list itself, so adding to it changes this object's state and its next
    // serialization.
    @JsonProperty("listaIntestatariCompleta")
    public List<Object> getListaIntestatariCompleta() {
        return listaIntestatariCompleta;
    }

    // Keeps the caller's list by reference, so later changes to that list show up here. Passing
    // null makes the getter return null.
    @JsonProperty("listaIntestatariCompleta")
    public void setListaIntestatariCompleta(List<Object> listaIntestatariCompleta) {
        this.listaIntestatariCompleta = listaIntestatariCompleta;
    }
}
