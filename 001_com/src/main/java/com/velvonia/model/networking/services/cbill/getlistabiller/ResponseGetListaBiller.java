package com.velvonia.model.networking.services.cbill.getlistabiller;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Classe che rappresenta la risposta
 * del servizio di ricezione lista biller
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
"exitCode",
"timestamp",
"sessionId",
"payload"
})
public class ResponseGetListaBiller {

@JsonProperty("exitCode")
private String exitCode;
// timestamp is a primitive long, so it reads as 0 when the JSON leaves it out, never null.
@JsonProperty("timestamp")
private long timestamp;
@JsonProperty("sessionId")
private String sessionId;
@JsonProperty("payload")
private ResponseGetListaBillerPayload payload;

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
public ResponseGetListaBillerPayload getPayload() {
return payload;
}

/**
 * 
 * @param payload
 *     The payload
 */
@JsonProperty("payload")
public void setPayload(final ResponseGetListaBillerPayload payload) {
this.payload = payload;
}

/**
 * Metodo di utility per la verifica eventuali errori
 * accedendo al responso del servizio
 *
 * @param pResponse La risposta con la lista dei biller da verificare
 * @return Vero se posso accedere a ResponseGetListaBiller.payload
 */
public static boolean isSafeAccess(final ResponseGetListaBiller pResponse) {
    // The checks run in order: response, then payload, then list. Each getter is reached only on a
    // non-null object. An empty list still passes.
    return pResponse != null &&
            pResponse.getPayload() != null &&
            pResponse.getPayload().getListaBiller() != null;
}

/**
 * Metodo Helper, che cerca nella lista dei biller, il biller
 * che ha il codice passato in argomento
 *
 * @param pListaBiller Lista Biller dove effettuare la ricerca
 * @param pIdBiller    Codice del Biller da ricercare
 * @return Il biller corretto se è stato trovato, <b><code>null</code></b> altrimenti
 */
public static Biller findBillerById(final ResponseGetListaBiller pListaBiller, final String pIdBiller) {

    // A null response, payload or list gives null, the same result as no match.
    if (pListaBiller == null || pListaBiller.getPayload() == null || pListaBiller.getPayload().getListaBiller() == null) {
        return null;
    } else {

        // Despite the parameter name, the match is on codice, not id, and ignores case. For
        // example, "abc" finds a biller with codice "ABC". The first match in list order wins, and
        // a null pIdBiller matches nothing.
        for (final Biller currentBiller : pListaBiller.getPayload().getListaBiller()) {
            if (currentBiller.getCodice() != null && currentBiller.getCodice().equalsIgnoreCase(pIdBiller)) {
                return currentBiller;
            }
        }
    }

    return null;
}

}
