package com.velvonia.model.networking.services.eliminaPreferitiJiffy;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.checkContattiJiffy.NumeroJiffy;

import java.util.List;

/**
 * The favourites to remove, as the numbers of the contacts (under "lContatti", like
 * setPreferitiJiffy).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestEliminaPreferitiJiffyPayload {

    @JsonProperty("lContatti")
    private List<NumeroJiffy> lContatti;

    public void setLContatti(List<NumeroJiffy> lContatti) {
        this.lContatti = lContatti;
    }
}
