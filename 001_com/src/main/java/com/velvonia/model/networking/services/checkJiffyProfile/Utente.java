/*
 * Holds the user record carried inside the check-profile payload, which
 * ResponseCheckJiffyProfilePayload parcels with writeParcelable. Jackson reads and writes it
 * through the annotated getters and setters, so the JSON key names come from the annotations and
 * not from the method names. It also implements Parcelable: writeToParcel and the Parcel
 * constructor move all seventeen fields in one fixed order. Booleans become bytes, and the
 * affiliation enum becomes its constant name.
 */
package com.velvonia.model.networking.services.checkJiffyProfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.Contatto;

/**
 * Unknown JSON keys are ignored, null fields are left out on output, and the property order fixes
 * the key order when the object is written as JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codGruppo",
        "codIstituto",
        "codUtente",
        "nome",
        "cognome",
        "codiceFiscale",
        "numeroTelefono",
        "tipoCliente",
        "idContatto",
        "mail",
        "tipoAffiliazione",
        "tipoContatto",
        "hasJiffy",
        "alias",
        "nomeAsteriscato"
})

public class Utente implements Parcelable {

    @JsonProperty("codGruppo")
    private String codGruppo;
    @JsonProperty("codIstituto")
    private String codIstituto;
    @JsonProperty("codUtente")
    private String codUtente;
    @JsonProperty("nome")
    private String nome;
    @JsonProperty("cognome")
    private String cognome;
    @JsonProperty("codiceFiscale")
    private String codiceFiscale;
    @JsonProperty("numeroTelefono")
    private String numeroTelefono;
    @JsonProperty("tipoCliente")
    private String tipoCliente;
    @JsonProperty("idContatto")
    private String idContatto;
    @JsonProperty("mail")
    private String mail;
    // Read from JSON as a Contatto.TipoAffiliazione constant and stored in a Parcel as that
    // constant's name.
    @JsonProperty("tipoAffiliazione")
    private Contatto.TipoAffiliazione tipoAffiliazione;
    @JsonProperty("tipoContatto")
    private String tipoContatto;

    private boolean smartUser;
    private long timeSession;
    // Starts false, so a reply without the hasJiffy key leaves it false.
    @JsonProperty("hasJiffy")
    private boolean hasJiffy = false;
    @JsonProperty("alias")
    private String alias;
    @JsonProperty("nomeAsteriscato")
    private String nomeAsteriscato;

    @JsonProperty("idContatto")
    public void setIdContatto(String idContatto) {
        this.idContatto = idContatto;
    }

    @JsonProperty("mail")
    public void setMail(String mail) {
        this.mail = mail;
    }

    @JsonProperty("codGruppo")
    public void setCodGruppo(String codGruppo) {
        this.codGruppo = codGruppo;
    }

    @JsonProperty("codIstituto")
    public void setCodIstituto(String codIstituto) { this.codIstituto = codIstituto;}


    @JsonProperty("codUtente")
    public void setCodUtente(String codUtente) {
        this.codUtente = codUtente;
    }

    @JsonProperty("nome")
    public void setNome(String nome) {
        this.nome = nome;
    }

    @JsonProperty("cognome")
    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    @JsonProperty("codiceFiscale")
    public void setCodiceFiscale(String codiceFiscale) {
        this.codiceFiscale = codiceFiscale;
    }

    @JsonProperty("numeroTelefono")
    public void setNumeroTelefono(String numeroTelefono) {
        this.numeroTelefono = numeroTelefono;
    }

    @JsonProperty("tipoCliente")
    public void setTipoCliente(String tipoCliente) {
        this.tipoCliente = tipoCliente;
    }


    @JsonProperty("tipoAffiliazione")
    public Contatto.TipoAffiliazione getTipoAffiliazione() {
        return tipoAffiliazione;
    }

    @JsonProperty("tipoAffiliazione")
    public void setTipoAffiliazione(Contatto.TipoAffiliazione tipoAffiliazione) {
        this.tipoAffiliazione = tipoAffiliazione;
    }

    @JsonProperty("tipoContatto")
    public String getTipoContatto() {
        return tipoContatto;
    }

    @JsonProperty("tipoContatto")
    public void setTipoContatto(String tipoContatto) {
        this.tipoContatto = tipoContatto;
    }

    @JsonProperty("codGruppo")
    public String getCodGruppo() {
        return codGruppo;
    }

    @JsonProperty("codIstituto")
    public String getCodIstituto(){
        return codIstituto;
    }

    @JsonProperty("codUtente")
    public String getCodUtente() {
        return codUtente;
    }

    @JsonProperty("nome")
    public String getNome() {
        return nome;
    }

    @JsonProperty("cognome")
    public String getCognome() {
        return cognome;
    }

    @JsonProperty("codiceFiscale")
    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    @JsonProperty("numeroTelefono")
    public String getNumeroTelefono() {
        return numeroTelefono;
    }

    @JsonProperty("tipoCliente")
    public String getTipoCliente() {
        return tipoCliente;
    }

    @JsonProperty("mail")
    public String getMail() {
        return mail;
    }

    public boolean isSmartUser() {
        return smartUser;
    }


    public void setSmartUser(boolean smartUser) {
        this.smartUser = smartUser;
    }

    @JsonProperty("idContatto")
    public String getIdContatto() {
        return idContatto;
    }

    // This annotation is what ties the getter to the "hasJiffy" key. Without it, Jackson would
    // derive the name "jiffy" from isJiffy.
    @JsonProperty("hasJiffy")
    public boolean isJiffy() {
        return hasJiffy;
    }

    @JsonProperty("hasJiffy")
    public void setHasJiffy(boolean hasJiffy) {
        this.hasJiffy = hasJiffy;
    }

    @JsonProperty("nomeAsteriscato")
    public String getNomeAsteriscato() { return nomeAsteriscato; }

    @JsonProperty("nomeAsteriscato")
    public void setNomeAsteriscato(String nomeAsteriscato) { this.nomeAsteriscato = nomeAsteriscato; }

    // No-argument constructor that Jackson uses to create the object before it calls the annotated
    // setters.
    public Utente() {
    }

    // Has no annotation itself. The alias key is still tied to this property through the annotated
    // setter below, since Jackson pairs accessors by property name.
    public String getAlias() { return alias;}

    @JsonProperty("alias")
    public void setAlias(String alias) { this.alias = alias;}

    public long getTimeSession() {
        return timeSession;
    }

    public void setTimeSession(long timeSession) {
        this.timeSession = timeSession;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codGruppo);
        dest.writeString(this.codIstituto);
        dest.writeString(this.codUtente);
        dest.writeString(this.nome);
        dest.writeString(this.cognome);
        dest.writeString(this.codiceFiscale);
        dest.writeString(this.numeroTelefono);
        dest.writeString(this.tipoCliente);
        dest.writeString(this.idContatto);
        dest.writeString(this.mail);
        // The enum goes in as its name() string, so the reader can rebuild it with valueOf.
        dest.writeString(this.tipoAffiliazione != null ? this.tipoAffiliazione.name() : null);
        dest.writeString(this.tipoContatto);
        dest.writeByte(this.smartUser ? (byte) 1 : (byte) 0);
        dest.writeLong(this.timeSession);
        dest.writeByte(this.hasJiffy ? (byte) 1 : (byte) 0);
        dest.writeString(this.alias);
        dest.writeString(this.nomeAsteriscato);
    }

    // Android rebuilds an Utente from a Parcel through this static field.
    // ResponseCheckJiffyProfilePayload depends on it when it reads its utente with readParcelable.
    public static final Creator<Utente> CREATOR = new Creator<Utente>() {
        @Override
        public Utente createFromParcel(final Parcel source) {
            return new Utente(source);
        }

        @Override
        public Utente[] newArray(final int size) {
            return new Utente[size];
        }
    };

    // Reads the values back in writeToParcel's order. The two methods form a pair and must be
    // changed together.
    protected Utente(Parcel in) {
        this.codGruppo = in.readString();
        this.codIstituto = in.readString();
        this.codUtente = in.readString();
        this.nome = in.readString();
        this.cognome = in.readString();
        this.codiceFiscale = in.readString();
        this.numeroTelefono = in.readString();
        this.tipoCliente = in.readString();
        this.idContatto = in.readString();
        this.mail = in.readString();
        // writeToParcel writes null when tipoAffiliazione is unset
        final String tipoAffiliazioneName = in.readString();
        // valueOf needs the exact constant name, so a name with no matching constant in
        // Contatto.TipoAffiliazione throws IllegalArgumentException and the whole Utente fails to
        // unparcel.
        this.tipoAffiliazione = tipoAffiliazioneName != null ? Contatto.TipoAffiliazione.valueOf(tipoAffiliazioneName) : null;
        this.tipoContatto = in.readString();
        this.smartUser = in.readByte() != 0;
        // timeSession was written with writeLong, so it must be read with readLong for the bytes
        // that follow to line up.
        this.timeSession = in.readLong();
        // Any non-zero byte counts as true, the same test used for smartUser, matching the 1 or 0
        // written.
        this.hasJiffy = (in.readByte() == 0) ? false : true;
        this.alias = in.readString();
        this.nomeAsteriscato = in.readString();

    }

    @Override
    public String toString() {
        return "Utente{" +
                "codGruppo='" + codGruppo + '\'' +
                ", codIstituto='" + codIstituto + '\'' +
                ", codUtente='" + codUtente + '\'' +
                ", nome='" + nome + '\'' +
                ", cognome='" + cognome + '\'' +
                ", codiceFiscale='" + codiceFiscale + '\'' +
                ", numeroTelefono='" + numeroTelefono + '\'' +
                ", tipoCliente='" + tipoCliente + '\'' +
                ", idContatto='" + idContatto + '\'' +
                ", mail='" + mail + '\'' +
                ", tipoAffiliazione='" + tipoAffiliazione + '\'' +
                ", tipoContatto='" + tipoContatto + '\'' +
                ", smartUser=" + smartUser +
                ", timeSession=" + timeSession +
                ", nomeAsteriscato=" + nomeAsteriscato +
                '}';
    }
}
