/*
 * Jackson model for the reply payload's single isMulticlone flag. As a primitive boolean, it reads
 * false when the key is absent.
 */
package com.velvonia.model.networking.services.statusutente;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseStatusUtentePayload {
    @JsonProperty("isMulticlone")
    private boolean isMulticlone;

    @JsonProperty("isMulticlone")
    public boolean isMulticlone() {
        return isMulticlone;
    }

    @JsonProperty("isMulticlone")
    public void setIsMulticlone(boolean isMulticlone) {
        this.isMulticlone = isMulticlone;
    }
}
