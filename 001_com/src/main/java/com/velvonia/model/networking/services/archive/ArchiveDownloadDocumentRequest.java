/*
 * Builds the request for one document download. Each constructor matches an
 * ArchiveDownloadDocumentPayload constructor and stores the result in the inherited payload.
 */
package com.velvonia.model.networking.services.archive;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;

public class ArchiveDownloadDocumentRequest extends AbstractCommonPayloadRequest<ArchiveDownloadDocumentPayload> {

    public ArchiveDownloadDocumentRequest(ArchiveItemWrapper i) {
        super();
        payload = new ArchiveDownloadDocumentPayload(i);
    }
    /**
     * J is the attachment index and is passed unchanged; a value below 1 makes the payload
     * constructor throw IllegalArgumentException.
     */
    public ArchiveDownloadDocumentRequest(Document i, int J) {
        super();

        payload = new ArchiveDownloadDocumentPayload(i, J);

    }
    public ArchiveDownloadDocumentRequest(Document i) {
        super();

        payload = new ArchiveDownloadDocumentPayload(i);

    }

}
