/*
 * Carries the result fields of the tag-association reply, a total count and a tag id, both plain
 * ints mapped from JSON keys of the same names. The parcel form is just these two ints, written
 * and read in the same order.
 */
package com.velvonia.model.networking.services.pfm.associatetag.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unlike the request and response classes, this class has no JsonIgnoreProperties annotation, so
 * whether an unknown key inside the payload fails parsing depends on the ObjectMapper's settings.
 */
public class PfmAssociateTagResponsePayload
        implements Parcelable {

    // Properties --------------------------------------------------------------------------------//
    @JsonProperty("totalCount")
    private int totalCount;

    /**
     * Primitive int, so a payload without "tagId" leaves it at 0, which looks the same as a real
     * id of 0.
     */
    @JsonProperty("tagId")
    private int tagId;

    /**
     * Constructor
     */
    public PfmAssociateTagResponsePayload() {
    }

    // Getter e Setter ---------------------------------------------------------------------------//

    /**
     * getter
     */
    @JsonProperty("totalCount")
    public int getTotalCount() {
        return totalCount;
    }

    @JsonProperty("totalCount")
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * getter
     */
    @JsonProperty("tagId")
    public int getTagId() {
        return tagId;
    }

    @JsonProperty("tagId")
    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    /**
     * protected constructor for parcelable
     */
    protected PfmAssociateTagResponsePayload(final Parcel in) {
        // Reads totalCount and then tagId, matching writeToParcel; reversing either side would
        // swap the two values.
        totalCount = in.readInt();
        tagId = in.readInt();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(totalCount);
        dest.writeInt(tagId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static instance required
     */
    public static final Parcelable.Creator<PfmAssociateTagResponsePayload> CREATOR
            = new Parcelable.Creator<PfmAssociateTagResponsePayload>() {
        @Override
        public PfmAssociateTagResponsePayload createFromParcel(final Parcel in) {
            return new PfmAssociateTagResponsePayload(in);
        }

        @Override
        public PfmAssociateTagResponsePayload[] newArray(final int size) {
            return new PfmAssociateTagResponsePayload[size];
        }
    };
}
