/*
 * Factory that builds a PdfComposer from nine providers. They cover document storage, language
 * detection, locale language, blob storage, document classification, PDF OCR sessions, PDF
 * processing, a SimpleComposer and the SapManager. Each get() pulls one value from every provider
 * and passes them in order to the PdfComposer constructor, so the field order mirrors that
 * constructor's parameters. Nothing is cached between calls. Instances come only from the static
 * create method, because the constructor is private.
 */
package net.syvodor.snap.process.compose;

import dagger.internal.Factory;

import io.scanbot.sap.SapManager;

import javax.inject.Provider;

import net.syvodor.snap.blob.BlobManager;
import net.syvodor.snap.intelligence.ClassifyingLanguageDetector;
import net.syvodor.snap.intelligence.DocumentClassifier;
import net.syvodor.snap.intelligence.LocaleLanguageProvider;
import net.syvodor.snap.intelligence.PdfOcrSessionFactory;
import net.syvodor.snap.persistence.DocumentStoreStrategy;
import net.syvodor.snap.process.PDFProcessor;

public final class DocumentProcessorFactory implements Factory<PdfComposer> {
    private final Provider<DocumentStoreStrategy> documentStoreProvider;
    /**
     * Yields the ClassifyingLanguageDetector, passed second to PdfComposer.
     */
    private final Provider<ClassifyingLanguageDetector> intelligenceProvider;
    /**
     * Yields the LocaleLanguageProvider, passed third to PdfComposer.
     */
    private final Provider<LocaleLanguageProvider> analyzerProvider;
    private final Provider<BlobManager> blobManagerProvider;

    /**
     * Yields the DocumentClassifier, passed fifth to PdfComposer.
     */
    private final Provider<DocumentClassifier> documentClassifierProvider;

    /**
     * Yields the PdfOcrSessionFactory, passed sixth to PdfComposer.
     */
    private final Provider<PdfOcrSessionFactory> detectorProvider;
    private final Provider<PDFProcessor> pdfProcessorProvider;
    /**
     * The SimpleComposer given to PdfComposer comes from its own provider call. Whether it is the
     * same instance that ComposerRegistryFactory hands to the registry depends on that provider's
     * scope.
     */
    private final Provider<SimpleComposer> simpleComposerProvider;
    /**
     * This is the same SapManager type that DocumentProcessorProvider checks for an active
     * license; here it is only forwarded as the last argument.
     */
    private final Provider<SapManager> sapManagerProvider;

    /**
     * Every call asks all nine providers again, so repeated get() calls create a new PdfComposer
     * each time and may receive new dependencies too.
     */
    @Override public final PdfComposer get() {
        return new PdfComposer(documentStoreProvider.get(),
                intelligenceProvider.get(),
                analyzerProvider.get(),
                blobManagerProvider.get(),
                documentClassifierProvider.get(),
                detectorProvider.get(),
                pdfProcessorProvider.get(),
                simpleComposerProvider.get(),
                sapManagerProvider.get());
    }

    /**
     * The assert null checks take effect only when assertions are enabled; otherwise a null
     * provider surfaces as a NullPointerException at the first get().
     */
    private DocumentProcessorFactory(Provider<DocumentStoreStrategy> documentStoreProvider,
                                     Provider<ClassifyingLanguageDetector> intelligenceProvider,
                                     Provider<LocaleLanguageProvider> analyzerProvider,
                                     Provider<BlobManager> blobManagerProvider,
                                     Provider<DocumentClassifier> documentClassifierProvider,
                                     Provider<PdfOcrSessionFactory> detectorProvider,
                                     Provider<PDFProcessor> pdfProcessorProvider,
                                     Provider<SimpleComposer> simpleComposerProvider,
                                     Provider<SapManager> sapManagerProvider) {
        assert documentStoreProvider != null;
        this.documentStoreProvider = documentStoreProvider;
        assert intelligenceProvider != null;
        this.intelligenceProvider = intelligenceProvider;
        assert analyzerProvider != null;
        this.analyzerProvider = analyzerProvider;
        assert blobManagerProvider != null;
        this.blobManagerProvider = blobManagerProvider;
        assert documentClassifierProvider != null;
        this.documentClassifierProvider = documentClassifierProvider;
        assert detectorProvider != null;
        this.detectorProvider = detectorProvider;
        assert pdfProcessorProvider != null;
        this.pdfProcessorProvider = pdfProcessorProvider;
        assert simpleComposerProvider != null;
        this.simpleComposerProvider = simpleComposerProvider;
        assert sapManagerProvider != null;
        this.sapManagerProvider = sapManagerProvider;
    }

    /**
     * Each of the nine parameters has a distinct generic Provider type, so the compiler catches
     * any swapped argument when this method or the private constructor is called.
     */
    public static Factory<PdfComposer> create(Provider<DocumentStoreStrategy> documentStoreProvider,
                                    Provider<ClassifyingLanguageDetector> intelligenceProvider,
                                    Provider<LocaleLanguageProvider> analyzerProvider,
                                    Provider<BlobManager> blobManagerProvider,
                                    Provider<DocumentClassifier> documentClassifierProvider,
                                    Provider<PdfOcrSessionFactory> detectorProvider,
                                    Provider<PDFProcessor> pdfProcessorProvider,
                                    Provider<SimpleComposer> simpleComposerProvider,
                                    Provider<SapManager> sapManagerProvider) {
        return new DocumentProcessorFactory(documentStoreProvider,
                intelligenceProvider,
                analyzerProvider,
                blobManagerProvider,
                documentClassifierProvider,
                detectorProvider,
                pdfProcessorProvider,
                simpleComposerProvider,
                sapManagerProvider);
    }
}
