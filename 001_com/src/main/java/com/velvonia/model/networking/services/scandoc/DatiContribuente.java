package com.velvonia.model.networking.services.scandoc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The taxpayer of an F24 read from a scanned form, or rebuilt from a saved one: fiscal code,
 * personal data or company name, fiscal domicile, the co-obligated party and the office and deed
 * codes. Parcelable because the scanned F24 travels in Bundles.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codiceFiscale",
        "cognome",
        "nome",
        "ragioneSociale",
        "sesso",
        "dataNascita",
        "comuneNascita",
        "provinciaNascita",
        "comuneDomicilioFiscale",
        "provinciaDomicilioFiscale",
        "indirizzoDomicilioFiscale",
        "codiceFiscaleCoobligato",
        "codiceIdentificativo",
        "codiceUfficio",
        "codiceAtto",
        "flagAnnoImposta"
})
public class DatiContribuente implements Parcelable {

    @JsonProperty("codiceFiscale")
    private String codiceFiscale;

    @JsonProperty("cognome")
    private String cognome;

    @JsonProperty("nome")
    private String nome;

    @JsonProperty("ragioneSociale")
    private String ragioneSociale;

    @JsonProperty("sesso")
    private String sesso;

    @JsonProperty("dataNascita")
    private String dataNascita;

    @JsonProperty("comuneNascita")
    private String comuneNascita;

    @JsonProperty("provinciaNascita")
    private String provinciaNascita;

    @JsonProperty("comuneDomicilioFiscale")
    private String comuneDomicilioFiscale;

    @JsonProperty("provinciaDomicilioFiscale")
    private String provinciaDomicilioFiscale;

    @JsonProperty("indirizzoDomicilioFiscale")
    private String indirizzoDomicilioFiscale;

    @JsonProperty("codiceFiscaleCoobligato")
    private String codiceFiscaleCoobligato;

    @JsonProperty("codiceIdentificativo")
    private String codiceIdentificativo;

    @JsonProperty("codiceUfficio")
    private String codiceUfficio;

    @JsonProperty("codiceAtto")
    private String codiceAtto;

    // True when the tax year is the calendar year.
    @JsonProperty("flagAnnoImposta")
    private boolean flagAnnoImposta;

    public DatiContribuente() {
    }

    @JsonProperty("codiceFiscale")
    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    @JsonProperty("codiceFiscale")
    public void setCodiceFiscale(String codiceFiscale) {
        this.codiceFiscale = codiceFiscale;
    }

    @JsonProperty("cognome")
    public String getCognome() {
        return cognome;
    }

    @JsonProperty("cognome")
    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    @JsonProperty("nome")
    public String getNome() {
        return nome;
    }

    @JsonProperty("nome")
    public void setNome(String nome) {
        this.nome = nome;
    }

    @JsonProperty("ragioneSociale")
    public String getRagioneSociale() {
        return ragioneSociale;
    }

    @JsonProperty("ragioneSociale")
    public void setRagioneSociale(String ragioneSociale) {
        this.ragioneSociale = ragioneSociale;
    }

    @JsonProperty("sesso")
    public String getSesso() {
        return sesso;
    }

    @JsonProperty("sesso")
    public void setSesso(String sesso) {
        this.sesso = sesso;
    }

    @JsonProperty("dataNascita")
    public String getDataNascita() {
        return dataNascita;
    }

    @JsonProperty("dataNascita")
    public void setDataNascita(String dataNascita) {
        this.dataNascita = dataNascita;
    }

    @JsonProperty("comuneNascita")
    public String getComuneNascita() {
        return comuneNascita;
    }

    @JsonProperty("comuneNascita")
    public void setComuneNascita(String comuneNascita) {
        this.comuneNascita = comuneNascita;
    }

    @JsonProperty("provinciaNascita")
    public String getProvinciaNascita() {
        return provinciaNascita;
    }

    @JsonProperty("provinciaNascita")
    public void setProvinciaNascita(String provinciaNascita) {
        this.provinciaNascita = provinciaNascita;
    }

    @JsonProperty("comuneDomicilioFiscale")
    public String getComuneDomicilioFiscale() {
        return comuneDomicilioFiscale;
    }

    @JsonProperty("comuneDomicilioFiscale")
    public void setComuneDomicilioFiscale(String comuneDomicilioFiscale) {
        this.comuneDomicilioFiscale = comuneDomicilioFiscale;
    }

