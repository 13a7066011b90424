package net.syvodor.snap.process;

import android.graphics.Bitmap;

import net.syvodor.snap.entity.Document;

/**
 * A composed document, with the image of its first page for previews.
 */
public class DocumentProcessingResult {

    private final Document document;
    private final Bitmap documentImage;

    public DocumentProcessingResult(Document document, Bitmap documentImage) {
        this.document = document;
        this.documentImage = documentImage;
    }

    public Document getDocument() {
        return document;
    }

    public Bitmap getDocumentImage() {
        return documentImage;
    }
}
