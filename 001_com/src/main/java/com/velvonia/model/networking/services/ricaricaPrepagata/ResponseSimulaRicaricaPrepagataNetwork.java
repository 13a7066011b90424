package com.velvonia.model.networking.services.ricaricaPrepagata;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.common.TechPayload;

/**
 * Reply of the prepaid card top-up simulation: the operation to confirm and the authorization
 * needed (techPayload). Parcelable because the summary screen receives it in its arguments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload",
        "techPayload"
})
public class ResponseSimulaRicaricaPrepagataNetwork implements Parcelable {

    @JsonProperty("payload")
    private ResponseSimulaRicaricaPrepagataPayload payload;

    @JsonProperty("techPayload")
    private TechPayload techPayload;

    public ResponseSimulaRicaricaPrepagataNetwork() {
    }

    @JsonProperty("payload")
    public ResponseSimulaRicaricaPrepagataPayload getPayload() {
        return payload;
    }

    @JsonProperty("techPayload")
    public TechPayload getTechPayload() {
        return techPayload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Parcel order must match the Parcel constructor below.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.payload, flags);
        dest.writeParcelable(this.techPayload, flags);
    }

    protected ResponseSimulaRicaricaPrepagataNetwork(Parcel in) {
        this.payload = in.readParcelable(ResponseSimulaRicaricaPrepagataPayload.class.getClassLoader());
        this.techPayload = in.readParcelable(TechPayload.class.getClassLoader());
    }

    public static final Creator<ResponseSimulaRicaricaPrepagataNetwork> CREATOR = new Creator<ResponseSimulaRicaricaPrepagataNetwork>() {
        @Override
        public ResponseSimulaRicaricaPrepagataNetwork createFromParcel(Parcel source) {
            return new ResponseSimulaRicaricaPrepagataNetwork(source);
        }

        @Override
        public ResponseSimulaRicaricaPrepagataNetwork[] newArray(int size) {
            return new ResponseSimulaRicaricaPrepagataNetwork[size];
        }
    };
}
