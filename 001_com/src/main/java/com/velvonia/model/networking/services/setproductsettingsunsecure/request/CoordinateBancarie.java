/*
 * JSON model of seven plain string fields for the unsecure product-settings request. Each field,
 * getter and setter carries the same @JsonProperty name, so the JSON keys match the field names
 * exactly. No value is validated or formatted here.
 */
package com.velvonia.model.networking.services.setproductsettingsunsecure.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON properties are skipped when reading, and any field left null is dropped from the
 * written JSON rather than sent as null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CoordinateBancarie {

	/**
	 * All values are kept as strings, so codes with leading zeros survive unchanged; nothing here
	 * checks their length or format.
	 */
	@JsonProperty("abi")
	private String abi;
	@JsonProperty("bic")
	private String bic;
	@JsonProperty("cab")
	private String cab;
	@JsonProperty("cin")
	private String cin;
	@JsonProperty("numeroContoCorrente")
	private String numeroContoCorrente;
	@JsonProperty("numeroDiControllo")
	private String numeroDiControllo;
	@JsonProperty("siglaInternazionale")
	private String siglaInternazionale;

	@JsonProperty("abi")
	public String getAbi() {
		return this.abi;
	}

	@JsonProperty("abi")
	public void setAbi(String abi) {
		this.abi = abi;
	}

	@JsonProperty("bic")
	public String getBic() {
		return this.bic;
	}

	@JsonProperty("bic")
	public void setBic(String bic) {
		this.bic = bic;
	}

	@JsonProperty("cab")
	public String getCab() {
		return this.cab;
	}

	@JsonProperty("cab")
	public void setCab(String cab) {
		this.cab = cab;
	}

	@JsonProperty("cin")
	public String getCin() {
		return this.cin;
	}

	@JsonProperty("cin")
	public void setCin(String cin) {
		this.cin = cin;
	}

	@JsonProperty("numeroContoCorrente")
	public String getNumeroContoCorrente() {
		return this.numeroContoCorrente;
	}

	@JsonProperty("numeroContoCorrente")
	public void setNumeroContoCorrente(String numeroContoCorrente) {
		this.numeroContoCorrente = numeroContoCorrente;
	}

	@JsonProperty("numeroDiControllo")
	public String getNumeroDiControllo() {
		return this.numeroDiControllo;
	}

	@JsonProperty("numeroDiControllo")
	public void setNumeroDiControllo(String numeroDiControllo) {
		this.numeroDiControllo = numeroDiControllo;
	}

	@JsonProperty("siglaInternazionale")
	public String getSiglaInternazionale() {
		return this.siglaInternazionale;
	}

	@JsonProperty("siglaInternazionale")
	public void setSiglaInternazionale(String siglaInternazionale) {
		this.siglaInternazionale = siglaInternazionale;
	}

}
