/*
 * Holds the body of a tag-association request: user, transaction, culture and the list of tags to
 * attach. Jackson maps each field to the key in its annotation, and the Parcelable methods write
 * and read the same four fields in one fixed order.
 */
package com.velvonia.model.networking.services.pfm.associatetag.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.pfm.Tag;

import java.util.List;

/**
 * Null fields are left out of the JSON, so unset values are not sent as explicit nulls.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PfmAssociateTagRequestPayload
        implements Parcelable {

    // Properties --------------------------------------------------------------------------------//
    @JsonProperty("userId")
    private String userId;

    /**
     * The JSON key keeps the capital "ID", unlike "userId"; renaming it changes the key that is
     * sent.
     */
    @JsonProperty("transactionID")
    private String transactionID;

    @JsonProperty("culture")
    private String culture;

    @JsonProperty("tags")
    public List<Tag> tags;

    /**
     * Constructor
     */
    public PfmAssociateTagRequestPayload() {
    }

    /**
     * getter
     */
    public String getUserId() {
        return userId;
    }

    /**
     * setter
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * getter
     */
    public String getTransactionID() {
        return transactionID;
    }

    /**
     * setter
     */
    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    /**
     * getter
     */
    public String getCulture() {
        return culture;
    }

    /**
     * setter
     */
    public void setCulture(String culture) {
        this.culture = culture;
    }

    /**
     * getter
     */
    public List<Tag> getTags() {
        return tags;
    }

    /**
     * setter
     */
    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    /**
     * protected constructor for parcelable
     */
    protected PfmAssociateTagRequestPayload(final Parcel in) {
        // Parcel entries have no keys, so this read order must match writeToParcel exactly
        // (userId, transactionID, culture, tags); swapping two reads would put one string into the
        // other field.
        userId = in.readString();
        transactionID = in.readString();
        culture = in.readString();
        // Builds a new ArrayList through Tag.CREATOR; a null list written by writeTypedList comes
        // back as null, not as an empty list.
        tags = in.createTypedArrayList(Tag.CREATOR);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(userId);
        dest.writeString(transactionID);
        dest.writeString(culture);
        dest.writeTypedList(tags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static instance required
     */
    public static final Parcelable.Creator<PfmAssociateTagRequestPayload> CREATOR
            = new Parcelable.Creator<PfmAssociateTagRequestPayload>() {
        @Override
        public PfmAssociateTagRequestPayload createFromParcel(final Parcel in) {
            return new PfmAssociateTagRequestPayload(in);
        }

        @Override
        public PfmAssociateTagRequestPayload[] newArray(final int size) {
            return new PfmAssociateTagRequestPayload[size];
        }
    };
}
