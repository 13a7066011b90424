package com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.simulation.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.checkJiffyProfile.ReturnMessages;
import com.velvonia.model.networking.services.common.TechPayload;

/**
 * Reply of the payment simulation: the payment to confirm, the authorization needed (techPayload)
 * and, on "KO", the server messages. Parcelable because the summary screen receives it in its
 * arguments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "payload",
        "techPayload",
        "returnMessages"
})
public class ResponsePagamentoJiffySimulationNetwork implements Parcelable {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    private ResponsePagamentoJiffySimulationPayload payload;

    @JsonProperty("techPayload")
    private TechPayload techPayload;

    @JsonProperty("returnMessages")
    private ReturnMessages returnMessages;

    public ResponsePagamentoJiffySimulationNetwork() {
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("payload")
    public ResponsePagamentoJiffySimulationPayload getPayload() {
        return payload;
    }

    @JsonProperty("techPayload")
    public TechPayload getTechPayload() {
        return techPayload;
    }

    @JsonProperty("returnMessages")
    public ReturnMessages getReturnMessages() {
        return returnMessages;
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
        dest.writeParcelable(this.techPayload, flags);
        dest.writeParcelable(this.returnMessages, flags);
    }

    protected ResponsePagamentoJiffySimulationNetwork(Parcel in) {
        this.exitCode = in.readString();
        this.payload = in.readParcelable(ResponsePagamentoJiffySimulationPayload.class.getClassLoader());
        this.techPayload = in.readParcelable(TechPayload.class.getClassLoader());
        this.returnMessages = in.readParcelable(ReturnMessages.class.getClassLoader());
    }

    public static final Creator<ResponsePagamentoJiffySimulationNetwork> CREATOR = new Creator<ResponsePagamentoJiffySimulationNetwork>() {
        @Override
        public ResponsePagamentoJiffySimulationNetwork createFromParcel(Parcel source) {
            return new ResponsePagamentoJiffySimulationNetwork(source);
        }

        @Override
        public ResponsePagamentoJiffySimulationNetwork[] newArray(int size) {
            return new ResponsePagamentoJiffySimulationNetwork[size];
        }
    };
}
