package com.velvonia.model.networking.services.getAccountBalance;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

/**
 * The balance of an account: the available balance and the credit line (fido) included in it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetAccountBalancePayload implements Parcelable {

    @JsonProperty("saldoDisponibile")
    private BigDecimal saldoDisponibile;

    @JsonProperty("fido")
    private BigDecimal fido;

    public ResponseGetAccountBalancePayload() {
    }

    protected ResponseGetAccountBalancePayload(Parcel in) {
        saldoDisponibile = (BigDecimal) in.readSerializable();
        fido = (BigDecimal) in.readSerializable();
    }

    public BigDecimal getSaldoDisponibile() {
        return saldoDisponibile;
    }

    public BigDecimal getFido() {
        return fido;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(saldoDisponibile);
        dest.writeSerializable(fido);
    }

    public static final Creator<ResponseGetAccountBalancePayload> CREATOR = new Creator<ResponseGetAccountBalancePayload>() {
        @Override
        public ResponseGetAccountBalancePayload createFromParcel(Parcel in) {
            return new ResponseGetAccountBalancePayload(in);
        }

        @Override
        public ResponseGetAccountBalancePayload[] newArray(int size) {
            return new ResponseGetAccountBalancePayload[size];
        }
    };
}
