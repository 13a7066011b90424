/*
 * Success event posted by the wrapped overload of the prelogin service. It holds the parsed
 * response along with the card identifier taken from the original request, so subscribers can
 * match each result to its card.
 */
package com.velvonia.model.networking.services.bloccotempcartaprelogin;

import com.velvonia.model.networking.services.bloccotempcarta.WrappedResponseBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.response.ResponseBloccoTempCarta;

public class WrappedResponseBloccoTempCartaPrelogin extends WrappedResponseBloccoTempCarta {

	private String identificativoCarta;
	private ResponseBloccoTempCarta response;

	@Override
	public String getIdentificativoCarta() {
		return identificativoCarta;
	}

	@Override
	public void setIdentificativoCarta(String identificativoCarta) {
		this.identificativoCarta = identificativoCarta;
	}

	@Override
	public ResponseBloccoTempCarta getResponse() {
		return response;
	}

	@Override
	public void setResponse(ResponseBloccoTempCarta response) {
		this.response = response;
	}

}
