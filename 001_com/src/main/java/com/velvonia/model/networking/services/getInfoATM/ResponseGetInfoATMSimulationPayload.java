package com.velvonia.model.networking.services.getInfoATM;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The simulated ATM operation: the operation id the execution quotes and where the ATM is. The ATM
 * screens hand it on in a Bundle.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetInfoATMSimulationPayload implements Parcelable {

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("atmInfo")
    private AtmInfo atmInfo;

    public ResponseGetInfoATMSimulationPayload() {
    }

    protected ResponseGetInfoATMSimulationPayload(Parcel in) {
        idOp = in.readString();
        atmInfo = in.readParcelable(AtmInfo.class.getClassLoader());
    }

    public String getIdOp() {
        return idOp;
    }

    public AtmInfo getAtmInfo() {
        return atmInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idOp);
        dest.writeParcelable(atmInfo, flags);
    }

    public static final Creator<ResponseGetInfoATMSimulationPayload> CREATOR = new Creator<ResponseGetInfoATMSimulationPayload>() {
        @Override
        public ResponseGetInfoATMSimulationPayload createFromParcel(Parcel in) {
            return new ResponseGetInfoATMSimulationPayload(in);
        }

        @Override
        public ResponseGetInfoATMSimulationPayload[] newArray(int size) {
            return new ResponseGetInfoATMSimulationPayload[size];
        }
    };
}
