package com.velvonia.model.networking.services.validateotpmobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request of the validation of an OTP generated on the phone: the data goes under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestValidateOtpMobile {

    @JsonProperty("payload")
    private RequestValidateOtpMobilePayload payload;

    public RequestValidateOtpMobile() {
    }

    @JsonProperty("payload")
    public void setPayload(RequestValidateOtpMobilePayload payload) {
        this.payload = payload;
    }
}
