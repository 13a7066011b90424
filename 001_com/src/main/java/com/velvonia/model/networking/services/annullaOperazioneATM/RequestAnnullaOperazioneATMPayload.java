/*
 * Inner part of RequestAnnullaOperazioneATM that carries one QRCodeData object; a null value is
 * left out of the JSON.
 */
package com.velvonia.model.networking.services.annullaOperazioneATM;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.QRCodeData;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "QRCodeData",
})
public class RequestAnnullaOperazioneATMPayload {

    // The annotation fixes the JSON key as QRCodeData, so the field's different capitalisation
    // never reaches the wire.
    @JsonProperty("QRCodeData")
    private QRCodeData QRcodeData;

    @JsonProperty("QRCodeData")
    public QRCodeData getQRCodeData() {
        return QRcodeData;
    }

    @JsonProperty("QRCodeData")
    public void setQRCodeData(QRCodeData QRcodeData) {
        this.QRcodeData = QRcodeData;
    }

    @Override
    public String toString() {
        return "RequestAnnullaOperazioneATMPayload{" +
                "QRcodeData=" + QRcodeData.toString() +
                '}';
    }
}
