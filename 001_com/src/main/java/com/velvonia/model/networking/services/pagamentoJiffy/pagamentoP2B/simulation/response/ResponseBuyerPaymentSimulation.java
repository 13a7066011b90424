/*
 * Holds the response of a buyer payment simulation call. Jackson fills the six fields from JSON
 * through the annotated accessors, and the Parcelable methods let the object be passed between
 * Android components. writeToParcel and the Parcel constructor handle the fields in one fixed
 * order: exitCode, timestamp, sessionId, payload, techPayload, returnMessages. A Parcel is read
 * back by position, so that order must stay the same in both places. The nested payload,
 * techPayload and returnMessages are Parcelables of their own and are written inside this object's
 * Parcel.
 */
package com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.checkJiffyProfile.ReturnMessages;
import com.velvonia.model.networking.services.common.TechPayload;

/**
 * NON_NULL leaves null object fields out of serialized JSON. timestamp is a primitive long, so it
 * is always written, as 0 when it was never set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload",
        "returnMessages",
        "techPayload"
})

public class ResponseBuyerPaymentSimulation implements Parcelable {

    // Android uses this to rebuild instances from a Parcel. newArray returns an array of the
    // requested size with every slot null.
    public static final Creator<ResponseBuyerPaymentSimulation> CREATOR = new Creator<ResponseBuyerPaymentSimulation>() {
        @Override
        public ResponseBuyerPaymentSimulation createFromParcel(Parcel parcel) {
            return new ResponseBuyerPaymentSimulation(parcel);
        }

        @Override
        public ResponseBuyerPaymentSimulation[] newArray(int i) {
            return new ResponseBuyerPaymentSimulation[i];
        }
    };
    @JsonProperty("exitCode")
    private String exitCode;
    // Because the field is primitive, a JSON response without timestamp leaves it at 0 rather than
    // null.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseBuyerPaymentSimulationPayload payload;
    @JsonProperty("techPayload")
    private TechPayload techPayload;
    @JsonProperty("returnMessages")
    private ReturnMessages returnMessages;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @JsonProperty("payload")
    public ResponseBuyerPaymentSimulationPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseBuyerPaymentSimulationPayload payload) {
        this.payload = payload;
    }

    public ReturnMessages getReturnMessages() {
        return returnMessages;
    }

    public void setReturnMessages(ReturnMessages returnMessages) {
        this.returnMessages = returnMessages;
    }

    public TechPayload getTechPayload() {
        return techPayload;
    }

    public void setTechPayload(TechPayload techPayload) {
        this.techPayload = techPayload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The write order here is the read order in the Parcel constructor. A new field has to be
    // added at the same position in both places, or every later field is read from the wrong slot.
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(exitCode);
        parcel.writeLong(timestamp);
        parcel.writeString(sessionId);
        parcel.writeParcelable(payload, flags);
        parcel.writeParcelable(techPayload, flags);
        parcel.writeParcelable(returnMessages, flags);
    }

    // Jackson creates the object with this constructor and then calls the setters.
    public ResponseBuyerPaymentSimulation() {
    }

    protected ResponseBuyerPaymentSimulation(Parcel parcel) {
        this.exitCode = parcel.readString();
        this.timestamp = parcel.readLong();
        this.sessionId = parcel.readString();
        // readParcelable takes the nested class's loader so it can find that class's CREATOR. A
        // null written by writeParcelable comes back as null.
        this.payload = parcel.readParcelable(ResponseBuyerPaymentSimulationPayload.class.getClassLoader());
        this.techPayload = parcel.readParcelable(TechPayload.class.getClassLoader());
        this.returnMessages = parcel.readParcelable(ReturnMessages.class.getClassLoader());
    }
}
