/*
 * Draft source that never yields drafts. It returns the shared immutable empty list, so callers
 * must not add to it.
 */
package net.syvodor.snap.process;

import java.util.Collection;
import java.util.Collections;

import net.syvodor.snap.process.util.DocumentDraft;

import org.jetbrains.annotations.NotNull;

public final class EmptyDocumentDraftSource implements DocumentDraftSource {
    @NotNull
    @Override
    public final Collection<DocumentDraft> getDocumentDrafts() {
        return Collections.emptyList();
    }
}
