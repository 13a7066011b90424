/*
 * Holds the body that RequestF24PaymentExecution wraps under the payload key. Each field is bound
 * by @JsonProperty to the JSON key with the same spelling, and the accessors only store and return
 * values.
 */
package com.velvonia.model.networking.services.f24;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestF24PaymentExecutionPayload {
	@JsonProperty("OTP")
	private String OTP;

	@JsonProperty("OTS")
	private String OTS;

	@JsonProperty("idRapporto")
	private String idRapporto;

	@JsonProperty("idOp")
	private String idOp;
	
	/**
	 * The ordinary execution payload carries a long dataPagamento, but this request carries its
	 * date as a String, which is passed through without parsing.
	 */
	@JsonProperty("dataCreazione")
	private String dataCreazione;
	
	@JsonProperty("nomeSupporto")
	private String nomeSupporto;

	@JsonProperty("push")
	private String push;



	public String getOTP() {
		return OTP;
	}

	public void setOTP(String OTP) {
		this.OTP = OTP;
	}

	public String getOTS() {
		return OTS;
	}

	public void setOTS(String OTS) {
		this.OTS = OTS;
	}

	public String getDataCreazione() {
		return dataCreazione;
	}

	public void setDataCreazione(String dataCreazione) {
		this.dataCreazione = dataCreazione;
	}

	public String getNomeSupporto() {
		return nomeSupporto;
	}

	public void setNomeSupporto(String nomeSupporto) {
		this.nomeSupporto = nomeSupporto;
	}

	public String getIdOp() {
		return idOp;
	}

	public void setIdOp(String idOp) {
		this.idOp = idOp;
	}


	public String getIdRapporto() {
		return idRapporto;
	}

	public void setIdRapporto(String idRapporto) {
		this.idRapporto = idRapporto;
	}

	public String getPush() {
		return push;
	}

	public void setPush(String push) {
		this.push = push;
	}
}
