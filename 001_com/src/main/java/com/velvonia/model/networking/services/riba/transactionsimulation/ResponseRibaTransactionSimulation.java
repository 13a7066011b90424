/*
 * Top-level response of the simulation call, read from JSON with unknown fields ignored and made
 * Parcelable so it can pass between Android components. The server does not send randomNumber; the
 * service fills it after parsing by copying it from the request payload. The nested payload and
 * techPayload are written as their own Parcelables.
 */
package com.velvonia.model.networking.services.riba.transactionsimulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.common.TechPayload;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseRibaTransactionSimulation implements Parcelable
{


    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseRibaTransactionSimulationPayload payload;
    @JsonProperty("techPayload")
    private TechPayload techPayload;
    private String randomNumber;

    public String getExitCode()
    {
        return exitCode;
    }

    public void setExitCode(String exitCode)
    {
        this.exitCode = exitCode;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public ResponseRibaTransactionSimulationPayload getPayload()
    {
        return payload;
    }

    public void setPayload(ResponseRibaTransactionSimulationPayload payload)
    {
        this.payload = payload;
    }

    public TechPayload getTechPayload()
    {
        return techPayload;
    }

    public void setTechPayload(TechPayload techPayload)
    {
        this.techPayload = techPayload;
    }

    public String getRandomNumber()
    {
        return randomNumber;
    }

    public void setRandomNumber(String randomNumber)
    {
        this.randomNumber = randomNumber;
    }

    //<editor-fold desc="Parcelable Implementation">
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order here must match the read order in the Parcel constructor exactly; a new
        // field has to be added at the same position in both places.
        dest.writeString(exitCode);
        dest.writeLong(timestamp);
        dest.writeString(sessionId);
        // Nested objects are written with flags 0 instead of the incoming flags; a null payload is
        // written as a null marker and read back as null.
        dest.writeParcelable(payload, 0);
        dest.writeParcelable(techPayload, 0);
        dest.writeString(randomNumber);
    }

    public ResponseRibaTransactionSimulation()
    {

    }

    protected ResponseRibaTransactionSimulation(Parcel in)
    {
        exitCode = in.readString();
        timestamp = in.readLong();
        sessionId = in.readString();
        // Each nested type's own class loader is passed so that readParcelable can find that
        // type's CREATOR.
        payload = in.readParcelable(ResponseRibaTransactionSimulationPayload.class.getClassLoader());
        techPayload = in.readParcelable(TechPayload.class.getClassLoader());
        randomNumber = in.readString();
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<ResponseRibaTransactionSimulation> CREATOR = new Creator<ResponseRibaTransactionSimulation>()
    {
        public ResponseRibaTransactionSimulation  createFromParcel(Parcel in) { return new ResponseRibaTransactionSimulation(in); }
        public ResponseRibaTransactionSimulation[] newArray(int size) { return new ResponseRibaTransactionSimulation[size]; }

    };
    //</editor-fold>
}
