/*
 * Holds the fields of a JSON request body: residence and elected-domicile data, home, office,
 * mobile and Jiffy phone entries, fax and an email string. Jackson maps each private field through
 * its annotated getter and setter. There is only a no-args constructor, so a caller creates an
 * empty instance, fills it with setters and then hands it to Jackson for writing. Nothing here
 * checks or links the fields to each other; any of them may be left unset.
 */
package com.velvonia.model.networking.services.verifyuserprofileinformation.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.common.Fax;
import com.velvonia.model.networking.services.common.TelefonoCasa;
import com.velvonia.model.networking.services.common.TelefonoCellulare;
import com.velvonia.model.networking.services.common.TelefonoJiffy;
import com.velvonia.model.networking.services.common.TelefonoUfficio;

/**
 * NON_NULL drops every unset field from the output instead of writing it as null. Jackson writes
 * the six names in the property order list first, in that order, and then fax and telefonoJiffy,
 * which the list does not name.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
		"datiAnagraficiResidenza",
		"datiDomicilioEletto",
		"telefonoCasa",
		"telefonoUfficio",
		"telefonoCellulare",
		"email"
})
public class Payload {

	// The field, its getter and its setter all carry the same JSON name, so Jackson binds them as
	// one property; every field below follows the same pattern.
	@JsonProperty("datiAnagraficiResidenza")
	private DatiAnagraficiResidenza datiAnagraficiResidenza;
	@JsonProperty("datiDomicilioEletto")
	private DatiDomicilioEletto datiDomicilioEletto;
	@JsonProperty("telefonoCasa")
	private TelefonoCasa telefonoCasa;
	@JsonProperty("telefonoUfficio")
	private TelefonoUfficio telefonoUfficio;
	@JsonProperty("telefonoCellulare")
	private TelefonoCellulare telefonoCellulare;
	@JsonProperty("fax")
	private Fax fax;
	@JsonProperty("telefonoJiffy")
	private TelefonoJiffy telefonoJiffy;
	// The email is kept as a plain string with no format check in this class; leaving it null
	// removes the "email" key from the written JSON.
	@JsonProperty("email")
	private String email;

	/**
	 * No args constructor for use in serialization
	 *
	 */
	public Payload() {
	}

	/**
	 *
	 * @return
	 * The datiAnagraficiResidenza
	 */
	@JsonProperty("datiAnagraficiResidenza")
	public DatiAnagraficiResidenza getDatiAnagraficiResidenza() {
		return datiAnagraficiResidenza;
	}

	/**
	 *
	 * @param datiAnagraficiResidenza
	 * The datiAnagraficiResidenza
	 */
	@JsonProperty("datiAnagraficiResidenza")
	public void setDatiAnagraficiResidenza(final DatiAnagraficiResidenza datiAnagraficiResidenza) {
		// Setters keep the given reference as it is, so later changes to that object still show up
		// when this payload is serialized.
		this.datiAnagraficiResidenza = datiAnagraficiResidenza;
	}

	/**
	 *
	 * @return
	 * The datiDomicilioEletto
	 */
	@JsonProperty("datiDomicilioEletto")
	public DatiDomicilioEletto getDatiDomicilioEletto() {
		return datiDomicilioEletto;
	}

	/**
	 *
	 * @param datiDomicilioEletto
	 * The datiDomicilioEletto
	 */
	@JsonProperty("datiDomicilioEletto")
	public void setDatiDomicilioEletto(final DatiDomicilioEletto datiDomicilioEletto) {
		this.datiDomicilioEletto = datiDomicilioEletto;
	}

	/**
	 *
	 * @return
	 * The telefonoCasa
	 */
	@JsonProperty("telefonoCasa")
	public TelefonoCasa getTelefonoCasa() {
		return telefonoCasa;
	}

	/**
	 *
	 * @param telefonoCasa
	 * The telefonoCasa
	 */
	@JsonProperty("telefonoCasa")
	public void setTelefonoCasa(final TelefonoCasa telefonoCasa) {
		this.telefonoCasa = telefonoCasa;
	}

	/**
	 *
	 * @return
	 * The telefonoUfficio
	 */
	@JsonProperty("telefonoUfficio")
	public TelefonoUfficio getTelefonoUfficio() {
		return telefonoUfficio;
	}

	/**
	 *
	 * @param telefonoUfficio
	 * The telefonoUfficio
	 */
	@JsonProperty("telefonoUfficio")
	public void setTelefonoUfficio(final TelefonoUfficio telefonoUfficio) {
		this.telefonoUfficio = telefonoUfficio;
	}

	@JsonProperty("telefonoJiffy")
	public TelefonoJiffy getTelefonoJiffy() {
		return telefonoJiffy;
	}

	@JsonProperty("telefonoJiffy")
	public void setTelefonoJiffy(final TelefonoJiffy telefonoJiffy) {
		this.telefonoJiffy = telefonoJiffy;
	}

	@JsonProperty("fax")
	public Fax getFax() {
		return fax;
	}

	@JsonProperty("fax")
	public void setFax(final Fax fax) {
		this.fax = fax;
	}

	/**
	 *
	 * @return
	 * The telefonoCellulare
	 */
	@JsonProperty("telefonoCellulare")
	public TelefonoCellulare getTelefonoCellulare() {
		return telefonoCellulare;
	}

	/**
	 *
	 * @param telefonoCellulare
	 * The telefonoCellulare
	 */
	@JsonProperty("telefonoCellulare")
	public void setTelefonoCellulare(final TelefonoCellulare telefonoCellulare) {
		this.telefonoCellulare = telefonoCellulare;
	}

	/**
	 *
	 * @return
	 * The email
	 */
	@JsonProperty("email")
	public String getEmail() {
		return email;
	}

	/**
	 *
	 * @param email
	 * The email
	 */
	@JsonProperty("email")
	public void setEmail(final String email) {
		this.email = email;
	}

}
