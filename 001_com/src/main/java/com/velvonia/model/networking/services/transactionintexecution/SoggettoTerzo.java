package com.velvonia.model.networking.services.transactionintexecution;

import android.os.Parcel;

/**
 * A third party an international transfer is made on behalf of, as listed in the execution reply.
 * It has the same content as the SoggettoTerzo of the SEPA simulation, so it extends it; only the
 * CREATOR is its own, so that a parcelled list comes back with this type.
 */
public class SoggettoTerzo extends com.velvonia.model.networking.services.transactionsepasimulation.SoggettoTerzo {

    public SoggettoTerzo() {
        super();
    }

    protected SoggettoTerzo(Parcel in) {
        super(in);
    }

    public static final Creator<SoggettoTerzo> CREATOR = new Creator<SoggettoTerzo>() {
        @Override
        public SoggettoTerzo createFromParcel(Parcel in) {
            return new SoggettoTerzo(in);
        }

        @Override
        public SoggettoTerzo[] newArray(int size) {
            return new SoggettoTerzo[size];
        }
    };
}
