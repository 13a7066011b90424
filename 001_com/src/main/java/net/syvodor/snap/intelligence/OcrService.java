package net.syvodor.snap.intelligence;

import io.scanbot.sap.SapManager;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

import net.syvodor.snap.blob.BlobManager;
import net.syvodor.snap.entity.Document;
import net.syvodor.snap.entity.Language;
import net.syvodor.snap.entity.Page;
import net.syvodor.snap.persistence.BlobStoreStrategy;
import net.syvodor.snap.persistence.DocumentStoreStrategy;
import net.syvodor.snap.persistence.PageStoreStrategy;
import net.syvodor.snap.process.OcrPerformer;
import net.syvodor.snap.process.OcrResult;
import net.syvodor.snap.process.PDFProcessor;
import net.syvodor.snap.process.compose.SimpleComposer;

/**
 * Hands out the text recognition of a document's pages. It is a licensed feature: without an
 * active licence the recognition is the {@link UnavailableOcrPerformer}.
 */
public class OcrService {

    private final SapManager sapManager;
    private final LanguageProvider languageProvider;
    private final PdfOcrSessionFactory ocrSessionFactory;
    private final DocumentStoreStrategy documentStore;

    public OcrService(SapManager sapManager, BlobManager blobManager, LanguageProvider languageProvider,
                      LanguageDetector languageDetector, PDFProcessor pdfProcessor, PdfOcrSessionFactory ocrSessionFactory,
                      DocumentStoreStrategy documentStore, SimpleComposer composer, BlobStoreStrategy blobStore,
                      PageStoreStrategy pageStore) {
        this.sapManager = sapManager;
        this.languageProvider = languageProvider;
        this.ocrSessionFactory = ocrSessionFactory;
        this.documentStore = documentStore;
    }

    /**
     * The recognition of the pages, in the user's language, written as the document's searchable
     * PDF.
     */
    public OcrPerformer createOcrPerformer(final Document document, final Page... pages) {
        if (!sapManager.isLicenseActive()) {
            return new UnavailableOcrPerformer();
        }
        return new OcrPerformer() {
            @Override
            public OcrResult recognize() throws IOException {
                Collection<Language> languages = Collections.singletonList(languageProvider.getLanguage());
                PdfOcrSessionFactory.OcrSession session = ocrSessionFactory.createSession(document, pages, languages);
                try {
                    while (session.processNextPage()) {
                        // each call recognises one page
                    }
                    File pdf = documentStore.getDocumentFile(document.getId(), document.getName());
                    return new OcrResult(session.getText(), pdf);
                } finally {
                    session.release();
                }
            }
        };
    }
}
