package com.velvonia.model.networking.services.saveNumeroCellulareConfirmation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.checkJiffyProfile.ReturnMessages;

/**
 * Reply of the number change; on "KO" the server messages say why.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "returnMessages"
})
public class ResponseSaveNumeroCellulareConfirmationNetwork {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("returnMessages")
    private ReturnMessages returnMessages;

    public ResponseSaveNumeroCellulareConfirmationNetwork() {
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("returnMessages")
    public ReturnMessages getReturnMessages() {
        return returnMessages;
    }
}
