/*
 * Carries the payload of a buyer payment simulation response: a service outcome, the payment, the
 * merchant contact, a payment outcome string, a favourite flag, a session time, whether an OTP is
 * needed and an operation id. Jackson maps JSON keys to fields, and the key preferito lands in
 * isRecipientFavorite. For Parcel transport the fields are written and read in one fixed order
 * using three encodings: writeParcelable for nested models, writeString for strings, and writeByte
 * or writeValue for primitives. Each field must be read back with the call that matches how it was
 * written.
 */
package com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.EsitoWS;
import com.velvonia.model.LMerchantContatto;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.Pagamento;

/**
 * preferito is not in this order list, so Jackson writes it after the listed properties.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "updatedServiceProfile",
        "esitoWS",
        "pagamento",
        "merchantContatto",
        "esitoPagamento",
        "timeSession",
        "needOTP",
        "idOp"
})
public class ResponseBuyerPaymentSimulationPayload implements Parcelable {

    public static final Creator<ResponseBuyerPaymentSimulationPayload> CREATOR = new Creator<ResponseBuyerPaymentSimulationPayload>() {
        @Override
        public ResponseBuyerPaymentSimulationPayload createFromParcel(Parcel parcel) {
            return new ResponseBuyerPaymentSimulationPayload(parcel);
        }

        @Override
        public ResponseBuyerPaymentSimulationPayload[] newArray(int i) {
            return new ResponseBuyerPaymentSimulationPayload[i];
        }
    };
    @JsonProperty("updatedServiceProfile")
    private Object updatedServiceProfile;
    @JsonProperty("esitoWS")
    private EsitoWS esitoWS;
    @JsonProperty("pagamento")
    private Pagamento pagamento;
    @JsonProperty("merchantContatto")
    private LMerchantContatto merchantContatto;
    @JsonProperty("esitoPagamento")
    private String esitoPagamento;
    // Serialized under the JSON key preferito, which differs from the Java field name.
    @JsonProperty("preferito")
    private boolean isRecipientFavorite;
    @JsonProperty("timeSession")
    private long timeSession;
    @JsonProperty("needOTP")
    private boolean needOTP;
    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("updatedServiceProfile")
    public Object getUpdatedServiceProfile() {
        return updatedServiceProfile;
    }

    @JsonProperty("updatedServiceProfile")
    public void setUpdatedServiceProfile(Object updatedServiceProfile) {
        this.updatedServiceProfile = updatedServiceProfile;
    }

    @JsonProperty("esitoWS")
    public EsitoWS getEsitoWS() {
        return esitoWS;
    }

    @JsonProperty("esitoWS")
    public void setEsitoWS(EsitoWS esitoWS) {
        this.esitoWS = esitoWS;
    }

    @JsonProperty("pagamento")
    public Pagamento getPagamento() {
        return pagamento;
    }

    @JsonProperty("pagamento")
    public void setPagamento(Pagamento pagamento) {
        this.pagamento = pagamento;
    }

    @JsonProperty("merchantContatto")
    public LMerchantContatto getMerchantContatto() {
        return merchantContatto;
    }

    @JsonProperty("merchantContatto")
    public void setMerchantContatto(LMerchantContatto merchantContatto) {
        this.merchantContatto = merchantContatto;
    }

    @JsonProperty("esitoPagamento")
    public String getEsitoPagamento() {
        return esitoPagamento;
    }

    @JsonProperty("esitoPagamento")
    public void setEsitoPagamento(String esitoPagamento) {
        this.esitoPagamento = esitoPagamento;
    }

    // Jackson links this getter to preferito through the annotation, not through its is-prefixed
    // name.
    @JsonProperty("preferito")
    public boolean isRecipientFavorite() {
        return isRecipientFavorite;
    }

    @JsonProperty("preferito")
    public void setIsRecipientFavorite(boolean isRecipientFavorite) {
        this.isRecipientFavorite = isRecipientFavorite;
    }

    @JsonProperty("timeSession")
    public long getTimeSession() {
        return timeSession;
    }

    @JsonProperty("timeSession")
    public void setTimeSession(long timeSession) {
        this.timeSession = timeSession;
    }

    @JsonProperty("needOTP")
    public boolean isNeedOTP() {
        return needOTP;
    }

    @JsonProperty("needOTP")
    public void setNeedOTP(boolean needOTP) {
        this.needOTP = needOTP;
    }

    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeValue records a type tag before the value. readValue, at the matching position,
        // uses that tag to rebuild the value.
        parcel.writeValue(updatedServiceProfile);
        parcel.writeParcelable(esitoWS, flags);
        parcel.writeParcelable(pagamento, flags);
        parcel.writeParcelable(merchantContatto, flags);
        parcel.writeString(esitoPagamento);
        // The boolean goes through a single byte, with true as 1 and false as 0. The constructor
        // treats any nonzero byte as true.
        parcel.writeByte(isRecipientFavorite ? (byte) 1 : 0);
        parcel.writeValue(timeSession);
        // The conditional has type byte because 0 fits in a byte. writeValue therefore boxes a
        // Byte, which matches the Byte cast on the read side.
        parcel.writeValue(needOTP ? (byte) 1 : 0);
        parcel.writeString(idOp);
    }

    public ResponseBuyerPaymentSimulationPayload() {
    }

    protected ResponseBuyerPaymentSimulationPayload(Parcel parcel) {
        updatedServiceProfile = parcel.readValue(Object.class.getClassLoader());
        esitoWS = parcel.readParcelable(EsitoWS.class.getClassLoader());
        pagamento = parcel.readParcelable(Pagamento.class.getClassLoader());
        merchantContatto = parcel.readParcelable(LMerchantContatto.class.getClassLoader());
        esitoPagamento = parcel.readString();
        isRecipientFavorite = parcel.readByte() != 0;
        // timeSession and needOTP are written with writeValue, so they are read back as boxed values
        timeSession = (Long) parcel.readValue(Long.class.getClassLoader());
        needOTP = (Byte) parcel.readValue(Byte.class.getClassLoader()) != 0;
        idOp = parcel.readString();
    }

}
