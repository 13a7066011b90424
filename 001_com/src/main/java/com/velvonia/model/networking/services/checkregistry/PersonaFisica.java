/*
 * Carries a natural person's data for a registry check in two forms. Jackson maps it to and from
 * JSON through the annotated getters and setters. Android's Parcelable support flattens it into a
 * Parcel so it can pass between components. A Parcel holds no field names, so writeToParcel and
 * the Parcel constructor must handle the fields in exactly the same sequence. The nested Indirizzo
 * and DocumentoIdentita objects are parcelled by their own code, through writeParcelable and
 * readParcelable.
 */
package com.velvonia.model.networking.services.checkregistry;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * With NON_NULL, any String, Long or nested object left null is left out of the JSON rather than
 * written as null. estero is a primitive boolean, so it always appears, as false when it was never
 * set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PersonaFisica implements Parcelable {
    @JsonProperty("codiceNDG")
    private String codiceNDG;
    @JsonProperty("tipoNDG")
    private String tipoNDG;
    @JsonProperty("statoNDG")
    private String statoNDG;
    @JsonProperty("statoAnagrafico")
    private String statoAnagrafico;
    @JsonProperty("indirizzo")
    private Indirizzo indirizzo;
    @JsonProperty("codiceATECO")
    private String codiceATECO;
    @JsonProperty("codiceSAE")
    private String codiceSAE;
    @JsonProperty("codiceRAE")
    private String codiceRAE;
    @JsonProperty("codiceProfAttivita")
    private String codiceProfAttivita;
    @JsonProperty("statoDiNascita")
    private String statoDiNascita;
    @JsonProperty("nome")
    private String nome;
    @JsonProperty("cognome")
    private String cognome;
    /**
     * Boxed so it can be absent. It stays null when the JSON lacks the key or when the Parcel
     * carried a null.
     */
    @JsonProperty("dataDiNascita")
    private Long dataDiNascita;
    @JsonProperty("comuneDiNascita")
    private String comuneDiNascita;
    @JsonProperty("provinciaDiNascita")
    private String provinciaDiNascita;
    @JsonProperty("codiceFiscale")
    private String codiceFiscale;
    @JsonProperty("sesso")
    private String sesso;
    /**
     * Like indirizzo, a nested object that may be null both in JSON and in the Parcel.
     */
    @JsonProperty("documentoIdentita")
    private DocumentoIdentita documentoIdentita;
    @JsonProperty("estero")
    private boolean estero;

    /**
     * @return The codiceNDG
     */
    @JsonProperty("codiceNDG")
    public String getCodiceNDG() {
        return codiceNDG;
    }

    /**
     * @param codiceNDG The codiceNDG
     */
    @JsonProperty("codiceNDG")
    public void setCodiceNDG(String codiceNDG) {
        this.codiceNDG = codiceNDG;
    }

    /**
     * @return The tipoNDG
     */
    @JsonProperty("tipoNDG")
    public String getTipoNDG() {
        return tipoNDG;
    }

    /**
     * @param tipoNDG The tipoNDG
     */
    @JsonProperty("tipoNDG")
    public void setTipoNDG(String tipoNDG) {
        this.tipoNDG = tipoNDG;
    }

    /**
     * @return The statoNDG
     */
    @JsonProperty("statoNDG")
    public String getStatoNDG() {
        return statoNDG;
    }

    /**
     * @param statoNDG The statoNDG
     */
    @JsonProperty("statoNDG")
    public void setStatoNDG(String statoNDG) {
        this.statoNDG = statoNDG;
    }

    /**
     * @return The statoAnagrafico
     */
    @JsonProperty("statoAnagrafico")
    public String getStatoAnagrafico() {
        return statoAnagrafico;
    }

    /**
     * @param statoAnagrafico The statoAnagrafico
     */
    @JsonProperty("statoAnagrafico")
    public void setStatoAnagrafico(String statoAnagrafico) {
        this.statoAnagrafico = statoAnagrafico;
    }

    /**
     * @return The indirizzo
     */
    @JsonProperty("indirizzo")
    public Indirizzo getIndirizzo() {
        return indirizzo;
    }

    /**
     * @param indirizzo The indirizzo
     */
    @JsonProperty("indirizzo")
    public void setIndirizzo(Indirizzo indirizzo) {
        this.indirizzo = indirizzo;
    }

    /**
     * @return The codiceATECO
     */
    @JsonProperty("codiceATECO")
    public String getCodiceATECO() {
        return codiceATECO;
    }

    /**
     * @param codiceATECO The codiceATECO
     */
    @JsonProperty("codiceATECO")
    public void setCodiceATECO(String codiceATECO) {
        this.codiceATECO = codiceATECO;
    }

    /**
     * @return The codiceSAE
     */
    @JsonProperty("codiceSAE")
    public String getCodiceSAE() {
        return codiceSAE;
    }

    /**
     * @param codiceSAE The codiceSAE
     */
    @JsonProperty("codiceSAE")
    public void setCodiceSAE(String codiceSAE) {
        this.codiceSAE = codiceSAE;
    }

    /**
     * @return The codiceRAE
     */
    @JsonProperty("codiceRAE")
    public String getCodiceRAE() {
        return codiceRAE;
    }

    /**
     * @param codiceRAE The codiceRAE
     */
    @JsonProperty("codiceRAE")
    public void setCodiceRAE(String codiceRAE) {
        this.codiceRAE = codiceRAE;
    }

    /**
     * @return The codiceProfAttivita
     */
    @JsonProperty("codiceProfAttivita")
    public String getCodiceProfAttivita() {
        return codiceProfAttivita;
    }

    /**
     * @param codiceProfAttivita The codiceProfAttivita
     */
    @JsonProperty("codiceProfAttivita")
    public void setCodiceProfAttivita(String codiceProfAttivita) {
        this.codiceProfAttivita = codiceProfAttivita;
    }

    /**
     * @return The statoDiNascita
     */
    @JsonProperty("statoDiNascita")
    public String getStatoDiNascita() {
        return statoDiNascita;
    }

    /**
     * @param statoDiNascita The statoDiNascita
     */
    @JsonProperty("statoDiNascita")
    public void setStatoDiNascita(String statoDiNascita) {
        this.statoDiNascita = statoDiNascita;
    }

    /**
     * @return The nome
     */
    @JsonProperty("nome")
    public String getNome() {
        return nome;
    }

    /**
     * @param nome The nome
     */
    @JsonProperty("nome")
    public void setNome(String nome) {
        this.nome = nome;
    }

    /**
     * @return The cognome
     */
    @JsonProperty("cognome")
    public String getCognome() {
        return cognome;
    }

    /**
     * @param cognome The cognome
     */
    @JsonProperty("cognome")
    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    /**
     * @return The dataDiNascita
     */
    @JsonProperty("dataDiNascita")
    public Long getDataDiNascita() {
        return dataDiNascita;
    }

    /**
     * @param dataDiNascita The dataDiNascita
     */
    @JsonProperty("dataDiNascita")
    public void setDataDiNascita(long dataDiNascita) {
        // The parameter is a primitive long, so this setter can never put the field back to null.
        // Whatever value arrives is autoboxed, e.g. 0L becomes Long 0, which is not the same as an
        // absent date.
        this.dataDiNascita = dataDiNascita;
    }

    /**
     * @return The comuneDiNascita
     */
    @JsonProperty("comuneDiNascita")
    public String getComuneDiNascita() {
        return comuneDiNascita;
    }

    /**
     * @param comuneDiNascita The comuneDiNascita
     */
    @JsonProperty("comuneDiNascita")
    public void setComuneDiNascita(String comuneDiNascita) {
        this.comuneDiNascita = comuneDiNascita;
    }

    /**
     * @return The provinciaDiNascita
     */
    @JsonProperty("provinciaDiNascita")
    public String getProvinciaDiNascita() {
        return provinciaDiNascita;
    }

    /**
     * @param provinciaDiNascita The provinciaDiNascita
     */
    @JsonProperty("provinciaDiNascita")
    public void setProvinciaDiNascita(String provinciaDiNascita) {
        this.provinciaDiNascita = provinciaDiNascita;
    }

    /**
     * @return The codiceFiscale
     */
    @JsonProperty("codiceFiscale")
    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    /**
     * @param codiceFiscale The codiceFiscale
     */
    @JsonProperty("codiceFiscale")
    public void setCodiceFiscale(String codiceFiscale) {
        this.codiceFiscale = codiceFiscale;
    }

    /**
     * @return The sesso
     */
    @JsonProperty("sesso")
    public String getSesso() {
        return sesso;
    }

    /**
     * @param sesso The sesso
     */
    @JsonProperty("sesso")
    public void setSesso(String sesso) {
        this.sesso = sesso;
    }

    /**
     * @return The documentoIdentita
     */
    @JsonProperty("documentoIdentita")
    public DocumentoIdentita getDocumentoIdentita() {
        return documentoIdentita;
    }

    /**
     * @param documentoIdentita The documentoIdentita
     */
    @JsonProperty("documentoIdentita")
    public void setDocumentoIdentita(DocumentoIdentita documentoIdentita) {
        this.documentoIdentita = documentoIdentita;
    }

    /**
     * @return The estero
     */
    @JsonProperty("estero")
    public boolean isEstero() {
        // The annotation fixes the JSON name to estero instead of letting Jackson derive it from
        // the is-prefixed getter name.
        return estero;
    }

    /**
     * @param estero The estero
     */
    @JsonProperty("estero")
    public void setEstero(boolean estero) {
        this.estero = estero;
    }

    /**
     * Reports no special contents, such as file descriptors, for this object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one.
     * Inserting, removing or reordering a write here without the matching read shifts every later
     * value and corrupts the rebuilt object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null. writeString encodes null, and readString returns it as null.
        dest.writeString(this.codiceNDG);
        dest.writeString(this.tipoNDG);
        dest.writeString(this.statoNDG);
        dest.writeString(this.statoAnagrafico);
        // Nested objects are written with flags 0. writeParcelable stores the class name first,
        // and a null reference becomes a marker that readParcelable turns back into null.
        dest.writeParcelable(this.indirizzo, 0);
        dest.writeString(this.codiceATECO);
        dest.writeString(this.codiceSAE);
        dest.writeString(this.codiceRAE);
        dest.writeString(this.codiceProfAttivita);
        dest.writeString(this.statoDiNascita);
        dest.writeString(this.nome);
        dest.writeString(this.cognome);
        // writeValue is used instead of writeLong because the field is a boxed Long that may be
        // null. It writes a type tag first, so a null survives the round trip.
        dest.writeValue(this.dataDiNascita);
        dest.writeString(this.comuneDiNascita);
        dest.writeString(this.provinciaDiNascita);
        dest.writeString(this.codiceFiscale);
        dest.writeString(this.sesso);
        dest.writeParcelable(this.documentoIdentita, 0);
        // The boolean is stored as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(estero ? (byte) 1 : (byte) 0);
    }

    /**
     * Public no-argument constructor, which Jackson needs so it can create the object before
     * calling the setters.
     */
    public PersonaFisica() {
    }

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel, reading each value in the same
     * order. CREATOR calls it.
     */
    protected PersonaFisica(Parcel in) {
        this.codiceNDG = in.readString();
        this.tipoNDG = in.readString();
        this.statoNDG = in.readString();
        this.statoAnagrafico = in.readString();
        // The class loader of each nested type is passed so the Parcel can instantiate that type
        // from the class name stored with it.
        this.indirizzo = in.readParcelable(Indirizzo.class.getClassLoader());
        this.codiceATECO = in.readString();
        this.codiceSAE = in.readString();
        this.codiceRAE = in.readString();
        this.codiceProfAttivita = in.readString();
        this.statoDiNascita = in.readString();
        this.nome = in.readString();
        this.cognome = in.readString();
        // readValue returns Object, so the cast is needed. It yields null when a null was written.
        this.dataDiNascita = (Long) in.readValue(Long.class.getClassLoader());
        this.comuneDiNascita = in.readString();
        this.provinciaDiNascita = in.readString();
        this.codiceFiscale = in.readString();
        this.sesso = in.readString();
        this.documentoIdentita = in.readParcelable(DocumentoIdentita.class.getClassLoader());
        this.estero = in.readByte() != 0;
    }

    /**
     * Required by the Parcelable contract: the framework looks up this static field by name to
     * recreate single instances and arrays of them.
     */
    public static final Parcelable.Creator<PersonaFisica> CREATOR = new Parcelable.Creator<PersonaFisica>() {
        @Override
        public PersonaFisica createFromParcel(Parcel source) {
            return new PersonaFisica(source);
        }

        @Override
        public PersonaFisica[] newArray(int size) {
            // Only allocates the array; every element starts as null.
            return new PersonaFisica[size];
        }
    };
}
