/*
 * Maps the top-level envelope of the JSON reply read by ServiceCheckForFroud: an exit code, a
 * message code of no fixed type, a list of return message codes and the payload object. When it is
 * written back to JSON, null fields are omitted and the remaining fields follow the listed order.
 */
package com.velvonia.model.networking.services.checkForFroud;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "messageCode",
        "returnMessageCodes",
        "payload"
})
public class ResponseCheckForFroud {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("messageCode")
    private Object messageCode;
    @JsonProperty("returnMessageCodes")
    private List<Object> returnMessageCodes = new ArrayList<Object>();
    @JsonProperty("payload")
    private ResponseCheckForFroudPayload payload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("messageCode")
    public Object getMessageCode() {
        return messageCode;
    }

    @JsonProperty("messageCode")
    public void setMessageCode(Object messageCode) {
        this.messageCode = messageCode;
    }

    @JsonProperty("returnMessageCodes")
    public List<Object> getReturnMessageCodes() {
        return returnMessageCodes;
    }

    @JsonProperty("returnMessageCodes")
    public void setReturnMessageCodes(List<Object> returnMessageCodes) {
        this.returnMessageCodes = returnMessageCodes;
    }

    @JsonProperty("payload")
    public ResponseCheckForFroudPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseCheckForFroudPayload payload) {
        this.payload = payload;
    }

}
