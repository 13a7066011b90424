/*
 * Carries the checkout confirmation fields, each a string: the operation id and the OTS, OTP and
 * push values. Jackson writes them in the order idOp, OTS, OTP, push, whatever the field
 * declaration order, and leaves out any that are null.
 */
package com.velvonia.model.networking.services.masterpass.checkoutConfirmation.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(
        {"idOp", "OTS", "OTP", "push" }
)
public class RequestCheckoutConfirmationPayload {

        @JsonProperty("idOp")
        private String idOp;
        // The Java field is named oTP while the JSON key and accessors use OTP; keep the
        // annotations in step if the field is renamed.
        @JsonProperty("OTP")
        private String oTP;
        @JsonProperty("OTS")
        private String oTS;
        @JsonProperty("push")
        private String push;

        @JsonProperty("idOp")
        public String getIdOp() {
            return idOp;
        }

        @JsonProperty("idOp")
        public void setIdOp(String idOp) {
            this.idOp = idOp;
        }

        @JsonProperty("OTS")
        public String getOTS() {
            return oTS;
        }

        @JsonProperty("OTS")
        public void setOTS(String oTS) {
            this.oTS = oTS;
        }

        @JsonProperty("OTP")
        public String getOTP() {
            return oTP;
        }

        @JsonProperty("OTP")
        public void setOTP(String oTP) {
            this.oTP = oTP;
        }

        @JsonProperty("push")
        public String getPush() {
            return push;
        }

        @JsonProperty("push")
        public void setPush(String push) {
            this.push = push;
        }

    }
