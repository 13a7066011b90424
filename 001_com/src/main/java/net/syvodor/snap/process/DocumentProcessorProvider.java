/*
 * Supplies DocumentProcessor instances for injection. On each call it chooses between a normal
 * processor and one that refuses every draft, depending on whether SapManager reports an active
 * license. The eight injected collaborators are stored once and passed unchanged into every
 * processor built. As a result, all processors from one provider share the same store, cache, page
 * loader, composer factory, document consumer and cleaner.
 */
package net.syvodor.snap.process;

import android.content.res.Resources;

import io.scanbot.sap.SapManager;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Provider;

import net.syvodor.snap.entity.Document;
import net.syvodor.snap.persistence.DocumentStoreStrategy;
import net.syvodor.snap.persistence.cleanup.Cleaner;
import net.syvodor.snap.process.compose.ComposerFactory;
import net.syvodor.snap.process.util.DocumentDraft;
import net.syvodor.snap.util.bitmap.BitmapLruCache;

import org.jetbrains.annotations.NotNull;

public final class DocumentProcessorProvider implements Provider<DocumentProcessor> {
    private final Consumer<Document> documentConsumer;
    private final DocumentStoreStrategy documentStoreStrategy;
    private final BitmapLruCache bitmapCache;
    private final Cleaner cleaner;
    private final Resources resources;
    private final PageBitmapLoader pageBitmapLoader;
    private final ComposerFactory composerFactory;
    private final SapManager sapManager;

    /**
     * Delegates to createProcessor, so injected and direct callers go through the same license
     * check.
     */
    @Override
    public final DocumentProcessor get() {
        return createProcessor();
    }

    @Inject
    public DocumentProcessorProvider(SapManager sapManager,
                                     DocumentStoreStrategy documentStoreStrategy,
                                     Resources resources,
                                     BitmapLruCache bitmapCache,
                                     PageBitmapLoader pageBitmapLoader,
                                     ComposerFactory composerFactory,
                                     Consumer<Document> documentConsumer,
                                     Cleaner cleaner) {
        this.sapManager = sapManager;
        this.documentStoreStrategy = documentStoreStrategy;
        this.resources = resources;
        this.bitmapCache = bitmapCache;
        this.pageBitmapLoader = pageBitmapLoader;
        this.composerFactory = composerFactory;
        this.documentConsumer = documentConsumer;
        this.cleaner = cleaner;
    }

    /**
     * The license is read on every call rather than at construction, so each processor reflects
     * the license state when it was created. A processor built while the license was inactive
     * keeps throwing even after the license becomes active, so callers should fetch a new one.
     */
    public final DocumentProcessor createProcessor() {
        if (sapManager.isLicenseActive()) {
            return new DocumentProcessor(documentStoreStrategy, resources, bitmapCache,
                    pageBitmapLoader, composerFactory, documentConsumer, cleaner);
        } else {
            // Without an active license every processing attempt fails
            return new DocumentProcessor(documentStoreStrategy, resources, bitmapCache,
                    pageBitmapLoader, composerFactory, documentConsumer, cleaner) {

                // Only processDocument is overridden; every other DocumentProcessor method is
                // inherited unchanged from the normal processor.
                @Override
                public final DocumentProcessingResult processDocument(@NotNull DocumentDraft documentDraft) throws IOException {
                    // The exception carries no message and no cause, so its text cannot tell it
                    // apart from other IO failures.
                    throw new IOException();
                }
            };
        }
    }
}
