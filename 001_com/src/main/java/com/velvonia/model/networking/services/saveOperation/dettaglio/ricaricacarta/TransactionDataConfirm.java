/*
 * Holds the string identifiers of the transactionDataConfirm object of a prepaid-card top-up
 * detail, mapped to JSON with nulls left out and unknown keys kept in additionalProperties.
 * RicaricaPrepagataDettaglioBean uses only noticeUniqueId, which it puts into the first summary
 * part when it is not blank.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacarta;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Listed keys are written in this order, which differs from the field order; idOp is not listed,
 * so it is written after them.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
		"chiaveOperazioneConferma",
		"noticeUniqueId",
		"chiaveOperazione",
		"idRicarica"
})
public class TransactionDataConfirm {

	@JsonProperty("chiaveOperazione")
	private String chiaveOperazione;
	@JsonProperty("chiaveOperazioneConferma")
	private String chiaveOperazioneConferma;
	// Mapped through the field annotation alone; the getIdOp/setIdOp pair binds to the same idOp
	// key.
	@JsonProperty("idOp")
	private String idOp;
	@JsonProperty("idRicarica")
	private String idRicarica;
	@JsonProperty("noticeUniqueId")
	private String noticeUniqueId;
	@JsonIgnore
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("chiaveOperazioneConferma")
	public String getChiaveOperazioneConferma() {
		return chiaveOperazioneConferma;
	}

	@JsonProperty("chiaveOperazioneConferma")
	public void setChiaveOperazioneConferma(String chiaveOperazioneConferma) {
		this.chiaveOperazioneConferma = chiaveOperazioneConferma;
	}

	// A blank or missing value here leaves part 1 of the summary empty.
	@JsonProperty("noticeUniqueId")
	public String getNoticeUniqueId() {
		return noticeUniqueId;
	}

	@JsonProperty("noticeUniqueId")
	public void setNoticeUniqueId(String noticeUniqueId) {
		this.noticeUniqueId = noticeUniqueId;
	}

	@JsonProperty("chiaveOperazione")
	public String getChiaveOperazione() {
		return chiaveOperazione;
	}

	@JsonProperty("chiaveOperazione")
	public void setChiaveOperazione(String chiaveOperazione) {
		this.chiaveOperazione = chiaveOperazione;
	}

	public void setIdOp(String idOp){
		this.idOp = idOp;
	}

	public String getIdOp(){
		return idOp;
	}

	@JsonProperty("idRicarica")
	public String getIdRicarica() {
		return idRicarica;
	}

	@JsonProperty("idRicarica")
	public void setIdRicarica(String idRicarica) {
		this.idRicarica = idRicarica;
	}

	// Returns the live map, so edits made through it change what is serialized.
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
