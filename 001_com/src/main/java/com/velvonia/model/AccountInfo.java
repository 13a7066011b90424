/*
 * Jackson-mapped record of four account strings (abi, branchId, accountType, accountNumber) that
 * is also Parcelable. Null fields are omitted from the JSON, and properties are written in the
 * listed order. The parcel writes the same four strings in that order, and the Parcel constructor
 * reads them back in the same sequence.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "abi",
        "branchId",
        "accountType",
        "accountNumber",
})

public class AccountInfo implements Parcelable {
    @JsonProperty("abi")
    private String abi;
    @JsonProperty("branchId")
    private String branchId;
    @JsonProperty("accountType")
    private String accountType;
    @JsonProperty("accountNumber")
    private String accountNumber;


    // The no-arg constructor lets Jackson create the object before filling it through the
    // annotated setters.
    public AccountInfo(){

    }

    /**
     * Constructor with all fields.
     */
    public AccountInfo(String abi, String branchId, String accountType, String accountNumber) {
        // Arguments are stored as given, with no null or format checks.
        this.abi = abi;
        this.branchId = branchId;
        this.accountType = accountType;
        this.accountNumber = accountNumber;
    }


    @JsonProperty("abi")
    public String getAbi() {
        return abi;
    }

    @JsonProperty("abi")
    public void setAbi(String abi) {
        this.abi = abi;
    }

    @JsonProperty("branchId")
    public String getBranchId() {
        return branchId;
    }

    @JsonProperty("branchId")
    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    @JsonProperty("accountType")
    public String getAccountType() {
        return accountType;
    }

    @JsonProperty("accountType")
    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    @JsonProperty("accountNumber")
    public String getAccountNumber() {
        return accountNumber;
    }

    @JsonProperty("accountNumber")
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here fixes the read order in the Parcel constructor; a new field must be added
        // to both at the same position.
        dest.writeString(abi);
        dest.writeString(branchId);
        dest.writeString(accountType);
        dest.writeString(accountNumber);
    }

    // Parcelable factory; createFromParcel goes through the protected constructor below.
    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel source) {
            return new AccountInfo(source);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };

    protected AccountInfo(Parcel in) {
        abi = in.readString();
        branchId = in.readString();
        accountType = in.readString();
        accountNumber = in.readString();
    }
}
