/*
 * Request body for the default-rapporto service: one payload, serialized by Jackson under
 * "payload" and also Parcelable so it can be passed between Android components.
 */
package com.velvonia.model.networking.services.impostazioneRapportoDiDefault;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class request servizio richiesta impostazione rapporto di default
 */

public class RequestRapportoDefault implements Parcelable {

    @JsonProperty("payload")
    private RequestRapportoDefaultPayload payload;

    public RequestRapportoDefault() {

    }

    /**
     * Builds the payload from the id, so "123" gives payload.idRapporto = "123".
     */
    public RequestRapportoDefault(String idRapporto) {
        RequestRapportoDefaultPayload rrdp = new RequestRapportoDefaultPayload();
        rrdp.setIdRapporto(idRapporto);
        setPayload(rrdp);
    }

    /**
     * Must read exactly what writeToParcel writes, in the same order; the payload class's loader
     * is needed to recreate the nested Parcelable.
     */
    protected RequestRapportoDefault(Parcel in) {
        this.payload = in.readParcelable(RequestRapportoDefaultPayload.class.getClassLoader());
    }

    public RequestRapportoDefaultPayload getPayload() {
        return payload;
    }

    public void setPayload(RequestRapportoDefaultPayload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.payload, flags);
    }

    public static final Parcelable.Creator<RequestRapportoDefault> CREATOR = new Parcelable.Creator<RequestRapportoDefault>() {
        @Override
        public RequestRapportoDefault createFromParcel(Parcel parcel) {
            return new RequestRapportoDefault(parcel);
        }

        @Override
        public RequestRapportoDefault[] newArray(int size) {
            return new RequestRapportoDefault[size];
        }
    };
}
