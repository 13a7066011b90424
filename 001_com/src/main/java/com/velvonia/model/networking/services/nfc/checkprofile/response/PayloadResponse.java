/*
 * Holds the body of the check-profile response: a transaction id, two result objects, three lists
 * of user cards, the profile status string and a list of flags. Jackson fills it from JSON,
 * ignoring unknown members, and writes it with null fields left out. As a Parcelable it can be
 * passed between Android components. writeToParcel and the Parcel constructor move the eight
 * fields in one fixed order, so both must change together when a field is added, removed or
 * reordered.
 */
package com.velvonia.model.networking.services.nfc.checkprofile.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.nfc.Result;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PayloadResponse implements Parcelable {

    @JsonProperty("transactionId")
    private String transactionId;

    @JsonProperty("result")
    private Result result;

    @JsonProperty("responseResult")
    private ResponseResult responseResult;

    /**
     * The three card lists start empty, so a response without one of these members still gives an
     * empty list from the getter. They become null only if the JSON carries an explicit null, or a
     * setter or the full constructor passes null.
     */
    @JsonProperty("activeHCECardList")
    private ArrayList<UserCard> activeHCECardList = new ArrayList<UserCard>();
    @JsonProperty("availableHCECardList")
    private ArrayList<UserCard> availableHCECardList = new ArrayList<UserCard>();
    @JsonProperty("userCardAll")
    private ArrayList<UserCard> userCardAll = new ArrayList<UserCard>();

    @JsonProperty("profileStatus")
    private String profileStatus;

    /**
     * No default, unlike the card lists: it stays null when the response has no "flag" member, so
     * code reading flags needs a null check.
     */
    @JsonProperty("flag")
    private ArrayList<Flag> flag;

    /**
     * No args constructor for use in serialization
     */
    public PayloadResponse() {
    }

    /**
     * Stores every argument as given, without copying; a null list here replaces the empty
     * default.
     */
    public PayloadResponse(String transactionId, Result result, ResponseResult responseResult, ArrayList<UserCard> activeHCECardList, ArrayList<UserCard> availableHCECardList, ArrayList<UserCard> userCardAll, String profileStatus, ArrayList<Flag> flag) {
        this.transactionId = transactionId;
        this.result = result;
        this.responseResult = responseResult;
        this.activeHCECardList = activeHCECardList;
        this.availableHCECardList = availableHCECardList;
        this.userCardAll = userCardAll;
        this.profileStatus = profileStatus;
        this.flag = flag;
    }

    @JsonProperty("transactionId")
    public String getTransactionId() {
        return transactionId;
    }

    @JsonProperty("transactionId")
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @JsonProperty("result")
    public Result getResult() {
        return result;
    }

    @JsonProperty("result")
    public void setResult(Result result) {
        this.result = result;
    }

    @JsonProperty("responseResult")
    public ResponseResult getResponseResult() {
        return responseResult;
    }

    @JsonProperty("responseResult")
    public void setResponseResult(ResponseResult responseResult) {
        this.responseResult = responseResult;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this response.
     */
    @JsonProperty("activeHCECardList")
    public ArrayList<UserCard> getActiveHCECardList() {
        return activeHCECardList;
    }

    @JsonProperty("activeHCECardList")
    public void setActiveHCECardList(ArrayList<UserCard> activeHCECardList) {
        this.activeHCECardList = activeHCECardList;
    }

    @JsonProperty("availableHCECardList")
    public ArrayList<UserCard> getAvailableHCECardList() {
        return availableHCECardList;
    }

    @JsonProperty("availableHCECardList")
    public void setAvailableHCECardList(ArrayList<UserCard> availableHCECardList) {
        this.availableHCECardList = availableHCECardList;
    }

    @JsonProperty("userCardAll")
    public ArrayList<UserCard> getUserCardAll() {
        return userCardAll;
    }

    @JsonProperty("userCardAll")
    public void setUserCardAll(ArrayList<UserCard> userCardAll) {
        this.userCardAll = userCardAll;
    }

    @JsonProperty("profileStatus")
    public String getProfileStatus() {
        return profileStatus;
    }

    @JsonProperty("profileStatus")
    public void setProfileStatus(String profileStatus) {
        this.profileStatus = profileStatus;
    }

    @JsonProperty("flag")
    public ArrayList<Flag> getFlag() {
        return this.flag;
    }

    @JsonProperty("flag")
    public void setFlag(ArrayList<Flag> flag) {
        this.flag = flag;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Order is transactionId, result, responseResult, the three card lists, profileStatus, flag.
     * writeParcelable records each object's class name so it can be rebuilt later, and
     * writeTypedList accepts a null list, which createTypedArrayList reads back as null.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(transactionId);
        parcel.writeParcelable(result, flags);
        parcel.writeParcelable(responseResult, flags);
        parcel.writeTypedList(activeHCECardList);
        parcel.writeTypedList(availableHCECardList);
        parcel.writeTypedList(userCardAll);
        parcel.writeString(profileStatus);
        parcel.writeTypedList(flag);
    }

    public static final Parcelable.Creator<PayloadResponse> CREATOR = new Parcelable.Creator<PayloadResponse>() {
        public PayloadResponse createFromParcel(Parcel parcel) {
            return new PayloadResponse(parcel);
        }

        public PayloadResponse[] newArray(int i) {
            return new PayloadResponse[i];
        }
    };

    /**
     * Must read in exactly the order writeToParcel wrote. The class loaders of Result and
     * ResponseResult let readParcelable find those classes from the class name stored in the
     * parcel.
     */
    protected PayloadResponse(Parcel parcel) {
        transactionId = parcel.readString();
        result = (Result) parcel.readParcelable(Result.class.getClassLoader());
        responseResult = (ResponseResult) parcel.readParcelable(ResponseResult.class.getClassLoader());
        // UserCard.CREATOR and Flag.CREATOR rebuild each element, so every element must have been
        // written by its own writeToParcel.
        activeHCECardList = parcel.createTypedArrayList(UserCard.CREATOR);
        availableHCECardList = parcel.createTypedArrayList(UserCard.CREATOR);
        userCardAll = parcel.createTypedArrayList(UserCard.CREATOR);
        profileStatus = parcel.readString();
        flag = parcel.createTypedArrayList(Flag.CREATOR);
    }

}
