package com.velvonia.model.networking.services.getAccountBalance;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of getAccountBalance. The services stamp it with the account id of the request, so that a
 * screen waiting for the balances of two accounts can tell them apart.
 */
public class ResponseGetAccountBalance extends AbstractCommonPayloadResponse<ResponseGetAccountBalancePayload> {

    @JsonIgnore
    private String rapportoId;

    public String getRapportoId() {
        return rapportoId;
    }

    public void setRapportoId(String rapportoId) {
        this.rapportoId = rapportoId;
    }

    /**
     * True when the answer carries a payload.
     */
    public static boolean isSafeAccess(ResponseGetAccountBalance response) {
        return response != null && response.getPayload() != null;
    }

    /**
     * True when the answer carries the available balance.
     */
    public static boolean isSafeAccountBalanceAccess(ResponseGetAccountBalance response) {
        return isSafeAccess(response) && response.getPayload().getSaldoDisponibile() != null;
    }
}
