package com.velvonia.model.networking.services.getRevocableList;

import android.os.Parcel;

/**
 * The institution a revocable fine or tax is paid to. It is the same object as the institution of
 * the fine payment detail (name, codes), so it extends that class; it keeps a CREATOR of its own
 * so that it comes back from a Parcel with its own type.
 */
public class Ente extends com.velvonia.model.networking.services.multePaymentDetail.Ente {

    public Ente() {
    }

    protected Ente(Parcel in) {
        super(in);
    }

    public static final Creator<Ente> CREATOR = new Creator<Ente>() {
        @Override
        public Ente createFromParcel(Parcel in) {
            return new Ente(in);
        }

        @Override
        public Ente[] newArray(int size) {
            return new Ente[size];
        }
    };
}
