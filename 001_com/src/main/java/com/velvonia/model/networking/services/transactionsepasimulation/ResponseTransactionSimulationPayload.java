/*
 * Carries the body of a transfer simulation reply, made of one Coordinate, nine String fields, six
 * long fields and five BigDecimal fields. Jackson binds most of them through @JsonProperty on the
 * field, getter and setter, while the last three BigDecimal fields rely on Jackson's default
 * accessor naming. As a Parcelable, writeToParcel writes all 21 values in a fixed order, and the
 * Parcel constructor reads them back one for one. Coordinate is written as a Parcelable and each
 * BigDecimal as a Serializable.
 */
package com.velvonia.model.networking.services.transactionsepasimulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class ResponseTransactionSimulationPayload implements Parcelable {

    /**
     * Jackson creates the instance through this constructor and then fills the fields through the
     * setters.
     */
    public ResponseTransactionSimulationPayload() {}

    /**
     * Coordinate must implement Parcelable, because writeToParcel passes it to writeParcelable. A
     * null coordinate round-trips as null.
     */
    @JsonProperty("coordinate")
    private Coordinate coordinate;

    @JsonProperty("coordinate")
    public Coordinate getCoordinate() {
        return coordinate;
    }

    @JsonProperty("coordinate")
    public void setCoordinate(Coordinate val) {
        this.coordinate = val;
    }


    /**
     * A primitive long, like the other five long fields. A missing key leaves it at 0, so callers
     * cannot tell an absent value from a real 0.
     */
    @JsonProperty("dataContabile")
    private long dataContabile;

    @JsonProperty("dataContabile")
    public long getDataContabile() {
        return dataContabile;
    }

    @JsonProperty("dataContabile")
    public void setDataContabile(long val) {
        this.dataContabile = val;
    }


    @JsonProperty("codiceBicBenef")
    private String codiceBicBenef;

    @JsonProperty("codiceBicBenef")
    public String getCodiceBicBenef() {
        return codiceBicBenef;
    }

    @JsonProperty("codiceBicBenef")
    public void setCodiceBicBenef(String val) {
        this.codiceBicBenef = val;
    }


    @JsonProperty("ibanBeneficiario")
    private String ibanBeneficiario;

    @JsonProperty("ibanBeneficiario")
    public String getIbanBeneficiario() {
        return ibanBeneficiario;
    }

    @JsonProperty("ibanBeneficiario")
    public void setIbanBeneficiario(String val) {
        this.ibanBeneficiario = val;
    }


    @JsonProperty("idTransazioneInstantPayment")
    private String idTransazioneInstantPayment;

    @JsonProperty("idTransazioneInstantPayment")
    public String getIdTransazioneInstantPayment() {
        return idTransazioneInstantPayment;
    }

    @JsonProperty("idTransazioneInstantPayment")
    public void setIdTransazioneInstantPayment(String val) {
        this.idTransazioneInstantPayment = val;
    }


    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    @JsonProperty("idOp")
    public void setIdOp(String val) {
        this.idOp = val;
    }


    /**
     * BigDecimal keeps the amount exact. Jackson maps a JSON number into it, and writeToParcel
     * stores it with writeSerializable instead of converting it to a double.
     */
    @JsonProperty("importoTotale")
    private BigDecimal importoTotale;

    @JsonProperty("importoTotale")
    public BigDecimal getImportoTotale() {
        return importoTotale;
    }

    @JsonProperty("importoTotale")
    public void setImportoTotale(BigDecimal val) {
        this.importoTotale = val;
    }


    @JsonProperty("dataAddebito")
    private long dataAddebito;

    @JsonProperty("dataAddebito")
    public long getDataAddebito() {
        return dataAddebito;
    }

    @JsonProperty("dataAddebito")
    public void setDataAddebito(long val) {
        this.dataAddebito = val;
    }


    @JsonProperty("beneficiario")
    private String beneficiario;

    @JsonProperty("beneficiario")
    public String getBeneficiario() {
        return beneficiario;
    }

    @JsonProperty("beneficiario")
    public void setBeneficiario(String val) {
        this.beneficiario = val;
    }


    @JsonProperty("bancaAnagrafica")
    private String bancaAnagrafica;

    @JsonProperty("bancaAnagrafica")
    public String getBancaAnagrafica() {
        return bancaAnagrafica;
    }

    @JsonProperty("bancaAnagrafica")
    public void setBancaAnagrafica(String val) {
        this.bancaAnagrafica = val;
    }


    @JsonProperty("dataRicezione")
    private long dataRicezione;

    @JsonProperty("dataRicezione")
    public long getDataRicezione() {
        return dataRicezione;
    }

    @JsonProperty("dataRicezione")
    public void setDataRicezione(long val) {
        this.dataRicezione = val;
    }


    @JsonProperty("dataRevocabilita")
    private long dataRevocabilita;

    @JsonProperty("dataRevocabilita")
    public long getDataRevocabilita() {
        return dataRevocabilita;
    }

    @JsonProperty("dataRevocabilita")
    public void setDataRevocabilita(long val) {
        this.dataRevocabilita = val;
    }


    @JsonProperty("localitaBeneficiario")
    private String localitaBeneficiario;

    @JsonProperty("localitaBeneficiario")
    public String getLocalitaBeneficiario() {
        return localitaBeneficiario;
    }

    @JsonProperty("localitaBeneficiario")
    public void setLocalitaBeneficiario(String val) {
        this.localitaBeneficiario = val;
    }


    /**
     * The JSON key is spelled "commisioni" and must match the server's key exactly as written. It
     * is a separate field from commissioniInstantPayment below.
     */
    @JsonProperty("commisioni")
    private BigDecimal commisioni;

    @JsonProperty("commisioni")
    public BigDecimal getCommisioni() {
        return commisioni;
    }

    @JsonProperty("commisioni")
    public void setCommisioni(BigDecimal val) {
        this.commisioni = val;
    }


    @JsonProperty("dataOperazione")
    private long dataOperazione;

    @JsonProperty("dataOperazione")
    public long getDataOperazione() {
        return dataOperazione;
    }

    @JsonProperty("dataOperazione")
    public void setDataOperazione(long val) {
        this.dataOperazione = val;
    }


    @JsonProperty("paeseBeneficiario")
    private String paeseBeneficiario;

    @JsonProperty("paeseBeneficiario")
    public String getPaeseBeneficiario() {
        return paeseBeneficiario;
    }

    @JsonProperty("paeseBeneficiario")
    public void setPaeseBeneficiario(String val) {
        this.paeseBeneficiario = val;
    }


    @JsonProperty("dataEsecuzione")
    private long dataEsecuzione;

    @JsonProperty("dataEsecuzione")
    public long getDataEsecuzione() {
        return dataEsecuzione;
    }

    @JsonProperty("dataEsecuzione")
    public void setDataEsecuzione(long val) {
        this.dataEsecuzione = val;
    }


    @JsonProperty("indirizzoBeneficiario")
    private String indirizzoBeneficiario;

    @JsonProperty("indirizzoBeneficiario")
    public String getIndirizzoBeneficiario() {
        return indirizzoBeneficiario;
    }

    @JsonProperty("indirizzoBeneficiario")
    public void setIndirizzoBeneficiario(String val) {
        this.indirizzoBeneficiario = val;
    }


    private BigDecimal controvaloreInEuro;

    public BigDecimal getControvaloreInEuro() {
        return controvaloreInEuro;
    }

    public void setControvaloreInEuro(BigDecimal val) {
        this.controvaloreInEuro = val;
    }


    private BigDecimal cambio;

    public BigDecimal getCambio() {
        return cambio;
    }

    public void setCambio(BigDecimal val) {
        this.cambio = val;
    }


    private BigDecimal commissioniInstantPayment;

    public BigDecimal getCommissioniInstantPayment() {
        return commissioniInstantPayment;
    }

    public void setCommissioniInstantPayment(BigDecimal val) {
        this.commissioniInstantPayment = val;
    }

    /**
     * Parcel.readParcelable uses this Creator to rebuild the payload, for example when the
     * enclosing ResponseTransactionSepaSimulation is read from a Parcel.
     */
    public static final Creator<ResponseTransactionSimulationPayload> CREATOR = new Creator<ResponseTransactionSimulationPayload>() {
        @Override
        public ResponseTransactionSimulationPayload createFromParcel(Parcel source) {
            return new ResponseTransactionSimulationPayload(source);
        }

        @Override
        public ResponseTransactionSimulationPayload[] newArray(int size) {
            return new ResponseTransactionSimulationPayload[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the contract with the Parcel constructor. A new field must go in at the
     * same position in both methods, or every later read gets the wrong value or type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.coordinate, flags);
        dest.writeLong(this.dataContabile);
        dest.writeString(this.codiceBicBenef);
        dest.writeString(this.ibanBeneficiario);
        dest.writeString(this.idTransazioneInstantPayment);
        dest.writeString(this.idOp);
        // writeSerializable also accepts null, so an absent amount comes back as null instead of
        // zero.
        dest.writeSerializable(this.importoTotale);
        dest.writeLong(this.dataAddebito);
        dest.writeString(this.beneficiario);
        dest.writeString(this.bancaAnagrafica);
        dest.writeLong(this.dataRicezione);
        dest.writeLong(this.dataRevocabilita);
        dest.writeString(this.localitaBeneficiario);
        dest.writeSerializable(this.commisioni);
        dest.writeLong(this.dataOperazione);
        dest.writeString(this.paeseBeneficiario);
        dest.writeLong(this.dataEsecuzione);
        dest.writeString(this.indirizzoBeneficiario);
        dest.writeSerializable(this.controvaloreInEuro);
        dest.writeSerializable(this.cambio);
        dest.writeSerializable(this.commissioniInstantPayment);
    }

    /**
     * Mirrors writeToParcel line for line. The BigDecimal casts only succeed while the positions
     * line up; if they drift, a read returns a value of another type and the cast throws
     * ClassCastException.
     */
    protected ResponseTransactionSimulationPayload(Parcel in) {
        this.coordinate = in.readParcelable(Coordinate.class.getClassLoader());
        this.dataContabile = in.readLong();
        this.codiceBicBenef = in.readString();
        this.ibanBeneficiario = in.readString();
        this.idTransazioneInstantPayment = in.readString();
        this.idOp = in.readString();
        this.importoTotale = (BigDecimal) in.readSerializable();
        this.dataAddebito = in.readLong();
        this.beneficiario = in.readString();
        this.bancaAnagrafica = in.readString();
        this.dataRicezione = in.readLong();
        this.dataRevocabilita = in.readLong();
        this.localitaBeneficiario = in.readString();
        this.commisioni = (BigDecimal) in.readSerializable();
        this.dataOperazione = in.readLong();
        this.paeseBeneficiario = in.readString();
        this.dataEsecuzione = in.readLong();
        this.indirizzoBeneficiario = in.readString();
        this.controvaloreInEuro = (BigDecimal) in.readSerializable();
        this.cambio = (BigDecimal) in.readSerializable();
        this.commissioniInstantPayment = (BigDecimal) in.readSerializable();
    }
}
