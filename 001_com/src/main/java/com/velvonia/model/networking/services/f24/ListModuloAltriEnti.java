/*
 * Groups a code, three BigDecimal totals and a list of ListModuloAltriEntiVO rows under fixed JSON
 * names for Jackson. With no class-level inclusion or ignore rule, null handling and unknown
 * fields follow the mapper's settings.
 */
package com.velvonia.model.networking.services.f24;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.scandoc.ListModuloAltriEntiVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ListModuloAltriEnti {

	@JsonProperty("codcodiceEnte")
	private String codcodiceEnte;

	/**
	 * BigDecimal fields stay null when the JSON omits them, so callers must check for null before
	 * doing arithmetic.
	 */
	@JsonProperty("saldoMN")
	private BigDecimal saldoMN;

	@JsonProperty("totaleM")
	private BigDecimal totaleM;

	@JsonProperty("totaleN")
	private BigDecimal totaleN;

	/**
	 * Empty by default; the getter hands out the live list, so changes made through it alter this
	 * object.
	 */
	@JsonProperty("listmoduloAltriEnti")
	private List<ListModuloAltriEntiVO> listmoduloAltriEnti = new ArrayList<>();


	public List<ListModuloAltriEntiVO> getListmoduloAltriEnti() {
		return listmoduloAltriEnti;
	}

	public void setListmoduloAltriEnti(List<ListModuloAltriEntiVO> listmoduloAltriEnti) {
		this.listmoduloAltriEnti = listmoduloAltriEnti;
	}

	public BigDecimal getTotaleM() {
		return totaleM;
	}

	public void setTotaleM(BigDecimal totaleM) {
		this.totaleM = totaleM;
	}

	public BigDecimal getTotaleN() {
		return totaleN;
	}

	public void setTotaleN(BigDecimal totaleN) {
		this.totaleN = totaleN;
	}

	public BigDecimal getSaldoMN() {
		return saldoMN;
	}

	public void setSaldoMN(BigDecimal saldoMN) {
		this.saldoMN = saldoMN;
	}

	public String getCodcodiceEnte() {
		return codcodiceEnte;
	}

	public void setCodcodiceEnte(String codcodiceEnte) {
		this.codcodiceEnte = codcodiceEnte;
	}





}
