/*
 * Result data of the geo-control confirmation: a notice identifier string and the invioOk flag.
 * Unknown response fields are ignored.
 */
package com.velvonia.model.networking.services.confermageocontrol.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseConfermaGeoControlPayload {

    @JsonProperty("noticeUniqueId")
    private String noticeUniqueId;
    /**
     * This is a primitive boolean, so a reply without "invioOk" leaves it false, and NON_NULL
     * never drops it on serialization.
     */
    @JsonProperty("invioOk")
    private boolean invioOk;

    @JsonProperty("invioOk")
    public boolean getInvioOk() {
        return invioOk;
    }

    @JsonProperty("invioOk")
    public void setInvioOk(boolean invioOk) {
        this.invioOk = invioOk;
    }

    @JsonProperty("noticeUniqueId")
    public String getNoticeUniqueId() {
        return noticeUniqueId;
    }

    @JsonProperty("noticeUniqueId")
    public void setNoticeUniqueId(String noticeUniqueId) {
        this.noticeUniqueId = noticeUniqueId;
    }
}
