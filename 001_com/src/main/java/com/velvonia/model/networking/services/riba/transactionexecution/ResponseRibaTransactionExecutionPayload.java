package com.velvonia.model.networking.services.riba.transactionexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.riba.RibaItem;

import java.util.List;

/**
 * The RiBa bills paid, the execution date, the revocation deadline and the key of the operation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "chiaveOperazione",
        "dataEsecuzione",
        "dataRevocabilita",
        "listaRiba"
})
public class ResponseRibaTransactionExecutionPayload implements Parcelable {

    @JsonProperty("chiaveOperazione")
    private String chiaveOperazione;

    @JsonProperty("dataEsecuzione")
    private long dataEsecuzione;

    @JsonProperty("dataRevocabilita")
    private long dataRevocabilita;

    @JsonProperty("listaRiba")
    private List<RibaItem> listaRiba;

    public ResponseRibaTransactionExecutionPayload() {
    }

    @JsonProperty("chiaveOperazione")
    public String getChiaveOperazione() {
        return chiaveOperazione;
    }

    @JsonProperty("dataEsecuzione")
    public long getDataEsecuzione() {
        return dataEsecuzione;
    }

    @JsonProperty("dataRevocabilita")
    public long getDataRevocabilita() {
        return dataRevocabilita;
    }

    @JsonProperty("listaRiba")
    public List<RibaItem> getListaRiba() {
        return listaRiba;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Parcel order must match the Parcel constructor below.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.chiaveOperazione);
        dest.writeLong(this.dataEsecuzione);
        dest.writeLong(this.dataRevocabilita);
        dest.writeTypedList(this.listaRiba);
    }

    protected ResponseRibaTransactionExecutionPayload(Parcel in) {
        this.chiaveOperazione = in.readString();
        this.dataEsecuzione = in.readLong();
        this.dataRevocabilita = in.readLong();
        this.listaRiba = in.createTypedArrayList(RibaItem.CREATOR);
    }

    public static final Creator<ResponseRibaTransactionExecutionPayload> CREATOR = new Creator<ResponseRibaTransactionExecutionPayload>() {
        @Override
        public ResponseRibaTransactionExecutionPayload createFromParcel(Parcel source) {
            return new ResponseRibaTransactionExecutionPayload(source);
        }

        @Override
        public ResponseRibaTransactionExecutionPayload[] newArray(int size) {
            return new ResponseRibaTransactionExecutionPayload[size];
        }
    };
}
