/*
 * Error event posted by the wrapped overload of the prelogin service. It pairs the card identifier
 * copied from the request with the prelogin error, so a subscriber knows which card failed.
 */
package com.velvonia.model.networking.services.bloccotempcartaprelogin;

import com.velvonia.model.networking.services.bloccotempcarta.WrappedErrorBloccoTempCarta;

public class WrappedErrorBloccoTempCartaPrelogin extends WrappedErrorBloccoTempCarta {

	private String identificativoCarta;
	private ErrorBloccoTempCartaPrelogin error;

	@Override
	public String getIdentificativoCarta() {
		return identificativoCarta;
	}

	@Override
	public void setIdentificativoCarta(String identificativoCarta) {
		this.identificativoCarta = identificativoCarta;
	}

	/**
	 * Narrows the return type to the prelogin error.
	 */
	@Override
	public ErrorBloccoTempCartaPrelogin getError() {
		return error;
	}

	public void setError(ErrorBloccoTempCartaPrelogin error) {
		this.error = error;
	}

}
