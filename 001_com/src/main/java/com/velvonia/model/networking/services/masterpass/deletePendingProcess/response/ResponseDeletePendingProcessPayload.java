/*
 * Empty payload type for the pending-process deletion response; it maps no fields.
 */
package com.velvonia.model.networking.services.masterpass.deletePendingProcess.response;

public class ResponseDeletePendingProcessPayload {

}
