/*
 * Holds a PersonaGiuridica record of the SEPA simulation data, mapped to and from JSON by Jackson
 * through the key named in each @JsonProperty, and passed between Android components as a
 * Parcelable. Most fields are strings; indirizzo is a nested Indirizzo object, dataCostituzione a
 * boxed Long, and dittaIndividuale and estero boxed Booleans, so all of them can stay null when
 * the JSON leaves them out. writeToParcel writes the nineteen fields in declaration order and the
 * protected Parcel constructor, reached through CREATOR, reads them back in the same order. Those
 * two sequences must be kept in step whenever a field is added, removed or moved.
 */
package com.velvonia.model.networking.services.transactionsepasimulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.checkregistry.Indirizzo;

public class PersonaGiuridica implements Parcelable {
    /**
     * Here codiceNDG is a single string, unlike the list stored under the same JSON key in Legame.
     */
    @JsonProperty("codiceNDG")
    private String codiceNDG;

    @JsonProperty("codiceNDG")
    public String getCodiceNDG() {
        return codiceNDG;
    }

    @JsonProperty("codiceNDG")
    public void setCodiceNDG(String codiceNDG) {
        this.codiceNDG = codiceNDG;
    }

    @JsonProperty("tipoNDG")
    private String tipoNDG;

    @JsonProperty("tipoNDG")
    public String getTipoNDG() {
        return tipoNDG;
    }

    @JsonProperty("tipoNDG")
    public void setTipoNDG(String tipoNDG) {
        this.tipoNDG = tipoNDG;
    }

    @JsonProperty("statoNDG")
    private String statoNDG;

    @JsonProperty("statoNDG")
    public String getStatoNDG() {
        return statoNDG;
    }

    @JsonProperty("statoNDG")
    public void setStatoNDG(String statoNDG) {
        this.statoNDG = statoNDG;
    }


    @JsonProperty("statoAnagrafico")
    private String statoAnagrafico;

    @JsonProperty("statoAnagrafico")
    public String getStatoAnagrafico() {
        return statoAnagrafico;
    }

    @JsonProperty("statoAnagrafico")
    public void setStatoAnagrafico(String statoAnagrafico) {
        this.statoAnagrafico = statoAnagrafico;
    }



    /**
     * The nested address is parcelled as a whole through its own Parcelable implementation rather
     * than field by field.
     */
    @JsonProperty("indirizzo")
    private Indirizzo indirizzo;

    @JsonProperty("indirizzo")
    public Indirizzo getIndirizzo() {
        return indirizzo;
    }

    @JsonProperty("indirizzo")
    public void setIndirizzo(Indirizzo indirizzo) {
        this.indirizzo = indirizzo;
    }




    @JsonProperty("codiceATECO")
    private String codiceATECO;

    @JsonProperty("codiceATECO")
    public String getCodiceATECO() {
        return codiceATECO;
    }

    @JsonProperty("codiceATECO")
    public void setCodiceATECO(String codiceATECO) {
        this.codiceATECO = codiceATECO;
    }

    @JsonProperty("codiceSAE")
    private String codiceSAE;

    @JsonProperty("codiceSAE")
    public String getCodiceSAE() {
        return codiceSAE;
    }

    @JsonProperty("codiceSAE")
    public void setCodiceSAE(String codiceSAE) {
        this.codiceSAE = codiceSAE;
    }

    @JsonProperty("codiceRAE")
    private String codiceRAE;

    @JsonProperty("codiceRAE")
    public String getCodiceRAE() {
        return codiceRAE;
    }

    @JsonProperty("codiceRAE")
    public void setCodiceRAE(String codiceRAE) {
        this.codiceRAE = codiceRAE;
    }

    @JsonProperty("codiceProfAttivita")
    private String codiceProfAttivita;

    @JsonProperty("codiceProfAttivita")
    public String getCodiceProfAttivita() {
        return codiceProfAttivita;
    }

    @JsonProperty("codiceProfAttivita")
    public void setCodiceProfAttivita(String codiceProfAttivita) {
        this.codiceProfAttivita = codiceProfAttivita;
    }

    @JsonProperty("codiceMotivoAssenzaTIE")
    private String codiceMotivoAssenzaTIE;

    @JsonProperty("codiceMotivoAssenzaTIE")
    public String getCodiceMotivoAssenzaTIE() {
        return codiceMotivoAssenzaTIE;
    }

    @JsonProperty("codiceMotivoAssenzaTIE")
    public void setCodiceMotivoAssenzaTIE(String codiceMotivoAssenzaTIE) {
        this.codiceMotivoAssenzaTIE = codiceMotivoAssenzaTIE;
    }

    @JsonProperty("noteMotivoAssenzaTIE")
    private String noteMotivoAssenzaTIE;

    @JsonProperty("noteMotivoAssenzaTIE")
    public String getNoteMotivoAssenzaTIE() {
        return noteMotivoAssenzaTIE;
    }

    @JsonProperty("noteMotivoAssenzaTIE")
    public void setNoteMotivoAssenzaTIE(String noteMotivoAssenzaTIE) {
        this.noteMotivoAssenzaTIE = noteMotivoAssenzaTIE;
    }

    @JsonProperty("partitaIva")
    private String partitaIva;

    @JsonProperty("partitaIva")
    public String getPartitaIva() {
        return partitaIva;
    }

    @JsonProperty("partitaIva")
    public void setPartitaIva(String partitaIva) {
        this.partitaIva = partitaIva;
    }

    @JsonProperty("ragioneSociale")
    private String ragioneSociale;

    @JsonProperty("ragioneSociale")
    public String getRagioneSociale() {
        return ragioneSociale;
    }

    @JsonProperty("ragioneSociale")
    public void setRagioneSociale(String ragioneSociale) {
        this.ragioneSociale = ragioneSociale;
    }


