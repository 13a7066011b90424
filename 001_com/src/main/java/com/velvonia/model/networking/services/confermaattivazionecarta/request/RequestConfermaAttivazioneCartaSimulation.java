/*
 * Wraps the simulation request body in a "payload" object, the same shape as the confirmation
 * request but carrying the simulation payload type.
 */
package com.velvonia.model.networking.services.confermaattivazionecarta.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

//===================================================
//  Conferma Attivazione Carta Simulation - REQUEST
//===================================================

/*
{
    "payload": {
        "idRapporto": "",
        "codiceFiscale": "",
        "codiceFiscaleTitolare": "",
        "numeroPratica": "",
        "codProd": "",
        "pan": "",
        "codiceUtente": ""
    }
}
*/

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestConfermaAttivazioneCartaSimulation {

    /**
     * Null until setPayload is called, in which case NON_NULL omits the key and the request
     * serializes as {}. Unknown incoming keys are ignored.
     */
    @JsonProperty("payload")
    private RequestConfermaAttivazioneCartaSimulationPayload payload;

    @JsonProperty("payload")
    public RequestConfermaAttivazioneCartaSimulationPayload getPayload() {
        // Returns the very instance that was set, so changes made through it appear in the next
        // serialization.
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestConfermaAttivazioneCartaSimulationPayload payload) {
        this.payload = payload;
    }


}
