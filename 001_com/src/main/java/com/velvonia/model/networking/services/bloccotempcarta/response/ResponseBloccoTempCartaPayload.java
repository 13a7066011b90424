/*
 * Jackson bean for the payload of the temporary card block response, carrying an outcome string, a
 * notice identifier and an operation id. Unknown keys are ignored, and null fields are left out
 * when written.
 */
package com.velvonia.model.networking.services.bloccotempcarta.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ResponseBloccoTempCartaPayload {

	@JsonProperty("esito")
	private String esito;

	@JsonProperty("noticeUnique")
	private String noticeUnique;

	@JsonProperty("idOp")
	private String idOperazione;

	/**
	 * Private, so no other class can create instances; Jackson builds them through reflection
	 * while reading a response.
	 */
	private ResponseBloccoTempCartaPayload() {
	}

	@JsonProperty("esito")
	public String getEsito() {
		return esito;
	}

	@JsonProperty("esito")
	public void setEsito(String esito) {
		this.esito = esito;
	}

	@JsonProperty("noticeUnique")
	public String getNoticeUnique() {
		return noticeUnique;
	}

	@JsonProperty("noticeUnique")
	public void setNoticeUnique(String noticeUnique) {
		this.noticeUnique = noticeUnique;
	}

	@JsonProperty("idOperazione")
	public String getIdOperazione() {
		return idOperazione;
	}

	@JsonProperty("idOperazione")
	public void setIdOperazione(String idOperazione) {
		this.idOperazione = idOperazione;
	}

}
