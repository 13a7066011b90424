package com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.simulation.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.Payment;

/**
 * The simulated payment, its operation id, the Jiffy session and whether the recipient is among
 * the favourites.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "pagamento",
        "idOp",
        "timeSession",
        "recipientFavorite"
})
public class ResponsePagamentoJiffySimulationPayload implements Parcelable {

    @JsonProperty("pagamento")
    private Payment pagamento;

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("timeSession")
    private long timeSession;

    @JsonProperty("recipientFavorite")
    private boolean recipientFavorite;

    public ResponsePagamentoJiffySimulationPayload() {
    }

    @JsonProperty("pagamento")
    public Payment getPagamento() {
        return pagamento;
    }

    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    @JsonProperty("timeSession")
    public long getTimeSession() {
        return timeSession;
    }

    @JsonProperty("recipientFavorite")
    public boolean isRecipientFavorite() {
        return recipientFavorite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Parcel order must match the Parcel constructor below.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.pagamento, flags);
        dest.writeString(this.idOp);
        dest.writeLong(this.timeSession);
        dest.writeByte(this.recipientFavorite ? (byte) 1 : (byte) 0);
    }

    protected ResponsePagamentoJiffySimulationPayload(Parcel in) {
        this.pagamento = in.readParcelable(Payment.class.getClassLoader());
        this.idOp = in.readString();
        this.timeSession = in.readLong();
        this.recipientFavorite = in.readByte() != 0;
    }

    public static final Creator<ResponsePagamentoJiffySimulationPayload> CREATOR = new Creator<ResponsePagamentoJiffySimulationPayload>() {
        @Override
        public ResponsePagamentoJiffySimulationPayload createFromParcel(Parcel source) {
            return new ResponsePagamentoJiffySimulationPayload(source);
        }

        @Override
        public ResponsePagamentoJiffySimulationPayload[] newArray(int size) {
            return new ResponsePagamentoJiffySimulationPayload[size];
        }
    };
}
