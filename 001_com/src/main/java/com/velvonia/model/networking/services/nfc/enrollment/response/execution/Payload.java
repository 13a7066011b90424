/*
 * Maps the payload of the enrollment execution response read from JSON: a transaction id, a
 * result, a responseResult, HCE initialization parameters, a data string and an untyped updated
 * service profile. Unknown keys in the response are ignored, so extra fields do not make reading
 * fail. Any key that is absent leaves its field null.
 */
package com.velvonia.model.networking.services.nfc.enrollment.response.execution;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.nfc.Result;

/**
 * The payload of the enrollment HCE service execution processed response
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "updatedServiceProfile",
        "transactionId",
        "result",
        "responseResult",
        "hceInitParameter",
        "data"
})
public class Payload {

    // Declared as Object, so Jackson's default mapping fills it with a Map, List, String, number
    // or Boolean matching the JSON shape. Callers must check the runtime type before using it.
    @JsonProperty("updatedServiceProfile")

    private Object updatedServiceProfile;
    @JsonProperty("transactionId")

    private String transactionId;
    // Result and responseResult are each filled only if their key is present, so callers should
    // check each one for null.
    @JsonProperty("result")

    private Result result;
    @JsonProperty("responseResult")

    private ResponseResult responseResult;
    @JsonProperty("hceInitParameter")

    private HceInitParameter hceInitParameter;
    // Kept as a raw string, and nothing here parses its content.
    @JsonProperty("data")
    private String data;

    public Payload() {
    }

    // The arguments follow the JSON property order, and any null argument is left out when the
    // object is serialized.
    public Payload(Object updatedServiceProfile, String transactionId, Result result, ResponseResult responseResult, HceInitParameter hceInitParameter, String data) {
        super();
        this.updatedServiceProfile = updatedServiceProfile;
        this.transactionId = transactionId;
        this.result = result;
        this.responseResult = responseResult;
        this.hceInitParameter = hceInitParameter;
        this.data = data;
    }

    @JsonProperty("updatedServiceProfile")
    public Object getUpdatedServiceProfile() {
        return updatedServiceProfile;
    }

    @JsonProperty("updatedServiceProfile")
    public void setUpdatedServiceProfile(Object updatedServiceProfile) {
        this.updatedServiceProfile = updatedServiceProfile;
    }

    @JsonProperty("transactionId")
    public String getTransactionId() {
        return transactionId;
    }

    @JsonProperty("transactionId")
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @JsonProperty("result")
    public Result getResult() {
        return result;
    }

    @JsonProperty("result")
    public void setResult(Result result) {
        this.result = result;
    }

    @JsonProperty("responseResult")
    public ResponseResult getResponseResult() {
        return responseResult;
    }

    @JsonProperty("responseResult")
    public void setResponseResult(ResponseResult responseResult) {
        this.responseResult = responseResult;
    }

    @JsonProperty("hceInitParameter")
    public HceInitParameter getHceInitParameter() {
        return hceInitParameter;
    }

    @JsonProperty("hceInitParameter")
    public void setHceInitParameter(HceInitParameter hceInitParameter) {
        this.hceInitParameter = hceInitParameter;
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
