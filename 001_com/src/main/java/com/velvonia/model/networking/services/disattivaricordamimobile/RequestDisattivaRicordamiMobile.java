/*
 * Request body for turning off remember-me on a mobile device. Jackson writes its payload under
 * the JSON key "payload", set by the field annotation, while the accessors keep their longer
 * names.
 */
package com.velvonia.model.networking.services.disattivaricordamimobile;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestDisattivaRicordamiMobile {

    @JsonProperty("payload")
    private RequestDisattivaRicordamiMobilePayload requestDisattivaRicordamiMobilePayload;

    public void setRequestDisattivaRicordamiMobilePayload(
            RequestDisattivaRicordamiMobilePayload requestDisattivaRicordamiMobilePayload) {
        this.requestDisattivaRicordamiMobilePayload = requestDisattivaRicordamiMobilePayload;
    }

    public RequestDisattivaRicordamiMobilePayload getRequestDisattivaRicordamiMobilePayload() {
        return requestDisattivaRicordamiMobilePayload;
    }
}
