package com.velvonia.model.networking.services.mavrav.transactionravexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The executed RAV: its code, the total charged, the payment date, the revocation deadline and the
 * key of the operation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codiceRav",
        "importoTotale",
        "dataPagamento",
        "dataRevocabilita",
        "chiaveOperazione"
})
public class ResponseRavTransactionExecutionPayload implements Parcelable {

    @JsonProperty("codiceRav")
    private String codiceRav;

    @JsonProperty("importoTotale")
    private Float importoTotale;

    @JsonProperty("dataPagamento")
    private long dataPagamento;

    @JsonProperty("dataRevocabilita")
    private long dataRevocabilita;

    @JsonProperty("chiaveOperazione")
    private String chiaveOperazione;

    public ResponseRavTransactionExecutionPayload() {
    }

    @JsonProperty("codiceRav")
    public String getCodiceRav() {
        return codiceRav;
    }

    @JsonProperty("importoTotale")
    public Float getImportoTotale() {
        return importoTotale;
    }

    @JsonProperty("dataPagamento")
    public long getDataPagamento() {
        return dataPagamento;
    }

    @JsonProperty("dataRevocabilita")
    public long getDataRevocabilita() {
        return dataRevocabilita;
    }

    @JsonProperty("chiaveOperazione")
    public String getChiaveOperazione() {
        return chiaveOperazione;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Parcel order must match the Parcel constructor below.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codiceRav);
        dest.writeValue(this.importoTotale);
        dest.writeLong(this.dataPagamento);
        dest.writeLong(this.dataRevocabilita);
        dest.writeString(this.chiaveOperazione);
    }

    protected ResponseRavTransactionExecutionPayload(Parcel in) {
        this.codiceRav = in.readString();
        this.importoTotale = (Float) in.readValue(Float.class.getClassLoader());
        this.dataPagamento = in.readLong();
        this.dataRevocabilita = in.readLong();
        this.chiaveOperazione = in.readString();
    }

    public static final Creator<ResponseRavTransactionExecutionPayload> CREATOR = new Creator<ResponseRavTransactionExecutionPayload>() {
        @Override
        public ResponseRavTransactionExecutionPayload createFromParcel(Parcel source) {
            return new ResponseRavTransactionExecutionPayload(source);
        }

        @Override
        public ResponseRavTransactionExecutionPayload[] newArray(int size) {
            return new ResponseRavTransactionExecutionPayload[size];
        }
    };
}
