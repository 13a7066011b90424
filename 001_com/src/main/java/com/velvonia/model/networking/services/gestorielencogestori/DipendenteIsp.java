/*
 * Holds one employee record that Jackson maps to and from JSON and that Android can also pass
 * between components as a Parcel. The parcel form writes the eight String fields one after
 * another, then the nested Filiale as a JSON string through JacksonUtils. The Parcel constructor
 * reads them back in exactly that sequence, so the write and read lists must stay aligned position
 * by position.
 */
package com.velvonia.model.networking.services.gestorielencogestori;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.JacksonUtils;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class DipendenteIsp implements Parcelable {

    @JsonProperty("immagine")
    private String immagine;
    @JsonProperty("matricola")
    private String matricola;
    @JsonProperty("nome")
    private String nome;
    @JsonProperty("cognome")
    private String cognome;
    @JsonProperty("email")
    private String email;
    @JsonProperty("numeroTelefono")
    private String numeroTelefono;
    @JsonProperty("codiceRuolo")
    private String codiceRuolo;
    /**
     * The only field that is not a String, and the only one that cannot go into the parcel
     * directly.
     */
    @JsonProperty("filiale")
    private Filiale filiale;
    @JsonProperty("codiceFiliale")
    private String codiceFiliale;

    /**
     * Declaring the Parcel constructor removes the compiler's implicit no-argument one. This
     * explicit empty constructor is what lets Jackson and other callers create an instance and
     * fill it through the setters.
     */
    public DipendenteIsp(){}

    /**
     * Reads are positional: the nth readString returns the nth string written by writeToParcel.
     * For example, one extra write added before email but not here makes email receive that new
     * value and numeroTelefono receive the email, shifting every later field.
     */
    protected DipendenteIsp(Parcel in) {
        immagine = in.readString();
        matricola = in.readString();
        nome = in.readString();
        cognome = in.readString();
        email = in.readString();
        numeroTelefono = in.readString();
        codiceRuolo = in.readString();
        codiceFiliale = in.readString();
        // Filiale is no Parcelable, so it travels as its JSON, as FilialeGeoloc does.
        filiale = JacksonUtils.fromJson(in.readString(), Filiale.class);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; newArray
     * supplies a typed array of the requested size.
     */
    public static final Creator<DipendenteIsp> CREATOR = new Creator<DipendenteIsp>() {
        @Override
        public DipendenteIsp createFromParcel(Parcel in) {
            return new DipendenteIsp(in);
        }

        @Override
        public DipendenteIsp[] newArray(int size) {
            return new DipendenteIsp[size];
        }
    };

    @JsonProperty("immagine")
    public String getImmagine() {
        return immagine;
    }

    @JsonProperty("immagine")
    public void setImmagine(String immagine) {
        this.immagine = immagine;
    }

    @JsonProperty("matricola")
    public String getMatricola() {
        return matricola;
    }

    @JsonProperty("matricola")
    public void setMatricola(String matricola) {
        this.matricola = matricola;
    }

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

    @JsonProperty("email")
    public String getEmail() {
        return email;
    }

    @JsonProperty("email")
    public void setEmail(String email) {
        this.email = email;
    }

    @JsonProperty("numeroTelefono")
    public String getNumeroTelefono() {
        return numeroTelefono;
    }

    @JsonProperty("numeroTelefono")
    public void setNumeroTelefono(String numeroTelefono) {
        this.numeroTelefono = numeroTelefono;
    }

    @JsonProperty("codiceRuolo")
    public String getCodiceRuolo() {
        return codiceRuolo;
    }

    @JsonProperty("codiceRuolo")
    public void setCodiceRuolo(String codiceRuolo) {
        this.codiceRuolo = codiceRuolo;
    }

    @JsonProperty("filiale")
    public Filiale getFiliale() {
        return filiale;
    }

    @JsonProperty("filiale")
    public void setFiliale(Filiale filiale) {
        this.filiale = filiale;
    }

    @JsonProperty("codiceFiliale")
    public String getCodiceFiliale() {
        return codiceFiliale;
    }

    @JsonProperty("codiceFiliale")
    public void setCodiceFiliale(String codiceFiliale) {
        this.codiceFiliale = codiceFiliale;
    }

    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(immagine);
        dest.writeString(matricola);
        dest.writeString(nome);
        dest.writeString(cognome);
        dest.writeString(email);
        dest.writeString(numeroTelefono);
        dest.writeString(codiceRuolo);
        dest.writeString(codiceFiliale);
        // Filiale goes last, as one JSON string, matching the final read in the Parcel
        // constructor.
        dest.writeString(JacksonUtils.toJson(filiale));
    }
}