    /**
     * A boxed Long, so an absent value stays null instead of becoming 0; it is parcelled with
     * writeValue, which tags the type and accepts null.
     */
    @JsonProperty("dataCostituzione")
    private Long dataCostituzione;

    @JsonProperty("dataCostituzione")
    public Long getDataCostituzione() {
        return dataCostituzione;
    }

    @JsonProperty("dataCostituzione")
    public void setDataCostituzione(Long dataCostituzione) {
        this.dataCostituzione = dataCostituzione;
    }

    @JsonProperty("codiceCCIAA")
    private String codiceCCIAA;

    @JsonProperty("codiceCCIAA")
    public String getCodiceCCIAA() {
        return codiceCCIAA;
    }

    @JsonProperty("codiceCCIAA")
    public void setCodiceCCIAA(String codiceCCIAA) {
        this.codiceCCIAA = codiceCCIAA;
    }

    @JsonProperty("provinciaCCIAA")
    private String provinciaCCIAA;

    @JsonProperty("provinciaCCIAA")
    public String getProvinciaCCIAA() {
        return provinciaCCIAA;
    }

    @JsonProperty("provinciaCCIAA")
    public void setProvinciaCCIAA(String provinciaCCIAA) {
        this.provinciaCCIAA = provinciaCCIAA;
    }

    @JsonProperty("statoLegameTIE")
    private String statoLegameTIE;

    @JsonProperty("statoLegameTIE")
    public String getStatoLegameTIE() {
        return statoLegameTIE;
    }

    @JsonProperty("statoLegameTIE")
    public void setStatoLegameTIE(String statoLegameTIE) {
        this.statoLegameTIE = statoLegameTIE;
    }

    /**
     * A boxed Boolean, so null keeps "not given" apart from false; like estero, it goes through
     * writeValue and readValue.
     */
    @JsonProperty("dittaIndividuale")
    private Boolean dittaIndividuale;

    @JsonProperty("dittaIndividuale")
    public Boolean getDittaIndividuale() {
        return dittaIndividuale;
    }

    @JsonProperty("dittaIndividuale")
    public void setDittaIndividuale(Boolean dittaIndividuale) {
        this.dittaIndividuale = dittaIndividuale;
    }

    @JsonProperty("estero")
    private Boolean estero;

    @JsonProperty("estero")
    public Boolean getEstero() {
        return estero;
    }

    @JsonProperty("estero")
    public void setEstero(Boolean estero) {
        this.estero = estero;
    }


    /**
     * Static factory Android uses to rebuild instances and typed arrays from a Parcel; it only
     * delegates to the protected constructor.
     */
    public static final Creator<PersonaGiuridica> CREATOR = new Creator<PersonaGiuridica>() {
        @Override
        public PersonaGiuridica createFromParcel(Parcel in) {
            return new PersonaGiuridica(in);
        }

        @Override
        public PersonaGiuridica[] newArray(int size) {
            return new PersonaGiuridica[size];
        }
    };

    /**
     * No file descriptors are written, so the reported contents flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel layout. For example, a field added after
        // ragioneSociale needs its read placed right after ragioneSociale in the Parcel
        // constructor too; otherwise dataCostituzione and every later read would take the wrong
        // entry.
        dest.writeString(codiceNDG);
        dest.writeString(tipoNDG);
        dest.writeString(statoNDG);
        dest.writeString(statoAnagrafico);
        // Flags 0 passes no write flags to the nested object; a null indirizzo is written as a
        // null marker and read back as null.
        dest.writeParcelable(indirizzo, 0);
        dest.writeString(codiceATECO);
        dest.writeString(codiceSAE);
        dest.writeString(codiceRAE);
        dest.writeString(codiceProfAttivita);
        dest.writeString(codiceMotivoAssenzaTIE);
        dest.writeString(noteMotivoAssenzaTIE);
        dest.writeString(partitaIva);
        dest.writeString(ragioneSociale);
        // writeValue stores a type tag before the value, which is how readValue later restores
        // either a Long or a null.
        dest.writeValue(dataCostituzione);
        dest.writeString(codiceCCIAA);
        dest.writeString(provinciaCCIAA);
        dest.writeString(statoLegameTIE);
        dest.writeValue(dittaIndividuale);
        dest.writeValue(estero);
    }

    /**
     * Jackson's default bean deserialization needs this no-arg constructor; every field starts as
     * null.
     */
    public PersonaGiuridica() {
    }

    /**
     * Each read mirrors the write at the same position in writeToParcel.
     */
    protected PersonaGiuridica(Parcel in) {
        codiceNDG = in.readString();
        tipoNDG = in.readString();
        statoNDG = in.readString();
        statoAnagrafico = in.readString();
        // Indirizzo's class loader is passed so readParcelable can find that class's CREATOR.
        indirizzo = in.readParcelable(Indirizzo.class.getClassLoader());
        codiceATECO = in.readString();
        codiceSAE = in.readString();
        codiceRAE = in.readString();
        codiceProfAttivita = in.readString();
        codiceMotivoAssenzaTIE = in.readString();
        noteMotivoAssenzaTIE = in.readString();
        partitaIva = in.readString();
        ragioneSociale = in.readString();
        // readValue returns Object, so the result is cast back; a null written value yields null,
        // not 0L.
        dataCostituzione = (Long) in.readValue(Long.class.getClassLoader());
        codiceCCIAA = in.readString();
        provinciaCCIAA = in.readString();
        statoLegameTIE = in.readString();
        // Same boxed handling as dataCostituzione: both Booleans may come back null.
        dittaIndividuale = (Boolean) in.readValue(Boolean.class.getClassLoader());
        estero = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }
}
