package com.velvonia.model.networking.services.monitoredLimits;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;
import java.util.List;

/**
 * Reply with the spending limits of the customer, one bucket per category.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetMonitoredLimits {

    @JsonProperty("payload")
    private Payload payload;

    public ResponseGetMonitoredLimits() {
    }

    /**
     * True when the reply carries a list of buckets, so that getLimitForCategory can be used.
     */
    public static boolean safeAccess(ResponseGetMonitoredLimits response) {
        return response != null && response.payload != null && response.payload.budgetBuckets != null;
    }

    /**
     * The bucket of the given category; a bucket without a limit when the customer set none, so
     * the result is never null. Call safeAccess first.
     */
    public BudgetBucketData getLimitForCategory(String categoryId) {
        for (BudgetBucketData bucket : payload.budgetBuckets) {
            if (bucket != null && categoryId != null && categoryId.equals(bucket.categoryId)) {
                return bucket;
            }
        }
        return new BudgetBucketData();
    }

    /**
     * The buckets of the reply.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Payload {

        @JsonProperty("budgetBuckets")
        private List<BudgetBucketData> budgetBuckets;

        public Payload() {
        }
    }

    /**
     * The limit of one category: its id and the amount not to exceed.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "categoryId",
            "targetAmount"
    })
    public static class BudgetBucketData {

        @JsonProperty("categoryId")
        private String categoryId;

        @JsonProperty("targetAmount")
        private BigDecimal targetAmount;

        public BudgetBucketData() {
        }

        @JsonProperty("targetAmount")
        public BigDecimal getTargetAmount() {
            return targetAmount;
        }

        /**
         * A missing or zero amount means no limit.
         */
        public boolean hasALimit() {
            return targetAmount != null && targetAmount.signum() > 0;
        }
    }
}
