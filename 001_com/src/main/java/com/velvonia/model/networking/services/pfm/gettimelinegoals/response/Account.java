/*
 * Holds one account record with balance figures, filled by Jackson from JSON and copied between
 * Android components as a Parcelable. Jackson maps each JSON key onto its field through the
 * annotated setters and skips unknown keys. writeToParcel and the CREATOR's readFromParcel must
 * keep the same six-field order, because a Parcel is read back in the order it was written.
 */
package com.velvonia.model.networking.services.pfm.gettimelinegoals.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL only affects the two String fields; the int and float fields are primitives, so they
 * are always written, as 0 when never set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "accountId",
        "balance",
        "lifeGoalAccountGroupId",
        "name",
        "accountIdentifier",
        "uncommittedAmount"
})
@JsonIgnoreProperties(ignoreUnknown=true)
public class Account implements Parcelable {

    // A key missing from the JSON leaves accountId at 0, the same as a real 0.
    @JsonProperty("accountId")
    private int accountId;
    // Stored as a float, so amounts keep about seven significant digits; a balance of 12345678.90
    // reads back as 12345679.0.
    @JsonProperty("balance")
    private float balance;
    @JsonProperty("lifeGoalAccountGroupId")
    private int lifeGoalAccountGroupId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("accountIdentifier")
    private String accountIdentifier;
    @JsonProperty("uncommittedAmount")
    private float uncommittedAmount;

    @JsonProperty("accountId")
    public int getAccountId() {
        return accountId;
    }

    @JsonProperty("accountId")
    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    @JsonProperty("balance")
    public float getBalance() {
        return balance;
    }

    @JsonProperty("balance")
    public void setBalance(float balance) {
        this.balance = balance;
    }

    @JsonProperty("lifeGoalAccountGroupId")
    public int getLifeGoalAccountGroupId() {
        return lifeGoalAccountGroupId;
    }

    @JsonProperty("lifeGoalAccountGroupId")
    public void setLifeGoalAccountGroupId(int lifeGoalAccountGroupId) {
        this.lifeGoalAccountGroupId = lifeGoalAccountGroupId;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("accountIdentifier")
    public String getAccountIdentifier() {
        return accountIdentifier;
    }

    @JsonProperty("accountIdentifier")
    public void setAccountIdentifier(String accountIdentifier) {
        this.accountIdentifier = accountIdentifier;
    }

    @JsonProperty("uncommittedAmount")
    public float getUncommittedAmount() {
        return uncommittedAmount;
    }

    @JsonProperty("uncommittedAmount")
    public void setUncommittedAmount(float uncommittedAmount) {
        this.uncommittedAmount = uncommittedAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each primitive is boxed to Integer or Float and written with a type tag, and a null
        // String is written as a null value.
        dest.writeValue(accountId);
        dest.writeValue(balance);
        dest.writeValue(lifeGoalAccountGroupId);
        dest.writeValue(name);
        dest.writeValue(accountIdentifier);
        dest.writeValue(uncommittedAmount);
    }

    public static final Creator<Account> CREATOR = new Creator<Account>() {

        @SuppressWarnings({"unchecked"})
        public Account createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        public Account[] newArray(int size) {
            // Delegates to newAccountArray, which returns an array of size null entries.
            return (newAccountArray(size));
        }

        public Account[] newAccountArray(int size) {
            return new Account[size];
        }

        private Account readFromParcel(Parcel in) {
            Account instance = new Account();
            // Reads values in the order writeToParcel wrote them, and each cast unboxes into the
            // field; swapping two reads, such as accountId and balance, fails with a
            // ClassCastException.
            instance.accountId = (Integer)in.readValue((int.class.getClassLoader()));
            instance.balance = (Float)in.readValue((float.class.getClassLoader()));
            instance.lifeGoalAccountGroupId = (Integer)in.readValue((int.class.getClassLoader()));
            instance.name = (String)in.readValue((String.class.getClassLoader()));
            instance.accountIdentifier = (String)in.readValue((String.class.getClassLoader()));
            instance.uncommittedAmount = (Float)in.readValue((float.class.getClassLoader()));

            return instance;
        }
    };

    @Override
    public String toString() {
        // The two String fields are quoted, so a null name prints as name='null'.
        return "Account{" +
                "accountId=" + accountId +
                ", balance=" + balance +
                ", lifeGoalAccountGroupId=" + lifeGoalAccountGroupId +
                ", name='" + name + '\'' +
                ", accountIdentifier='" + accountIdentifier + '\'' +
                ", uncommittedAmount=" + uncommittedAmount +
                '}';
    }
}
