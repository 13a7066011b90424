/*
 * Holds one payment detail record that Jackson decodes from JSON and that Android components pass
 * to each other as a Parcelable. Jackson first calls the public no-argument constructor and then
 * fills the fields through the annotated setters; the nested objects are decoded into their own
 * types. For Parcel transport, writeToParcel flattens every field in a fixed sequence, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in that same sequence.
 * Every field is a reference or a boxed wrapper, so a value missing from the JSON stays null
 * through both the JSON step and the Parcel round trip.
 */
package com.velvonia.model.networking.services.multePaymentDetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * With ignoreUnknown, the JSON may carry keys that match no property here and decoding still
 * succeeds; those keys are dropped. NON_NULL leaves every null property out when this object is
 * serialized back to JSON, and the property order sets the key sequence in that output.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "nome",
    "cognome",
    "tipologiaVerbale",
    "tipologiaMulta",
    "importo",
    "codiceBanca",
    "filialeIncasso",
    "riferimentoIncasso",
    "terminaleIncasso",
    "prograssivoBolletta",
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
    "codiceContratto",
    "ente",
    "datiAggiuntivi"
})
public class Dettaglio implements Parcelable
{

    // Each field, its getter and its setter carry the same JSON name. When renaming a key, change
    // all three annotations together so Jackson still sees a single property.
    @JsonProperty("nome")
    private String nome;
    @JsonProperty("cognome")
    private String cognome;
    @JsonProperty("tipologiaVerbale")
    private TipologiaVerbale tipologiaVerbale;
    @JsonProperty("tipologiaMulta")
    private TipologiaMulta tipologiaMulta;
    // The amounts are boxed Double rather than double. A missing importo therefore stays null
    // instead of becoming 0.0, and NON_NULL then omits it from serialized JSON.
    @JsonProperty("importo")
    private Double importo;
    @JsonProperty("codiceBanca")
    private String codiceBanca;
    @JsonProperty("filialeIncasso")
    private String filialeIncasso;
    // Boxed Long, so an absent value stays null.
    @JsonProperty("riferimentoIncasso")
    private Long riferimentoIncasso;
    @JsonProperty("terminaleIncasso")
    private String terminaleIncasso;
    @JsonProperty("prograssivoBolletta")
    private Double prograssivoBolletta;
    @JsonProperty("importoCommissioniBanca")
    private Double importoCommissioniBanca;
    @JsonProperty("importoCommissioniSpesePostali")
    private Double importoCommissioniSpesePostali;
    @JsonProperty("importoCommissioniInvioCartaceo")
    private Double importoCommissioniInvioCartaceo;
    @JsonProperty("risorsa")
    private String risorsa;
    // Date and time values are kept as Long and this class does no conversion. Formatting or unit
    // handling is left to the code that reads them.
    @JsonProperty("dataSolare")
    private Long dataSolare;
    @JsonProperty("codOperazioneFattibile")
    private String codOperazioneFattibile;
    // Boxed Integer, so an absent numOperazione stays null rather than 0.
    @JsonProperty("numOperazione")
    private Integer numOperazione;
    @JsonProperty("dataContabile")
    private Long dataContabile;
    @JsonProperty("dataValuta")
    private Long dataValuta;
    @JsonProperty("dataRevocabilita")
    private Long dataRevocabilita;
    @JsonProperty("oraRevocabilita")
    private Long oraRevocabilita;
    @JsonProperty("dataEsecuzione")
    private Long dataEsecuzione;
    @JsonProperty("oraEsecuzione")
    private Long oraEsecuzione;
    // This codiceContratto is separate from the field of the same name inside ente, and nothing in
    // this class keeps the two in step.
    @JsonProperty("codiceContratto")
    private String codiceContratto;
    // A nested object decoded from its own JSON object and carried in the Parcel with
    // writeParcelable.
    @JsonProperty("ente")
    private Ente ente;
    @JsonProperty("datiAggiuntivi")
    private DatiAggiuntivi datiAggiuntivi;

