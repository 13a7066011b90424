/*
 * Payload of a PT execution reply, which Jackson maps from the keys "bollettino" and
 * "chiaveOperazione"; ResponseTransactionExecutionPT reads its Bollettino in getDataRevocabilita.
 */
package com.velvonia.model.networking.services.transactionexecutionpt;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.transactionexecutionisp.Bollettino;

public class ResponseTransactionExecutionPTAndISPPayload implements Parcelable {

    @JsonProperty("bollettino")
    private Bollettino bollettino;

    @JsonProperty("chiaveOperazione")
    private String chiaveOperazione;


    public void setBollettino(Bollettino bollettino) {
        this.bollettino = bollettino;
    }

    public Bollettino getBollettino() {
        return bollettino;
    }

    public void setChiaveOperazione(String chiaveOperazione) {
        this.chiaveOperazione = chiaveOperazione;
    }

    public String getChiaveOperazione() {
        return chiaveOperazione;
    }

    public ResponseTransactionExecutionPTAndISPPayload() { }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The bollettino is written before chiaveOperazione, and the Parcel constructor reads them
        // in that order; a null bollettino is written and read back as null.
        dest.writeParcelable(this.bollettino,flags);
        dest.writeString(this.chiaveOperazione);
    }

    protected ResponseTransactionExecutionPTAndISPPayload(Parcel in) {
        this.bollettino = in.readParcelable(Bollettino.class.getClassLoader());
        this.chiaveOperazione = in.readString();
    }

    /**
     * The Creator Android uses to rebuild this payload from a Parcel; it delegates to the
     * protected constructor.
     */
    public static final Parcelable.Creator<ResponseTransactionExecutionPTAndISPPayload> CREATOR = new Parcelable.Creator<ResponseTransactionExecutionPTAndISPPayload>() {
        @Override
        public ResponseTransactionExecutionPTAndISPPayload createFromParcel(Parcel source) {
            return new ResponseTransactionExecutionPTAndISPPayload(source);
        }

        @Override
        public ResponseTransactionExecutionPTAndISPPayload[] newArray(int size) {
            return new ResponseTransactionExecutionPTAndISPPayload[size];
        }
    };

}
