package net.syvodor.snap.process.compose;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.syvodor.snap.entity.Document;
import net.syvodor.snap.entity.Page;
import net.syvodor.snap.persistence.DocumentStoreStrategy;
import net.syvodor.snap.persistence.PageStoreStrategy;
import net.syvodor.snap.process.PDFProcessor;

/**
 * {@link Composer} writing a plain PDF (images, no text layer) from the pages' combined images.
 */
public class SimpleComposer implements Composer {

    private final DocumentStoreStrategy documentStore;
    private final PageStoreStrategy pageStore;
    private final PDFProcessor pdfProcessor;

    @Inject
    public SimpleComposer(DocumentStoreStrategy documentStore, PageStoreStrategy pageStore, PDFProcessor pdfProcessor) {
        this.documentStore = documentStore;
        this.pageStore = pageStore;
        this.pdfProcessor = pdfProcessor;
    }

    @Override
    public void composeDocument(Document document, Page... pages) throws IOException {
        List<File> images = new ArrayList<File>();
        for (Page page : pages) {
            images.add(pageStore.getImageFile(page.getId(), Page.ImageType.COMBINED));
        }
        pdfProcessor.writePdf(images, documentStore.getDocumentFile(document.getId(), document.getName()));
    }
}
