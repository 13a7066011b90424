/*
 * Adds a balance string to the SDK's Card and makes it Parcelable, so a card can be passed between
 * Android components and later turned back into a plain Card. The Card values are copied through
 * Card's accessors in three places: the copy constructor, the Parcel path and createSdkCard. A new
 * Card property has to be added to each of them.
 */
package com.velvonia.model;

import ams.moveandpaymodule.hce.bean.Card;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtendedNfcSdkCard extends Card implements Parcelable {

    private String balance = null;

    public ExtendedNfcSdkCard() {
    }

    /**
     * A null card leaves every field at its default. Balance is not taken from the card, so it
     * stays null until setBalance is called.
     */
    public ExtendedNfcSdkCard(Card card) {
        if (card != null) {
            setDcid(card.getDcid());
            setCircuit(card.getCircuit());
            setNumberOfPaymentAttemps(card.getNumberOfPaymentAttemps());
            setProductName(card.getProductName());
            setVirtualPan(card.getVirtualPan());
        }
    }

    /**
     * Reads circuit, dcid, payment attempts, product name, virtualPan and balance, which matches
     * writeToParcel. The copy constructor and createSdkCard list the same values in another order,
     * which is harmless because they go through setters, not positions.
     */
    protected ExtendedNfcSdkCard(Parcel in) {
        setCircuit(in.readString());
        setDcid(in.readString());
        setNumberOfPaymentAttemps(in.readInt());
        setProductName(in.readString());
        setVirtualPan(in.readString());

        balance = in.readString();
    }

    /**
     * Builds a new base Card holding the five shared values; balance is not copied into it.
     */
    public Card createSdkCard() {
        Card card = new Card();

        card.setNumberOfPaymentAttemps(getNumberOfPaymentAttemps());
        card.setDcid(getDcid());
        card.setProductName(getProductName());
        card.setCircuit(getCircuit());
        card.setVirtualPan(getVirtualPan());

        return card;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getCircuit());
        dest.writeString(getDcid());
        dest.writeInt(getNumberOfPaymentAttemps());
        dest.writeString(getProductName());
        dest.writeString(getVirtualPan());

        dest.writeString(balance);
    }

    public static final Creator<ExtendedNfcSdkCard> CREATOR = new Creator<ExtendedNfcSdkCard>() {
        @Override
        public ExtendedNfcSdkCard createFromParcel(Parcel in) {
            return new ExtendedNfcSdkCard(in);
        }

        @Override
        public ExtendedNfcSdkCard[] newArray(int size) {
            return new ExtendedNfcSdkCard[size];
        }
    };

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    @Override
    public String toString() {
        return "ExtendedNfcSdkCard{" +
                "\nCircuit = " + getCircuit() +
                "\nDcid = " + getDcid() +
                "\nProductName = " + getProductName() +
                "\nVirtualPan = " + getVirtualPan() +
                "\nNumberOfPaymentAttemps = " + getNumberOfPaymentAttemps() +
                "\nBalance = " + getBalance() +
                "\n}";
    }
}
