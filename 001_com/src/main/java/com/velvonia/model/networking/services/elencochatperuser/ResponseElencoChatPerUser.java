package com.velvonia.model.networking.services.elencochatperuser;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of elencoChatPerUser: the customer's chats with the branch, each with its messages.
 */
public class ResponseElencoChatPerUser extends AbstractCommonPayloadResponse<ElencoChatPerUserPayload[]> {
}
