/*
 * Rename request whose payload is built at construction from the list item and the new
 * description; it adds nothing else to the common request.
 */
package com.velvonia.model.networking.services.archive;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;

public class ArchiveRenameDocumentRequest extends AbstractCommonPayloadRequest<ArchiveRenameDocumentPayload> {
    public ArchiveRenameDocumentRequest(ArchiveItemWrapper itemWrapper, String nuovaDescrizione) {
        payload = new ArchiveRenameDocumentPayload(itemWrapper, nuovaDescrizione);
    }
}
