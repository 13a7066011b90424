/*
 * Request body for inserting an appointment, mapped to JSON by Jackson through the @JsonProperty
 * names on its fields and its plain getters and setters. @JsonPropertyOrder fixes the order in
 * which keys are written, whatever the declaration order, and ignoreUnknown lets extra keys in
 * incoming JSON be skipped instead of failing the read. Only keyScadenzaABC is left out when null;
 * every other field is always written, with a null string going out as JSON null.
 */
package com.velvonia.model.networking.services.agendainsertappointment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * <p>Corpo della richiesta per l'inserimento di un appuntamento</p>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
		"smsNotify",
		"gestore",
		"filiale",
		"description",
		"emailNotify",
		"datiGestore",
		"endTime",
		"startTime",
		"partecipante",
		"summary",
		"keyScadenzaABC"
})
public class Appointment {

	// Primitive, so an unset flag is serialized as false rather than omitted; the same holds for
	// emailNotify.
	@JsonProperty("smsNotify")
	private boolean smsNotify;

	@JsonProperty("gestore")
	private String gestore;

	@JsonProperty("filiale")
	private String filiale;

	@JsonProperty("description")
	private String description;

	@JsonProperty("emailNotify")
	private boolean emailNotify;

	@JsonProperty("datiGestore")
	private String datiGestore;

	// Being primitive longs, endTime and startTime are written as 0 when never set, never left
	// out.
	@JsonProperty("endTime")
	private long endTime;

	@JsonProperty("startTime")
	private long startTime;

	@JsonProperty("partecipante")
	private String partecipante;

	@JsonProperty("summary")
	private String summary;

	// Field-level NON_NULL: when no keyScadenzaABC is set, the key is dropped from the body
	// entirely, unlike the other strings.
	@JsonProperty("keyScadenzaABC")
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private String keyScadenzaABC;


	// Boolean getters use the get prefix here; Jackson still binds them, and the field annotation
	// keeps the JSON name as smsNotify.
	public boolean getSmsNotify() {
		return smsNotify;
	}

	public void setSmsNotify(boolean smsNotify) {
		this.smsNotify = smsNotify;
	}

	public String getGestore() {
		return gestore;
	}

	public void setGestore(String gestore) {
		this.gestore = gestore;
	}

	public String getFiliale() {
		return filiale;
	}

	public void setFiliale(String filiale) {
		this.filiale = filiale;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean getEmailNotify() {
		return emailNotify;
	}

	public void setEmailNotify(boolean emailNotify) {
		this.emailNotify = emailNotify;
	}

	public String getDatiGestore() {
		return datiGestore;
	}

	public void setDatiGestore(String datiGestore) {
		this.datiGestore = datiGestore;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public String getPartecipante() {
		return partecipante;
	}

	public void setPartecipante(String partecipante) {
		this.partecipante = partecipante;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getKeyScadenzaABC() {
		return keyScadenzaABC;
	}

	public void setKeyScadenzaABC(String keyScadenzaABC) {
		this.keyScadenzaABC = keyScadenzaABC;
	}
}
