package com.velvonia.model.networking.services.richiestalistatransazioni;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.HashMap;

/**
 * An operation waiting for the customer's authorization on this device: a payment to confirm
 * ("DISPOSITIVA") or a process to resume ("PROCESSO", of Masterpass or Jiffy). It travels in
 * Intents, so it is Serializable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "chiaveOperazione",
        "tipo",
        "codiceProcesso",
        "msgStatic",
        "payload"
})
public class PendingOperation implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("chiaveOperazione")
    private String chiaveOperazione;

    // "DISPOSITIVA" or "PROCESSO".
    @JsonProperty("tipo")
    private String tipo;

    // For a process: "MASTERPASS" or "JIFFY".
    @JsonProperty("codiceProcesso")
    private String codiceProcesso;

    @JsonProperty("msgStatic")
    private boolean msgStatic;

    // The data shown to the customer, e.g. "CANALE".
    @JsonProperty("payload")
    private HashMap<String, String> payload;

    public PendingOperation() {
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("chiaveOperazione")
    public String getChiaveOperazione() {
        return chiaveOperazione;
    }

    @JsonProperty("msgStatic")
    public boolean isMsgStatic() {
        return msgStatic;
    }

    @JsonProperty("payload")
    public HashMap<String, String> getPayload() {
        return payload;
    }

    @JsonIgnore
    public boolean isDispositiva() {
        return "DISPOSITIVA".equalsIgnoreCase(tipo);
    }

    @JsonIgnore
    public boolean isProcesso() {
        return "PROCESSO".equalsIgnoreCase(tipo);
    }

    @JsonIgnore
    public boolean isMasterpassProcess() {
        return isProcesso() && "MASTERPASS".equalsIgnoreCase(codiceProcesso);
    }

    @JsonIgnore
    public boolean isJiffyProcess() {
        return isProcesso() && "JIFFY".equalsIgnoreCase(codiceProcesso);
    }
}
