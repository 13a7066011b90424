package com.velvonia.model.networking.services.confermaOperazioneATM;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.AccountInfo;
import com.velvonia.model.QRCodeData;

import java.math.BigDecimal;

/**
 * The withdrawal to simulate: the account it is drawn on (as AccountInfo and as rapporto id), the
 * amount, the data read from the ATM's QR code, whether a receipt is wanted, and the operation id.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestConfermaOperazioneATMSimulationPayload {

    @JsonProperty("accountInfo")
    private AccountInfo accountInfo;

    @JsonProperty("codRapporto")
    private String codRapporto;

    @JsonProperty("importo")
    private BigDecimal importo;

    @JsonProperty("QRCodeData")
    private QRCodeData QRCodeData;

    @JsonProperty("receipt")
    private String receipt;

    @JsonProperty("idOp")
    private String idOp;

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setCodRapporto(String codRapporto) {
        this.codRapporto = codRapporto;
    }

    public void setImporto(BigDecimal importo) {
        this.importo = importo;
    }

    public void setQRCodeData(QRCodeData QRCodeData) {
        this.QRCodeData = QRCodeData;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }
}
