/*
 * Dependency-injection factory that builds an OcrService from ten providers, one for each
 * constructor argument. The static create method captures the providers and stores them. Nothing
 * is resolved until get is called; each provider is then asked for an instance, and the instances
 * are passed by position to the OcrService constructor. Each get call builds a new OcrService,
 * while whether the dependencies are shared depends on the providers themselves.
 */
package net.syvodor.snap.intelligence;

import dagger.internal.Factory;

import io.scanbot.sap.SapManager;

import javax.inject.Provider;

import net.syvodor.snap.blob.BlobManager;
import net.syvodor.snap.persistence.BlobStoreStrategy;
import net.syvodor.snap.persistence.DocumentStoreStrategy;
import net.syvodor.snap.persistence.PageStoreStrategy;
import net.syvodor.snap.process.PDFProcessor;
import net.syvodor.snap.process.compose.SimpleComposer;

public final class OcrServiceFactory implements Factory<OcrService> {
    /**
     * Providers rather than instances, so each dependency is looked up lazily on every get call,
     * not when the factory is made.
     */
    private final Provider<SapManager> sapManager;
    private final Provider<BlobManager> blobManager;
    private final Provider<LanguageProvider> languageProvider;
    private final Provider<LanguageDetector> languageDetector;
    private final Provider<PDFProcessor> pdfProcessor;
    private final Provider<PdfOcrSessionFactory> ocrSessionFactory;
    private final Provider<DocumentStoreStrategy> documentStore;
    private final Provider<SimpleComposer> composer;
    private final Provider<BlobStoreStrategy> blobStore;
    private final Provider<PageStoreStrategy> pageStore;

    @Override
    public OcrService get() {
        // Arguments are positional and must follow the OcrService constructor's parameter order;
        // adding a dependency means adding a field, a parameter to both the constructor and
        // create, and an argument here.
        return new OcrService(
            sapManager.get(),
            blobManager.get(),
            languageProvider.get(),
            languageDetector.get(),
            pdfProcessor.get(),
            ocrSessionFactory.get(),
            documentStore.get(),
            composer.get(),
            blobStore.get(),
            pageStore.get());
    }

    /**
     * Private, so instances come only from create.
     */
    private OcrServiceFactory(
            Provider<SapManager> sapManager,
            Provider<BlobManager> blobManager,
            Provider<LanguageProvider> languageProvider,
            Provider<LanguageDetector> languageDetector,
            Provider<PDFProcessor> pdfProcessor,
            Provider<PdfOcrSessionFactory> ocrSessionFactory,
            Provider<DocumentStoreStrategy> documentStore,
            Provider<SimpleComposer> composer,
            Provider<BlobStoreStrategy> blobStore,
            Provider<PageStoreStrategy> pageStore) {
        // These checks run only when the JVM has assertions enabled; otherwise a null provider is
        // stored, and get fails with a NullPointerException when it dereferences it.
        assert sapManager != null;
        this.sapManager = sapManager;
        assert blobManager != null;
        this.blobManager = blobManager;
        assert languageProvider != null;
        this.languageProvider = languageProvider;
        assert languageDetector != null;
        this.languageDetector = languageDetector;
        assert pdfProcessor != null;
        this.pdfProcessor = pdfProcessor;
        assert ocrSessionFactory != null;
        this.ocrSessionFactory = ocrSessionFactory;
        assert documentStore != null;
        this.documentStore = documentStore;
        assert composer != null;
        this.composer = composer;
        assert blobStore != null;
        this.blobStore = blobStore;
        assert pageStore != null;
        this.pageStore = pageStore;
    }

    /**
     * Static entry point for obtaining the factory; it only forwards the providers in the same
     * order.
     */
    public static Factory<OcrService> create(
            Provider<SapManager> sapManager,
            Provider<BlobManager> blobManager,
            Provider<LanguageProvider> languageProvider,
            Provider<LanguageDetector> languageDetector,
            Provider<PDFProcessor> pdfProcessor,
            Provider<PdfOcrSessionFactory> ocrSessionFactory,
            Provider<DocumentStoreStrategy> documentStore,
            Provider<SimpleComposer> composer,
            Provider<BlobStoreStrategy> blobStore,
            Provider<PageStoreStrategy> pageStore) {
        return new OcrServiceFactory(sapManager,
            blobManager,
            languageProvider,
            languageDetector,
            pdfProcessor,
            ocrSessionFactory,
            documentStore,
            composer,
            blobStore,
            pageStore);
    }
}
