/*
 * Per-operation limits from the wallet response: a daily operation count and a maximum transaction
 * amount. Both are mapped by Jackson and carried across Android components as a Parcelable. The
 * accessor names differ from the JSON keys, and the annotations on them are what keep the wire
 * names. Both values are primitives, so they default to 0 when absent and are always serialized.
 */
package com.velvonia.model.networking.services.masterpass.retrieveWallet;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

@com.fasterxml.jackson.annotation.JsonInclude(com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL)
@com.fasterxml.jackson.annotation.JsonPropertyOrder({
        "maxDailyAllowedOperations",
        "maxTransactionAmount"
})

public class DtoOperationLimits implements Parcelable {

    @JsonProperty("maxDailyAllowedOperations")
    private int maxDailyAllowedOperations;
    @JsonProperty("maxTransactionAmount")
    private long maxTransactionAmount;

    // Named getMaxTransactions, but the annotation binds it to "maxDailyAllowedOperations", the
    // same key as the field, so the JSON name does not follow the method name.
    @JsonProperty("maxDailyAllowedOperations")
    public int getMaxTransactions() {
        return maxDailyAllowedOperations;
    }

    @JsonProperty("maxDailyAllowedOperations")
    public void setMaxTransactions(int maxTransactions) {
        this.maxDailyAllowedOperations = maxTransactions;
    }

    @JsonProperty("maxTransactionAmount")
    public long getMaxAmount() {
        return maxTransactionAmount;
    }

    @JsonProperty("maxTransactionAmount")
    public void setMaxAmount(long maxAmount) {
        this.maxTransactionAmount = maxAmount;
    }

    public static final Parcelable.Creator<DtoOperationLimits> CREATOR = new Parcelable.Creator<DtoOperationLimits>() {

        @Override
        public DtoOperationLimits createFromParcel(Parcel source) {
            return new DtoOperationLimits(source);
        }

        @Override
        public DtoOperationLimits[] newArray(int size) {
            return new DtoOperationLimits[size];
        }
    };

    public DtoOperationLimits() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The int is written before the long, and the Parcel constructor must read them in that same
    // order and with the same widths.
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.maxDailyAllowedOperations);
        out.writeLong(this.maxTransactionAmount);
    }

    protected DtoOperationLimits(Parcel in) {
        this.maxDailyAllowedOperations = in.readInt();
        this.maxTransactionAmount = in.readLong();
    }
}
