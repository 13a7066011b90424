package com.velvonia.model.networking.services.listaTagli;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The top-up the amounts are asked for: paying account, number (prefix and rest) and operator.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetListaTagliPayload {

    @JsonProperty("idRapporto")
    private String idRapporto;

    @JsonProperty("prefisso")
    private String prefisso;

    @JsonProperty("numero")
    private String numero;

    @JsonProperty("operatore")
    private Operatore operatore;

    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    public void setPrefisso(String prefisso) {
        this.prefisso = prefisso;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setOperatore(Operatore operatore) {
        this.operatore = operatore;
    }
}
