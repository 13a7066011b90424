package com.velvonia.model.networking.services.f24;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The taxpayer of an F24: identity (codice fiscale, names or company name, birth data, sex), tax
 * domicile, co-obligated party, the office and deed codes, and whether the tax year is the
 * calendar year. The F24 requests send it, the answers and the saved operations carry it back, and
 * it travels in a Parcel.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DatiContribuente implements Parcelable {

    @JsonProperty("codiceFiscale")
    private String codiceFiscale;

    @JsonProperty("cognome")
    private String cognome;

    @JsonProperty("nome")
    private String nome;

    @JsonProperty("ragioneSociale")
    private String ragioneSociale;

    @JsonProperty("dataNascita")
    private Long dataNascita;

    @JsonProperty("sesso")
    private String sesso;

    @JsonProperty("comuneNascita")
    private String comuneNascita;

    @JsonProperty("provinciaNascita")
    private String provinciaNascita;

    @JsonProperty("comuneDomicilio")
    private String comuneDomcilio;

    @JsonProperty("provinciaDomicilio")
    private String provinciaDomicilio;

    @JsonProperty("indirizzoDomicilio")
    private String indirizzoDomicilio;

    @JsonProperty("codiceFiscaleCoobbligato")
    private String codiceFiscaleCoobbligato;

    @JsonProperty("identificativoCoobbligato")
    private String identificativoCoobbligato;

    @JsonProperty("codiceUfficio")
    private String codiceUfficio;

    @JsonProperty("codiceAtto")
    private String codiceAtto;

    @JsonProperty("annoSolare")
    private boolean annoSolare;

    public DatiContribuente() {
    }

    protected DatiContribuente(Parcel in) {
        codiceFiscale = in.readString();
        cognome = in.readString();
        nome = in.readString();
        ragioneSociale = in.readString();
        dataNascita = (Long) in.readSerializable();
        sesso = in.readString();
        comuneNascita = in.readString();
        provinciaNascita = in.readString();
        comuneDomcilio = in.readString();
        provinciaDomicilio = in.readString();
        indirizzoDomicilio = in.readString();
        codiceFiscaleCoobbligato = in.readString();
        identificativoCoobbligato = in.readString();
        codiceUfficio = in.readString();
        codiceAtto = in.readString();
        annoSolare = in.readByte() != 0;
    }

    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    public void setCodiceFiscale(String codiceFiscale) {
        this.codiceFiscale = codiceFiscale;
    }

    public String getCognome() {
        return cognome;
    }

    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getRagioneSociale() {
        return ragioneSociale;
    }

    public void setRagioneSociale(String ragioneSociale) {
        this.ragioneSociale = ragioneSociale;
    }

    public Long getDataNascita() {
        return dataNascita;
    }

    public void setDataNascita(Long dataNascita) {
        this.dataNascita = dataNascita;
    }

    public String getSesso() {
        return sesso;
    }

    public void setSesso(String sesso) {
        this.sesso = sesso;
    }

    public String getComuneNascita() {
        return comuneNascita;
    }

    public void setComuneNascita(String comuneNascita) {
        this.comuneNascita = comuneNascita;
    }

    public String getProvinciaNascita() {
        return provinciaNascita;
    }

    public void setProvinciaNascita(String provinciaNascita) {
        this.provinciaNascita = provinciaNascita;
    }

    public String getComuneDomcilio() {
        return comuneDomcilio;
    }

    public void setComuneDomcilio(String comuneDomcilio) {
        this.comuneDomcilio = comuneDomcilio;
    }

    public String getProvinciaDomicilio() {
        return provinciaDomicilio;
    }

    public void setProvinciaDomicilio(String provinciaDomicilio) {
        this.provinciaDomicilio = provinciaDomicilio;
    }

    public String getIndirizzoDomicilio() {
        return indirizzoDomicilio;
    }

    public void setIndirizzoDomicilio(String indirizzoDomicilio) {
        this.indirizzoDomicilio = indirizzoDomicilio;
    }

    public String getCodiceFiscaleCoobbligato() {
        return codiceFiscaleCoobbligato;
    }

    public void setCodiceFiscaleCoobbligato(String codiceFiscaleCoobbligato) {
        this.codiceFiscaleCoobbligato = codiceFiscaleCoobbligato;
    }

    public String getIdentificativoCoobbligato() {
        return identificativoCoobbligato;
    }

    public void setIdentificativoCoobbligato(String identificativoCoobbligato) {
        this.identificativoCoobbligato = identificativoCoobbligato;
    }

    public String getCodiceUfficio() {
        return codiceUfficio;
    }

    public void setCodiceUfficio(String codiceUfficio) {
        this.codiceUfficio = codiceUfficio;
    }

    public String getCodiceAtto() {
        return codiceAtto;
    }

    public void setCodiceAtto(String codiceAtto) {
        this.codiceAtto = codiceAtto;
    }

    public boolean getAnnoSolare() {
        return annoSolare;
    }

    public void setAnnoSolare(boolean annoSolare) {
        this.annoSolare = annoSolare;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codiceFiscale);
        dest.writeString(cognome);
        dest.writeString(nome);
        dest.writeString(ragioneSociale);
        dest.writeSerializable(dataNascita);
        dest.writeString(sesso);
        dest.writeString(comuneNascita);
        dest.writeString(provinciaNascita);
        dest.writeString(comuneDomcilio);
        dest.writeString(provinciaDomicilio);
        dest.writeString(indirizzoDomicilio);
        dest.writeString(codiceFiscaleCoobbligato);
        dest.writeString(identificativoCoobbligato);
        dest.writeString(codiceUfficio);
        dest.writeString(codiceAtto);
        dest.writeByte((byte) (annoSolare ? 1 : 0));
    }

    public static final Creator<DatiContribuente> CREATOR = new Creator<DatiContribuente>() {
        @Override
        public DatiContribuente createFromParcel(Parcel in) {
            return new DatiContribuente(in);
        }

        @Override
        public DatiContribuente[] newArray(int size) {
            return new DatiContribuente[size];
        }
    };
}
