/*
 * Holds one person record of strings, two dates, two flags and two nested objects, an Indirizzo
 * and a DocumentoIdentita. Jackson fills it from JSON keys matching each property name, and
 * Android can copy it through a Parcel. writeToParcel and the Parcel constructor, reached through
 * CREATOR, move every field by position in one fixed order, and nest the two objects as
 * Parcelables. The two date fields are boxed so JSON can leave them unset, while the getters,
 * setters and parcel code all turn a missing date into 0.
 */
package com.velvonia.model.networking.services.checkregistry;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Persona implements Parcelable {

    @JsonProperty("codiceNDG")
    private String codiceNDG;

    @JsonProperty("tipoNDG")
    private String tipoNDG;

    @JsonProperty("statoNDG")
    private String statoNDG;

    @JsonProperty("statoAnagrafico")
    private String statoAnagrafico;

    /**
     * Written with writeParcelable, so Indirizzo must be Parcelable; a null address stays null
     * through the parcel.
     */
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
     * Boxed, so this is null when the JSON gives no value. The getter and setter use primitive
     * long, so the getter gives 0 for a null field, as the parcel does.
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
     * Nested as a Parcelable like indirizzo. Its own fields are laid out by DocumentoIdentita's
     * writeToParcel inside this object's parcel.
     */
    @JsonProperty("documentoIdentita")
    private DocumentoIdentita documentoIdentita;

    /**
     * Primitive, so it is false when the JSON gives no value, and it travels as a single byte in
     * the parcel.
     */
    @JsonProperty("estero")
    private boolean estero;

    @JsonProperty("codiceMotivoAssenzaTIE")
    private String codiceMotivoAssenzaTIE;

    @JsonProperty("noteMotivoAssenzaTIE")
    private String noteMotivoAssenzaTIE;

    @JsonProperty("partitaIva")
    private String partitaIva;

    @JsonProperty("ragioneSociale")
    private String ragioneSociale;

    /**
     * Boxed like dataDiNascita and read by its getter in the same way.
     */
    @JsonProperty("dataCostituzione")
    private Long dataCostituzione;

    @JsonProperty("codiceCCIAA")
    private String codiceCCIAA;

    @JsonProperty("provinciaCCIAA")
    private String provinciaCCIAA;

    @JsonProperty("statoLegameTIE")
    private String statoLegameTIE;

    /**
     * Handled like estero: false by default and one byte in the parcel.
     */
    @JsonProperty("dittaIndividuale")
    private boolean dittaIndividuale;

    /**
     * Field, getter and setter share one JSON name, so Jackson merges them into one property; it
     * calls the setter when reading JSON and the getter when writing it.
     */
    @JsonProperty("codiceNDG")
    public String getCodiceNDG() {
        return codiceNDG;
    }

    @JsonProperty("codiceNDG")
    public void setCodiceNDG(String codiceNDG) {
        this.codiceNDG = codiceNDG;
    }

    @JsonProperty("tipoNDG")
    public String getTipoNDG() {
        return tipoNDG;
    }

    @JsonProperty("tipoNDG")
    public void setTipoNDG(String tipoNDG) {
        this.tipoNDG = tipoNDG;
    }

    @JsonProperty("statoNDG")
    public String getStatoNDG() {
        return statoNDG;
    }

    @JsonProperty("statoNDG")
    public void setStatoNDG(String statoNDG) {
        this.statoNDG = statoNDG;
    }

    @JsonProperty("statoAnagrafico")
    public String getStatoAnagrafico() {
        return statoAnagrafico;
    }

    @JsonProperty("statoAnagrafico")
    public void setStatoAnagrafico(String statoAnagrafico) {
        this.statoAnagrafico = statoAnagrafico;
    }

    @JsonProperty("indirizzo")
    public Indirizzo getIndirizzo() {
        return indirizzo;
    }

    @JsonProperty("indirizzo")
    public void setIndirizzo(Indirizzo indirizzo) {
        this.indirizzo = indirizzo;
    }

    @JsonProperty("codiceATECO")
    public String getCodiceATECO() {
        return codiceATECO;
    }

    @JsonProperty("codiceATECO")
    public void setCodiceATECO(String codiceATECO) {
        this.codiceATECO = codiceATECO;
    }

    @JsonProperty("codiceSAE")
    public String getCodiceSAE() {
        return codiceSAE;
    }

    @JsonProperty("codiceSAE")
    public void setCodiceSAE(String codiceSAE) {
        this.codiceSAE = codiceSAE;
    }

    @JsonProperty("codiceRAE")
    public String getCodiceRAE() {
        return codiceRAE;
    }

    @JsonProperty("codiceRAE")
    public void setCodiceRAE(String codiceRAE) {
        this.codiceRAE = codiceRAE;
    }

    @JsonProperty("codiceProfAttivita")
    public String getCodiceProfAttivita() {
        return codiceProfAttivita;
    }

    @JsonProperty("codiceProfAttivita")
    public void setCodiceProfAttivita(String codiceProfAttivita) {
        this.codiceProfAttivita = codiceProfAttivita;
    }

    @JsonProperty("statoDiNascita")
    public String getStatoDiNascita() {
        return statoDiNascita;
    }

    @JsonProperty("statoDiNascita")
    public void setStatoDiNascita(String statoDiNascita) {
        this.statoDiNascita = statoDiNascita;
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

    /**
     * The null check is needed because returning the Long field as long would unbox null and throw
     * a NullPointerException.
     */
    @JsonProperty("dataDiNascita")
    public long getDataDiNascita() {
        return dataDiNascita != null ? dataDiNascita : 0L;
    }

    /**
     * Takes a primitive, so a call to this setter always leaves the field non-null. Only a new
     * object, or JSON without this key, leaves it null.
     */
    @JsonProperty("dataDiNascita")
    public void setDataDiNascita(long dataDiNascita) {
        this.dataDiNascita = dataDiNascita;
    }

    @JsonProperty("comuneDiNascita")
    public String getComuneDiNascita() {
        return comuneDiNascita;
    }

    @JsonProperty("comuneDiNascita")
    public void setComuneDiNascita(String comuneDiNascita) {
        this.comuneDiNascita = comuneDiNascita;
    }

    @JsonProperty("provinciaDiNascita")
    public String getProvinciaDiNascita() {
        return provinciaDiNascita;
    }

    @JsonProperty("provinciaDiNascita")
    public void setProvinciaDiNascita(String provinciaDiNascita) {
        this.provinciaDiNascita = provinciaDiNascita;
    }

    @JsonProperty("codiceFiscale")
    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    @JsonProperty("codiceFiscale")
    public void setCodiceFiscale(String codiceFiscale) {
        this.codiceFiscale = codiceFiscale;
    }

    @JsonProperty("sesso")
    public String getSesso() {
        return sesso;
    }

    @JsonProperty("sesso")
    public void setSesso(String sesso) {
        this.sesso = sesso;
    }

    @JsonProperty("documentoIdentita")
    public DocumentoIdentita getDocumentoIdentita() {
        return documentoIdentita;
    }

    @JsonProperty("documentoIdentita")
    public void setDocumentoIdentita(DocumentoIdentita documentoIdentita) {
        this.documentoIdentita = documentoIdentita;
    }

    @JsonProperty("estero")
    public boolean isEstero() {
        return estero;
    }

    @JsonProperty("estero")
    public void setEstero(boolean estero) {
        this.estero = estero;
    }

    @JsonProperty("codiceMotivoAssenzaTIE")
    public String getCodiceMotivoAssenzaTIE() {
        return codiceMotivoAssenzaTIE;
    }

    @JsonProperty("codiceMotivoAssenzaTIE")
    public void setCodiceMotivoAssenzaTIE(String codiceMotivoAssenzaTIE) {
        this.codiceMotivoAssenzaTIE = codiceMotivoAssenzaTIE;
    }

    @JsonProperty("noteMotivoAssenzaTIE")
    public String getNoteMotivoAssenzaTIE() {
        return noteMotivoAssenzaTIE;
    }

    @JsonProperty("noteMotivoAssenzaTIE")
    public void setNoteMotivoAssenzaTIE(String noteMotivoAssenzaTIE) {
        this.noteMotivoAssenzaTIE = noteMotivoAssenzaTIE;
    }

    @JsonProperty("partitaIva")
    public String getPartitaIva() {
        return partitaIva;
    }

    @JsonProperty("partitaIva")
    public void setPartitaIva(String partitaIva) {
        this.partitaIva = partitaIva;
    }

    @JsonProperty("ragioneSociale")
    public String getRagioneSociale() {
        return ragioneSociale;
    }

    @JsonProperty("ragioneSociale")
    public void setRagioneSociale(String ragioneSociale) {
        this.ragioneSociale = ragioneSociale;
    }

    /**
     * Uses the same null check as getDataDiNascita.
     */
    @JsonProperty("dataCostituzione")
    public long getDataCostituzione() {
        return dataCostituzione != null ? dataCostituzione : 0L;
    }

    /**
     * Like setDataDiNascita, a call here always makes the boxed field non-null.
     */
    @JsonProperty("dataCostituzione")
    public void setDataCostituzione(long dataCostituzione) {
        this.dataCostituzione = dataCostituzione;
    }

    @JsonProperty("codiceCCIAA")
    public String getCodiceCCIAA() {
        return codiceCCIAA;
    }

    @JsonProperty("codiceCCIAA")
    public void setCodiceCCIAA(String codiceCCIAA) {
        this.codiceCCIAA = codiceCCIAA;
    }

    @JsonProperty("provinciaCCIAA")
    public String getProvinciaCCIAA() {
        return provinciaCCIAA;
    }

    @JsonProperty("provinciaCCIAA")
    public void setProvinciaCCIAA(String provinciaCCIAA) {
        this.provinciaCCIAA = provinciaCCIAA;
    }

    @JsonProperty("statoLegameTIE")
    public String getStatoLegameTIE() {
        return statoLegameTIE;
    }

    @JsonProperty("statoLegameTIE")
    public void setStatoLegameTIE(String statoLegameTIE) {
        this.statoLegameTIE = statoLegameTIE;
    }

    @JsonProperty("dittaIndividuale")
    public boolean isDittaIndividuale() {
        return dittaIndividuale;
    }

    @JsonProperty("dittaIndividuale")
    public void setDittaIndividuale(boolean dittaIndividuale) {
        this.dittaIndividuale = dittaIndividuale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codiceNDG);
        dest.writeString(this.tipoNDG);
        dest.writeString(this.statoNDG);
        dest.writeString(this.statoAnagrafico);
        // Writes the class name and then the address's own fields; a null address is written as a
        // null marker and comes back as null.
        dest.writeParcelable(this.indirizzo, 0);
        dest.writeString(this.codiceATECO);
        dest.writeString(this.codiceSAE);
        dest.writeString(this.codiceRAE);
        dest.writeString(this.codiceProfAttivita);
        dest.writeString(this.statoDiNascita);
        dest.writeString(this.nome);
        dest.writeString(this.cognome);
        // missing dates are written as 0
        dest.writeLong(this.dataDiNascita != null ? this.dataDiNascita : 0L);
        dest.writeString(this.comuneDiNascita);
        dest.writeString(this.provinciaDiNascita);
        dest.writeString(this.codiceFiscale);
        dest.writeString(this.sesso);
        dest.writeParcelable(this.documentoIdentita, 0);
        // Booleans are written as one byte each: 1 for true and 0 for false.
        dest.writeByte(this.estero ? (byte) 1 : (byte) 0);
        dest.writeString(this.codiceMotivoAssenzaTIE);
        dest.writeString(this.noteMotivoAssenzaTIE);
        dest.writeString(this.partitaIva);
        dest.writeString(this.ragioneSociale);
        // For example, a record parsed from JSON without dataCostituzione writes 0 here, and the
        // copy read back holds 0L, not null.
        dest.writeLong(this.dataCostituzione != null ? this.dataCostituzione : 0L);
        dest.writeString(this.codiceCCIAA);
        dest.writeString(this.provinciaCCIAA);
        dest.writeString(this.statoLegameTIE);
        dest.writeByte(this.dittaIndividuale ? (byte) 1 : (byte) 0);
    }

    /**
     * Jackson builds the object with this constructor and then sets properties. Any property it
     * does not set keeps its Java default: null for strings, objects and the boxed dates, and
     * false for the flags.
     */
    public Persona() {
    }

    /**
     * Mirrors writeToParcel field by field, in the same order, so the two methods must always
     * change together.
     */
    protected Persona(Parcel in) {
        this.codiceNDG = in.readString();
        this.tipoNDG = in.readString();
        this.statoNDG = in.readString();
        this.statoAnagrafico = in.readString();
        // The class loader lets Parcel find the class whose name writeToParcel stored before the
        // address; a null written there is read back as null.
        this.indirizzo = in.readParcelable(Indirizzo.class.getClassLoader());
        this.codiceATECO = in.readString();
        this.codiceSAE = in.readString();
        this.codiceRAE = in.readString();
        this.codiceProfAttivita = in.readString();
        this.statoDiNascita = in.readString();
        this.nome = in.readString();
        this.cognome = in.readString();
        // readLong gives a primitive that is autoboxed into the field, so an unparcelled copy
        // never has a null date; a date that was null before parcelling is 0L here.
        this.dataDiNascita = in.readLong();
        this.comuneDiNascita = in.readString();
        this.provinciaDiNascita = in.readString();
        this.codiceFiscale = in.readString();
        this.sesso = in.readString();
        this.documentoIdentita = in.readParcelable(DocumentoIdentita.class.getClassLoader());
        // Any non-zero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        this.estero = in.readByte() != 0;
        this.codiceMotivoAssenzaTIE = in.readString();
        this.noteMotivoAssenzaTIE = in.readString();
        this.partitaIva = in.readString();
        this.ragioneSociale = in.readString();
        // Same as dataDiNascita: after reading, this date is 0L and never null.
        this.dataCostituzione = in.readLong();
        this.codiceCCIAA = in.readString();
        this.provinciaCCIAA = in.readString();
        this.statoLegameTIE = in.readString();
        this.dittaIndividuale = in.readByte() != 0;
    }

    /**
     * Android finds this static field by its name to rebuild a Persona from a Parcel; newArray
     * returns an array of the requested size filled with nulls.
     */
    public static final Parcelable.Creator<Persona> CREATOR = new Parcelable.Creator<Persona>() {
        @Override
        public Persona createFromParcel(Parcel source) {
            return new Persona(source);
        }

        @Override
        public Persona[] newArray(int size) {
            return new Persona[size];
        }
    };
}
