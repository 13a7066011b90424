/*
 * Inner SEPA execution payload. It holds the OTP, OTS and operation id that are sent as JSON, plus
 * an idRapporto that is kept out of JSON. The idRapporto is still written to and read from the
 * Parcel, so it survives being passed between components.
 */
package com.velvonia.model.networking.services.transactionsepaexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * There is no NON_NULL rule here, so an unset OTP, OTS or idOp is serialized as an explicit null.
 */
@JsonPropertyOrder({"OTP", "OTS", "idOp"})
public class RequestTransactionSepaExecutionPayload implements Parcelable {

    @JsonProperty("OTP")
    private String OTP;
    // Because the field is ignored, Jackson also ignores its unannotated getter and setter, and
    // the value never appears in the request JSON.
    @JsonIgnore
    private String idRapporto;
    @JsonProperty("OTS")
    private String OTS;
    @JsonProperty("idOp")
    private String idOp;

    /**
     *
     * @return
     *     The OTP
     */
    @JsonProperty("OTP")
    public String getOTP() {
        return OTP;
    }

    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }


    public String getIdRapporto() {
        return idRapporto;
    }

    /**
     * 
     * @param OTP
     *     The OTP
     */
    @JsonProperty("OTP")
    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    /**
     * 
     * @return
     *     The OTS
     */
    @JsonProperty("OTS")
    public String getOTS() {
        return OTS;
    }

    /**
     * 
     * @param OTS
     *     The OTS
     */
    @JsonProperty("OTS")
    public void setOTS(String OTS) {
        this.OTS = OTS;
    }

    /**
     * 
     * @return
     *     The idOp
     */
    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    /**
     * 
     * @param idOp
     *     The idOp
     */
    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order OTP, OTS, idOp, idRapporto differs from the declaration order, but it must
        // stay identical to the read order in the Parcel constructor.
        dest.writeString(this.OTP);
        dest.writeString(this.OTS);
        dest.writeString(this.idOp);
        // idRapporto is written last, so the account id reaches the receiving component even
        // though it is not in the JSON.
        dest.writeString(this.idRapporto);
    }

    public RequestTransactionSepaExecutionPayload() {
    }

    protected RequestTransactionSepaExecutionPayload(Parcel in) {
        this.OTP = in.readString();
        this.OTS = in.readString();
        this.idOp = in.readString();
        this.idRapporto = in.readString();
    }

    public static final Parcelable.Creator<RequestTransactionSepaExecutionPayload> CREATOR = new Parcelable.Creator<RequestTransactionSepaExecutionPayload>() {
        @Override
        public RequestTransactionSepaExecutionPayload createFromParcel(Parcel source) {
            return new RequestTransactionSepaExecutionPayload(source);
        }

        @Override
        public RequestTransactionSepaExecutionPayload[] newArray(int size) {
            return new RequestTransactionSepaExecutionPayload[size];
        }
    };
}
