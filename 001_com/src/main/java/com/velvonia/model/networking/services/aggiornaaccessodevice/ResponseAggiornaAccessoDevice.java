package com.velvonia.model.networking.services.aggiornaaccessodevice;

import com.velvonia.model.networking.services.AbstractCommonResponse;

/**
 * Answer of aggiornaaccessodevice; its arrival tells the splash screen that the device record is
 * in sync.
 */
public class ResponseAggiornaAccessoDevice extends AbstractCommonResponse {
}
