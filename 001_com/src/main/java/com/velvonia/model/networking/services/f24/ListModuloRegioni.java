/*
 * Binds three BigDecimal amounts and a list of entries for Jackson, with accessor methods only.
 */
package com.velvonia.model.networking.services.f24;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ListModuloRegioni {
	/**
	 * Amounts stay null when absent from the JSON, since no default is set.
	 */
	@JsonProperty("totaleE")
	private BigDecimal totaleE;
	
	@JsonProperty("totaleF")
	private BigDecimal totaleF;
	
	@JsonProperty("saldoEF")
	private BigDecimal saldoEF;
	

	/**
	 * The element type is the same-named class in the scandoc package, written fully qualified
	 * because the simple name here refers to this class itself.
	 */
	@JsonProperty("listaTributi")
	private List<com.velvonia.model.networking.services.scandoc.ListModuloRegioni> listaTributi = new ArrayList<>();

	
	 public List<com.velvonia.model.networking.services.scandoc.ListModuloRegioni> getListaTributi() {
		return listaTributi;
	}
	 

	public void setListaTributi(List<com.velvonia.model.networking.services.scandoc.ListModuloRegioni> listaTributi) {
		this.listaTributi = listaTributi;
	}
	
	

	public BigDecimal getTotaleE() {
		return totaleE;
	}

	public void setTotaleE(BigDecimal totaleE) {
		this.totaleE = totaleE;
	}

	public BigDecimal getTotaleF() {
		return totaleF;
	}

	public void setTotaleF(BigDecimal totaleF) {
		this.totaleF = totaleF;
	}

	public BigDecimal getSaldoEF() {
		return saldoEF;
	}

	public void setSaldoEF(BigDecimal saldoEF) {
		this.saldoEF = saldoEF;
	}
	
	
	
}
