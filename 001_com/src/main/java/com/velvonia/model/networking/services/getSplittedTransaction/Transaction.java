package com.velvonia.model.networking.services.getSplittedTransaction;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.pfm.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * One part of a split PFM transaction, as returned in the transactionList of getSplittedTransaction
 * and edited locally before a split is saved. Unknown keys are ignored; null fields are omitted on
 * write. Travels between fragments as a Parcelable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Transaction implements Parcelable, Cloneable {

    @JsonProperty("id")
    private int id;

    @JsonProperty("text")
    private String text;

    // Signed amount of this part; 0 marks a child that has not been filled in yet.
    @JsonProperty("amount")
    private double amount;

    // Amount of the whole transaction before it was split.
    @JsonProperty("originalAmount")
    private double originalAmount;

    // Booking date in milliseconds.
    @JsonProperty("date")
    private long date;

    @JsonProperty("categoryId")
    private int categoryId;

    @JsonProperty("categoryName")
    private String categoryName;

    // Icon name of the category; setCategoryIcon writes the same field.
    @JsonProperty("icon")
    private String icon;

    @JsonProperty("splitChild")
    private boolean splitChild;

    @JsonProperty("hasCertainCategorization")
    private boolean hasCertainCategorization;

    @JsonProperty("tags")
    private List<Tag> tags;

    public Transaction() {
    }

    // Reads in the order writeToParcel writes; both sides must change together.
    protected Transaction(Parcel in) {
        id = in.readInt();
        text = in.readString();
        amount = in.readDouble();
        originalAmount = in.readDouble();
        date = in.readLong();
        categoryId = in.readInt();
        categoryName = in.readString();
        icon = in.readString();
        splitChild = in.readByte() != 0;
        hasCertainCategorization = in.readByte() != 0;
        tags = in.createTypedArrayList(Tag.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(text);
        dest.writeDouble(amount);
        dest.writeDouble(originalAmount);
        dest.writeLong(date);
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeString(icon);
        dest.writeByte((byte) (splitChild ? 1 : 0));
        dest.writeByte((byte) (hasCertainCategorization ? 1 : 0));
        dest.writeTypedList(tags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };

    /**
     * A copy to edit while the original keeps the values as loaded. The tag list is copied too, so
     * adding or removing tags on the copy leaves the original's list alone; the Tag objects are
     * shared.
     */
    @Override
    public Transaction clone() {
        try {
            Transaction copy = (Transaction) super.clone();
            copy.tags = tags == null ? null : new ArrayList<>(tags);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @JsonProperty("id")
    public int getId() {
        return id;
    }

    @JsonProperty("text")
    public String getText() {
        return text;
    }

    @JsonProperty("text")
    public void setText(String text) {
        this.text = text;
    }

    @JsonProperty("amount")
    public double getAmount() {
        return amount;
    }

    @JsonProperty("amount")
    public void setAmount(double amount) {
        this.amount = amount;
    }

    @JsonProperty("originalAmount")
    public double getOriginalAmount() {
        return originalAmount;
    }

    @JsonProperty("originalAmount")
    public void setOriginalAmount(double originalAmount) {
        this.originalAmount = originalAmount;
    }

    @JsonProperty("date")
    public long getDate() {
        return date;
    }

    @JsonProperty("date")
    public void setDate(long date) {
        this.date = date;
    }

    @JsonProperty("categoryId")
    public int getCategoryId() {
        return categoryId;
    }

    @JsonProperty("categoryId")
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @JsonProperty("categoryName")
    public String getCategoryName() {
        return categoryName;
    }

    @JsonProperty("categoryName")
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @JsonProperty("icon")
    public String getIcon() {
        return icon;
    }

    @JsonProperty("icon")
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Takes the icon of a newly chosen category; same field as setIcon.
     */
    public void setCategoryIcon(String categoryIcon) {
        this.icon = categoryIcon;
    }

    @JsonProperty("splitChild")
    public boolean isSplitChild() {
        return splitChild;
    }

    @JsonProperty("splitChild")
    public void setSplitChild(boolean splitChild) {
        this.splitChild = splitChild;
    }

    @JsonProperty("hasCertainCategorization")
    public boolean hasCertainCategorization() {
        return hasCertainCategorization;
    }

    @JsonProperty("tags")
    public List<Tag> getTags() {
        return tags;
    }

    @JsonProperty("tags")
    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }
}
