/*
 * Holds the body of a response: a timestamp, a list of LifeGoal entries, a minDate and maxDate
 * pair, and a list of Account entries. Jackson fills it from JSON, while the Parcelable methods
 * copy it between components, writing and reading fields in one fixed order. callToken sits
 * outside both paths: @JsonIgnore keeps it out of JSON and writeToParcel does not write it, so it
 * lives only on the in-memory object.
 */
package com.velvonia.model.networking.services.pfm.gettimelinegoals.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.pfm.LifeGoal;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "timestamp",
        "lifeGoals",
        "minDate",
        "maxDate",
        "accounts"
})
@JsonIgnoreProperties(ignoreUnknown=true)
public class Payload implements Parcelable {

    @JsonProperty("timestamp")
    private long timestamp;
    // The lists stay null until Jackson or a setter supplies them; NON_NULL then omits them when
    // serializing.
    @JsonProperty("lifeGoals")
    private List<LifeGoal> lifeGoals = null;
    // Missing JSON keys leave minDate and maxDate at 0.
    @JsonProperty("minDate")
    private long minDate;
    @JsonProperty("maxDate")
    private long maxDate;
    @JsonProperty("accounts")
    private List<Account> accounts = null;
    // Set only through setCallToken; a Payload rebuilt from a Parcel has callToken 0 because
    // writeToParcel skips it.
    @JsonIgnore
    private long callToken;

    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("lifeGoals")
    public List<LifeGoal> getLifeGoals() {
        // Returns the stored list itself, so changes made by the caller show up in this Payload.
        return lifeGoals;
    }

    @JsonProperty("lifeGoals")
    public void setLifeGoals(List<LifeGoal> lifeGoals) {
        this.lifeGoals = lifeGoals;
    }

    @JsonProperty("minDate")
    public long getMinDate() {
        return minDate;
    }

    @JsonProperty("minDate")
    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    @JsonProperty("maxDate")
    public long getMaxDate() {
        return maxDate;
    }

    @JsonProperty("maxDate")
    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    @JsonProperty("accounts")
    public List<Account> getAccounts() {
        return accounts;
    }

    @JsonProperty("accounts")
    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(timestamp);
        // writeList writes each element with writeValue, so LifeGoal and Account elements must be
        // types a Parcel can write, such as Parcelable; the long fields are boxed to Long.
        dest.writeList(lifeGoals);
        dest.writeValue(minDate);
        dest.writeValue(maxDate);
        dest.writeList(accounts);
    }

    public static final Creator<Payload> CREATOR = new Creator<Payload>() {

        @SuppressWarnings({"unchecked"})
        public Payload createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        public Payload[] newArray(int size) {
            return (newPayloadArray(size));
        }

        public Payload[] newPayloadArray(int size) {
            return new Payload[size];
        }

        private Payload readFromParcel(Parcel in) {
            Payload instance = new Payload();
            // Reads in the same order as writeToParcel; each long comes back as a boxed Long and
            // is unboxed into the field.
            instance.timestamp = (Long) in.readValue((long.class.getClassLoader()));
            // readList fills an existing list, so one is created first
            instance.lifeGoals = new ArrayList<>();
            in.readList(instance.lifeGoals, (LifeGoal.class.getClassLoader()));
            instance.minDate = (Long)in.readValue((long.class.getClassLoader()));
            instance.maxDate = (Long)in.readValue((long.class.getClassLoader()));
            instance.accounts = new ArrayList<>();
            // The Account class loader lets readList rebuild each element through Account's
            // CREATOR.
            in.readList(instance.accounts, (Account.class.getClassLoader()));

            return instance;
        }
    };

    @Override
    public String toString() {
        return "Payload{" +
                "timestamp=" + timestamp +
                ", lifeGoals=" + lifeGoals +
                ", minDate=" + minDate +
                ", maxDate=" + maxDate +
                ", accounts=" + accounts +
                '}';
    }

    public void setCallToken(long callToken) {
        this.callToken = callToken;
    }

    public long getCallToken() {
        return callToken;
    }
}
