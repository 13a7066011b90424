/*
 * Fields sent when inserting a riba, serialized by Jackson under idRapporto, numeroRiba, importo
 * and dataOperazione; the numeric fields are primitives, so unset ones are sent as 0.
 */
package com.velvonia.model.networking.services.riba.insertnewriba;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestInsertNewRibaPayload {

    @JsonProperty("idRapporto")
    private String idRapporto;

    @JsonProperty("numeroRiba")
    private long numeroRiba;

    /**
     * A float gives single precision. For example, 1234567.89 is stored as 1234567.875 and
     * serialized as about 1234567.9.
     */
    @JsonProperty("importo")
    private float importo;

    @JsonProperty("dataOperazione")
    private long dataOperazione;

    public String getIdRapporto() {
        return idRapporto;
    }

    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    public long getNumeroRiba() {
        return numeroRiba;
    }

    public void setNumeroRiba(long numeroRiba) {
        this.numeroRiba = numeroRiba;
    }

    public float getImporto() {
        return importo;
    }

    public void setImporto(float importo) {
        this.importo = importo;
    }

    public long getDataOperazione() {
        return dataOperazione;
    }

    public void setDataOperazione(long dataOperazione) {
        this.dataOperazione = dataOperazione;
    }

}
