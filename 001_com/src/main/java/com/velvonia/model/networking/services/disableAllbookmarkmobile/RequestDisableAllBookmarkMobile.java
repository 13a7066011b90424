package com.velvonia.model.networking.services.disableAllbookmarkmobile;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request of disableAllBookmarkMobile, which turns off every operation saved for quick use before
 * login. The caller sends no payload.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestDisableAllBookmarkMobile {

    @JsonProperty("payload")
    private Object payload;

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
