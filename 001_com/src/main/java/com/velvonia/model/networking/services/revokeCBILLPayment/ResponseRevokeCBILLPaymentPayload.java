/*
 * Carries the single bill returned by the CBILL revocation service, mapped from the JSON key
 * bollettaCBill, and is Parcelable so it can be nested inside ResponseRevokeCBILLPaymentNetwork.
 */
package com.velvonia.model.networking.services.revokeCBILLPayment;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.common.Bolletta;

/**
 * Classe generica del payload della risposta del servizio di revoca.
 */
public class ResponseRevokeCBILLPaymentPayload implements Parcelable {

    @JsonProperty("bollettaCBill")
    private Bolletta bollettaCBill;

    public ResponseRevokeCBILLPaymentPayload() {
    }

    protected ResponseRevokeCBILLPaymentPayload(Parcel in) {
        // Bolletta's class loader lets readParcelable find its CREATOR. A null bill written by
        // writeToParcel reads back as null.
        this.bollettaCBill = in.readParcelable(Bolletta.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResponseRevokeCBILLPaymentPayload> CREATOR =
            new Parcelable.Creator<ResponseRevokeCBILLPaymentPayload>() {

                @Override
                public ResponseRevokeCBILLPaymentPayload createFromParcel(Parcel in) {
                    return new ResponseRevokeCBILLPaymentPayload(in);
                }

                @Override
                public ResponseRevokeCBILLPaymentPayload[] newArray(int size) {
                    return new ResponseRevokeCBILLPaymentPayload[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Bolletta defines the nested layout, and it must match the single read in the Parcel
        // constructor.
        parcel.writeParcelable(this.bollettaCBill, i);
    }
}
