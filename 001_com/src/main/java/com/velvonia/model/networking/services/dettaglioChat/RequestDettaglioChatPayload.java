/*
 * Inner part of the chat-detail request, carrying the chat id.
 */
package com.velvonia.model.networking.services.dettaglioChat;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idChat"
})
public class RequestDettaglioChatPayload {

    // The Java field is idChat but the JSON key is "id", and NON_NULL leaves the key out when the
    // id is null.
    @JsonProperty("id")
    private String idChat;

    @JsonProperty("id")
    public String getIdChat() {
        return idChat;
    }

    @JsonProperty("id")
    public void setIdChat(String idChat) {
        this.idChat = idChat;
    }
}
