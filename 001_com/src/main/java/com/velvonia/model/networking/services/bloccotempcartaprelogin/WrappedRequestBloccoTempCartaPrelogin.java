/*
 * Input to the wrapped overload of the prelogin service: the request to serialize, plus a card
 * identifier that is never sent but is copied onto whichever response or error event the call
 * posts.
 */
package com.velvonia.model.networking.services.bloccotempcartaprelogin;

import com.velvonia.model.networking.services.bloccotempcarta.WrappedRequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCarta;

public class WrappedRequestBloccoTempCartaPrelogin extends WrappedRequestBloccoTempCarta {

	private String identificativoCarta;
	private RequestBloccoTempCarta request;

	@Override
	public String getIdentificativoCarta() {
		return identificativoCarta;
	}

	@Override
	public void setIdentificativoCarta(String identificativoCarta) {
		this.identificativoCarta = identificativoCarta;
	}

	@Override
	public RequestBloccoTempCarta getRequest() {
		return request;
	}

	@Override
	public void setRequest(RequestBloccoTempCarta request) {
		this.request = request;
	}

}
