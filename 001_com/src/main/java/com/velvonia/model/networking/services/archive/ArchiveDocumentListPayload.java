/*
 * Builds the "listaDocumenti" JSON body from one archive item wrapper or a list of them by casting
 * each wrapped item to Document.
 */
package com.velvonia.model.networking.services.archive;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;

import java.util.ArrayList;
import java.util.List;

public class ArchiveDocumentListPayload {

    @JsonProperty("listaDocumenti")
    protected List<Document> listaDocumenti = new ArrayList<>();

	/**
	 * A null wrapper leaves the list empty. A wrapper whose item is not a Document throws
	 * ClassCastException.
	 */
	public ArchiveDocumentListPayload(ArchiveItemWrapper itemWrapper) {
		if (null != itemWrapper) {
			this.listaDocumenti.add((Document) itemWrapper.getItem());
		}
	}

	/**
	 * A null list gives an empty document list. A null element inside the list throws
	 * NullPointerException when getItem is called.
	 */
	public ArchiveDocumentListPayload(List<ArchiveItemWrapper> itemsWrapper) {
		if (null != itemsWrapper) {
			for (ArchiveItemWrapper item : itemsWrapper) {
				this.listaDocumenti.add((Document) item.getItem());
			}
		}
	}

	public List<Document> getListaDocumenti() {
		return listaDocumenti;
	}

	public void setListaDocumenti(List<Document> listaDocumenti) {
		this.listaDocumenti = listaDocumenti;
	}

}
