/*
 * Holds the feed result part of a manage-life-goal response: two int ids and two BigDecimal
 * amounts, which Jackson fills from JSON and which move between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order, or a
 * written instance will not read back intact.
 */
package com.velvonia.model.networking.services.pfm.managelifegoal.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

/**
 * Jackson skips unknown JSON keys instead of failing. When serializing, it leaves out null
 * amounts, but it always writes the int fields because primitives are never null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class FeedResult implements Parcelable {

    /**
     * If a key is missing from the JSON, its int field stays 0 and its amount field stays null.
     */
    @JsonProperty("accountGroupId")
    private int accountGroupId;

    @JsonProperty("toGoalCurrentAmount")
    private BigDecimal toGoalCurrentAmount;

    @JsonProperty("toGoalId")
    private int toGoalId;

    @JsonProperty("uncommittedAmount")
    private BigDecimal uncommittedAmount;


    public int getAccountGroupId() {
        return accountGroupId;
    }
    public void setAccountGroupId(int accountGroupId) {
        this.accountGroupId = accountGroupId;
    }
    public BigDecimal getToGoalCurrentAmount() {
        return toGoalCurrentAmount;
    }
    public void setToGoalCurrentAmount(BigDecimal toGoalCurrentAmount) {
        this.toGoalCurrentAmount = toGoalCurrentAmount;
    }
    public int getToGoalId() {
        return toGoalId;
    }
    public void setToGoalId(int toGoalId) {
        this.toGoalId = toGoalId;
    }
    public BigDecimal getUncommittedAmount() {
        return uncommittedAmount;
    }
    public void setUncommittedAmount(BigDecimal uncommittedAmount) {
        this.uncommittedAmount = uncommittedAmount;
    }

    public FeedResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, amount, int, amount. The Parcel constructor reads in exactly this
        // order, so any change here must be mirrored there, or values land in the wrong fields.
        dest.writeInt(this.accountGroupId);
        dest.writeSerializable(this.toGoalCurrentAmount);
        dest.writeInt(this.toGoalId);
        dest.writeSerializable(this.uncommittedAmount);
    }

    protected FeedResult(Parcel in) {
        this.accountGroupId = in.readInt();
        this.toGoalCurrentAmount = (BigDecimal) in.readSerializable();
        this.toGoalId = in.readInt();
        this.uncommittedAmount = (BigDecimal) in.readSerializable();
    }

    /**
     * Android looks up this field by name to rebuild instances, for example when Payload reads its
     * feedResult.
     */
    public static final Parcelable.Creator<FeedResult> CREATOR = new Parcelable.Creator<FeedResult>() {
        @Override
        public FeedResult createFromParcel(Parcel source) {
            return new FeedResult(source);
        }

        @Override
        public FeedResult[] newArray(int size) {
            return new FeedResult[size];
        }
    };

    @Override
    public String toString() {
        return "FeedResult{" +
                "accountGroupId=" + accountGroupId +
                ", toGoalCurrentAmount=" + toGoalCurrentAmount +
                ", toGoalId=" + toGoalId +
                ", uncommittedAmount=" + uncommittedAmount +
                '}';
    }
}
