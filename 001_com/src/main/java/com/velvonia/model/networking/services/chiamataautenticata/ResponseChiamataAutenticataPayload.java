/*
 * Jackson target for a reply payload that declares no fields to map.
 */
package com.velvonia.model.networking.services.chiamataautenticata;

public class ResponseChiamataAutenticataPayload {

}
