package com.velvonia.model.networking.services.eliminaPreferitiJiffy;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request of eliminaPreferitiJiffy, the removal of Jiffy favourites.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestEliminaPreferitiJiffyNetwork {

    @JsonProperty("payload")
    private RequestEliminaPreferitiJiffyPayload payload;

    public void setPayload(RequestEliminaPreferitiJiffyPayload payload) {
        this.payload = payload;
    }
}
