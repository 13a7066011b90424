/*
 * Holds one bollettino record as a plain data object that Jackson maps to and from JSON and that
 * Android can flatten into a Parcel. Jackson creates it through the public no-argument constructor
 * and fills it through the annotated setters. It writes it back through the annotated getters, in
 * the key order fixed by @JsonPropertyOrder. writeToParcel and the protected Parcel constructor
 * share a fixed sequence of twenty-two fields, so both must change together. CREATOR is the entry
 * point Android uses to run that constructor, and RequestRevocaBollettinoPayload embeds an
 * instance as its bollettinoRevocabile field.
 */
package com.velvonia.model.networking.services.revokeBollettinoPostalePremarcatoPayment;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.getRevocableList.DatiAggiuntivi;

/**
 * NON_NULL drops every null field from the JSON output, so a record with only codiceBanca set
 * serializes as {"codiceBanca": ...}. The property order below sets the key order in that output
 * and has no effect on reading.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codiceBanca",
        "filialeIncasso",
        "riferimentoIncasso",
        "terminaleIncasso",
        "progressivoBolletta",
        "importoCommissioniBanca",
        "importoCommissioniSpesePostali",
        "importoCommissioniInvioCartaceo",
        "risorsa",
        "dataSolare",
        "codOperazioneFattibile",
        "numOperazione",
        "dataContabile",
        "dataValuta",
        "dataRevocabilita",
        "oraRevocabilita",
        "dataEsecuzione",
        "oraEsecuzione",
        "datiAggiuntivi",
        "importoNetto",
        "dataScadenza",
        "tipoBollettino"
})
public class BollettinoRevocabile implements Parcelable {

    // Every field is a boxed type or an object reference, so each one can be null. Jackson leaves
    // a field null when its key is missing from the input JSON, and the Parcel code below carries
    // those nulls through unchanged.
    @JsonProperty("codiceBanca")
    private String codiceBanca;
    @JsonProperty("filialeIncasso")
    private String filialeIncasso;
    // Counters and references such as this one, progressivoBolletta and numOperazione are Long, so
    // JSON numbers beyond the int range still fit.
    @JsonProperty("riferimentoIncasso")
    private Long riferimentoIncasso;
    @JsonProperty("terminaleIncasso")
    private String terminaleIncasso;
    @JsonProperty("progressivoBolletta")
    private Long progressivoBolletta;
    // Amounts are Double and are written to the Parcel with writeValue, which tags them as
    // doubles, so a null amount stays null instead of turning into 0.0.
    @JsonProperty("importoCommissioniBanca")
    private Double importoCommissioniBanca;
    @JsonProperty("importoCommissioniSpesePostali")
    private Double importoCommissioniSpesePostali;
    @JsonProperty("importoCommissioniInvioCartaceo")
    private Double importoCommissioniInvioCartaceo;
    @JsonProperty("risorsa")
    private String risorsa;
    // Dates such as dataSolare, dataContabile and dataScadenza are held as Long values exactly as
    // received, and nothing in this class converts or checks them. The matching times
    // (oraRevocabilita, oraEsecuzione) are kept as separate Strings.
    @JsonProperty("dataSolare")
    private Long dataSolare;
    @JsonProperty("codOperazioneFattibile")
    private String codOperazioneFattibile;
    @JsonProperty("numOperazione")
    private Long numOperazione;
    @JsonProperty("dataContabile")
    private Long dataContabile;
    @JsonProperty("dataValuta")
    private Long dataValuta;
    @JsonProperty("dataRevocabilita")
    private Long dataRevocabilita;
    @JsonProperty("oraRevocabilita")
    private String oraRevocabilita;
    @JsonProperty("dataEsecuzione")
    private Long dataEsecuzione;
    @JsonProperty("oraEsecuzione")
    private String oraEsecuzione;
    // datiAggiuntivi is a nested object from the getRevocableList package, and Jackson maps the
    // whole JSON sub-object onto it. In the Parcel it goes through writeParcelable, so
    // DatiAggiuntivi must itself implement Parcelable.
    @JsonProperty("datiAggiuntivi")
    private DatiAggiuntivi datiAggiuntivi;
    @JsonProperty("importoNetto")
    private Double importoNetto;
    @JsonProperty("dataScadenza")
    private Long dataScadenza;
    @JsonProperty("tipoBollettino")
    private String tipoBollettino;

    /**
     *
     * @return
     * The codiceBanca
     */
    @JsonProperty("codiceBanca")
    public String getCodiceBanca() {
        // Like every accessor here, the getter returns the stored reference with no default, so
        // callers must handle null for any key the input JSON omitted.
        return codiceBanca;
    }

    /**
     *
     * @param codiceBanca
     * The codiceBanca
     */
    @JsonProperty("codiceBanca")
    public void setCodiceBanca(String codiceBanca) {
        // Setters do no validation. The same @JsonProperty name on the field and on both accessors
        // keeps Jackson reading and writing exactly one JSON key per field.
        this.codiceBanca = codiceBanca;
    }

    /**
     *
     * @return
     * The filialeIncasso
     */
    @JsonProperty("filialeIncasso")
    public String getFilialeIncasso() {
        return filialeIncasso;
    }

    /**
     *
     * @param filialeIncasso
     * The filialeIncasso
     */
    @JsonProperty("filialeIncasso")
    public void setFilialeIncasso(String filialeIncasso) {
        this.filialeIncasso = filialeIncasso;
    }

    /**
     *
     * @return
     * The riferimentoIncasso
     */
    @JsonProperty("riferimentoIncasso")
    public Long getRiferimentoIncasso() {
        return riferimentoIncasso;
    }

    /**
     *
     * @param riferimentoIncasso
     * The riferimentoIncasso
     */
    @JsonProperty("riferimentoIncasso")
    public void setRiferimentoIncasso(Long riferimentoIncasso) {
        this.riferimentoIncasso = riferimentoIncasso;
    }

    /**
     *
     * @return
     * The terminaleIncasso
     */
    @JsonProperty("terminaleIncasso")
    public String getTerminaleIncasso() {
        return terminaleIncasso;
    }

    /**
     *
     * @param terminaleIncasso
     * The terminaleIncasso
     */
    @JsonProperty("terminaleIncasso")
    public void setTerminaleIncasso(String terminaleIncasso) {
        this.terminaleIncasso = terminaleIncasso;
    }

    /**
     *
     * @return
     * The progressivoBolletta
     */
    @JsonProperty("progressivoBolletta")
    public Long getProgressivoBolletta() {
        return progressivoBolletta;
    }

    /**
     *
     * @param progressivoBolletta
     * The progressivoBolletta
     */
    @JsonProperty("progressivoBolletta")
    public void setProgressivoBolletta(Long progressivoBolletta) {
        this.progressivoBolletta = progressivoBolletta;
    }

    /**
     *
     * @return
     * The importoCommissioniBanca
     */
    @JsonProperty("importoCommissioniBanca")
    public Double getImportoCommissioniBanca() {
        return importoCommissioniBanca;
    }

    /**
     *
     * @param importoCommissioniBanca
     * The importoCommissioniBanca
     */
    @JsonProperty("importoCommissioniBanca")
    public void setImportoCommissioniBanca(Double importoCommissioniBanca) {
        this.importoCommissioniBanca = importoCommissioniBanca;
    }

    /**
     *
     * @return
     * The importoCommissioniSpesePostali
     */
    @JsonProperty("importoCommissioniSpesePostali")
    public Double getImportoCommissioniSpesePostali() {
        return importoCommissioniSpesePostali;
    }

    /**
     *
     * @param importoCommissioniSpesePostali
     * The importoCommissioniSpesePostali
     */
    @JsonProperty("importoCommissioniSpesePostali")
    public void setImportoCommissioniSpesePostali(Double importoCommissioniSpesePostali) {
        this.importoCommissioniSpesePostali = importoCommissioniSpesePostali;
    }

    /**
     *
     * @return
     * The importoCommissioniInvioCartaceo
     */
    @JsonProperty("importoCommissioniInvioCartaceo")
    public Double getImportoCommissioniInvioCartaceo() {
        return importoCommissioniInvioCartaceo;
    }

    /**
     *
     * @param importoCommissioniInvioCartaceo
     * The importoCommissioniInvioCartaceo
     */
    @JsonProperty("importoCommissioniInvioCartaceo")
    public void setImportoCommissioniInvioCartaceo(Double importoCommissioniInvioCartaceo) {
        this.importoCommissioniInvioCartaceo = importoCommissioniInvioCartaceo;
    }

    /**
     *
     * @return
     * The risorsa
     */
    @JsonProperty("risorsa")
    public String getRisorsa() {
        return risorsa;
    }

    /**
     *
     * @param risorsa
     * The risorsa
     */
    @JsonProperty("risorsa")
    public void setRisorsa(String risorsa) {
        this.risorsa = risorsa;
    }

    /**
     *
     * @return
     * The dataSolare
     */
    @JsonProperty("dataSolare")
    public Long getDataSolare() {
        return dataSolare;
    }

    /**
     *
     * @param dataSolare
     * The dataSolare
     */
    @JsonProperty("dataSolare")
    public void setDataSolare(Long dataSolare) {
        this.dataSolare = dataSolare;
    }

    /**
     *
     * @return
     * The codOperazioneFattibile
     */
    @JsonProperty("codOperazioneFattibile")
    public String getCodOperazioneFattibile() {
        return codOperazioneFattibile;
    }

    /**
     *
     * @param codOperazioneFattibile
     * The codOperazioneFattibile
     */
    @JsonProperty("codOperazioneFattibile")
    public void setCodOperazioneFattibile(String codOperazioneFattibile) {
        this.codOperazioneFattibile = codOperazioneFattibile;
    }

    /**
     *
     * @return
     * The numOperazione
     */
    @JsonProperty("numOperazione")
    public Long getNumOperazione() {
        return numOperazione;
    }

    /**
     *
     * @param numOperazione
     * The numOperazione
     */
    @JsonProperty("numOperazione")
    public void setNumOperazione(Long numOperazione) {
        this.numOperazione = numOperazione;
    }

    /**
     *
     * @return
     * The dataContabile
     */
    @JsonProperty("dataContabile")
    public Long getDataContabile() {
        return dataContabile;
    }

    /**
     *
     * @param dataContabile
     * The dataContabile
     */
    @JsonProperty("dataContabile")
    public void setDataContabile(Long dataContabile) {
        this.dataContabile = dataContabile;
    }

    /**
     *
     * @return
     * The dataValuta
     */
    @JsonProperty("dataValuta")
    public Long getDataValuta() {
        return dataValuta;
    }

    /**
     *
     * @param dataValuta
     * The dataValuta
     */
    @JsonProperty("dataValuta")
    public void setDataValuta(Long dataValuta) {
        this.dataValuta = dataValuta;
    }

    /**
     *
     * @return
     * The dataRevocabilita
     */
    @JsonProperty("dataRevocabilita")
    public Long getDataRevocabilita() {
        return dataRevocabilita;
    }

    /**
     *
     * @param dataRevocabilita
     * The dataRevocabilita
     */
    @JsonProperty("dataRevocabilita")
    public void setDataRevocabilita(Long dataRevocabilita) {
        this.dataRevocabilita = dataRevocabilita;
    }

    /**
     *
     * @return
     * The oraRevocabilita
     */
    @JsonProperty("oraRevocabilita")
    public String getOraRevocabilita() {
        return oraRevocabilita;
    }

    /**
     *
     * @param oraRevocabilita
     * The oraRevocabilita
     */
    @JsonProperty("oraRevocabilita")
    public void setOraRevocabilita(String oraRevocabilita) {
        this.oraRevocabilita = oraRevocabilita;
    }

    /**
     *
     * @return
     * The dataEsecuzione
     */
    @JsonProperty("dataEsecuzione")
    public Long getDataEsecuzione() {
        return dataEsecuzione;
    }

    /**
     *
     * @param dataEsecuzione
     * The dataEsecuzione
     */
    @JsonProperty("dataEsecuzione")
    public void setDataEsecuzione(Long dataEsecuzione) {
        this.dataEsecuzione = dataEsecuzione;
    }

    /**
     *
     * @return
     * The oraEsecuzione
     */
    @JsonProperty("oraEsecuzione")
    public String getOraEsecuzione() {
        return oraEsecuzione;
    }

    /**
     *
     * @param oraEsecuzione
     * The oraEsecuzione
     */
    @JsonProperty("oraEsecuzione")
    public void setOraEsecuzione(String oraEsecuzione) {
        this.oraEsecuzione = oraEsecuzione;
    }

    /**
     *
     * @return
     * The datiAggiuntivi
     */
    @JsonProperty("datiAggiuntivi")
    public DatiAggiuntivi getDatiAggiuntivi() {
        return datiAggiuntivi;
    }

    /**
     *
     * @param datiAggiuntivi
     * The datiAggiuntivi
     */
    @JsonProperty("datiAggiuntivi")
    public void setDatiAggiuntivi(DatiAggiuntivi datiAggiuntivi) {
        this.datiAggiuntivi = datiAggiuntivi;
    }

    /**
     *
     * @return
     * The importoNetto
     */
    @JsonProperty("importoNetto")
    public Double getImportoNetto() {
        return importoNetto;
    }

    /**
     *
     * @param importoNetto
     * The importoNetto
     */
    @JsonProperty("importoNetto")
    public void setImportoNetto(Double importoNetto) {
        this.importoNetto = importoNetto;
    }

    /**
     *
     * @return
     * The dataScadenza
     */
    @JsonProperty("dataScadenza")
    public Long getDataScadenza() {
        return dataScadenza;
    }

    /**
     *
     * @param dataScadenza
     * The dataScadenza
     */
    @JsonProperty("dataScadenza")
    public void setDataScadenza(Long dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    /**
     *
     * @return
     * The tipoBollettino
     */
    @JsonProperty("tipoBollettino")
    public String getTipoBollettino() {
        return tipoBollettino;
    }

    /**
     *
     * @param tipoBollettino
     * The tipoBollettino
     */
    @JsonProperty("tipoBollettino")
    public void setTipoBollettino(String tipoBollettino) {
        // tipoBollettino is a free String, and nothing here restricts it to particular values.
        this.tipoBollettino = tipoBollettino;
    }

    // Returns 0 because none of the fields is a file descriptor, which is what the
    // CONTENTS_FILE_DESCRIPTOR bit would signal.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes the fields in one fixed order that the Parcel constructor reads back step for step.
    // Inserting, removing or reordering a line here without the same change there shifts every
    // later read onto the wrong value.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString stores a String, null included, and readString returns it as written.
        dest.writeString(this.codiceBanca);
        dest.writeString(this.filialeIncasso);
        // writeValue puts a type tag before the value, so a null Long is written as the null tag
        // and read back as null. For example, riferimentoIncasso = 42L goes out as the Long tag
        // plus 42 and comes back as Long 42.
        dest.writeValue(this.riferimentoIncasso);
        dest.writeString(this.terminaleIncasso);
        dest.writeValue(this.progressivoBolletta);
        dest.writeValue(this.importoCommissioniBanca);
        dest.writeValue(this.importoCommissioniSpesePostali);
        dest.writeValue(this.importoCommissioniInvioCartaceo);
        dest.writeString(this.risorsa);
        dest.writeValue(this.dataSolare);
        dest.writeString(this.codOperazioneFattibile);
        dest.writeValue(this.numOperazione);
        dest.writeValue(this.dataContabile);
        dest.writeValue(this.dataValuta);
        dest.writeValue(this.dataRevocabilita);
        dest.writeString(this.oraRevocabilita);
        dest.writeValue(this.dataEsecuzione);
        dest.writeString(this.oraEsecuzione);
        // writeParcelable records the class name and then delegates to
        // DatiAggiuntivi.writeToParcel with the same flags. A null datiAggiuntivi is written as a
        // null entry and read back as null.
        dest.writeParcelable(this.datiAggiuntivi, flags);
        dest.writeValue(this.importoNetto);
        dest.writeValue(this.dataScadenza);
        dest.writeString(this.tipoBollettino);
    }

    // Jackson needs this public no-argument constructor to create an instance before it calls the
    // setters.
    public BollettinoRevocabile() {
    }

    // Rebuilds an instance from a Parcel produced by writeToParcel. It expects the Parcel to be
    // positioned at the first of the twenty-two values and consumes exactly that many, leaving the
    // position just after tipoBollettino.
    protected BollettinoRevocabile(Parcel in) {
        this.codiceBanca = in.readString();
        this.filialeIncasso = in.readString();
        // readValue uses the stored type tag to decide what to read. The cast to Long therefore
        // matches the Long values writeToParcel wrote and yields null for a written null.
        this.riferimentoIncasso = (Long) in.readValue(Long.class.getClassLoader());
        this.terminaleIncasso = in.readString();
        this.progressivoBolletta = (Long) in.readValue(Long.class.getClassLoader());
        // For the amounts the stored tag marks a Double, so readValue returns a Double and the
        // cast holds; a stored null returns null.
        this.importoCommissioniBanca = (Double) in.readValue(Long.class.getClassLoader());
        this.importoCommissioniSpesePostali = (Double) in.readValue(Long.class.getClassLoader());
        this.importoCommissioniInvioCartaceo = (Double) in.readValue(Long.class.getClassLoader());
        this.risorsa = in.readString();
        this.dataSolare = (Long) in.readValue(Long.class.getClassLoader());
        this.codOperazioneFattibile = in.readString();
        this.numOperazione = (Long) in.readValue(Long.class.getClassLoader());
        this.dataContabile = (Long) in.readValue(Long.class.getClassLoader());
        this.dataValuta = (Long) in.readValue(Long.class.getClassLoader());
        this.dataRevocabilita = (Long) in.readValue(Long.class.getClassLoader());
        this.oraRevocabilita = in.readString();
        this.dataEsecuzione = (Long) in.readValue(Long.class.getClassLoader());
        this.oraEsecuzione = in.readString();
        // readParcelable reads the class name written by writeParcelable and resolves it with the
        // DatiAggiuntivi class loader before calling that class's CREATOR.
        this.datiAggiuntivi = in.readParcelable(DatiAggiuntivi.class.getClassLoader());
        this.importoNetto = (Double) in.readValue(Long.class.getClassLoader());
        this.dataScadenza = (Long) in.readValue(Long.class.getClassLoader());
        this.tipoBollettino = in.readString();
    }

    // Android finds this field by the name CREATOR through reflection when unparcelling, so it
    // must stay public, static and named exactly so.
    public static final Parcelable.Creator<BollettinoRevocabile> CREATOR = new Parcelable.Creator<BollettinoRevocabile>() {
        @Override
        public BollettinoRevocabile createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, so the reading order lives in one place.
            return new BollettinoRevocabile(source);
        }

        @Override
        public BollettinoRevocabile[] newArray(int size) {
            // Only allocates an array of nulls of the requested size; the caller fills in the
            // elements.
            return new BollettinoRevocabile[size];
        }
    };
}
