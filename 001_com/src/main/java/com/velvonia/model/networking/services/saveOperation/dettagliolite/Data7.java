/*
 * Like Data, but param1 may hold any object, which part 7 uses for payment data. The argument
 * constructor turns null into "".
 */
package com.velvonia.model.networking.services.saveOperation.dettagliolite;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({
        "param1"
})
public class Data7  {

    @JsonProperty("param1")
    private Object param1;

    public Data7(){

    }

    public Data7(Object param1){
        this.param1 = (param1 == null) ? "" : param1;
    }

    @JsonProperty("param1")
    public Object getParam1() {
        return param1;
    }
}
