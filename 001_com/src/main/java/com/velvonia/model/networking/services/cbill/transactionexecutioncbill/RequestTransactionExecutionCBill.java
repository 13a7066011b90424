/*
 * Builds the request body for the execution call: makeRequest puts the OTP, idOp, idRapporto and
 * chiaveOperazioneMultipla into a payload object, which the service then turns into JSON, signs
 * and encrypts.
 */
package com.velvonia.model.networking.services.cbill.transactionexecutioncbill;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestTransactionExecutionCBill {

    @JsonProperty("payload")
    private RequestTransactionExecutionCBillPayload payload;
    /**
     * Nothing in this class sets returnMessages, so under NON_NULL it is left out of the
     * serialized request.
     */
    @JsonProperty("returnMessages")
    private ErrorNetwork.ReturnMessages returnMessages;

    @JsonProperty("payload")
    public RequestTransactionExecutionCBillPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestTransactionExecutionCBillPayload payload) {
        this.payload = payload;
    }

    /**
     * Arguments are copied into the payload unchanged; a null one is dropped from the JSON by the
     * payload's NON_NULL rule.
     */
    public static RequestTransactionExecutionCBill makeRequest(String OTP, String idOp, String idRapporto, String chiaveOperazioneMultipla) {
        RequestTransactionExecutionCBill transactionRequest = new RequestTransactionExecutionCBill();
        RequestTransactionExecutionCBillPayload transactionPayload = new RequestTransactionExecutionCBillPayload();
        transactionPayload.setOtp(OTP);
        transactionPayload.setIdOp(idOp);
        transactionPayload.setChiaveOperazioneMultipla(chiaveOperazioneMultipla);
        transactionPayload.setIdRapporto(idRapporto);
        transactionRequest.setPayload(transactionPayload);
        return  transactionRequest;
    }
}
