/*
 * Wraps a list of TransactionSplit objects so Jackson writes them as
 * {"payload":{"requiredSplits":[...]}}. The list is kept by reference, not copied. A null list
 * leaves requiredSplits out of the JSON because of NON_NULL.
 */
package com.velvonia.model.networking.services.pfm.transactionSplit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Classe da utilizzare per convertire in json la lista di {@link TransactionSplit}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PfmSplitTransactionRequest  {

    @JsonProperty("payload")
    public Payload mPayload;

    public PfmSplitTransactionRequest(List<TransactionSplit> splits) {
        mPayload = new Payload(splits);
    }

    /**
     * This is an inner, non-static class, so each Payload is created inside its enclosing request,
     * as the outer constructor does.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public class Payload {
        @JsonProperty("requiredSplits")
        private List<TransactionSplit> mRequiredSplits;

        public Payload() {
        }

        public Payload(List<TransactionSplit> requiredSplits) {
            mRequiredSplits = requiredSplits;
        }
    }
}
