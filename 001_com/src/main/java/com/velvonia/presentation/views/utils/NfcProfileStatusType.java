package com.velvonia.presentation.views.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The operating state of the customer's NFC payment profile (the server's code, e.g. "ACT",
 * "BLK", "WAC") with its text. Parcelable, so that it travels to the profile screens in their
 * arguments.
 */
public class NfcProfileStatusType implements Parcelable {

    private final String status;

    public NfcProfileStatusType(String status) {
        this.status = status;
    }

    protected NfcProfileStatusType(Parcel in) {
        status = in.readString();
    }

    /**
     * The server's code of the state; null when the server sent none.
     */
    public String getStatus() {
        return status;
    }

    /**
     * The text of the state; an unknown or missing code reads as not available.
     */
    public String getDescription() {
        try {
            return NfcCardStatusType.getDescription(status);
        } catch (IllegalArgumentException | NullPointerException e) {
            return NfcCardStatusType.getDescription("UNK");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
    }

    public static final Creator<NfcProfileStatusType> CREATOR = new Creator<NfcProfileStatusType>() {
        @Override
        public NfcProfileStatusType createFromParcel(Parcel in) {
            return new NfcProfileStatusType(in);
        }

        @Override
        public NfcProfileStatusType[] newArray(int size) {
            return new NfcProfileStatusType[size];
        }
    };
}
