package com.velvonia.model.networking.services.eseguiRicaricaCellulare;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.listaTagli.BsHostCookie;
import com.velvonia.model.networking.services.listaTagli.Operatore;
import com.velvonia.model.networking.services.listaTagli.TaglioRicarica;

import java.util.ArrayList;

/**
 * The top-up to execute, as simulated: paying account, number (prefix and rest), operator, the
 * chosen amount among the operator's amounts, the operator host's cookie, the operation id of the
 * simulation and the OTP or OTS that authorises it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestEseguiRicaricaCellularePayload {

    @JsonProperty("idRapporto")
    private String idRapporto;

    @JsonProperty("prefisso")
    private String prefisso;

    @JsonProperty("numero")
    private String numero;

    @JsonProperty("operatore")
    private Operatore operatore;

    @JsonProperty("listaTagli")
    private ArrayList<TaglioRicarica> listaTagli;

    @JsonProperty("bsHostCookie")
    private BsHostCookie bsHostCookie;

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("otp")
    private String otp;

    @JsonProperty("ots")
    private String ots;

    public String getIdRapporto() {
        return idRapporto;
    }

    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    public void setPrefisso(String prefisso) {
        this.prefisso = prefisso;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public Operatore getOperatore() {
        return operatore;
    }

    public void setOperatore(Operatore operatore) {
        this.operatore = operatore;
    }

    public void setListaTagli(ArrayList<TaglioRicarica> listaTagli) {
        this.listaTagli = listaTagli;
    }

    public void setBsHostCookie(BsHostCookie bsHostCookie) {
        this.bsHostCookie = bsHostCookie;
    }

    public String getIdOp() {
        return idOp;
    }

    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setOts(String ots) {
        this.ots = ots;
    }
}
