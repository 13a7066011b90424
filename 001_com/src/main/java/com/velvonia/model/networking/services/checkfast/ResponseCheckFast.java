package com.velvonia.model.networking.services.checkfast;

import com.velvonia.model.networking.services.AbstractCommonResponse;

/**
 * Answer of checkfast; its arrival means the fast login was accepted.
 */
public class ResponseCheckFast extends AbstractCommonResponse {
}
