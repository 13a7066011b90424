/*
 * Fields of the payment calendar request, a start date and a service code, both sent as strings.
 */
package com.velvonia.model.networking.services.getpaymentcalendar;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({

})
public class RequestGetPaymentCalendarPayload {

    // The service always sets this to null and leaves the start date out of the request.
    @JsonProperty("dataInizio")
    private String dataInizio;
    // Filled from the tipoBonifico argument passed to the service.
    @JsonProperty("codiceServizio")
    private String codiceServizio;



    public String getDataInizio() {
        return dataInizio;
    }

    public void setDataInizio(String dataInizio) {
        this.dataInizio = dataInizio;
    }

    public String getCodiceServizio() {
        return codiceServizio;
    }

    public void setCodiceServizio(String codiceServizio) {
        this.codiceServizio = codiceServizio;
    }



}
