/*
 * Holds the request fields for the simulation call: QR code data, ATM data, an account code, an
 * amount and a receipt flag. The JSON names QRCodeData and Receipt start with a capital letter, so
 * both the fields and the accessors carry explicit @JsonProperty names. Null fields are omitted,
 * and keys follow the listed order. There is no catch-all map, so an unknown key on reading is
 * handled by the mapper's own unknown-property setting.
 */
package com.velvonia.model.networking.services.prelievoCardlessSimulation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.ATMInfo;
import com.velvonia.model.QRCodeData;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "QRCodeData",
    "atmInfo",
    "codRapporto",
    "importo",
    "Receipt"
})
public class RequestPrelievoCardlessSimulationPayload {

    // Without the explicit name, Jackson would derive a different, lower-case-initial key from
    // getQRCodeData, and a QRCodeData key in the JSON would not bind.
    @JsonProperty("QRCodeData")
    private QRCodeData qRCodeData;
    @JsonProperty("atmInfo")
    private ATMInfo atmInfo;
    @JsonProperty("codRapporto")
    private String codRapporto;
    // Boxed Double: an unset amount is left out of the body entirely rather than sent as 0.0, and
    // a set value such as 50.0 is written as a JSON number.
    @JsonProperty("importo")
    private Double importo;
    // Boxed Boolean, so it has three states: true, false or null. When it is null, no Receipt key
    // is sent at all.
    @JsonProperty("Receipt")
    private Boolean receipt;

    /**
     * 
     * @return
     *     The qRCodeData
     */
    @JsonProperty("QRCodeData")
    public QRCodeData getQRCodeData() {
        return qRCodeData;
    }

    /**
     * 
     * @param qRCodeData
     *     The QRCodeData
     */
    @JsonProperty("QRCodeData")
    public void setQRCodeData(QRCodeData qRCodeData) {
        this.qRCodeData = qRCodeData;
    }
    
    /**
     * 
     * @return
     *     The atmInfo
     */
    @JsonProperty("atmInfo")
    public ATMInfo getAtmInfo() {
        return atmInfo;
    }

    /**
     * 
     * @param atmInfo
     *     The atmInfo
     */
    @JsonProperty("atmInfo")
    public void setAtmInfo(ATMInfo atmInfo) {
        this.atmInfo = atmInfo;
    }

    /**
     * 
     * @return
     *     The codRapporto
     */
    @JsonProperty("codRapporto")
    public String getCodRapporto() {
        return codRapporto;
    }

    /**
     * 
     * @param codRapporto
     *     The codRapporto
     */
    @JsonProperty("codRapporto")
    public void setCodRapporto(String codRapporto) {
        this.codRapporto = codRapporto;
    }

    /**
     * 
     * @return
     *     The importo
     */
    @JsonProperty("importo")
    public Double getImporto() {
        return importo;
    }

    /**
     * 
     * @param importo
     *     The importo
     */
    @JsonProperty("importo")
    public void setImporto(Double importo) {
        this.importo = importo;
    }

    /**
     * 
     * @return
     *     The receipt
     */
    @JsonProperty("Receipt")
    public Boolean getReceipt() {
        return receipt;
    }

    /**
     * 
     * @param receipt
     *     The Receipt
     */
    @JsonProperty("Receipt")
    public void setReceipt(Boolean receipt) {
        this.receipt = receipt;
    }

}
