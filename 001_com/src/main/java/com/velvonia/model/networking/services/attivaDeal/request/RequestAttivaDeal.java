/*
 * Top-level body of the deal-activation request: a single "payload" object that wraps the deal id
 * and the merchant. Jackson serializes it in the order set by the annotation. It can also be
 * passed through an Android Parcel, where the payload is written and read back as one nested
 * Parcelable.
 */
package com.velvonia.model.networking.services.attivaDeal.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder("payload")
public class RequestAttivaDeal implements Parcelable
{
    @JsonProperty("payload")
    private RequestAttivaDealPayload payload;

    public RequestAttivaDealPayload getPayload()
    {
        return payload;
    }

    public void setPayload(RequestAttivaDealPayload payload)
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
        // The nested payload writes its own fields. A null payload is written as null and comes
        // back as null.
        dest.writeParcelable(this.payload, flags);
    }

    public RequestAttivaDeal()
    {
    }

    protected RequestAttivaDeal(Parcel in)
    {
        // RequestAttivaDealPayload's class loader lets the Parcel find that class when rebuilding
        // the payload.
        this.payload = in.readParcelable(RequestAttivaDealPayload.class.getClassLoader());
    }

    public static final Parcelable.Creator<RequestAttivaDeal> CREATOR = new Parcelable.Creator<RequestAttivaDeal>()
    {
        @Override
        public RequestAttivaDeal createFromParcel(Parcel source)
        {
            return new RequestAttivaDeal(source);
        }

        @Override
        public RequestAttivaDeal[] newArray(int size)
        {
            return new RequestAttivaDeal[size];
        }
    };
}
