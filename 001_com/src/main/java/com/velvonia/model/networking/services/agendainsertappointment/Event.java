/*
 * Jackson bean for an event record in the insert-appointment package, with each property named
 * twice, on the field and on its getter and setter. The class-level NON_NULL rule drops null
 * strings and a null deadlineType list when writing. The many long and boolean fields are always
 * written, as 0 or false if unset. Unlike Appointment it carries no ignoreUnknown setting, so
 * unless the ObjectMapper turns off FAIL_ON_UNKNOWN_PROPERTIES, a key not listed here makes
 * reading throw.
 */
package com.velvonia.model.networking.services.agendainsertappointment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies to every property, but primitives are never null, so only the String fields and
 * deadlineType can be left out of the output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Event {

	@JsonProperty("id")
	private String id;

	/**
	 * All timestamps are primitive longs: a key absent from the JSON leaves 0 here, so 0 cannot be
	 * told apart from a missing value.
	 */
	@JsonProperty("created")
	private long created;

	@JsonProperty("startTime")
	private long startTime;

	@JsonProperty("endTime")
	private long endTime;

	@JsonProperty("lastModified")
	private long lastModified;

	@JsonProperty("startTimeOriginal")
	private long startTimeOriginal;

	/**
	 * Starts as an empty list, so a freshly built Event serializes an empty array; only
	 * setDeadlineType can make it null.
	 */
	@JsonProperty("deadlineType")
	private List<String> deadlineType = new ArrayList<>();

	@JsonProperty("summary")
	private String summary;

	@JsonProperty("description")
	private String description;

	/**
	 * Held as a long, next to a separate amountSign string.
	 */
	@JsonProperty("amount")
	private long amount;

	@JsonProperty("amountSign")
	private String amountSign;

	@JsonProperty("inFavourOf")
	private String inFavourOf;

	/**
	 * Flags default to false when the key is absent and are always written, even when false.
	 */
	@JsonProperty("homePageNotify")
	private boolean homePageNotify;

	@JsonProperty("smsNotify")
	private boolean smsNotify;

	@JsonProperty("emailNotify")
	private boolean emailNotify;

	/**
	 * timeNotify and timeNotifySms are separate longs, both 0 when unset.
	 */
	@JsonProperty("timeNotify")
	private long timeNotify;

	@JsonProperty("repeat")
	private String repeat;

	@JsonProperty("idRule")
	private String idRule;

	@JsonProperty("timeNotifySms")
	private long timeNotifySms;

	@JsonProperty("rapporto")
	private String rapporto;

	@JsonProperty("keyScadenzaBanca")
	private String keyScadenzaBanca;

	/**
	 * Covered by the class-level NON_NULL, so a null key is omitted, just as Appointment's
	 * field-level rule does.
	 */
	@JsonProperty("keyScadenzaABC")
	private String keyScadenzaABC;

	@JsonProperty("gestore")
	private String gestore;

	@JsonProperty("datiGestore")
	private String datiGestore;

	@JsonProperty("codicePropostaAUP")
	private String codicePropostaAUP;

	/**
	 * The accessor annotations repeat the field names; when renaming a JSON key, change the field,
	 * getter and setter together, or Jackson sees split or conflicting properties.
	 */
	@JsonProperty("id")
	public String getId() {
		return id;
	}

	@JsonProperty("id")
	public void setId(String id) {
		this.id = id;
	}

	@JsonProperty("created")
	public long getCreated() {
		return created;
	}

	@JsonProperty("created")
	public void setCreated(long created) {
		this.created = created;
	}

	@JsonProperty("startTime")
	public long getStartTime() {
		return startTime;
	}

	@JsonProperty("startTime")
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	@JsonProperty("endTime")
	public long getEndTime() {
		return endTime;
	}

	@JsonProperty("endTime")
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	@JsonProperty("lastModified")
	public long getLastModified() {
		return lastModified;
	}

	@JsonProperty("lastModified")
	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	@JsonProperty("startTimeOriginal")
	public long getStartTimeOriginal() {
		return startTimeOriginal;
	}

	@JsonProperty("startTimeOriginal")
	public void setStartTimeOriginal(long startTimeOriginal) {
		this.startTimeOriginal = startTimeOriginal;
	}

	/**
	 * Returns the stored list itself, so a caller that adds to it changes this Event.
	 */
	@JsonProperty("deadlineType")
	public List<String> getDeadlineType() {
		return deadlineType;
	}

	/**
	 * Stores the given reference as is; passing null, or reading a JSON null, replaces the empty
	 * default, and getDeadlineType then returns null.
	 */
	@JsonProperty("deadlineType")
	public void setDeadlineType(List<String> deadlineType) {
		this.deadlineType = deadlineType;
	}

	@JsonProperty("summary")
	public String getSummary() {
		return summary;
	}

	@JsonProperty("summary")
	public void setSummary(String summary) {
		this.summary = summary;
	}

	@JsonProperty("description")
	public String getDescription() {
		return description;
	}

	@JsonProperty("description")
	public void setDescription(String description) {
		this.description = description;
	}

	@JsonProperty("amount")
	public long getAmount() {
		return amount;
	}

	@JsonProperty("amount")
	public void setAmount(long amount) {
		this.amount = amount;
	}

	@JsonProperty("amountSign")
	public String getAmountSign() {
		return amountSign;
	}

	@JsonProperty("amountSign")
	public void setAmountSign(String amountSign) {
		this.amountSign = amountSign;
	}

	@JsonProperty("inFavourOf")
	public String getInFavourOf() {
		return inFavourOf;
	}

	@JsonProperty("inFavourOf")
	public void setInFavourOf(String inFavourOf) {
		this.inFavourOf = inFavourOf;
	}

	@JsonProperty("homePageNotify")
	public boolean isHomePageNotify() {
		return homePageNotify;
	}

	@JsonProperty("homePageNotify")
	public void setHomePageNotify(boolean homePageNotify) {
		this.homePageNotify = homePageNotify;
	}

	@JsonProperty("smsNotify")
	public boolean isSmsNotify() {
		return smsNotify;
	}

	@JsonProperty("smsNotify")
	public void setSmsNotify(boolean smsNotify) {
		this.smsNotify = smsNotify;
	}

	@JsonProperty("emailNotify")
	public boolean isEmailNotify() {
		return emailNotify;
	}

	@JsonProperty("emailNotify")
	public void setEmailNotify(boolean emailNotify) {
		this.emailNotify = emailNotify;
	}

	@JsonProperty("timeNotify")
	public long getTimeNotify() {
		return timeNotify;
	}

	@JsonProperty("timeNotify")
	public void setTimeNotify(long timeNotify) {
		this.timeNotify = timeNotify;
	}

	@JsonProperty("repeat")
	public String getRepeat() {
		return repeat;
	}

	@JsonProperty("repeat")
	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	@JsonProperty("idRule")
	public String getIdRule() {
		return idRule;
	}

	@JsonProperty("idRule")
	public void setIdRule(String idRule) {
		this.idRule = idRule;
	}

	@JsonProperty("timeNotifySms")
	public long getTimeNotifySms() {
		return timeNotifySms;
	}

	@JsonProperty("timeNotifySms")
	public void setTimeNotifySms(long timeNotifySms) {
		this.timeNotifySms = timeNotifySms;
	}

	@JsonProperty("rapporto")
	public String getRapporto() {
		return rapporto;
	}

	@JsonProperty("rapporto")
	public void setRapporto(String rapporto) {
		this.rapporto = rapporto;
	}

	@JsonProperty("keyScadenzaBanca")
	public String getKeyScadenzaBanca() {
		return keyScadenzaBanca;
	}

	@JsonProperty("keyScadenzaBanca")
	public void setKeyScadenzaBanca(String keyScadenzaBanca) {
		this.keyScadenzaBanca = keyScadenzaBanca;
	}

	@JsonProperty("keyScadenzaABC")
	public String getKeyScadenzaABC() {
		return keyScadenzaABC;
	}

	@JsonProperty("keyScadenzaABC")
	public void setKeyScadenzaABC(String keyScadenzaABC) {
		this.keyScadenzaABC = keyScadenzaABC;
	}

	@JsonProperty("gestore")
	public String getGestore() {
		return gestore;
	}

	@JsonProperty("gestore")
	public void setGestore(String gestore) {
		this.gestore = gestore;
	}

	@JsonProperty("datiGestore")
	public String getDatiGestore() {
		return datiGestore;
	}

	@JsonProperty("datiGestore")
	public void setDatiGestore(String datiGestore) {
		this.datiGestore = datiGestore;
	}

	@JsonProperty("codicePropostaAUP")
	public String getCodicePropostaAUP() {
		return codicePropostaAUP;
	}

	@JsonProperty("codicePropostaAUP")
	public void setCodicePropostaAUP(String codicePropostaAUP) {
		this.codicePropostaAUP = codicePropostaAUP;
	}

}
