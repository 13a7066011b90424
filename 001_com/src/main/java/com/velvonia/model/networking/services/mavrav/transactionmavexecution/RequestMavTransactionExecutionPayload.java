/*
 * Holds the fields sent inside a MAV transaction execution request: idRapporto, OTP, OTS, idOp and
 * push, all strings. Jackson gets the JSON names from the field annotations, which keep the
 * upper-case keys "OTP" and "OTS" as written. The class also implements Parcelable, writing and
 * reading the five strings in a fixed order so the request can be passed between Android
 * components.
 */
package com.velvonia.model.networking.services.mavrav.transactionmavexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * There is no NON_NULL rule here, so under Jackson's default inclusion a null field is written as
 * a JSON null instead of being omitted.
 */
public class RequestMavTransactionExecutionPayload implements Parcelable {

    @JsonProperty("idRapporto")
    private String idRapporto;

    @JsonProperty("OTP")
    private String OTP;

    @JsonProperty("OTS")
    private String OTS;

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("push")
    private String push;

    /**
     * @return idRapporto
     */
    public String getIdRapporto() {
        return idRapporto;
    }

    /**
     * @param idRapporto idRapporto
     */
    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    /**
     * @return OTP
     */
    public String getOTP() {
        return OTP;
    }

    /**
     * @param OTP OTP
     */
    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    /**
     * @return OTS
     */
    public String getOTS() {
        return OTS;
    }

    /**
     * @param OTS OTS
     */
    public void setOTS(String OTS) {
        this.OTS = OTS;
    }

    /**
     * @return idOp
     */
    public String getIdOp() {
        return idOp;
    }

    /**
     * @param idOp idOp
     */
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    /**
     * Public no-arg constructor. Jackson needs it to create an instance, and callers use it before
     * filling fields through the setters.
     */
    public RequestMavTransactionExecutionPayload(){}

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Each string is written in declaration order. writeString accepts null, so unset fields
     * survive the round trip as null.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idRapporto);
        dest.writeString(this.OTP);
        dest.writeString(this.OTS);
        dest.writeString(this.idOp);
        dest.writeString(this.push);
    }

    /**
     * Reads the strings in the same order writeToParcel wrote them. Swapping two lines would
     * silently exchange values, for example OTP and OTS.
     */
    protected RequestMavTransactionExecutionPayload(Parcel in) {
        this.idRapporto = in.readString();
        this.OTP = in.readString();
        this.OTS = in.readString();
        this.idOp = in.readString();
        this.push = in.readString();
    }

    /**
     * Static factory that Android uses to rebuild payload instances, or arrays of them, from a
     * Parcel.
     */
    public static final Creator<RequestMavTransactionExecutionPayload> CREATOR = new Creator<RequestMavTransactionExecutionPayload>() {
        public RequestMavTransactionExecutionPayload createFromParcel(Parcel source) {
            return new RequestMavTransactionExecutionPayload(source);
        }

        public RequestMavTransactionExecutionPayload[] newArray(int size) {
            return new RequestMavTransactionExecutionPayload[size];
        }
    };
}
