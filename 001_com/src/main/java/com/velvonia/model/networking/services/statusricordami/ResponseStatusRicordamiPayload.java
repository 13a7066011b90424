/*
 * Jackson model for the status-ricordami reply payload: three counts read from the keys
 * dispositiviOtpSoftware, dispositiviRicordami and browserRicordami. Each count has a getter and
 * setter bound to the same key. The fields are primitive longs, so they start at 0, and a key
 * missing from the reply leaves 0 in place rather than null.
 */
package com.velvonia.model.networking.services.statusricordami;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseStatusRicordamiPayload {
    @JsonProperty("dispositiviOtpSoftware")
    private long              dispositiviOtpSoftware;
    @JsonProperty("dispositiviRicordami")
    private long              dispositiviRicordami;
    @JsonProperty("browserRicordami")
    private long              browserRicordami;

    @JsonProperty("dispositiviOtpSoftware")
    public long getDispositiviOtpSoftware() {
        return dispositiviOtpSoftware;
    }

    @JsonProperty("dispositiviOtpSoftware")
    public void setDispositiviOtpSoftware(long dispositiviOtpSoftware) {
        this.dispositiviOtpSoftware = dispositiviOtpSoftware;
    }

    @JsonProperty("dispositiviRicordami")
    public long getDispositiviRicordami() {
        return dispositiviRicordami;
    }

    @JsonProperty("dispositiviRicordami")
    public void setDispositiviRicordami(long dispositiviRicordami) {
        this.dispositiviRicordami = dispositiviRicordami;
    }

    @JsonProperty("browserRicordami")
    public long getBrowserRicordami() {
        return browserRicordami;
    }

    @JsonProperty("browserRicordami")
    public void setBrowserRicordami(long browserRicordami) {
        this.browserRicordami = browserRicordami;
    }
}
