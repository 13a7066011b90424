/*
 * Carries one detail record of string, Long and Double fields plus a nested DatiAggiuntivi object,
 * mapped one-to-one onto JSON keys by Jackson and copyable between Android components as a
 * Parcelable. Jackson builds it through the public no-argument constructor and the annotated
 * setters, and writes it back through the getters in the listed key order, leaving out null
 * fields. For parceling, writeToParcel and the Parcel constructor walk the same eighteen fields in
 * one identical order, so the two must always change together. CREATOR is the entry point the
 * platform uses to rebuild an instance from a Parcel.
 */
package com.velvonia.model.networking.services.dettaglioBollettino;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown keys in incoming JSON are skipped instead of raising an error, and null fields are
 * omitted when serializing, so an absent key and a null value both leave the field null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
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
    "oraEsecuzione",
    "datiAggiuntivi"
})
public class Dettaglio implements Parcelable {

    // Every field uses a reference or boxed type, so a key missing from the JSON stays null rather
    // than defaulting to 0 or 0.0; the parcel code below keeps those nulls across the round trip.
    @JsonProperty("codiceBanca")
    private String codiceBanca;
    @JsonProperty("filialeIncasso")
    private String filialeIncasso;
    @JsonProperty("riferimentoIncasso")
    private Long riferimentoIncasso;
    @JsonProperty("terminaleIncasso")
    private String terminaleIncasso;
    @JsonProperty("progressivoBolletta")
    private Long progressivoBolletta;
    @JsonProperty("importoCommissioniBanca")
    private Double importoCommissioniBanca;
    @JsonProperty("importoCommissioniSpesePostali")
    private Double importoCommissioniSpesePostali;
    @JsonProperty("importoCommissioniInvioCartaceo")
    private Double importoCommissioniInvioCartaceo;
    @JsonProperty("risorsa")
    private String risorsa;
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
    @JsonProperty("oraEsecuzione")
    private String oraEsecuzione;
    @JsonProperty("datiAggiuntivi")
    private DatiAggiuntivi datiAggiuntivi;

    // Getters and setters repeat the field's JSON key so Jackson binds the same name through field
    // or accessor; renaming a key means changing the field, both accessor annotations and the
    // property order list together.
    @JsonProperty("codiceBanca")
    public String getCodiceBanca() {
        return codiceBanca;
    }

    @JsonProperty("codiceBanca")
    public void setCodiceBanca(String codiceBanca) {
        this.codiceBanca = codiceBanca;
    }

    @JsonProperty("filialeIncasso")
    public String getFilialeIncasso() {
        return filialeIncasso;
    }

    @JsonProperty("filialeIncasso")
    public void setFilialeIncasso(String filialeIncasso) {
        this.filialeIncasso = filialeIncasso;
    }

    @JsonProperty("riferimentoIncasso")
    public Long getRiferimentoIncasso() {
        return riferimentoIncasso;
    }

    @JsonProperty("riferimentoIncasso")
    public void setRiferimentoIncasso(Long riferimentoIncasso) {
        this.riferimentoIncasso = riferimentoIncasso;
    }

    @JsonProperty("terminaleIncasso")
    public String getTerminaleIncasso() {
        return terminaleIncasso;
    }

    @JsonProperty("terminaleIncasso")
    public void setTerminaleIncasso(String terminaleIncasso) {
        this.terminaleIncasso = terminaleIncasso;
    }

    @JsonProperty("progressivoBolletta")
    public Long getProgressivoBolletta() {
        return progressivoBolletta;
    }

    @JsonProperty("progressivoBolletta")
    public void setProgressivoBolletta(Long progressivoBolletta) {
        this.progressivoBolletta = progressivoBolletta;
    }

    @JsonProperty("importoCommissioniBanca")
    public Double getImportoCommissioniBanca() {
        return importoCommissioniBanca;
    }

    @JsonProperty("importoCommissioniBanca")
    public void setImportoCommissioniBanca(Double importoCommissioniBanca) {
        this.importoCommissioniBanca = importoCommissioniBanca;
    }

    @JsonProperty("importoCommissioniSpesePostali")
    public Double getImportoCommissioniSpesePostali() {
        return importoCommissioniSpesePostali;
    }

    @JsonProperty("importoCommissioniSpesePostali")
    public void setImportoCommissioniSpesePostali(Double importoCommissioniSpesePostali) {
        this.importoCommissioniSpesePostali = importoCommissioniSpesePostali;
    }

    @JsonProperty("importoCommissioniInvioCartaceo")
    public Double getImportoCommissioniInvioCartaceo() {
        return importoCommissioniInvioCartaceo;
    }

    @JsonProperty("importoCommissioniInvioCartaceo")
    public void setImportoCommissioniInvioCartaceo(Double importoCommissioniInvioCartaceo) {
        this.importoCommissioniInvioCartaceo = importoCommissioniInvioCartaceo;
    }

    @JsonProperty("risorsa")
    public String getRisorsa() {
        return risorsa;
    }

    @JsonProperty("risorsa")
    public void setRisorsa(String risorsa) {
        this.risorsa = risorsa;
    }

    @JsonProperty("dataSolare")
    public Long getDataSolare() {
        return dataSolare;
    }

    @JsonProperty("dataSolare")
    public void setDataSolare(Long dataSolare) {
        this.dataSolare = dataSolare;
    }

    @JsonProperty("codOperazioneFattibile")
    public String getCodOperazioneFattibile() {
        return codOperazioneFattibile;
    }

