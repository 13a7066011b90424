/*
 * Inner payload of the doGiroTransfer request. Jackson writes its four string fields in the order
 * importo, causale, idRapportoAddebito, idRapportoAccredito.
 */
package com.velvonia.model.networking.services.doGiroTransfer;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL drops any field left null, so an unset causale is absent from the JSON rather than sent
 * as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"importo","causale","idRapportoAddebito","idRapportoAccredito"})
public class RequestDoGiroTransferPayload {

	// Carried as text, which RequestDoGiroTransfer fills from BigDecimal.toString().
	@JsonProperty("importo")
	private String importo;
	@JsonProperty("causale")
	private String causale;
	// Both rapporto ids are plain strings passed through without any check.
	@JsonProperty("idRapportoAddebito")
	private String idRapportoAddebito;
	@JsonProperty("idRapportoAccredito")
	private String idRapportoAccredito;

	@JsonProperty("importo")
	public String getImporto() {
		return importo;
	}

	@JsonProperty("importo")
	public void setImporto(String importo) {
		this.importo = importo;
	}

	@JsonProperty("causale")
	public String getCausale() {
		return causale;
	}

	@JsonProperty("causale")
	public void setCausale(String causale) {
		this.causale = causale;
	}

	@JsonProperty("idRapportoAddebito")
	public String getIdRapportoAddebito() {
		return idRapportoAddebito;
	}

	@JsonProperty("idRapportoAddebito")
	public void setIdRapportoAddebito(String idRapportoAddebito) {
		this.idRapportoAddebito = idRapportoAddebito;
	}

	@JsonProperty("idRapportoAccredito")
	public String getIdRapportoAccredito() {
		return idRapportoAccredito;
	}

	@JsonProperty("idRapportoAccredito")
	public void setIdRapportoAccredito(String idRapportoAccredito) {
		this.idRapportoAccredito = idRapportoAccredito;
	}
}
