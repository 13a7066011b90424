package com.velvonia.model.networking.services.mavrav.transactionravexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The account charged, the id of the simulated operation, the OTP or OTS that authorizes it and
 * the push flag.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idRapporto",
        "idOp",
        "OTP",
        "OTS",
        "push"
})
public class RequestRavTransactionExecutionPayload implements Parcelable {

    @JsonProperty("idRapporto")
    private String idRapporto;

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("OTP")
    private String OTP;

    @JsonProperty("OTS")
    private String OTS;

    @JsonProperty("push")
    private String push;

    public RequestRavTransactionExecutionPayload() {
    }

    @JsonProperty("idRapporto")
    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    @JsonProperty("OTP")
    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    @JsonProperty("OTS")
    public void setOTS(String OTS) {
        this.OTS = OTS;
    }

    @JsonProperty("push")
    public void setPush(String push) {
        this.push = push;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Parcel order must match the Parcel constructor below.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idRapporto);
        dest.writeString(this.idOp);
        dest.writeString(this.OTP);
        dest.writeString(this.OTS);
        dest.writeString(this.push);
    }

    protected RequestRavTransactionExecutionPayload(Parcel in) {
        this.idRapporto = in.readString();
        this.idOp = in.readString();
        this.OTP = in.readString();
        this.OTS = in.readString();
        this.push = in.readString();
    }

    public static final Creator<RequestRavTransactionExecutionPayload> CREATOR = new Creator<RequestRavTransactionExecutionPayload>() {
        @Override
        public RequestRavTransactionExecutionPayload createFromParcel(Parcel source) {
            return new RequestRavTransactionExecutionPayload(source);
        }

        @Override
        public RequestRavTransactionExecutionPayload[] newArray(int size) {
            return new RequestRavTransactionExecutionPayload[size];
        }
    };
}
