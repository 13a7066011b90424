/*
 * Supplies the document drafts to process, always as a non-null collection that may be empty.
 */
package net.syvodor.snap.process;

import java.util.Collection;

import net.syvodor.snap.process.util.DocumentDraft;

import org.jetbrains.annotations.NotNull;

public interface DocumentDraftSource {
    @NotNull
    Collection<DocumentDraft> getDocumentDrafts();
}
