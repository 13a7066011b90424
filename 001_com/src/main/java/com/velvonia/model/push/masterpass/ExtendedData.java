package com.velvonia.model.push.masterpass;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extended Data
 * <p>
 * Dati aggiuntivi dell'operazione.
 */
public class ExtendedData implements Parcelable {

    /**
     * Prezzo
     * <p>
     * Importo dell'operazione.
     */
    @JsonProperty("prezzo")
    private String prezzo;

    /**
     * Merchant
     * <p>
     * Esercente dell'operazione.
     */
    @JsonProperty("merchant")
    private String merchant;

    /**
     * Id Pending
     * <p>
     * Identificativo della transazione in sospeso.
     */
    @JsonProperty("idPending")
    private String idPending;

    /**
     * OTP Required
     * <p>
     * Indica se l'OTP è obbligatorio per confermare l'operazione.
     */
    @JsonProperty("otpRequired")
    private boolean otpRequired;

    /**
     * Get Field
     *
     * @return value
     */
    @JsonProperty("prezzo")
    public String getPrezzo() {
        return this.prezzo;
    }

    /**
     * Set Field
     *
     * @param value value
     */
    @JsonProperty("prezzo")
    public void setPrezzo(String value) {
        this.prezzo = value;
    }

    /**
     * Get Field
     *
     * @return value
     */
    @JsonProperty("merchant")
    public String getMerchant() {
        return this.merchant;
    }

    /**
     * Set Field
     *
     * @param value value
     */
    @JsonProperty("merchant")
    public void setMerchant(String value) {
        this.merchant = value;
    }

    /**
     * Get Field
     *
     * @return value
     */
    @JsonProperty("idPending")
    public String getIdPending() {
        return this.idPending;
    }

    /**
     * Set Field
     *
     * @param value value
     */
    @JsonProperty("idPending")
    public void setIdPending(String value) {
        this.idPending = value;
    }

    /**
     * Get Field
     *
     * @return value
     */
    @JsonProperty("otpRequired")
    public boolean isOtpRequired() {
        // Primitive field: when the JSON has no otpRequired key, the value stays false.
        return this.otpRequired;
    }

    /**
     * Set Field
     *
     * @param value value
     */
    @JsonProperty("otpRequired")
    public void setOtpRequired(boolean value) {
        this.otpRequired = value;
    }

    /**
     * Constructor (default)
     */
    public ExtendedData() {
        super();
    }

    // Interfaccia android.os.Parcelable
    public static final Parcelable.Creator<ExtendedData> CREATOR = new Parcelable.Creator<ExtendedData>() {
        public ExtendedData parseParcel(final Parcel in) {
            return new ExtendedData(in);
        }

        public ExtendedData[] newExtendedDataArray(final int size) {
            return new ExtendedData[size];
        }

        @Override
        public ExtendedData createFromParcel(final Parcel parcel) {
            // Android invokes this through CREATOR; each string written as null reads back as
            // null.
            return parseParcel(parcel);
        }

        @Override
        public ExtendedData[] newArray(final int size) {
            return newExtendedDataArray(size);
        }
    };

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        // Write order is prezzo, merchant, idPending, otpRequired. The Parcel constructor reads in
        // this same order, so a new field must be added at the same position in both.
        dest.writeString(prezzo);
        dest.writeString(merchant);
        dest.writeString(idPending);
        // The flag travels as one byte, 1 for true and 0 for false.
        dest.writeByte(otpRequired ? (byte) 1 : (byte) 0);
    }

    protected ExtendedData(Parcel in) {

        prezzo = in.readString();
        merchant = in.readString();
        idPending = in.readString();
        // Any nonzero byte reads back as true, matching the 1 or 0 written above.
        otpRequired = in.readByte() != 0;
    }
}
