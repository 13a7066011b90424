/*
 * Request body for doGiroTransfer, built in one step from importo, causale and the two rapporto
 * ids. It is serialized as {"payload": {...}}.
 */
package com.velvonia.model.networking.services.doGiroTransfer;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"payload"})
public class RequestDoGiroTransfer {


	@JsonProperty("payload")
	private final RequestDoGiroTransferPayload payload;


	public RequestDoGiroTransfer(BigDecimal importo, String causale, String idddRapportoAddebito, String idRapportoAccredito){
		payload = new RequestDoGiroTransferPayload();
		payload.setCausale(causale);
		// BigDecimal.toString keeps the scale, so 12.50 is sent as "12.50". A null importo throws
		// NullPointerException here.
		payload.setImporto(importo.toString());
		payload.setIdRapportoAccredito(idRapportoAccredito);
		payload.setIdRapportoAddebito(idddRapportoAddebito);
	}

	@JsonProperty("payload")
	public RequestDoGiroTransferPayload getPayload() {
		return payload;
	}

}
