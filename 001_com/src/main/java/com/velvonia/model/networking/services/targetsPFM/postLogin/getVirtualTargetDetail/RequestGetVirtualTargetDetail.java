package com.velvonia.model.networking.services.targetsPFM.postLogin.getVirtualTargetDetail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Request of the detail of one virtual target, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetVirtualTargetDetail {

    @JsonProperty("payload")
    private Payload payload;

    public RequestGetVirtualTargetDetail() {
    }

    public RequestGetVirtualTargetDetail(Integer relationId, OperationEnum operation, Integer targetCode) {
        this.payload = new Payload();
        this.payload.relationId = relationId;
        this.payload.operation = operation;
        this.payload.targetCode = targetCode;
    }

    /**
     * What is asked of the target: D reads its detail.
     */
    public enum OperationEnum {
        D
    }

    /**
     * The target (and, for one linked to an account, the relation), and the operation asked.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "relationId",
            "operation",
            "targetCode"
    })
    public static class Payload {

        @JsonProperty("relationId")
        private Integer relationId;

        @JsonProperty("operation")
        private OperationEnum operation;

        @JsonProperty("targetCode")
        private Integer targetCode;

        public Payload() {
        }
    }
}
