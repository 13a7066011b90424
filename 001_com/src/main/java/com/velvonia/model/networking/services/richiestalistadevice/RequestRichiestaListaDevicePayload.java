/*
 * Field-free payload for the device list request, serialized inside RequestRichiestaListaDevice.
 */
package com.velvonia.model.networking.services.richiestalistadevice;

public class RequestRichiestaListaDevicePayload {

}
