package com.velvonia.model.networking.services.getRevocableList;

import android.os.Parcel;

/**
 * The type of report (verbale) of a revocable fine. It is the same object as in the fine payment
 * detail, so it extends that class; it keeps a CREATOR of its own so that it comes back from a
 * Parcel with its own type.
 */
public class TipologiaVerbale extends com.velvonia.model.networking.services.multePaymentDetail.TipologiaVerbale {

    public TipologiaVerbale() {
    }

    protected TipologiaVerbale(Parcel in) {
        super(in);
    }

    public static final Creator<TipologiaVerbale> CREATOR = new Creator<TipologiaVerbale>() {
        @Override
        public TipologiaVerbale createFromParcel(Parcel in) {
            return new TipologiaVerbale(in);
        }

        @Override
        public TipologiaVerbale[] newArray(int size) {
            return new TipologiaVerbale[size];
        }
    };
}
