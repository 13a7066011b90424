/*
 * Maps a JSON block of an operation identifier, BigDecimal amounts and a list of
 * ListModuloImuAltriTributiVO rows onto fields through Jackson. It repeats the amount names of Imu
 * but uses BigDecimal, so absent amounts are null instead of 0.
 */
package com.velvonia.model.networking.services.f24;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.scandoc.ListModuloImuAltriTributiVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ListModuloImuAltriTributi {
	
	/**
	 * Plain string taken straight from JSON under the same name; the class neither checks nor
	 * formats it.
	 */
	@JsonProperty("identificativoOperazione")
	private String identificativoOperazione;
	
	@JsonProperty("detrazione")
	private BigDecimal detrazione;
	
	@JsonProperty("saldoGH")
	private BigDecimal saldoGH;
	
	@JsonProperty("totaleG")
	private BigDecimal totaleG;
	
	@JsonProperty("totaleH")
	private BigDecimal totaleH;

	/**
	 * Starts empty; both the getter and the setter pass the list reference through, so callers
	 * share it with this object.
	 */
	@JsonProperty("listaTributi")
	private List<ListModuloImuAltriTributiVO> listaTributi = new ArrayList<>();
	
	
 public List<ListModuloImuAltriTributiVO> getListaTributi() {
		return listaTributi;
	}

	public void setListaTributi(List<ListModuloImuAltriTributiVO> listaTributi) {
		this.listaTributi = listaTributi;
	}

public BigDecimal getDetrazione() {
		return detrazione;
	}

	public void setDetrazione(BigDecimal detrazione) {
		this.detrazione = detrazione;
	}

	public BigDecimal getTotaleG() {
		return totaleG;
	}

	public void setTotaleG(BigDecimal totaleG) {
		this.totaleG = totaleG;
	}

	public BigDecimal getTotaleH() {
		return totaleH;
	}

	public void setTotaleH(BigDecimal totaleH) {
		this.totaleH = totaleH;
	}

	public BigDecimal getSaldoGH() {
		return saldoGH;
	}

	public void setSaldoGH(BigDecimal saldoGH) {
		this.saldoGH = saldoGH;
	}
public String getIdentificativoOperazione() {
		return identificativoOperazione;
	}

	public void setIdentificativoOperazione(String identificativoOperazione) {
		this.identificativoOperazione = identificativoOperazione;
	}
	
	
}
