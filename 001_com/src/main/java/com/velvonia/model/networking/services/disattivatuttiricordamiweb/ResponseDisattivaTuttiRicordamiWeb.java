/*
 * Reply of the disattivatuttiricordamiweb call. Jackson fills exitCode through the annotated
 * private field, since the class has no setter.
 */
package com.velvonia.model.networking.services.disattivatuttiricordamiweb;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseDisattivaTuttiRicordamiWeb {

    @JsonProperty("exitCode")
    private String exitCode;

    /**
     *
     * @return
     * The exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

}
