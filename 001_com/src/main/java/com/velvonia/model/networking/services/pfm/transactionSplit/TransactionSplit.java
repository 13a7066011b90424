/*
 * Describes one split of a parent transaction: amount, category id, text, comment, tag names, date
 * and a flag. It is sent as JSON with keys in the listed order and passed between Android
 * components as a Parcelable. The constructor turns Tag objects into their names, so tagsSplit
 * holds plain strings. The Parcel form writes the eight fields in declaration order, storing the
 * boolean as one byte. The Parcel constructor reads them back in that same order.
 */
package com.velvonia.model.networking.services.pfm.transactionSplit;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.pfm.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe che contiene tutti i campi pensati per lo split di una transazione
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"parentTransactionId", "amountSplit", "categoryIdSplit", "textSplit",
        "commentSplit", "tagsSplit", "dateSplit", "isFlagged"})
public class TransactionSplit implements Parcelable {

    @JsonProperty("parentTransactionId")
    private String mParentTransactionId;

    @JsonProperty("amountSplit")
    private double mAmountSplit;

    @JsonProperty("categoryIdSplit")
    private int mCategoryIdSplit;

    @JsonProperty("textSplit")
    private String mTextSplit;

    @JsonProperty("commentSplit")
    private String mCommentSplit;

    // Stays null when no tags are given, so NON_NULL omits tagsSplit from the JSON instead of
    // sending an empty array.
    @JsonProperty("tagsSplit")
    private List<String> mTagsSplit;

    @JsonProperty("dateSplit")
    private long mDateSplit;

    // Amount, category id, date and this flag are primitives, so NON_NULL always writes them, even
    // when they are 0 or false.
    @JsonProperty("isFlagged")
    private boolean mIsFlagged;

    public TransactionSplit(String parentTransactionId, double amountSplit, int categoryIdSplit,
                            String textSplit, String commentSplit, List<Tag> tagsSplit,
                            long dateSplit, boolean isFlagged) {
        mParentTransactionId = parentTransactionId;
        mAmountSplit = amountSplit;
        mCategoryIdSplit = categoryIdSplit;
        mTextSplit = textSplit;
        mCommentSplit = commentSplit;
        // A null or empty tag list leaves mTagsSplit null, and the list is created on the first
        // tag; for example, two tags named a and b give ["a","b"].
        if (tagsSplit != null && !tagsSplit.isEmpty()) {
            for (Tag tag : tagsSplit) {
                if (mTagsSplit == null) {
                    mTagsSplit = new ArrayList<>();
                }
                mTagsSplit.add(tag.getName());
            }
        }
        mDateSplit = dateSplit;
        mIsFlagged = isFlagged;
    }

    // Delegates to the protected Parcel constructor; newArray only allocates an array of the given
    // size, with every slot null.
    public static final Creator<TransactionSplit> CREATOR = new Creator<TransactionSplit>() {
        @Override
        public TransactionSplit createFromParcel(Parcel parcel) {
            return parseTransactionSplit(parcel);
        }

        @Override
        public TransactionSplit[] newArray(int i) {
            return newTransactionSplitArray(i);
        }

        private TransactionSplit parseTransactionSplit(Parcel parcel) {
            return new TransactionSplit(parcel);
        }

        private TransactionSplit[] newTransactionSplitArray(int size) {
            return new TransactionSplit[size];
        }
    };

    protected TransactionSplit(Parcel parcel) {
        mParentTransactionId = parcel.readString();
        mAmountSplit = parcel.readDouble();
        mCategoryIdSplit = parcel.readInt();
        mTextSplit = parcel.readString();
        mCommentSplit = parcel.readString();
        // createStringArrayList returns null when writeStringList wrote a null list, so the
        // no-tags state survives the parcel.
        mTagsSplit = parcel.createStringArrayList();
        mDateSplit = parcel.readLong();
        // Any nonzero byte reads as true; writeToParcel writes 1 for true and 0 for false.
        mIsFlagged = parcel.readByte() != 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mParentTransactionId);
        parcel.writeDouble(this.mAmountSplit);
        parcel.writeInt(this.mCategoryIdSplit);
        parcel.writeString(this.mTextSplit);
        parcel.writeString(this.mCommentSplit);
        parcel.writeStringList(this.mTagsSplit);
        parcel.writeLong(this.mDateSplit);
        parcel.writeByte((byte) (mIsFlagged ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
