/*
 * Full record of one bank branch as returned by the geolocation services: identity codes, address,
 * contacts, coordinates, and opening hours both as day-by-day lists and as summary bands. Unknown
 * keys are skipped on reading and null fields are left out on writing. The float and long fields
 * are always written, because primitives are never null. Getters and setters only copy values and
 * do no checking.
 */
package com.velvonia.model.networking.services.dettaglioFilialeGeoloc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FilialeGeoloc {

    /**
     * The request payloads in this package carry abi, codiceFiliale and chiave keys as well, so
     * these three values can be copied from a record into a new request.
     */
    @JsonProperty("chiave")
    private String chiave;

    @JsonProperty("abi")
    private String abi;

    @JsonProperty("indirizzo")
    private String indirizzo;

    /**
     * Coordinates are floats, so an absent key reads as 0.0. A float keeps only about seven
     * significant decimal digits, so finer digits of a coordinate are rounded when read.
     */
    @JsonProperty("longitudine")
    private float longitudine;

    @JsonProperty("latitudine")
    private float latitudine;

    @JsonProperty("nomeBanca")
    private String nomeBanca;

    @JsonProperty("descrizioneAzienda")
    private String descrizioneAzienda;

    /**
     * Distance arrives as text, not a number, so any sorting or arithmetic must parse it first.
     */
    @JsonProperty("distanza")
    private String distanza;

    /**
     * cab, cap and codiceProvincia are kept as strings, so leading zeros in these codes survive
     * reading and writing.
     */
    @JsonProperty("cab")
    private String cab;

    @JsonProperty("cap")
    private String cap;

    @JsonProperty("codiceProvincia")
    private String codiceProvincia;

    /**
     * A primitive long, so an absent key reads as 0 and cannot be told apart from a real zero
     * value.
     */
    @JsonProperty("dataAggiornamento")
    private long dataAggiornamento;

    @JsonProperty("codiceFiliale")
    private String codiceFiliale;

    @JsonProperty("codiceSocieta")
    private String codiceSocieta;

    @JsonProperty("numeroFax")
    private String numeroFax;

    @JsonProperty("numeroTelefono")
    private String numeroTelefono;

    @JsonProperty("categoria1")
    private String categoria1;

    @JsonProperty("categoria2")
    private String categoria2;

    @JsonProperty("mailDirettore")
    private String mailDirettore;

    @JsonProperty("codiceTipoFiliale")
    private String codiceTipoFiliale;

    /**
     * Day-by-day opening times as Orario entries; null, not empty, when the key is missing.
     */
    @JsonProperty("orari")
    private List<Orario> orari;

    /**
     * Same shape as orari, but for the cash desk under the "orariCassa" key.
     */
    @JsonProperty("orariCassa")
    private List<Orario> orariCassa;

    @JsonProperty("descrizioneFiliale")
    private String descrizioneFiliale;

    @JsonProperty("comune")
    private String comune;

    /**
     * Summary band for the counter; the cash-desk band below uses the same FasciaOraria type.
     * Either one is null when its key is missing.
     */
    @JsonProperty("fasciaOrarioSportelloFiliale")
    private FasciaOraria fasciaOrarioSportelloFiliale;

    @JsonProperty("fasciaOrarioCassaFiliale")
    private FasciaOraria fasciaOrarioCassaFiliale;

    public String getChiave() {
        return chiave;
    }

    public void setChiave(String chiave) {
        this.chiave = chiave;
    }

    public String getDescrizioneAzienda() {
        return descrizioneAzienda;
    }

    public void setDescrizioneAzienda(String descrizioneAzienda) {
        this.descrizioneAzienda = descrizioneAzienda;
    }

    /**
     * Returns 0.0 when the reply had no latitude, so a missing value looks like a real position on
     * the equator.
     */
    public float getLatitudine() {
        return latitudine;
    }

    public void setLatitudine(float latitudine) {
        this.latitudine = latitudine;
    }

    public float getLongitudine() {
        return longitudine;
    }

    public void setLongitudine(float longitudine) {
        this.longitudine = longitudine;
    }

    public String getAbi() {
        return abi;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    public String getComune() {
        return comune;
    }

    public void setComune(String comune) {
        this.comune = comune;
    }

    public String getCap() {
        return cap;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }

    public String getCodiceProvincia() {
        return codiceProvincia;
    }

    public void setCodiceProvincia(String codiceProvincia) {
        this.codiceProvincia = codiceProvincia;
    }

    public long getDataAggiornamento() {
        return dataAggiornamento;
    }

    public void setDataAggiornamento(long dataAggiornamento) {
        this.dataAggiornamento = dataAggiornamento;
    }

    public String getCab() {
        return cab;
    }

    public void setCab(String cab) {
        this.cab = cab;
    }

    public String getCodiceFiliale() {
        return codiceFiliale;
    }

    public void setCodiceFiliale(String codiceFiliale) {
        this.codiceFiliale = codiceFiliale;
    }

    public String getCodiceSocieta() {
        return codiceSocieta;
    }

    public void setCodiceSocieta(String codiceSocieta) {
        this.codiceSocieta = codiceSocieta;
    }

    public String getNumeroFax() {
        return numeroFax;
    }

    public void setNumeroFax(String numeroFax) {
        this.numeroFax = numeroFax;
    }

    public String getNumeroTelefono() {
        return numeroTelefono;
    }

    public void setNumeroTelefono(String numeroTelefono) {
        this.numeroTelefono = numeroTelefono;
    }

    public String getCategoria1() {
        return categoria1;
    }

    public void setCategoria1(String categoria1) {
        this.categoria1 = categoria1;
    }

    public String getCategoria2() {
        return categoria2;
    }

    public void setCategoria2(String categoria2) {
        this.categoria2 = categoria2;
    }

    public String getMailDirettore() {
        return mailDirettore;
    }

    public void setMailDirettore(String mailDirettore) {
        this.mailDirettore = mailDirettore;
    }

    public String getCodiceTipoFiliale() {
        return codiceTipoFiliale;
    }

    public void setCodiceTipoFiliale(String codiceTipoFiliale) {
        this.codiceTipoFiliale = codiceTipoFiliale;
    }

    public List<Orario> getOrari() {
        return orari;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to it show in this record;
     * getOrari likewise hands out the stored list.
     */
    public void setOrari(List<Orario> orari) {
        this.orari = orari;
    }

    public List<Orario> getOrariCassa() {
        return orariCassa;
    }

    public void setOrariCassa(List<Orario> orariCassa) {
        this.orariCassa = orariCassa;
    }

    public String getDescrizioneFiliale() {
        return descrizioneFiliale;
    }

    public void setDescrizioneFiliale(String descrizioneFiliale) {
        this.descrizioneFiliale = descrizioneFiliale;
    }

    public String getNomeBanca() {
        return nomeBanca;
    }

    public void setNomeBanca(String nomeBanca) {
        this.nomeBanca = nomeBanca;
    }

    public String getDistanza() {
        return distanza;
    }

    public void setDistanza(String distanza) {
        this.distanza = distanza;
    }

    public FasciaOraria getFasciaOrarioSportelloFiliale() {
        return fasciaOrarioSportelloFiliale;
    }

    /**
     * Replaces the whole band object; nothing from the previous one is merged.
     */
    public void setFasciaOrarioSportelloFiliale(FasciaOraria fasciaOrarioSportelloFiliale) {
        this.fasciaOrarioSportelloFiliale = fasciaOrarioSportelloFiliale;
    }

    public FasciaOraria getFasciaOrarioCassaFiliale() {
        return fasciaOrarioCassaFiliale;
    }

    public void setFasciaOrarioCassaFiliale(FasciaOraria fasciaOrarioCassaFiliale) {
        this.fasciaOrarioCassaFiliale = fasciaOrarioCassaFiliale;
    }

}