    @JsonProperty("nome")
    public String getNome() {
        return nome;
    }

    @JsonProperty("nome")
    public void setNome(String nome) {
        this.nome = nome;
    }

    @JsonProperty("cognome")
    public String getCognome() {
        return cognome;
    }

    @JsonProperty("cognome")
    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    @JsonProperty("tipologiaVerbale")
    public TipologiaVerbale getTipologiaVerbale() {
        return tipologiaVerbale;
    }

    @JsonProperty("tipologiaVerbale")
    public void setTipologiaVerbale(TipologiaVerbale tipologiaVerbale) {
        this.tipologiaVerbale = tipologiaVerbale;
    }

    @JsonProperty("tipologiaMulta")
    public TipologiaMulta getTipologiaMulta() {
        return tipologiaMulta;
    }

    @JsonProperty("tipologiaMulta")
    public void setTipologiaMulta(TipologiaMulta tipologiaMulta) {
        this.tipologiaMulta = tipologiaMulta;
    }

    @JsonProperty("importo")
    public Double getImporto() {
        return importo;
    }

    @JsonProperty("importo")
    public void setImporto(Double importo) {
        this.importo = importo;
    }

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

    @JsonProperty("prograssivoBolletta")
    public Double getPrograssivoBolletta() {
        return prograssivoBolletta;
    }

