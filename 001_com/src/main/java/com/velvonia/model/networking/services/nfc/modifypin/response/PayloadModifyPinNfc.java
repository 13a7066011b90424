/*
 * Holds the payload of a modify-PIN NFC response: a transaction id, a result object, a response
 * result object and a data string. Jackson fills it from JSON, skipping unknown keys thanks to
 * ignoreUnknown, and writes it back in the listed order with nulls left out.
 */
package com.velvonia.model.networking.services.nfc.modifypin.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown keys in the server JSON are skipped instead of failing deserialization, so extra fields
 * added later do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "transactionId",
        "result",
        "responseResult",
        "data"
})
public class PayloadModifyPinNfc {

    public PayloadModifyPinNfc(){
        super();
    }

    // Assigns all four fields directly; any null argument becomes an omitted key when this object
    // is serialized.
    public PayloadModifyPinNfc(String transactionId, ResultModifyPinNfc result, ResponseResult responseResult, String data){
        this.transactionId = transactionId;
        this.result = result;
        this.responseResult = responseResult;
        this.data = data;
    }


    @JsonProperty("transactionId")
    private String transactionId;

    @JsonProperty("result")
    private ResultModifyPinNfc result;

    @JsonProperty("responseResult")
    private ResponseResult responseResult;

    // Kept as a raw string; this class does not parse its contents.
    @JsonProperty("data")
    private String data;

    @JsonProperty("transactionId")
    public String getTransactionId() {
        return transactionId;
    }

    @JsonProperty("transactionId")
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @JsonProperty("result")
    public ResultModifyPinNfc getResult() {
        return result;
    }

    @JsonProperty("result")
    public void setResult(ResultModifyPinNfc result) {
        this.result = result;
    }
    // The response can carry both "result" and "responseResult"; each maps to its own type and
    // field, and either may be absent.
    @JsonProperty("responseResult")
    public ResponseResult getResponseResult() {
        return responseResult;
    }

    @JsonProperty("responseResult")
    public void setResponseResult(ResponseResult responseResult) {
        this.responseResult = responseResult;
    }

    @JsonProperty("data")
    public String getData() {
        return data;
    }

    @JsonProperty("data")
    public void setData(String data) {
        this.data = data;
    }
}
