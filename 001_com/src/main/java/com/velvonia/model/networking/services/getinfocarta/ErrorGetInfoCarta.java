package com.velvonia.model.networking.services.getinfocarta;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Unknown fields in the error JSON are skipped, so new server fields do not break parsing into
 * this type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorGetInfoCarta extends ErrorNetwork {
	public ErrorGetInfoCarta() {
		/* Il costruttore di default non deve fare assolutamente nulla, serve a Jackson per deserializzare l'oggetto */
	}

	/**
	 * A message with no code is always reported under the GENERIC code.
	 */
	public ErrorGetInfoCarta(String message) {
		super(ErrorNetwork.GENERIC, message);
	}

	/**
	 * Used for transport failures, where code is the HTTP status or a value of zero or less.
	 */
	public ErrorGetInfoCarta(int code, String message) {
		super(code, message);
	}
}