    @JsonProperty("prograssivoBolletta")
    public void setPrograssivoBolletta(Double prograssivoBolletta) {
        this.prograssivoBolletta = prograssivoBolletta;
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
    public Integer getNumOperazione() {
        return numOperazione;
    }

    @JsonProperty("numOperazione")
    public void setNumOperazione(Integer numOperazione) {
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
    public Long getOraRevocabilita() {
        return oraRevocabilita;
    }

    @JsonProperty("oraRevocabilita")
    public void setOraRevocabilita(Long oraRevocabilita) {
        this.oraRevocabilita = oraRevocabilita;
    }

    @JsonProperty("dataEsecuzione")
    public Long getDataEsecuzione() {
        return dataEsecuzione;
    }

    @JsonProperty("dataEsecuzione")
    public void setDataEsecuzione(Long dataEsecuzione) {
        this.dataEsecuzione = dataEsecuzione;
    }

    @JsonProperty("oraEsecuzione")
    public Long getOraEsecuzione() {
        return oraEsecuzione;
    }

    @JsonProperty("oraEsecuzione")
    public void setOraEsecuzione(Long oraEsecuzione) {
        this.oraEsecuzione = oraEsecuzione;
    }

    @JsonProperty("codiceContratto")
    public String getCodiceContratto() {
        return codiceContratto;
    }

    @JsonProperty("codiceContratto")
    public void setCodiceContratto(String codiceContratto) {
        this.codiceContratto = codiceContratto;
    }

    @JsonProperty("ente")
    public Ente getEnte() {
        return ente;
    }

    @JsonProperty("ente")
    public void setEnte(Ente ente) {
        this.ente = ente;
    }

    @JsonProperty("datiAggiuntivi")
    public DatiAggiuntivi getDatiAggiuntivi() {
        return datiAggiuntivi;
    }

    @JsonProperty("datiAggiuntivi")
    public void setDatiAggiuntivi(DatiAggiuntivi datiAggiuntivi) {
        this.datiAggiuntivi = datiAggiuntivi;
    }

    // Zero tells Android that this parcel declares no file descriptors.
    @Override
    public int describeContents() {
        return 0;
    }

    // A Parcel stores values by position, not by name, so the fields are written in exactly the
    // order the Parcel constructor reads them. Adding, removing or moving one line here without
    // the same change in the constructor shifts every later read onto the wrong value. Strings use
    // writeString, boxed numbers use writeValue and nested objects use writeParcelable, and each
    // must be read back with the matching method.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nome);
        dest.writeString(this.cognome);
        // writeParcelable records the concrete class name before the object's data. For a null
        // reference it writes a null marker, so a missing tipologiaVerbale comes back as null.
        dest.writeParcelable(this.tipologiaVerbale, flags);
        dest.writeParcelable(this.tipologiaMulta, flags);
        // writeValue puts a type tag before the value. For importo = 12.5 it writes the Double tag
        // and then 12.5. For null it writes only the null tag, which readValue turns back into
        // null.
        dest.writeValue(this.importo);
        dest.writeString(this.codiceBanca);
        dest.writeString(this.filialeIncasso);
        dest.writeValue(this.riferimentoIncasso);
        dest.writeString(this.terminaleIncasso);
        dest.writeValue(this.prograssivoBolletta);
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
        dest.writeValue(this.oraRevocabilita);
        dest.writeValue(this.dataEsecuzione);
        dest.writeValue(this.oraEsecuzione);
        dest.writeString(this.codiceContratto);
        // The caller's flags are passed on unchanged to each nested object's own writeToParcel.
        dest.writeParcelable(this.ente, flags);
        dest.writeParcelable(this.datiAggiuntivi, flags);
    }

    // Jackson uses this public no-argument constructor to create an empty instance before the
    // setters run. Removing it breaks JSON decoding unless some other creator is declared.
    public Dettaglio() {
    }

    // Rebuilds an instance from a Parcel filled by writeToParcel, reading positions in the same
    // order they were written. Each nested type's class loader is passed so that readParcelable
    // can load the class whose name was recorded on write.
    protected Dettaglio(Parcel in) {
        this.nome = in.readString();
        this.cognome = in.readString();
        this.tipologiaVerbale = in.readParcelable(TipologiaVerbale.class.getClassLoader());
        this.tipologiaMulta = in.readParcelable(TipologiaMulta.class.getClassLoader());
        // readValue returns Object, so each cast must match the wrapper type that was written. A
        // Double written at this position but cast to Long would throw ClassCastException at
        // runtime.
        this.importo = (Double) in.readValue(Double.class.getClassLoader());
        this.codiceBanca = in.readString();
        this.filialeIncasso = in.readString();
        this.riferimentoIncasso = (Long) in.readValue(Long.class.getClassLoader());
        this.terminaleIncasso = in.readString();
        this.prograssivoBolletta = (Double) in.readValue(Double.class.getClassLoader());
        this.importoCommissioniBanca = (Double) in.readValue(Double.class.getClassLoader());
        this.importoCommissioniSpesePostali = (Double) in.readValue(Double.class.getClassLoader());
        this.importoCommissioniInvioCartaceo = (Double) in.readValue(Double.class.getClassLoader());
        this.risorsa = in.readString();
        this.dataSolare = (Long) in.readValue(Long.class.getClassLoader());
        this.codOperazioneFattibile = in.readString();
        this.numOperazione = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dataContabile = (Long) in.readValue(Long.class.getClassLoader());
        this.dataValuta = (Long) in.readValue(Long.class.getClassLoader());
        this.dataRevocabilita = (Long) in.readValue(Long.class.getClassLoader());
        this.oraRevocabilita = (Long) in.readValue(Long.class.getClassLoader());
        this.dataEsecuzione = (Long) in.readValue(Long.class.getClassLoader());
        this.oraEsecuzione = (Long) in.readValue(Long.class.getClassLoader());
        this.codiceContratto = in.readString();
        this.ente = in.readParcelable(Ente.class.getClassLoader());
        this.datiAggiuntivi = in.readParcelable(DatiAggiuntivi.class.getClassLoader());
    }

    // Android looks up this field by name whenever it unparcels a Dettaglio, including when a
    // parent object calls readParcelable. It must therefore stay public, static and named CREATOR.
    public static final Creator<Dettaglio> CREATOR = new Creator<Dettaglio>() {
        @Override
        public Dettaglio createFromParcel(Parcel source) {
            return new Dettaglio(source);
        }

        @Override
        public Dettaglio[] newArray(int size) {
            // Returns an array of nulls of the requested length, which the platform fills when it
            // reads a typed array of Dettaglio.
            return new Dettaglio[size];
        }
    };
}
