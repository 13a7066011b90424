package com.velvonia.model.networking.services.vehiclelicencefeeexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The paid fee: the same data as the simulation (vehicle, authority, expiry, payment) plus the key
 * of the operation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseVehicleLicenceFeeExecutionPayload extends com.velvonia.model.networking.services.vehiclelicencefeesimulation.ResponseVehicleLicenceFeeSimulationPayload implements Parcelable {

    @JsonProperty("chiaveOperazione")
    private String chiaveOperazione;

    public ResponseVehicleLicenceFeeExecutionPayload() {
        super();
    }

    @JsonProperty("chiaveOperazione")
    public String getChiaveOperazione() {
        return chiaveOperazione;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.chiaveOperazione);
    }

    protected ResponseVehicleLicenceFeeExecutionPayload(Parcel in) {
        super(in);
        this.chiaveOperazione = in.readString();
    }

    public static final Creator<ResponseVehicleLicenceFeeExecutionPayload> CREATOR = new Creator<ResponseVehicleLicenceFeeExecutionPayload>() {
        @Override
        public ResponseVehicleLicenceFeeExecutionPayload createFromParcel(Parcel source) {
            return new ResponseVehicleLicenceFeeExecutionPayload(source);
        }

        @Override
        public ResponseVehicleLicenceFeeExecutionPayload[] newArray(int size) {
            return new ResponseVehicleLicenceFeeExecutionPayload[size];
        }
    };
}
