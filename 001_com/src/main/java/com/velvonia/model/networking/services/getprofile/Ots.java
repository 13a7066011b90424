/*
 * Holds one-time SMS data from the profile response: an id, a field id, a unique code, a timestamp
 * and the SMS value, mapped by Jackson and passed as a Parcelable. With NON_NULL, null strings and
 * a null timestamp are left out of written JSON, while the primitive otsFieldId is always written.
 */
package com.velvonia.model.networking.services.getprofile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class relative to Ots object on the response.
 * This class is simply a POJO representing the JSON field "oneTimeSMS" on the response.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Ots implements Parcelable {

    @JsonProperty("oneTimeSMSId")
    private String otsId;

    /**
     * This is a primitive int, so it is 0 when the JSON key is absent and can never be null.
     */
    @JsonProperty("oneTimeSMSFieldId")
    private int otsFieldId;

    @JsonProperty("uniqueCode")
    private String uniqueCode;

    /**
     * A boxed Long, so a missing timestamp stays null instead of becoming 0.
     */
    @JsonProperty("timestamp")
    private Long timestamp;

    @JsonProperty("oneTimeSMS")
    private String ots;

    public Ots() {

    }

    /**
     * The read order differs from the field declaration order but matches writeToParcel: id,
     * unique code, timestamp, SMS value, then field id.
     */
    protected Ots(Parcel in) {
        otsId = in.readString();
        uniqueCode = in.readString();
        // readValue pairs with writeValue, which records a type marker, so a null timestamp
        // survives the round trip.
        timestamp = (Long) in.readValue(Long.class.getClassLoader());
        ots = in.readString();
        otsFieldId = in.readInt();
    }

    public static final Creator<Ots> CREATOR = new Creator<Ots>() {
        @Override
        public Ots createFromParcel(Parcel in) {
            return new Ots(in);
        }

        @Override
        public Ots[] newArray(int size) {
            return new Ots[size];
        }
    };

    @JsonProperty("oneTimeSMS")
    public void setOts(String ots) {
        this.ots = ots;
    }

    @JsonProperty("oneTimeSMS")
    public String getOts() {
        return ots;
    }

    @JsonProperty("oneTimeSMSId")
    public String getOtsId() {
        return otsId;
    }

    @JsonProperty("oneTimeSMSId")
    public void setOtsId(String otsId) {
        this.otsId = otsId;
    }

    @JsonProperty("oneTimeSMSFieldId")
    public int getOtsFieldId() {
        return otsFieldId;
    }

    @JsonProperty("oneTimeSMSFieldId")
    public void setOtsFieldId(int otsFieldId) {
        this.otsFieldId = otsFieldId;
    }

    @JsonProperty("uniqueCode")
    public String getUniqueCode() {
        return uniqueCode;
    }

    @JsonProperty("uniqueCode")
    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    @JsonProperty("timestamp")
    public Long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(otsId);
        dest.writeString(uniqueCode);
        dest.writeValue(timestamp);
        dest.writeString(ots);
        dest.writeInt(otsFieldId);
    }

}
