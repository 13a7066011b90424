/*
 * Holds the request body for fetching timeline goals: a user id, a goal count and a flag, written
 * by Jackson under the keys userID, numGoals and callFullFlowForTimelineGoals, and passed between
 * Android components as a Parcelable. The parcel constructor and writeToParcel must read and write
 * the same three values in the same order, or fields come back swapped.
 */
package com.velvonia.model.networking.services.pfm.gettimelinegoals.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "userID",
        "numGoals",
        "callFullFlowForTimelineGoals"

})
public class Payload implements Parcelable {

    // Default for numGoals, so a payload built with the empty constructor, or read from JSON
    // without numGoals, sends -1 unless setNumGoals is called.
    private static final int ALL_GOALS = -1;

    @JsonProperty("userID")
    private int userId;

    @JsonProperty("numGoals")
    private int numGoals = ALL_GOALS;

    // Starts true, so both the empty constructor and JSON that omits this key leave the flag set.
    @JsonProperty("callFullFlowForTimelineGoals")
    private boolean callFullFlowForTimelineGoals = true;

    public Payload() {
    }

    public Payload(int userId, int numGoals, boolean callFull) {
        this.userId = userId;
        this.numGoals = numGoals;
        callFullFlowForTimelineGoals = callFull;
    }

    // Reads userId, then numGoals, then one byte for the flag, which is the order writeToParcel
    // uses; any nonzero byte reads as true.
    protected Payload(Parcel in) {
        userId = in.readInt();
        numGoals = in.readInt();
        callFullFlowForTimelineGoals = in.readByte() != 0;
    }

    @JsonProperty("userID")
    public int getUserId() {
        return userId;
    }

    @JsonProperty("userID")
    public void setUserId(int userId) {
        this.userId = userId;
    }

    @JsonProperty("numGoals")
    public int getNumGoals() {
        return numGoals;
    }

    @JsonProperty("numGoals")
    public void setNumGoals(int numGoals) {
        this.numGoals = numGoals;
    }

    @JsonProperty("callFullFlowForTimelineGoals")
    public boolean getCallFullFlowForTimelineGoals() {
        return callFullFlowForTimelineGoals;
    }

    @JsonProperty("callFullFlowForTimelineGoals")
    public void setCallFullFlowForTimelineGoals(boolean call) {
        callFullFlowForTimelineGoals = call;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeInt(numGoals);
        // The flag goes into the parcel as a single byte, 1 for true and 0 for false, which the
        // parcel constructor turns back into a boolean.
        dest.writeByte((byte) (callFullFlowForTimelineGoals ? 1 : 0));
    }


    // Used by the framework to rebuild a Payload from a parcel through the protected constructor,
    // and to size arrays of them.
    public static final Parcelable.Creator<Payload> CREATOR = new Creator<Payload>() {
        @Override
        public Payload createFromParcel(Parcel in) {
            return new Payload(in);
        }

        @Override
        public Payload[] newArray(int size) {
            return new Payload[size];
        }
    };
}
