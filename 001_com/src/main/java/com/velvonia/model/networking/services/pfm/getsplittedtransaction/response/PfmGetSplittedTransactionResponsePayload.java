/*
 * Carries the list of transactions that the split-transaction lookup returns, bound to the
 * "transactionList" JSON key. Jackson builds it through the no-argument constructor and the
 * setter. The Parcel methods flatten the list element by element using the Transaction type's own
 * Parcelable support.
 */
package com.velvonia.model.networking.services.pfm.getsplittedtransaction.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.getSplittedTransaction.Transaction;

import java.util.List;

/**
 * La classe rappresenta il payload della response del servizio di getSplittedTransaction
 * di Pfm
 */
@SuppressWarnings("ALL")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PfmGetSplittedTransactionResponsePayload implements Parcelable {


    /**
     * The setter stores the given list and the getter returns that same list without copying it,
     * so a caller that changes the list also changes this payload.
     */
    @JsonProperty("transactionList")
    private List<Transaction> transactionList;


    /**
     * Constructor without parameters
     * <p/>
     * It's needed by Jackson parser
     */
    public PfmGetSplittedTransactionResponsePayload() {
    }

    /**
     * @return The transactionList
     */
    public List<Transaction> getTransactionList() {
        return transactionList;
    }

    /**
     * @param transactionList The transactionList
     */
    public void setTransactionList(List<Transaction> transactionList) {
        this.transactionList = transactionList;
    }


    protected PfmGetSplittedTransactionResponsePayload(Parcel in) {
        // Builds a new ArrayList using Transaction.CREATOR. A list written as null comes back as
        // null, and an empty list comes back empty.
        transactionList = in.createTypedArrayList(Transaction.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count and then each element without its class name. For that reason
        // the reader must supply Transaction.CREATOR rather than a class loader.
        dest.writeTypedList(transactionList);
    }

    public static final Parcelable.Creator<PfmGetSplittedTransactionResponsePayload> CREATOR = new Parcelable.Creator<PfmGetSplittedTransactionResponsePayload>() {
        @Override
        public PfmGetSplittedTransactionResponsePayload createFromParcel(Parcel in) {
            return new PfmGetSplittedTransactionResponsePayload(in);
        }

        @Override
        public PfmGetSplittedTransactionResponsePayload[] newArray(int size) {
            return new PfmGetSplittedTransactionResponsePayload[size];
        }
    };
}
