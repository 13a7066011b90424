/*
 * Wraps the five request values in one payload object, so Jackson writes them under a single
 * top-level "payload" key.
 */
package com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestGetMoneyBoxInfo {

    @JsonProperty("payload")
    private final RequestGetMoneyBoxInfoPayload payload;


    // The payload is built here and the field is final, so a request always has one, though any
    // value inside may be null; e.g. (1, "A", null, null, true) yields a payload with only
    // codiceRapporto, tipoRapporto and escludiRicalcolo.
    public RequestGetMoneyBoxInfo(Integer reportType,String reportCode, String reportId, BigDecimal simulazioneVersamento, Boolean escludiRicalcolo) {
        this.payload = new RequestGetMoneyBoxInfoPayload(reportType, reportCode,reportId,simulazioneVersamento,escludiRicalcolo);
    }

    public RequestGetMoneyBoxInfoPayload getPayload() {
        return payload;
    }

}
