/*
 * Holds the body that RequestF24PaymentSimulation wraps under the payload key: the account id, the
 * payment date, the final balance, the taxpayer data and a single payment-reason module, in place
 * of the per-section lists of the ordinary simulation payload.
 */
package com.velvonia.model.networking.services.f24;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class RequestF24PaymentSimulationPayload {
	@JsonProperty("idRapporto")
	private String idRapporto;
	
	/**
	 * Primitive long, so an unset date is sent as 0.
	 */
	@JsonProperty("dataPagamento")
	private long dataPagamento;
	
	@JsonProperty("saldoFinale")
	private BigDecimal saldoFinale;
	
    /**
     * Both nested objects are created up front, so their getters return an instance ready to fill
     * unless a setter has replaced it with null.
     */
    @JsonProperty("datiContribuente")
    private DatiContribuenteRoot datiContribuente = new DatiContribuenteRoot();

    @JsonProperty("moduloMotivoPagamento")
    private ModuloMotivoPagamento moduloMotivoPagamento = new ModuloMotivoPagamento();


	public String getIdRapporto() {
		return idRapporto;
	}

	public void setIdRapporto(String idRapporto) {
		this.idRapporto = idRapporto;
	}

	public long getDataPagamento() {
		return dataPagamento;
	}

	public void setDataPagamento(long dataPagamento) {
		this.dataPagamento = dataPagamento;
	}

	public BigDecimal getSaldoFinale() {
		return saldoFinale;
	}

	public void setSaldoFinale(BigDecimal saldoFinale) {
		this.saldoFinale = saldoFinale;
	}

	public DatiContribuenteRoot getDatiContribuente() {
		return datiContribuente;
	}

	public void setDatiContribuente(DatiContribuenteRoot datiContribuente) {
		this.datiContribuente = datiContribuente;
	}

	public ModuloMotivoPagamento getModuloMotivoPagamento() {
		return moduloMotivoPagamento;
	}

	public void setModuloMotivoPagamento(ModuloMotivoPagamento moduloMotivoPagamento) {
		this.moduloMotivoPagamento = moduloMotivoPagamento;
	}
}
