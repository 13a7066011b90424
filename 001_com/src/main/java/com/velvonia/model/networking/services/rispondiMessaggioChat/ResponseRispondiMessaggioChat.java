package com.velvonia.model.networking.services.rispondiMessaggioChat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Reply to the sending of an answer in a branch chat. The screen only needs the event, so no field
 * is mapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseRispondiMessaggioChat {

    public ResponseRispondiMessaggioChat() {
    }
}
