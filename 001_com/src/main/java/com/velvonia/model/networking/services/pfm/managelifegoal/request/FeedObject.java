/*
 * Carries a life goal identifier and the goal's new current amount, as JSON through Jackson and as
 * a Parcelable. The amount is a BigDecimal, which Parcel has no direct writer for, so it travels
 * as its string form and is parsed back in the Parcel constructor. Unlike the other request
 * objects in this package, it declares no property order.
 */
package com.velvonia.model.networking.services.pfm.managelifegoal.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FeedObject implements Parcelable
{

    @JsonProperty("lifeGoalId")
    private int lifeGoalId;
    /**
     * Null is allowed here. NON_NULL then leaves the key out of the JSON, and the Parcel path
     * writes a null string and reads it back as null.
     */
    @JsonProperty("newCurrentAmount")
    private BigDecimal newCurrentAmount;


    public FeedObject() {}


    public FeedObject(int lifeGoalId, BigDecimal newCurrentAmount)
    {
        this.lifeGoalId = lifeGoalId;
        this.newCurrentAmount = newCurrentAmount;
    }


    @JsonProperty("lifeGoalId")
    public int getLifeGoalId() {
        return lifeGoalId;
    }



    @JsonProperty("lifeGoalId")
    public void setLifeGoalId(int lifeGoalId) {
        this.lifeGoalId = lifeGoalId;
    }



    @JsonProperty("newCurrentAmount")
    public BigDecimal getNewCurrentAmount() {
        return newCurrentAmount;
    }



    @JsonProperty("newCurrentAmount")
    public void setNewCurrentAmount(BigDecimal newCurrentAmount) {
        this.newCurrentAmount = newCurrentAmount;
    }

    public static final Creator<FeedObject> CREATOR = new Creator<FeedObject>()
    {



        @Override
        public FeedObject createFromParcel(Parcel in)
        {
            return new FeedObject(in);
        }



        @Override
        public FeedObject[] newArray(int size)
        {
            return new FeedObject[size];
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
        out.writeInt(lifeGoalId);
        // toEngineeringString keeps both value and scale. An amount with unscaled value 15 and
        // scale -3 becomes "15E+3", and new BigDecimal("15E+3") gives back unscaled 15 with scale
        // -3. "12.50" stays "12.50", keeping its scale of 2.
        out.writeString(newCurrentAmount == null ? null : newCurrentAmount.toEngineeringString());
    }



    protected FeedObject(Parcel in)
    {
        this.lifeGoalId = in.readInt();
        String amount = in.readString();
        // A null string means the amount was null when written, so it stays null rather than being
        // passed to the BigDecimal constructor, which throws on null.
        this.newCurrentAmount = amount == null ? null : new BigDecimal(amount);
    }
}
