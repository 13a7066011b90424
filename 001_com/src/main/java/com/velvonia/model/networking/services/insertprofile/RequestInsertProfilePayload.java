/*
 * Payload of the insert-profile request, extending the simulation payload with push, OTP and OTS
 * fields serialized under those JSON keys. It is built from a completed simulation response and
 * can move between Android components as a Parcelable.
 */
package com.velvonia.model.networking.services.insertprofile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.simulazioneinsertprofile.RequestSimulationInsertProfilePayload;
import com.velvonia.model.networking.services.simulazioneinsertprofile.ResponseSimulazioneInsertProfile;

public class RequestInsertProfilePayload extends RequestSimulationInsertProfilePayload {

    @JsonProperty("push")
    private String push;

    @JsonProperty("OTP")
    private String otp;

    @JsonProperty("OTS")
    private String ots;


    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields are written first and then otp; the Parcel constructor must read
        // them back in this same order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.otp);

    }

    /**
     * Copies idOp and avvisi from the simulation response payload, so simulazione and its payload
     * must be non-null; ots starts empty and push starts as "0".
     */
    public RequestInsertProfilePayload(String otp, String tipoRichiesta, ResponseSimulazioneInsertProfile simulazione) {
        this.otp = otp;
        ots = "";
        push = "0";
        setIdOp(simulazione.getPayload().getIdOp());
        setTipoRichiesta(tipoRichiesta);
        setAvvisi(simulazione.getPayload().getAvvisi());
    }

    public RequestInsertProfilePayload() {
    }

    protected RequestInsertProfilePayload(Parcel in) {
        super(in);
        this.otp = in.readString();
    }

    public static final Parcelable.Creator<RequestInsertProfilePayload> CREATOR = new Parcelable.Creator<RequestInsertProfilePayload>() {

        @Override
        public RequestInsertProfilePayload createFromParcel(Parcel source) {
            return new RequestInsertProfilePayload(source);
        }

        @Override
        public RequestInsertProfilePayload[] newArray(int size) {
            return new RequestInsertProfilePayload[size];
        }
    };
}
