package net.syvodor.snap.persistence.cleanup;

import android.util.Pair;

import java.io.File;
import java.io.IOException;

import net.syvodor.snap.persistence.DocumentStoreStrategy;
import net.syvodor.snap.persistence.PageStoreStrategy;
import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;

import org.apache.commons.io.FileUtils;

/**
 * Deletes the stored documents and pages that nothing refers to any more, after a document is
 * processed.
 */
public class Cleaner {

    private final Logger logger = LoggerProvider.getLogger();
    private final UnreferencedSourcesProvider sources;
    private final DocumentStoreStrategy documentStore;
    private final PageStoreStrategy pageStore;

    public Cleaner(UnreferencedSourcesProvider sources, DocumentStoreStrategy documentStore, PageStoreStrategy pageStore) {
        this.sources = sources;
        this.documentStore = documentStore;
        this.pageStore = pageStore;
    }

    /**
     * Failures are logged and the rest is still cleaned.
     */
    public void cleanUp() {
        for (Pair<String, String> document : sources.getUnreferencedDocuments()) {
            try {
                FileUtils.deleteQuietly(documentStore.getDocumentFile(document.first, document.second).getParentFile());
            } catch (IOException e) {
                logger.logException(e);
            }
        }
        for (String pageId : sources.getUnreferencedPages()) {
            try {
                FileUtils.deleteQuietly(new File(pageStore.getPagesDir(), pageId));
            } catch (IOException e) {
                logger.logException(e);
            }
        }
    }
}
