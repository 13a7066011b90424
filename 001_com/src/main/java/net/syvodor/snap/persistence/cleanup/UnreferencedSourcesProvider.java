package net.syvodor.snap.persistence.cleanup;

import android.util.Pair;

import java.util.Collection;

/**
 * Names the stored documents and pages that nothing refers to any more, for the {@link Cleaner}.
 */
public interface UnreferencedSourcesProvider {

    /**
     * Documents as pairs of id and file name.
     */
    Collection<Pair<String, String>> getUnreferencedDocuments();

    /**
     * Page ids.
     */
    Collection<String> getUnreferencedPages();
}
