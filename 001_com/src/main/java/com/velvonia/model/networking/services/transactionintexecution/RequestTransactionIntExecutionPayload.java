/*
 * Request payload with four JSON keys, OTP, OTS, push and idOp, written in that order. idRapporto
 * never reaches JSON but is kept when parceling. All five are strings that the setters store
 * without checks.
 */
package com.velvonia.model.networking.services.transactionintexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({
        "OTP",
        "OTS",
        "push",
        "idOp"
})


public class RequestTransactionIntExecutionPayload implements Parcelable {


    @JsonProperty("OTP")
    private String OTP;
    @JsonProperty("OTS")
    private String OTS;

    // Only the field carries the "push" annotation. The unannotated getPush and setPush match it
    // by bean naming, so the JSON key stays "push".
    @JsonProperty("push")
    private String push;


    @JsonProperty("idOp")
    private String idOp;
    // @JsonIgnore keeps it out of JSON, yet it is written to and read from the Parcel. It survives
    // passing between components but never appears in the serialized body.
    @JsonIgnore
    private String idRapporto;


    /**
     * @return The OTP
     */
    @JsonProperty("OTP")
    public String getOTP() {
        return OTP;
    }

    /**
     * @param OTP The OTP
     */
    @JsonProperty("OTP")
    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    /**
     * @return The OTS
     */
    @JsonProperty("OTS")
    public String getOTS() {
        return OTS;
    }

    /**
     * @param OTS The OTS
     */
    @JsonProperty("OTS")
    public void setOTS(String OTS) {
        this.OTS = OTS;
    }

    /**
     * @return The idOp
     */
    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    /**
     * @param idOp The idOp
     */
    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public String getIdRapporto() {
        return idRapporto;
    }

    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes five strings in a fixed order, and the Parcel constructor reads them in the same
        // order. Adding or reordering a field means changing both places together, or values land
        // in the wrong fields. Null strings come back as null.
        dest.writeString(this.OTP);
        dest.writeString(this.OTS);
        dest.writeString(this.push);
        dest.writeString(this.idOp);
        dest.writeString(this.idRapporto);
    }

    public RequestTransactionIntExecutionPayload() {
    }

    protected RequestTransactionIntExecutionPayload(Parcel in) {
        this.OTP = in.readString();
        this.OTS = in.readString();
        this.push = in.readString();
        this.idOp = in.readString();
        this.idRapporto = in.readString();
    }

    public static final Parcelable.Creator<RequestTransactionIntExecutionPayload> CREATOR = new Parcelable.Creator<RequestTransactionIntExecutionPayload>() {
        @Override
        public RequestTransactionIntExecutionPayload createFromParcel(Parcel source) {
            return new RequestTransactionIntExecutionPayload(source);
        }

        @Override
        public RequestTransactionIntExecutionPayload[] newArray(int size) {
            return new RequestTransactionIntExecutionPayload[size];
        }
    };
}
