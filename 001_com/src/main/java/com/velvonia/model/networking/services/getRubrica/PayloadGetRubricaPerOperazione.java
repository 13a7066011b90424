/*
 * Request body that asks for the rubrica filtered by one operation code, sent under the key
 * operazione and left out when null.
 */
package com.velvonia.model.networking.services.getRubrica;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"operazione"})
public class PayloadGetRubricaPerOperazione {

    // region Constants

    public final class Operazione {
        /**
         * Known operation codes; the top-up value is RICARICACARTA, with no underscore. This
         * Operazione is a separate class from the recuperaDettagliContatto.Operazione used in
         * contact elements.
         */
        public static final String RICARICA_CARTA = "RICARICACARTA";
        public static final String F24 = "F24";
    }

    // endregion Constants

    // region Properties

    @JsonProperty("operazione")
    private String operazione;

    // endregion Properties

    // region Getters and Setters

    @JsonProperty("operazione")
    public String getOperazione() {
        return operazione;
    }

    // Accepts any string; nothing limits it to the Operazione constants.
    @JsonProperty("operazione")
    public void setOperazione(String operazione) {
        this.operazione = operazione;
    }

    // endregion Getters and Setters

}
