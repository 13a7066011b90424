/*
 * Inner payload of the set-preferiti request, holding the contacts to send and a session time.
 * RequestSetPreferitiJiffyNetwork wraps it under the "payload" key.
 */
package com.velvonia.model.networking.services.setPreferitiJiffy;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.checkContattiJiffy.NumeroJiffy;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe che rappresenta il payload della richiesta dei preferti Jiffy.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "lContatti",
        "timeSession"
})
public class RequestSetPreferitiJiffyPayload {

    // The explicit name matters, because from the getter getLContatti alone Jackson would derive
    // "lcontatti". The list starts empty, so a fresh payload sends [].
    @JsonProperty("lContatti")
    private List<NumeroJiffy> lContatti = new ArrayList<NumeroJiffy>();
    // A primitive long is always written, as 0 when never set, because NON_NULL cannot drop it.
    // Its unannotated accessors map to the same "timeSession" name.
    @JsonProperty("timeSession")
    private long timeSession;
    /**
     * @return The lContatti
     */
    @JsonProperty("lContatti")
    public List<NumeroJiffy> getLContatti() {
        return lContatti;
    }

    /**
     * @param lContatti The lContatti
     */
    @JsonProperty("lContatti")
    public void setLContatti(List<NumeroJiffy> lContatti) {
        this.lContatti = lContatti;
    }

    public long getTimeSession() {
        return timeSession;
    }

    public void setTimeSession(long timeSession) {
        this.timeSession = timeSession;
    }
}
