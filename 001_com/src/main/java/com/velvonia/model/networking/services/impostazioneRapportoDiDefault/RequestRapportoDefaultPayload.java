/*
 * Payload holding only idRapporto; with NON_NULL inclusion a null id is left out of the serialized
 * JSON, and unknown properties are ignored when reading.
 */
package com.velvonia.model.networking.services.impostazioneRapportoDiDefault;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestRapportoDefaultPayload implements Parcelable {

    @JsonProperty("idRapporto")
    private String idRapporto;

    public RequestRapportoDefaultPayload() {

    }

    /**
     * Reads the single string that writeToParcel writes, so a null id stays null across the parcel
     * round trip.
     */
    protected RequestRapportoDefaultPayload(Parcel in) {
        this.idRapporto = in.readString();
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
        dest.writeString(this.idRapporto);
    }

    public static final Parcelable.Creator<RequestRapportoDefaultPayload> CREATOR = new Parcelable.Creator<RequestRapportoDefaultPayload>() {
        @Override
        public RequestRapportoDefaultPayload createFromParcel(Parcel parcel) {
            return new RequestRapportoDefaultPayload(parcel);
        }

        @Override
        public RequestRapportoDefaultPayload[] newArray(int size) {
            return new RequestRapportoDefaultPayload[size];
        }
    };
}
