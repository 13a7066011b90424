/*
 * Maps the inner body of a modify-HCE-cards reply, which Jackson reads from the "payload" key of
 * ResponseModifyHceCards. It carries the updated card list, a transaction id, two result objects
 * and a free-form data string. Unknown JSON keys are skipped rather than failing the parse. When
 * written back out, null fields are omitted and the rest follow the @JsonPropertyOrder sequence.
 */
package com.velvonia.model.networking.services.nfc.modifyhcecards.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.nfc.Result;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "updatedCardList",
        "transactionId",
        "result",
        "responseResult",
        "data"
})
public class PayloadResponseModifyHceCards {

    // Stays null, not empty, when the reply has no "updatedCardList" key, because Jackson leaves
    // unset fields at their default; check it before iterating.
    @JsonProperty("updatedCardList")
    private ArrayList<UserCard> updatedCardList;
    @JsonProperty("transactionId")
    private String transactionId;
    // Result and ResponseResult are separate types bound to the "result" and "responseResult"
    // keys. Any mix of the two may be present or absent in a reply.
    @JsonProperty("result")
    private Result result;
    @JsonProperty("responseResult")
    private ResponseResult responseResult;
    // Kept as the raw string received; nothing in this class parses its content.
    @JsonProperty("data")
    private String data;

    /**
     * No args constructor for use in serialization
     *
     */
    public PayloadResponseModifyHceCards() {
    }

    // Assigns every argument as given, nulls included, with no checks, so a field passed null is
    // simply omitted on serialization.
    public PayloadResponseModifyHceCards(ArrayList<UserCard> updatedCardList, String transactionId, Result result, ResponseResult responseResult, String data) {
        this.updatedCardList = updatedCardList;
        this.transactionId = transactionId;
        this.result = result;
        this.responseResult = responseResult;
        this.data = data;
    }

    @JsonProperty("updatedCardList")
    public ArrayList<UserCard> getUpdatedCardList() {
        return updatedCardList;
    }

    @JsonProperty("updatedCardList")
    public void setUpdatedCardList(ArrayList<UserCard> updatedCardList) {
        this.updatedCardList = updatedCardList;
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

    @JsonProperty("data")
    public String getData() {
        return data;
    }

    @JsonProperty("data")
    public void setData(String data) {
        this.data = data;
    }

}