    @JsonProperty("codOperazioneFattibile")
    public void setCodOperazioneFattibile(String codOperazioneFattibile) {
        this.codOperazioneFattibile = codOperazioneFattibile;
    }

    @JsonProperty("numOperazione")
    public Long getNumOperazione() {
        return numOperazione;
    }

    @JsonProperty("numOperazione")
    public void setNumOperazione(Long numOperazione) {
        this.numOperazione = numOperazione;
    }

    @JsonProperty("dataContabile")
    public Long getDataContabile() {
        return dataContabile;
    }

    @JsonProperty("dataContabile")
    public void setDataContabile(Long dataContabile) {
        this.dataContabile = dataContabile;
    }

    @JsonProperty("dataValuta")
    public Long getDataValuta() {
        return dataValuta;
    }

    @JsonProperty("dataValuta")
    public void setDataValuta(Long dataValuta) {
        this.dataValuta = dataValuta;
    }

    @JsonProperty("dataRevocabilita")
    public Long getDataRevocabilita() {
        return dataRevocabilita;
    }

    @JsonProperty("dataRevocabilita")
    public void setDataRevocabilita(Long dataRevocabilita) {
        this.dataRevocabilita = dataRevocabilita;
    }

    @JsonProperty("oraRevocabilita")
    public String getOraRevocabilita() {
        return oraRevocabilita;
    }

    @JsonProperty("oraRevocabilita")
    public void setOraRevocabilita(String oraRevocabilita) {
        this.oraRevocabilita = oraRevocabilita;
    }

    @JsonProperty("oraEsecuzione")
    public String getOraEsecuzione() {
        return oraEsecuzione;
    }

    @JsonProperty("oraEsecuzione")
    public void setOraEsecuzione(String oraEsecuzione) {
        this.oraEsecuzione = oraEsecuzione;
    }

    @JsonProperty("datiAggiuntivi")
    public DatiAggiuntivi getDatiAggiuntivi() {
        return datiAggiuntivi;
    }

    @JsonProperty("datiAggiuntivi")
    public void setDatiAggiuntivi(DatiAggiuntivi datiAggiuntivi) {
        this.datiAggiuntivi = datiAggiuntivi;
    }

    // Returns 0 because no field holds a file descriptor, the only special content this flag
    // reports.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes the eighteen fields in a fixed order that the Parcel constructor reads back by
    // position; a Parcel carries no field names, so inserting, removing or reordering a line here
    // without the matching change there shifts every later value into the wrong field.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and the matching readString returns null again, so unset String
        // fields need no special handling.
        dest.writeString(this.codiceBanca);
        dest.writeString(this.filialeIncasso);
        // writeValue stores a type tag ahead of the value, which lets a null Long or Double come
        // back as null and makes readValue return the same boxed type; for example 42L is tagged
        // as a Long and read back as a Long equal to 42.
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
        dest.writeString(this.oraEsecuzione);
        // writeParcelable records the nested object's class name before its contents, or a null
        // marker when datiAggiuntivi is null, so a missing nested object round-trips as null.
        dest.writeParcelable(this.datiAggiuntivi, flags);
    }

    // Jackson needs this public no-argument constructor to create the instance before calling the
    // setters; declaring the Parcel constructor removes the implicit default, so this one must
    // stay.
    public Dettaglio() {
    }

    // Reads the fields back in exactly the order writeToParcel wrote them; being protected, it is
    // reached through CREATOR or a subclass.
    protected Dettaglio(Parcel in) {
        this.codiceBanca = in.readString();
        this.filialeIncasso = in.readString();
        // The cast succeeds because readValue returns the boxed type recorded by writeValue;
        // changing a field from Long to another type needs this cast changed too, or reading
        // throws ClassCastException.
        this.riferimentoIncasso = (Long) in.readValue(Integer.class.getClassLoader());
        this.terminaleIncasso = in.readString();
        this.progressivoBolletta = (Long) in.readValue(Integer.class.getClassLoader());
        this.importoCommissioniBanca = (Double) in.readValue(Integer.class.getClassLoader());
        this.importoCommissioniSpesePostali = (Double) in.readValue(Integer.class.getClassLoader());
        this.importoCommissioniInvioCartaceo = (Double) in.readValue(Integer.class.getClassLoader());
        this.risorsa = in.readString();
        this.dataSolare = (Long) in.readValue(Integer.class.getClassLoader());
        this.codOperazioneFattibile = in.readString();
        this.numOperazione = (Long) in.readValue(Integer.class.getClassLoader());
        this.dataContabile = (Long) in.readValue(Long.class.getClassLoader());
        this.dataValuta = (Long) in.readValue(Long.class.getClassLoader());
        this.dataRevocabilita = (Long) in.readValue(Long.class.getClassLoader());
        this.oraRevocabilita = in.readString();
        this.oraEsecuzione = in.readString();
        // Resolves the class name stored by writeParcelable with DatiAggiuntivi's class loader; a
        // null marker yields null.
        this.datiAggiuntivi = in.readParcelable(DatiAggiuntivi.class.getClassLoader());
    }

    // The platform looks up this public static field named CREATOR by reflection when unparceling,
    // so its name and modifiers cannot change.
    public static final Creator<Dettaglio> CREATOR = new Creator<Dettaglio>() {
        @Override
        public Dettaglio createFromParcel(Parcel source) {
            return new Dettaglio(source);
        }

        @Override
        public Dettaglio[] newArray(int size) {
            return new Dettaglio[size];
        }
    };
}
