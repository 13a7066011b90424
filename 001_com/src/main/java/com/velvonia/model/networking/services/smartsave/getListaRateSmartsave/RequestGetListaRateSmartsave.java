package com.velvonia.model.networking.services.smartsave.getListaRateSmartsave;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.smartsave.getListaPiani.ResponseGetListaPianiSmartsavePayload;

import java.util.List;

/**
 * Request of the instalments paid into a Smartsave plan, under "payload". The text and type
 * filters are applied by the app to the reply, so they are not sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetListaRateSmartsave {

    @JsonProperty("payload")
    private Payload payload;

    public RequestGetListaRateSmartsave() {
    }

    /**
     * A zero date leaves that end of the period open.
     */
    public RequestGetListaRateSmartsave(ResponseGetListaPianiSmartsavePayload piano, Rapporto rapporto, long dataFrom, long dataTo, String filter,
                                        List<String> filterTypes) {
        this.payload = new Payload();
        this.payload.numServizio = piano != null ? piano.getNumServizio() : null;
        if (piano != null && piano.getDaObj() != null) {
            this.payload.filialeDeposito = piano.getDaObj().getFilialeDeposito();
            this.payload.numeroDeposito = piano.getDaObj().getNumeroDeposito();
            this.payload.numeroRubrica = piano.getDaObj().getNumeroRubrica();
        }
        this.payload.idRapporto = rapporto != null ? rapporto.getId() : null;
        this.payload.dataDa = dataFrom != 0 ? dataFrom : null;
        this.payload.dataA = dataTo != 0 ? dataTo : null;
    }

    /**
     * The plan (service number and its securities deposit), the account it is linked to and the
     * period, in epoch milliseconds.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "numServizio",
            "filialeDeposito",
            "numeroDeposito",
            "numeroRubrica",
            "idRapporto",
            "dataDa",
            "dataA"
    })
    public static class Payload {

        @JsonProperty("numServizio")
        private String numServizio;

        @JsonProperty("filialeDeposito")
        private Integer filialeDeposito;

        @JsonProperty("numeroDeposito")
        private String numeroDeposito;

        @JsonProperty("numeroRubrica")
        private Integer numeroRubrica;

        @JsonProperty("idRapporto")
        private String idRapporto;

        @JsonProperty("dataDa")
        private Long dataDa;

        @JsonProperty("dataA")
        private Long dataA;

        public Payload() {
        }
    }
}
