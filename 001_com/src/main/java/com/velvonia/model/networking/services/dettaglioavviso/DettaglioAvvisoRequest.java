package com.velvonia.model.networking.services.dettaglioavviso;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of dettaglioAvviso, the text of a notice sent to the customer.
 */
public class DettaglioAvvisoRequest extends AbstractCommonPayloadRequest<DettaglioAvvisoRequestPayload> {
}
