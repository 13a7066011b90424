/*
 * Models the response to an ordinary F24 payment simulation: the exit code, the timestamp, the
 * session id, the business payload and a separate technical payload. Jackson fills it from JSON,
 * skips unknown keys and, on output, leaves out null references; the same data can also pass
 * through an Android Parcel. The Parcel constructor reads the five fields back in the order
 * writeToParcel writes them.
 */
package com.velvonia.model.networking.services.f24;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.common.TechPayload;

/**
 * techPayload is not in the property order list, so Jackson writes it after the four listed
 * properties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload"
})
public class ResponseF24OrdinarioPaymentSimulation implements Parcelable {

    @JsonProperty("exitCode")
    private String exitCode;

    // Primitive long, so NON_NULL never leaves it out, and a missing timestamp reads as 0.
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponseF24OrdinarioPaymentSimulationPayload payload;
    
    @JsonProperty("techPayload")
    private TechPayload techPayload;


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
    public ResponseF24OrdinarioPaymentSimulationPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseF24OrdinarioPaymentSimulationPayload payload) {
        this.payload = payload;
    }

	// These accessors carry no @JsonProperty, but the annotated field already binds them to the
	// techPayload key.
	public TechPayload getTechPayload() {
		return techPayload;
	}

	public void setTechPayload(TechPayload techPayload) {
		this.techPayload = techPayload;
	}

	public ResponseF24OrdinarioPaymentSimulation() {}

	// Reads the fields in the same sequence that writeToParcel writes them. The payload and
	// TechPayload classes must be Parcelable, and their class loaders let the Parcel find each
	// CREATOR. A null nested object comes back as null.
	protected ResponseF24OrdinarioPaymentSimulation(Parcel in) {
		this.exitCode = in.readString();
		this.timestamp = in.readLong();
		this.sessionId = in.readString();
		this.payload = in.readParcelable(ResponseF24OrdinarioPaymentSimulationPayload.class.getClassLoader());
		this.techPayload = in.readParcelable(TechPayload.class.getClassLoader());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.exitCode);
		dest.writeLong(this.timestamp);
		dest.writeString(this.sessionId);
		dest.writeParcelable(this.payload, flags);
		dest.writeParcelable(this.techPayload, flags);
		
	}

	public static final Parcelable.Creator<ResponseF24OrdinarioPaymentSimulation> CREATOR = new Parcelable.Creator<ResponseF24OrdinarioPaymentSimulation>() {
		@Override
		public ResponseF24OrdinarioPaymentSimulation createFromParcel(Parcel source) {
			return new ResponseF24OrdinarioPaymentSimulation(source);
		}

		@Override
		public ResponseF24OrdinarioPaymentSimulation[] newArray(int size) {
			return new ResponseF24OrdinarioPaymentSimulation[size];
		}
	};
}
