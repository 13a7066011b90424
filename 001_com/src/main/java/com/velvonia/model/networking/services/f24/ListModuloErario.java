/*
 * Binds a JSON block of two codes, three BigDecimal amounts and a list of ListModuloErarioVO
 * entries through Jackson annotations; the class has no logic, only accessors.
 */
package com.velvonia.model.networking.services.f24;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.scandoc.ListModuloErarioVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ListModuloErario {
	
	
	@JsonProperty("codiceUfficio")
	private String codiceUfficio;
	
	@JsonProperty("codiceAtto")
	private String codiceAtto;
	
	/**
	 * BigDecimal keeps the decimal scale as read, unlike the float amounts in Imu; a missing value
	 * stays null rather than zero.
	 */
	@JsonProperty("totaleA")
	private BigDecimal totaleA;
	
	@JsonProperty("totaleB")
	private BigDecimal totaleB;
	
	@JsonProperty("saldoAB")
	private BigDecimal saldoAB;
	

	/**
	 * Initialised empty, so a response lacking listaTributi still yields a list; an explicit JSON
	 * null or a null setter argument replaces it with null.
	 */
	@JsonProperty("listaTributi")
	private List<ListModuloErarioVO> listaTributi = new ArrayList<>();

	
	 public List<ListModuloErarioVO> getListaTributi() {
		return listaTributi;
	}
	 

	public void setListaTributi(List<ListModuloErarioVO> listaTributi) {
		this.listaTributi = listaTributi;
	}
	
	

	public BigDecimal getTotaleA() {
		return totaleA;
	}

	public void setTotaleA(BigDecimal totaleA) {
		this.totaleA = totaleA;
	}

	public BigDecimal getTotaleB() {
		return totaleB;
	}

	public void setTotaleB(BigDecimal totaleB) {
		this.totaleB = totaleB;
	}

	public BigDecimal getSaldoAB() {
		return saldoAB;
	}

	public void setSaldoAB(BigDecimal saldoAB) {
		this.saldoAB = saldoAB;
	}
	 

	public String getCodiceUfficio() {
		return codiceUfficio;
	}
	
	
	public void setCodiceUfficio(String codiceUfficio) {
		this.codiceUfficio = codiceUfficio;
	}
	
	
	public String getCodiceAtto() {
		return codiceAtto;
	}
	
	
	public void setCodiceAtto(String codiceAtto) {
		this.codiceAtto = codiceAtto;
	}
	
	
	
	
}
