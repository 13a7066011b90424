/*
 * Groups three ExtendedNfcSdkCard values (the previous, selected and next card) in one fixed
 * three-slot array, so they can travel through a Parcel. Each getter and setter reaches its slot
 * through an index constant. The whole array is written and read with a single typed-array call.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NfcPaymentCardsWrapper implements Parcelable {

    private static final int INDEX_PREVIOUS = 0;
    private static final int INDEX_SELECTED = 1;
    private static final int INDEX_NEXT = 2;

    /**
     * The no-argument constructor leaves all three slots null. The Parcel constructor replaces
     * this array with one whose length comes from the parcel.
     */
    private ExtendedNfcSdkCard[] cards = new ExtendedNfcSdkCard[3];

    public NfcPaymentCardsWrapper() {
    }

    public NfcPaymentCardsWrapper(ExtendedNfcSdkCard previous, ExtendedNfcSdkCard selected, ExtendedNfcSdkCard next)
    {
        cards[INDEX_PREVIOUS] = previous;
        cards[INDEX_SELECTED] = selected;
        cards[INDEX_NEXT] = next;
    }

    public void setPrevious(ExtendedNfcSdkCard previous)
    {
        this.cards[INDEX_PREVIOUS] = previous;
    }

    public ExtendedNfcSdkCard getPrevious()
    {
        return this.cards[INDEX_PREVIOUS];
    }


    public void setSelected(ExtendedNfcSdkCard selected)
    {
        this.cards[INDEX_SELECTED] = selected;
    }

    public ExtendedNfcSdkCard getSelected()
    {
        return this.cards[INDEX_SELECTED];
    }

    public void setNext(ExtendedNfcSdkCard next)
    {
        this.cards[INDEX_NEXT] = next;
    }

    public ExtendedNfcSdkCard getNext()
    {
        return this.cards[INDEX_NEXT];
    }

    protected NfcPaymentCardsWrapper(Parcel in) {
        // createTypedArray reads back the length and the elements written by writeTypedArray, so a
        // slot that was null when written comes back as null.
        cards = in.createTypedArray(ExtendedNfcSdkCard.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(cards, flags);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<NfcPaymentCardsWrapper> CREATOR = new Parcelable.Creator<NfcPaymentCardsWrapper>() {
        @Override
        public NfcPaymentCardsWrapper createFromParcel(Parcel in) {
            return new NfcPaymentCardsWrapper(in);
        }

        @Override
        public NfcPaymentCardsWrapper[] newArray(int size) {
            return new NfcPaymentCardsWrapper[size];
        }
    };
}
