/*
 * Serializable holder of one primitive boolean flag under the JSON key parlaConNoiInPrelogin.
 * NON_NULL never applies to a primitive, so the flag is always written and defaults to false.
 */
package com.velvonia.model.sharedpreferences.services.preloginimpostazioni;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ImpostazioneParlaConNoi implements Serializable {

    @JsonProperty("parlaConNoiInPrelogin")
    private boolean parlaConNoiInPrelogin;


    public boolean getParlaConNoiInPrelogin() {
        return parlaConNoiInPrelogin;
    }

    public void setParlaConNoiInPrelogin(boolean parlaConNoiInPrelogin) {
        this.parlaConNoiInPrelogin = parlaConNoiInPrelogin;
    }

}
