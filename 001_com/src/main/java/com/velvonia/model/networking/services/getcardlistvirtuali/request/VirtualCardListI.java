/*
 * Innermost input of the virtual-card request, carrying the strings pan and codiceUtente under
 * those JSON keys. Fields that are null are left out of the JSON. Both strings are written to and
 * read from a Parcel in one fixed order.
 */
package com.velvonia.model.networking.services.getcardlistvirtuali.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class VirtualCardListI implements Parcelable {

    @JsonProperty("pan")
    private String pan;

    @JsonProperty("codiceUtente")
    private String codiceUtente;

    public VirtualCardListI() {
    }

    @JsonProperty("pan")
    public String getPan() {
        return pan;
    }

    @JsonProperty("pan")
    public void setPan(String pan) {
        this.pan = pan;
    }

    @JsonProperty("codiceUtente")
    public String getCodiceUtente() {
        return codiceUtente;
    }

    @JsonProperty("codiceUtente")
    public void setCodiceUtente(String pCodiceUtente) {
        this.codiceUtente = pCodiceUtente;
    }

    protected VirtualCardListI(Parcel in) {
        // Reads must follow the order of writeToParcel, pan then codiceUtente; swapping either
        // side would put each value into the other field.
        this.pan = in.readString();
        this.codiceUtente = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Parcel.writeString accepts null, so an unset field comes back as null after the round
        // trip.
        out.writeString(this.pan);
        out.writeString(this.codiceUtente);
    }

    /**
     * Used when unparceling this class, including by readParcelable in the payload class.
     */
    public static final Creator<VirtualCardListI> CREATOR = new Creator<VirtualCardListI>() {
        @Override
        public VirtualCardListI createFromParcel(Parcel in) {
            return new VirtualCardListI(in);
        }

        @Override
        public VirtualCardListI[] newArray(int size) {
            return new VirtualCardListI[size];
        }
    };
}
