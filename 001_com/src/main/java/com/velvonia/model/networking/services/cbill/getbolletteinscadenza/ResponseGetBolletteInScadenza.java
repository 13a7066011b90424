package com.velvonia.model.networking.services.cbill.getbolletteinscadenza;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Classe che rappresenta la risposta del servizio
 * di ricezione lista bollette in scadenza
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
"exitCode",
"timestamp",
"sessionId",
"payload"
})
public class ResponseGetBolletteInScadenza {

// exitCode is the server's string code. It is separate from the int EXIT_CODE in
// ServiceCBILLInfoRetriever.Info.
@JsonProperty("exitCode")
private String exitCode;
// timestamp is a primitive long, so it reads as 0 when the JSON leaves it out, never null.
@JsonProperty("timestamp")
private long timestamp;
@JsonProperty("sessionId")
private String sessionId;
@JsonProperty("payload")
private ResponseGetBolletteInScadenzaPayload payload;

/**
 * 
 * @return
 *     The exitCode
 */
@JsonProperty("exitCode")
public String getExitCode() {
return exitCode;
}

/**
 * 
 * @param exitCode
 *     The exitCode
 */
@JsonProperty("exitCode")
public void setExitCode(String exitCode) {
this.exitCode = exitCode;
}

/**
 * 
 * @return
 *     The timestamp
 */
@JsonProperty("timestamp")
public long getTimestamp() {
return timestamp;
}

/**
 * 
 * @param timestamp
 *     The timestamp
 */
@JsonProperty("timestamp")
public void setTimestamp(long timestamp) {
this.timestamp = timestamp;
}

/**
 * 
 * @return
 *     The sessionId
 */
@JsonProperty("sessionId")
public String getSessionId() {
return sessionId;
}

/**
 * 
 * @param sessionId
 *     The sessionId
 */
@JsonProperty("sessionId")
public void setSessionId(String sessionId) {
this.sessionId = sessionId;
}

/**
 * 
 * @return
 *     The payload
 */
@JsonProperty("payload")
public ResponseGetBolletteInScadenzaPayload getPayload() {
return payload;
}

/**
 * 
 * @param payload
 *     The payload
 */
@JsonProperty("payload")
public void setPayload(ResponseGetBolletteInScadenzaPayload payload) {
this.payload = payload;
}

/**
 * Metodo di utility per la verifica eventuali errori
 * accedere a ResponseGetBolletteInScadenza.payload
 *
 * @param pResponse La lista delle bollette da verificare
 * @return Vero se posso accedere a ResponseGetBolletteInScadenza.payload
 */
public static boolean isSafeAccess(final ResponseGetBolletteInScadenza pResponse) {
    // The checks run in order: response, then payload, then list. Each getter is reached only on a
    // non-null object. An empty list still passes, so callers must handle zero bills.
    return pResponse != null &&
            pResponse.getPayload() != null &&
            pResponse.getPayload().getListaBollette() != null;
}

}
