package com.velvonia.model.networking.services.vehiclelicencefeeexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Reply of the payment of a vehicle licence fee: the exit code and the paid fee under "payload".
 * Parcelable, so that the completed screen can receive it as an argument.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "payload"
})
public class ResponseVehicleLicenceFeeExecution implements Parcelable {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    private ResponseVehicleLicenceFeeExecutionPayload payload;

    public ResponseVehicleLicenceFeeExecution() {
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("payload")
    public ResponseVehicleLicenceFeeExecutionPayload getPayload() {
        return payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Parcel order must match the Parcel constructor below.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.exitCode);
        dest.writeParcelable(this.payload, flags);
    }

    protected ResponseVehicleLicenceFeeExecution(Parcel in) {
        this.exitCode = in.readString();
        this.payload = in.readParcelable(ResponseVehicleLicenceFeeExecutionPayload.class.getClassLoader());
    }

    public static final Creator<ResponseVehicleLicenceFeeExecution> CREATOR = new Creator<ResponseVehicleLicenceFeeExecution>() {
        @Override
        public ResponseVehicleLicenceFeeExecution createFromParcel(Parcel source) {
            return new ResponseVehicleLicenceFeeExecution(source);
        }

        @Override
        public ResponseVehicleLicenceFeeExecution[] newArray(int size) {
            return new ResponseVehicleLicenceFeeExecution[size];
        }
    };
}
