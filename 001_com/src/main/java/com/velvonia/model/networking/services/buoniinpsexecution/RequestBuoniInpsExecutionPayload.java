/*
 * Payload of the vouchers execution request: four string fields and one int. In JSON they are
 * named idRapporto, OTP, OTS, idOp and push, as set by the field annotations. It is Parcelable so
 * it can be carried inside RequestBuoniInpsExecution between Android components.
 */
package com.velvonia.model.networking.services.buoniinpsexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({})
public class RequestBuoniInpsExecutionPayload implements Parcelable {
    @JsonProperty("idRapporto")
    private String idRapporto;

    @JsonProperty("OTP")
    private String OTP;

    // OTS is a primitive int, so it is 0 when never set and is still written to the parcel as 0.
    // Unlike the string fields, it can never be null.
    @JsonProperty("OTS")
    private int OTS;

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("push")
    private String push;

    public String getIdRapporto() {
        return idRapporto;
    }

    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    public String getOTP() {
        return OTP;
    }

    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    public int getOTS() {
        return OTS;
    }

    public void setOTS(int OTS) {
        this.OTS = OTS;
    }

    public String getIdOp() {
        return idOp;
    }

    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in the order idRapporto, OTP, OTS, idOp, push, and the Parcel constructor
        // must read them in exactly this order because a Parcel stores no field names. Swapping
        // two string writes would not fail; it would silently move values between fields.
        dest.writeString(this.idRapporto);
        dest.writeString(this.OTP);
        dest.writeInt(this.OTS);
        dest.writeString(this.idOp);
        dest.writeString(this.push);
    }

    public RequestBuoniInpsExecutionPayload() {
    }

    protected RequestBuoniInpsExecutionPayload(Parcel in) {
        // The reads mirror writeToParcel one for one, and a string written as null comes back as
        // null.
        this.idRapporto = in.readString();
        this.OTP = in.readString();
        this.OTS = in.readInt();
        this.idOp = in.readString();
        this.push = in.readString();
    }

    public static final Parcelable.Creator<RequestBuoniInpsExecutionPayload> CREATOR = new Parcelable.Creator<RequestBuoniInpsExecutionPayload>() {
        @Override
        public RequestBuoniInpsExecutionPayload createFromParcel(Parcel source) {
            return new RequestBuoniInpsExecutionPayload(source);
        }

        @Override
        public RequestBuoniInpsExecutionPayload[] newArray(int size) {
            return new RequestBuoniInpsExecutionPayload[size];
        }
    };
}
