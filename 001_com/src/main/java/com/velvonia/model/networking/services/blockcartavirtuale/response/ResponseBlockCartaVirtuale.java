package com.velvonia.model.networking.services.blockcartavirtuale.response;

import com.velvonia.model.networking.services.AbstractCommonResponse;

/**
 * Answer of the virtual card block; its arrival means the card is blocked.
 */
public class ResponseBlockCartaVirtuale extends AbstractCommonResponse {
}
