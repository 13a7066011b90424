package com.velvonia.model.networking.services.eliminachatmultiple;

import com.velvonia.model.networking.services.AbstractCommonResponse;

/**
 * Answer of the removal of several chats with the branch at once; its arrival makes the chat list
 * reload.
 */
public class ResponseEliminaChatMultiple extends AbstractCommonResponse {
}
