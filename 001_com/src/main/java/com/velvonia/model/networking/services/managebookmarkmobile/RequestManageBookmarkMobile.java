package com.velvonia.model.networking.services.managebookmarkmobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Confirms the prelogin bookmark changes prepared by the simulation: the operation id it returned
 * and the OTP, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestManageBookmarkMobile {

    @JsonProperty("payload")
    private Payload payload;

    public RequestManageBookmarkMobile() {
    }

    @JsonProperty("payload")
    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    /**
     * The simulation's operation id and the OTP that authorizes it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "idOp",
            "OTP"
    })
    public static class Payload {

        @JsonProperty("idOp")
        private String idOp;

        @JsonProperty("OTP")
        private String OTP;

        public Payload() {
        }

        @JsonProperty("idOp")
        public void setIdOp(String idOp) {
            this.idOp = idOp;
        }

        @JsonProperty("OTP")
        public void setOTP(String OTP) {
            this.OTP = OTP;
        }
    }
}
