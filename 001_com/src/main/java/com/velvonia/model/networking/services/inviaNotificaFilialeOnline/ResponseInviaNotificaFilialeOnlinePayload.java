/*
 * Maps the body of the notification reply, which carries one identifier, noticeUniqueId;
 * ignoreUnknown lets Jackson skip any other key in the reply instead of failing, while NON_NULL
 * and the order affect only serializing.
 */
package com.velvonia.model.networking.services.inviaNotificaFilialeOnline;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "noticeUniqueId"
})

public class ResponseInviaNotificaFilialeOnlinePayload {

    @JsonProperty("noticeUniqueId")
    private String noticeUniqueId;

    public String getNoticeUniqueId() {
        return noticeUniqueId;
    }

    public void setNoticeUniqueId(String noticeUniqueId) {
        this.noticeUniqueId = noticeUniqueId;
    }


}
