/*
 * Data holder for a Filiale record. It holds address and location text, code fields, two nested
 * objects (DatiSoa and FasciaOrarioSportelloFiliale), an OrariMap, and arrays of Orari and
 * OrarioCassa. All values are stored and returned as given, with no parsing, checks or defaults.
 * Reference fields read as null until set, and callers must handle that on every getter. toString
 * is the only method that does more than read or write a single field.
 */
package com.velvonia.model.networking.services.elencochatperuser;

public class Filiale {

    private String cap;

    private String chiave;

    private String indirizzo;

    /**
     * abi, cab, codiceFiliale and codiceSocieta are Strings, so leading zeros are kept and no
     * numeric range is enforced.
     */
    private String abi;

    private String mailDirettore;

    private String ctf;

    private String categoria1;

    private String categoria2;

    private String nomeBanca;

    /**
     * Nested DatiSoa, null when absent.
     */
    private DatiSoa datiSoa;

    /**
     * orariMap and the orari array are two separate schedule fields held side by side; nothing in
     * this class keeps them in step.
     */
    private OrariMap orariMap;

    private String cab;

    private String descrizioneAzienda;

    private String codiceProvincia;

    /**
     * Kept as unparsed text, so no date format is checked.
     */
    private String dataAggiornamento;

    /**
     * Nested FasciaOrarioSportelloFiliale, null when absent.
     */
    private FasciaOrarioSportelloFiliale fasciaOrarioSportelloFiliale;

    /**
     * Null until set; no empty array is supplied by default.
     */
    private Orari[] orari;

    private String geolocLevel;

    private String codiceFiliale;

    private String codiceSocieta;

    /**
     * longitudine and latitudine are Strings, so callers must parse them (for example with
     * Double.parseDouble) before any arithmetic, and handle null or non-numeric text.
     */
    private String longitudine;

    private String latitudine;

    private String comune;

    /**
     * A separate array from orari, with the same null-until-set rule.
     */
    private OrarioCassa[] orariCassa;

    public String getCap() {
        return cap;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }

    public String getChiave() {
        return chiave;
    }

    public void setChiave(String chiave) {
        this.chiave = chiave;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    public String getAbi() {
        return abi;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }

    public String getMailDirettore() {
        return mailDirettore;
    }

    public void setMailDirettore(String mailDirettore) {
        this.mailDirettore = mailDirettore;
    }

    public String getCtf() {
        return ctf;
    }

    public void setCtf(String ctf) {
        this.ctf = ctf;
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

    public String getNomeBanca() {
        return nomeBanca;
    }

    public void setNomeBanca(String nomeBanca) {
        this.nomeBanca = nomeBanca;
    }

    public DatiSoa getDatiSoa() {
        return datiSoa;
    }

    public void setDatiSoa(DatiSoa datiSoa) {
        this.datiSoa = datiSoa;
    }

    public OrariMap getOrariMap() {
        return orariMap;
    }

    public void setOrariMap(OrariMap orariMap) {
        this.orariMap = orariMap;
    }

    public String getCab() {
        return cab;
    }

    public void setCab(String cab) {
        this.cab = cab;
    }

    public String getDescrizioneAzienda() {
        return descrizioneAzienda;
    }

    public void setDescrizioneAzienda(String descrizioneAzienda) {
        this.descrizioneAzienda = descrizioneAzienda;
    }

    public String getCodiceProvincia() {
        return codiceProvincia;
    }

    public void setCodiceProvincia(String codiceProvincia) {
        this.codiceProvincia = codiceProvincia;
    }

    public String getDataAggiornamento() {
        return dataAggiornamento;
    }

    public void setDataAggiornamento(String dataAggiornamento) {
        this.dataAggiornamento = dataAggiornamento;
    }

    public FasciaOrarioSportelloFiliale getFasciaOrarioSportelloFiliale() {
        return fasciaOrarioSportelloFiliale;
    }

    public void setFasciaOrarioSportelloFiliale(FasciaOrarioSportelloFiliale fasciaOrarioSportelloFiliale) {
        this.fasciaOrarioSportelloFiliale = fasciaOrarioSportelloFiliale;
    }

    /**
     * Returns the stored array itself, so element changes affect this Filiale.
     */
    public Orari[] getOrari() {
        return orari;
    }

    /**
     * Stores the reference without copying.
     */
    public void setOrari(Orari[] orari) {
        this.orari = orari;
    }

    public String getGeolocLevel() {
        return geolocLevel;
    }

    public void setGeolocLevel(String geolocLevel) {
        this.geolocLevel = geolocLevel;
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

    /**
     * Returns the stored text with no numeric conversion.
     */
    public String getLongitudine() {
        return longitudine;
    }

    public void setLongitudine(String longitudine) {
        this.longitudine = longitudine;
    }

    public String getLatitudine() {
        return latitudine;
    }

    public void setLatitudine(String latitudine) {
        this.latitudine = latitudine;
    }

    public String getComune() {
        return comune;
    }

    public void setComune(String comune) {
        this.comune = comune;
    }

    /**
     * Returns the stored array itself, with the same sharing as getOrari.
     */
    public OrarioCassa[] getOrariCassa() {
        return orariCassa;
    }

    public void setOrariCassa(OrarioCassa[] orariCassa) {
        this.orariCassa = orariCassa;
    }

    @Override
    public String toString() {
        // Nested DatiSoa and FasciaOrarioSportelloFiliale print through their own toString
        // methods, each with its own ClassPojo prefix, so the output nests those labels inside
        // this one.
        return "ClassPojo [cap = " + cap + ", chiave = " + chiave + ", indirizzo = " + indirizzo + ", abi = " + abi + ", mailDirettore = " + mailDirettore + ", ctf = " + ctf + ", categoria1 = " + categoria1 + ", categoria2 = " + categoria2 + ", nomeBanca = " + nomeBanca + ", datiSoa = " + datiSoa + ", orariMap = " + orariMap + ", cab = " + cab + ", descrizioneAzienda = " + descrizioneAzienda + ", codiceProvincia = " + codiceProvincia + ", dataAggiornamento = " + dataAggiornamento + ", fasciaOrarioSportelloFiliale = " + fasciaOrarioSportelloFiliale + ", orari = " + orari + ", geolocLevel = " + geolocLevel + ", codiceFiliale = " + codiceFiliale + ", codiceSocieta = " + codiceSocieta + ", longitudine = " + longitudine + ", latitudine = " + latitudine + ", comune = " + comune + ", orariCassa = " + orariCassa + "]";
    }
}
