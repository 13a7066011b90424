/*
 * Wraps the two parts of a manage-life-goal payload, a LifeGoal and a FeedResult, for Jackson
 * mapping and Parcel transfer. PfmResponseManageLifeGoal holds one Payload and writes it as a
 * nested Parcelable.
 */
package com.velvonia.model.networking.services.pfm.managelifegoal.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.pfm.LifeGoal;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Payload implements Parcelable {

    @JsonProperty("lifeGoal")
    private LifeGoal lifeGoal;

    @JsonProperty("feedResult")
    private FeedResult feedResult;


    public LifeGoal getLifeGoal() {
        return lifeGoal;
    }

    public void setLifeGoal(LifeGoal lifeGoal) {
        this.lifeGoal = lifeGoal;
    }

    public FeedResult getFeedResult() {
        return feedResult;
    }

    public void setFeedResult(FeedResult feedResult) {
        this.feedResult = feedResult;
    }

    public Payload() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each child is written together with its class name, so either child may be null. The
        // constructor must read lifeGoal first and feedResult second to match this order.
        dest.writeParcelable(this.lifeGoal, flags);
        dest.writeParcelable(this.feedResult, flags);
    }

    protected Payload(Parcel in) {
        // Each read passes the class loader of the expected type so that the written class and its
        // CREATOR can be found. FeedResult is rebuilt through FeedResult.CREATOR.
        this.lifeGoal = in.readParcelable(LifeGoal.class.getClassLoader());
        this.feedResult = in.readParcelable(FeedResult.class.getClassLoader());
    }

    public static final Parcelable.Creator<Payload> CREATOR = new Parcelable.Creator<Payload>() {
        @Override
        public Payload createFromParcel(Parcel source) {
            return new Payload(source);
        }

        @Override
        public Payload[] newArray(int size) {
            return new Payload[size];
        }
    };

    @Override
    public String toString() {
        return "Payload{" +
                "lifeGoal=" + lifeGoal +
                ", feedResult=" + feedResult +
                '}';
    }
}
