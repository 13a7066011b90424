/*
 * Extends the SDK's TransactionInfo so its amount, currency code and transaction date, all
 * strings, can pass between Android components in a Parcel.
 */
package com.velvonia.model;

import ams.moveandpaymodule.hce.bean.TransactionInfo;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtendedTransactionInfo extends TransactionInfo implements Parcelable {

    /**
     * Copies the three values from info, which must not be null because it is dereferenced
     * directly.
     */
    public ExtendedTransactionInfo(TransactionInfo info) {
        setAmount(info.getAmount());
        setCurrencyCode(info.getCurrencyCode());
        setTrxDate(info.getTrxDate());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes amount, currency code and date in that order. The Parcel constructor reads them back
     * in the same order, so any change here must be mirrored there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getAmount());
        dest.writeString(getCurrencyCode());
        dest.writeString(getTrxDate());
    }

    protected ExtendedTransactionInfo(Parcel in) {
        setAmount(in.readString());
        setCurrencyCode(in.readString());
        setTrxDate(in.readString());
    }

    public static final Creator<ExtendedTransactionInfo> CREATOR = new Creator<ExtendedTransactionInfo>() {
        @Override
        public ExtendedTransactionInfo createFromParcel(Parcel in) {
            return new ExtendedTransactionInfo(in);
        }

        @Override
        public ExtendedTransactionInfo[] newArray(int size) {
            return new ExtendedTransactionInfo[size];
        }
    };

    @Override
    public String toString() {
        return "ExtendedTransactionInfo{" +
                " \n transactionInfo.getAmount() = " + getAmount() +
                "\ntransactionInfo.getCurrencyCode() = " + getCurrencyCode() +
                "\ntransactionInfo.getTrxDate() = " + getTrxDate() +
                "}";
    }
}
