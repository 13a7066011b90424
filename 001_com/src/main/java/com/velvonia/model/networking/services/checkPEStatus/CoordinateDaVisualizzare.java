/*
 * Holds the account coordinate strings for one relationship, read from and written to JSON by
 * Jackson and moved between Android components as a Parcelable. Jackson builds it with the no-arg
 * constructor and then calls the annotated setters; code can also use the nine-argument
 * constructor. For parcels, writeToParcel writes the nine strings in a fixed order, and CREATOR
 * rebuilds the object through the protected Parcel constructor, which reads them back in that same
 * order. Rapporto holds an instance and parcels it as a nested Parcelable.
 */
package com.velvonia.model.networking.services.checkPEStatus;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The order annotation fixes key order in produced JSON; NON_NULL drops every null field, so an
 * instance with only iban set serializes as a one-key object.
 */
@JsonPropertyOrder({ "abi", "cab", "cin", "bic", "numeroContoCorrente", "siglaInternazionale", "numeriDiControllo", "iban", "bban" })
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CoordinateDaVisualizzare implements Parcelable {

    // Each JSON key is given explicitly and matches the Java name, so renaming a field alone
    // leaves the wire name unchanged.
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

    // Jackson creates the object with this and then calls the setters, so every field starts null
    // until its key appears in the JSON.
    public CoordinateDaVisualizzare() {
    }

    // Arguments follow field declaration order; all nine are Strings, so swapping two of them
    // still compiles and silently stores values in the wrong fields.
    public CoordinateDaVisualizzare(String abi, String cab, String cin, String bic, String numeroContoCorrente, String siglaInternazionale, String numeriDiControllo, String iban, String bban) {
        this.abi = abi;
        this.cab = cab;
        this.cin = cin;
        this.bic = bic;
        this.numeroContoCorrente = numeroContoCorrente;
        this.siglaInternazionale = siglaInternazionale;
        this.numeriDiControllo = numeriDiControllo;
        this.iban = iban;
        this.bban = bban;
    }

    /**
     * 
     * @return
     *     The abi
     */
    @JsonProperty("abi")
    public String getAbi() {
        return abi;
    }

    /**
     * 
     * @param abi
     *     The abi
     */
    @JsonProperty("abi")
    public void setAbi(String abi) {
        this.abi = abi;
    }

    /**
     * 
     * @return
     *     The cab
     */
    @JsonProperty("cab")
    public String getCab() {
        return cab;
    }

    /**
     * 
     * @param cab
     *     The cab
     */
    @JsonProperty("cab")
    public void setCab(String cab) {
        this.cab = cab;
    }

    /**
     * 
     * @return
     *     The cin
     */
    @JsonProperty("cin")
    public String getCin() {
        return cin;
    }

    /**
     * 
     * @param cin
     *     The cin
     */
    @JsonProperty("cin")
    public void setCin(String cin) {
        this.cin = cin;
    }

    /**
     * 
     * @return
     *     The bic
     */
    @JsonProperty("bic")
    public String getBic() {
        return bic;
    }

    /**
     * 
     * @param bic
     *     The bic
     */
    @JsonProperty("bic")
    public void setBic(String bic) {
        this.bic = bic;
    }

    /**
     * 
     * @return
     *     The numeroContoCorrente
     */
    @JsonProperty("numeroContoCorrente")
    public String getNumeroContoCorrente() {
        return numeroContoCorrente;
    }

    /**
     * 
     * @param numeroContoCorrente
     *     The numeroContoCorrente
     */
    @JsonProperty("numeroContoCorrente")
    public void setNumeroContoCorrente(String numeroContoCorrente) {
        this.numeroContoCorrente = numeroContoCorrente;
    }

    /**
     * 
     * @return
     *     The siglaInternazionale
     */
    @JsonProperty("siglaInternazionale")
    public String getSiglaInternazionale() {
        return siglaInternazionale;
    }

    /**
     * 
     * @param siglaInternazionale
     *     The siglaInternazionale
     */
    @JsonProperty("siglaInternazionale")
    public void setSiglaInternazionale(String siglaInternazionale) {
        this.siglaInternazionale = siglaInternazionale;
    }

    /**
     * 
     * @return
     *     The numeriDiControllo
     */
    @JsonProperty("numeriDiControllo")
    public String getNumeriDiControllo() {
        return numeriDiControllo;
    }

    /**
     * 
     * @param numeriDiControllo
     *     The numeriDiControllo
     */
    @JsonProperty("numeriDiControllo")
    public void setNumeriDiControllo(String numeriDiControllo) {
        this.numeriDiControllo = numeriDiControllo;
    }

    /**
     * 
     * @return
     *     The iban
     */
    @JsonProperty("iban")
    public String getIban() {
        return iban;
    }

    /**
     * 
     * @param iban
     *     The iban
     */
    @JsonProperty("iban")
    public void setIban(String iban) {
        this.iban = iban;
    }

    /**
     * 
     * @return
     *     The bban
     */
    @JsonProperty("bban")
    public String getBban() {
        return bban;
    }

    /**
     * 
     * @param bban
     *     The bban
     */
    @JsonProperty("bban")
    public void setBban(String bban) {
        this.bban = bban;
    }

    /* (non-Javadoc)
                 * @see android.os.Parcelable#describeContents()
                 */
    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /* (non-Javadoc)
                 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
                 */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format: the Parcel constructor reads the strings by
        // position, so a field added, removed or moved here must change there too. Null strings
        // are written and read back as null.
        dest.writeString(abi);
        dest.writeString(cab);
        dest.writeString(cin);
        dest.writeString(bic);
        dest.writeString(numeroContoCorrente);
        dest.writeString(siglaInternazionale);
        dest.writeString(numeriDiControllo);
        dest.writeString(iban);
        dest.writeString(bban);
    }

    // Android looks up this field by the exact name CREATOR when unparceling, including when
    // Rapporto calls readParcelable on a nested instance.
    public static final Parcelable.Creator<CoordinateDaVisualizzare> CREATOR = new Parcelable.Creator<CoordinateDaVisualizzare>() {
        @Override
        public CoordinateDaVisualizzare createFromParcel(Parcel in) {
            return new CoordinateDaVisualizzare(in);
        }

        @Override
        public CoordinateDaVisualizzare[] newArray(int size) {
            // Returns an array of the requested size whose elements are all null.
            return new CoordinateDaVisualizzare[size];
        }
    };

    // Consumes exactly nine strings, so the parcel position afterwards is where the next value
    // written by an enclosing object, such as Rapporto, begins.
    protected CoordinateDaVisualizzare(Parcel in) {
        this.abi = in.readString();
        this.cab = in.readString();
        this.cin = in.readString();
        this.bic = in.readString();
        this.numeroContoCorrente = in.readString();
        this.siglaInternazionale = in.readString();
        this.numeriDiControllo = in.readString();
        this.iban = in.readString();
        this.bban = in.readString();
    }
}
