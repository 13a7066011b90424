/*
 * Jackson model of the plan-list response: an exit code, a timestamp, a session id and an array of
 * plans, with unknown properties ignored. Callers get a single chosen plan through getPayload
 * rather than the whole array.
 */
package com.velvonia.model.networking.services.smartsave.getListaPiani;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({ "exitCode", "timestamp", "sessionId", "payload" })
public class ResponseGetListaPianiSmartsave {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseGetListaPianiSmartsavePayload[] payload;

    // Returns the first plan whose state is A, ignoring case, and otherwise the first plan in the
    // list. It returns null when the array is missing or empty. For example, states ["s", "a",
    // "A"] select the second entry.
    public ResponseGetListaPianiSmartsavePayload getPayload() {

        // cerca il primo piano in stato "A"
        if (payload != null && payload.length != 0) {
            for (ResponseGetListaPianiSmartsavePayload piano : payload) {
                if (piano.getState().toUpperCase().equals("A")) {
                    return piano;
                }
            }

            // se ci sono piani ma nessuno in stato "A" ritorno il primo piano in lista
            return payload[0];
        }
        else {
            // se non ci sono piani ritorno null
            return null;
        }
    }

    public String getExitCode() { return exitCode; }

    @Override
    public String toString() {
        return payload != null ?  Arrays.toString(payload) : "payload null";
    }

    // Gives a blank plan whose fields are all null.
    public static ResponseGetListaPianiSmartsavePayload EmptyPayload()
    {
        return new ResponseGetListaPianiSmartsavePayload();
    }


}
