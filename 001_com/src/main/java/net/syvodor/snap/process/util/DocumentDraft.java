package net.syvodor.snap.process.util;

import net.syvodor.snap.entity.Document;
import net.syvodor.snap.entity.Page;

/**
 * A document still to be composed, with its pages in order.
 */
public class DocumentDraft {

    private final Document document;
    private final Page[] pages;

    public DocumentDraft(Document document, Page... pages) {
        this.document = document;
        this.pages = pages;
    }

    public Document getDocument() {
        return document;
    }

    public Page[] getPages() {
        return pages;
    }
}
