/*
 * Request body for the transaction execution call: a single payload object, written by Jackson
 * under the "payload" key and passed between Android components as a Parcelable.
 */
package com.velvonia.model.networking.services.transactionexecutionisp;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({ "payload" })
public class RequestTransactionExecutionISP implements Parcelable
{
    @JsonProperty("payload")
    private RequestTransactionExecutionISPPayload payload;

    /**
     * @return payload
     */
    @JsonProperty("payload")
    public RequestTransactionExecutionISPPayload getPayload()
    {
        return payload;
    }

    /**
     * @param payload payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestTransactionExecutionISPPayload payload)
    {
        this.payload = payload;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Only the payload is parceled, as a nested Parcelable; a null payload is written as a
        // null marker and read back as null.
        dest.writeParcelable(this.payload, flags);
    }

    public RequestTransactionExecutionISP()
    {
    }

    protected RequestTransactionExecutionISP(Parcel in)
    {
        // Must read what writeToParcel wrote; the payload class loader lets its own Parcelable
        // code be found.
        this.payload = in.readParcelable(RequestTransactionExecutionISPPayload.class.getClassLoader());
    }

    public static final Parcelable.Creator<RequestTransactionExecutionISP> CREATOR = new Parcelable.Creator<RequestTransactionExecutionISP>()
    {
        @Override
        public RequestTransactionExecutionISP createFromParcel(Parcel source)
        {
            return new RequestTransactionExecutionISP(source);
        }

        @Override
        public RequestTransactionExecutionISP[] newArray(int size)
        {
            return new RequestTransactionExecutionISP[size];
        }
    };

    // True only once a payload has been set, so callers can check it before reading payload
    // fields.
    public boolean isPayloadSafelyAccessible()
    {
        return getPayload() != null;
    }
}
