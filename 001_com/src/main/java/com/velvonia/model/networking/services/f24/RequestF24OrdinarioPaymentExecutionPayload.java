/*
 * Holds the body that RequestF24OrdinarioPaymentExecution wraps under the payload key; Jackson
 * binds each field to the key in its @JsonProperty, and the accessors only store and return
 * values.
 */
package com.velvonia.model.networking.services.f24;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestF24OrdinarioPaymentExecutionPayload {
	@JsonProperty("OTP")
	private String OTP;

	@JsonProperty("OTS")
	private String OTS;

	@JsonProperty("idRapporto")
	private String idRapporto;

	@JsonProperty("idOp")
	private String idOp;

	@JsonProperty("push")
	private String push;
	
	/**
	 * A primitive long cannot be null, so a request built without calling setDataPagamento sends
	 * 0.
	 */
	@JsonProperty("dataPagamento")
	private long dataPagamento;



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

	public long getDataPagamento() {
		return dataPagamento;
	}

	public void setDataPagamento(long dataPagamento) {
		this.dataPagamento = dataPagamento;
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
