/*
 * Jackson-bound record holding address, coordinate, code and contact values plus nested data. It
 * holds two lists, of Orarus and of OrariCassa, one DatiSoa and one OrariMap, and is itself nested
 * inside ElencoDirettorus. Deserialization assigns each declared key through its annotated setter.
 * Undeclared keys land in additionalProperties through the any-setter and are written back flat by
 * the any-getter. No method here validates or converts a value, so dates, times and codes keep
 * whatever form the JSON carried.
 */
package com.velvonia.model.networking.services.elencoDirettoriFiliale.response;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NON_NULL leaves null properties out of the written JSON. The two list fields start empty,
 * though, so they are written as [] unless set to null. The order list fixes the key order in
 * output.
 */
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
        "geolocLevel",
        "cab",
        "codiceFiliale",
        "codiceSocieta",
        "numeroTelefono",
        "numeroFax",
        "categoria1",
        "categoria2",
        "mailDirettore",
        "orari",
        "orariCassa",
        "codiceTipoFiliale",
        "datiSoa",
        "ctf",
        "orariMap",
        "nomeBanca"
})
public class Filiale {

    @JsonProperty("chiave")
    private String chiave;
    @JsonProperty("descrizioneAzienda")
    private String descrizioneAzienda;
    // Boxed Double, so an absent coordinate stays null and is omitted from output rather than
    // reading as 0.0. A caller that unboxes it without a null check gets a NullPointerException.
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
    // Boxed Long for the same reason: a missing value stays null instead of 0. No unit or format
    // is applied here; the number is stored as received.
    @JsonProperty("dataAggiornamento")
    private Long dataAggiornamento;
    @JsonProperty("geolocLevel")
    private String geolocLevel;
    @JsonProperty("cab")
    private String cab;
    // Not linked to ElencoDirettorus.codiceFiliale; each is set from its own JSON key and the two
    // may differ.
    @JsonProperty("codiceFiliale")
    private String codiceFiliale;
    @JsonProperty("codiceSocieta")
    private String codiceSocieta;
    @JsonProperty("numeroTelefono")
    private String numeroTelefono;
    @JsonProperty("numeroFax")
    private String numeroFax;
    @JsonProperty("categoria1")
    private String categoria1;
    @JsonProperty("categoria2")
    private String categoria2;
    @JsonProperty("mailDirettore")
    private String mailDirettore;
    // Starts as an empty mutable list, so a response without "orari" yields an empty list rather
    // than null. An explicit JSON null still reaches the setter and replaces the list with null.
    @JsonProperty("orari")
    private List<Orarus> orari = new ArrayList<>();
    // Same default as orari: empty when the key is absent, null only if set to null.
    @JsonProperty("orariCassa")
    private List<OrariCassa> orariCassa = new ArrayList<>();
    @JsonProperty("codiceTipoFiliale")
    private String codiceTipoFiliale;
    // Nested object read and written with DatiSoa's own annotations; it stays null when the key is
    // absent and is then left out of output.
    @JsonProperty("datiSoa")
    private DatiSoa datiSoa;
    @JsonProperty("ctf")
    private String ctf;
    // Stays null when "orariMap" is absent and is then omitted on output; when present it is bound
    // using OrariMap's own mapping.
    @JsonProperty("orariMap")
    private OrariMap orariMap;
    @JsonProperty("nomeBanca")
    private String nomeBanca;
    // Catch-all for input keys outside the declared ones; JsonIgnore stops it being written as a
    // nested object, and the any-getter spreads its entries at the top level.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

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

    @JsonProperty("codiceFiliale")
    public String getCodiceFiliale() {
        return codiceFiliale;
    }

    @JsonProperty("codiceFiliale")
    public void setCodiceFiliale(String codiceFiliale) {
        this.codiceFiliale = codiceFiliale;
    }

    @JsonProperty("codiceSocieta")
    public String getCodiceSocieta() {
        return codiceSocieta;
    }

    @JsonProperty("codiceSocieta")
    public void setCodiceSocieta(String codiceSocieta) {
        this.codiceSocieta = codiceSocieta;
    }

    @JsonProperty("numeroTelefono")
    public String getNumeroTelefono() {
        return numeroTelefono;
    }

    @JsonProperty("numeroTelefono")
    public void setNumeroTelefono(String numeroTelefono) {
        this.numeroTelefono = numeroTelefono;
    }

    @JsonProperty("numeroFax")
    public String getNumeroFax() {
        return numeroFax;
    }

    @JsonProperty("numeroFax")
    public void setNumeroFax(String numeroFax) {
        this.numeroFax = numeroFax;
    }

    @JsonProperty("categoria1")
    public String getCategoria1() {
        return categoria1;
    }

    @JsonProperty("categoria1")
    public void setCategoria1(String categoria1) {
        this.categoria1 = categoria1;
    }

    @JsonProperty("categoria2")
    public String getCategoria2() {
        return categoria2;
    }

    @JsonProperty("categoria2")
    public void setCategoria2(String categoria2) {
        this.categoria2 = categoria2;
    }

    @JsonProperty("mailDirettore")
    public String getMailDirettore() {
        return mailDirettore;
    }

    @JsonProperty("mailDirettore")
    public void setMailDirettore(String mailDirettore) {
        this.mailDirettore = mailDirettore;
    }

    // Returns the stored list itself, so adding or removing entries through the result changes
    // this Filiale directly.
    @JsonProperty("orari")
    public List<Orarus> getOrari() {
        return orari;
    }

    // Stores the given list without copying. Passing null replaces the empty default, and getOrari
    // then returns null.
    @JsonProperty("orari")
    public void setOrari(List<Orarus> orari) {
        this.orari = orari;
    }

    @JsonProperty("orariCassa")
    public List<OrariCassa> getOrariCassa() {
        return orariCassa;
    }

    // Same behaviour as setOrari: the list is kept by reference, and null overrides the empty
    // default.
    @JsonProperty("orariCassa")
    public void setOrariCassa(List<OrariCassa> orariCassa) {
        this.orariCassa = orariCassa;
    }

    @JsonProperty("codiceTipoFiliale")
    public String getCodiceTipoFiliale() {
        return codiceTipoFiliale;
    }

    @JsonProperty("codiceTipoFiliale")
    public void setCodiceTipoFiliale(String codiceTipoFiliale) {
        this.codiceTipoFiliale = codiceTipoFiliale;
    }

    @JsonProperty("datiSoa")
    public DatiSoa getDatiSoa() {
        return datiSoa;
    }

    @JsonProperty("datiSoa")
    public void setDatiSoa(DatiSoa datiSoa) {
        this.datiSoa = datiSoa;
    }

    @JsonProperty("ctf")
    public String getCtf() {
        return ctf;
    }

    @JsonProperty("ctf")
    public void setCtf(String ctf) {
        this.ctf = ctf;
    }

    @JsonProperty("orariMap")
    public OrariMap getOrariMap() {
        return orariMap;
    }

    @JsonProperty("orariMap")
    public void setOrariMap(OrariMap orariMap) {
        this.orariMap = orariMap;
    }

    @JsonProperty("nomeBanca")
    public String getNomeBanca() {
        return nomeBanca;
    }

    @JsonProperty("nomeBanca")
    public void setNomeBanca(String nomeBanca) {
        this.nomeBanca = nomeBanca;
    }

    // Live map, not a copy; edits by the caller affect the next serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // If the same unknown key arrives twice, the second put replaces the first, so only the last
    // value is kept.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
