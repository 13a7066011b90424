package com.velvonia.model.networking.services.transactionsepaexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Result of a SEPA transfer execution: the beneficiary, the settlement date (epoch milliseconds),
 * the code of the order and the code under which the order is kept for the button bar of the
 * completed screen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "beneficiario",
        "codiceDisposizione",
        "dataRegolamento",
        "codiceDisposizionePerPulsantiera"
})
public class ResponseTransactionSepaExecutionPayload implements Parcelable {

    @JsonProperty("beneficiario")
    private Beneficiario beneficiario;

    @JsonProperty("codiceDisposizione")
    private String codiceDisposizione;

    @JsonProperty("dataRegolamento")
    private long dataRegolamento;

    @JsonProperty("codiceDisposizionePerPulsantiera")
    private String codiceDisposizionePerPulsantiera;

    public ResponseTransactionSepaExecutionPayload() {
    }

    @JsonProperty("beneficiario")
    public Beneficiario getBeneficiario() {
        return beneficiario;
    }

    @JsonProperty("codiceDisposizione")
    public String getCodiceDisposizione() {
        return codiceDisposizione;
    }

    @JsonProperty("dataRegolamento")
    public long getDataRegolamento() {
        return dataRegolamento;
    }

    @JsonProperty("codiceDisposizionePerPulsantiera")
    public String getCodiceDisposizionePerPulsantiera() {
        return codiceDisposizionePerPulsantiera;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Parcel order must match the Parcel constructor below.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.beneficiario, flags);
        dest.writeString(this.codiceDisposizione);
        dest.writeLong(this.dataRegolamento);
        dest.writeString(this.codiceDisposizionePerPulsantiera);
    }

    protected ResponseTransactionSepaExecutionPayload(Parcel in) {
        this.beneficiario = in.readParcelable(Beneficiario.class.getClassLoader());
        this.codiceDisposizione = in.readString();
        this.dataRegolamento = in.readLong();
        this.codiceDisposizionePerPulsantiera = in.readString();
    }

    public static final Creator<ResponseTransactionSepaExecutionPayload> CREATOR = new Creator<ResponseTransactionSepaExecutionPayload>() {
        @Override
        public ResponseTransactionSepaExecutionPayload createFromParcel(Parcel source) {
            return new ResponseTransactionSepaExecutionPayload(source);
        }

        @Override
        public ResponseTransactionSepaExecutionPayload[] newArray(int size) {
            return new ResponseTransactionSepaExecutionPayload[size];
        }
    };
}
