/*
 * Wraps the confirmation request body in a single "payload" object, so that Jackson writes and
 * reads it in the nested shape shown in the sample above.
 */
package com.velvonia.model.networking.services.confermaattivazionecarta.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

//==========================================================
//  Conferma Attivazione Carta - REQUEST
//==========================================================

/*
{
    "payload": {
        "OTP": "",
        "OTS": "",
        "push": "",
        "idOp": "",
        "codiceUtente": ""
    }
}
*/

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestConfermaAttivazioneCarta {

    /**
     * Stays null until setPayload runs; NON_NULL then leaves the key out, so an unset request
     * serializes as {} rather than {"payload":null}.
     */
    @JsonProperty("payload")
    private RequestConfermaAttivazioneCartaPayload payload;

    @JsonProperty("payload")
    public RequestConfermaAttivazioneCartaPayload getPayload() {
        return this.payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestConfermaAttivazioneCartaPayload payload) {
        this.payload = payload;
    }


}
