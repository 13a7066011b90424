package com.velvonia.model.networking.services.transactionsepasimulation;

import android.os.Parcel;

/**
 * Bank coordinates in the reply to a SEPA simulation (ABI, CAB, account number, BIC, IBAN, ...).
 * They have the same content as the coordinates of the context, so this class extends them; only
 * the CREATOR is its own, so that a parcelled reply comes back with this type.
 */
public class Coordinate extends com.velvonia.model.networking.services.context.Coordinate {

    public Coordinate() {
        super();
    }

    protected Coordinate(Parcel in) {
        super(in);
    }

    public static final Creator<Coordinate> CREATOR = new Creator<Coordinate>() {
        @Override
        public Coordinate createFromParcel(Parcel in) {
            return new Coordinate(in);
        }

        @Override
        public Coordinate[] newArray(int size) {
            return new Coordinate[size];
        }
    };
}
