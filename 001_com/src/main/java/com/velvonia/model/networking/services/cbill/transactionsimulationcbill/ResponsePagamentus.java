package com.velvonia.model.networking.services.cbill.transactionsimulationcbill;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.common.Bolletta;

import java.util.ArrayList;
import java.util.List;

/**
 * The simulation of one bill: the bill with the fees and dates the server worked out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponsePagamentus {

    @JsonProperty("bolletta")
    private Bolletta bolletta;

    public Bolletta getBolletta() {
        return bolletta;
    }

    /**
     * The bills of the simulated payments, in order; a payment without a bill is skipped.
     */
    public static ArrayList<Bolletta> extractBollette(List<ResponsePagamentus> pagamenti) {
        ArrayList<Bolletta> bollette = new ArrayList<>();
        if (pagamenti != null) {
            for (ResponsePagamentus pagamento : pagamenti) {
                if (pagamento != null && pagamento.getBolletta() != null) {
                    bollette.add(pagamento.getBolletta());
                }
            }
        }
        return bollette;
    }
}