    @JsonProperty("provinciaDomicilioFiscale")
    public String getProvinciaDomicilioFiscale() {
        return provinciaDomicilioFiscale;
    }

    @JsonProperty("provinciaDomicilioFiscale")
    public void setProvinciaDomicilioFiscale(String provinciaDomicilioFiscale) {
        this.provinciaDomicilioFiscale = provinciaDomicilioFiscale;
    }

    @JsonProperty("indirizzoDomicilioFiscale")
    public String getIndirizzoDomicilioFiscale() {
        return indirizzoDomicilioFiscale;
    }

    @JsonProperty("indirizzoDomicilioFiscale")
    public void setIndirizzoDomicilioFiscale(String indirizzoDomicilioFiscale) {
        this.indirizzoDomicilioFiscale = indirizzoDomicilioFiscale;
    }

    @JsonProperty("codiceFiscaleCoobligato")
    public String getCodiceFiscaleCoobligato() {
        return codiceFiscaleCoobligato;
    }

    @JsonProperty("codiceFiscaleCoobligato")
    public void setCodiceFiscaleCoobligato(String codiceFiscaleCoobligato) {
        this.codiceFiscaleCoobligato = codiceFiscaleCoobligato;
    }

    @JsonProperty("codiceIdentificativo")
    public String getCodiceIdentificativo() {
        return codiceIdentificativo;
    }

    @JsonProperty("codiceIdentificativo")
    public void setCodiceIdentificativo(String codiceIdentificativo) {
        this.codiceIdentificativo = codiceIdentificativo;
    }

    @JsonProperty("codiceUfficio")
    public String getCodiceUfficio() {
        return codiceUfficio;
    }

    @JsonProperty("codiceUfficio")
    public void setCodiceUfficio(String codiceUfficio) {
        this.codiceUfficio = codiceUfficio;
    }

    @JsonProperty("codiceAtto")
    public String getCodiceAtto() {
        return codiceAtto;
    }

    @JsonProperty("codiceAtto")
    public void setCodiceAtto(String codiceAtto) {
        this.codiceAtto = codiceAtto;
    }

    @JsonProperty("flagAnnoImposta")
    public boolean getFlagAnnoImposta() {
        return flagAnnoImposta;
    }

    @JsonProperty("flagAnnoImposta")
    public void setFlagAnnoImposta(boolean flagAnnoImposta) {
        this.flagAnnoImposta = flagAnnoImposta;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Parcel order must match the Parcel constructor below.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codiceFiscale);
        dest.writeString(this.cognome);
        dest.writeString(this.nome);
        dest.writeString(this.ragioneSociale);
        dest.writeString(this.sesso);
        dest.writeString(this.dataNascita);
        dest.writeString(this.comuneNascita);
        dest.writeString(this.provinciaNascita);
        dest.writeString(this.comuneDomicilioFiscale);
        dest.writeString(this.provinciaDomicilioFiscale);
        dest.writeString(this.indirizzoDomicilioFiscale);
        dest.writeString(this.codiceFiscaleCoobligato);
        dest.writeString(this.codiceIdentificativo);
        dest.writeString(this.codiceUfficio);
        dest.writeString(this.codiceAtto);
        dest.writeByte(this.flagAnnoImposta ? (byte) 1 : (byte) 0);
    }

    protected DatiContribuente(Parcel in) {
        this.codiceFiscale = in.readString();
        this.cognome = in.readString();
        this.nome = in.readString();
        this.ragioneSociale = in.readString();
        this.sesso = in.readString();
        this.dataNascita = in.readString();
        this.comuneNascita = in.readString();
        this.provinciaNascita = in.readString();
        this.comuneDomicilioFiscale = in.readString();
        this.provinciaDomicilioFiscale = in.readString();
        this.indirizzoDomicilioFiscale = in.readString();
        this.codiceFiscaleCoobligato = in.readString();
        this.codiceIdentificativo = in.readString();
        this.codiceUfficio = in.readString();
        this.codiceAtto = in.readString();
        this.flagAnnoImposta = in.readByte() != 0;
    }

    public static final Creator<DatiContribuente> CREATOR = new Creator<DatiContribuente>() {
        @Override
        public DatiContribuente createFromParcel(Parcel source) {
            return new DatiContribuente(source);
        }

        @Override
        public DatiContribuente[] newArray(int size) {
            return new DatiContribuente[size];
        }
    };
}
