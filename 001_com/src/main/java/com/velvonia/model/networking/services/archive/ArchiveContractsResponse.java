package com.velvonia.model.networking.services.archive;

import com.velvonia.model.networking.services.AbstractPayloadCommonResponse;

/**
 * Risposta riepilogo contratti in archivio e status avanzamento
 */
public class ArchiveContractsResponse extends AbstractPayloadCommonResponse<ArchiveContractsPayload> {
}
