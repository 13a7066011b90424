/*
 * Maps one JSON object with thirty-two keys to private fields. Each key is bound by the same
 * @JsonProperty name on the field, its getter and its setter, so renaming a key means changing all
 * three. Most values are plain strings stored as received. The two coordinates are floats and one
 * value is a long. Several keys hold nested values that Jackson maps through their own classes:
 * two lists of Orari, two FasciaOraria, one DatiSoa and one OrariMap. DipendenteIsp parcels one of
 * these by turning it into JSON through JacksonUtils and back.
 */
package com.velvonia.model.networking.services.gestorielencogestori;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * NON_NULL omits null strings and null nested objects when writing. The float and long fields can
 * never be null, and the lists are null only if set so. Their keys therefore appear in output, as
 * 0 or [] by default.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Filiale {

    @JsonProperty("chiave")
    private String chiave;
    @JsonProperty("descrizioneAzienda")
    private String descrizioneAzienda;
    /**
     * Declared here although its accessors sit further down; Jackson matches by the annotated
     * name, so where it sits in the class does not affect reading.
     */
    @JsonProperty("numeroTelefono")
    private String numeroTelefono;
    /**
     * Stored as a float, which near 45 steps in units of about 0.000004, so a value like
     * 45.4642035 keeps only about five reliable decimals. A missing key leaves 0.0, the same as a
     * real zero coordinate.
     */
    @JsonProperty("latitudine")
    private float latitudine;
    @JsonProperty("longitudine")
    private float longitudine;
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
    /**
     * A long that defaults to 0 when the key is absent; this class stores the number as given and
     * applies no unit or conversion.
     */
    @JsonProperty("dataAggiornamento")
    private long dataAggiornamento;
    /**
     * geolocException and geolocLevel are both plain strings; nothing here turns either into an
     * object or checks its content.
     */
    @JsonProperty("geolocException")
    private String geolocException;
    @JsonProperty("geolocLevel")
    private String geolocLevel;
    @JsonProperty("cab")
    private String cab;
    @JsonProperty("codiceFiliale")
    private String codiceFiliale;
    @JsonProperty("codiceSocieta")
    private String codiceSocieta;
    @JsonProperty("numeroFax")
    private String numeroFax;
    @JsonProperty("categoria1")
    private String categoria1;
    @JsonProperty("categoria2")
    private String categoria2;
    @JsonProperty("mailDirettore")
    private String mailDirettore;
    /**
     * Both hour lists start empty, so a response without them yields an empty list rather than
     * null. A JSON null sent for either key replaces the list with null through the setter.
     */
    @JsonProperty("orari")
    private List<Orari> orari = new ArrayList<Orari>();
    @JsonProperty("orariCassa")
    private List<Orari> orariCassa = new ArrayList<Orari>();
    /**
     * Two separate FasciaOraria values under distinct keys. Each is null when absent from the
     * input and then omitted on output.
     */
    @JsonProperty("fasciaOrarioCassaFiliale")
    private FasciaOraria fasciaOrarioCassaFiliale;
    @JsonProperty("fasciaOrarioSportelloFiliale")
    private FasciaOraria fasciaOrarioSportelloFiliale;
    @JsonProperty("codiceTipoFiliale")
    private String codiceTipoFiliale;
    /**
     * Nested DatiSoa object. It is left null when absent or null in the input, and then dropped
     * from output under NON_NULL.
     */
    @JsonProperty("datiSoa")
    private DatiSoa datiSoa;
    @JsonProperty("descrizioneFiliale")
    private String descrizioneFiliale;
    @JsonProperty("codiceClasseGerarchica")
    private String codiceClasseGerarchica;
    @JsonProperty("nomeBanca")
    private String nomeBanca;
    @JsonProperty("ctf")
    private String ctf;
    /**
     * Filled only from the orariMap key; no code here keeps it in step with the two Orari lists.
     */
    @JsonProperty("orariMap")
    private OrariMap orariMap;
    /**
     * Kept as text, not a number, so any formatting or unit carried in the JSON stays exactly as
     * received.
     */
    @JsonProperty("distanza")
    private String distanza;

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

    /**
     * Getter and setter pass the float through untouched. When reading, Jackson narrows a JSON
     * number such as 9.1901234 to the nearest float before it reaches the setter.
     */
    @JsonProperty("latitudine")
    public float getLatitudine() {
        return latitudine;
    }

    @JsonProperty("latitudine")
    public void setLatitudine(float latitudine) {
        this.latitudine = latitudine;
    }

    @JsonProperty("longitudine")
    public float getLongitudine() {
        return longitudine;
    }

    @JsonProperty("longitudine")
    public void setLongitudine(float longitudine) {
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

    /**
     * Returns 0 when the input had no dataAggiornamento key.
     */
    @JsonProperty("dataAggiornamento")
    public long getDataAggiornamento() {
        return dataAggiornamento;
    }

    @JsonProperty("dataAggiornamento")
    public void setDataAggiornamento(long dataAggiornamento) {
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

    /**
     * A codiceFiliale also exists on DipendenteIsp; this class neither compares nor synchronises
     * the two.
     */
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

    /**
     * Returns the live list, so adding or removing entries through it changes this Filiale and
     * anything that serialises it later.
     */
    @JsonProperty("orari")
    public List<Orari> getOrari() {
        return orari;
    }

    /**
     * Stores the caller's list by reference without copying, so later changes to that list show up
     * here.
     */
    @JsonProperty("orari")
    public void setOrari(List<Orari> orari) {
        this.orari = orari;
    }

    @JsonProperty("orariCassa")
    public List<Orari> getOrariCassa() {
        return orariCassa;
    }

    @JsonProperty("orariCassa")
    public void setOrariCassa(List<Orari> orariCassa) {
        this.orariCassa = orariCassa;
    }

    @JsonProperty("fasciaOrarioCassaFiliale")
    public FasciaOraria getFasciaOrarioCassaFiliale() {
        return fasciaOrarioCassaFiliale;
    }

    @JsonProperty("fasciaOrarioCassaFiliale")
    public void setFasciaOrarioCassaFiliale(FasciaOraria fasciaOrarioCassaFiliale) {
        this.fasciaOrarioCassaFiliale = fasciaOrarioCassaFiliale;
    }

    @JsonProperty("fasciaOrarioSportelloFiliale")
    public FasciaOraria getFasciaOrarioSportelloFiliale() {
        return fasciaOrarioSportelloFiliale;
    }

    @JsonProperty("fasciaOrarioSportelloFiliale")
    public void setFasciaOrarioSportelloFiliale(FasciaOraria fasciaOrarioSportelloFiliale) {
        this.fasciaOrarioSportelloFiliale = fasciaOrarioSportelloFiliale;
    }

    @JsonProperty("codiceTipoFiliale")
    public String getCodiceTipoFiliale() {
        return codiceTipoFiliale;
    }

    @JsonProperty("codiceTipoFiliale")
    public void setCodiceTipoFiliale(String codiceTipoFiliale) {
        this.codiceTipoFiliale = codiceTipoFiliale;
    }

    /**
     * May return null when the JSON held no datiSoa object, so callers must check before reading
     * its fields.
     */
    @JsonProperty("datiSoa")
    public DatiSoa getDatiSoa() {
        return datiSoa;
    }

    @JsonProperty("datiSoa")
    public void setDatiSoa(DatiSoa datiSoa) {
        this.datiSoa = datiSoa;
    }

    @JsonProperty("descrizioneFiliale")
    public String getDescrizioneFiliale() {
        return descrizioneFiliale;
    }

    @JsonProperty("descrizioneFiliale")
    public void setDescrizioneFiliale(String descrizioneFiliale) {
        this.descrizioneFiliale = descrizioneFiliale;
    }

    @JsonProperty("codiceClasseGerarchica")
    public String getCodiceClasseGerarchica() {
        return codiceClasseGerarchica;
    }

    @JsonProperty("codiceClasseGerarchica")
    public void setCodiceClasseGerarchica(String codiceClasseGerarchica) {
        this.codiceClasseGerarchica = codiceClasseGerarchica;
    }

    @JsonProperty("nomeBanca")
    public String getNomeBanca() {
        return nomeBanca;
    }

    @JsonProperty("nomeBanca")
    public void setNomeBanca(String nomeBanca) {
        this.nomeBanca = nomeBanca;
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

    @JsonProperty("distanza")
    public String getDistanza() {
        return distanza;
    }

    /**
     * Accepts any string, including null, without checking it.
     */
    @JsonProperty("distanza")
    public void setDistanza(String distanza) {
        this.distanza = distanza;
    }

}
