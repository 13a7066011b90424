/*
 * Jackson bean for the fields sent under "payload" in the temporary card block request: a block
 * type, card and block data objects, a menu level, a procedure code and an NDG number. Null fields
 * are left out of the written JSON, and unknown incoming keys are skipped.
 */
package com.velvonia.model.networking.services.bloccotempcarta.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.bloccocarta.request.BloccoCartaDatiBlocco;
import com.velvonia.model.networking.services.bloccocarta.request.BloccoCartaDatiCarta;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class RequestBloccoTempCartaPayload {

	@JsonProperty("tipoBlocco")
	private String tipoBlocco;

	/**
	 * Card and block data reuse the request types of the bloccocarta package, so both services
	 * write these objects with the same JSON shape.
	 */
	@JsonProperty("datiCarta")
	private BloccoCartaDatiCarta datiCarta;

	@JsonProperty("datiBlocco")
	private BloccoCartaDatiBlocco datiBlocco;

	@JsonProperty("livelloMenu")
	private String livelloMenu;

	@JsonProperty("codiceProcedura")
	private String codiceProcedura;

	/**
	 * Held as a primitive, so NON_NULL never drops it: a payload whose NDG was never set is
	 * written with 0.
	 */
	@JsonProperty("NDG")
	private long NDG;

	@JsonProperty("tipoBlocco")
	public String getTipoBlocco() {
		return tipoBlocco;
	}

	@JsonProperty("tipoBlocco")
	public void setTipoBlocco(String tipoBlocco) {
		this.tipoBlocco = tipoBlocco;
	}

	@JsonProperty("datiCarta")
	public BloccoCartaDatiCarta getDatiCarta() {
		return datiCarta;
	}

	@JsonProperty("datiCarta")
	public void setDatiCarta(BloccoCartaDatiCarta datiCarta) {
		this.datiCarta = datiCarta;
	}

	@JsonProperty("datiBlocco")
	public BloccoCartaDatiBlocco getDatiBlocco() {
		return datiBlocco;
	}

	@JsonProperty("datiBlocco")
	public void setDatiBlocco(BloccoCartaDatiBlocco bloccoCartaDatiBlocco) {
		this.datiBlocco = bloccoCartaDatiBlocco;
	}

	@JsonProperty("livelloMenu")
	public String getLivelloMenu() {
		return livelloMenu;
	}

	@JsonProperty("livelloMenu")
	public void setLivelloMenu(String livelloMenu) {
		this.livelloMenu = livelloMenu;
	}

	@JsonProperty("codiceProcedura")
	public String getCodiceProcedura() {
		return codiceProcedura;
	}

	@JsonProperty("codiceProcedura")
	public void setCodiceProcedura(String codiceProcedura) {
		this.codiceProcedura = codiceProcedura;
	}

	/**
	 * The getter boxes the primitive field, so it never returns null.
	 */
	@JsonProperty("NDG")
	public Long getNDG() {
		return NDG;
	}

	@JsonProperty("NDG")
	public void setNDG(Long NDG) {
		this.NDG = NDG;
	}

}
