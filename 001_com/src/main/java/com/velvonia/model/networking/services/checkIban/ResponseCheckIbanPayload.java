/*
 * Carries the bank and branch data the server returns for an IBAN: several boolean flags, BIC,
 * bank and branch names, address, city, country and country code, and the instant-payment maximum
 * amount. Jackson fills it through the @JsonProperty names and skips unknown fields. Parcelable
 * support lets the same object travel inside an Android Parcel. writeToParcel and the Parcel
 * constructor handle the thirteen fields in one fixed order, so the two must always change
 * together.
 */
package com.velvonia.model.networking.services.checkIban;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

/**
 * Risposta al verificare se un iban e' valorizzato o meno
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseCheckIbanPayload implements Parcelable {

    /**
     * Necessario per l'implementazione di Parcelable
     */
    public static final Parcelable.Creator<ResponseCheckIbanPayload> CREATOR = new Parcelable.Creator<ResponseCheckIbanPayload>() {
        @Override
        public ResponseCheckIbanPayload createFromParcel(Parcel source) {
            // Rebuilds an instance by delegating to parcelToPayload, which calls the protected
            // Parcel constructor.
            return parcelToPayload(source);
        }

        @Override
        public ResponseCheckIbanPayload[] newArray(int size) {
            // Used to create typed arrays when a list of payloads is unparcelled; the elements
            // start as null.
            return newPayloadArray(size);
        }

        public ResponseCheckIbanPayload parcelToPayload(Parcel source) {
            return new ResponseCheckIbanPayload(source);
        }

        public ResponseCheckIbanPayload[] newPayloadArray(int size) {
            return new ResponseCheckIbanPayload[size];
        }
    };

    @JsonProperty("aderenteSepa")
    private boolean aderenteSepa;

    @JsonProperty("codiceBic")
    private String codiceBic;

    @JsonProperty("citta")
    private String citta;

    @JsonProperty("paese")
    private String paese;

    /**
     * The services overwrite this with the first two IBAN characters when the server sends it null
     * or empty.
     */
    @JsonProperty("codicePaese")
    private String codicePaese;

    @JsonProperty("descrizioneBanca")
    private String descrizioneBanca;

    @JsonProperty("descrizioneFiliale")
    private String descrizioneFiliale;

    @JsonProperty("indirizzo")
    private String indirizzo;

    @JsonProperty("appartenenteGruppo")
    private boolean appartenenteGruppo;

    @JsonProperty("bloccoCommissioni")
    private boolean bloccoCommissioni;

    @JsonProperty("aderenteInstantPayment")
    private boolean aderenteInstantPayment;

    /**
     * Written to parcels with writeSerializable, since Parcel has no direct BigDecimal writer.
     */
    @JsonProperty("importoMassimoInstantPayment")
    private BigDecimal importoMassimoInstantPayment;

    @JsonProperty("circuitoInstantPaymentDisponibile")
    private boolean circuitoInstantPaymentDisponibile;

    /**
     * Getters and setters carry the same JSON names as their fields, so Jackson sees one property
     * per name for both reading and writing.
     */
    @JsonProperty("aderenteSepa")
    public boolean isAderenteSepa() {
        return aderenteSepa;
    }

    @JsonProperty("aderenteSepa")
    public void setAderenteSepa(boolean aderenteSepa) {
        this.aderenteSepa = aderenteSepa;
    }

    @JsonProperty("codiceBic")
    public String getCodiceBic() {
        return codiceBic;
    }

    @JsonProperty("codiceBic")
    public void setCodiceBic(String codiceBic) {
        this.codiceBic = codiceBic;
    }

    @JsonProperty("citta")
    public String getCitta() {
        return citta;
    }

    @JsonProperty("citta")
    public void setCitta(String citta) {
        this.citta = citta;
    }

    @JsonProperty("paese")
    public String getPaese() {
        return paese;
    }

    @JsonProperty("paese")
    public void setPaese(String paese) {
        this.paese = paese;
    }

    @JsonProperty("codicePaese")
    public String getCodicePaese() {
        return codicePaese;
    }

    @JsonProperty("codicePaese")
    public void setCodicePaese(String codicePaese) {
        this.codicePaese = codicePaese;
    }

    @JsonProperty("descrizioneBanca")
    public String getDescrizioneBanca() {
        return descrizioneBanca;
    }

    @JsonProperty("descrizioneBanca")
    public void setDescrizioneBanca(String descrizioneBanca) {
        this.descrizioneBanca = descrizioneBanca;
    }

    @JsonProperty("descrizioneFiliale")
    public String getDescrizioneFiliale() {
        return descrizioneFiliale;
    }

    @JsonProperty("descrizioneFiliale")
    public void setDescrizioneFiliale(String descrizioneFiliale) {
        this.descrizioneFiliale = descrizioneFiliale;
    }

    @JsonProperty("indirizzo")
    public String getIndirizzo() {
        return indirizzo;
    }

    @JsonProperty("indirizzo")
    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    @JsonProperty("appartenenteGruppo")
    public boolean isAppartenenteGruppo() {
        return appartenenteGruppo;
    }

    @JsonProperty("bloccoCommissioni")
    public void setBloccoCommissioni(boolean bloccoCommissioni) {
        this.bloccoCommissioni = bloccoCommissioni;
    }

    /**
     * Annotated with the field's JSON name, so serialization emits this flag under
     * bloccoCommissioni whatever the accessor is called.
     */
    @JsonProperty("bloccoCommissioni")
    public boolean isbloccoCommissioni() {
        return bloccoCommissioni;
    }

    @JsonProperty("appartenenteGruppo")
    public void setAppartenenteGruppo(boolean appartenenteGruppo) {
        this.appartenenteGruppo = appartenenteGruppo;
    }

    /**
     * The three instant-payment fields have getters only; Jackson sets them directly through their
     * annotated private fields.
     */
    public boolean isAderenteInstantPayment() {
        return aderenteInstantPayment;
    }
    public BigDecimal getImportoMassimoInstantPayment() {
        return importoMassimoInstantPayment;
    }
    public boolean isCircuitoInstantPaymentDisponibile() {
        return circuitoInstantPaymentDisponibile;
    }

    // METODI IMPLEMENTAZIONE Parcelable

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 for true and 0 for false. The order of these
        // writes is the layout the Parcel constructor reads back.
        dest.writeByte(aderenteSepa ? (byte) 1 : (byte) 0);
        dest.writeString(codiceBic);
        dest.writeString(citta);
        dest.writeString(paese);
        dest.writeString(codicePaese);
        dest.writeString(descrizioneBanca);
        dest.writeString(descrizioneFiliale);
        dest.writeString(indirizzo);
        dest.writeByte(appartenenteGruppo ? (byte) 1 : (byte) 0);
        dest.writeByte(bloccoCommissioni ? (byte) 1 : (byte) 0);
        // Uses the same byte encoding as the earlier flags. The reader compares with 1 here
        // instead of testing for non-zero, which gives the same result because only 0 or 1 is ever
        // written.
        dest.writeByte((byte) (aderenteInstantPayment ? 1: 0));
        dest.writeSerializable(importoMassimoInstantPayment);
        dest.writeByte((byte)(circuitoInstantPaymentDisponibile ? 1: 0));
    }

    /**
     * No-argument constructor that Jackson uses to create the object before setting its fields.
     */
    public ResponseCheckIbanPayload() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reading any one out of step
     * would shift every later value.
     */
    protected ResponseCheckIbanPayload(Parcel in) {
        this.aderenteSepa = in.readByte() != 0;
        this.codiceBic = in.readString();
        this.citta = in.readString();
        this.paese = in.readString();
        this.codicePaese = in.readString();
        this.descrizioneBanca = in.readString();
        this.descrizioneFiliale = in.readString();
        this.indirizzo = in.readString();
        this.appartenenteGruppo = in.readByte() != 0;
        this.bloccoCommissioni = in.readByte() != 0;
        this.aderenteInstantPayment = in.readByte()==1;
        // The cast matches the BigDecimal, or null, that writeToParcel stores at this position.
        importoMassimoInstantPayment =  (BigDecimal)in.readSerializable();
        this.circuitoInstantPaymentDisponibile = in.readByte()==1;
    }

}
