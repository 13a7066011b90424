package com.velvonia.model.networking.services.multePaymentDetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Type of the fine in its detail. The screens do not show it, so no field is mapped; it is
 * Parcelable because the detail travels in Bundles.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TipologiaMulta implements Parcelable {

    public TipologiaMulta() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected TipologiaMulta(Parcel in) {

    }

    public static final Creator<TipologiaMulta> CREATOR = new Creator<TipologiaMulta>() {
        @Override
        public TipologiaMulta createFromParcel(Parcel source) {
            return new TipologiaMulta(source);
        }

        @Override
        public TipologiaMulta[] newArray(int size) {
            return new TipologiaMulta[size];
        }
    };
}
