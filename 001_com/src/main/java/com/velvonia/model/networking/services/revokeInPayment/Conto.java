/*
 * Holds one JSON object under sixteen keys, read and written by Jackson through the annotated
 * getters and setters. Within these files it is reached only as the conto value of Ordinante,
 * which sits under ordinante in the revoke response payload. Unknown keys in incoming JSON are
 * skipped, null properties are left out on output, and output key order follows the list on the
 * class. Every getter and setter is a plain pass-through with no checks, so any value, null
 * included, is stored exactly as given.
 */
package com.velvonia.model.networking.services.revokeInPayment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * ignoreUnknown keeps parsing working when the server sends keys not mapped here. NON_NULL drops
 * every null property on write, so a Conto with only id set serializes to a single key. Keys named
 * in the order list but not mapped are ignored, and mapped keys missing from it are written after
 * the listed ones.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "codiceFiliale",
        "categoria",
        "numeroRapporto",
        "filiale",
        "statoRendicontazione",
        "statoRendicontazioneModificabile",
        "statoAbilitazioneMulticanale",
        "rapportoDiAddebito",
        "rapportoAbilitabileAdAddebito",
        "inDivisa",
        "rapportoEstero",
        "codiceTipoRapporto",
        "listaIntestatariCompleta",
        "rendicontazioneAbilitata",
        "operativo"
})
public class Conto {

    // Each property repeats the same @JsonProperty name on field, getter and setter; when renaming
    // a JSON key, change all three together, since Jackson joins them by that name.
    @JsonProperty("id")
    private String id;
    @JsonProperty("codiceFiliale")
    private String codiceFiliale;
    @JsonProperty("categoria")
    private String categoria;
    @JsonProperty("numeroRapporto")
    private String numeroRapporto;
    // Nested object bound to the Filiale type; it stays null when the key is absent or null, and
    // is then left out on output.
    @JsonProperty("filiale")
    private Filiale filiale;
    @JsonProperty("statoRendicontazione")
    private String statoRendicontazione;
    // Boolean properties are boxed, so each has three states: null when the key is missing or
    // null, otherwise true or false. Testing one directly in an if unboxes it and throws
    // NullPointerException on null.
    @JsonProperty("statoRendicontazioneModificabile")
    private Boolean statoRendicontazioneModificabile;
    @JsonProperty("statoAbilitazioneMulticanale")
    private String statoAbilitazioneMulticanale;
    @JsonProperty("rapportoDiAddebito")
    private Boolean rapportoDiAddebito;
    @JsonProperty("rapportoAbilitabileAdAddebito")
    private Boolean rapportoAbilitabileAdAddebito;
    @JsonProperty("inDivisa")
    private Boolean inDivisa;
    @JsonProperty("rapportoEstero")
    private Boolean rapportoEstero;
    @JsonProperty("codiceTipoRapporto")
    private String codiceTipoRapporto;
    // Starts as an empty ArrayList, so JSON without this key still yields an empty list, which
    // NON_NULL does not drop and which is written back as []. An explicit null in the JSON goes
    // through the setter and replaces the list with null. Elements are typed Object, so Jackson
    // fills them with maps, lists, strings, numbers or booleans matching each JSON element.
    @JsonProperty("listaIntestatariCompleta")
    private List<Object> listaIntestatariCompleta = new ArrayList<Object>();
    @JsonProperty("rendicontazioneAbilitata")
    private Boolean rendicontazioneAbilitata;
    @JsonProperty("operativo")
    private Boolean operativo;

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

    @JsonProperty("filiale")
    public Filiale getFiliale() {
        return filiale;
    }

    @JsonProperty("filiale")
    public void setFiliale(Filiale filiale) {
        this.filiale = filiale;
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

    @JsonProperty("codiceTipoRapporto")
    public String getCodiceTipoRapporto() {
        return codiceTipoRapporto;
    }

    @JsonProperty("codiceTipoRapporto")
    public void setCodiceTipoRapporto(String codiceTipoRapporto) {
        this.codiceTipoRapporto = codiceTipoRapporto;
    }

    // Returns the held list itself, so changes the caller makes to it change this Conto.
    @JsonProperty("listaIntestatariCompleta")
    public List<Object> getListaIntestatariCompleta() {
        return listaIntestatariCompleta;
    }

    // Stores the given reference as is; passing null makes the getter return null and the key be
    // left out on output.
    @JsonProperty("listaIntestatariCompleta")
    public void setListaIntestatariCompleta(List<Object> listaIntestatariCompleta) {
        this.listaIntestatariCompleta = listaIntestatariCompleta;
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

}
