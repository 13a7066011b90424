package net.syvodor.snap.process.compose;

import io.scanbot.sap.SapManager;

import java.io.IOException;
import java.util.Collections;

import net.syvodor.snap.blob.BlobManager;
import net.syvodor.snap.entity.Document;
import net.syvodor.snap.entity.Page;
import net.syvodor.snap.intelligence.ClassifyingLanguageDetector;
import net.syvodor.snap.intelligence.DocumentClassifier;
import net.syvodor.snap.intelligence.LocaleLanguageProvider;
import net.syvodor.snap.intelligence.PdfOcrSessionFactory;
import net.syvodor.snap.persistence.DocumentStoreStrategy;
import net.syvodor.snap.process.PDFProcessor;

/**
 * {@link Composer} writing a searchable PDF: the OCR puts the pages' text under their images. The
 * OCR is a licensed feature; without an active licence the document is written as a plain PDF by
 * the {@link SimpleComposer}.
 */
public class PdfComposer implements Composer {

    private final LocaleLanguageProvider languageProvider;
    private final PdfOcrSessionFactory ocrSessionFactory;
    private final SimpleComposer simpleComposer;
    private final SapManager sapManager;

    public PdfComposer(DocumentStoreStrategy documentStore, ClassifyingLanguageDetector languageDetector,
                       LocaleLanguageProvider languageProvider, BlobManager blobManager,
                       DocumentClassifier documentClassifier, PdfOcrSessionFactory ocrSessionFactory,
                       PDFProcessor pdfProcessor, SimpleComposer simpleComposer, SapManager sapManager) {
        this.languageProvider = languageProvider;
        this.ocrSessionFactory = ocrSessionFactory;
        this.simpleComposer = simpleComposer;
        this.sapManager = sapManager;
    }

    @Override
    public void composeDocument(Document document, Page... pages) throws IOException {
        if (!sapManager.isLicenseActive()) {
            simpleComposer.composeDocument(document, pages);
            return;
        }
        PdfOcrSessionFactory.OcrSession session =
                ocrSessionFactory.createSession(document, pages, Collections.singletonList(languageProvider.getLanguage()));
        try {
            while (session.processNextPage()) {
                // each call adds one page to the PDF
            }
        } finally {
            session.release();
        }
    }
}
