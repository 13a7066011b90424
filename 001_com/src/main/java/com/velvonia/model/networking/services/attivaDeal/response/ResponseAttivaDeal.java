package com.velvonia.model.networking.services.attivaDeal.response;

import com.velvonia.model.networking.services.AbstractCommonResponse;

/**
 * Answer of attivaDeal, the activation of a merchant deal; its arrival is what the details screen
 * reports as the activation result.
 */
public class ResponseAttivaDeal extends AbstractCommonResponse {
}
