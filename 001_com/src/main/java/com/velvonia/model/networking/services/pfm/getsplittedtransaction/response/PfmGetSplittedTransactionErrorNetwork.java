package com.velvonia.model.networking.services.pfm.getsplittedtransaction.response;

import android.os.Parcel;

import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * La classe rappresenta un'errore di rete per il servizio pfm di getSplittedTransaction
 */
@SuppressWarnings("ALL")
public class PfmGetSplittedTransactionErrorNetwork extends ErrorNetwork {


    /**
     * Constructor without parameters
     */
    public PfmGetSplittedTransactionErrorNetwork() {
        super();
    }

    /**
     * Constructs a PfmGetSplittedTransactionErrorNetwork with the specified detail message.
     *
     * @param   message the detail message.
     */
    public PfmGetSplittedTransactionErrorNetwork(String message) {
        super(message);
    }

    /**
     * Constructs a PfmGetSplittedTransactionErrorNetwork with the specified statusCode and detail message.
     *
     * @param   statusCode the http statusCode.
     * @param   message the detail message.
     */
    public PfmGetSplittedTransactionErrorNetwork(int statusCode, String message) {
        super(statusCode, message);
    }
    /**
     * Constructs a PfmGetSplittedTransactionErrorNetwork parcel-object.
     *
     * @param   in the parcel-object.
     */
    public PfmGetSplittedTransactionErrorNetwork(Parcel in) {
        // This class adds no fields of its own, so the whole parcel content is read by the
        // ErrorNetwork constructor. Adding a field here means extending both the reading and the
        // writing side together.
        super(in);
    }

}
