/*
 * Wraps the list of documents to act on, built from either one archive item wrapper or a list of
 * them, as the inherited request payload.
 */
package com.velvonia.model.networking.services.archive;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;

import java.util.List;

public class ArchiveDocumentsOperationRequest extends AbstractCommonPayloadRequest<ArchiveDocumentListPayload> {

	/**
	 * A null item gives an empty document list, because ArchiveDocumentListPayload skips null
	 * input.
	 */
	public ArchiveDocumentsOperationRequest(ArchiveItemWrapper item) {
		super();

		payload = new ArchiveDocumentListPayload(item);
	}

	public ArchiveDocumentsOperationRequest(List<ArchiveItemWrapper> listItem) {
		super();
		payload = new ArchiveDocumentListPayload(listItem);
	}
}
