/*
 * Binds three BigDecimal amounts and a list of ListModuloInpsVO entries, named listaContributi in
 * JSON, through Jackson annotations.
 */
package com.velvonia.model.networking.services.f24;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.scandoc.ListModuloInpsVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ListModuloInps {
	/**
	 * None of the amounts is derived from another amount or from the list here; each holds what
	 * the JSON carried, or null.
	 */
	@JsonProperty("totaleC")
	private BigDecimal totaleC;
	
	@JsonProperty("totaleD")
	private BigDecimal totaleD;
	
	@JsonProperty("saldoCD")
	private BigDecimal saldoCD;
	
	/**
	 * Empty list by default; the setter keeps the caller's list instance, so later edits to that
	 * list show here.
	 */
	@JsonProperty("listaContributi")
	private List<ListModuloInpsVO> listaContributi = new ArrayList<>();
	
	
	public List<ListModuloInpsVO> getListaContributi() {
		return listaContributi;
	}
	
	public void setListaContributi(List<ListModuloInpsVO> listaContributi) {
		this.listaContributi = listaContributi;
	}

	public BigDecimal getTotaleC() {
		return totaleC;
	}

	public void setTotaleC(BigDecimal totaleC) {
		this.totaleC = totaleC;
	}

	public BigDecimal getTotaleD() {
		return totaleD;
	}

	public void setTotaleD(BigDecimal totaleD) {
		this.totaleD = totaleD;
	}

	public BigDecimal getSaldoCD() {
		return saldoCD;
	}

	public void setSaldoCD(BigDecimal saldoCD) {
		this.saldoCD = saldoCD;
	}

	
	

}
