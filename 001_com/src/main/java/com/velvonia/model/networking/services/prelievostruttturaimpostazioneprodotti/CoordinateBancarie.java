/*
 * Groups nine string account coordinates into one object that Jackson maps to JSON keys of the
 * same names and that Android can parcel. Every field is a plain string with no validation or
 * derived value, and each setter stores exactly what it receives. Parcel transport is positional:
 * writeToParcel emits the nine strings in a fixed sequence, and the protected Parcel constructor
 * must read them back in that same sequence. CREATOR wires that constructor into the platform's
 * unparceling.
 */
package com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * JsonPropertyOrder fixes the key order in serialized JSON to the listed sequence. NON_NULL drops
 * any coordinate left null, so an object with only iban set serializes as a single-key object.
 */
@SuppressWarnings("WeakerAccess")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "abi",
        "cab",
        "cin",
        "bic",
        "numeroContoCorrente",
        "siglaInternazionale",
        "numeriDiControllo",
        "iban",
        "bban"
})
public class CoordinateBancarie implements Parcelable {
    // Each field carries @JsonProperty so Jackson can bind the key straight to the private field
    // as well as through the annotated accessors below.
    @JsonProperty("abi")
    private String abi;
    @JsonProperty("cab")
    private String cab;
    @JsonProperty("cin")
    private String cin;
    @JsonProperty("bic")
    private String bic;
    @JsonProperty("numeroContoCorrente")
    private String numeroContoCorrente;
    @JsonProperty("siglaInternazionale")
    private String siglaInternazionale;
    @JsonProperty("numeriDiControllo")
    private String numeriDiControllo;
    @JsonProperty("iban")
    private String iban;
    @JsonProperty("bban")
    private String bban;

    @JsonProperty("abi")
    public String getAbi() {
        return abi;
    }

    @JsonProperty("abi")
    public void setAbi(String abi) {
        this.abi = abi;
    }

    @JsonProperty("cab")
    public String getCab() {
        return cab;
    }

    @JsonProperty("cab")
    public void setCab(String cab) {
        this.cab = cab;
    }

    @JsonProperty("cin")
    public String getCin() {
        return cin;
    }

    @JsonProperty("cin")
    public void setCin(String cin) {
        this.cin = cin;
    }

    @JsonProperty("bic")
    public String getBic() {
        return bic;
    }

    @JsonProperty("bic")
    public void setBic(String bic) {
        this.bic = bic;
    }

    @JsonProperty("numeroContoCorrente")
    public String getNumeroContoCorrente() {
        return numeroContoCorrente;
    }

    @JsonProperty("numeroContoCorrente")
    public void setNumeroContoCorrente(String numeroContoCorrente) {
        this.numeroContoCorrente = numeroContoCorrente;
    }

    @JsonProperty("siglaInternazionale")
    public String getSiglaInternazionale() {
        return siglaInternazionale;
    }

    @JsonProperty("siglaInternazionale")
    public void setSiglaInternazionale(String siglaInternazionale) {
        this.siglaInternazionale = siglaInternazionale;
    }

    @JsonProperty("numeriDiControllo")
    public String getNumeriDiControllo() {
        return numeriDiControllo;
    }

    @JsonProperty("numeriDiControllo")
    public void setNumeriDiControllo(String numeriDiControllo) {
        this.numeriDiControllo = numeriDiControllo;
    }

    @JsonProperty("iban")
    public String getIban() {
        return iban;
    }

    @JsonProperty("iban")
    public void setIban(String iban) {
        this.iban = iban;
    }

    @JsonProperty("bban")
    public String getBban() {
        return bban;
    }

    @JsonProperty("bban")
    public void setBban(String bban) {
        this.bban = bban;
    }

    // Returns 0 because none of the written values is a file descriptor.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes the nine fields in declaration order; the Parcel stores no names, so this sequence is
    // the only thing that tells the reader which string is which.
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.abi);
        parcel.writeString(this.cab);
        parcel.writeString(this.cin);
        parcel.writeString(this.bic);
        parcel.writeString(this.numeroContoCorrente);
        parcel.writeString(this.siglaInternazionale);
        parcel.writeString(this.numeriDiControllo);
        parcel.writeString(this.iban);
        parcel.writeString(this.bban);
    }

    // Jackson needs this constructor: it creates an empty instance and then fills it through
    // setters or field binding.
    public CoordinateBancarie() {
    }

    // Mirrors writeToParcel slot by slot. If, say, cin were read before cab, cab would receive the
    // third written string and cin the second, and no error would be raised.
    protected CoordinateBancarie(Parcel parcel) {
        this.abi = parcel.readString();
        this.cab = parcel.readString();
        this.cin = parcel.readString();
        this.bic = parcel.readString();
        this.numeroContoCorrente = parcel.readString();
        this.siglaInternazionale = parcel.readString();
        this.numeriDiControllo = parcel.readString();
        this.iban = parcel.readString();
        this.bban = parcel.readString();
    }

    // Lets the Android runtime rebuild instances and arrays from a Parcel; newArray only
    // allocates, leaving every slot null.
    public static final Creator<CoordinateBancarie> CREATOR = new Creator<CoordinateBancarie>() {
        @Override
        public CoordinateBancarie createFromParcel(Parcel source) {
            return new CoordinateBancarie(source);
        }

        @Override
        public CoordinateBancarie[] newArray(int size) {
            return new CoordinateBancarie[size];
        }
    };
}
