/*
 * Top-level request body for managing a life goal. It nests a single Payload under the key
 * payload, so the JSON has the form {"payload": {...}}. As a Parcelable, it hands the writing and
 * reading of that payload to Payload through writeParcelable and readParcelable.
 */
package com.velvonia.model.networking.services.pfm.managelifegoal.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * If payload is null, NON_NULL leaves it out and the body serialises as the empty object {}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PfmRequestManageLifeGoal implements Parcelable
{

    @JsonProperty("payload")
    private Payload payload;


    public PfmRequestManageLifeGoal() {}


    public PfmRequestManageLifeGoal(Payload payload)
    {
        this.payload = payload;
    }


    @JsonProperty("payload")
    public Payload getPayload() { return payload; }



    @JsonProperty("payload")
    public void setPayload(Payload payload) { this.payload = payload; }


    public static final Creator<PfmRequestManageLifeGoal> CREATOR = new Creator<PfmRequestManageLifeGoal>()
    {



        @Override
        public PfmRequestManageLifeGoal createFromParcel(Parcel in)
        {
            return new PfmRequestManageLifeGoal(in);
        }



        @Override
        public PfmRequestManageLifeGoal[] newArray(int size)
        {
            return new PfmRequestManageLifeGoal[size];
        }
    };



    @Override
    public int describeContents()
    {
        return 0;
    }



    @Override
    public void writeToParcel(Parcel out, int i)
    {
        // A null payload is written as a null marker, and the Parcel constructor then reads it
        // back as null.
        out.writeParcelable(payload, i);
    }



    protected PfmRequestManageLifeGoal(Parcel in)
    {
        this.payload = in.readParcelable(Payload.class.getClassLoader());
    }
}
