/*
 * Models a user's identity and bank context, both for JSON exchange and for passing between
 * Android components in a Parcel. Jackson reads and writes the eleven listed keys in the declared
 * order and skips null ones on output. Only eight fields travel through the parcel: the six
 * strings, the nested customer profile and the language. writeToParcel writes them and the
 * protected constructor reads them back in the same sequence. The three Object-typed fields exist
 * only in JSON form and come back null after a parcel round trip.
 */
package com.velvonia.model.networking.services.context;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "userName",
        "userSurname",
        "abiCode",
        "branchCode",
        "companyBankCode",
        "impersonificationPrivilege",
        "operationForAllClient",
        "impersonificationClient",
        "customerProfile",
        "language"
})
public class User implements Parcelable {

    @JsonProperty("userId")
    private String userId;
    @JsonProperty("userName")
    private String userName;
    @JsonProperty("userSurname")
    private String userSurname;
    @JsonProperty("abiCode")
    private String abiCode;
    @JsonProperty("branchCode")
    private String branchCode;
    @JsonProperty("companyBankCode")
    private String companyBankCode;
    // Typed as Object, so Jackson fills it with whatever JSON shape arrives: a map, list, string,
    // number or boolean. This field and the next two are not written to the parcel.
    @JsonProperty("impersonificationPrivilege")
    private Object impersonificationPrivilege;
    @JsonProperty("operationForAllClient")
    private Object operationForAllClient;
    @JsonProperty("impersonificationClient")
    private Object impersonificationClient;
    // Nested Parcelable bound from the "customerProfile" object. It is written with
    // writeParcelable, so a null profile comes back as null after the round trip.
    @JsonProperty("customerProfile")
    private CustomerProfile customerProfile;
    @JsonProperty("language")
    private String language;

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("userName")
    public String getUserName() {
        return userName;
    }

    @JsonProperty("userName")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @JsonProperty("userSurname")
    public String getUserSurname() {
        return userSurname;
    }

    @JsonProperty("userSurname")
    public void setUserSurname(String userSurname) {
        this.userSurname = userSurname;
    }

    @JsonProperty("abiCode")
    public String getAbiCode() {
        return abiCode;
    }

    @JsonProperty("abiCode")
    public void setAbiCode(String abiCode) {
        this.abiCode = abiCode;
    }

    @JsonProperty("branchCode")
    public String getBranchCode() {
        return branchCode;
    }

    @JsonProperty("branchCode")
    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    @JsonProperty("companyBankCode")
    public String getCompanyBankCode() {
        return companyBankCode;
    }

    @JsonProperty("companyBankCode")
    public void setCompanyBankCode(String companyBankCode) {
        this.companyBankCode = companyBankCode;
    }

    @JsonProperty("impersonificationPrivilege")
    public Object getImpersonificationPrivilege() {
        return impersonificationPrivilege;
    }

    @JsonProperty("impersonificationPrivilege")
    public void setImpersonificationPrivilege(Object impersonificationPrivilege) {
        this.impersonificationPrivilege = impersonificationPrivilege;
    }

    @JsonProperty("operationForAllClient")
    public Object getOperationForAllClient() {
        return operationForAllClient;
    }

    @JsonProperty("operationForAllClient")
    public void setOperationForAllClient(Object operationForAllClient) {
        this.operationForAllClient = operationForAllClient;
    }

    @JsonProperty("impersonificationClient")
    public Object getImpersonificationClient() {
        return impersonificationClient;
    }

    @JsonProperty("impersonificationClient")
    public void setImpersonificationClient(Object impersonificationClient) {
        this.impersonificationClient = impersonificationClient;
    }

    @JsonProperty("customerProfile")
    public CustomerProfile getCustomerProfile() {
        return customerProfile;
    }

    @JsonProperty("customerProfile")
    public void setCustomerProfile(CustomerProfile customerProfile) {
        this.customerProfile = customerProfile;
    }

    @JsonProperty("language")
    public String getLanguage() {
        return language;
    }

    @JsonProperty("language")
    public void setLanguage(String language) {
        this.language = language;
    }

    // Prints every field for logging, including the three Object fields and the nested profile
    // through its own toString.
    @Override
    public String toString() {
        return "User{" +
                "userId='" + userId + '\'' +
                ", userName=" + userName +
                ", userSurname=" + userSurname +
                ", abiCode='" + abiCode + '\'' +
                ", branchCode=" + branchCode +
                ", companyBankCode='" + companyBankCode + '\'' +
                ", impersonificationPrivilege=" + impersonificationPrivilege +
                ", operationForAllClient=" + operationForAllClient +
                ", impersonificationClient=" + impersonificationClient +
                ", customerProfile=" + customerProfile +
                ", language='" + language + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // A Parcel has no keys, so the reader must follow this exact order: the six strings, then the
    // profile, then the language. Reading out of order shifts every later value into the wrong
    // field.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userSurname);
        dest.writeString(this.abiCode);
        dest.writeString(this.branchCode);
        dest.writeString(this.companyBankCode);
        // flags is passed on, so the nested profile is written with the same flags as its parent.
        dest.writeParcelable(this.customerProfile, flags);
        dest.writeString(this.language);
    }

    public User() {
    }

    // Mirrors writeToParcel field for field. Adding a parcelled field means editing both methods
    // at the same position.
    protected User(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.userSurname = in.readString();
        this.abiCode = in.readString();
        this.branchCode = in.readString();
        this.companyBankCode = in.readString();
        // Uses the profile class's own class loader so that its CREATOR can be found when the
        // parcel is unmarshalled in another component.
        this.customerProfile = in.readParcelable(CustomerProfile.class.getClassLoader());
        this.language = in.readString();
    }

    // Android uses this to rebuild User instances from a Parcel; createFromParcel hands the work
    // to the protected constructor.
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
