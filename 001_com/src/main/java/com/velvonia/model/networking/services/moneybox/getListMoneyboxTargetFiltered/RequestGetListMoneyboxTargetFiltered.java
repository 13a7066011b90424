/*
 * Builds the request for the filtered moneybox target list. The constructor copies each argument
 * into one payload object, and Jackson writes that payload under a single "payload" key.
 */
package com.velvonia.model.networking.services.moneybox.getListMoneyboxTargetFiltered;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * <p/>
 * Request POJO class for getInfoMoneyboxPFM
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(value = {"payload"})
public class RequestGetListMoneyboxTargetFiltered {

    // Created eagerly and final, so the payload is never null; only its fields can change, through
    // its setters.
    private final RequestGetListMoneyboxTargetFilteredPayload payload = new RequestGetListMoneyboxTargetFilteredPayload();

    /**
     * Constructor
     */
    public RequestGetListMoneyboxTargetFiltered(String codiceRapporto, long dataDa, long dataA, String stringaRicerca, List<String> listaFiltri) {
        // Null strings or a null filter list are stored as given, and the payload's NON_NULL
        // inclusion then leaves them out of the JSON. The report type keeps its default.
        this.payload.setReportCode(codiceRapporto);
        this.payload.setFromMillis(dataDa);
        this.payload.setToMillis(dataA);
        this.payload.setSearchString(stringaRicerca);
        this.payload.setFiltersList(listaFiltri);
    }

    /**
     * Return instance payload
     *
     * @return {@link RequestGetListMoneyboxTargetFilteredPayload}
     */
    public RequestGetListMoneyboxTargetFilteredPayload getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        // Delegates to the payload's toString, which prints neither the filter list nor its size.
        return "ClassPojo [payload = " + payload + "]";
    }
}
