/*
 * Holds the reply to a save-categorization call: an exit code, a timestamp and a session id.
 * Jackson fills it and ignores unknown properties. NON_NULL omits null strings when writing, but
 * timestamp is a primitive long, so it is always present and is 0 when the reply lacks it. The
 * object can also travel as a Parcelable, and it has two readers: the protected constructor and
 * CREATOR.createFromParcel. createFromParcel does not call the constructor but sets the three
 * fields itself in the same order.
 */
package com.velvonia.model.networking.services.pfm.savecategorization.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Response per la chiamata Save Categorization
 */

@JsonPropertyOrder(value ={ "exitCode", "timestamp", "sessionId"})

@JsonInclude(JsonInclude.Include.NON_NULL)

@JsonIgnoreProperties(ignoreUnknown=true)
public class PfmResponseSaveCategorization implements Parcelable{

    @JsonProperty("exitCode")
    private String exitCode;


    // Primitive long, so a missing or null value in the reply leaves 0 here.
    @JsonProperty("timestamp")
    private long timestamp;



    @JsonProperty("sessionId")
    private String sessionId;

    /**
     * Costruttore
     */
    public PfmResponseSaveCategorization() {
    }


    // Deserializzazione parcelable
    protected PfmResponseSaveCategorization(Parcel in) {
        this.exitCode = in.readString();
        this.timestamp = in.readLong();
        this.sessionId = in.readString();
    }


    public String getExitCode() {
        return exitCode;
    }

    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Start Parcelable implementation
    ////////////////////////////////////////////////////////////////////////////////


    @Override
    public int describeContents() {
        // Returns 0 because no fields hold file descriptors.
        return 0;
    }


    // Serializzazione Parcelable
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is exitCode, then timestamp, then sessionId. Both readers, the protected
        // constructor and createFromParcel, depend on it, so a change here must be made in both.
        dest.writeString(this.exitCode);
        dest.writeLong(this.timestamp);
        dest.writeString(this.sessionId);
    }


    // Deserializzazione parcelable
    public static final
    Parcelable.Creator<PfmResponseSaveCategorization> CREATOR = new Parcelable.Creator<PfmResponseSaveCategorization>() {
        @Override
        public PfmResponseSaveCategorization createFromParcel(Parcel in) {
            // Uses the public no-argument constructor and assigns the fields directly. A new field
            // has to be read here as well as in the protected constructor.
            PfmResponseSaveCategorization object = new PfmResponseSaveCategorization();
            object.exitCode = in.readString();
            object.timestamp = in.readLong();
            object.sessionId = in.readString();

            return object;
        }

        @Override
        public PfmResponseSaveCategorization[] newArray(int size) {
            return new PfmResponseSaveCategorization[size];
        }
    };




}
