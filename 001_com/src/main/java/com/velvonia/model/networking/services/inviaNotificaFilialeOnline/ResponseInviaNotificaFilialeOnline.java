package com.velvonia.model.networking.services.inviaNotificaFilialeOnline;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of inviaNotificaFilialeOnline, the message sent to the online branch; its payload holds
 * the id the server gave the notice. Both the logged-in and the prelogin service post it.
 */
public class ResponseInviaNotificaFilialeOnline extends AbstractCommonPayloadResponse<ResponseInviaNotificaFilialeOnlinePayload> {
}
