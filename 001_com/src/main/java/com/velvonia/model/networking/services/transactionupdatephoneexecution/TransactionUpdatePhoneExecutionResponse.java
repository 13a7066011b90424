package com.velvonia.model.networking.services.transactionupdatephoneexecution;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the change of the mobile number; the screens only check the exit code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TransactionUpdatePhoneExecutionResponse {

    @JsonProperty("exitCode")
    private String exitCode;

    public TransactionUpdatePhoneExecutionResponse() {
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }
}
