package net.syvodor.snap.process.compose;

import net.syvodor.snap.entity.Document;

/**
 * Picks the composer for a document, by the kind of file it is to be.
 */
public interface ComposerFactory {

    Composer composerFor(Document document);
}
