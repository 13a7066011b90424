package com.velvonia.model.networking.services.getdailymothlylimits;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

/**
 * One limit or remainder, as an amount.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Limite {

    @JsonProperty("value")
    private BigDecimal value;

    public BigDecimal getValue() {
        return value;
    }
}
