/*
 * Holds the fields of one save-categorization request: user, culture, transaction, target
 * category, two default flags and three text fields. NON_NULL drops only null strings, so the ints
 * and booleans are always sent, as 0 and false when never set. tagAction has a JSON name but is
 * missing from @JsonPropertyOrder, so Jackson writes it after the eight listed properties. The
 * Parcelable code writes and reads the same nine values in one fixed order.
 */
package com.velvonia.model.networking.services.pfm.savecategorization.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder(value = {"userId", "culture", "transactionId", "categoryId", "defaultCategory", "defaultTag", "text", "textCriteria"})
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PfmSaveCategorizationRequestPayload implements Parcelable {
    // Primitive, so an unset userId is sent as 0 and never omitted. The same holds for
    // transactionId and categoryId.
    @JsonProperty("userId")
    private int userId;
    @JsonProperty("culture")
    private String culture;
    @JsonProperty("transactionId")
    private int transactionId;
    @JsonProperty("categoryId")
    private int categoryId;
    // Sent as false unless set. A missing JSON property also leaves it false.
    @JsonProperty("defaultCategory")
    private boolean defaultCategory = false;
    @JsonProperty("defaultTag")
    private boolean defaultTag = false;
    @JsonProperty("text")
    private String text;
    @JsonProperty("textCriteria")
    private String textCriteria;
    // Can be null, in which case it is dropped from JSON. When set, it comes last in the JSON
    // output.
    @JsonProperty("tagAction")
    private String tagAction;

    public PfmSaveCategorizationRequestPayload() {
    }

    @JsonProperty("userId")
    public int getUserId() {
        return this.userId;
    }

    @JsonProperty("userId")
    public void setUserId(int userId) {
        this.userId = userId;
    }

    @JsonProperty("culture")
    public String getCulture() {
        return this.culture;
    }

    @JsonProperty("culture")
    public void setCulture(String culture) {
        this.culture = culture;
    }

    @JsonProperty("transactionId")
    public int getTransactionId() {
        return this.transactionId;
    }

    @JsonProperty("transactionId")
    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }

    @JsonProperty("categoryId")
    public int getCategoryId() {
        return this.categoryId;
    }

    @JsonProperty("categoryId")
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @JsonProperty("defaultCategory")
    public boolean isDefaultCategory() {return this.defaultCategory;}

    @JsonProperty("defaultCategory")
    public void setDefaultCategory(boolean defaultCategory){this.defaultCategory = defaultCategory;}

    @JsonProperty("defaultTag")
    public boolean isDefaultTag() {return this.defaultTag;}

    @JsonProperty("defaultTag")
    public void setDefaultTag(boolean defaultTag) {this.defaultTag = defaultTag;}

    @JsonProperty("text")
    public String getText() {
        return this.text;
    }

    @JsonProperty("text")
    public void setText(String text) {
        this.text = text;
    }

    @JsonProperty("textCriteria")
    public String getTextCriteria() {
        return this.textCriteria;
    }

    @JsonProperty("textCriteria")
    public void setTextCriteria(String textCriteria) {
        this.textCriteria = textCriteria;
    }

    @JsonProperty("tagAction")
    public String getTagAction() {
        return this.tagAction;
    }

    @JsonProperty("tagAction")
    public void setTagAction(String tagAction) {
        this.tagAction = tagAction;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Start Parcelable implementation
    ////////////////////////////////////////////////////////////////////////////////


    @Override
    public int describeContents() {
        // Returns 0 because no fields hold file descriptors.
        return 0;
    }


    // Serializzazione Parcelable
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The protected constructor must read in exactly this order: userId, culture,
        // transactionId, categoryId, the two flag bytes, text, textCriteria, tagAction. A change
        // on either side shifts every later value.
        dest.writeInt(this.userId);
        dest.writeString(this.culture);
        dest.writeInt(this.transactionId);
        dest.writeInt(this.categoryId);
        // Each flag is stored as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (this.defaultCategory ? 1 : 0));
        dest.writeByte((byte) (this.defaultTag ? 1 : 0));
        dest.writeString(this.text);
        dest.writeString(this.textCriteria);
        dest.writeString(this.tagAction);
    }


    // Deserializzazione parcelable
    public static final
    Parcelable.Creator<PfmSaveCategorizationRequestPayload> CREATOR = new Parcelable.Creator<PfmSaveCategorizationRequestPayload>() {
        @Override
        public PfmSaveCategorizationRequestPayload createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which reads the fields in the order
            // writeToParcel wrote them.
            return new PfmSaveCategorizationRequestPayload(in);
        }

        @Override
        public PfmSaveCategorizationRequestPayload[] newArray(int size) {
            return new PfmSaveCategorizationRequestPayload[size];
        }
    };


    // Deserializzazione parcelable
    protected PfmSaveCategorizationRequestPayload(Parcel in) {
        this.userId = in.readInt();
        // readString gives back null for a string that was written as null, so null culture, text,
        // textCriteria or tagAction survive the round trip.
        this.culture = in.readString();
        this.transactionId = in.readInt();
        this.categoryId = in.readInt();
        this.defaultCategory = in.readByte() != 0;
        this.defaultTag = in.readByte() != 0;
        this.text = in.readString();
        this.textCriteria = in.readString();
        this.tagAction = in.readString();
    }


}
