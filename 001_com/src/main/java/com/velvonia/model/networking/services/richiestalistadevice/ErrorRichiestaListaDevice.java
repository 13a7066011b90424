/*
 * Error type for the RichiestaListaDevice call; the one-argument constructor files the description
 * under the inherited GENERIC id.
 */
package com.velvonia.model.networking.services.richiestalistadevice;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorRichiestaListaDevice extends ErrorNetwork {

	public ErrorRichiestaListaDevice() {
	}

	public ErrorRichiestaListaDevice(int errId, String desc) {

		super(errId, desc);
	}

	public ErrorRichiestaListaDevice(String desc) {

		super(GENERIC, desc);
	}
}
