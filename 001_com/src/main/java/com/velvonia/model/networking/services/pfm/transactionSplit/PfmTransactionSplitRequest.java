/*
 * Builds the JSON body of a transaction-split request. Its payload carries either a list of
 * required splits or a single transaction id. Each constructor sets only one of the two fields,
 * and NON_NULL drops the other. The body therefore holds just requiredSplits, as in
 * {"payload":{"requiredSplits":[...]}}, or just transactionId.
 */
package com.velvonia.model.networking.services.pfm.transactionSplit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PfmTransactionSplitRequest {

    @JsonProperty("payload")
    private Payload mPayload;

    public PfmTransactionSplitRequest(List<TransactionSplit> splits) {
        mPayload = new Payload(splits);
    }
    
    public PfmTransactionSplitRequest(String transactionId){
    	mPayload = new Payload(transactionId);
    }

    /**
     * Private, so the payload can be shaped only through the two outer constructors and never
     * holds both fields at once.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private static class Payload {
        @JsonProperty("requiredSplits")
        private List<TransactionSplit> requiredSplits;
        
        @JsonProperty("transactionId")
        private String transactionId;

        public Payload(List<TransactionSplit> splits) {
        	
        	requiredSplits = splits;
        }

		public Payload(String id) {
			
			transactionId = id;
		}
    }
}
