/*
 * Holds three BigDecimal amounts and a list of ListModuloInailVO rows for Jackson JSON binding,
 * with plain getters and setters and no derived values.
 */
package com.velvonia.model.networking.services.f24;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.scandoc.ListModuloInailVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ListModuloInail {

	/**
	 * Each total is stored as sent and is not recomputed from the list; a missing value stays
	 * null.
	 */
	@JsonProperty("totaleI")
	private BigDecimal totaleI;
	
	@JsonProperty("totaleL")
	private BigDecimal totaleL;
	
	@JsonProperty("saldoIL")
	private BigDecimal saldoIL;
	
	/**
	 * Empty by default, so a missing key yields an empty list rather than null.
	 */
	@JsonProperty("listModuloInail")
	private List<ListModuloInailVO> listModuloInail = new ArrayList<>();
	
	
 public List<ListModuloInailVO> getListModuloInail() {
		return listModuloInail;
	}

	public void setListModuloInail(List<ListModuloInailVO> listModuloInail) {
		this.listModuloInail = listModuloInail;
	}

	public BigDecimal getTotaleI() {
		return totaleI;
	}

	public void setTotaleI(BigDecimal totaleI) {
		this.totaleI = totaleI;
	}

	public BigDecimal getTotaleL() {
		return totaleL;
	}

	public void setTotaleL(BigDecimal totaleL) {
		this.totaleL = totaleL;
	}

	public BigDecimal getSaldoIL() {
		return saldoIL;
	}

	public void setSaldoIL(BigDecimal saldoIL) {
		this.saldoIL = saldoIL;
	}

	
	
	
	

}
