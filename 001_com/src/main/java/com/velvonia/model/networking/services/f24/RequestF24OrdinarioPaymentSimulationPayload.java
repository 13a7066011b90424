/*
 * Holds the body that RequestF24OrdinarioPaymentSimulation wraps under the payload key: the
 * account id, the payment date, the final balance and the taxpayer data, plus one optional module
 * list for each section. The accessors only store and return values and perform no checks, so
 * nothing here ties saldoFinale to the contents of the module lists.
 */
package com.velvonia.model.networking.services.f24;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class RequestF24OrdinarioPaymentSimulationPayload {
	@JsonProperty("idRapporto")
	private String idRapporto;
	
	/**
	 * Primitive long, so an unset date is sent as 0 rather than null.
	 */
	@JsonProperty("dataPagamento")
	private long dataPagamento;
	
	/**
	 * BigDecimal keeps the decimal amount exact, and the field stays null until it is set.
	 */
	@JsonProperty("saldoFinale")
	private BigDecimal saldoFinale;
	
    /**
     * Created up front so callers can fill the taxpayer data through getDatiContribuente without a
     * null check.
     */
    @JsonProperty("datiContribuente")
    private DatiContribuenteRoot datiContribuente = new DatiContribuenteRoot();

    /**
     * Unlike datiContribuente, each module list field starts null and stays null until its setter
     * is called.
     */
    @JsonProperty("listModuloErario")
    private ListModuloErario listModuloErario;

    @JsonProperty("listModuloInail")
    private ListModuloInail listModuloInail;

    @JsonProperty("listModuloInps")
    private ListModuloInps listModuloInps;

    @JsonProperty("listModuloRegioni")
    private ListModuloRegioni listModuloRegioni;

    /**
     * These two keys use a lowercase m, unlike the other list keys; Jackson matches names
     * case-sensitively, so the spelling here decides which key is sent and read.
     */
    @JsonProperty("listmoduloAltriEnti")
    private ListModuloAltriEnti listmoduloAltriEnti;

    @JsonProperty("listmoduloImuAltriTributi")
    private ListModuloImuAltriTributi listmoduloImuAltriTributi;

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

	public ListModuloErario getListModuloErario() {
		return listModuloErario;
	}

	public void setListModuloErario(ListModuloErario listModuloErario) {
		this.listModuloErario = listModuloErario;
	}

	public ListModuloInps getListModuloInps() {
		return listModuloInps;
	}

	public void setListModuloInps(ListModuloInps listModuloInps) {
		this.listModuloInps = listModuloInps;
	}

	public ListModuloRegioni getListModuloRegioni() {
		return listModuloRegioni;
	}

	public void setListModuloRegioni(ListModuloRegioni listModuloRegioni) {
		this.listModuloRegioni = listModuloRegioni;
	}

	public ListModuloInail getListModuloInail() {
		return listModuloInail;
	}

	public void setListModuloInail(ListModuloInail listModuloInail) {
		this.listModuloInail = listModuloInail;
	}

	public ListModuloImuAltriTributi getListmoduloImuAltriTributi() {
		return listmoduloImuAltriTributi;
	}

	public void setListmoduloImuAltriTributi(ListModuloImuAltriTributi listmoduloImuAltriTributi) {
		this.listmoduloImuAltriTributi = listmoduloImuAltriTributi;
	}

	public ListModuloAltriEnti getListmoduloAltriEnti() {
		return listmoduloAltriEnti;
	}

	public void setListmoduloAltriEnti(ListModuloAltriEnti listmoduloAltriEnti) {
		this.listmoduloAltriEnti = listmoduloAltriEnti;
	}

}
