/*
 * Payload of the insert-profile simulation request: it keeps every profile field inherited from
 * the get-profile reply payload and adds tipoRichiesta. Null properties are left out of the JSON,
 * so an unset tipoRichiesta is not sent.
 */
package com.velvonia.model.networking.services.simulazioneinsertprofile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.getprofile.ResponseGetProfilePayload;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestSimulationInsertProfilePayload extends ResponseGetProfilePayload {

    @JsonProperty("tipoRichiesta")
    private String tipoRichiesta;

    public String getTipoRichiesta() {
        return tipoRichiesta;
    }

    public void setTipoRichiesta(String tipoRichiesta) {
        this.tipoRichiesta = tipoRichiesta;
    }

    public RequestSimulationInsertProfilePayload() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields are written first and tipoRichiesta last; the Parcel constructor
        // reads in the same order, super(in) then readString, and any added field must keep the
        // two sides matched.
        super.writeToParcel(dest,flags);
        dest.writeString(this.tipoRichiesta);
    }

    protected RequestSimulationInsertProfilePayload(Parcel in) {
        super(in);
        this.tipoRichiesta = in.readString();
    }

    public static final Parcelable.Creator<RequestSimulationInsertProfilePayload> CREATOR = new Parcelable.Creator<RequestSimulationInsertProfilePayload>() {
        @Override
        public RequestSimulationInsertProfilePayload createFromParcel(Parcel source) {
            return new RequestSimulationInsertProfilePayload(source);
        }

        @Override
        public RequestSimulationInsertProfilePayload[] newArray(int size) {
            return new RequestSimulationInsertProfilePayload[size];
        }
    };
}
